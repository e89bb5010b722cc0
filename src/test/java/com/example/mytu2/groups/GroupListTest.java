/*
 * Robolectric tests of GroupOverView that seed the server through the Groups helper and then drive
 * the activity. Each test first seeds tourists, a group, its staff rows and a log-in, then builds
 * the activity and polls with until while its loads come back. Rows are read back through the
 * list's adapter as Group items, and taps are checked through the Intent they start. Server
 * effects are read with SQL through Groups.query, and chat membership through the chat SDK's
 * joined-group list. serve calls Groups.web once for the whole class, and each test seeds its own
 * tourist and group IDs.
 */
package com.example.mytu2.groups;

import static com.example.mytu2.groups.Groups.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.ContactsButton.Group;
import com.example.mytu2.ContactsButton.GroupOverView;
import com.example.mytu2.ContactsButton.TongyouInfo;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.FastLoginActivity;
import com.example.mytu2.tools.HorizontalListview;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The social tab (GroupOverView) lists my groups and the public ones, and joins groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    @BeforeClass
    public static void serve() throws Exception {
        Groups.web();
    }

    /**
     * Returns the group names in adapter order, or an empty list while the list has no adapter
     * yet. Each item must be a Group, or the cast throws.
     */
    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = rows.getAdapter();
        // getCount and getItem are separate calls, so the list can shrink between them. The empty
        // result makes the caller's until poll again rather than fail.
        try {
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                names.add(((Group) adapter.getItem(i)).getGroupname());
            }
        } catch (IndexOutOfBoundsException e) {
            names.clear(); // the app's thread is refilling the list
        }
        return names;
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the social tab and lets its own two loads of my groups (onCreate, onResume) come back first. */
    private static GroupOverView socialTab() throws InterruptedException {
        // setup takes the activity through create, start and resume, which is what starts its
        // loads.
        GroupOverView list = Robolectric.buildActivity(GroupOverView.class).setup().get();
        ListView rows = list.findViewById(R.id.goup_listview);
        View none = list.findViewById(R.id.no_date_groups);
        until("my groups", () -> rows.getAdapter() != null || none.getVisibility() == View.VISIBLE);
        // The pause and Groups.idle give the second load time to finish, so it cannot refill the
        // list after a test has switched to public groups.
        Thread.sleep(300);
        Groups.idle();
        return list;
    }

    /**
     * Opens the code popup and confirms the typed key. getLatestPopupWindow returns the popup that
     * btn_have_code just showed; if none was shown, popup is null and the next line throws.
     */
    private static void enterCode(GroupOverView list, String key) {
        list.findViewById(R.id.btn_have_code).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.group_code)).setText(key);
        popup.getContentView().findViewById(R.id.confirmed_input_group_code).performClick();
    }

    /** My groups show their member count (members who left not counted) and code; a tap opens the group. */
    @Test
    public void listsMyGroupsAndOpensOne() throws Exception {
        Groups.tourist(73001, "13900073001", "阿明");
        Groups.tourist(73002, "13900073002", "阿红");
        Groups.tourist(73003, "13900073003", "阿黑");
        // The last argument is 0 here, while the tests that browse public groups pass 1.
        Groups.group(73101, "湖边", "73101", 73001, "hx73101", 0);
        Groups.staff(73001, 73101, "阿明", 1, 0);
        Groups.staff(73002, 73101, "阿红", 0, 0);
        // This third staff row is the only one whose last argument is 1. With three rows the
        // displayed count is 2, so that row is the one left out.
        Groups.staff(73003, 73101, "阿黑", 0, 1);
        Groups.logIn(73001, "13900073001", "阿明");

        GroupOverView list = Robolectric.buildActivity(GroupOverView.class).setup().get();
        ListView rows = list.findViewById(R.id.goup_listview);
        until("my groups", () -> names(rows).contains("湖边"));
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // The expected text is the count followed by the R.string.ren resource text, as one
        // string.
        assertEquals("2" + list.getString(R.string.ren), text(row, R.id.number_of_group));
        assertEquals("湖边群（" + list.getString(R.string.kouling) + "：73101)", text(row, R.id.group_code_show));

        // The tap must carry the group's ids into ChatWindow. countnum is 2, the same as the
        // displayed count and not the three staff rows.
        shadowOf(rows).performItemClick(0);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatWindow.class.getName(), chat.getComponent().getClassName());
        assertEquals(73101, chat.getIntExtra("GROUPID", 0));
        assertEquals(73001, chat.getIntExtra("qunzhuid", 0));
        assertEquals(2, chat.getIntExtra("countnum", 0));
        assertEquals("hx73101", chat.getStringExtra("HXGROUPID"));
        assertEquals("湖边", chat.getStringExtra("qunname"));
    }

    /** Without a logged-in user, building a group asks to log in first and leads to the log-in screen. */
    @Test
    public void buildingAsksAGuestToLogIn() throws Exception {
        // No log-in is seeded in this test before the page is built.
        GroupOverView list = Robolectric.buildActivity(GroupOverView.class).setup().get();
        list.findViewById(R.id.btn_build_group).performClick();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.ninsbshmydla), shadowOf(ask).getMessage().toString());
        // Groups.idle runs the pending work from the button click before the started activity is
        // read.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Groups.idle();
        assertEquals(FastLoginActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The public groups I am not in are listed and found by name; one is viewed with its members and joined. */
    @Test
    public void browsesAndSearchesPublicGroupsAndViewsOne() throws Exception {
        Groups.tourist(73010, "13900073010", "游客");
        Groups.tourist(73011, "13900073011", "领队");
        Groups.tourist(73012, "13900073012", "小李");
        // A real chat-server group, so joined can later find its id. Groups seeded with literal
        // ids such as hx73202 are never checked on the chat server.
        String chatId = Groups.chatGroup(73011);
        Groups.group(73201, "海岛七三", "73201", 73011, chatId, 1);
        Groups.staff(73011, 73201, "领队", 1, 0);
        Groups.staff(73012, 73201, "小李", 0, 0);
        Groups.group(73202, "雪山七三", "73202", 73011, "hx73202", 1);
        Groups.staff(73011, 73202, "领队", 1, 0);
        Groups.group(73203, "已在七三", "73203", 73011, "hx73203", 1);
        Groups.staff(73011, 73203, "领队", 1, 0);
        // 73010 is already a member of this group, so the assertion below expects it to be missing
        // from the public list.
        Groups.staff(73010, 73203, "游客", 0, 0);
        Groups.logIn(73010, "13900073010", "游客");

        // socialTab, not a bare build, so a late load of my groups cannot replace the public rows.
        GroupOverView list = socialTab();
        ListView rows = list.findViewById(R.id.goup_listview);
        list.findViewById(R.id.group_tongyou).performClick();
        until("public groups", () -> names(rows).contains("海岛七三") && names(rows).contains("雪山七三"));
        assertFalse(names(rows).contains("已在七三"));

        ((EditText) list.findViewById(R.id.tongyou_searchet)).setText("海岛七");
        list.findViewById(R.id.tongyou_searchiv).performClick();
        until("search", () -> names(rows).equals(Collections.singletonList("海岛七三")));

        // Row 0 is the only row left after the search.
        shadowOf(rows).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TongyouInfo.class.getName(), open.getComponent().getClassName());
        assertEquals(73201, open.getIntExtra("GROUPID", 0));
        assertEquals("73201", open.getStringExtra("groupkey"));
        // The activity is built from the very Intent the tap produced, so the extras it reads are
        // the ones just asserted.
        TongyouInfo info = Robolectric.buildActivity(TongyouInfo.class, open).setup().get();
        assertEquals("海岛七三", text(info.getWindow().getDecorView(), R.id.tyinfo_qunname));
        HorizontalListview members = info.findViewById(R.id.tyinfo_horizontallv);
        // The horizontal list's first child holds one view per member. The count 2 matches the two
        // staff rows seeded for 73201.
        until("members of the group", () -> ((ViewGroup) members.getChildAt(0)).getChildCount() == 2);

        info.findViewById(R.id.tyinfo_enter).performClick();
        until("the group's chat", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatWindow.class.getName(), chat.getComponent().getClassName());
        assertEquals(73201, chat.getIntExtra("GROUPID", 0));
        assertEquals("海岛七三", chat.getStringExtra("qunname"));
        // The staff row created by joining takes the tourist's name, 游客, as StaffName.
        assertEquals("游客", Groups.query("SELECT StaffName FROM GroupStaff WHERE GroupID = 73201 AND TID = 73010"));
        assertTrue(joined(chatId));
    }

    /** The right code joins me to the group on the server and in the chat server, and lists it. */
    @Test
    public void joinsAGroupByItsCode() throws Exception {
        Groups.tourist(73020, "13900073020", "新人");
        Groups.tourist(73021, "13900073021", "老王");
        String chatId = Groups.chatGroup(73021);
        Groups.group(73301, "登山七三", "k73301", 73021, chatId, 0);
        Groups.staff(73021, 73301, "老王", 1, 0);
        Groups.logIn(73020, "13900073020", "新人");

        GroupOverView list = Robolectric.buildActivity(GroupOverView.class).setup().get();
        ListView rows = list.findViewById(R.id.goup_listview);
        enterCode(list, "k73301");
        until("the joined group", () -> names(rows).contains("登山七三"));
        assertEquals(list.getString(R.string.jiaruchenggong), ShadowToast.getTextOfLatestToast());
        until("the chat group", () -> joined(chatId));
        assertEquals("新人", Groups.query("SELECT StaffName FROM GroupStaff WHERE GroupID = 73301 AND TID = 73020"));
    }

    /**
     * Asks the chat server for the groups the current chat user has joined and looks for chatId.
     * Any exception becomes an AssertionError, so callers inside lambdas need not declare it.
     */
    private static boolean joined(String chatId) {
        try {
            for (EMGroup group : EMClient.getInstance().groupManager().getJoinedGroupsFromServer()) {
                if (group.getGroupId().equals(chatId)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An unknown code and the code of a group I am already in are refused, and nothing is added. */
    @Test
    public void refusesAnUnknownCodeAndASecondJoin() throws Exception {
        Groups.tourist(73022, "13900073022", "老李");
        Groups.group(73302, "钓鱼七三", "k73302", 73022, "hx73302", 0);
        Groups.staff(73022, 73302, "老李", 1, 0);
        Groups.logIn(73022, "13900073022", "老李");

        GroupOverView list = Robolectric.buildActivity(GroupOverView.class).setup().get();
        // This key matches no seeded group code.
        enterCode(list, "nokey73");
        String wrong = list.getString(R.string.qingcxsryxdkl);
        // The refusal arrives asynchronously, so the test polls for the toast instead of asserting
        // it at once.
        until("refused code", () -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        enterCode(list, "k73302");
        String member = list.getString(R.string.qunzuyczlbz);
        // The latest toast still holds the earlier refusal, so this waits for the different text
        // of the second refusal.
        until("already a member", () -> member.equals(ShadowToast.getTextOfLatestToast()));
        // One row means neither attempt added a staff row.
        assertEquals("1", Groups.query("SELECT COUNT(*) FROM GroupStaff WHERE GroupID = 73302"));
    }

    /** The join button of a public group's row adds me and opens that group's chat. */
    @Test
    public void joinsAPublicGroupFromItsRow() throws Exception {
        Groups.tourist(73030, "13900073030", "背包客");
        Groups.tourist(73031, "13900073031", "向导");
        String chatId = Groups.chatGroup(73031);
        Groups.group(73401, "沙漠七三", "k73401", 73031, chatId, 1);
        Groups.staff(73031, 73401, "向导", 1, 0);
        Groups.logIn(73030, "13900073030", "背包客");

        GroupOverView list = socialTab();
        ListView rows = list.findViewById(R.id.goup_listview);
        list.findViewById(R.id.group_tongyou).performClick();
        until("public groups", () -> names(rows).contains("沙漠七三"));
        // Public groups seeded by the other tests of the class may be listed too, so the row is
        // found by name, not by position.
        View row = rows.getAdapter().getView(names(rows).indexOf("沙漠七三"), null, rows);
        View join = row.findViewById(R.id.group_jiaru);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        until("the group's chat", () -> shadowOf(list).peekNextStartedActivity() != null);
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatWindow.class.getName(), chat.getComponent().getClassName());
        assertEquals(73401, chat.getIntExtra("GROUPID", 0));
        assertEquals(chatId, chat.getStringExtra("HXGROUPID"));
        until("the chat group", () -> joined(chatId));
        // Exactly one staff row: the join added me once.
        assertEquals("1", Groups.query("SELECT COUNT(*) FROM GroupStaff WHERE GroupID = 73401 AND TID = 73030"));
    }
}
