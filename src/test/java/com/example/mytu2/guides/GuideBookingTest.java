/*
 * Drives a guide booking from start to finish under Robolectric, against the shared test
 * web-service server. serve() seeds guide 95101 and one busy day once, for all three tests.
 * Started activities are not run, so each step takes the Intent a screen asked to start, checks
 * its target class with next(), and builds that screen from it. A picker's answer goes back to the
 * booking with receiveResult, using the result codes the screens use: 5 for language, 14 for
 * dates, 23 for spots. Guides.ask then reads the stored order back from the database.
 */
package com.example.mytu2.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.CarTypeResultActivity;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tourguide.AppointmentActivity;
import com.example.mytu2.tourguide.AppointmentDetailActivity;
import com.example.mytu2.tourguide.AppointmentSuccessActivity;
import com.example.mytu2.tourguide.ChoiceSpotAreaActivity;
import com.example.mytu2.tourguide.DateDialogActivity;
import com.example.mytu2.tourguide.GuideInformationBean;
import com.example.mytu2.tourguide.GuiderPersonnalDetailsActivity;
import com.example.mytu2.tourguide.LookingForGuiderListActivity;
import com.example.mytu2.wheelview.WheelView;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import replacement.webservice.WebServiceServer;

/** Book a guide from his profile, through the date, spot and reception choices, to the order tab. */
@RunWith(RobolectricTestRunner.class)
public class GuideBookingTest {
    /**
     * Shared by every test and set once in serve().
     */
    private static WebServiceServer web;
    /**
     * The day marked busy for guide 95101. The refusal test selects it and expects the conflict
     * toast.
     */
    private static final Date BUSY_DAY = Guides.days(4);

    /**
     * Runs once for the class, so the guide row and the busy day are shared by every test,
     * whatever order the tests run in.
     */
    @BeforeClass
    public static void serve() throws Exception {
        web = TestServers.web();
        // Besides the name, the arguments give the city 汴城E, which is checked later through
        // TG_JourneyInfo, and a daily price of 300. Two chosen days make 300 × 2 = 600, the 600.0
        // asserted on the summary.
        Guides.guide(web, 95101, "丁导游E", "汴城E", "35", "8", "300");
        Guides.busy(web, 95101, BUSY_DAY);
    }

    /**
     * Opens the profile with the bean the app's own web-service client builds from the stored
     * procedure. The screen therefore gets the same extra as when it is opened from the list.
     * get(0) throws if the guide row is missing.
     */
    private static GuiderPersonnalDetailsActivity profile(int guide) {
        GuideInformationBean bean = new WebserviceUtiler(new String[]{"exec P_TGBaseInfoRegisterGet '" + guide + "'"})
                .getGuideInformationList(CustomSqlString.WEBDATABASE).get(0);
        return Robolectric.buildActivity(GuiderPersonnalDetailsActivity.class,
                new Intent().putExtra("GuideInformationBean", bean)).setup().get();
    }

