/*
 * Callbacks for one Alibaba Cloud OSS upload: success with the request and its result, progress as
 * current against total size, and failure with a client-side or service-side exception.
 */
package com.branelio.module_user.widget.listener;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OnUploadListener {
    void onSuccess(PutObjectRequest request, PutObjectResult result);
    void onProgress(PutObjectRequest request, long currentSize, long totalSize);
    void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
}
