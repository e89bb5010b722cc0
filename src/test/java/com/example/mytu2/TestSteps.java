package com.example.mytu2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.WebService.LocalDB;
import java.util.concurrent.Callable;
import org.robolectric.RuntimeEnvironment;

/** Steps that the screen tests share: waiting for the app's threads, the restored user, an intent's target. */
public class TestSteps {

    protected TestSteps() {
    }

    /** Runs the main looper until the app's worker threads have delivered what the condition waits for. */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Logs a user in the way the app restores one at start: a profile in LocalDB, read by setGlobalLocalDB. */
    public static MyApplication login(int tid, String nick, String phone) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        LocalDB db = new LocalDB(app);
        if (tid > 0) {
            PersonalProfile user = new PersonalProfile();
            user.setmID(tid);
            user.setmNickName(nick);
            user.setmPhoneNumber(phone);
            db.open();
            db.profileToDb(user);
            db.close();
        }
        app.setGlobalLocalDB(db);
        return app;
    }

    public static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
