/*
 * Tests how pushed messages reach the user. push() builds a custom message intent as the push SDK
 * would and sends it to each manifest receiver that matches it. The app then stores the message in
 * the local message table, where read() reports its NRead flag, and posts a notification that
 * notified() waits for. Sending a notification's content intent marks the message read and opens
 * the screen for its type, or fast login when nobody is logged in. message() writes rows straight
 * into the table for the message centre tests, which tap list rows through tap().
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import cn.jpush.android.api.JPushInterface;
import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.MyActivity;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.FastLoginActivity;
import com.example.mytu2.TestServers;
import com.example.mytu2.bean.MessageBDBean;
import com.example.mytu2.qustion.PutAnswerActivity;
import com.example.mytu2.qustion.QustionBean;
import com.example.mytu2.tools.DBtools;
import com.example.mytu2.tourguide.MyMessageActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Messages pushed through the push SDK's broadcast are stored and notified; the notification and the message centre open what they concern. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    /**
     * Built only by the message centre tests, so close() skips teardown when it is null.
     */
    private ActivityController<MyActivity> centre;

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
        // Question 71901 and group 71902 both belong to tourist 71900, whom the tests log in as.
        // The message ids below reuse these ids so the opened screens can load them.
        TestServers.web().execute("INSERT INTO QA_Info (ID, TID, QAType, QAContent) VALUES (71901, 71900, 'Q', '七九问题')");
        TestServers.web().execute("INSERT INTO [Group] (GroupID, GroupName, GroupKey, TID, HXGroupID) VALUES (71902, '七九群', '71902', 71900, 'hx71902')");
        TestServers.web().execute("INSERT INTO GroupStaff (TID, GroupID, StaffName, IsDel) VALUES (71900, 71902, '七九', 0)");
    }

    /**
     * A device runs one application per process; Robolectric makes one per test, while the in-app broadcast manager
     * keeps the receivers of the earlier ones: each test starts with its own application's receiver only.
     */
    @Before
    public void oneApplication() {
        // Clearing the cached singleton makes the next LocalBroadcastManager call create a fresh
        // instance, so only the receiver registered on the next line is listening.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        app().registerMessageReceiver();
    }

    @After
    public void close() {
        if (centre != null) {
            centre.pause().stop().destroy();
        }
    }

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * A custom message as the push SDK broadcasts it: the app's package as category, the message as JSON under its
     * EXTRA_MESSAGE; delivered to the receivers whose filters match it as Android matches them (categories included).
     */
    private static void push(String type, String id, String content) {
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app().getPackageName()).putExtra(
                JPushInterface.EXTRA_MESSAGE, "{\"NType\":\"" + type + "\",\"NID\":\"" + id + "\",\"NContent\":\"" + content + "\"}");
        // The package manager is queried with the category set, and each matching receiver is sent
        // its own copy by class name. This delivers only to receivers whose manifest filter
        // accepts this action and category.
        for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(push, 0)) {
            app().sendBroadcast(new Intent(push).setClassName(app(), receiver.activityInfo.name));
        }
    }

    private static String read(String id) {
        Cursor c = new DBtools().quarydate(app(), "select NRead from message where NID = '" + id + "'");
        // Returns null when no message row has that NID, and otherwise the stored flag: "0" for
        // unread and "1" for read in these tests.
        String read = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return read;
    }

    private static Notification notified() throws Exception {
        final NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The condition is exact: once two notifications are posted, it never holds.
        Home.until(() -> shadowOf(manager).getAllNotifications().size() == 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void aPushIsStoredNotifiedAndItsNotificationOpensTheMessages() throws Exception {
        Home.login(71900, "七九", "13900071900");
        push("导游", "71911", "有游客预约了你");
        Notification notification = notified();
        // The message is stored as unread before its notification is opened.
        assertEquals("0", read("71911"));

        notification.contentIntent.send();
        // Opening the notification flips NRead from 0 to 1. The flag is polled because the
        // intent's work need not be finished when send() returns.
        Home.until(() -> "1".equals(read("71911")));
        // The screen is started from the application context rather than an activity, so its
        // intent is read from the application's shadow.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), Home.target(next));
    }

    @Test
    public void questionAndGroupNoticeNotificationsOpenTheQuestionAndTheGroupChat() throws Exception {
        Home.login(71900, "七九", "13900071900");
        push("问答", "71901", "有人回答了你的问题");
        notified().contentIntent.send();
        Home.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(app()).getNextStartedActivity();
        assertEquals(PutAnswerActivity.class.getName(), Home.target(answer));
        // The bean carries the content of QA_Info row 71901, which shows the question was loaded
        // for the NID given in the push.
        assertEquals("七九问题", answer.<QustionBean>getParcelableExtra("qustionBean").getQAContent());

        push("群公告", "71902", "明早八点集合");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Home.until(() -> shadowOf(manager).getAllNotifications().size() == 2);
        // getNotification looks a notification up by the id it was posted under; the group notice
        // is expected under id 2.
        shadowOf(manager).getNotification(2).contentIntent.send();
        Home.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChatWindow.class.getName(), Home.target(chat));
        assertEquals(71902, chat.getIntExtra("GROUPID", 0));
    }

    @Test
    public void aNotificationAsksALoggedOutUserToLogIn() throws Exception {
        // No one is logged in here, so opening the notification must send the user to fast login
        // and leave the message unread.
        push("导游", "71912", "有游客预约了你");
        notified().contentIntent.send();
        Home.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(FastLoginActivity.class.getName(), Home.target(shadowOf(app()).getNextStartedActivity()));
        assertEquals("0", read("71912"));
    }

    private static MessageBDBean message(String type, String id) {
        MessageBDBean message = new MessageBDBean();
        message.setNType(type);
        message.setNID(id);
        message.setNContent(type + id);
        // NRead starts as "0", so the tests can watch a tap turn it to "1".
        message.setNTime("2026-01-01 08:00:00");
        message.setNRead("0");
        // Saving through the app's own helper puts the row where both the centre and read() look
        // for it.
        app().getSaveData().saveDateToMessage(app(), "message", message);
        return message;
    }

    /** Taps the message at the position of the list (newest first). */
    private static Intent tap(MyActivity centre, int position) throws Exception {
        RecyclerView list = centre.findViewById(R.id.my_list);
        // Lays out the list so that the view holder at the position exists before it is clicked.
        Home.layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_message_all).performClick();
        Home.until(() -> shadowOf(centre).peekNextStartedActivity() != null);
        return shadowOf(centre).getNextStartedActivity();
    }

    @Test
    public void theMessageCentreListsMessagesAndOpensTheQuestion() throws Exception {
        message("导游", "71921");
        message("问答", "71901");
        centre = Robolectric.buildActivity(MyActivity.class).setup();
        RecyclerView list = centre.get().findViewById(R.id.my_list);
        // Both saved messages are listed. Position 0 is the question, which was saved last, and
        // position 1 is the guide message.
        assertEquals(2, list.getAdapter().getItemCount());

        Intent intent = tap(centre.get(), 0);
        assertEquals(PutAnswerActivity.class.getName(), Home.target(intent));
        QustionBean question = intent.getParcelableExtra("qustionBean");
        assertNotNull(question);
        assertEquals("七九问题", question.getQAContent());
        assertEquals("1", read("71901"));
        // Opening one message leaves the other unread until that one is tapped too.
        assertEquals("0", read("71921"));
        assertEquals(MyMessageActivity.class.getName(), Home.target(tap(centre.get(), 1)));
        assertEquals("1", read("71921"));
    }

    @Test
    public void aGroupNoticeOpensTheGroupChat() throws Exception {
        Home.login(71900, "七九", "13900071900");
        message("群公告", "71902");
        centre = Robolectric.buildActivity(MyActivity.class).setup();
        Intent intent = tap(centre.get(), 0);
        assertEquals(ChatWindow.class.getName(), Home.target(intent));
        assertEquals(71902, intent.getIntExtra("GROUPID", 0));
        // Both ids come from the seeded Group row: GroupID 71902 and HXGroupID hx71902.
        assertEquals("hx71902", intent.getStringExtra("HXGROUPID"));
    }
}
