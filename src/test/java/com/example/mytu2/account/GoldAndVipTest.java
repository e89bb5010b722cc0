/*
 * Checks the gold-coin and VIP screens reached from the settings tab, seeding TouristBaseInfo,
 * GoldCoin_Record and PayVip_Rule and then following each tap's started intent into the next
 * screen. Purchase paths are followed to PayWaysActivity; where a test taps pay, payFails expects
 * a toast with the screen left open, and the balance or VIP columns are then checked as unchanged.
 * Prices come from PayVip_Rule; one test removes a rule and puts it back in a finally block, so
 * the other tests still see the month card at 29.
 */
package com.example.mytu2.account;

import static com.example.mytu2.account.Account.next;
import static com.example.mytu2.account.Account.target;
import static com.example.mytu2.account.Account.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.ChargeForGoldActivity;
import com.example.mytu2.SettingPage.ExpensesFrament;
import com.example.mytu2.SettingPage.IncomeAndExpensesActivity;
import com.example.mytu2.SettingPage.IncomeFragment;
import com.example.mytu2.SettingPage.PayWaysActivity;
import com.example.mytu2.SettingPage.SettingActivity;
import com.example.mytu2.SettingPage.VIPDetailActivity;
import com.example.mytu2.SettingPage.VIPDetailActivitySure;
import com.example.mytu2.SettingPage.XufeiDetailActivity;
import com.example.mytu2.TestServers;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Gold balance with income and expenses, top-up, buying and renewing VIP; the payment stand-in stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GoldAndVipTest {
    /**
     * Calls TestServers.web() before the first test, as the other account tests do.
     */
    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
    }

    /** Taps pay on the payment screen that the intent opens: nothing is paid. */
    private static void payFails(Intent pay) throws Exception {
        // Built from the purchase screen's intent, so the price and type extras reach the payment
        // screen.
        PayWaysActivity p = Robolectric.buildActivity(PayWaysActivity.class, pay).setup().get();
        // Taps the payways_wechat option; the expected toast says the app is missing, and the
        // screen must stay open.
        p.findViewById(R.id.payways_wechat).performClick();
        Account.toast("未安装微信，支付未完成");
        assertFalse(p.isFinishing());
    }

    /**
     * The income and expenses fragments are both searched for the same list id, each in its own
     * view.
     */
    private static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.lv_income_fragment);
    }

    @Test
    public void goldPageSplitsIncomeFromExpensesAndTopUpStaysUnpaid() throws Exception {
        Account.tourist(84011, "13844000011", "pw84011", "金币");
        TestServers.web().execute("UPDATE TouristBaseInfo SET GoldCoinNum = 30 WHERE TID = 84011");
        // OperateType 1 makes the check-in of 10 an income and 0 makes the exchange of 5 an
        // expense, so each list should hold one row; the balance of 30 is set separately, not
        // summed from them.
        TestServers.web().execute("INSERT INTO GoldCoin_Record (TID, RecordType, CoinType, CoinDescribe, CoinNum, OperateType)"
                + " VALUES (84011, 'QD', '签到', '每日签到', 10, 1), (84011, 'DH', '兑换', '兑换礼品', 5, 0)");
        Account.login(84011, "金币", "13844000011");
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent[] gold = new Intent[1];
        // The tap is repeated on every poll until one starts an activity, since a tap made before
        // the tab has read the user may start nothing.
        until(() -> {
            s.findViewById(R.id.use_setting_gold).performClick();
            gold[0] = shadowOf(s).getNextStartedActivity();
            return gold[0] != null;
        });
        assertEquals(IncomeAndExpensesActivity.class.getName(), target(gold[0]));
        // The balance travels as the string "30" and is shown in the page header.
        assertEquals("30", gold[0].getStringExtra("numberOfGolds"));

        IncomeAndExpensesActivity page = Robolectric.buildActivity(IncomeAndExpensesActivity.class, gold[0]).setup().get();
        assertEquals("金币余额：30", ((TextView) page.findViewById(R.id.tabs_info)).getText().toString());
        Fragment income = null;
        Fragment expenses = null;
        // Finds the two fragments by type; the copies in and out below exist because the lambda
        // can only capture effectively final locals.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof IncomeFragment) {
                income = f;
            } else if (f instanceof ExpensesFrament) {
                expenses = f;
            }
        }
        Fragment in = income;
        Fragment out = expenses;
        // A list's adapter is set only once its records load, so both are polled before counting.
        until(() -> list(in).getAdapter() != null && list(out).getAdapter() != null);
        assertEquals(1, list(in).getAdapter().getCount());
        // Inflates row 0 of the income list to check that it is the check-in record.
        TextView type = list(in).getAdapter().getView(0, null, list(in)).findViewById(R.id.qiandao_charge_income);
        assertEquals("签到", type.getText().toString());
        assertEquals(1, list(out).getAdapter().getCount());

        page.findViewById(R.id.tabs_action).performClick();
        Intent charge = next(page);
        assertEquals(ChargeForGoldActivity.class.getName(), target(charge));
        ChargeForGoldActivity c = Robolectric.buildActivity(ChargeForGoldActivity.class, charge).setup().get();
        // charge6 leads to a pay intent with the price as the string "6" and the Corn extra set to
        // "corn".
        c.findViewById(R.id.charge6).performClick();
        Intent pay = next(c);
        assertEquals("6", pay.getStringExtra("VIPSPRICES"));
        assertEquals("corn", pay.getStringExtra("Corn"));
        payFails(pay);
        // The balance must still be 30 after the failed payment.
        assertEquals(1, Account.rows("TouristBaseInfo", "GoldCoinNum = GoldCoinNum WHERE TID = 84011 AND GoldCoinNum = 30"));
    }

    /** Taps the settings tab's VIP row once the user's level (and VIP state) has been read. */
    private static Intent vipRow() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView level = s.findViewById(R.id.grade_user);
        // The "Lv." prefix shows the tab has read the user, including the VIP state; in these
        // tests a non-VIP's row opens VIPDetailActivity and a VIP's opens VIPDetailActivitySure.
        until(() -> level.getText().toString().startsWith("Lv."));
        s.findViewById(R.id.vip_huiyuan).performClick();
        return next(s);
    }

    @Test
    public void buyingVipStaysUnpaid() throws Exception {
        Account.tourist(84012, "13844000012", "pw84012", "会员");
        Account.login(84012, "会员", "13844000012");
        Intent open = vipRow();
        assertEquals(VIPDetailActivity.class.getName(), target(open));
        VIPDetailActivity vip = Robolectric.buildActivity(VIPDetailActivity.class, open).setup().get();
        assertEquals("会员", ((TextView) vip.findViewById(R.id.user_nickname)).getText().toString());
        TextView month = vip.findViewById(R.id.year_ofvip_tv);
        // Prices arrive from PayVip_Rule in the background; the test waits for 29 in
        // year_ofvip_tv, then expects 199 in month_ofvip_tv.
        until(() -> "29".equals(month.getText().toString()));
        assertEquals("199", ((TextView) vip.findViewById(R.id.month_ofvip_tv)).getText().toString());
        // The 29 button must lead to the payment screen as the month card at 29.
        vip.findViewById(R.id.btn_kaitonghuiyuan29).performClick();
        Intent pay = next(vip);
        assertEquals(PayWaysActivity.class.getName(), target(pay));
        assertEquals("月卡", pay.getStringExtra("vipType"));
        // Read with getCharSequenceExtra, which returns the value whether it was put as a String
        // or as another CharSequence such as a view's text.
        assertEquals("29", pay.getCharSequenceExtra("VIPSPRICES").toString());
        payFails(pay);
        // After the failed payment the user is still not a VIP and has no deadline.
        assertEquals(1, Account.rows("TouristBaseInfo", "IsVip = IsVip WHERE TID = 84012 AND IsVip = 0 AND Deadline IS NULL"));
    }

    /** With one card rule only, the buy and renew screens leave their prices alone and their loads end without a failure. */
    @Test
    public void oneCardRuleLeavesThePricesAlone() throws Exception {
        final List<String> failed = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on background threads end up in this handler and are collected instead
        // of being lost; the previous handler is kept for the finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed.add(e + " " + Arrays.toString(e.getStackTrace())));
        // Rule 2 is the month card rule that the finally block puts back, leaving a single rule.
        TestServers.web().execute("DELETE FROM PayVip_Rule WHERE RuleID = 2");
        try {
            Account.tourist(84014, "13844000014", "pw84014", "单卡");
            Account.login(84014, "单卡", "13844000014");
            // Both screens are built directly; the renew screen gets a deadline extra in the same
            // form the display uses.
            VIPDetailActivity vip = Robolectric.buildActivity(VIPDetailActivity.class, new Intent()).setup().get();
            XufeiDetailActivity renew = Robolectric.buildActivity(XufeiDetailActivity.class,
                    new Intent().putExtra("deadLine", "2027/1/31 0:00:00")).setup().get();
            // With the prices left empty there is no view change to wait for, so the test gives
            // the loads a fixed second to run.
            final long loaded = System.currentTimeMillis() + 1000;
            until(() -> System.currentTimeMillis() > loaded);
            assertEquals("", ((TextView) vip.findViewById(R.id.year_ofvip_tv)).getText().toString());
            assertEquals("", ((TextView) renew.findViewById(R.id.year_vip)).getText().toString());
            // The message lists every collected failure, but only those naming one of the two
            // screens fail the test.
            assertTrue(failed.toString(), failed.stream().noneMatch(f -> f.contains("VIPDetailActivity") || f.contains("XufeiDetailActivity")));
        } finally {
            // Restores rule 2 with the month card at 29 and then the original handler, even when
            // an assert failed.
            TestServers.web().execute("INSERT INTO PayVip_Rule (RuleID, VipType, Price, Days) VALUES (2, '月卡', '29', 30)");
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void renewingVipOffersTheYearCard() throws Exception {
        Account.tourist(84013, "13844000013", "pw84013", "续费");
        // A VIP deadline of 2027-01-31 must appear on the VIP-sure page as "2027/1/31" followed by
        // the expiry text.
        TestServers.web().execute("UPDATE TouristBaseInfo SET IsVip = 1, Deadline = '2027-01-31', VipType = '月卡' WHERE TID = 84013");
        Account.login(84013, "续费", "13844000013");
        Intent open = vipRow();
        assertEquals(VIPDetailActivitySure.class.getName(), target(open));
        VIPDetailActivitySure sure = Robolectric.buildActivity(VIPDetailActivitySure.class, open).setup().get();
        assertEquals("2027/1/31到期", ((TextView) sure.findViewById(R.id.vip_stoptime_sure)).getText().toString());
        sure.findViewById(R.id.sure_to_xufei).performClick();
        Intent renew = next(sure);
        assertEquals(XufeiDetailActivity.class.getName(), target(renew));
        XufeiDetailActivity x = Robolectric.buildActivity(XufeiDetailActivity.class, renew).setup().get();
        TextView year = x.findViewById(R.id.year_vip);
        // The renew screen's prices also load in the background; 199 in year_vip shows they
        // arrived.
        until(() -> "199".equals(year.getText().toString()));
        // This renew button must lead to the year card at 199.
        x.findViewById(R.id.btn_xufeihuiyuan118).performClick();
        Intent pay = next(x);
        assertEquals("年卡", pay.getStringExtra("vipType"));
        assertEquals("199", pay.getCharSequenceExtra("VIPSPRICES").toString());
    }
}
