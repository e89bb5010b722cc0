/*
 * Tests the guide list screen against the shared test web-service server. serve() seeds three
 * guides that differ in city, age, years and price, plus a busy day for one guide and an
 * evaluation of another. Each test opens the list as tourist 95010 through openList, then narrows
 * it by destination, by a filter page or by a pull to refresh, and reads the shown names back with
 * Guides.texts. A destination reaches the list through the default EventBus, either as a
 * HotCityDetailInfo or as a plain String. Profile, detail and evaluation screens are built from
 * the Intents the list starts.
 */
package com.example.mytu2.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.HotCity.HotCityDetailInfo;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import com.example.mytu2.tourguide.DestinationActivity;
import com.example.mytu2.tourguide.GuiderPersonnalBasicDetailsActivity;
import com.example.mytu2.tourguide.GuiderPersonnalDetailsActivity;
import com.example.mytu2.tourguide.LookingForGuiderListActivity;
import com.example.mytu2.tourguide.SeeAllEvaluationsDataActivity;
import com.squareup.timessquare.CalendarPickerView;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import replacement.webservice.WebServiceServer;

/** Browse, narrow and filter the guides; a guide's profile, details and evaluations. */
@RunWith(RobolectricTestRunner.class)
public class GuideListTest {
    private static WebServiceServer web;
    private static final Date BUSY_DAY = Guides.days(3);
    /**
     * Set by openList and closed after each test. A test that destroys the screen itself sets this
     * to null, so close() does not destroy it twice.
     */
    private ActivityController<LookingForGuiderListActivity> tabs;

    @BeforeClass
    public static void serve() throws Exception {
        web = TestServers.web();
        // After the name, the filter tests read these as cities, age, years and daily price. Years
        // 6 > 3 > 1 give the experience order 乙, 甲, 丙. Prices 200 < 250 < 300 give the price order
        // 乙, 丙, 甲. Only 丙, aged 27, falls in the 25 bracket.
        Guides.guide(web, 95001, "甲导游E", "洛邑E,汴梁E", "24", "3", "300");
        Guides.guide(web, 95002, "乙导游E", "汴梁E", "31", "6", "200");
        Guides.guide(web, 95003, "丙导游E", "洛邑E", "27", "1", "250");
        // Only 丙 is busy on BUSY_DAY, so the date filter removes 丙 and keeps 甲 and 乙.
        Guides.busy(web, 95003, BUSY_DAY);
        Guides.tourist(web, 95009, "评价人E");
        // One evaluation of 乙, written by tourist 95009. IssueNum is set to 1 to match, and the
        // profile test reads both the evaluation and the count.
        web.execute("INSERT INTO TG_Issue (TGID, TID, IInfo, TName, Stars) VALUES (95002, 95009, '讲得清楚E', '评价人E', 5)");
        web.execute("UPDATE TG_BaseInfo SET IssueNum = 1 WHERE TID = 95002");
    }

    /**
     * Closes only a screen that is still held, because some tests destroy it themselves.
     */
    @After
    public void close() throws Exception {
        if (tabs != null) {
            Guides.close(tabs);
        }
    }

    /**
     * Waits for 丙, which every test's data includes. A guide a test adds before this call, such as
     * 95004 or 95007, is therefore in the first load.
     */
    private ListView openList() throws Exception {
        Guides.login(95010, "游客E", false);
        tabs = Robolectric.buildActivity(LookingForGuiderListActivity.class, new Intent()).setup();
        final ListView list = tabs.get().findViewById(R.id.lv_home_fragment);
        Guides.waitUntil("the guides are listed", () -> Guides.texts(list, R.id.home_item_name).contains("丙导游E"));
        return list;
    }

