/*
 * Tests the guide's screens against the replacement web service. Each test seeds rows through the
 * Guides helpers, logs in as a guide, and builds an activity with Robolectric. It then polls with
 * waitUntil until background loads fill the views, and asserts on row texts, toasts, started
 * intents or values read back with Guides.ask. The server and the users seeded in @BeforeClass are
 * shared by every test, so most tests use their own ids and cities, or look up rows by text, so
 * that rows added by other tests do not upset them. When a screen starts another, the test builds
 * that one itself from the recorded intent.
 */
package com.example.mytu2.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tourguide.LookingForTouristsListActivity;
import com.example.mytu2.tourguide.MyServiceActivity;
import com.example.mytu2.tourguide.MySingleGroupActivity;
import com.example.mytu2.tourguide.OrderSettingActivity;
import com.example.mytu2.tourguide.SampleDayViewAdapter;
import com.example.mytu2.tourguide.SampleDecorator;
import com.example.mytu2.tourguide.ServerEvaluateActivity;
import com.example.mytu2.tourguide.SingleGroupInfoActivity;
import com.example.mytu2.tourguide.VisitorOrderDetailsActivity;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import replacement.webservice.WebServiceServer;

/** The guide's side: tourists' demands of his city, offering to serve one, busy days, accepting a booking. */
@RunWith(RobolectricTestRunner.class)
public class GuideSideTest {
    /**
     * Shared by all tests; rows inserted by one test stay visible to the later ones.
     */
    private static WebServiceServer web;

    @BeforeClass
    public static void serve() throws Exception {
        web = TestServers.web();
        // Arguments after the name are city, age, service years and daily price; the price 280
        // gives the 840.0 total checked in acceptsATouristsBooking.
        Guides.guide(web, 95501, "己导游E", "雍城E", "33", "9", "280");
        Guides.guide(web, 95503, "庚导游E", "岐城E", "26", "2", "260");
        Guides.tourist(web, 95502, "等导游的E");
        Guides.tourist(web, 95504, "等导游的E2");
    }

