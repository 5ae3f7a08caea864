/*
 * Uploads local files to an Alibaba Cloud OSS bucket using temporary STS credentials, and reports
 * progress, success with a derived object URL, or failure to an optional listener. The constructor
 * stores the credentials and immediately calls init, so the client exists and asyncUpLoad can be
 * called as soon as construction returns. asyncUpLoad builds a put request for the fixed bucket,
 * attaches a progress callback, and starts an asynchronous upload whose completion callback
 * forwards the outcome to the listener and then logs details.
 */
package com.branelio.module_widget.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.branelio.module_widget.listener.OnAsyncUpLoadListener;

public class OSSUpload {
    /**
     * Read from the "xin.server" system property when it is set, otherwise the default; also used
     * to build the URL handed to the listener on success.
     */
    private String endpoint = System.getProperty("xin.server", "oss-cn-beijing.aliyuncs.com");
    private String bucket = "hx-custom-file-system";
    private Context context;
    private String accessKeyId,accessKeySecret,securityToken;
    private OSSClient oss;

    public OSSUpload(Context context, String accessKeyId, String accessKeySecret, String securityToken) {
        this.context = context;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        init();
    }

    private void init(){
        // The anonymous subclass only delegates to super, so it behaves as the plain provider and
        // the client keeps using the three values given at construction.
        OSSStsTokenCredentialProvider credentialProvider=new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken) {
            @Override
            public OSSFederationToken getFederationToken() {
                return super.getFederationToken();
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时
        conf.setSocketTimeout(15000); // socket超时
        // Up to 5 uploads may run at once; with 2 retries a failing request is attempted at most
        // three times before onFailure fires.
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // Turns on SDK logging globally each time an instance is built.
        OSSLog.enableLog();
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    public void asyncUpLoad(String remotePath, String uploadFilePath, final OnAsyncUpLoadListener onAsyncUpLoadListener){
        // Returns silently without touching the listener, so a caller passing an empty path gets
        // no callback at all.
        if(TextUtils.isEmpty(remotePath)||TextUtils.isEmpty(uploadFilePath)||oss==null){
            return;
        }
        // remotePath becomes the object key inside the bucket; uploadFilePath is the local file
        // read for the body.
        final PutObjectRequest put = new PutObjectRequest(bucket, remotePath, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The listener is optional: with null the upload still runs and only the log line
                // is written.
                if(onAsyncUpLoadListener!=null){
                    onAsyncUpLoadListener.onProgress(request,currentSize,totalSize);
                }
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if(onAsyncUpLoadListener!=null){
                    // Example: endpoint "oss-cn-beijing.aliyuncs.com" and bucket
                    // "hx-custom-file-system" give
                    // "hx-custom-file-system.oss-cn-beijing.aliyuncs.com", then "/" plus the key;
                    // no scheme is added, and an endpoint without "oss-cn" is left unchanged.
                    String baseUrl = endpoint.replace("oss-cn",bucket+".oss-cn");
                    String remoteUrl = baseUrl+"/"+request.getObjectKey();
                    onAsyncUpLoadListener.onSuccess(request,result,remoteUrl);
                }
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if(onAsyncUpLoadListener!=null){
                    // The listener is told first; either exception argument may be null, so both
                    // are checked separately below.
                    onAsyncUpLoadListener.onFailure(request,clientExcepion,serviceException);
                }
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
}
