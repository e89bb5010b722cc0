/*
 * Drives the athlete login, the athlete-family login and the guide certification and profile
 * screens under Robolectric against the web service's tables. Each test seeds rows with SQL, taps
 * views, then checks the application's state, its shared preferences and the resulting table rows.
 * Screens are built one at a time: next catches the intent a tap starts, the target screen is
 * built from that intent, and a picker's result reaches its parent only through receiveResult,
 * because each screen is built on its own. Background loads are awaited with until rather than
 * asserted at once, and each guide's phone is derived from its TID.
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

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.AthletesLoginActivity;
import com.example.mytu2.SettingPage.CarTypeResultActivity;
import com.example.mytu2.SettingPage.CheckingCardActivity;
import com.example.mytu2.SettingPage.EditActivity;
import com.example.mytu2.SettingPage.FillContentActivity;
import com.example.mytu2.SettingPage.FillContentActivity1;
import com.example.mytu2.SettingPage.LanguageResultActivity;
import com.example.mytu2.SettingPage.SettingActivity;
import com.example.mytu2.SettingPage.TourismCertificationActivity;
import com.example.mytu2.TestServers;
import com.hyphenate.chat.EMClient;
import java.lang.reflect.Field;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Athlete and athlete-family login, guide certification status and the guide profile (view, edit). */
@RunWith(RobolectricTestRunner.class)
public class AthleteAndGuideTest {
    /**
     * Calls TestServers.web() before the first test, so any setup it does is not counted inside a
     * test.
     */
    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
    }

    /**
     * Sets the text directly instead of typing; text watchers still fire as they would for typed
     * input.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void athleteLogsInByPhoneAndEntersAthleteMode() throws Exception {
        // The row gives only a phone and a name; the test later checks only that the logged-in
        // user gets a positive TID.
        TestServers.web().execute("INSERT INTO QY_Personnel (MobilePhone, PName) VALUES ('13844000051', '运动员甲')");
        // Starts from a user with TID 0 and no name or phone; the family test relies on such a
        // user having an ID below 1.
        MyApplication app = Account.login(0, null, null);
        AthletesLoginActivity a = Robolectric.buildActivity(AthletesLoginActivity.class).setup().get();
        type(a, R.id.fragment_athleteslogin_phone, "13844000051");
        ((CheckBox) a.findViewById(R.id.agree_fragment_athleteslogin_proticol)).setChecked(true);
        a.findViewById(R.id.fragment_athleteslogin_login).performClick();
        // The screen finishing is the success signal, so waiting on it lets the background login
        // complete before the checks.
        until(a::isFinishing);
        assertTrue(app.issportman());
        assertEquals("13844000051", app.getUser_2().getmPhoneNumber());
        int tid = app.getUser_2().getmID();
        assertTrue(tid > 0);
        SharedPreferences sport = app.getSharedPreferences("sportman", Context.MODE_PRIVATE);
        assertTrue(sport.getBoolean("issport", false));
        // sporttype 1 marks a direct athlete login; the family login below stores 2 instead.
        assertEquals(1, sport.getInt("sporttype", 0));
        // The chat user is polled separately rather than expected at the moment the screen
        // finishes; it must equal the TID as a string.
        until(() -> String.valueOf(tid).equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void familyLoginNeedsTheAthletesPhone() throws Exception {
        MyApplication app = Account.login(0, null, null);
        AthletesLoginActivity a = Robolectric.buildActivity(AthletesLoginActivity.class).setup().get();
        // Family login takes the member's own phone plus the athlete's phone and name; 13844000059
        // is not in QY_Personnel, so this attempt must fail.
        type(a, R.id.fragment_athletesfamilylogin_phone, "13844000052");
        type(a, R.id.fragment_athletesflogin_phone, "13844000059");
        type(a, R.id.fragment_athletesflogin_name, "无此人");
        ((CheckBox) a.findViewById(R.id.agree_fragment_athletesfamilylogin_proticol)).setChecked(true);
        a.findViewById(R.id.fragment_athletesfamilylogin_login).performClick();
        Account.toast("验证失败！请输入正确的运动员手机号码和姓名");
        // On failure the screen stays open and nobody is logged in.
        assertFalse(a.isFinishing());
        assertFalse(app.issportman());
        assertTrue(app.getUser_2().getmID() < 1);

        // Only the athlete's phone changes for the second attempt; the name field keeps the text
        // typed earlier.
        TestServers.web().execute("INSERT INTO QY_Personnel (MobilePhone, PName) VALUES ('13844000053', '运动员乙')");
        type(a, R.id.fragment_athletesflogin_phone, "13844000053");
        a.findViewById(R.id.fragment_athletesfamilylogin_login).performClick();
        until(a::isFinishing);
        assertTrue(app.issportman());
        // The logged-in phone is the family member's, 13844000052, not the athlete's.
        assertEquals("13844000052", app.getUser_2().getmPhoneNumber());
        assertEquals(2, app.getSharedPreferences("sportman", Context.MODE_PRIVATE).getInt("sporttype", 0));
    }

    /** Taps the guide row of the settings tab once the tab has read the certification status. */
    private static Intent certification(int tid, String status) throws Exception {
        // The phone is built from the TID: for 84061, 84061 - 84000 = 61 gives "13844000061", the
        // phone that tourist() registered.
        Account.login(tid, "导游" + tid, "138440000" + (tid - 84000));
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // lastStatu is private, so it is read by reflection; the tap is made only after the tab
        // has stored a status, because these tests expect a different screen for each status.
        Field read = SettingActivity.class.getDeclaredField("lastStatu");
        read.setAccessible(true);
        // Statuses in these tests are empty when the TID has no TG_BaseInfo row, "0" while
        // waiting, "1" approved and "2" refused, matching IsCheckStatus.
        until(() -> status.equals(read.get(s)));
        s.findViewById(R.id.tour_guide_certification).performClick();
        return next(s);
    }

    @Test
    public void approvedGuideViewsAndEditsTheProfile() throws Exception {
        Account.tourist(84061, "13844000061", "pw84061", "王导");
        TestServers.web().execute("INSERT INTO TG_BaseInfo (TID, TGName, TGSex, TGAge, TGServiceYears, TGCarModel, TGCarPrice,"
                + " TGLevel, TGAreaCode, TGLanguages, TGExperience, TGSpeciality, TGStars, TGNation, TGServiceCitys, TGPic,"
                + " TGPrice, IsCheckStatus, TGIDNum) VALUES (84061, '王导', '男', '30', '5', '无', '0', '1', '天津', '中文',"
                + " '十年带团', '历史', '5', '中国', '天津', 'http://127.0.0.1:9/com/tg84061.jpg', '300', 1, '120101199001011234')");
        MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
        // An approved guide's tap opens CheckingCardActivity with "1" as the STATUS extra and also
        // marks the application and the guiderman preferences as a guide.
        Intent checking = certification(84061, "1");
        assertEquals(CheckingCardActivity.class.getName(), target(checking));
        assertEquals("1", checking.getStringExtra("STATUS"));
        assertTrue(app.isGuider());
        assertTrue(app.getSharedPreferences("guiderman", Context.MODE_PRIVATE).getBoolean("isguider", false));

        // Built from the started intent so the STATUS extra reaches the card page.
        CheckingCardActivity c = Robolectric.buildActivity(CheckingCardActivity.class, checking).setup().get();
        assertEquals("审核通过", shownState(c));
        c.findViewById(R.id.btn_fill_content).performClick();
        Intent view = next(c);
        assertEquals(FillContentActivity1.class.getName(), target(view));
        FillContentActivity1 v = Robolectric.buildActivity(FillContentActivity1.class, view).setup().get();
        TextView name = v.findViewById(R.id.guider_name);
        // The profile loads in the background, so the name is polled before any other field is
        // read.
        until(() -> "王导".equals(name.getText().toString()));
        assertEquals("中级", ((TextView) v.findViewById(R.id.guider_jibie)).getText().toString());
        assertEquals("天津", ((TextView) v.findViewById(R.id.guider_servicecity)).getText().toString());

        // On the view screen, confirm opens the edit screen instead of saving.
        v.findViewById(R.id.confirm_queding).performClick();
        Intent edit = next(v);
        assertEquals(FillContentActivity.class.getName(), target(edit));
        FillContentActivity e = Robolectric.buildActivity(FillContentActivity.class, edit).setup().get();
        EditText country = e.findViewById(R.id.guider_contry);
        // Waits for the loaded country before overwriting it, so the load cannot replace the new
        // text afterwards.
        until(() -> "中国".equals(country.getText().toString()));
        country.setText("中国天津");
        e.findViewById(R.id.languageselect_fillcontent).performClick();
        Intent languages = next(e);
        LanguageResultActivity l = Robolectric.buildActivity(LanguageResultActivity.class, languages).setup().get();
        // Tapping the Chinese and English rows and then OK must return both, joined by a comma as
        // asserted below.
        l.findViewById(R.id.layout_language_type_zw).performClick();
        l.findViewById(R.id.layout_language_type_yw).performClick();
        l.findViewById(R.id.language_type_ok).performClick();
        // The picker is a separately built activity, so its result code and intent are handed to
        // the edit screen by hand.
        shadowOf(e).receiveResult(languages, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        assertEquals("中文,英文", ((TextView) e.findViewById(R.id.guider_language)).getText().toString());
        e.findViewById(R.id.guider_specially).performClick();
        Intent text = next(e);
        EditActivity t = Robolectric.buildActivity(EditActivity.class, text).setup().get();
        // The text editor opens prefilled with the current specialty.
        assertEquals("历史", ((EditText) t.findViewById(R.id.edit_text)).getText().toString());
        type(t, R.id.edit_text, "美食");
        t.findViewById(R.id.confirm_save).performClick();
        // Same hand-off as for the languages; without it the edit screen would never see the new
        // text.
        shadowOf(e).receiveResult(text, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        e.findViewById(R.id.confirm_queding).performClick();
        Account.toast("修改成功");
        // Checks the edited fields and that the untouched ones (level, name, check status) were
        // written back unchanged.
        assertEquals(1, rows("TG_BaseInfo", "TID = TID WHERE TID = 84061 AND TGNation = '中国天津' AND TGSpeciality = '美食'"
                + " AND TGLanguages = '中文,英文' AND TGLevel = '1' AND TGName = '王导' AND IsCheckStatus = 1"));
    }

    @Test
    public void aGuideWithNoPhotoSavesAnEdit() throws Exception {
        Account.tourist(84063, "13844000063", "pw84063", "赵导");
        // Empty TGPic, TGExperience and TGSpeciality: saving must still succeed for a guide
        // without a photo.
        TestServers.web().execute("INSERT INTO TG_BaseInfo (TID, TGName, TGSex, TGAge, TGServiceYears, TGCarModel, TGCarPrice,"
                + " TGLevel, TGAreaCode, TGLanguages, TGExperience, TGSpeciality, TGStars, TGNation, TGServiceCitys, TGPic,"
                + " TGPrice, IsCheckStatus, TGIDNum) VALUES (84063, '赵导', '女', '28', '3', '无', '0', '0', '天津', '中文',"
                + " '', '', '5', '中国', '天津', '', '200', 1, '120101199301011234')");
        Account.login(84063, "赵导", "13844000063");
        // Built without an intent, so the screen has only the logged-in user to find the guide by.
        FillContentActivity e = Robolectric.buildActivity(FillContentActivity.class).setup().get();
        until(() -> "赵导".equals(((TextView) e.findViewById(R.id.guider_name)).getText().toString()));
        e.findViewById(R.id.confirm_queding).performClick();
        Account.toast("修改成功");
    }

    /** The text of the status panel that the certification page shows; the others are hidden. */
    private static String shownState(CheckingCardActivity c) {
        // shown stays null if no panel is visible; the assert inside the loop fails as soon as a
        // second panel is visible.
        String shown = null;
        for (int panel : new int[] {R.id.checking, R.id.check_on, R.id.check_off}) {
            // Each panel's first child is taken as the TextView whose text names the state.
            TextView text = (TextView) ((ViewGroup) c.findViewById(panel)).getChildAt(0);
            if (text.isShown()) {
                assertEquals(null, shown);
                shown = text.getText().toString();
            }
        }
        return shown;
    }

    @Test
    public void aNewGuideAppliesWithACarWaitsForTheCheckSavesAnEditAndAppliesAgainAfterARefusal() throws Exception {
        // TID 84062 has no TG_BaseInfo row yet, so the tab reads an empty status and the tap opens
        // the application form.
        Intent apply = certification(84062, "");
        assertEquals(TourismCertificationActivity.class.getName(), target(apply));
        TourismCertificationActivity form = Robolectric.buildActivity(TourismCertificationActivity.class, apply).setup().get();
        type(form, R.id.cert_name, "李导");
        type(form, R.id.cert_idnum, "120101199202021234");
        type(form, R.id.cert_price, "300");
        form.findViewById(R.id.cert_carmodel).performClick();
        // The car-type picker is opened and its result fed back, as with the pickers above.
        Intent cars = next(form);
        CarTypeResultActivity car = Robolectric.buildActivity(CarTypeResultActivity.class, cars).setup().get();
        car.findViewById(R.id.car_type_economic).performClick();
        shadowOf(form).receiveResult(cars, shadowOf(car).getResultCode(), shadowOf(car).getResultIntent());
        type(form, R.id.cert_carprice, "200");
        form.findViewById(R.id.cert_submit).performClick();
        Account.toast("提交成功，请等待审核");
        // The stored application has IsCheckStatus 0, the economy type stored as its label, the
        // prices typed, a photo URL, and empty area, cities and languages.
        assertEquals(1, rows("TG_BaseInfo", "TID = TID WHERE TID = 84062 AND IsCheckStatus = 0 AND TGCarModel = '经济型'"
                + " AND TGCarPrice = '200' AND TGPic = 'http://photo-bucket.oss.example/photo-84062.jpg'"
                + " AND TGAreaCode = '' AND TGServiceCitys = '' AND TGLanguages = ''"));

        // Back on the tab the status now reads "0", and the card page shows its waiting panel.
        Intent checking = certification(84062, "0");
        CheckingCardActivity c = Robolectric.buildActivity(CheckingCardActivity.class, checking).setup().get();
        assertEquals("正在审核", shownState(c));
        // The edit screen also works while the check is pending.
        FillContentActivity e = Robolectric.buildActivity(FillContentActivity.class).setup().get();
        EditText country = e.findViewById(R.id.guider_contry);
        until(() -> "李导".equals(((TextView) e.findViewById(R.id.guider_name)).getText().toString()));
        country.setText("中国");
        e.findViewById(R.id.confirm_queding).performClick();
        Account.toast("修改成功");
        // Saving the edit keeps the car fields and the service price of 300 from the application.
        assertEquals(1, rows("TG_BaseInfo", "TID = TID WHERE TID = 84062 AND TGNation = '中国' AND TGCarModel = '经济型'"
                + " AND TGCarPrice = '200' AND TGPrice = '300'"));

        // The refusal is written straight to the table.
        TestServers.web().execute("UPDATE TG_BaseInfo SET IsCheckStatus = 2 WHERE TID = 84062");
        CheckingCardActivity refused = Robolectric.buildActivity(CheckingCardActivity.class, certification(84062, "2")).setup().get();
        assertEquals("认证失败", shownState(refused));
        // The refused panel's text opens the application form again.
        refused.findViewById(R.id.tv_cheched_lose).performClick();
        form = Robolectric.buildActivity(TourismCertificationActivity.class, next(refused)).setup().get();
        type(form, R.id.cert_name, "李导");
        type(form, R.id.cert_idnum, "120101199202021234");
        // The second application fills only the name and ID number.
        form.findViewById(R.id.cert_submit).performClick();
        Account.toast("提交成功，请等待审核");
        // The tab must read "0" again, which shows the new application reset the status.
        certification(84062, "0");
    }
}
