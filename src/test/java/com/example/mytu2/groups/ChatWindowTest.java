/*
 * Opens ChatWindow with the intent that the group list would build, after seeding tourists,
 * groups, members, positions and chat groups through the Groups helpers, and checks what the
 * window shows or starts: chat lines, member markers, gathering points, tracks and routes, the
 * range alarm and the scenic-area jump. Each test logs in one user, turns the GPS on or off, opens
 * the window and then feeds a position, and waits with until because the window fills itself in
 * over time. Each window opened is kept so After can tear it down. Internal state is read by
 * reflection from fields such as markerspic, staffid, jihemarker, routeOverlay and traline.
 */
package com.example.mytu2.groups;

import static com.example.mytu2.groups.Groups.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TimePicker;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.R;
import com.example.mytu2.SpotBDActivity;
import com.example.mytu2.WebService.LocalDB;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The group's chat map (ChatWindow), opened as GroupOverView opens it: messages, positions, gatherings, the alarm, the area. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest {
    /**
     * JUnit makes a new instance for each test, so this list holds only the windows of the current
     * test.
     */
    private final List<ActivityController<ChatWindow>> opened = new ArrayList<ActivityController<ChatWindow>>();

    @BeforeClass
    public static void serve() throws Exception {
        // Starts the shared test web service once for the class; every test's seeded rows go to
        // it.
        Groups.web();
    }

    /** Stops the chat window's polling threads. */
    @After
    public void close() {
        // Each controller is driven through pause, stop and destroy in lifecycle order; a window
        // left running would keep working into later tests that share the same server and local
        // database.
        for (ActivityController<ChatWindow> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private ChatWindow open(Intent intent) {
        // setup runs the window through creation, start and resume, so its views and background
        // work exist when the controller is returned.
        ActivityController<ChatWindow> controller = Robolectric.buildActivity(ChatWindow.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static List<String> lines(ChatWindow chat) {
        List<String> lines = new ArrayList<String>();
        // Takes the first ListView under the container; while the window has none yet, or no
        // adapter, the result is an empty list, so until keeps polling instead of failing.
        ListView list = Groups.find(chat.findViewById(R.id.container), ListView.class);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Items are compared by their string form, such as "name: text".
            lines.add(String.valueOf(adapter.getItem(i)));
        }
        return lines;
    }

    private static Map<String, Marker> members(ChatWindow chat) {
        // markerspic maps a member's id, as a string, to that member's marker; since the field's
        // map object itself is returned, each call sees the markers added so far.
        return ReflectionHelpers.getField(chat, "markerspic");
    }

    /** The group's messages show under the senders' names in the group. */
    @Test
    public void chatsInTheGroup() throws Exception {
        Groups.tourist(73050, "13900073050", "队员");
        Groups.tourist(73051, "13900073051", "队长");
        String chatId = Groups.chatGroup(73051, "73050");
        // The message is sent to the chat group before the window opens, so it is already in the
        // group when the window loads.
        EMMessage hello = EMMessage.createTxtSendMessage("出发了", chatId);
        hello.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(hello);
        Groups.group(73501, "聊天七三", "k73501", 73051, chatId, 0);
        // The staff rows give each member a name inside the group, and the expected line uses the
        // owner's group name rather than his tourist nickname.
        Groups.staff(73051, 73501, "队长大人", 1, 0);
        Groups.staff(73050, 73501, "小队员", 0, 0);
        Groups.logIn(73050, "13900073050", "队员");

        ChatWindow chat = open(Groups.chat(73501, "聊天七三", 73051, 2, chatId));
        // Expected form: the sender's group name, a colon and a space, then the text.
        until("the owner's message under his name in the group", () -> lines(chat).contains("队长大人: 出发了"));
    }

    /** Members who share their position are drawn on the map by their group name; a tap offers to call one. */
    @Test
    public void showsMembersOnTheMapAndCallsOne() throws Exception {
        Groups.tourist(73052, "13900073052", "游客甲");
        Groups.tourist(73053, "13900073053", "导游");
        Groups.group(73601, "地图七三", "k73601", 73053, "hx73601", 0);
        Groups.staff(73053, 73601, "王导", 1, 0);
        Groups.staff(73052, 73601, "甲", 0, 0);
        // Only the owner's position is seeded on the server; the logged-in member has none until
        // he gets a position of his own.
        Groups.position(73053, 117.2001, 39.1001);
        Groups.logIn(73052, "13900073052", "游客甲");
        Groups.gps(true);

        ChatWindow chat = open(Groups.chat(73601, "地图七三", 73053, 2, "hx73601"));
        Groups.fix(117.2002, 39.1002);
        until("the owner's marker", () -> members(chat).get("73053") != null);
        Marker owner = members(chat).get("73053");
        // The title joins the owner's group name and phone with a comma; the phone half is what
        // the call button dials below.
        assertEquals("王导,13900073053", owner.getTitle());

        MapView map = chat.findViewById(R.id.chat_bmapView);
        // A marker cannot be tapped on the map in a unit test, so the map's own click listener is
        // read by reflection and called with the owner's marker.
        BaiduMap.OnMarkerClickListener taps = ReflectionHelpers.getField(map.getMap(), "onMarkerClickListener");
        taps.onMarkerClick(owner);
        // The call button is part of the view that the tap adds to the map, so it is looked up
        // under the map view and not the window.
        View call = map.findViewById(R.id.showfriendphone_phone);
        assertNotNull(call);
        call.performClick();
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer; the number comes from the phone half of the
        // marker's title.
        assertEquals("tel:13900073053", dial.getData().toString());
    }

    /** The owner long-presses the map and picks a time; a member then sees the point and gets a walking route. */
    @Test
    public void ownerSetsAGatheringThatMembersWalkTo() throws Exception {
        Groups.tourist(73054, "13900073054", "团长");
        Groups.tourist(73055, "13900073055", "团员");
        Groups.group(73701, "集合七三", "k73701", 73054, "hx73701", 0);
        Groups.staff(73054, 73701, "团长", 1, 0);
        Groups.staff(73055, 73701, "团员", 0, 0);
        Groups.logIn(73054, "13900073054", "团长");
        Groups.gps(true);

        ChatWindow owner = open(Groups.chat(73701, "集合七三", 73054, 2, "hx73701"));
        Groups.fix(117.3001, 39.2001);
        // The gathering button is pressed only after the window has loaded staffid, the logged-in
        // user's membership.
        until("my staff id", () -> ReflectionHelpers.getField(owner, "staffid") != null);
        owner.findViewById(R.id.chat_jihe).performClick();
        // Pressing the button asks, by a toast, for a long press on the map.
        assertEquals(owner.getString(R.string.qingzwmncadt), ShadowToast.getTextOfLatestToast());
        MapView map = owner.findViewById(R.id.chat_bmapView);
        long down = SystemClock.uptimeMillis();
        // A long press is simulated: DOWN, then the main looper idles for one second, longer than
        // a long press needs, then UP at the same point with the same down time.
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        // The long press opens the time dialog, taken here as the latest dialog shown.
        Dialog time = ShadowDialog.getLatestDialog();
        TimePicker picker = time.getWindow().findViewById(R.id.jihe_timepicker);
        Calendar at = Calendar.getInstance();
        // The gathering is set 20 minutes ahead.
        at.add(Calendar.MINUTE, 20);
        if (at.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            // the app's gathering is on today's date: 23:59 then
            at.add(Calendar.MINUTE, -at.get(Calendar.HOUR_OF_DAY) * 60 - at.get(Calendar.MINUTE) - 1);
        }
        picker.setHour(at.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(at.get(Calendar.MINUTE));
        time.getWindow().findViewById(R.id.jihe_yes).performClick();
        String stored = owner.getString(R.string.charuchenggong);
        // The charuchenggong toast means the gathering row has been written.
        until("the gathering is stored", () -> stored.equals(ShadowToast.getTextOfLatestToast()));
        // RecordInfo holds the fixed prefix and the chosen time as two-digit hour and minute; the
        // row is the group's one with ChatType 4.
        assertEquals(String.format("集合 集合时间为：%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)),
                Groups.query("SELECT RecordInfo FROM GroupChatRecord WHERE ChatType = 4 AND GroupID = 73701"));

        // The member logs in and opens a second window on the same group while the owner's window
        // is still open.
        Groups.logIn(73055, "13900073055", "团员");
        ChatWindow member = open(Groups.chat(73701, "集合七三", 73054, 2, "hx73701"));
        Groups.fix(117.3101, 39.2101);
        View route = member.findViewById(R.id.people_collectionroute);
        // The route button stays hidden until the member's window has loaded the gathering point.
        assertEquals(View.GONE, route.getVisibility());
        until("the gathering point", () -> route.getVisibility() == View.VISIBLE);
        assertNotNull(ReflectionHelpers.getField(member, "jihemarker"));
        route.performClick();
        // routeOverlay is set once the walking route to the point is drawn.
        until("the walking route", () -> ReflectionHelpers.getField(member, "routeOverlay") != null);
    }

    /** The owner confirms a gathering at the time that the picker shows when it opens. */
    @Test
    public void ownerSetsAGatheringAtThePickersOwnTime() throws Exception {
        Groups.tourist(73062, "13900073062", "急领队");
        Groups.group(73703, "即刻七三", "k73703", 73062, "hx73703", 0);
        Groups.staff(73062, 73703, "急领队", 1, 0);
        Groups.logIn(73062, "13900073062", "急领队");
        Groups.gps(true);

        ChatWindow owner = open(Groups.chat(73703, "即刻七三", 73062, 1, "hx73703"));
        Groups.fix(117.3201, 39.2201);
        until("my staff id", () -> ReflectionHelpers.getField(owner, "staffid") != null);
        owner.findViewById(R.id.chat_jihe).performClick();
        MapView map = owner.findViewById(R.id.chat_bmapView);
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        Dialog time = ShadowDialog.getLatestDialog();
        TimePicker picker = time.getWindow().findViewById(R.id.jihe_timepicker);
        // The expected record is taken from whatever hour and minute the picker shows on opening,
        // before anything is changed.
        String shown = String.format("集合 集合时间为：%02d:%02d", picker.getHour(), picker.getMinute());
        time.getWindow().findViewById(R.id.jihe_yes).performClick();
        String stored = owner.getString(R.string.charuchenggong);
        until("the gathering is stored", () -> stored.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shown, Groups.query("SELECT RecordInfo FROM GroupChatRecord WHERE ChatType = 4 AND GroupID = 73703"));
    }

    /**
     * A member follows the leader: the owner's track of the last half hour (said to be too short
     * while it has two points) and a walking route to him, from the positions that his chat map uploaded.
     */
    @Test
    public void followsTheLeader() throws Exception {
        Groups.tourist(73056, "13900073056", "领头");
        Groups.tourist(73057, "13900073057", "跟随");
        Groups.group(73702, "跟随七三", "k73702", 73056, "hx73702", 0);
        Groups.staff(73056, 73702, "领头", 1, 0);
        Groups.staff(73057, 73702, "跟随", 0, 0);
        Groups.logIn(73057, "13900073057", "跟随");
        Groups.gps(true);

        ChatWindow chat = open(Groups.chat(73702, "跟随七三", 73056, 2, "hx73702"));
        Groups.fix(117.41, 39.31);
        // Inserts the leader's points 3, 2 and 1 minutes ago at longitudes 117.403, 117.402 and
        // 117.401; when minute is 1 only the first two exist, so the track button must report too
        // short a track before the third goes in.
        for (int minute = 3; minute > 0; minute--) {
            if (minute == 1) {
                View track = chat.findViewById(R.id.people_maintrack);
                track.performClick();
                until("too short a track", () -> "数据不符合要求".equals(ShadowToast.getTextOfLatestToast()));
                // The track button is pressed again before the third point is inserted.
                track.performClick();
            }
            // DATEADD on the server's own clock keeps each point within the last half hour,
            // whatever the test machine's time.
            Groups.web().execute("INSERT INTO TouristHistoryInfo (TID, OrientationTime, Longitude, Latitude, Elevation)"
                    + " VALUES (73056, DATEADD(MINUTE, ?, CURRENT_TIMESTAMP), ?, 39.3, 10)", -minute, 117.4 + minute / 1000.0);
        }
        chat.findViewById(R.id.people_maintrack).performClick();
        // traline is set once the three-point track is drawn.
        until("the owner's track", () -> ReflectionHelpers.getField(chat, "traline") != null);
        chat.findViewById(R.id.people_findmain).performClick();
        until("the route to the owner", () -> ReflectionHelpers.getField(chat, "routeOverlay") != null);
    }

    /** Opened with the GPS off, the chat asks for it; once it is on, I am on the map and members answer a tap. */
    @Test
    public void locatesOnceTheGpsIsTurnedOn() throws Exception {
        Groups.tourist(73063, "13900073063", "晚定位");
        Groups.group(73602, "晚开七三", "k73602", 73063, "hx73602", 0);
        Groups.staff(73063, 73602, "晚定位", 1, 0);
        Groups.logIn(73063, "13900073063", "晚定位");
        Groups.gps(false);

        ChatWindow chat = open(Groups.chat(73602, "晚开七三", 73063, 1, "hx73602"));
        // With the GPS off the window starts the location settings screen for a result.
        Intent settings = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        Groups.gps(true);
        // The GPS is turned on first and the settings screen then returns RESULT_CANCELED, so the
        // test depends on the GPS state after returning and not on the result code.
        shadowOf(chat).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Groups.fix(117.61, 39.51);
        // 15 s instead of the default wait, as locating starts only after the return from
        // settings.
        until("me on the map", 15000, () -> members(chat).get("73063") != null);
        MapView map = chat.findViewById(R.id.chat_bmapView);
        // The map's marker click listener is set, so members answer a tap.
        assertNotNull(ReflectionHelpers.getField(map.getMap(), "onMarkerClickListener"));
    }

    /** With the alarm on at 50 m, the owner is told which members are farther away. */
    @Test
    public void alarmsTheOwnerAboutMembersOutOfRange() throws Exception {
        Groups.tourist(73058, "13900073058", "带队");
        Groups.tourist(73059, "13900073059", "远行");
        Groups.group(73801, "范围七三", "k73801", 73058, "hx73801", 0);
        Groups.staff(73058, 73801, "带队", 1, 0);
        Groups.staff(73059, 73801, "远行者", 0, 0);
        // The member is seeded 0.002 degrees of latitude north of the owner's coming position,
        // 39.402 against 39.4, about 222 m, well beyond the 50 m range.
        Groups.position(73059, 117.5, 39.402);
        LocalDB db = new LocalDB(Groups.app());
        db.open();
        // The range row for group 73801 goes into the local database before the window opens, with
        // 50 as the distance.
        db.insertFanweitext("73801", "50", "1");
        db.close();
        Groups.logIn(73058, "13900073058", "带队");
        Groups.gps(true);

        ChatWindow chat = open(Groups.chat(73801, "范围七三", 73058, 2, "hx73801"));
        Groups.fix(117.5, 39.4);
        // the map is refreshed every 10 s; my own place joins it once the phone has a fix
        until("me and the member far away", 12000, () -> members(chat).get("73058") != null
                && members(chat).get("73059") != null);
        // sb holds the text of the alarm; it must name the far member by his group name, not his
        // nickname "远行"。
        assertTrue(ReflectionHelpers.getField(chat, "sb").toString().contains("远行者"));
    }

    /** The swap button opens the scenic area that the group is in, here without its offline package. */
    @Test
    public void opensTheScenicAreaTheGroupIsIn() throws Exception {
        // The area is seeded on the server and in the local database with the same id, name and
        // coordinates.
        Groups.web().execute("INSERT INTO ScenicAreas (AID, ANAME, APIC, ALNG, ALAT, ALanguage)"
                + " VALUES ('73-7301', '七三景区', '', 88.1, 43.1, 'Chinese')");
        LocalDB db = new LocalDB(Groups.app());
        db.open();
        db.insertScence("73-7301", "七三景区", "", "", "88.1", "43.1", "0", "0", "0", "0", "0", "0");
        db.close();
        Groups.tourist(73060, "13900073060", "景区客");
        Groups.group(73901, "景区七三", "k73901", 73060, "hx73901", 0);
        Groups.staff(73060, 73901, "景区客", 1, 0);
        Groups.logIn(73060, "13900073060", "景区客");
        Groups.gps(true);

        ChatWindow chat = open(Groups.chat(73901, "景区七三", 73060, 1, "hx73901"));
        // The position is 0.001 degrees east and north of the area's stored point, inside the
        // area.
        Groups.fix(88.101, 43.101);
        chat.findViewById(R.id.img_jiaohuan).performClick();
        until("the area's screen", () -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent area = shadowOf(chat).getNextStartedActivity();
        assertEquals(SpotBDActivity.class.getName(), area.getComponent().getClassName());
        Bundle spot = area.getBundleExtra("spot");
        // The started SpotBDActivity gets the area's id and name in a bundle named "spot".
        assertEquals("73-7301", spot.getString("ID"));
        assertEquals("七三景区", spot.getString("name"));
    }

    /** Outside every scenic area the swap button only says so. */
    @Test
    public void saysWhenTheGroupIsInNoScenicArea() throws Exception {
        Groups.tourist(73061, "13900073061", "野外客");
        Groups.group(73902, "野外七三", "k73902", 73061, "hx73902", 0);
        Groups.staff(73061, 73902, "野外客", 1, 0);
        Groups.logIn(73061, "13900073061", "野外客");
        Groups.gps(true);

        ChatWindow chat = open(Groups.chat(73902, "野外七三", 73061, 1, "hx73902"));
        // This position is far from every area seeded by these tests, so the swap button only
        // shows the nindqbzjqn toast.
        Groups.fix(10.5, -70.5);
        chat.findViewById(R.id.img_jiaohuan).performClick();
        String none = chat.getString(R.string.nindqbzjqn);
        until("not in an area", () -> none.equals(ShadowToast.getTextOfLatestToast()));
    }
}
