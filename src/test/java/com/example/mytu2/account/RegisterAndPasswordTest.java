/*
 * Walks the account screens under Robolectric against the test web server: three-step
 * registration, registration with a number outside the mainland, refusal of a registered number,
 * resetting a forgotten password and changing it from the settings. Where a verification code is
 * needed, the test waits for the app to create or clear the CheckCode column of
 * TouristRegistrateInfo, then writes a known code there itself and types it. Results are read back
 * through the intents each screen starts, toasts, and the rows helper on the server tables.
 */
package com.example.mytu2.account;

import static com.example.mytu2.account.Account.next;
import static com.example.mytu2.account.Account.rows;
import static com.example.mytu2.account.Account.target;
import static com.example.mytu2.account.Account.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.FastLoginActivity;
import com.example.mytu2.SettingPage.ForgetActivity;
import com.example.mytu2.SettingPage.RegisterFinalPage;
import com.example.mytu2.SettingPage.RegisterNextPage;
import com.example.mytu2.SettingPage.RegisterPage;
import com.example.mytu2.SettingPage.SetPassWordActivity;
import com.example.mytu2.SettingPage.Setting2;
import com.example.mytu2.TestServers;
import com.example.mytu2.homeMoudle.MainTabActivity;
import com.hyphenate.chat.EMClient;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registering (RegisterPage, RegisterNextPage, RegisterFinalPage), resetting and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndPasswordTest {
    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
    }

    /**
     * Replaces the text of the EditText with the given id on the given activity.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The register screen as the login screen opens it. */
    private static RegisterPage openRegister() throws Exception {
        FastLoginActivity f = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        // The register button on the login screen must start RegisterPage.
        f.findViewById(R.id.btn_fastactivity_zhuce).performClick();
        Intent register = next(f);
        assertEquals(RegisterPage.class.getName(), target(register));
        return Robolectric.buildActivity(RegisterPage.class, register).setup().get();
    }

    @Test
    public void registersWithPhoneCodePasswordAndProfile() throws Exception {
        String phone = "13844000031";
        // Starts with no user logged in; registration later makes the new TID the application's
        // user.
        MyApplication app = Account.login(0, null, null);
        RegisterPage r = openRegister();
        type(r, R.id.phone, phone);
        ((CheckBox) r.findViewById(R.id.agree_register_proticol)).setChecked(true);
        r.findViewById(R.id.register_next_page).performClick();
        Intent nextPage = next(r);
        assertEquals(RegisterNextPage.class.getName(), target(nextPage));
        assertEquals(phone, nextPage.getStringExtra("PHONENUMBER"));
        // Waits for the server to create the registration row for the number before a code is
        // written into it.
        until(() -> rows("TouristRegistrateInfo", "TID = TID WHERE MobilePhone = ?", phone) == 1);
        // the SMS gateway's part: the code sent to the phone
        TestServers.web().execute("UPDATE TouristRegistrateInfo SET CheckCode = '5678' WHERE MobilePhone = ?", phone);

        RegisterNextPage n = Robolectric.buildActivity(RegisterNextPage.class, nextPage).setup().get();
        type(n, R.id.acquire_code, "abc123");
        type(n, R.id.reacquire_code, "abc123");
        type(n, R.id.nicheng, "新人");
        // A wrong code first, so the screen must reject it with a toast and not move on.
        type(n, R.id.certification_code, "0000");
        n.findViewById(R.id.register_t_page).performClick();
        Account.toast("验证码输入错误");
        type(n, R.id.certification_code, "5678");
        n.findViewById(R.id.register_t_page).performClick();
        Intent last = next(n);
        assertEquals(RegisterFinalPage.class.getName(), target(last));
        // The new account's id reaches the final page as the TID extra and must equal the
        // logged-in user's id.
        int tid = last.getIntExtra("TID", 0);
        assertEquals(tid, app.getUser_2().getmID());
        assertEquals(1, rows("TouristRegistrateInfo", "TID = TID WHERE TID = ? AND Password = 'abc123'", tid));
        // Registration also logs the new account into the chat client under its TID.
        until(() -> String.valueOf(tid).equals(EMClient.getInstance().getCurrentUser()));

        RegisterFinalPage p = Robolectric.buildActivity(RegisterFinalPage.class, last).setup().get();
        type(p, R.id.nick_name, "新人甲");
        ((RadioButton) p.findViewById(R.id.nv)).setChecked(true);
        // Female selected is stored as Sex '女'; year 1995 and month 6 are saved as Birthday
        // 1995-06-01, with the day set to 1.
        type(p, R.id.nian, "1995");
        type(p, R.id.yue, "6");
        p.findViewById(R.id.store_profile).performClick();
        // Saving the profile leads into the main tabs.
        assertEquals(MainTabActivity.class.getName(), target(next(p)));
        assertEquals(1, rows("TouristBaseInfo", "TID = TID WHERE TID = ? AND Nickname = '新人甲' AND Sex = '女'"
                + " AND Birthday = '1995-06-01'", tid));
    }

    @Test
    public void registersANumberOutsideTheMainland() throws Exception {
        Account.login(0, null, null);
        RegisterPage r = openRegister();
        // The zone button starts a picker for a result; receiveResult hands back request code 2
        // with the choice 澳门+853.
        r.findViewById(R.id.phzoneNumber).performClick();
        shadowOf(r).receiveResult(next(r), 2, new Intent().putExtra("nationcode", "澳门+853"));
        type(r, R.id.phone, "66123456");
        ((CheckBox) r.findViewById(R.id.agree_register_proticol)).setChecked(true);
        r.findViewById(R.id.register_next_page).performClick();
        Intent nextPage = next(r);
        assertEquals(RegisterNextPage.class.getName(), target(nextPage));
        // Only the digits after the plus sign go on as NATIONCODE, so 澳门+853 gives 853.
        assertEquals("853", nextPage.getStringExtra("NATIONCODE"));
    }

    @Test
    public void registeringARegisteredNumberIsRefused() throws Exception {
        // Seeds an existing account holding this number, so registration must refuse it.
        Account.tourist(84032, "13844000032", "pw84032", "老用户");
        Account.login(0, null, null);
        RegisterPage r = openRegister();
        type(r, R.id.phone, "13844000032");
        // The agreement check comes before the number check: while unchecked, the toast asks the
        // user to accept the terms.
        r.findViewById(R.id.register_next_page).performClick();
        Account.toast("请阅读并勾选用户协议。");
        ((CheckBox) r.findViewById(R.id.agree_register_proticol)).setChecked(true);
        r.findViewById(R.id.register_next_page).performClick();
        Account.toast("该号码已经注册过，请返回登录或更换号码！");
        // A refusal keeps the register screen open.
        assertFalse(r.isFinishing());
    }

    @Test
    public void resetsAForgottenPasswordWithTheSmsCode() throws Exception {
        Account.tourist(84033, "13844000033", "oldpw33", "忘记");
        // A code is set beforehand, so the later wait for NULL shows that asking for a new code
        // cleared the column.
        TestServers.web().execute("UPDATE TouristRegistrateInfo SET CheckCode = '9999' WHERE TID = 84033");
        Account.login(0, null, null);
        FastLoginActivity f = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        f.findViewById(R.id.forgot_code).performClick();
        Intent forget = next(f);
        assertEquals(ForgetActivity.class.getName(), target(forget));
        ForgetActivity a = Robolectric.buildActivity(ForgetActivity.class, forget).setup().get();
        type(a, R.id.forget1_phone, "13844000033");
        a.findViewById(R.id.send_again).performClick();
        until(() -> rows("TouristRegistrateInfo", "TID = TID WHERE TID = 84033 AND CheckCode IS NULL") == 1);
        // Writes the code the user then types.
        TestServers.web().execute("UPDATE TouristRegistrateInfo SET CheckCode = '2468' WHERE TID = 84033");
        type(a, R.id.certification_code, "2468");
        type(a, R.id.forget2_acquire_code, "newpw33");
        type(a, R.id.forget2_reacquire_code, "newpw33");
        a.findViewById(R.id.forget_next_page).performClick();
        Account.toast("密码修改成功！");
        // Success returns to the login screen.
        assertEquals(FastLoginActivity.class.getName(), target(next(a)));
        assertEquals(1, rows("TouristRegistrateInfo", "TID = TID WHERE TID = 84033 AND Password = 'newpw33'"));
    }

    @Test
    public void changesThePasswordFromTheSettings() throws Exception {
        Account.tourist(84034, "13844000034", "oldpw34", "改密");
        TestServers.web().execute("UPDATE TouristRegistrateInfo SET CheckCode = '8888' WHERE TID = 84034");
        Account.login(84034, "改密", "13844000034");
        Setting2 s = Robolectric.buildActivity(Setting2.class).setup().get();
        s.findViewById(R.id.login_password).performClick();
        Intent change = next(s);
        assertEquals(SetPassWordActivity.class.getName(), target(change));
        // The settings screen passes the logged-in user's phone to the password screen.
        assertEquals("13844000034", change.getStringExtra("phone"));
        SetPassWordActivity c = Robolectric.buildActivity(SetPassWordActivity.class, change).setup().get();
        // The phone is shown masked, keeping the first three and last four digits: 13844000034
        // becomes 138****0034.
        assertEquals("138****0034", ((TextView) c.findViewById(R.id.phone_setpsw)).getText().toString());
        c.findViewById(R.id.huoquyanzhengma).performClick();
        until(() -> rows("TouristRegistrateInfo", "TID = TID WHERE TID = 84034 AND CheckCode IS NULL") == 1);
        TestServers.web().execute("UPDATE TouristRegistrateInfo SET CheckCode = '1357' WHERE TID = 84034");
        type(c, R.id.yanzhengma, "1357");
        type(c, R.id.psw1set, "newpw34");
        // Mismatched repeats first: newpw34 against newpw35 must be refused with a toast, leaving
        // the password unchanged.
        type(c, R.id.psw2set, "newpw35");
        c.findViewById(R.id.quit_set_psw).performClick();
        Account.toast("两次输入的密码不一样，请重新输入");
        type(c, R.id.psw2set, "newpw34");
        c.findViewById(R.id.quit_set_psw).performClick();
        Account.toast("密码修改成功");
        assertEquals(1, rows("TouristRegistrateInfo", "TID = TID WHERE TID = 84034 AND Password = 'newpw34'"));
        // The screen closes itself after the success toast.
        until(c::isFinishing);
    }
}
