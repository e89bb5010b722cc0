/*
 * Drives the offline package manager under Robolectric against the test web server and a local
 * object-store folder. Each test seeds packages with downloaded, which writes the LocalDB record
 * and an old folder, then inserts the matching server Resources row. Most tests reach the manager
 * through open and read the first list row through cell. The update tests pump the main looper
 * with frames so the list is laid out again between messages. bucket is set once in serve before
 * any test runs.
 */
package com.example.mytu2.account;

import static com.example.mytu2.account.Account.next;
import static com.example.mytu2.account.Account.rows;
import static com.example.mytu2.account.Account.target;
import static com.example.mytu2.account.Account.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.Resources;
import com.example.mytu2.SettingPage.OffFileManege;
import com.example.mytu2.SettingPage.SettingActivity;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.LocalDB;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The offline packages, their versions and sizes, updating one from the object store, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackagesTest {
    /**
     * Object-store folder that holds package archives; a test writes <SSID>.zip here before asking
     * the manager to update that package.
     */
    private static File bucket;

    /**
     * Runs once for the class: calls TestServers.web() and resolves bucket under the object-store
     * root.
     */
    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
        bucket = new File(TestServers.objects(), "resource-jq-hb2");
    }

    /** A package downloaded earlier: its LocalDB record and its folder <root>/<prov>/<SSID>/. */
    private static MyApplication downloaded(String ssid, String name, String version, File root) throws Exception {
        // Returns the application whose global LocalDB receives the record; id 0 with no name or
        // phone means no user is logged in.
        MyApplication app = Account.login(0, null, null);
        LocalDB db = app.getGlobalLocalDB();
        db.open();
        // Marks the version as downloaded and then as unzipped, so the manager lists it as 已下载
        // with that version.
        db.downloadMark(ssid, version, name);
        db.unzipMark(ssid);
        db.close();
        // The province folder is the SSID part before the first hyphen, so 12-8401 gives
        // <root>/12/12-8401.
        File folder = new File(root, ssid.split("-")[0] + File.separator + ssid);
        folder.mkdirs();
        // Earlier content of the package; the update test checks that it is gone once the new
        // archive is unpacked.
        Files.write(new File(folder, "old.txt").toPath(), "old".getBytes(StandardCharsets.UTF_8));
        return app;
    }

    /** The file manager as the settings tab opens it, with its rows laid out. */
    private static OffFileManege open() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.offline_file_manager).performClick();
        // next gives the intent the settings screen started and target its class name, so the
        // click must have aimed at the file manager.
        Intent files = next(s);
        assertEquals(OffFileManege.class.getName(), target(files));
        OffFileManege m = Robolectric.buildActivity(OffFileManege.class, files).setup().get();
        ListView list = m.findViewById(R.id.file_manager_list);
        // Rows are filled after loading, so open returns only once the list has at least one child
        // for cell to read.
        until(() -> list.getChildCount() > 0);
        return m;
    }

    /**
     * Runs the main looper one message at a time with a layout pass of the list after each, as the
     * frames between messages do on a device (the list is rebuilt when a download ends).
     */
    private static void frames(OffFileManege m, Callable<Boolean> done) throws Exception {
        ListView list = m.findViewById(R.id.file_manager_list);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 100 rounds with a 50 ms sleep each, about five seconds, checking done before
        // every round; the sleep gives other threads time to post messages before the looper is
        // drained.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            while (!looper.isIdle()) {
                looper.runOneTask();
                // Measuring and laying out at a fixed 1080 by 1920 after every task makes the
                // ListView build its children again, so cell reads the rebuilt row.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
            }
        }
        // Fails if all hundred rounds ran out without done turning true.
        assertTrue(done.call());
    }

    /**
     * Reads a view from child 0 of the list; this throws when the list has no children, so call it
     * only after open.
     */
    private static TextView cell(OffFileManege m, int id) {
        return ((ListView) m.findViewById(R.id.file_manager_list)).getChildAt(0).findViewById(id);
    }

    @Test
    public void updatesAPackageFromTheObjectStore() throws Exception {
        String ssid = "12-8401";
        // The local copy is 1.0 while the server row below offers 2.0, which is what makes the row
        // offer 更新.
        MyApplication app = downloaded(ssid, "八四零一景区", "1.0", new File(MyApplication.AppFilePathRootprivate));
        // FileSize '1' is what the row shows as 1.0MB.
        TestServers.web().execute("INSERT INTO Resources (AID, RNAME, VERSIONNO, FILEPATH, IsEffective, FileSize)"
                + " VALUES (?, '八四零一景区', '2.0', '', 1, '1')", ssid);
        // The single entry sits under an <SSID>/ folder, so unpacking into the province folder
        // yields <root>/12/12-8401/record/7.txt, the file checked below.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(bucket, ssid + ".zip")));
        zip.putNextEntry(new ZipEntry(ssid + "/record/7.txt"));
        zip.write("导游词".getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();

        OffFileManege m = open();
        assertEquals("八四零一景区", cell(m, R.id.file_name).getText().toString());
        assertEquals("1.0", cell(m, R.id.file_version_number).getText().toString());
        assertEquals("已下载", cell(m, R.id.file_status).getText().toString());
        assertEquals("1.0MB", cell(m, R.id.file_size).getText().toString());
        // The operation label turns to 更新 only after the server version has been fetched, so the
        // test waits before clicking.
        until(() -> "更新".equals(cell(m, R.id.file_operation).getText().toString()));
        cell(m, R.id.file_operation).performClick();

        File spot = new File(MyApplication.AppFilePathRootprivate, "12" + File.separator + ssid);
        // frames keeps the list laid out while the download and unpack run, and stops once the
        // success toast has been shown.
        frames(m, () -> ShadowToast.showedToast("文件更新成功！"));
        assertEquals("删除", cell(m, R.id.file_operation).getText().toString());
        assertEquals("导游词", new String(Files.readAllBytes(new File(spot, "record/7.txt").toPath()), StandardCharsets.UTF_8));
        // old.txt being gone shows that the update replaced the folder instead of unpacking over
        // it.
        assertFalse(new File(spot, "old.txt").exists());
        assertEquals("2.0", cell(m, R.id.file_version_number).getText().toString());
        LocalDB db = app.getGlobalLocalDB();
        db.open();
        List<Resources> files = db.getAllLocalFile();
        db.close();
        // Exactly one local record, at 2.0: the update rewrote the 1.0 record rather than adding a
        // second.
        assertEquals(1, files.size());
        assertEquals("2.0", files.get(0).getRVersionInfo());
        // The second argument is a self-assignment followed by a WHERE filter; exactly one server
        // download record must name the SSID at the new version.
        assertEquals(1, rows("TouristDownloadRecord", "TID = TID WHERE Rname = ? AND VersionNo = '2.0'", ssid));
    }

    @Test
    public void aBrokenUpdateLeavesNoDownloadedRecord() throws Exception {
        String ssid = "12-8406";
        MyApplication app = downloaded(ssid, "八四零六景区", "1.0", new File(MyApplication.AppFilePathRootprivate));
        TestServers.web().execute("INSERT INTO Resources (AID, RNAME, VERSIONNO, FILEPATH, IsEffective, FileSize)"
                + " VALUES (?, '八四零六景区', '2.0', '', 1, '1')", ssid);
        // These bytes are not a zip archive, so unpacking fails.
        Files.write(new File(bucket, ssid + ".zip").toPath(), "truncated".getBytes(StandardCharsets.UTF_8));
        OffFileManege m = open();
        until(() -> "更新".equals(cell(m, R.id.file_operation).getText().toString()));
        cell(m, R.id.file_operation).performClick();
        // A failed unpack must leave neither the old folder nor any local record, so the package
        // is not listed as downloaded.
        until(() -> !new File(MyApplication.AppFilePathRootprivate, "12" + File.separator + ssid).exists());
        until(() -> {
            LocalDB db = new LocalDB(app);
            db.open();
            boolean none = db.getAllLocalFile().isEmpty();
            db.close();
            return none;
        });
    }

    @Test
    public void deletesAPackageAfterConfirming() throws Exception {
        String ssid = "12-8402";
        // Server and local versions match at 3.0, so the row offers 删除 instead of an update.
        MyApplication app = downloaded(ssid, "八四零二景区", "3.0", new File(OffFileManege.AppFilePathRootprivate));
        TestServers.web().execute("INSERT INTO Resources (AID, RNAME, VERSIONNO, FILEPATH, IsEffective, FileSize)"
                + " VALUES (?, '八四零二景区', '3.0', '', 1, '1')", ssid);
        OffFileManege m = open();
        assertEquals("删除", cell(m, R.id.file_operation).getText().toString());
        cell(m, R.id.file_operation).performClick();
        // The package is removed only after the positive button of the confirmation dialog is
        // clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        File spot = new File(OffFileManege.AppFilePathRootprivate, "12" + File.separator + ssid);
        until(() -> !spot.exists());
        LocalDB db = app.getGlobalLocalDB();
        db.open();
        assertTrue(db.getAllLocalFile().isEmpty());
        db.close();
        // With the last package gone, the empty-state view replaces the list.
        assertEquals(View.VISIBLE, m.findViewById(R.id.no_download_data).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.file_manager_list).getVisibility());
    }

    @Test
    public void deletesTheSelectedPackagesInEditMode() throws Exception {
        File root = new File(OffFileManege.AppFilePathRootprivate);
        // Two packages in different province folders, 12 and 13, so one multi-selection has to
        // delete across folders.
        downloaded("12-8404", "八四零四景区", "1.0", root);
        MyApplication app = downloaded("13-8405", "八四零五景区", "1.0", root);
        TestServers.web().execute("INSERT INTO Resources (AID, RNAME, VERSIONNO, FILEPATH, IsEffective, FileSize)"
                + " VALUES ('12-8404', '八四零四景区', '1.0', '', 1, '1'), ('13-8405', '八四零五景区', '1.0', '', 1, '1')");
        OffFileManege m = open();
        // bianji puts the manager into edit mode, which shows the select-all and delete bar.
        m.findViewById(R.id.bianji).performClick();
        assertEquals(View.VISIBLE, m.findViewById(R.id.selectallordelete).getVisibility());
        // Deleting with nothing selected shows only a toast asking for at least one selection.
        m.findViewById(R.id.delete_selected).performClick();
        Account.toast("至少选择一个才能删除");
        ((CheckBox) m.findViewById(R.id.selectofall)).setChecked(true);
        // Checking select-all marks both rows, so the counter reads 2.
        assertEquals("2", ((TextView) m.findViewById(R.id.number_of_select)).getText().toString());
        m.findViewById(R.id.delete_selected).performClick();
        // The confirm button of the custom dialog deletes the selection, and the counter drops
        // back to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_phone_national).performClick();
        assertEquals("0", ((TextView) m.findViewById(R.id.number_of_select)).getText().toString());
        assertFalse(new File(root, "12" + File.separator + "12-8404").exists());
        assertFalse(new File(root, "13" + File.separator + "13-8405").exists());
        LocalDB db = app.getGlobalLocalDB();
        db.open();
        assertTrue(db.getAllLocalFile().isEmpty());
        db.close();
    }

    @Test
    public void offlineTheListIsHidden() throws Exception {
        MyApplication app = downloaded("12-8403", "八四零三景区", "1.0", new File(OffFileManege.AppFilePathRootprivate));
        TestServers.web().execute("INSERT INTO Resources (AID, RNAME, VERSIONNO, FILEPATH, IsEffective, FileSize)"
                + " VALUES ('12-8403', '八四零三景区', '1.0', '', 1, '1')");
        // With no active network the manager hides the list even though a downloaded record exists
        // locally.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OffFileManege m = Robolectric.buildActivity(OffFileManege.class).setup().get();
        assertEquals(View.GONE, m.findViewById(R.id.file_manager_list).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.no_download_data).getVisibility());
    }
}
