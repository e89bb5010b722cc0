package com.example.mytu2.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.example.mytu2.TestServers;
import com.example.mytu2.TestSteps;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the account tests: tourists on the web service, the logged-in user, the app's threads. */
final class Account extends TestSteps {
    private Account() {
    }

    /** A registered tourist (TIDs 84000-84999 are this area's) with password, chat password and nickname. */
    static void tourist(int tid, String phone, String password, String nickname) throws Exception {
        TestServers.web().execute("INSERT INTO TouristRegistrateInfo (TID, MobilePhone, Password, HXPassword, TPAreaCode)"
                + " VALUES (?, ?, ?, ?, '0086')", tid, phone, password, password);
        TestServers.web().execute("UPDATE TouristBaseInfo SET Nickname = ?, TName = ? WHERE TID = ?", nickname, nickname, tid);
    }

    /** Number of rows that match a condition on the web service's table (an UPDATE that changes nothing). */
    static int rows(String table, String setAndWhere, Object... values) throws Exception {
        return TestServers.web().execute("UPDATE " + table + " SET " + setAndWhere, values);
    }

    /** Waits for the next activity that the screen starts. */
    static Intent next(Activity activity) throws Exception {
        Intent[] started = new Intent[1];
        until(() -> {
            if (started[0] == null) {
                started[0] = shadowOf(activity).getNextStartedActivity();
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Waits for a toast with this text. */
    static void toast(String text) throws Exception {
        until(() -> ShadowToast.showedToast(text));
    }
}