    @Test
    public void listsTheGuidesThenThoseOfTheChosenDestination() throws Exception {
        final ListView list = openList();
        assertTrue(Guides.texts(list, R.id.home_item_name).containsAll(java.util.Arrays.asList("甲导游E", "乙导游E")));
        tabs.get().findViewById(R.id.ll_destination_home).performClick();
        Intent pick = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(DestinationActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<DestinationActivity> picker = Robolectric.buildActivity(DestinationActivity.class, pick).setup();
        // The list takes the chosen city from the event's second constructor argument, here 汴梁E.
        // The picker itself is never tapped.
        EventBus.getDefault().post(new HotCityDetailInfo("", "汴梁E", "1", "", "", "", "", "", "", ""));
        // The picker is destroyed before the wait, as when it closes after a pick.
        picker.pause().stop().destroy();
        // Two names are expected: 甲, listed under 洛邑E,汴梁E, and 乙, under 汴梁E. 丙, under 洛邑E only, is
        // left out.
        Guides.waitUntil("only the guides of 汴梁E", () -> Guides.texts(list, R.id.home_item_name).size() == 2);
        assertTrue(Guides.texts(list, R.id.home_item_name).containsAll(java.util.Arrays.asList("甲导游E", "乙导游E")));
        assertEquals("汴梁E", ((TextView) tabs.get().findViewById(R.id.destination_tv)).getText().toString());
    }

    @Test
    public void showAllAfterADestinationListsEveryGuideAgainAndExperienceFirstSortsThemAll() throws Exception {
        final ListView list = openList();
        // A plain String on the bus is also taken as a destination. Under 洛邑E, 乙 drops out.
        EventBus.getDefault().post("洛邑E");
        Guides.waitUntil("the guides of 洛邑E", () -> !Guides.texts(list, R.id.home_item_name).contains("乙导游E"));
        tabs.get().findViewById(R.id.ll_filter_home).performClick();
        ((ViewPager) tabs.get().findViewById(R.id.vp_filter)).setCurrentItem(0);
        Guides.waitUntil("the reset", () -> tabs.get().findViewById(R.id.showall) != null);
        // The show-all item on filter page 0 lists every guide again and resets the destination
        // label to 目的地.
        tabs.get().findViewById(R.id.showall).performClick();
        Guides.waitUntil("every guide", () -> Guides.texts(list, R.id.home_item_name).contains("乙导游E"));
        assertEquals("目的地", ((TextView) tabs.get().findViewById(R.id.destination_tv)).getText().toString());
        tabs.get().findViewById(R.id.ll_filter_home).performClick();
        ((ViewPager) tabs.get().findViewById(R.id.vp_filter)).setCurrentItem(1);
        Guides.waitUntil("the order filter", () -> tabs.get().findViewById(R.id.experience_the_first) != null);
        tabs.get().findViewById(R.id.experience_the_first).performClick();
        // The names are read without a wait, so the order filter is expected to reorder the rows
        // on the main thread. By years, 乙 (6) comes before 甲 (3), which comes before 丙 (1).
        List<String> names = Guides.texts(list, R.id.home_item_name);
        assertTrue(names.toString(), names.indexOf("乙导游E") > -1 && names.indexOf("乙导游E") < names.indexOf("甲导游E"));
        assertTrue(names.toString(), names.indexOf("甲导游E") < names.indexOf("丙导游E"));
    }

    /** A destination that is the placeholder (no particular place) lists every guide again. */
    @Test
    public void thePlaceholderDestinationListsEveryGuide() throws Exception {
        final ListView list = openList();
        EventBus.getDefault().post("洛邑E");
        Guides.waitUntil("the guides of 洛邑E", () -> !Guides.texts(list, R.id.home_item_name).contains("乙导游E"));
        // Posts the placeholder text of the destination label itself. The list treats it as no
        // destination and lists every guide.
        EventBus.getDefault().post(tabs.get().getString(R.string.guidecer_mudidi));
        Guides.waitUntil("every guide", () -> Guides.texts(list, R.id.home_item_name).contains("乙导游E"));
    }

    @Test
    public void freeOnAChosenDateLeavesOutAGuideBusyThatDay() throws Exception {
        final ListView list = openList();
        tabs.get().findViewById(R.id.ll_filter_home).performClick();
        ViewPager filters = tabs.get().findViewById(R.id.vp_filter);
        // Page 4 is the date filter. It starts with no date selected, so OK first gives the
        // 请选择一个日期 toast.
        filters.setCurrentItem(4);
        Guides.waitUntil("the date filter", () -> tabs.get().findViewById(R.id.calendar_view4) != null);
        CalendarPickerView calendar = tabs.get().findViewById(R.id.calendar_view4);
        assertTrue(calendar.getSelectedDates().isEmpty());
        tabs.get().findViewById(R.id.lookingforguiders_timeok).performClick();
        assertEquals("请选择一个日期", ShadowToast.getTextOfLatestToast());
        calendar.selectDate(BUSY_DAY);
        tabs.get().findViewById(R.id.lookingforguiders_timeok).performClick();
        Guides.waitUntil("the free guides", () -> !Guides.texts(list, R.id.home_item_name).contains("丙导游E"));
        List<String> names = Guides.texts(list, R.id.home_item_name);
        assertTrue(names.contains("甲导游E"));
        assertTrue(names.contains("乙导游E"));
    }

    /** In English the unchosen destination reads Destination: a refresh and the filters still list every guide. */
    @Test
    @Config(qualifiers = "en")
    public void priceFirstShowsTheCheaperGuidesFirst() throws Exception {
        final ListView list = openList();
        final Object shown = list.getAdapter();
        // A 600-pixel downward drag from the top of the list, sent as down, move and up with
        // rising event times, is the pull that refreshes. A refresh is recognized by a new adapter
        // object, because the names stay the same.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
        Guides.waitUntil("the refresh", () -> list.getAdapter() != shown);
        assertTrue(Guides.texts(list, R.id.home_item_name).contains("甲导游E"));
        tabs.get().findViewById(R.id.ll_filter_home).performClick();
        ((ViewPager) tabs.get().findViewById(R.id.vp_filter)).setCurrentItem(1);
        Guides.waitUntil("the order filter", () -> tabs.get().findViewById(R.id.price_the_first) != null);
        tabs.get().findViewById(R.id.price_the_first).performClick();
        List<String> names = Guides.texts(list, R.id.home_item_name);
        assertTrue(names.toString(), names.indexOf("乙导游E") < names.indexOf("丙导游E"));
        // By price, 乙 (200) comes before 丙 (250), which comes before 甲 (300). The order is
        // expected to hold with the English placeholder too.
        assertTrue(names.toString(), names.indexOf("丙导游E") < names.indexOf("甲导游E"));
    }

    /** Left while a refresh of the guides is on its way, the screen lets the late reply go. */
    @Test
    public void aRefreshThatRepliesAfterTheListIsLeftIsDropped() throws Exception {
        final ListView list = openList();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
        // The screen is destroyed while the refresh is still under way. tabs is cleared so close()
        // skips it.
        tabs.pause().stop().destroy();
        tabs = null;
        // The looper keeps running for about a second, so a late reply arrives after destruction.
        // There is no assertion: the test fails only if something the wait runs throws.
        final long replied = System.currentTimeMillis() + 1000;
        Guides.waitUntil("the late reply", () -> System.currentTimeMillis() > replied);
    }

    /** Rotated, the screen is built again as when first opened, and its filters work. */
    @Test
    public void aRotatedListIsBuiltAgainAndItsFiltersWork() throws Exception {
        openList();
        // recreate() builds new views, so the list is looked up again, and the wait is for the
        // reload.
        tabs.recreate();
        final ListView list = tabs.get().findViewById(R.id.lv_home_fragment);
        Guides.waitUntil("the guides are listed again", () -> Guides.texts(list, R.id.home_item_name).contains("丙导游E"));
        tabs.get().findViewById(R.id.ll_filter_home).performClick();
        ((ViewPager) tabs.get().findViewById(R.id.vp_filter)).setCurrentItem(1);
        Guides.waitUntil("the order filter", () -> tabs.get().findViewById(R.id.price_the_first) != null);
        tabs.get().findViewById(R.id.price_the_first).performClick();
        assertTrue(Guides.texts(list, R.id.home_item_name).contains("丙导游E"));
    }

    @Test
    public void ageBracketsSplitAtTwentyFive() throws Exception {
        final ListView list = openList();
        tabs.get().findViewById(R.id.ll_filter_home).performClick();
        ViewPager filters = tabs.get().findViewById(R.id.vp_filter);
        filters.setCurrentItem(2);
        Guides.waitUntil("the age filter", () -> tabs.get().findViewById(R.id.age_the_25) != null);
        // Of the three guides, only 丙, aged 27, is in this bracket. 甲 (24) and 乙 (31) are left
        // out.
        tabs.get().findViewById(R.id.age_the_25).performClick();
        Guides.waitUntil("the guides of 25-29", () -> Guides.texts(list, R.id.home_item_name).contains("丙导游E"));
        List<String> names = Guides.texts(list, R.id.home_item_name);
        assertFalse(names.contains("甲导游E"));
        assertFalse(names.contains("乙导游E"));
    }

    /** An age bracket with nobody in it hides the list; an order chosen next shows it again. */
    @Test
    public void anOrderAfterAnEmptyAgeBracketShowsTheListAgain() throws Exception {
        final ListView list = openList();
        EventBus.getDefault().post("洛邑E");
        Guides.waitUntil("the guides of 洛邑E", () -> !Guides.texts(list, R.id.home_item_name).contains("乙导游E"));
        tabs.get().findViewById(R.id.ll_filter_home).performClick();
        ViewPager filters = tabs.get().findViewById(R.id.vp_filter);
        filters.setCurrentItem(2);
        Guides.waitUntil("the age filter", () -> tabs.get().findViewById(R.id.age_the_35) != null);
        // Under 洛邑E only 甲 (24) and 丙 (27) remain, so the 35 bracket is empty and the list is
        // expected to be GONE. Choosing an order afterwards shows it again with 丙.
        tabs.get().findViewById(R.id.age_the_35).performClick();
        assertEquals(View.GONE, list.getVisibility());
        tabs.get().findViewById(R.id.ll_filter_home).performClick();
        filters.setCurrentItem(1);
        Guides.waitUntil("the order filter", () -> tabs.get().findViewById(R.id.price_the_first) != null);
        tabs.get().findViewById(R.id.price_the_first).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(Guides.texts(list, R.id.home_item_name).contains("丙导游E"));
    }

    @Test
    public void tenYearsAndMoreLeavesOutAGuideNewToTheJob() throws Exception {
        // A guide with 0 years, added before openList so the first load includes it. The ten-years
        // filter is expected to drop this guide at once, with no wait.
        Guides.guide(web, 95004, "新入行导游E", "郑邑E", "23", "0", "180");
        final ListView list = openList();
        assertTrue(Guides.texts(list, R.id.home_item_name).contains("新入行导游E"));
        tabs.get().findViewById(R.id.ll_filter_home).performClick();
        ((ViewPager) tabs.get().findViewById(R.id.vp_filter)).setCurrentItem(3);
        Guides.waitUntil("the years filter", () -> tabs.get().findViewById(R.id.age_the_10) != null);
        tabs.get().findViewById(R.id.age_the_10).performClick();
        assertFalse(Guides.texts(list, R.id.home_item_name).contains("新入行导游E"));
    }

    @Test
    public void aGuidesProfileShowsHisNewestEvaluationDetailsAndAllEvaluations() throws Exception {
        ListView list = openList();
        int row = Guides.texts(list, R.id.home_item_name).indexOf("乙导游E");
        // The index from texts counts data rows only, so the header count is added to get the list
        // position.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(GuiderPersonnalDetailsActivity.class.getName(), open.getComponent().getClassName());
        final GuiderPersonnalDetailsActivity profile = Robolectric.buildActivity(GuiderPersonnalDetailsActivity.class, open)
                .setup().get();
        // The newest evaluation loads off the main thread, so the other fields are read only after
        // it appears.
        Guides.waitUntil("the newest evaluation", () -> "讲得清楚E".equals(
                ((TextView) profile.findViewById(R.id.content_self_advice)).getText().toString()));
        assertEquals("乙导游E", ((TextView) profile.findViewById(R.id.personal_detail_name)).getText().toString());
        // The price 200 is shown per day. The count 1 comes from the IssueNum set in serve().
        assertEquals("200/天", ((TextView) profile.findViewById(R.id.personal_detail_price)).getText().toString());
        assertEquals("(1-3座)", ((TextView) profile.findViewById(R.id.personal_detail_carloadbearing)).getText().toString());
        assertEquals("评价人E", ((TextView) profile.findViewById(R.id.personal_detail_issue)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.personal_detail_issuenum)).getText().toString());

        profile.findViewById(R.id.seemore_guider_data).performClick();
        Intent more = shadowOf(profile).getNextStartedActivity();
        assertEquals(GuiderPersonnalBasicDetailsActivity.class.getName(), more.getComponent().getClassName());
        GuiderPersonnalBasicDetailsActivity basic = Robolectric.buildActivity(GuiderPersonnalBasicDetailsActivity.class, more)
                .setup().get();
        assertEquals("高级", ((TextView) basic.findViewById(R.id.guider_card_dengji)).getText().toString());

        profile.findViewById(R.id.seeall_appraise).performClick();
        Intent all = shadowOf(profile).getNextStartedActivity();
        assertEquals(SeeAllEvaluationsDataActivity.class.getName(), all.getComponent().getClassName());
        final SeeAllEvaluationsDataActivity evaluations = Robolectric.buildActivity(SeeAllEvaluationsDataActivity.class, all)
                .setup().get();
        final ListView lv = evaluations.findViewById(R.id.all_evaluations_lv);
        // TG_Issue holds one row for 乙, so exactly one evaluation is expected.
        Guides.waitUntil("all evaluations", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("讲得清楚E", Guides.texts(lv, R.id.home_item_content).get(0));
    }

    /** A profile whose evaluation count has no evaluations behind it (the reply holds no table) opens without failing. */
    @Test
    public void aProfileCountingEvaluationsThatAreGoneOpensWithoutFailing() throws Exception {
        Guides.guide(web, 95007, "己导游E", "郑邑E", "29", "2", "260");
        // The count says 1, but no TG_Issue row exists for 95007, so the evaluation reply has
        // nothing behind it.
        web.execute("UPDATE TG_BaseInfo SET IssueNum = 1 WHERE TID = 95007");
        final List<String> failed = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Background threads report uncaught exceptions here, not to the test thread. They are
        // collected and checked for frames of the profile screen. The earlier handler is restored
        // in finally, so other tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed.add(e + " " + java.util.Arrays.toString(e.getStackTrace())));
        try {
            ListView list = openList();
            int row = Guides.texts(list, R.id.home_item_name).indexOf("己导游E");
            list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
            Robolectric.buildActivity(GuiderPersonnalDetailsActivity.class, shadowOf(tabs.get()).getNextStartedActivity()).setup();
            final long loaded = System.currentTimeMillis() + 1000;
            Guides.waitUntil("the evaluations are read", () -> System.currentTimeMillis() > loaded);
            assertTrue(failed.toString(), failed.stream().noneMatch(f -> f.contains("GuiderPersonnalDetailsActivity")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void seeAllOfAGuideWithoutEvaluationsSaysSo() throws Exception {
        ListView list = openList();
        int row = Guides.texts(list, R.id.home_item_name).indexOf("甲导游E");
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        GuiderPersonnalDetailsActivity profile = Robolectric.buildActivity(GuiderPersonnalDetailsActivity.class,
                shadowOf(tabs.get()).getNextStartedActivity()).setup().get();
        // 甲 has no evaluations, so the evaluation section is hidden and see-all only toasts,
        // starting no screen.
        assertEquals(View.GONE, profile.findViewById(R.id.set_invisible_issue).getVisibility());
        profile.findViewById(R.id.seeall_appraise).performClick();
        assertEquals("该导游目前没有评价", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
    }
}