    /**
     * getNextStartedActivity consumes the Intent. A second call for the same start returns the
     * following one or null, and null fails here with a NullPointerException instead of an
     * assertion message.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void booksTheGuideForTwoDaysAndShowsTheOrderTab() throws Exception {
        // 95102 is the TID that the stored transaction is expected to carry.
        Guides.login(95102, "订导游的E", false);
        // The list screen stays open through the whole flow, because the success button at the end
        // is expected to move its ViewPager to the order tab.
        ActivityController<LookingForGuiderListActivity> tabs = Robolectric.buildActivity(LookingForGuiderListActivity.class,
                new Intent()).setup();
        final ListView guides = tabs.get().findViewById(R.id.lv_home_fragment);
        Guides.waitUntil("the guides are listed", () -> Guides.texts(guides, R.id.home_item_name).contains("丁导游E"));
        GuiderPersonnalDetailsActivity profile = profile(95101);
        profile.findViewById(R.id.btn_guider_personal_appointment).performClick();
        AppointmentActivity booking = Robolectric.buildActivity(AppointmentActivity.class,
                next(profile, AppointmentActivity.class)).setup().get();

        // The language screen is never built. Its started Intent is answered directly with result
        // code 5 and 中文, because without a language the next step only toasts (see the last test).
        booking.findViewById(R.id.ll_language_of_select).performClick();
        shadowOf(booking).receiveResult(shadowOf(booking).getNextStartedActivity(), 5, new Intent().putExtra("type", "中文"));
        booking.findViewById(R.id.ll_date_of_go_out).performClick();
        // Kept because receiveResult needs this same request Intent when the chosen dates are
        // handed back.
        Intent pickDates = next(booking, DateDialogActivity.class);
        final DateDialogActivity dates = Robolectric.buildActivity(DateDialogActivity.class, pickDates).setup().get();
        // The busy days come from the server into the list MyApplication holds. The wait ends once
        // that list is non-empty, which the busy day seeded in serve() makes possible.
        Guides.waitUntil("the guide's busy days", () -> !MyApplication.myApplication.getNotime().isEmpty());
        CalendarPickerView calendar = dates.findViewById(R.id.calendar_appointment);
        calendar.selectDate(Guides.days(1));
        calendar.selectDate(Guides.days(2));
        dates.findViewById(R.id.lookingfortourists_timeok).performClick();
        assertEquals(14, shadowOf(dates).getResultCode());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Each day is formatted as yyyy-MM-dd and the two are joined by a space, then the count
        // ",2天" is appended.
        String chosen = format.format(Guides.days(1)) + " " + format.format(Guides.days(2)) + ",2天";
        assertEquals(chosen, shadowOf(dates).getResultIntent().getStringExtra("time"));
        shadowOf(booking).receiveResult(pickDates, 14, shadowOf(dates).getResultIntent());
        booking.findViewById(R.id.ll_want_scinic_spot).performClick();
        // The spot screen is answered directly with result code 23 and two comma-joined spots.
        shadowOf(booking).receiveResult(shadowOf(booking).getNextStartedActivity(), 23,
                new Intent().putExtra("spots", "城墙E,碑林E"));
        ((EditText) booking.findViewById(R.id.plant_number_people)).setText("3");
        booking.findViewById(R.id.ll_plant_number_treat_date).performClick();
        // The year wheel's item index is the year minus 1950, so next year Y is item Y − 1950.
        // Month item 0 is January, which is why timeandadress must start with Y + "-01-".
        int next = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        ((WheelView) booking.findViewById(R.id.year)).setCurrentItem(next - 1950);
        ((WheelView) booking.findViewById(R.id.month)).setCurrentItem(0);
        booking.findViewById(R.id.appointment_treat_timeok).performClick();
        ((EditText) booking.findViewById(R.id.time_and_address2)).setText("北站E");
        // Only after language, dates, spots, people and treat date are set does the next step
        // start the summary.
        booking.findViewById(R.id.next_of_step).performClick();

        Intent summary = next(booking, AppointmentDetailActivity.class);
        assertEquals("600.0", summary.getStringExtra("price"));
        assertTrue(summary.getStringExtra("timeandadress"), summary.getStringExtra("timeandadress").startsWith(next + "-01-"));
        booking.findViewById(R.id.ll_cartype_of_select).performClick();
        // No car type was chosen, so the car-type screen is expected to receive 经济 as its starting
        // value.
        assertEquals("经济", next(booking, CarTypeResultActivity.class).getStringExtra("carIntent"));
        AppointmentDetailActivity detail = Robolectric.buildActivity(AppointmentDetailActivity.class, summary).setup().get();
        assertEquals("600.0元", ((TextView) detail.findViewById(R.id.money_of_appointment)).getText().toString());
        detail.findViewById(R.id.appointment_sure).performClick();
        // Sending the booking works off the main thread. Peeking leaves the started Intent in
        // place, so next() below can still consume it.
        Guides.waitUntil("the booking is sent", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent success = next(detail, AppointmentSuccessActivity.class);
        // The order id is the TTID. The two queries tie it to guide 95101, tourist 95102 and the
        // guide's city.
        String order = success.getStringExtra("dingdanid");
        assertEquals("95102", Guides.ask("SELECT TID FROM TG_TransactionRecord WHERE TGID = 95101 AND TTID = " + order));
        assertEquals("汴城E", Guides.ask("SELECT j.TJCity FROM TG_JourneyInfo j JOIN TG_TransactionRecord t ON t.TJID = j.TJID"
                + " WHERE t.TTID = " + order));

        AppointmentSuccessActivity done = Robolectric.buildActivity(AppointmentSuccessActivity.class, success).setup().get();
        // One click is expected to finish the booking and the profile and to switch the list to
        // page 2 with the destination label reset to 目的地.
        done.findViewById(R.id.appointment_success).performClick();
        assertTrue(booking.isFinishing());
        assertTrue(profile.isFinishing());
        assertEquals(2, ((ViewPager) tabs.get().findViewById(R.id.findguider_viewpager)).getCurrentItem());
        assertEquals("目的地", ((TextView) tabs.get().findViewById(R.id.destination_tv)).getText().toString());
        // Closing the list leaves its rows in place, so the guide is still read from them
        // afterwards.
        Guides.close(tabs);
        assertTrue(Guides.texts(guides, R.id.home_item_name).contains("丁导游E"));
    }

    @Test
    public void theDatePickerRefusesADayTheGuideIsBusy() throws Exception {
        Guides.login(95103, "订导游的E2", false);
        // Opened directly with result code 14 and the guide's id given as a string, without going
        // through the booking screen.
        final DateDialogActivity dates = Robolectric.buildActivity(DateDialogActivity.class,
                new Intent().putExtra("resultCode", 14).putExtra("guidertid", "95101")).setup().get();
        Guides.waitUntil("the guide's busy days", () -> !MyApplication.myApplication.getNotime().isEmpty());
        CalendarPickerView calendar = dates.findViewById(R.id.calendar_appointment);
        // Clicking today's cell, when the calendar shows it, leaves no date selected, so the OK
        // button is expected to answer 请选择一个日期.
        CalendarCellView today = Guides.show(calendar, Guides.days(0));
        if (today != null) { // on a month's last day the calendar starts with the next month
            today.performClick();
        }
        dates.findViewById(R.id.lookingfortourists_timeok).performClick();
        assertEquals("请选择一个日期", ShadowToast.getTextOfLatestToast());
        // A busy day of 95101 gives the conflict toast and sets no result, so the booking would
        // receive nothing.
        calendar.selectDate(BUSY_DAY);
        dates.findViewById(R.id.lookingfortourists_timeok).performClick();
        assertEquals("日期选择冲突", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dates).getResultIntent());
    }

    @Test
    public void theSpotPickerAnswersTheTickedSpotsAndAnOwnOne() throws Exception {
        // Seeds one city code and two spots under it. AreaSort 1 and 2 fix the order of the rows
        // that is asserted below.
        web.execute("INSERT INTO AreaCode (AreaCode, AreaName, AreaLanguage) VALUES ('E9501', '汴城E', 'Chinese')");
        web.execute("INSERT INTO ScenicAreas (AID, ANAME, AREACODE, ALanguage, AreaSort) VALUES ('E95011', '铁塔E', 'E9501', 'Chinese', 1)");
        web.execute("INSERT INTO ScenicAreas (AID, ANAME, AREACODE, ALanguage, AreaSort) VALUES ('E95012', '龙亭E', 'E9501', 'Chinese', 2)");
        final ChoiceSpotAreaActivity picker = Robolectric.buildActivity(ChoiceSpotAreaActivity.class,
                new Intent().putExtra("resultCode", 23).putExtra("city", "汴城E")).setup().get();
        final ListView list = picker.findViewById(R.id.choicespotarea_list);
        Guides.waitUntil("the city's spots", () -> Guides.rows(list).size() == 2);
        assertEquals(java.util.Arrays.asList("铁塔E", "龙亭E"), Guides.texts(list, R.id.item_cityallspot_spotname));
        // Clicking the name in the second row ticks 龙亭E only. The custom spot is appended after
        // the ticked spots, joined by a comma.
        Guides.rows(list).get(1).findViewById(R.id.item_cityallspot_spotname).performClick();
        ((EditText) picker.findViewById(R.id.choicespotarea_customspot)).setText("小吃街E");
        picker.findViewById(R.id.choicespotarea_ok).performClick();
        assertEquals(23, shadowOf(picker).getResultCode());
        assertEquals("龙亭E,小吃街E", shadowOf(picker).getResultIntent().getStringExtra("spots"));
    }

    @Test
    public void theBookingAsksForTheLanguageFirst() throws Exception {
        // Nobody logs in here. The profile comes from the guide seeded in serve().
        GuiderPersonnalDetailsActivity profile = profile(95101);
        profile.findViewById(R.id.btn_guider_personal_appointment).performClick();
        AppointmentActivity booking = Robolectric.buildActivity(AppointmentActivity.class,
                next(profile, AppointmentActivity.class)).setup().get();
        ((EditText) booking.findViewById(R.id.plant_number_people)).setText("3");
        // The people count is filled in but no language is chosen, so the step stops with the
        // language toast and starts nothing.
        booking.findViewById(R.id.next_of_step).performClick();
        assertEquals(booking.getString(R.string.qingxuanzeyuzhong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(booking).getNextStartedActivity());
    }
}
