/*
 * Exercises the travel-demand form under Robolectric against the shared web service, then finds
 * the posted demand in the demands tab of the guide-list activity. The helper answer() taps a form
 * row, checks which picker it starts and the request code it passes, and feeds back a result, so
 * each field is filled without running the picker screens. Dates are chosen by tapping days in the
 * calendar dialog, and the reception month by setting the wheel views. The saved row is read back
 * from TG_JourneyInfo, and the remaining tests check the calendar's range rule and the refusals
 * for a logged-out user or an incomplete form.
 */
package com.example.mytu2.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import com.example.mytu2.tourguide.CityListActivity;
import com.example.mytu2.tourguide.LookingForGuiderListActivity;
import com.example.mytu2.tourguide.MyNeedFragment;
import com.example.mytu2.tourguide.NeedDetailsActivity;
import com.example.mytu2.tourguide.TravelDemandActivity;
import com.example.mytu2.wheelview.WheelView;
import java.text.SimpleDateFormat;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import replacement.webservice.WebServiceServer;

/** Post a travel demand, then see it among my demands and open it. */
@RunWith(RobolectricTestRunner.class)
public class TravelDemandTest {
    private static WebServiceServer web;

    @BeforeClass
    public static void serve() throws Exception {
        web = TestServers.web();
        // Tourist 95201 owns every demand posted in this class, and the database queries below
        // filter on this id.
        Guides.tourist(web, 95201, "发需求的E");
    }

    /**
     * The picker must be started with a "resultCode" extra equal to code; the reply is sent with
     * that same code and a single key/value extra.
     */
    private static Intent answer(Activity activity, int id, Class<?> picker, int code, String key, String value) {
        activity.findViewById(id).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        assertEquals(code, started.getIntExtra("resultCode", -1));
        shadowOf(activity).receiveResult(started, code, new Intent().putExtra(key, value));
        return started;
    }

    @Test
    public void postsADemandThatThenShowsAmongMyDemands() throws Exception {
        Guides.login(95201, "发需求的E", false);
        final TravelDemandActivity form = Robolectric.buildActivity(TravelDemandActivity.class, new Intent()).setup().get();
        // Each picker field uses its own code: 900 city, 901 car type, 902 language, 903 spots.
        answer(form, R.id.layout_travel_demand_city, CityListActivity.class, 900, "city", "长安E");
        answer(form, R.id.layout_travel_demand_luaguage, com.example.mytu2.SettingPage.LanguageResultActivity.class, 902,
                "type", "中文");
        answer(form, R.id.layout_travel_demand_cartype, com.example.mytu2.SettingPage.CarTypeResultActivity.class, 901,
                "type", null); // 无: the picker answers no car model
        answer(form, R.id.layout_travel_demand_scinic, com.example.mytu2.tourguide.ChoiceSpotAreaActivity.class, 903,
                "spots", "城墙E");
        // The date row opens a dialog, taken as the latest one shown.
        form.findViewById(R.id.layout_travel_demand_data).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        // The first tap starts the range and the second ends it.
        Guides.tapDay(dates.findViewById(R.id.dialog_timesetting_view), Guides.days(2));
        Guides.tapDay(dates.findViewById(R.id.dialog_timesetting_view), Guides.days(4));
        dates.findViewById(R.id.dialog_timesetting_ok).performClick();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        // Days 2 through 4, both ends included, give 3 days; the label shows the start date in
        // year-month-day without padding, then the day count.
        assertEquals(format.format(Guides.days(2)) + ",3天",
                ((TextView) form.findViewById(R.id.travel_demand_time)).getText().toString());
        form.findViewById(R.id.travel_demand_infotime).performClick();
        // The year after the current one; the month check below relies on this value.
        int next = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        ((WheelView) form.findViewById(R.id.year)).setCurrentItem(next - 1950);
        ((WheelView) form.findViewById(R.id.month)).setCurrentItem(0);
        form.findViewById(R.id.iv_arrow_right_travel_demand_timeok).performClick();
        ((EditText) form.findViewById(R.id.travel_demand_infoplace)).setText("钟楼E");
        ((EditText) form.findViewById(R.id.travel_demand_content)).setText("想看城墙E");
        ((EditText) form.findViewById(R.id.travel_demand_peoplesum)).setText("2");
        // The empty car model from the picker is accepted; every other field is filled before
        // publishing.
        form.findViewById(R.id.iv_travel_demand_senddemand).performClick();
        // The form finishes only once the publish call has succeeded.
        Guides.waitUntil("the demand is published", form::isFinishing);
        assertEquals("需求发布成功", ShadowToast.getTextOfLatestToast());
        // The 3-day range is stored as TJDays, and the city filter finds this row.
        assertEquals("3", Guides.ask("SELECT TJDays FROM TG_JourneyInfo WHERE TID = 95201 AND TJCity = '长安E'"));
        String reception = Guides.ask("SELECT TJTime FROM TG_JourneyInfo WHERE TID = 95201 AND TJCity = '长安E'");
        // The reception time must fall in January of next year, as picked on the wheels.
        assertTrue(reception, reception.startsWith(next + "-01-"));

        final ActivityController<LookingForGuiderListActivity> tabs = Robolectric.buildActivity(LookingForGuiderListActivity.class,
                new Intent()).setup();
        ((ViewPager) tabs.get().findViewById(R.id.findguider_viewpager)).setCurrentItem(1);
        Guides.waitUntil("the demands tab", () -> mine(tabs) != null);
        final ListView list = mine(tabs).findViewById(R.id.lv_need_oder);
        Guides.waitUntil("my demand is listed", () -> !Guides.texts(list, R.id.item_need_content).isEmpty());
        String row = Guides.texts(list, R.id.item_need_content).get(0);
        assertTrue(row, row.contains("想看城墙E"));
        assertEquals("长安E", Guides.texts(list, R.id.home_item_address).get(0));
        // Clicking at the header count targets the first data row, as the list may have header
        // views.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(NeedDetailsActivity.class.getName(), open.getComponent().getClassName());
        NeedDetailsActivity detail = Robolectric.buildActivity(NeedDetailsActivity.class, open).setup().get();
        assertEquals("城墙E", ((TextView) detail.findViewById(R.id.spot_detail_need)).getText().toString());
        assertEquals("发需求的E", ((TextView) detail.findViewById(R.id.name_need_detail)).getText().toString());
        // This test opens its own controller and no @After closes it, so it is closed here.
        Guides.close(tabs);
    }

