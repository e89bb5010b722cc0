/*
 * Seeds two registrations whose RTID is 71501, then logs in as tourist 71501. It checks that the
 * invite screen lists both as that user's invited friends. It also checks that sharing through
 * WeChat closes the share dialog and shows a toast when the client is not installed.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import com.example.mytu2.wxapi.WXEntryActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The friends I invited, and an invitation shared through WeChat. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
        for (String phone : new String[] {"13900071511", "13900071512"}) {
            // The UPDATE then names each new registration's tourist by TID, matched through its
            // phone number, so each nickname is 友 followed by the phone.
            TestServers.web().execute("INSERT INTO TouristRegistrateInfo (MobilePhone, RTID) VALUES (?, '71501')", phone);
            TestServers.web().execute("UPDATE TouristBaseInfo SET Nickname = ? WHERE TID ="
                    + " (SELECT TID FROM TouristRegistrateInfo WHERE MobilePhone = ?)", "友" + phone, phone);
        }
    }

    @Test
    public void listsMyInvitedFriendsAndSharesAnInvitation() throws Exception {
        Home.login(71501, "七五零一", "13900071501");
        WXEntryActivity invite = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        final ListView list = invite.findViewById(R.id.invitefriends_list);
        Home.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The count label must end with the total in full-width brackets, （2）.
        assertEquals(true, ((TextView) invite.findViewById(R.id.invitefriends_num)).getText().toString().endsWith("（2）"));

        invite.findViewById(R.id.invitefriends_invite).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.pop_sharefriend_friend).performClick();
        // Choosing the friends option closes the share dialog, and the missing-client toast is
        // shown.
        assertEquals(false, share.isShowing());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
