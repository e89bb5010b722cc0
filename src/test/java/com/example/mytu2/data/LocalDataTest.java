package com.example.mytu2.data;

import static com.example.mytu2.data.Calls.call;
import static com.example.mytu2.data.Calls.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.ManageResourcesali;
import com.example.mytu2.MyApplication;
import com.example.mytu2.Resources;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.LocalDB;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import replacement.webservice.WebServiceServer;

/** The local database LHYH (LocalDB): the logged-in user and the offline packages. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    private static WebServiceServer web;
    private static File objects;

    @BeforeClass
    public static void serve() throws Exception {
        web = TestServers.web();
        objects = TestServers.objects();
    }

    @Test
    public void loggedInUserIsRestoredAtStartAndClearedAtLogout() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PersonalProfile pp = new PersonalProfile();
        pp.setmID(4201);
        pp.setmNickName("小明");
        pp.setmPhoneNumber("13900004201");
        pp.setmSignature("你好");
        // FastLoginActivity after a login
        LocalDB db = new LocalDB(app);
        db.open();
        assertTrue(db.profileToDb(pp) > 0);
        db.close();

        // StartActivity
        app.quitUser();
        app.setGlobalLocalDB(new LocalDB(app));
        assertEquals(4201, app.getUser_2().getmID());
        assertEquals("小明", app.getUser_2().getmNickName());
        assertEquals("13900004201", app.getUser_2().getmPhoneNumber());

        // Setting2: log out
        LocalDB global = app.getGlobalLocalDB();
        global.open();
        assertTrue(global.claerLocalUser());
        app.quitUser();
        assertFalse(global.claerLocalUser());
        global.close();
        app.setGlobalLocalDB(new LocalDB(app));
        assertEquals(0, app.getUser_2().getmID());
    }

    @Test
    public void offlinePackageIsDownloadedMarkedAndUpdated() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setGlobalLocalDB(new LocalDB(app));
        String ssid = "990000-" + unique();
        web.execute("INSERT INTO Resources (AID, RNAME, RINTRODUCTION, VERSIONNO, FILEPATH, IsEffective, FileSize)"
                + " VALUES (?, '测试景区', '', '1.0', '', 1, '1')", ssid);
        pack(ssid, "v1");
        OSS oss = new OSSClient(app, System.getProperty("mytu2.oss.endpoint"),
                new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET"), new ClientConfiguration());
        ManageResourcesali manage = new ManageResourcesali(app);

        // OffFileManege: download
        assertEquals(16, download(manage, app, ssid, oss));
        File spot = new File(MyApplication.AppFilePathRootprivate + "990000" + File.separator + ssid);
        assertTrue(new File(spot, ssid + ".db").isFile());
        LocalDB db = app.getGlobalLocalDB();
        db.open();
        List<Resources> local = db.getAllLocalFile();
        assertEquals(1, local.size());
        assertEquals(ssid, local.get(0).getAid());
        assertEquals("1.0", local.get(0).getRVersionInfo());
        assertEquals(1, local.get(0).getmDownloaded());
        assertEquals(1, local.get(0).getmUnziped());
        assertFalse(db.needdownload(ssid, 1.0f));
        db.close();
        // the server keeps a record of the download (written beside the download)
        String recorded = null;
        for (int i = 0; i < 40 && recorded == null; i++) {
            Thread.sleep(i == 0 ? 0 : 50);
            recorded = call("SELECT [VersionNo] FROM [TouristDownloadRecord] where [Rname]='" + ssid + "'")
                    .getVersionList(CustomSqlString.WEBDATABASE);
        }
        assertEquals("1.0", recorded);

        // a new version on the server: OffFileManege.CheckUpdates and LocalDB see the update
        web.execute("UPDATE Resources SET VERSIONNO = '1.1' WHERE AID = ?", ssid);
        pack(ssid, "v2");
        Resources served = call("SELECT TOP 1000 [RID],[RNAME],[RINTRODUCTION],[VERSIONNO],[FILEPATH],[MAKETIME] FROM "
                + "[ScenicAreasGuide].[dbo].[Resources] where [AID]='" + ssid + "' and [IsEffective]=1").getResource(CustomSqlString.WEBDATABASE);
        assertTrue(Float.parseFloat(local.get(0).getRVersionInfo()) < Float.parseFloat(served.getRVersionInfo()));
        db.open();
        assertEquals(24, db.LocalFileStatus(ssid, 1.1f));
        assertTrue(db.needdownload(ssid, 1.1f));
        db.close();

        assertEquals(16, download(manage, app, ssid, oss));
        assertTrue(new File(spot, "v2").isFile());
        assertFalse(new File(spot, "v1").exists());
        db.open();
        local = db.getAllLocalFile();
        assertEquals(1, local.size());
        assertEquals("1.1", local.get(0).getRVersionInfo());
        assertFalse(db.needdownload(ssid, 1.1f));

        // OffFileManege: delete
        assertTrue(db.deleteFile(ssid));
        assertEquals(0, db.getAllLocalFile().size());
        assertTrue(db.needdownload(ssid, 1.1f));
        db.close();
    }

    @Test
    public void upgradeFromTheFirstVersionKeepsTheHistory() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("LHYH");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table scences( _id integer primary key autoincrement, sid text not null, sname text not null,"
                + " sinfo, spic, slng, slat, sRecommend, sAreasort, srecource)");
        old.execSQL("create table pprofile( _pid integer primary key autoincrement, ppid text not null, pname text not null,"
                + " pphone text not null, psignature, psex, pqq, pwexin)");
        old.execSQL("insert into scences (sid, sname, slng, slat) values ('120100-1', '海河公园', '117.2', '39.13')");
        old.execSQL("insert into pprofile (ppid, pname, pphone) values ('77', '老用户', '13900000077')");
        old.setVersion(1);
        old.close();

        LocalDB db = new LocalDB(app);
        List<ScenceInfo> history = db.quarySenceData();
        assertEquals(1, history.size());
        assertTrue(db.insertScence("120100-2", "北山景区", "", "", "117.41", "40.05", "0", "2", "1", "1", "100", "0") > 0);
        assertEquals(2, db.quarySenceData().size());
        assertEquals(77, db.getUserprofile().getmID());
        assertTrue(db.insertTrajectory("117.2", "39.13", "5", "2026-12-17 09:00:00", "120100-1,海河公园", "0", "0") > 0);
        assertEquals(1, db.getTrajectorywhere("120100-1").size());
        db.close();
    }

    /** The package object <SSID>.zip in the OSS bucket: <SSID>/<SSID>.db, a picture and a marker file. */
    private static void pack(String ssid, String marker) throws Exception {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(new File(objects, "resource-jq-hb2"), ssid + ".zip")));
        for (String name : new String[] {ssid + ".db", "pic/1.jpg", marker}) {
            zip.putNextEntry(new ZipEntry(ssid + "/" + name));
            zip.write(name.getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
    }

    /** OffFileManege's download through ManageResourcesali; answers the handler's final message (16 done, 120 failed). */
    private static int download(ManageResourcesali manage, MyApplication app, String ssid, OSS oss) throws Exception {
        final List<Integer> what = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 16 || msg.what == 120) {
                    what.add(msg.what);
                }
            }
        };
        manage.doDownload1(ssid, app, 4201, "2026-12-17 09:00:00", handler, 0, oss, "resource-jq-hb2", ssid + ".zip");
        for (int i = 0; i < 100 && what.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, what.size());
        return what.get(0);
    }
}
