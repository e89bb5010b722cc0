package com.example.mytu2.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.example.mytu2.MyApplication;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.LocalDB;
import java.util.concurrent.Callable;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the home-area tests: rows of the web service, the app's threads, the logged-in user. */
final class Home {
    private Home() {
    }

    /** A Chinese scenic area of a city, as the area lists read it (V_ScenicAreasAll). */
    static void area(String aid, String name, String city, int recommend, int resources) throws Exception {
        TestServers.web().execute("INSERT INTO ScenicAreas (AID, ANAME, ASIMPLEREMARK, APIC, ALNG, ALAT, Recommend, AreaSort,"
                + " IsResources, isShowElv, PlayDistance, IsFreeAudition, AREACODE, AINTRODUCTION, ALanguage, ANation,"
                + " IsSpeekRestaurant) VALUES (?, ?, '简介', '', 117.2, 39.1, ?, 1, ?, 0, 50, 1, ?, '介绍', 'Chinese', 'China', 0)",
                aid, name, recommend, resources, city);
    }

    /** Runs the main looper until the app's worker threads have delivered what the condition waits for. */
    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Logs a user in the way the app restores one: a profile in LocalDB, loaded by setGlobalLocalDB. */
    static MyApplication login(int tid, String nick, String phone) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PersonalProfile user = new PersonalProfile();
        user.setmID(tid);
        user.setmNickName(nick);
        user.setmPhoneNumber(phone);
        LocalDB db = new LocalDB(app);
        db.open();
        db.profileToDb(user);
        db.close();
        app.setGlobalLocalDB(db);
        return app;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Lays a list out (RecyclerView rows exist only after a layout pass). */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