    @Test
    public void theDatesShowOnlyARangePickedOnTheCalendar() throws Exception {
        TravelDemandActivity form = Robolectric.buildActivity(TravelDemandActivity.class, new Intent()).setup().get();
        TextView time = form.findViewById(R.id.travel_demand_time);
        form.findViewById(R.id.layout_travel_demand_data).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        // Confirming with no day tapped leaves the label empty.
        dates.findViewById(R.id.dialog_timesetting_ok).performClick();
        assertEquals("", time.getText().toString());
        for (int day : new int[]{2, 4, 6}) { // the third day starts a new range
            Guides.tapDay(dates.findViewById(R.id.dialog_timesetting_view), Guides.days(day));
        }
        dates.findViewById(R.id.dialog_timesetting_ok).performClick();
        // The third tap begins a new range at day 6, so only that single day is shown, with a
        // count of 1.
        assertEquals(new SimpleDateFormat("yyyy-M-d").format(Guides.days(6)) + ",1天", time.getText().toString());
    }

    /**
     * Returns null until the demands fragment is attached and has a view, so callers can poll it.
     */
    private static android.view.View mine(ActivityController<LookingForGuiderListActivity> tabs) {
        MyNeedFragment mine = Guides.fragment(tabs.get().getSupportFragmentManager(), MyNeedFragment.class);
        return mine == null ? null : mine.getView();
    }

    @Test
    public void aDemandNeedsALoggedInUserAndEveryField() throws Exception {
        Guides.login(-1, null, false);
        TravelDemandActivity form = Robolectric.buildActivity(TravelDemandActivity.class, new Intent()).setup().get();
        form.findViewById(R.id.iv_travel_demand_senddemand).performClick();
        // A logged-out user is stopped by a toast; the form stays open and starts no activity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        Guides.login(95201, "发需求的E", false);
        form.findViewById(R.id.iv_travel_demand_senddemand).performClick();
        // Polled, because the incomplete-form toast is expected only after login and may not
        // appear at once.
        Guides.waitUntil("the refusal", () -> "信息输入不完整，请输入完整后再进行发布".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // No demand with an empty city is saved for this tourist.
        assertNull(Guides.ask("SELECT TJID FROM TG_JourneyInfo WHERE TID = 95201 AND TJCity = ''"));
    }
}
