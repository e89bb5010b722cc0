/*
 * Downloads one OSS object into a temp folder under its own file name and reports to the handler
 * from the OSS callback thread. Progress messages 17 are posted during the copy, including one
 * when the count equals the total; message 16 then carries the absolute path. On any exception the
 * streams are closed, the partial file is deleted and 120 is sent. An OSS-level failure sends 120
 * with nothing written.
 */
package com.example.mytu2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从 OSS 下载安装包(apk)到临时目录，通知 Handler：17 下载进度(arg1 总字节, arg2 已下载, obj 对象名)，
 * 16 完成(obj 本地文件路径)，120 失败
 */
public class GetObjectSamples1 {
    private OSS oss;
    private String testBucket;
    private String testObject;
    private Handler handler;
    private String tempfolder;

    public GetObjectSamples1(OSS client, String testBucket, String testObject, Handler handler, String tempfolder) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.handler = handler;
        this.tempfolder = tempfolder;
    }

    public void asyncGetObjectSample() {
        GetObjectRequest get = new GetObjectRequest(testBucket, testObject);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // Only the last path segment is kept. Example: object "apk/app.apk" is saved as
                // <tempfolder>/app.apk.
                File file = new File(tempfolder, new File(testObject).getName());
                InputStream in = null;
                OutputStream out = null;
                try {
                    // Creates the temp folder if needed and leaves an existing one as it is.
                    file.getParentFile().mkdirs();
                    in = result.getObjectContent();
                    out = new FileOutputStream(file);
                    long total = result.getContentLength();
                    long now = 0;
                    long just = 0;
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        now += count;
                        // Progress also fires when now equals total, so the bar can reach 100%
                        // before message 16. Example: with total 500000, a message goes out after
                        // more than 5000 new bytes. A total of 0 or less posts no progress.
                        if (total > 0 && (now - just > 0.01 * total || now == total)) {
                            Message msg = Message.obtain();
                            msg.what = 17;
                            msg.arg1 = (int) total;
                            msg.arg2 = (int) now;
                            msg.obj = testObject;
                            handler.sendMessage(msg);
                            just = now;
                        }
                    }
                    // Closed before 16 is sent, so the file is complete by the time the handler
                    // gets its path.
                    out.close();
                    in.close();
                    Message msg = Message.obtain();
                    msg.what = 16;
                    msg.obj = file.getAbsolutePath();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e("GetObjectSamples1", testObject + " " + e);
                    closeQuietly(out);
                    closeQuietly(in);
                    // Removes the partial file so that no truncated download remains at that path.
                    file.delete();
                    handler.sendEmptyMessage(120);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.e("GetObjectSamples1", testObject + " " + clientExcepion + " " + serviceException);
                handler.sendEmptyMessage(120);
            }
        });
    }

    /**
     * Close errors are swallowed so the cleanup still goes on to delete the file and send 120.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
