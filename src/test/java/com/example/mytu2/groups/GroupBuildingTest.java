/*
 * Walks group creation through the screens a user taps: GroupOverView's build button starts
 * GroupBuilding, or with the public-group tab selected TongyouBuilding1 first, whose finish button
 * starts GroupBuilding; that screen builds the group, shows a done status, and its goto button
 * opens ChatWindow. The checks compare the intent extras and the screen's code with the server's
 * Group and GroupStaff rows and with the chat SDK's owner of the new chat group. With the GPS off,
 * GroupBuilding closes at once and writes no group.
 */
package com.example.mytu2.groups;

import static com.example.mytu2.groups.Groups.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.ContactsButton.GroupBuilding;
import com.example.mytu2.ContactsButton.GroupOverView;
import com.example.mytu2.ContactsButton.TongyouBuilding1;
import com.example.mytu2.R;
import com.hyphenate.chat.EMClient;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Building a group (GroupOverView -> GroupBuilding) and a named public one (TongyouBuilding1). */
@RunWith(RobolectricTestRunner.class)
public class GroupBuildingTest {

    @BeforeClass
    public static void serve() throws Exception {
        // Starts the shared test web service once for the class.
        Groups.web();
    }

    /**
     * Starts GroupBuilding with the given intent and waits until its status reads jianqunchenggong
     * followed by a full-width exclamation mark, the sign that the group has been built; the
     * activity is returned so callers can read what it shows.
     */
    private static GroupBuilding build(Intent intent) throws InterruptedException {
        GroupBuilding building = Robolectric.buildActivity(GroupBuilding.class, intent).setup().get();
        TextView status = building.findViewById(R.id.building_group);
        String done = building.getString(R.string.jianqunchenggong) + "！";
        until("the group is built", () -> done.equals(status.getText().toString()));
        return building;
    }

    /** The group gets a new code, a chat group that I own, my membership as its owner, and opens under its name. */
    @Test
    public void buildsAGroupAndEntersIt() throws Exception {
        Groups.tourist(73040, "13900073040", "建群人");
        Groups.logIn(73040, "13900073040", "建群人");
        Groups.gps(true);
        GroupOverView list = Robolectric.buildActivity(GroupOverView.class).setup().get();
        list.findViewById(R.id.btn_build_group).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupBuilding.class.getName(), intent.getComponent().getClassName());

        GroupBuilding building = build(intent);
        // The group code shown on screen; it must equal the server's GroupKey for the new group.
        String key = ((TextView) building.findViewById(R.id.group_code_generated)).getText().toString();
        building.findViewById(R.id.building_goto).performClick();
        // The chat opens asynchronously; peek leaves the intent in place, so
        // getNextStartedActivity below still returns it.
        until("the chat opens", () -> shadowOf(building).peekNextStartedActivity() != null);
        Intent chat = shadowOf(building).getNextStartedActivity();
        assertEquals(ChatWindow.class.getName(), chat.getComponent().getClassName());
        // GROUPID is the server's id of the new group; a missing extra would give 0 and match no
        // row.
        int groupId = chat.getIntExtra("GROUPID", 0);
        assertEquals(key, Groups.query("SELECT GroupKey FROM [Group] WHERE GroupID = " + groupId));
        // The window's title is the code in brackets after the fixed prefix.
        assertEquals("群(" + key + ")", chat.getStringExtra("qunname"));
        assertEquals(chat.getStringExtra("HXGROUPID"), Groups.query("SELECT HXGroupID FROM [Group] WHERE GroupID = " + groupId));
        // The chat server reports the creator's tourist id, as a string, as the chat group's
        // owner.
        assertEquals("73040", EMClient.getInstance().groupManager().getGroupFromServer(chat.getStringExtra("HXGROUPID")).getOwner());
        // Among the group's memberships that are not deleted, the creator's StaffRole is "1".
        assertEquals("1", Groups.query("SELECT StaffRole FROM GroupStaff WHERE IsDel = 0 AND TID = 73040 AND GroupID = " + groupId));
        assertEquals(73040, chat.getIntExtra("qunzhuid", 0));
    }

    /** A public travel group keeps the typed name, "%" and all, and is public. */
    @Test
    public void buildsANamedPublicGroup() throws Exception {
        Groups.tourist(73041, "13900073041", "驴友");
        Groups.logIn(73041, "13900073041", "驴友");
        Groups.gps(true);
        GroupOverView list = Robolectric.buildActivity(GroupOverView.class).setup().get();
        // Selecting the public tab first makes the same build button start TongyouBuilding1
        // instead of GroupBuilding.
        list.findViewById(R.id.group_tongyou).performClick();
        list.findViewById(R.id.btn_build_group).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(TongyouBuilding1.class.getName(), intent.getComponent().getClassName());
        TongyouBuilding1 naming = Robolectric.buildActivity(TongyouBuilding1.class, intent).setup().get();
        ((EditText) naming.findViewById(R.id.tongyou_nameet)).setText("100%峡谷七三");
        ((EditText) naming.findViewById(R.id.tongyou_miaoshuet)).setText("周末徒步");
        naming.findViewById(R.id.tongyou_finish).performClick();

        // The finish button's started intent is handed to build, which waits for the group to be
        // built.
        build(shadowOf(naming).getNextStartedActivity());
        // The public group has ispublish "1".
        assertEquals("1", Groups.query("SELECT ispublish FROM [Group] WHERE GroupName = '100%峡谷七三' AND TID = 73041"));
    }

    /** With the GPS off, no group is built and the screen closes. */
    @Test
    public void needsTheGps() throws Exception {
        Groups.tourist(73042, "13900073042", "无定位");
        Groups.logIn(73042, "13900073042", "无定位");
        Groups.gps(false);
        // The intent is made by hand, with btongshe false and a 群号 extra, instead of through
        // GroupOverView.
        Intent intent = new Intent(Groups.app(), GroupBuilding.class).putExtra("btongshe", false).putExtra("群号", "123456");
        GroupBuilding building = Robolectric.buildActivity(GroupBuilding.class, intent).setup().get();
        // Without the GPS the screen finishes during setup, shows the toast, and no Group row
        // exists for this tourist.
        assertTrue(building.isFinishing());
        assertEquals("请打开GPS定位", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Groups.query("SELECT COUNT(*) FROM [Group] WHERE TID = 73042"));
    }
}
