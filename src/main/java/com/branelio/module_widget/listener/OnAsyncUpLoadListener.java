/*
 * Receives the outcome of an Alibaba Cloud OSS PutObjectRequest upload. Success brings the result
 * and object name, failure brings a client or service exception, and progress reports the current
 * and total size.
 */
package com.branelio.module_widget.listener;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OnAsyncUpLoadListener {
    void onSuccess(PutObjectRequest request, PutObjectResult result,String objectName);

    void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);

    void onProgress(PutObjectRequest request, long currentSize, long totalSize);

}
