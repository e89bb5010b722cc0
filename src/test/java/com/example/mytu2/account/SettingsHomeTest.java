/*
 * Checks the settings tab home, SettingActivity, under Robolectric against the test web server:
 * the header data from TouristBaseInfo, editing the nickname, the daily sign-in reward, the login
 * prompt when logged out, the customer-service call behind the phone permission, and the login
 * check of the share dialog. Each test first sets the user with Account.login and then builds a
 * fresh SettingActivity, so the screen reads that state.
 */
package com.example.mytu2.account;

import static com.example.mytu2.account.Account.next;
import static com.example.mytu2.account.Account.target;
import static com.example.mytu2.account.Account.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.DialogActivity;
import com.example.mytu2.SettingPage.FastLoginActivity;
import com.example.mytu2.SettingPage.SettingActivity;
import com.example.mytu2.SettingPage.SubSetting;
import com.example.mytu2.TestServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings tab home, daily sign-in, customer service and sharing the official account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {
    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void showsNameIdLevelAndGold() throws Exception {
        Account.tourist(84001, "13844000001", "pw84001", "小明");
        // The header must show gold 35 and level 3, displayed as Lv.3.
        TestServers.web().execute("UPDATE TouristBaseInfo SET GoldCoinNum = 35, QALevel = 3 WHERE TID = 84001");
        Account.login(84001, "小明", "13844000001");
        SettingActivity s = settings();
        TextView gold = s.findViewById(R.id.number_of_setting_golds);
        TextView level = s.findViewById(R.id.grade_user);
        // Gold and level arrive from the server after the screen is up, so the test waits for
        // both.
        until(() -> "35".equals(gold.getText().toString()) && "Lv.3".equals(level.getText().toString()));
        assertEquals("小明", ((TextView) s.findViewById(R.id.user_window)).getText().toString());
        assertEquals("84001", ((TextView) s.findViewById(R.id.myid1)).getText().toString());

        // the avatar opens the profile; an edited nickname is the one restored at the next start
        s.findViewById(R.id.imageview_id).performClick();
        SubSetting edit = Robolectric.buildActivity(SubSetting.class, next(s)).setup().get();
        ((EditText) edit.findViewById(R.id.subsetting_nickname)).setText("大明");
        edit.findViewById(R.id.subsetting_save).performClick();
        Account.toast("修改成功");
        // Logging in again with id 0 and no name, then building a new screen, checks that the
        // nickname 大明 was kept.
        Account.login(0, null, null);
        assertEquals("大明", ((TextView) settings().findViewById(R.id.user_window)).getText().toString());
    }

    @Test
    public void signsInOnceADayForGold() throws Exception {
        Account.tourist(84002, "13844000002", "pw84002", "小红");
        TestServers.web().execute("UPDATE TouristBaseInfo SET GoldCoinNum = 5 WHERE TID = 84002");
        Account.login(84002, "小红", "13844000002");
        SettingActivity s = settings();
        TextView gold = s.findViewById(R.id.number_of_setting_golds);
        // Waits for the loaded balance before signing in, so the 15 below is 5 plus the reward of
        // 10.
        until(() -> "5".equals(gold.getText().toString()));
        s.findViewById(R.id.users_tvqiandao).performClick();
        Intent dialog = next(s);
        assertEquals(DialogActivity.class.getName(), target(dialog));
        DialogActivity shown = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        assertEquals("本次签到获得10金币", ((TextView) shown.findViewById(R.id.tv_golds_number)).getText().toString());
        until(() -> "15".equals(gold.getText().toString()));
        // A second sign-in on the same day only shows a toast; the server balance stays at 15, not
        // 25.
        s.findViewById(R.id.users_tvqiandao).performClick();
        Account.toast("今天您已经签到过了哦!");
        assertEquals(1, Account.rows("TouristBaseInfo", "GoldCoinNum = GoldCoinNum WHERE TID = 84002 AND GoldCoinNum = 15"));
    }

    @Test
    public void loggedOutSignInAsksToLogIn() throws Exception {
        Account.login(0, null, null);
        SettingActivity s = settings();
        assertEquals(s.getString(R.string.diandengzhu), ((TextView) s.findViewById(R.id.user_window)).getText().toString());
        s.findViewById(R.id.users_tvqiandao).performClick();
        // While logged out, sign-in shows a dialog whose positive button opens the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(FastLoginActivity.class.getName(), target(next(s)));
    }

    @Test
    public void callsCustomerServiceOnceAllowed() throws Exception {
        MyApplication app = Account.login(0, null, null);
        SettingActivity s = settings();
        s.findViewById(R.id.call_custom_service).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400 555 0100", ((TextView) dialog.findViewById(R.id.national_phone_number)).getText().toString());
        dialog.findViewById(R.id.confirm_phone_national).performClick();
        // Calling needs CALL_PHONE, requested with code 4097; the test grants it and delivers the
        // result itself.
        assertEquals(4097, shadowOf(s).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        s.onRequestPermissionsResult(4097, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = next(s);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call URI is the shown number with its spaces removed, and the dialog has been
        // dismissed.
        assertEquals("tel:4005550100", call.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sharingTheOfficialAccountNeedsLoginAndWeChat() throws Exception {
        Account.login(0, null, null);
        SettingActivity s = settings();
        s.findViewById(R.id.publicnumber).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pop_sharefriend_friend).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Setting the id directly makes the user count as logged in for the share check, without a
        // server login.
        MyApplication.myApplication.getUser_2().setmID(84003);
        s.findViewById(R.id.publicnumber).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pop_sharefriend_quan).performClick();
        // With an id set, the share gets past the login check and stops at a toast saying the
        // client app is not installed.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