    @Test
    public void listsTheDemandsOfHisCityAndOffersToServeOne() throws Exception {
        // A 2-day demand starting five days from today; the TJID it returns keys the record
        // checked at the end.
        String tjid = Guides.demand(web, 95502, "想看雍城E", "雍城E", Guides.days(5), 2);
        Guides.login(95501, "己导游E", true);
        LookingForTouristsListActivity tab = Robolectric.buildActivity(LookingForTouristsListActivity.class, new Intent())
                .setup().get();
        final ListView list = tab.findViewById(R.id.lookingfortourists_list);
        Guides.waitUntil("the demands of 雍城E", () -> Guides.texts(list, R.id.item_touristdemand_name).contains("等导游的E"));
        // Guides.texts leaves header rows out, but performItemClick counts them, so the header
        // count is added to the row index.
        int row = Guides.texts(list, R.id.item_touristdemand_name).indexOf("等导游的E");
        assertEquals("未预约", Guides.texts(list, R.id.item_touristdemand_status).get(row));
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(VisitorOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        final VisitorOrderDetailsActivity detail = Robolectric.buildActivity(VisitorOrderDetailsActivity.class, open)
                .setup().get();
        // The detail screen shows no sign of its background load, so the test waits for its
        // private list field to be set.
        Guides.waitUntil("the guides free on those days", () -> field(detail, "list") != null);
        detail.findViewById(R.id.visitororderdetailsn_appointment).performClick();
        // The screen finishing is the signal that the offer request has come back.
        Guides.waitUntil("the offer is sent", detail::isFinishing);
        assertEquals("预约成功，请等候游客确认", ShadowToast.getTextOfLatestToast());
        // The guide's offer is expected as a transaction record of type 1 for this demand and
        // guide.
        assertEquals("1", Guides.ask("SELECT TTTYpe FROM TG_TransactionRecord WHERE TJID = " + tjid + " AND TGID = 95501"));
    }

    @Test
    public void aChosenCityListsItsDemands() throws Exception {
        // A city no other test uses, so the list can be compared to exactly one name.
        Guides.tourist(web, 95509, "去楚城的E");
        Guides.demand(web, 95509, "想看楚城E", "楚城E", Guides.days(6), 2);
        Guides.login(95501, "己导游E", true);
        LookingForTouristsListActivity tab = Robolectric.buildActivity(LookingForTouristsListActivity.class, new Intent())
                .setup().get();
        final ListView list = tab.findViewById(R.id.lookingfortourists_list);
        // Waits for the home-city load first, so the later wait sees the list of the chosen city
        // and not a late first reply.
        Guides.waitUntil("the demands of his own city", () -> !Guides.rows(list).isEmpty());
        tab.findViewById(R.id.ry_lookingfortourists_destination).performClick();
        Intent pick = shadowOf(tab).getNextStartedActivity();
        // The city picker is started with 800 as its "resultCode" extra; the test answers with
        // that code and a "city" extra.
        assertEquals(800, pick.getIntExtra("resultCode", -1));
        shadowOf(tab).receiveResult(pick, 800, new Intent().putExtra("city", "楚城E"));
        Guides.waitUntil("the demands of 楚城E", () -> Guides.texts(list, R.id.item_touristdemand_name).equals(
                java.util.Arrays.asList("去楚城的E")));
    }

    @Test
    public void onAChosenDateListsOnlyTheDemandsStillOpen() throws Exception {
        // A guide in a city of his own, so only this test's demands appear.
        Guides.guide(web, 95506, "辛导游E", "郢城E", "40", "12", "320");
        Guides.tourist(web, 95507, "开放需求E");
        Guides.tourist(web, 95508, "已被约E");
        Guides.demand(web, 95507, "还没人约E", "郢城E", Guides.days(12), 1);
        // This demand already has an order with another guide (type 1, status 1), and the date
        // filter is expected to leave it out.
        Guides.order(web, Guides.demand(web, 95508, "已约好E", "郢城E", Guides.days(12), 1), 95508, 95503, "庚导游E", 1, 1);
        Guides.tourist(web, 95510, "晚些去E");
        // 22 days ahead, outside the first date chosen below.
        Guides.demand(web, 95510, "晚些去郢城E", "郢城E", Guides.days(22), 1);
        Guides.login(95506, "辛导游E", true);
        final LookingForTouristsListActivity tab = Robolectric.buildActivity(LookingForTouristsListActivity.class, new Intent())
                .setup().get();
        final ListView list = tab.findViewById(R.id.lookingfortourists_list);
        Guides.waitUntil("the demands of 郢城E", () -> Guides.texts(list, R.id.item_touristdemand_name).contains("开放需求E"));
        tab.findViewById(R.id.ry_lookingfortourists_date).performClick();
        ListView calendar = tab.findViewById(R.id.calendar_view);
        Guides.tapDay(calendar, Guides.days(12));
        // Day 22 is tapped twice; the assertions below expect this to leave only day 12 chosen.
        Guides.tapDay(calendar, Guides.days(22));
        Guides.tapDay(calendar, Guides.days(22));
        tab.findViewById(R.id.lookingfortourists_timeok).performClick();
        // The progress bar hides when the filtered load has returned.
        Guides.waitUntil("the demands on that date", () -> tab.findViewById(R.id.pb_notext_guidehome)
                .getVisibility() == android.view.View.GONE);
        List<String> names = Guides.texts(list, R.id.item_touristdemand_name);
        assertTrue(names.toString(), names.contains("开放需求E"));
        assertTrue(names.toString(), !names.contains("已被约E"));
        assertTrue(names.toString(), !names.contains("晚些去E"));

        tab.findViewById(R.id.ry_lookingfortourists_date).performClick();
        // One more tap on day 22 adds it to the still-chosen day 12, so both open demands are
        // expected.
        Guides.tapDay(calendar, Guides.days(22));
        tab.findViewById(R.id.lookingfortourists_timeok).performClick();
        Guides.waitUntil("the demands on both dates", () -> tab.findViewById(R.id.pb_notext_guidehome)
                .getVisibility() == android.view.View.GONE);
        names = Guides.texts(list, R.id.item_touristdemand_name);
        assertTrue(names.toString(), names.contains("开放需求E") && names.contains("晚些去E"));
        assertTrue(names.toString(), !names.contains("已被约E"));
    }

    @Test
    public void aGuideBusyOnTheDemandsDaysCannotOfferToServeIt() throws Exception {
        // A 1-day demand whose only day is also marked busy for guide 95503.
        Date start = Guides.days(8);
        String tjid = Guides.demand(web, 95504, "想看岐城E", "岐城E", start, 1);
        Guides.busy(web, 95503, start);
        Guides.login(95503, "庚导游E", true);
        // The detail screen is opened directly with beans read through the app's own
        // WebserviceUtiler; get(0) is this test's demand, since it is the only one seeded in 岐城E.
        Intent open = new Intent()
                .putExtra("TouristDemandBean", new WebserviceUtiler(new String[]{"exec P_TGJourneyInfoGetByPlace '0','岐城E'"})
                        .getTouristDemandList(CustomSqlString.WEBDATABASE).get(0))
                .putExtra("GuideInformationBean", new WebserviceUtiler(new String[]{"exec P_TGBaseInfoRegisterGet '95503'"})
                        .getGuideInformationList(CustomSqlString.WEBDATABASE).get(0));
        final VisitorOrderDetailsActivity detail;
        synchronized (web) { // the server answers no call while held: the guides free on those days are still loading
            detail = Robolectric.buildActivity(VisitorOrderDetailsActivity.class, open).setup().get();
            // This tap happens before any reply, so it meets the case where the free guides are
            // not loaded yet.
            detail.findViewById(R.id.visitororderdetailsn_appointment).performClick();
            assertEquals("数据下载失败请重新进行预约", ShadowToast.getTextOfLatestToast());
        }
        // Once the monitor is released, the held load can finish.
        Guides.waitUntil("the guides free on those days", () -> field(detail, "list") != null);
        detail.findViewById(R.id.visitororderdetailsn_appointment).performClick();
        assertEquals("您与该游客日期安排冲突", ShadowToast.getTextOfLatestToast());
        // Gives any request the tap may have sent time to reach the server before the database is
        // checked.
        Thread.sleep(200);
        // Null means no transaction record was written for the demand.
        assertNull(Guides.ask("SELECT TTID FROM TG_TransactionRecord WHERE TJID = " + tjid));
    }

    @Test
    public void marksADayBusyInHisSchedule() throws Exception {
        Guides.login(95503, "庚导游E", true);
        final OrderSettingActivity schedule = Robolectric.buildActivity(OrderSettingActivity.class, new Intent()).setup().get();
        // The schedule load has no visible end, so the test waits a fixed 600 ms while idling the
        // looper.
        final long loaded = System.currentTimeMillis() + 600;
        Guides.waitUntil("his schedule", () -> System.currentTimeMillis() > loaded);
        CalendarPickerView calendar = schedule.findViewById(R.id.ordersetting_view);
        Date day = Guides.days(20);
        Guides.tapDay(calendar, day);
        // Tapping a day opens a dialog; choosing the busy radio button and confirming saves the
        // status.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.dialog_changedaystatus_ml)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // ScheduleTime is compared as a yyyy-MM-dd string built from the tapped day.
        Guides.waitUntil("the busy day is saved", () -> "1".equals(Guides.ask("SELECT Status FROM TG_Schedule WHERE TID = 95503"
                + " AND ScheduleTime = '" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(day) + "'")));
        assertEquals("忙碌", SampleDayViewAdapter.getDayStatusTextView(Guides.show(calendar, day)).getText().toString());
        // The next day, left untouched, should still read as free.
        assertEquals("空闲", SampleDayViewAdapter.getDayStatusTextView(Guides.show(calendar, Guides.days(21))).getText()
                .toString());
    }

    /** January 11 and November 1 of one year are two busy days, though their unpadded digits are the same. */
    @Test
    public void busyDaysWhoseDigitsRunAlikeAreBothBusy() throws Exception {
        Guides.login(95513, "癸导游E", true);
        // Written without padding, 2031/1/11 and 2031/11/1 both read 2031111, so each must still
        // be found busy.
        final Date january11 = new GregorianCalendar(2031, Calendar.JANUARY, 11).getTime();
        final Date november1 = new GregorianCalendar(2031, Calendar.NOVEMBER, 1).getTime();
        Guides.busy(web, 95513, january11);
        Guides.busy(web, 95513, november1);
        OrderSettingActivity schedule = Robolectric.buildActivity(OrderSettingActivity.class, new Intent()).setup().get();
        // The day-21 cell is only a view to decorate; the decorator is then called directly with
        // the 2031 dates, with no scrolling.
        final CalendarCellView cell = Guides.show((CalendarPickerView) schedule.findViewById(R.id.ordersetting_view), Guides.days(21));
        final SampleDecorator decorator = new SampleDecorator((MyApplication) schedule.getApplication());
        // November 1 turning busy shows the schedule has loaded; January 11 is then checked once.
        Guides.waitUntil("his schedule", () -> {
            decorator.decorate(cell, november1);
            return "忙碌".equals(SampleDayViewAdapter.getDayStatusTextView(cell).getText().toString());
        });
        decorator.decorate(cell, january11);
        assertEquals("忙碌", SampleDayViewAdapter.getDayStatusTextView(cell).getText().toString());
    }

    @Test
    public void acceptsATouristsBooking() throws Exception {
        // A 3-day demand with the guide priced at 280 gives 280 × 3 = 840.0, the total looked for
        // below; type 0 and status 0 show as awaiting the guide.
        String ttid = Guides.order(web, Guides.demand(web, 95502, "约己导游E", "雍城E", Guides.days(9), 3), 95502, 95501,
                "己导游E", 0, 0);
        Guides.login(95501, "己导游E", true);
        MySingleGroupActivity bookings = Robolectric.buildActivity(MySingleGroupActivity.class, new Intent()).setup().get();
        final ListView list = bookings.findViewById(R.id.singlegroup_list);
        Guides.waitUntil("the bookings with prices", () -> Guides.texts(list, R.id.item_mysinglegroup_price).contains("总价：840.0元"));
        int row = Guides.texts(list, R.id.item_mysinglegroup_price).indexOf("总价：840.0元");
        assertEquals("待导游确认", Guides.texts(list, R.id.item_mysinglegroup_status).get(row));
        // The row is built fresh by the adapter, and its accept button is clicked there.
        Guides.rows(list).get(row).findViewById(R.id.item_mysinglegroup_ok).performClick();
        Guides.waitUntil("the booking is accepted", () -> "1".equals(Guides.ask(
                "SELECT TTStatus FROM TG_TransactionRecord WHERE TTID = " + ttid)));
        assertTrue(Guides.texts(list, R.id.item_mysinglegroup_status).size() > 0);
    }

    @Test
    public void aBookingOpensWhenTheGuidesOwnRecordDoesNotCome() throws Exception {
        // Registered only, so the user has a phone number but no TG_BaseInfo row.
        Guides.registered(web, 95511); // no guide record: his P_TGBaseInfoRegisterGet answers no row
        String ttid = Guides.order(web, Guides.demand(web, 95512, "约壬导游E", "雍城E", Guides.days(9), 2), 95512, 95511,
                "壬导游E", 0, 0);
        Guides.login(95511, "壬导游E", true);
        MySingleGroupActivity bookings = Robolectric.buildActivity(MySingleGroupActivity.class, new Intent()).setup().get();
        final ListView list = bookings.findViewById(R.id.singlegroup_list);
        Guides.waitUntil("his booking", () -> !Guides.rows(list).isEmpty());
        // The first booking, counted after any header rows.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(bookings).getNextStartedActivity();
        assertEquals(SingleGroupInfoActivity.class.getName(), open.getComponent().getClassName());
        SingleGroupInfoActivity detail = Robolectric.buildActivity(SingleGroupInfoActivity.class, open).setup().get();
        assertEquals(ttid, ((TextView) detail.findViewById(R.id.orderid)).getText().toString());
        // The detail screen still opens, with the order id and the confirm text, even though the
        // guide's own record did not come.
        assertEquals("确认", ((TextView) detail.findViewById(R.id.appointment_sure)).getText().toString());
    }

    @Test
    public void aCompletedServiceShowsTheTouristsEvaluation() throws Exception {
        // A demand ten days in the past with order status 3, so it is listed among completed
        // services.
        Guides.order(web, Guides.demand(web, 95505, "已服务E", "雍城E", Guides.days(-10), 2), 95505, 95501, "己导游E", 0, 3);
        // The evaluation the service screen is expected to show for this guide and tourist.
        web.execute("INSERT INTO TG_Issue (TGID, TID, IInfo, TName, Stars) VALUES (95501, 95505, '导得好E', '游客95505', 4)");
        Guides.login(95501, "己导游E", true);
        MyServiceActivity services = Robolectric.buildActivity(MyServiceActivity.class, new Intent()).setup().get();
        final ListView list = services.findViewById(R.id.myservice_list);
        Guides.waitUntil("my completed service", () -> !Guides.rows(list).isEmpty());
        Guides.rows(list).get(0).findViewById(R.id.listitem_myserver_evaluate).performClick();
        Intent open = shadowOf(services).getNextStartedActivity();
        assertEquals(ServerEvaluateActivity.class.getName(), open.getComponent().getClassName());
        final ServerEvaluateActivity evaluation = Robolectric.buildActivity(ServerEvaluateActivity.class, open).setup().get();
        Guides.waitUntil("the tourist's evaluation", () -> "导得好E".equals(
                ((android.widget.TextView) evaluation.findViewById(R.id.serviceevaluate_contant)).getText().toString()));
    }

    /**
     * The lambdas given to waitUntil cannot throw checked exceptions, so reflection failures are
     * rethrown as AssertionError.
     */
    private static Object field(Object owner, String name) {
        try {
            return Guides.field(owner, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
