/*
 * Drives the tourist's tab screen through one unread message from the guide service. The class
 * seeds a single TG_Message row with Status 0 and logs in user 95401. The test waits for the
 * unread mark, opens the message screen from the intent Robolectric recorded, and checks that the
 * message is listed and turned to Status 1 in the database. Tapping the message returns result
 * code 666, which the test hands back to the tab screen itself. The test then checks that the
 * pager moved and that the mark clears after the screen resumes.
 */
package com.example.mytu2.guides;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import com.example.mytu2.tourguide.LookingForGuiderListActivity;
import com.example.mytu2.tourguide.MyMessageActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import replacement.webservice.WebServiceServer;

/** Guide-service messages: the unread mark, reading them marks them read, a tap opens the orders. */
@RunWith(RobolectricTestRunner.class)
public class GuideMessagesTest {
    private static WebServiceServer web;

    @BeforeClass
    public static void serve() throws Exception {
        web = TestServers.web();
        web.execute("INSERT INTO TG_Message (TID, MInfo, Status) VALUES (95401, '导游已确认您的订单E', 0)");
    }

    @Test
    public void anUnreadMessageIsMarkedThenReadAndOpensTheOrders() throws Exception {
        // false logs the user in as a tourist rather than a guide.
        Guides.login(95401, "收消息的E", false);
        final ActivityController<LookingForGuiderListActivity> tabs = Robolectric.buildActivity(
                LookingForGuiderListActivity.class, new Intent()).setup();
        final View unread = tabs.get().findViewById(R.id.iv_have_message);
        // The mark is set by a background load, so this polls the main looper instead of checking
        // once.
        Guides.waitUntil("the unread mark", () -> unread.getVisibility() == View.VISIBLE);

        tabs.get().findViewById(R.id.message_guider_my).performClick();
        // Robolectric only records the started intent, so the test builds the message screen
        // itself from that same intent.
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), open.getComponent().getClassName());
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, open).setup().get();
        final ListView list = messages.findViewById(R.id.my_message_lv);
        Guides.waitUntil("the message", () -> Guides.texts(list, R.id.message_content).contains("导游已确认您的订单E"));
        Guides.waitUntil("the message is read", () -> "1".equals(Guides.ask("SELECT Status FROM TG_Message WHERE TID = 95401")));

        // Position 0 is the only seeded message; a null view is enough for the click listener
        // here.
        list.performItemClick(null, 0, 0);
        assertEquals(666, shadowOf(messages).getResultCode());
        // The result is not routed between separately built activities, so it is handed over with
        // the intent the tab screen started.
        shadowOf(tabs.get()).receiveResult(open, 666, shadowOf(messages).getResultIntent());
        assertEquals(2, ((ViewPager) tabs.get().findViewById(R.id.findguider_viewpager)).getCurrentItem());
        // The mark is only expected to clear after the screen passes through pause and resume.
        tabs.pause().resume();
        Guides.waitUntil("no unread mark", () -> unread.getVisibility() == View.GONE);
        Guides.close(tabs);
    }
}
