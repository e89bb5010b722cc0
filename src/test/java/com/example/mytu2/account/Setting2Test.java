/*
 * Exercises the second settings screen, Setting2, and the feedback screen under Robolectric with
 * the test web server. chatUser logs a user into both the app and the chat client, so that
 * assertLoggedOut can check a logout ends both sessions, removes the local profile and finishes
 * the screen. Other tests cover clearing history, switching to English and sending feedback, read
 * back from toasts, intents and server rows.
 */
package com.example.mytu2.account;

import static com.example.mytu2.account.Account.next;
import static com.example.mytu2.account.Account.rows;
import static com.example.mytu2.account.Account.target;
import static com.example.mytu2.account.Account.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.Setting2;
import com.example.mytu2.SettingPage.UserbackActivity;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.homeMoudle.MainTabActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Log out (also as an athlete), clear the history, switch the language, send feedback. */
@RunWith(RobolectricTestRunner.class)
public class Setting2Test {
    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
    }

    /**
     * A fresh Setting2 that setup has created, started and resumed.
     */
    private static Setting2 settings() {
        return Robolectric.buildActivity(Setting2.class).setup().get();
    }

    /** A logged-in user who is also logged into chat. */
    private static MyApplication chatUser(int tid) throws Exception {
        // Creating an account that already exists throws, and the catch lets the class reuse it.
        try {
            EMClient.getInstance().createAccount("" + tid, "pw" + tid);
        } catch (HyphenateException e) {
            // made by an earlier run in this class loader
        }
        // The login outcome is not checked here; assertLoggedOut later asserts only that the chat
        // user was cleared.
        EMClient.getInstance().login("" + tid, "pw" + tid, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The phone is derived from the id: 84041 gives 138440000 followed by 41, so 13844000041.
        return Account.login(tid, "用户" + tid, "138440000" + (tid - 84000));
    }

    private static void assertLoggedOut(MyApplication app, Setting2 s) {
        assertTrue(s.isFinishing());
        // An id below 1 means no user is logged in.
        assertTrue(app.getUser_2().getmID() < 1);
        assertNull(EMClient.getInstance().getCurrentUser());
        LocalDB db = app.getGlobalLocalDB();
        db.open();
        assertNull(db.getUserprofile());
        db.close();
    }

    @Test
    public void logsOut() throws Exception {
        MyApplication app = chatUser(84041);
        // commit writes synchronously, so the preference is stored before the screen reads it.
        app.getSharedPreferences("guiderman", Context.MODE_PRIVATE).edit().putBoolean("isguider", true).commit();
        app.setGuider(true);
        Setting2 s = settings();
        s.findViewById(R.id.quit_user).performClick();
        Account.toast("用户已退出登录!");
        assertLoggedOut(app, s);
        assertFalse(app.isGuider());
        // The read defaults to true, so only a stored false passes, not a missing key.
        assertFalse(app.getSharedPreferences("guiderman", Context.MODE_PRIVATE).getBoolean("isguider", true));
    }

    @Test
    public void athleteLogsOutAfterConfirmingAndStaysOutAfterRestart() throws Exception {
        MyApplication app = chatUser(84042);
        app.getSharedPreferences("sportman", Context.MODE_PRIVATE).edit().putBoolean("issport", true).commit();
        app.setIssportman(true);
        Setting2 s = settings();
        s.findViewById(R.id.quit_user).performClick();
        // An athlete gets a confirmation dialog first, and the screen stays open until it is
        // confirmed.
        assertFalse(s.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        until(s::isFinishing);
        assertLoggedOut(app, s);
        assertFalse(app.issportman());
        // StartActivity.duqu restores the athlete mode from this preference at the next start
        assertFalse(app.getSharedPreferences("sportman", Context.MODE_PRIVATE).getBoolean("issport", true));
    }

    @Test
    public void clearsTheBrowsingHistory() throws Exception {
        MyApplication app = Account.login(0, null, null);
        LocalDB db = app.getGlobalLocalDB();
        db.open();
        // One browsing record, so the first clear has something to remove.
        db.insertScence("12-1001", "测试景区", "", "", "117.2", "39.1", "1", "1", "1", "0", "50", "1");
        db.close();
        Setting2 s = settings();
        s.findViewById(R.id.clearHistory).performClick();
        Account.toast("清除浏览记录成功!");
        // The second click finds nothing left and reports that the history is already cleared.
        s.findViewById(R.id.clearHistory).performClick();
        Account.toast("浏览记录已清除!");
    }

    @Test
    public void switchesToEnglishAndRestartsTheTabs() throws Exception {
        MyApplication app = Account.login(0, null, null);
        Setting2 s = settings();
        s.findViewById(R.id.language).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_english).performClick();
        // English is language 1 in the application.
        assertEquals(1, app.getLANGUAGE());
        assertEquals(Locale.ENGLISH.getLanguage(), app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Log out", app.getString(R.string.tuichudenglu));
        Intent tabs = next(s);
        assertEquals(MainTabActivity.class.getName(), target(tabs));
        // The settings screen restarts the tabs with setting language set to 111 and finishes
        // itself.
        assertEquals(111, tabs.getIntExtra("setting language", 0));
        assertTrue(s.isFinishing());
    }

    @Test
    public void sendsFeedbackOnlyWhenLoggedIn() throws Exception {
        Account.login(0, null, null);
        Setting2 out = settings();
        out.findViewById(R.id.user_backs).performClick();
        // While logged out, feedback shows a dialog asking the user to log in instead of opening
        // the feedback screen.
        assertEquals(out.getString(R.string.qingxjxdl),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Account.login(84043, "反馈者", "13844000043");
        Setting2 s = settings();
        s.findViewById(R.id.user_backs).performClick();
        Intent back = next(s);
        assertEquals(UserbackActivity.class.getName(), target(back));
        UserbackActivity u = Robolectric.buildActivity(UserbackActivity.class, back).setup().get();
        ((EditText) u.findViewById(R.id.userback_text)).setText("地图很好用");
        u.findViewById(R.id.userback_send).performClick();
        Account.toast("反馈成功，谢谢您的意见");
        // The feedback is stored as one TouristIssue row of type 意见反馈 for the user.
        assertEquals(1, rows("TouristIssue", "TID = TID WHERE TID = 84043 AND IInfo = '地图很好用' AND IType = '意见反馈'"));
    }
}
