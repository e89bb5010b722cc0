/*
 * Robolectric tests of FriendsList, the group settings page, and of the screens it starts: member
 * list, distance alarm, notices and invitations. ChatWindow, which opens the page, is also driven.
 * Pages are built from Intents, either one assembled by settings or one captured from a click with
 * getNextStartedActivity and passed to the next buildActivity. open waits until the delete button
 * has both text and a click listener, the sign that the page has loaded the user's role. Outcomes
 * are checked through toasts, view texts, the app's user object and SQL queries through
 * Groups.query. serve runs Groups.web once for the class, and each test seeds its own IDs.
 */
package com.example.mytu2.groups;

import static com.example.mytu2.groups.Groups.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.ContactsButton.FanweiActivity;
import com.example.mytu2.ContactsButton.FriendsList;
import com.example.mytu2.ContactsButton.GroupOverView;
import com.example.mytu2.ContactsButton.InvitationPeopleActivity;
import com.example.mytu2.ContactsButton.QunOtherActivity;
import com.example.mytu2.ContactsButton.QungonggaoActivity;
import com.example.mytu2.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The group's settings page (FriendsList) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {

    @BeforeClass
    public static void serve() throws Exception {
        Groups.web();
    }

    /** The Intent that ChatWindow's group button builds from the QuiteShare row of the group. */
    private static Intent settings(int groupId, int owner, String name, String staffName, int members, String chatId) {
        // Both speak and position sharing start at 1 in every Intent built here; a test that needs
        // another speaking state changes the captured Intent instead.
        Bundle bundle = new Bundle();
        bundle.putInt("isqunzhuid", owner);
        bundle.putInt("isspeakAllow", 1);
        bundle.putInt("ispositionShare", 1);
        bundle.putInt("GROUP_ID", groupId);
        bundle.putString("GROUPname", name);
        bundle.putString("staffname", staffName);
        bundle.putInt("countnum", members);
        bundle.putString("qunzhuidHX", chatId);
        // Groups.app() supplies the Context for the Intent; the tests also read the logged-in user
        // from it through getUser_2.
        return new Intent(Groups.app(), FriendsList.class).putExtras(bundle);
    }

    /**
     * Builds the page and waits for it to load, with no controller kept, so the caller cannot
     * pause or destroy it later.
     */
    private static FriendsList open(Intent intent) throws InterruptedException {
        return open(Robolectric.buildActivity(FriendsList.class, intent).setup());
    }

    /**
     * The overload that takes a controller, for callers that keep it to pause, resume or destroy
     * the page.
     */
    private static FriendsList open(ActivityController<FriendsList> controller) throws InterruptedException {
        FriendsList page = controller.get();
        TextView delete = page.findViewById(R.id.friendlist_delete);
        // Both parts are required: text alone does not show that the click listener is attached
        // yet.
        until("the page knows my role", () -> delete.getText().length() > 0
                && shadowOf(delete).getOnClickListener() != null);
        return page;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** My chat map in group 74001, once it has read my state in the group. */
    private static ActivityController<ChatWindow> chat() throws InterruptedException {
        // The group name, owner 73070, count 3 and chat id are fixed, so only the first test, with
        // its group renamed to 新名七三, calls this.
        ActivityController<ChatWindow> chat = Robolectric.buildActivity(ChatWindow.class,
                Groups.chat(74001, "新名七三", 73070, 3, "hx74001")).setup();
        View button = chat.get().findViewById(R.id.img_group);
        until("my state in the group", () -> shadowOf(button).getOnClickListener() != null);
        return chat;
    }

    private static EditText chatInput(ActivityController<ChatWindow> chat) {
        // The input is whatever EditText Groups.find returns from under the container view.
        return Groups.find(chat.get().findViewById(R.id.container), EditText.class);
    }

    /**
     * From the chat map the owner's settings show the owner and who is online; he mutes all (members
     * can't send, he can), renames, still shares. Reopened, the page shows the stored state and changes nothing.
     */
    @Test
    public void ownerMutesAllAndRenamesTheGroup() throws Exception {
        Groups.tourist(73070, "13900073070", "甲导游");
        Groups.tourist(73071, "13900073071", "在线客");
        Groups.tourist(73072, "13900073072", "离线客");
        Groups.group(74001, "旧名七三", "k74001", 73070, "hx74001", 0);
        Groups.staff(73070, 74001, "甲导", 1, 0);
        Groups.staff(73071, 74001, "在线客", 0, 0);
        Groups.staff(73072, 74001, "离线客", 0, 0);
        // Only 73071 gets a position, which is why the online text below is expected to be 1/.
        Groups.position(73071, 117.6, 39.5);
        Groups.logIn(73070, "13900073070", "甲导游");
        Groups.gps(true);

        ActivityController<ChatWindow> chat = Robolectric.buildActivity(ChatWindow.class,
                Groups.chat(74001, "旧名七三", 73070, 3, "hx74001")).setup();
        View button = chat.get().findViewById(R.id.img_group);
        until("the group button", () -> shadowOf(button).getOnClickListener() != null);
        button.performClick();
        // This captured Intent is reused when the page is reopened.
        Intent intent = shadowOf(chat.get()).getNextStartedActivity();
        chat.pause().stop().destroy();
        assertEquals(FriendsList.class.getName(), intent.getComponent().getClassName());
        ActivityController<FriendsList> controller = Robolectric.buildActivity(FriendsList.class, intent).setup();
        FriendsList page = open(controller);
        assertEquals("解散群组", text(page, R.id.friendlist_delete));
        until("the owner", () -> "甲导".equals(text(page, R.id.qunzhuname)));
        until("members online", () -> "1/".equals(text(page, R.id.friend_qunchengyuannumonline)));
        // Three staff rows show as 2, one fewer than the rows, and this matches the invite test,
        // where owner plus one friend shows as 1.
        assertEquals("2", text(page, R.id.friend_qunchengyuannum));

        ((Switch) page.findViewById(R.id.all_quite_toggle)).setChecked(true);
        // MAX over every row of the group, the owner's row included, is 0 only once all rows are
        // muted.
        until("everyone muted", () -> "0".equals(
                Groups.query("SELECT MAX(IsSpeakAllow) FROM GroupStaff WHERE GroupID = 74001")));

        ((EditText) page.findViewById(R.id.pnicheng)).setText("新名七三");
        ((EditText) page.findViewById(R.id.pwonicheng)).setText("甲领队");
        page.findViewById(R.id.friendlist_summit).performClick();
        // Submitting finishes the page once the save is done.
        until("saved", () -> page.isFinishing());
        controller.pause().stop().destroy();
        // The mute and rename leave the user's own sharing at 1.
        assertEquals(1, Groups.app().getUser_2().getpositionshare());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新名七三", Groups.query("SELECT GroupName FROM [Group] WHERE GroupID = 74001"));
        assertEquals("甲领队", Groups.query("SELECT StaffName FROM GroupStaff WHERE GroupID = 74001 AND TID = 73070"));
        ActivityController<ChatWindow> mine = chat();
        // The owner's row was muted too, yet his chat input stays enabled.
        assertTrue(chatInput(mine).isEnabled());
        mine.pause().stop().destroy();

        Groups.logIn(73070, "13900073070", "甲导游");
        // Turns off one member's sharing directly on the server; the assertion below checks that
        // reopening the page writes nothing back.
        Groups.web().execute("UPDATE GroupStaff SET IsPositionShare = 0 WHERE GroupID = 74001 AND TID = 73071");
        int toasts = ShadowToast.shownToastCount();
        // The extra now says speaking is off, matching the stored mute.
        FriendsList again = open(intent.putExtra("isspeakAllow", 0));
        assertTrue(((Switch) again.findViewById(R.id.all_quite_toggle)).isChecked());
        // An unchanged toast count shows that restoring the switch from the extras did not trigger
        // a save.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("0", Groups.query("SELECT IsPositionShare FROM GroupStaff WHERE GroupID = 74001 AND TID = 73071"));

        // a member's chat stays open while the owner lifts the mute: the next refresh (every 15 s) lets him send
        Groups.logIn(73071, "13900073071", "在线客");
        ActivityController<ChatWindow> member = chat();
        assertFalse(chatInput(member).isEnabled());
        ((Switch) again.findViewById(R.id.all_quite_toggle)).setChecked(false);
        // The 20000 overload of until allows more time than the default, enough for the chat's
        // periodic refresh.
        until("the member can send again", 20000, () -> chatInput(member).isEnabled());
        member.pause().stop().destroy();
    }

    /** A member sees the owner on top of the member list and calls him; his own sharing switch is stored. */
    @Test
    public void memberCallsTheOwnerAndStopsSharing() throws Exception {
        Groups.tourist(73073, "13900073073", "乙导游");
        Groups.tourist(73074, "13900073074", "乙游客");
        Groups.tourist(73075, "13900073075", "丙游客");
        Groups.group(74002, "成员七三", "k74002", 73073, "hx74002", 0);
        // The group's own sharing flag is set to 0, yet the member's switch below is expected to
        // start checked.
        Groups.web().execute("UPDATE [Group] SET IsPositionShare = 0 WHERE GroupID = 74002");
        Groups.staff(73073, 74002, "乙导", 1, 0);
        Groups.staff(73074, 74002, "乙游客", 0, 0);
        Groups.staff(73075, 74002, "丙游客", 0, 0);
        Groups.logIn(73074, "13900073074", "乙游客");

        FriendsList page = open(settings(74002, 73073, "成员七三", "乙游客", 3, "hx74002"));
        assertEquals("退出群组", text(page, R.id.friendlist_delete));
        // The notices row is hidden for a member.
        assertEquals(View.GONE, page.findViewById(R.id.qungonggaoll).getVisibility());
        Switch share = page.findViewById(R.id.my_share_toggle);
        assertTrue(share.isChecked());
        share.setChecked(false);
        until("my sharing off", () -> "0".equals(
                Groups.query("SELECT IsPositionShare FROM GroupStaff WHERE GroupID = 74002 AND TID = 73074")));
        // Switching sharing off also updates the logged-in user object, not only the server row.
        assertEquals(0, Groups.app().getUser_2().getpositionshare());

        page.findViewById(R.id.friend_qunchengyuanll).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(QunOtherActivity.class.getName(), intent.getComponent().getClassName());
        QunOtherActivity members = Robolectric.buildActivity(QunOtherActivity.class, intent).setup().get();
        ListView others = members.findViewById(R.id.qunotherlist);
        until("the members", () -> others.getAdapter() != null);
        // Three staff rows are seeded and the list has 2 entries; the owner appears separately, in
        // its heading.
        assertEquals(2, others.getAdapter().getCount());
        // The heading shows the owner's tourist name, 乙导游, not his staff name, 乙导.
        assertEquals("乙导游", text(members, R.id.otherqunzhuname));
        View call = members.findViewById(R.id.otherimg_callfriend);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        AlertDialog number = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog shows the owner's phone number as its message.
        assertEquals("13900073073", shadowOf(number).getMessage().toString());
        number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Groups.idle();
        Intent dial = shadowOf(members).getNextStartedActivity();
        // Confirming starts the dialer with the number filled in; it does not start a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900073073", dial.getData().toString());
    }

    /** The distance alarm takes whole numbers of 50 m or more, and the settings page shows the range. */
    @Test
    public void setsTheDistanceAlarm() throws Exception {
        Groups.tourist(73076, "13900073076", "丁导游");
        Groups.group(74003, "范围设置七三", "k74003", 73076, "hx74003", 0);
        Groups.staff(73076, 74003, "丁导", 1, 0);
        Groups.logIn(73076, "13900073076", "丁导游");

        // The controller is kept so the page can be paused and resumed after the alarm screen
        // closes.
        ActivityController<FriendsList> controller = Robolectric.buildActivity(FriendsList.class,
                settings(74003, 73076, "范围设置七三", "丁导", 1, "hx74003")).setup();
        FriendsList page = controller.get();
        page.findViewById(R.id.fanweill).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(FanweiActivity.class.getName(), intent.getComponent().getClassName());
        FanweiActivity alarm = Robolectric.buildActivity(FanweiActivity.class, intent).setup().get();
        ((Switch) alarm.findViewById(R.id.fanwei_switch)).setChecked(true);
        EditText range = alarm.findViewById(R.id.fanwei_edit);
        // 49 is below the minimum of 50, so the save is refused with a toast and the screen stays
        // open.
        range.setText("49");
        alarm.findViewById(R.id.fanwei_save).performClick();
        assertEquals("请输入不小于50的数", ShadowToast.getTextOfLatestToast());
        assertFalse(alarm.isFinishing());
        // 80 meets the minimum, so the save is accepted and the screen finishes.
        range.setText("80");
        alarm.findViewById(R.id.fanwei_save).performClick();
        assertTrue(alarm.isFinishing());

        // Pausing and resuming the page is enough to show 80, which is why the test resumes it.
        controller.pause().resume();
        assertEquals("80", text(page, R.id.fiend_fanweitext));
    }

    /** The owner reads the group's notices and posts one, which the list then shows first. */
    @Test
    public void ownerReadsAndPostsNotices() throws Exception {
        Groups.tourist(73077, "13900073077", "戊导游");
        Groups.group(74004, "公告七三", "k74004", 73077, "hx74004", 0);
        Groups.staff(73077, 74004, "戊导", 1, 0);
        // A ChatType 2 record dated one hour ago acts as the existing notice. It carries the
        // prefix that the new notice is later expected to show.
        Groups.web().execute("INSERT INTO GroupChatRecord (SendStaffID, SendTouristID, GroupID, RecordInfo, ChatType, RecordTime)"
                + " VALUES (0, 73077, 74004, '群公告：明早八点出发', 2, DATEADD(HOUR, -1, CURRENT_TIMESTAMP))");
        Groups.logIn(73077, "13900073077", "戊导游");

        FriendsList page = open(settings(74004, 73077, "公告七三", "戊导", 1, "hx74004"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.qungonggaoll).getVisibility());
        page.findViewById(R.id.qungonggaoll).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(QungonggaoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<QungonggaoActivity> controller = Robolectric.buildActivity(QungonggaoActivity.class, intent).setup();
        QungonggaoActivity notices = controller.get();
        ListView list = notices.findViewById(R.id.qungonggaolv);
        until("the notice", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View add = notices.findViewById(R.id.qungonggao_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        // Polls for the listener, which is attached later than the button becomes visible.
        until("posting allowed", () -> shadowOf(add).getOnClickListener() != null);

        add.performClick();
        // The latest dialog is the one that the add button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.add_context)).setText("下午三点集合");
        dialog.getWindow().findViewById(R.id.add_yes).performClick();
        until("posted", () -> "公告插入成功".equals(ShadowToast.getTextOfLatestToast()));
        // Pausing and resuming reloads the list; the text below expects the newest notice first.
        controller.pause().resume();
        until("the new notice", () -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        // The text typed had no prefix, yet the row shows it prefixed like the seeded notice.
        assertEquals("群公告：下午三点集合", ((TextView) first.findViewById(R.id.qungonggao_context)).getText().toString());
    }

    /** A member can read notices but has no button to post one. */
    @Test
    public void membersCannotPostNotices() throws Exception {
        // Built from extras alone with nothing seeded, mytid 73078 differing from the owner id;
        // the check runs right after setup without waiting on the server.
        Intent intent = new Intent(Groups.app(), QungonggaoActivity.class)
                .putExtra("groupid", 74004).putExtra("qunzhuid", 73077).putExtra("mytid", 73078);
        QungonggaoActivity notices = Robolectric.buildActivity(QungonggaoActivity.class, intent).setup().get();
        assertTrue(notices.findViewById(R.id.qungonggao_add).getVisibility() != View.VISIBLE);
    }

    /** The owner invites a registered friend by phone; the friend joins the group and its chat group. */
    @Test
    public void invitesAFriendByPhone() throws Exception {
        Groups.tourist(73080, "13900073080", "己导游");
        Groups.tourist(73081, "13900073081", "己朋友");
        String chatId = Groups.chatGroup(73080);
        Groups.group(74005, "邀请七三", "k74005", 73080, chatId, 0);
        Groups.staff(73080, 74005, "己导", 1, 0);
        Groups.logIn(73080, "13900073080", "己导游");

        FriendsList page = open(settings(74005, 73080, "邀请七三", "己导", 1, chatId));
        // Waits for the online count text, showing that the owner's data has loaded before
        // inviting.
        until("the owner loaded", () -> text(page, R.id.friend_qunchengyuannumonline).length() > 0);
        InvitationPeopleActivity invite = invite(page, "13900073081");
        assertEquals("邀请加入群组成功", ShadowToast.getTextOfLatestToast());
        // The invite screen hands back change02 as 0, and receiveResult passes that result to the
        // page.
        assertEquals("0", shadowOf(invite).getResultIntent().getStringExtra("change02"));
        // Owner plus one friend shows as 1.
        assertEquals("1", text(page, R.id.friend_qunchengyuannum));
        // a second invitation in the same visit: the settings row and the member list it opens count both
        Groups.tourist(73089, "13900073089", "己朋友二");
        invite(page, "13900073089");
        assertEquals("2", text(page, R.id.friend_qunchengyuannum));
        // The member list's heading carries the same count of 2.
        assertEquals("群其他成员(2)", members(page));
        until("a member on the server", () -> "己朋友".equals(
                Groups.query("SELECT StaffName FROM GroupStaff WHERE GroupID = 74005 AND TID = 73081")));
        // another visit from the chat that opened with the owner alone: the count goes on from the loaded members
        until("both on the server", () -> "己朋友二".equals(
                Groups.query("SELECT StaffName FROM GroupStaff WHERE GroupID = 74005 AND TID = 73089")));
        // countnum is again 1, as in the chat that opened with the owner alone. The expected 2
        // comes from the members the page loads, not from this extra.
        FriendsList later = open(settings(74005, 73080, "邀请七三", "己导", 1, chatId));
        until("the members loaded", () -> "2".equals(text(later, R.id.friend_qunchengyuannum)));
        Groups.tourist(73090, "13900073090", "己朋友三");
        invite(later, "13900073090");
        assertEquals("3", text(later, R.id.friend_qunchengyuannum));
        assertEquals("群其他成员(3)", members(later));
        // Logs the friend into the chat server, so the loop below reads his joined groups, not the
        // owner's.
        Groups.chatLogIn(73081);
        boolean joined = false;
        for (EMGroup group : EMClient.getInstance().groupManager().getJoinedGroupsFromServer()) {
            // |= keeps scanning after a match; joined stays true once any group's id equals
            // chatId.
            joined |= group.getGroupId().equals(chatId);
        }
        assertTrue(joined);
    }

    /** The settings' invitation by phone, its result handed back to the page. */
    private static InvitationPeopleActivity invite(FriendsList page, String phone) throws Exception {
        page.findViewById(R.id.friend_callqunchengyuan).performClick();
        // The page starts the invite screen for a result, so it is read from the for-result queue,
        // not with getNextStartedActivity.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(InvitationPeopleActivity.class.getName(), intent.getComponent().getClassName());
        InvitationPeopleActivity invite = Robolectric.buildActivity(InvitationPeopleActivity.class, intent).setup().get();
        ((EditText) invite.findViewById(R.id.invita_phonenumber)).setText(phone);
        invite.findViewById(R.id.invita_ok).performClick();
        until("invited", () -> invite.isFinishing());
        // Passes result code 0 together with the invite's result Intent. The member counts
        // asserted afterwards depend on what this delivers to the page.
        shadowOf(page).receiveResult(intent, 0, shadowOf(invite).getResultIntent());
        return invite;
    }

    /** The heading of the member list that the settings' member row opens. */
    private static String members(FriendsList page) {
        page.findViewById(R.id.friend_qunchengyuanll).performClick();
        return text(Robolectric.buildActivity(QunOtherActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get(), R.id.qunothernum);
    }

    /**
     * Invitations to a wrong number, to myself, to a stranger and to a member are refused; so is a member's,
     * by the chat server, and the invited user is not listed (asked again, he is refused again).
     */
    @Test
    public void refusesInvitationsThatCannotBeMade() throws Exception {
        Groups.tourist(73082, "13900073082", "庚导游");
        Groups.tourist(73083, "13900073083", "庚成员");
        Groups.tourist(73088, "13900073088", "庚朋友");
        String chatId = Groups.chatGroup(73082, "73083");
        Groups.group(74006, "拒绝七三", "k74006", 73082, chatId, 0);
        Groups.staff(73082, 74006, "庚导", 1, 0);
        Groups.staff(73083, 74006, "庚成员", 0, 0);
        Groups.logIn(73082, "13900073082", "庚导游");
        // groupid is a String here, unlike the int extras used elsewhere.
        Intent intent = new Intent(Groups.app(), InvitationPeopleActivity.class)
                .putExtra("groupid", "74006").putExtra("qunzhuidHX", chatId);
        InvitationPeopleActivity invite = Robolectric.buildActivity(InvitationPeopleActivity.class, intent).setup().get();
        EditText phone = invite.findViewById(R.id.invita_phonenumber);
        View ok = invite.findViewById(R.id.invita_ok);

        // Too short a number and my own number are refused at once, so no polling is needed.
        phone.setText("1390007");
        ok.performClick();
        assertEquals("手机号不符合要求", ShadowToast.getTextOfLatestToast());
        phone.setText("13900073082");
        ok.performClick();
        assertEquals("不能邀请自己", ShadowToast.getTextOfLatestToast());
        // An unregistered number is refused only after a server check, hence the polling.
        phone.setText("13900079999");
        ok.performClick();
        until("a stranger", () -> "该手机号未注册，请先注册".equals(ShadowToast.getTextOfLatestToast()));
        phone.setText("13900073083");
        ok.performClick();
        until("a member", () -> "该用户已加入当前群组".equals(ShadowToast.getTextOfLatestToast()));
        // Logged in as a plain member while the same invite screen stays open, so the next
        // invitation comes from a non-owner.
        Groups.logIn(73083, "13900073083", "庚成员");
        phone.setText("13900073088");
        ok.performClick();
        until("a member's invitation", () -> "邀请加入群组失败".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so that only a new toast can satisfy the poll below.
        ShadowToast.reset();
        ok.performClick();
        until("asked again", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邀请加入群组失败", ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());
        // Only the two seeded staff rows remain: no refused invitation added a member.
        assertEquals("2", Groups.query("SELECT COUNT(*) FROM GroupStaff WHERE GroupID = 74006"));
    }

    /** The owner dissolves the group: the chat closes and the group leaves every member's list. */
    @Test
    public void ownerDissolvesTheGroup() throws Exception {
        Groups.tourist(73084, "13900073084", "辛导游");
        Groups.tourist(73085, "13900073085", "辛成员");
        Groups.group(74007, "解散七三", "k74007", 73084, "hx74007", 0);
        Groups.staff(73084, 74007, "辛导", 1, 0);
        Groups.staff(73085, 74007, "辛成员", 0, 0);
        Groups.logIn(73084, "13900073084", "辛导游");

        ActivityController<ChatWindow> controller = Robolectric.buildActivity(ChatWindow.class,
                Groups.chat(74007, "解散七三", 73084, 2, "hx74007")).setup();
        ChatWindow chat = controller.get();
        // The settings page is opened while the chat is still alive, so the test can check that
        // both close.
        FriendsList page = open(settings(74007, 73084, "解散七三", "辛导", 2, "hx74007"));
        page.findViewById(R.id.friendlist_delete).performClick();
        assertTrue(page.isFinishing());
        assertTrue(chat.isFinishing());
        controller.pause().stop().destroy();
        // The group row must be marked deleted, and MIN over the staff rows equal to 1 means every
        // member row is marked too.
        until("dissolved", () -> "1".equals(Groups.query("SELECT IsDel FROM [Group] WHERE GroupID = 74007"))
                && "1".equals(Groups.query("SELECT MIN(IsDel) FROM GroupStaff WHERE GroupID = 74007")));

        // 73085 belongs to no other seeded group, so the no-groups view is the expected result.
        Groups.logIn(73085, "13900073085", "辛成员");
        GroupOverView list = Robolectric.buildActivity(GroupOverView.class).setup().get();
        View none = list.findViewById(R.id.no_date_groups);
        until("no groups left", () -> none.getVisibility() == View.VISIBLE);
    }

    /** A member who leaves is out of the group, which stays for the others. */
    @Test
    public void memberLeavesTheGroup() throws Exception {
        Groups.tourist(73086, "13900073086", "壬导游");
        Groups.tourist(73087, "13900073087", "壬成员");
        Groups.group(74008, "退出七三", "k74008", 73086, "hx74008", 0);
        Groups.staff(73086, 74008, "壬导", 1, 0);
        Groups.staff(73087, 74008, "壬成员", 0, 0);
        Groups.logIn(73087, "13900073087", "壬成员");

        ActivityController<ChatWindow> controller = Robolectric.buildActivity(ChatWindow.class,
                Groups.chat(74008, "退出七三", 73086, 2, "hx74008")).setup();
        ChatWindow chat = controller.get();
        FriendsList page = open(settings(74008, 73086, "退出七三", "壬成员", 2, "hx74008"));
        page.findViewById(R.id.friendlist_delete).performClick();
        assertTrue(chat.isFinishing());
        controller.pause().stop().destroy();
        // Only the leaver's row is marked; the owner's row and the group row stay at 0.
        until("left", () -> "1".equals(Groups.query("SELECT IsDel FROM GroupStaff WHERE GroupID = 74008 AND TID = 73087")));
        assertEquals("0", Groups.query("SELECT IsDel FROM GroupStaff WHERE GroupID = 74008 AND TID = 73086"));
        assertEquals("0", Groups.query("SELECT IsDel FROM [Group] WHERE GroupID = 74008"));
    }
}
