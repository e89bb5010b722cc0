/*
 * Exercises FastLoginActivity, opened from the settings tab's name area, in its SMS-code and
 * password modes, plus the NationCode picker for calling codes. Every test starts from
 * Account.login(0, null, null), seeds or inspects TouristRegistrateInfo directly, and plays the
 * SMS side itself by writing CheckCode into the table. Success is judged by the screen finishing,
 * the application's user ID, the local profile store and a poll of the chat client's current user.
 * Failure is judged by toasts, a field error and dialogs that must not stay showing.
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
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.FastLoginActivity;
import com.example.mytu2.SettingPage.NationCode;
import com.example.mytu2.SettingPage.SettingActivity;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.LocalDB;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Logging in by SMS code (which also registers) and by password, picking a country calling code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
    }

    /** The login screen as the settings tab opens it when nobody is logged in (tap on the name). */
    private static FastLoginActivity openLogin(SettingActivity s) throws Exception {
        // With nobody logged in, tapping the name area opens the login screen.
        s.findViewById(R.id.user_window).performClick();
        Intent login = next(s);
        assertEquals(FastLoginActivity.class.getName(), target(login));
        return Robolectric.buildActivity(FastLoginActivity.class, login).setup().get();
    }

    private static void type(FastLoginActivity f, int id, String text) {
        ((EditText) f.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeLoginRegistersTheNumberAndLogsIntoChat() throws Exception {
        String phone = "13844000021";
        MyApplication app = Account.login(0, null, null);
        FastLoginActivity f = openLogin(Robolectric.buildActivity(SettingActivity.class).setup().get());
        type(f, R.id.fast_activity_input_phone, phone);
        f.findViewById(R.id.btn_fast_activity_verification_code).performClick();
        // Asking for a code registers the number; the poll waits for its row, whose chat password
        // must differ from the phone.
        until(() -> rows("TouristRegistrateInfo", "TID = TID WHERE MobilePhone = ? AND HXPassword <> ?", phone, phone) == 1);
        // the SMS gateway's part: the code sent to the phone
        TestServers.web().execute("UPDATE TouristRegistrateInfo SET CheckCode = '4321' WHERE MobilePhone = ?", phone);
        type(f, R.id.fast_activity_verify_code, "4321");
        // The screen finishing is the success signal for the background login.
        f.findViewById(R.id.btn_fastactivity_login).performClick();
        until(f::isFinishing);
        int tid = app.getUser_2().getmID();
        assertTrue(tid > 0);
        assertEquals(1, rows("TouristRegistrateInfo", "TID = TID WHERE TID = ? AND MobilePhone = ?", tid, phone));
        LocalDB db = app.getGlobalLocalDB();
        // LocalDB is opened around the read and closed afterwards; the stored profile must carry
        // the same TID as the application's user.
        db.open();
        assertEquals(tid, db.getUserprofile().getmID());
        db.close();
        until(() -> String.valueOf(tid).equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void smsCodeLogsARegisteredUserIntoTheSameAccount() throws Exception {
        Account.tourist(84025, "13844000025", "pw84025", "老李");
        // 0000 is a stale code that the code request must clear.
        TestServers.web().execute("UPDATE TouristRegistrateInfo SET CheckCode = '0000' WHERE TID = 84025");
        try {
            EMClient.getInstance().createAccount("84025", "pw84025");
        } catch (HyphenateException e) {
            // made by an earlier run in this class loader
        }
        MyApplication app = Account.login(0, null, null);
        FastLoginActivity f = openLogin(Robolectric.buildActivity(SettingActivity.class).setup().get());
        type(f, R.id.fast_activity_input_phone, "13844000025");
        f.findViewById(R.id.btn_fast_activity_verification_code).performClick();
        // the code request's thread marks the phone as registered (logintype) after clearing the code
        until(() -> rows("TouristRegistrateInfo", "TID = TID WHERE TID = 84025 AND CheckCode IS NULL") == 1
                && ReflectionHelpers.<Boolean>getField(f, "logintype"));
        // The fresh code is written only after the request thread has cleared the old one; written
        // earlier, it would be cleared as well.
        TestServers.web().execute("UPDATE TouristRegistrateInfo SET CheckCode = '8642' WHERE TID = 84025");
        type(f, R.id.fast_activity_verify_code, "8642");
        f.findViewById(R.id.btn_fastactivity_login).performClick();
        until(f::isFinishing);
        assertEquals(84025, app.getUser_2().getmID());
        assertEquals("老李", app.getUser_2().getmNickName());
        // Exactly one row for the phone: the login reused the registered account instead of making
        // a second one.
        assertEquals(1, rows("TouristRegistrateInfo", "TID = TID WHERE MobilePhone = '13844000025'"));
        until(() -> "84025".equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void wrongSmsCodeLogsNobodyIn() throws Exception {
        Account.tourist(84023, "13844000023", "pw84023", "验证");
        TestServers.web().execute("UPDATE TouristRegistrateInfo SET CheckCode = '1111' WHERE TID = 84023");
        MyApplication app = Account.login(0, null, null);
        FastLoginActivity f = openLogin(Robolectric.buildActivity(SettingActivity.class).setup().get());
        type(f, R.id.fast_activity_input_phone, "13844000023");
        // Login is tapped before any code is typed.
        f.findViewById(R.id.btn_fastactivity_login).performClick();
        Account.toast("验证码不能为空！");
        // After the toast, the latest dialog must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 2222 differs from the stored 1111, so the user lookup must fail.
        type(f, R.id.fast_activity_verify_code, "2222");
        f.findViewById(R.id.btn_fastactivity_login).performClick();
        Account.toast("获取用户信息失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(f.isFinishing());
        assertTrue(app.getUser_2().getmID() < 1);
    }

    @Test
    public void getCodeRefusesANumberThatIsNoMainlandMobile() throws Exception {
        Account.login(0, null, null);
        FastLoginActivity f = openLogin(Robolectric.buildActivity(SettingActivity.class).setup().get());
        // 12844000024 begins with 12, which the screen rejects, so the field error is set at once
        // by the tap.
        type(f, R.id.fast_activity_input_phone, "12844000024");
        f.findViewById(R.id.btn_fast_activity_verification_code).performClick();
        assertEquals("手机号不正确！", ((EditText) f.findViewById(R.id.fast_activity_input_phone)).getError().toString());
        // Gives any background request time to run before checking that no row was made for the
        // number.
        Thread.sleep(300);
        assertEquals(0, rows("TouristRegistrateInfo", "TID = TID WHERE MobilePhone = '12844000024'"));
    }

    @Test
    public void loginNeedsTheAgreement() throws Exception {
        Account.login(0, null, null);
        FastLoginActivity f = openLogin(Robolectric.buildActivity(SettingActivity.class).setup().get());
        f.findViewById(R.id.register_proticol_shoujiyanzhengmadenglu).performClick();
        // Opens the agreement dialog and taps its negative button; idling the main looper runs the
        // work the tap posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the agreement not accepted, login must only show the toast.
        f.findViewById(R.id.btn_fastactivity_login).performClick();
        Account.toast("请阅读并同意注册协议");
    }

    @Test
    public void passwordLoginShowsTheNameOnTheSettingsTab() throws Exception {
        Account.tourist(84022, "13844000022", "secret22", "老王");
        try {
            EMClient.getInstance().createAccount("84022", "secret22");
        } catch (HyphenateException e) {
            // made by an earlier run in this class loader
        }
        MyApplication app = Account.login(0, null, null);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        FastLoginActivity f = openLogin(s);
        // Switches the screen to its phone-and-password mode.
        f.findViewById(R.id.tv_zhanghaomimadenglu).performClick();
        type(f, R.id.number_input_box, "13844000022");
        // A wrong password must log nobody in.
        type(f, R.id.input_code, "wrong22");
        f.findViewById(R.id.login).performClick();
        Account.toast("用户名或密码错误！");
        assertTrue(app.getUser_2().getmID() < 1);

        type(f, R.id.input_code, "secret22");
        f.findViewById(R.id.login).performClick();
        until(f::isFinishing);
        assertEquals(84022, app.getUser_2().getmID());
        // s is the tab that opened the login; its name view must update once the login is done.
        TextView name = s.findViewById(R.id.user_window);
        until(() -> "老王".equals(name.getText().toString()));
        until(() -> "84022".equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void passwordLoginWithNoChatAccountYetShowsNoFailure() throws Exception {
        // No chat account is created for 84026, unlike the test above.
        Account.tourist(84026, "13844000026", "secret26", "老赵");
        MyApplication app = Account.login(0, null, null);
        FastLoginActivity f = openLogin(Robolectric.buildActivity(SettingActivity.class).setup().get());
        f.findViewById(R.id.tv_zhanghaomimadenglu).performClick();
        type(f, R.id.number_input_box, "13844000026");
        type(f, R.id.input_code, "secret26");
        f.findViewById(R.id.login).performClick();
        until(f::isFinishing);
        assertEquals(84026, app.getUser_2().getmID());
        // Idling runs any posted UI work, so a failure dialog would be showing by the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void picksACountryCallingCode() throws Exception {
        // Adds a calling code with a unique state name so that its list row can be found.
        TestServers.web().execute("INSERT INTO TPAreaCode (TPAreaCode, StateName, StateLanguage) VALUES ('853', '澳门测试', 'Chinese')");
        Account.login(0, null, null);
        FastLoginActivity f = openLogin(Robolectric.buildActivity(SettingActivity.class).setup().get());
        f.findViewById(R.id.phzoneNumber).performClick();
        Intent pick = next(f);
        assertEquals(NationCode.class.getName(), target(pick));
        NationCode n = Robolectric.buildActivity(NationCode.class, pick).setup().get();
        ListView list = n.findViewById(R.id.nationcodelist);
        until(() -> list.getAdapter() != null);
        // row stays -1 if no row shows the inserted state name.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView state = list.getAdapter().getView(i, null, list).findViewById(R.id.nation_item_nation);
            if ("澳门测试".equals(state.getText().toString())) {
                row = i;
            }
        }
        list.performItemClick(null, row, 0);
        assertTrue(n.isFinishing());
        // The picker finishes with result code 2 and an extra that joins the state name and
        // "+853".
        assertEquals(2, shadowOf(n).getResultCode());
        Intent result = shadowOf(n).getResultIntent();
        assertEquals("澳门测试+853", result.getStringExtra("nationcode"));
        // The picker was built separately, so its result is handed to the login screen by hand.
        shadowOf(f).receiveResult(pick, 2, result);
        assertEquals("澳门测试+853", ((TextView) f.findViewById(R.id.phzoneNumber)).getText().toString());
        // Picking a code must not start any further screen.
        assertNull(shadowOf(f).getNextStartedActivity());
    }
}
