/*
 * Downloads one scenic-area package from OSS, writes it to a temp zip, unpacks it over the area
 * folder, records it in the local database, and then reports to the handler. The OSS callback
 * thread runs the whole save-and-install chain, so results reach the handler from another thread.
 * Both public entry points share download and differ only in whether save posts progress. Any
 * exception in save or install, or an OSS failure, ends in message 120; success ends in 16.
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
import com.example.mytu2.WebService.LocalDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从 OSS 下载景区资源包 <SSID>.zip 到临时目录，解压到 <根目录>/<省>/<SSID>/，在本地库中记为已下载、已解压，
 * 再通知 Handler：17 下载进度(arg1 总字节, arg2 已下载, obj 资源名)，16 完成(obj SSID)，120 失败
 */
public class GetObjectSamples {
    private OSS oss;
    private String testBucket;
    private String testObject;
    private Handler handler;
    private String tempfolder;
    private String rname;
    private LocalDB db;
    /**
     * The part before the first "-" names the parent folder. Example: "12-34" installs under
     * <root>12/12-34.
     */
    private String SSID;
    /**
     * Written to the local database by downloadMark only after a full unpack.
     */
    private String version;

    public GetObjectSamples(OSS client, String testBucket, String testObject, Handler handler, String tempfolder,
                            String rname, LocalDB db, String SSID, String version) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.handler = handler;
        this.tempfolder = tempfolder;
        this.rname = rname;
        this.db = db;
        this.SSID = SSID;
        this.version = version;
    }

    /**
     * 下载并安装资源包，只在完成或失败时通知
     */
    public void asyncGetObjectSample() {
        download(false);
    }

    /**
     * 下载并安装资源包，下载中每过 1% 通知一次进度
     */
    public void asyncGetObjectSample1() {
        download(true);
    }

    private void download(final boolean progress) {
        GetObjectRequest get = new GetObjectRequest(testBucket, testObject);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                try {
                    // The temp name is fixed per SSID, so a second download of the same package
                    // overwrites the earlier temp file.
                    File zip = new File(tempfolder, SSID + ".zip");
                    save(result.getObjectContent(), result.getContentLength(), zip, progress);
                    // Runs only after save has written the whole file and closed it.
                    install(zip);
                    Message msg = Message.obtain();
                    msg.what = 16;
                    msg.obj = SSID;
                    // Sent only after install has written the database marks.
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e("GetObjectSamples", SSID + " " + e);
                    handler.sendEmptyMessage(120);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.e("GetObjectSamples", SSID + " " + clientExcepion + " " + serviceException);
                handler.sendEmptyMessage(120);
            }
        });
    }

    //把下载内容写入文件
    private void save(InputStream in, long total, File file, boolean progress) throws IOException {
        File dir = file.getParentFile();
        // Creates the temp folder on first use. If mkdirs fails, FileOutputStream throws below and
        // the caller reports 120.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long now = 0;
            long just = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                now += count;
                //100%由安装后的消息16显示(它重读本地库)，不与安装时写本地库同时进行
                if (progress && total > 0 && now < total && now - just > 0.01 * total) {
                    Message msg = Message.obtain();
                    msg.what = 17;
                    msg.arg1 = (int) total;
                    msg.arg2 = (int) now;
                    msg.obj = rname;
                    handler.sendMessage(msg);
                    just = now;
                }
            }
        } finally {
            // Both streams are closed even when a read or write throws, before the exception
            // reaches the catch in onSuccess.
            out.close();
            in.close();
        }
    }

    //解压到景区目录(先删去旧版本)，并在本地库中记为已下载、已解压
    private void install(File zip) throws IOException {
        File cityDir = new File(MyApplication.AppFilePathRootprivate + SSID.split("-")[0]);
        File spotDir = new File(cityDir, SSID);
        // The old folder is removed first, so files missing from the new package do not linger.
        delete(spotDir);
        // The database is touched here before unpacking, and again only after every entry is
        // written. An exception in between skips the marks at the end.
        db.open();
        db.deleteFile(SSID);
        db.close();
        // Uses the canonical path plus a separator, so a sibling folder whose name only starts
        // with the city folder's name fails the prefix check.
        String base = cityDir.getCanonicalPath() + File.separator;
        // Entry names are decoded as GBK, so names in archives without the UTF-8 flag come out as
        // intended.
        ZipFile zf = new ZipFile(zip, Charset.forName("GBK"));
        try {
            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File target = new File(cityDir, entry.getName());
                // Example: an entry named "../x" resolves outside base and is skipped without
                // error.
                if (!target.getCanonicalPath().startsWith(base)) {
                    continue;//不解压到景区目录以外
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Entries may arrive without their directory entries, so parent folders are
                // created for each file.
                target.getParentFile().mkdirs();
                InputStream is = zf.getInputStream(entry);
                try {
                    OutputStream os = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) > 0) {
                            os.write(buffer, 0, len);
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            }
        } finally {
            zf.close();
        }
        db.open();
        db.deleteFile(SSID);
        // downloadMark stores the version and rname for this SSID. unzipMark follows in the same
        // open/close session, so a record is marked unzipped only after it is marked downloaded.
        db.downloadMark(SSID, version, rname);
        db.unzipMark(SSID);
        db.close();
    }

    /**
     * Deletes children first, because File.delete cannot remove a non-empty directory. listFiles
     * returns null for a plain file or a missing path, which ends the recursion, and the delete
     * results are ignored.
     */
    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
