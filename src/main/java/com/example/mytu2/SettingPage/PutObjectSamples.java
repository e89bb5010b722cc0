/*
 * Holds an OSS client plus the bucket, object key and local path of one upload. On request it
 * starts the upload asynchronously and reports the outcome as an empty message to the caller's
 * Handler.
 */
package com.example.mytu2.SettingPage;

import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 把本地图片上传到 OSS，成功时给 Handler 发 4，失败发 3
 */
public class PutObjectSamples {
    private OSS oss;
    private String testBucket;
    private String testObject;
    private String uploadFilePath;

    public PutObjectSamples(OSS client, String testBucket, String testObject, String uploadFilePath) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * Returns at once. The SDK calls back later, and the Handler is how the result reaches the
     * thread that owns it. The same instance can be started again for the same file.
     */
    public void asyncPutObjectFromLocalFile(final Handler handler) {
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Either exception may be null, depending on whether the failure was local or came
                // from the service. Both are logged together with the object key.
                Log.e("PutObjectSamples", testObject + " " + clientExcepion + " " + serviceException);
                handler.sendEmptyMessage(3);
            }
        });
    }
}
