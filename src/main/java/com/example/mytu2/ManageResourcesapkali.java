/*
 * Creates the app root and temp folders on a worker thread, then passes the OSS client, bucket,
 * object key, handler and temp folder to GetObjectSamples1 and starts its asynchronous fetch.
 */
package com.example.mytu2;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.OSS;

import java.io.File;
import java.net.URL;

public class ManageResourcesapkali {
	public static final String AppFilePathRoot = MyApplication.AppFilePathRootprivate;
	Resources ress;
	URL fileToBeDownloaded;
	private static final String tempfolder=AppFilePathRoot + "temp"
            + File.separator;
    public void Downloadapk1(final Handler handler,Context context,final OSS client, final String testBucket, final String testObject){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mkdir makes only one level, so the root is created before temp, which lies
                // inside it.
                File file=new File(AppFilePathRoot);
                if (!file.exists()) {
                    file.mkdir();
                }
                String path=tempfolder;
                file=new File(path);
                if(!file.exists()){
                    file.mkdir();
                }
                GetObjectSamples1 getObjectSamples1 = new GetObjectSamples1(client, testBucket, testObject, handler, tempfolder);
                getObjectSamples1.asyncGetObjectSample();
            }
        }).start();
    }
}
