/*
 * Builds a first-version LHYH database by hand, with its scences and pprofile tables and one row
 * in each, then opens that same file through LocalDB. It checks that the old rows are still
 * readable after LocalDB takes over, and that scenic, trajectory and profile reads and writes work
 * on the result. The class first starts the test web server.
 */
package com.example.mytu2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import com.example.mytu2.MyApplication;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.LocalDB;
import java.io.File;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local database LHYH (LocalDB): an upgrade from the first version keeps its rows. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
    }

    @Test
    public void upgradeFromTheFirstVersionKeepsTheHistory() {
        // The file must be at the app's own database path, so that LocalDB opens this prepared
        // file and not a fresh one; mkdirs creates the databases folder if the runner has none
        // yet.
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
        // Setting user version 1 and closing the connection hands the file over as the first
        // version, so the LocalDB opened next is the upgrade under test.
        old.setVersion(1);
        old.close();

        LocalDB db = new LocalDB(app);
        List<ScenceInfo> history = db.quarySenceData();
        // Exactly one row means the hand-inserted scence survived; the insert below must then make
        // two, which shows the old row was kept and not replaced.
        assertEquals(1, history.size());
        assertTrue(db.insertScence("120100-2", "北山景区", "", "", "117.41", "40.05", "0", "2", "1", "1", "100", "0") > 0);
        assertEquals(2, db.quarySenceData().size());
        // 77 is the old pprofile row's ppid, read back as the profile's id.
        assertEquals(77, db.getUserprofile().getmID());
        assertTrue(db.insertTrajectory("117.2", "39.13", "5", "2026-12-17 09:00:00", "120100-1,海河公园", "0", "0") > 0);
        // The trajectory was tagged with the old scence's id "120100-1", so a lookup by that id
        // finds exactly this one row.
        assertEquals(1, db.getTrajectorywhere("120100-1").size());
        db.close();
    }
}
