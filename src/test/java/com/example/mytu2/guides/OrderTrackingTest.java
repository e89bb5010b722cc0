/*
 * Exercises the tourist's order screens under Robolectric against a shared web service and
 * database, from the guide list through the order tab to the payment, detail, refund and
 * evaluation activities. serve registers one guide for the whole class. Each test seeds its own
 * demand and order with Guides.demand and Guides.order under a tourist id that no other test uses,
 * so rows from one test never show in another's list. Each test then opens the tabbed activity
 * through orders(), taps a row or button and catches the started intent. Outcomes are checked in
 * the UI and by reading the TTStatus column directly with status().
 */
package com.example.mytu2.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.PayWaysActivity;
import com.example.mytu2.TestServers;
import com.example.mytu2.tourguide.EvaluateGuiderlvServerActivity;
import com.example.mytu2.tourguide.LookingForGuiderListActivity;
import com.example.mytu2.tourguide.MyNeedOrderBasicFragment;
import com.example.mytu2.tourguide.MyNeedOrderFragment;
import com.example.mytu2.tourguide.RefoundActivity;
import com.example.mytu2.tourguide.SingleGroupInfoActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import replacement.webservice.WebServiceServer;

/** The tourist's orders: accept a guide's offer, pay (the payment stand-in answers unpaid), finish, refund, evaluate. */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackingTest {
    /**
     * Guide id shared by every order in the class; serve registers it once, and the evaluation
     * test also uses it in its TG_Issue query.
     */
    private static final int GUIDE = 95301;
    private static WebServiceServer web;
    /**
     * Holds the last tabbed activity a test opened; close() shuts it after each test, and tests
     * that open a second one must close the first themselves.
     */
    private ActivityController<LookingForGuiderListActivity> tabs;

    @BeforeClass
    public static void serve() throws Exception {
        // The guide is created once here, before any test, and is the only guide in its city that
        // the tests rely on.
        web = TestServers.web();
        Guides.guide(web, GUIDE, "戊导游E", "汴城E", "29", "5", "300");
    }

    @After
    public void close() throws Exception {
        // A test that fails before opening the tabs, or never opens them, leaves this null.
        if (tabs != null) {
            Guides.close(tabs);
        }
    }

    /** The tourist's order tab, "all" orders, once its first row shows. */
    private ListView orders(int tourist) throws Exception {
        // orders() reads the login from Guides, so it must be set before the activity is built.
        Guides.login(tourist, "订单游客E", false);
        tabs = Robolectric.buildActivity(LookingForGuiderListActivity.class, new Intent()).setup();
        final ListView home = tabs.get().findViewById(R.id.lv_home_fragment);
        // Waits for the home list's asynchronous load to finish before the page switches, so that
        // load does not land while the order tab is being read.
        Guides.waitUntil("the guides (their prices)", () -> Guides.texts(home, R.id.home_item_name).contains("戊导游E"));
        ((ViewPager) tabs.get().findViewById(R.id.findguider_viewpager)).setCurrentItem(2);
        // Page 2 of the outer pager holds the orders; its nested fragments are created only after
        // the switch, so this polls until the "all" sub-tab has a view.
        Guides.waitUntil("the order tabs", () -> allOrders() != null);
        final ListView list = allOrders().getView().findViewById(R.id.lv_need_oder);
        // The order list fills asynchronously too; callers may read row 0 only after this wait.
        Guides.waitUntil("the orders", () -> !Guides.rows(list).isEmpty());
        return list;
    }

    private MyNeedOrderFragment allOrders() {
        return ordersTab(0);
    }

    /** The order sub-tab of that number (0 all, 1 to confirm, 2 to pay, 3 paid, 4 done) once it shows. */
    private MyNeedOrderFragment ordersTab(int number) {
        // Returns null both while the orders page is not attached and after its view is destroyed,
        // so callers can poll for either state.
        MyNeedOrderBasicFragment basic = Guides.fragment(tabs.get().getSupportFragmentManager(), MyNeedOrderBasicFragment.class);
        if (basic == null || basic.getView() == null) {
            return null;
        }
        // Sub-tabs are told apart by their "comments" argument, not by their position in the
        // fragment list.
        for (android.support.v4.app.Fragment tab : basic.getChildFragmentManager().getFragments()) {
            // A sub-tab whose view has been destroyed by the pager still counts as absent; the
            // to-pay test relies on this to see the tab go away and come back.
            if (tab instanceof MyNeedOrderFragment && tab.getArguments().getInt("comments") == number && tab.getView() != null) {
                return (MyNeedOrderFragment) tab;
            }
        }
        return null;
    }

    private static String status(String ttid) {
        // Reads the status straight from the table. In these tests it is 1 after an offer is
        // accepted, stays 2 for an unfinished paid trip, becomes 3 when a trip is finished and 4
        // once a refund is asked.
        return Guides.ask("SELECT TTStatus FROM TG_TransactionRecord WHERE TTID = " + ttid);
    }

    @Test
    public void acceptsAGuidesOfferThenGoesToPayWhichStaysUnpaid() throws Exception {
        // Tourist 95302 is used only by this test, so the single row read below is this order.
        String tjid = Guides.demand(web, 95302, "看古城E", "汴城E", Guides.days(6), 2);
        String ttid = Guides.order(web, tjid, 95302, GUIDE, "戊导游E", 1, 0);
        final ListView list = orders(95302);
        // With the fifth order argument 1 and the last 0, the row shows as waiting for the
        // tourist's confirmation and as made by the guide.
        View row = Guides.rows(list).get(0);
        assertEquals("待游客确认", ((TextView) row.findViewById(R.id.order_guiderandtour_isconfirm)).getText().toString());
        assertEquals("导游预约游客", ((TextView) row.findViewById(R.id.order_guiderandtour_appointment)).getText().toString());
        // 600.0 is twice the price of 300 given to the guide in serve.
        assertEquals("600.0", ((TextView) row.findViewById(R.id.order_guiderandtour_price)).getText().toString());
        // The row's one button accepts the offer here; the same button later becomes the pay
        // button.
        row.findViewById(R.id.order_guiderandtour_btn).performClick();
        // Acceptance is saved asynchronously, so this polls the re-rendered row instead of
        // asserting at once.
        Guides.waitUntil("the offer is accepted", () -> "待付费".equals(((TextView) Guides.rows(list).get(0)
                .findViewById(R.id.order_guiderandtour_isconfirm)).getText().toString()));
        assertEquals("1", status(ttid));

        TextView pay = Guides.rows(list).get(0).findViewById(R.id.order_guiderandtour_btn);
        assertEquals("去支付", pay.getText().toString());
        pay.performClick();
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be read only once.
        Intent payment = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(PayWaysActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(ttid, payment.getStringExtra("ttid"));
        assertEquals("600.0", payment.getStringExtra("VIPSPRICES"));
        // The payment screen is built from the caught intent because Robolectric does not start it
        // by itself.
        PayWaysActivity ways = Robolectric.buildActivity(PayWaysActivity.class, payment).setup().get();
        ways.findViewById(R.id.payways_wechat).performClick();
        // Only the presence of a toast is checked; the status must still be 1, so the order is not
        // marked paid.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("1", status(ttid));
    }

    @Test
    public void aChosenDestinationKeepsThePriceOfAnOtherCitysGuideToPay() throws Exception {
        // The last argument 1 makes the order start out waiting for payment, with no acceptance
        // step.
        String ttid = Guides.order(web, Guides.demand(web, 95307, "别城E", "汴城E", Guides.days(6), 2), 95307, GUIDE,
                "戊导游E", 0, 1);
        Guides.login(95307, "订单游客E", false);
        tabs = Robolectric.buildActivity(LookingForGuiderListActivity.class, new Intent()).setup();
        final ListView home = tabs.get().findViewById(R.id.lv_home_fragment);
        Guides.waitUntil("the guides", () -> Guides.texts(home, R.id.home_item_name).contains("戊导游E"));
        // Posting a city name on the default EventBus makes the home list switch to a city that
        // has no guides.
        EventBus.getDefault().post("无导游城E");
        // The list is empty now, so the price checked below cannot come from the guide rows shown
        // on the home page.
        Guides.waitUntil("no guide in 无导游城E", () -> Guides.rows(home).isEmpty());
        ((ViewPager) tabs.get().findViewById(R.id.findguider_viewpager)).setCurrentItem(2);
        Guides.waitUntil("the order tabs", () -> allOrders() != null);
        final ListView list = allOrders().getView().findViewById(R.id.lv_need_oder);
        Guides.waitUntil("the order", () -> !Guides.rows(list).isEmpty());
        Guides.rows(list).get(0).findViewById(R.id.order_guiderandtour_btn).performClick();
        Intent payment = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(ttid, payment.getStringExtra("ttid"));
        // The payment intent still carries 600.0 even though no guide of the chosen city is
        // listed.
        assertEquals("600.0", payment.getStringExtra("VIPSPRICES"));
    }

    @Test
    public void theToPayTabHoldsOnlyOrdersToPayAndOpensTheirDetail() throws Exception {
        // One order waits for payment (last argument 1) and one does not (2); only the first may
        // appear in the to-pay sub-tab.
        String toPay = Guides.order(web, Guides.demand(web, 95308, "待付E", "汴城E", Guides.days(8), 2), 95308, GUIDE,
                "戊导游E", 0, 1);
        Guides.order(web, Guides.demand(web, 95308, "已付E", "汴城E", Guides.days(9), 1), 95308, GUIDE, "戊导游E", 0, 2);
        orders(95308);
        // The status pager is found through the parent of the "all" sub-tab.
        final ViewPager statuses = allOrders().getParentFragment().getView().findViewById(R.id.order_need_viewpager);
        statuses.setCurrentItem(2);
        Guides.waitUntil("the to-pay tab", () -> ordersTab(2) != null);
        final ListView list = ordersTab(2).getView().findViewById(R.id.lv_need_oder);
        Guides.waitUntil("the orders to pay", () -> !Guides.rows(list).isEmpty());
        // Every row shown must carry the to-pay label, and there is exactly one row.
        assertEquals(java.util.Arrays.asList("待付费"), Guides.texts(list, R.id.order_guiderandtour_isconfirm));
        // A tap on a row opens the order's detail instead of paying at once.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(SingleGroupInfoActivity.class.getName(), open.getComponent().getClassName());
        SingleGroupInfoActivity detail = Robolectric.buildActivity(SingleGroupInfoActivity.class, open).setup().get();
        assertEquals("600.0", ((TextView) detail.findViewById(R.id.singlegroupinfo_price)).getText().toString());
        TextView pay = detail.findViewById(R.id.appointment_sure);
        assertEquals("去支付", pay.getText().toString());
        pay.performClick();
        // The detail activity starts the payment itself, so the intent is read from its shadow and
        // not from the tabs.
        Intent payment = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayWaysActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(toPay, payment.getStringExtra("ttid"));

        statuses.setCurrentItem(0);
        // Moving back to tab 0 lets the pager destroy tab 2's view; waiting for this makes the
        // next visit build a fresh view.
        Guides.waitUntil("the to-pay tab's view destroyed", () -> ordersTab(2) == null);
        String later = Guides.order(web, Guides.demand(web, 95308, "又付E", "汴城E", Guides.days(12), 1), 95308, GUIDE,
                "戊导游E", 0, 1);
        statuses.setCurrentItem(2);
        Guides.waitUntil("the to-pay tab made again", () -> ordersTab(2) != null);
        final ListView again = ordersTab(2).getView().findViewById(R.id.lv_need_oder);
        // The new order is added while the tab is gone, so two rows prove the remade view loaded
        // the list again.
        Guides.waitUntil("both orders to pay", () -> again.getCount() == 2);
        // Row order is the newer order first, then the older one.
        assertEquals(java.util.Arrays.asList(later, toPay), opened(again));
        // The remade view starts two loads (onViewCreated and onResume): both come back before the server changes.
        Guides.waitUntil("the remade tab's loads", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> java.util.Arrays
                .stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(MyNeedOrderFragment.class.getName() + "$"))));
        // Runs the main-thread callbacks of those finished loads, so their results are applied
        // before the database changes.
        ShadowLooper.idleMainLooper();
        // Marks the first order as no longer to pay, directly in the database.
        web.execute("UPDATE TG_TransactionRecord SET TTStatus = 2 WHERE TTID = ?", Integer.valueOf(toPay));
        // Pausing and resuming triggers the onResume load, which drops the order whose status is
        // no longer to-pay.
        tabs.pause().resume();
        Guides.waitUntil("the one order still to pay", () -> again.getCount() == 1);
        assertEquals(java.util.Arrays.asList(later), opened(again));
    }

    /** The order that a tap on each row of the list (as many as it shows) opens. */
    private java.util.List<String> opened(ListView list) {
        // Each tap's intent is taken right away, so the list lines up with the rows from top to
        // bottom.
        java.util.List<String> ttids = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, 0);
            Intent open = shadowOf(tabs.get()).getNextStartedActivity();
            // The detail intent carries the whole order as a parcelable GuideReserveBean, and its
            // TTID identifies the row.
            ttids.add(((com.example.mytu2.bean.GuideReserveBean) open.getParcelableExtra("GuideReserveBean")).getTTID());
        }
        return ttids;
    }

    @Test
    public void finishesAPaidTripOnlyAfterItsLastDay() throws Exception {
        // A paid order (last argument 2) whose trip began five days ago is the case in which
        // finishing is allowed.
        String past = Guides.order(web, Guides.demand(web, 95303, "已玩E", "汴城E", Guides.days(-5), 2), 95303, GUIDE,
                "戊导游E", 0, 2);
        ListView list = orders(95303);
        TextView finish = Guides.rows(list).get(0).findViewById(R.id.order_guiderandtour_btn);
        assertEquals("完成订单", finish.getText().toString());
        finish.performClick();
        // The finish call is asynchronous, so the database is polled until the status reads 3.
        Guides.waitUntil("the trip is finished", () -> "3".equals(status(past)));

        // This order belongs to another tourist, so it is the only row in the list that
        // orders(95304) shows.
        String coming = Guides.order(web, Guides.demand(web, 95304, "将玩E", "汴城E", Guides.days(5), 2), 95304, GUIDE,
                "戊导游E", 0, 2);
        // orders() overwrites tabs, and close() shuts only the last controller, so the first one
        // is closed here.
        Guides.close(tabs);
        list = orders(95304);
        Guides.rows(list).get(0).findViewById(R.id.order_guiderandtour_btn).performClick();
        // The trip ends in the future, so the app refuses with a toast and sends no update.
        assertEquals("还未到达结束时间，请接待完成后再选择完成订单", ShadowToast.getTextOfLatestToast());
        assertEquals("2", status(coming));
    }

    @Test
    public void asksARefundBeforeTheTripStarts() throws Exception {
        // A paid trip that starts in seven days, so the refund button must be visible.
        String ttid = Guides.order(web, Guides.demand(web, 95305, "退款E", "汴城E", Guides.days(7), 1), 95305, GUIDE,
                "戊导游E", 0, 2);
        ListView list = orders(95305);
        View refund = Guides.rows(list).get(0).findViewById(R.id.order_tourrefound_btn);
        assertEquals(View.VISIBLE, refund.getVisibility());
        refund.performClick();
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(RefoundActivity.class.getName(), open.getComponent().getClassName());
        final RefoundActivity form = Robolectric.buildActivity(RefoundActivity.class, open).setup().get();
        form.findViewById(R.id.refund_pressed).performClick();
        // An empty explanation is refused locally, before any request is sent.
        assertEquals("请填写退款说明", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.refund_content)).setText("行程取消E");
        form.findViewById(R.id.refund_pressed).performClick();
        // With text filled in, the refund is saved asynchronously; status 4 and a
        // TG_TransactionCancel row holding the text show that it went through.
        Guides.waitUntil("the refund is asked", () -> "4".equals(status(ttid)));
        assertEquals("行程取消E", Guides.ask("SELECT CancelInfo FROM TG_TransactionCancel WHERE TTID = " + ttid));
    }

    @Test
    public void evaluatesTheGuideOfAFinishedTrip() throws Exception {
        // An order with status 3 whose trip lies nine days in the past gives the row its evaluate
        // button.
        Guides.order(web, Guides.demand(web, 95306, "评价E", "汴城E", Guides.days(-9), 1), 95306, GUIDE, "戊导游E", 0, 3);
        ListView list = orders(95306);
        TextView evaluate = Guides.rows(list).get(0).findViewById(R.id.order_guiderandtour_btn);
        assertEquals("去评论", evaluate.getText().toString());
        evaluate.performClick();
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(EvaluateGuiderlvServerActivity.class.getName(), open.getComponent().getClassName());
        final EvaluateGuiderlvServerActivity form = Robolectric.buildActivity(EvaluateGuiderlvServerActivity.class, open)
                .setup().get();
        ((TextView) form.findViewById(R.id.evaluateservice_contant)).setText("很专业E");
        form.findViewById(R.id.evaluateservice_evaluate).performClick();
        // The success toast marks the moment the save has finished, so the database read comes
        // after it.
        Guides.waitUntil("the evaluation is saved", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("很专业E", Guides.ask("SELECT IInfo FROM TG_Issue WHERE TGID = " + GUIDE + " AND TID = 95306"));
    }
}
