/*
 * Tests the start screen's side branches and the main tab screen: no network, logging a restored
 * user's start, tapping the advert, the unread badge, a forced logout and tab switching. One extra
 * advert is inserted for the class and removed afterwards. Start tests read the intents the start
 * screen starts. Tab tests drive MainTabActivity directly or through its controller.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import com.example.mytu2.ContactsButton.ChatMessage;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.FastLoginActivity;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.StartActivity;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.homeMoudle.MainTabActivity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import java.util.Arrays;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The branches of the start and the tabs that StartActivityTest leaves: no network, the start log, a tap on the ad, the badge, the forced logout. */
@RunWith(RobolectricTestRunner.class)
public class StartBranchesTest {

    @BeforeClass
    public static void serve() throws Exception {
        // The advert is effective and its limit lies one day after now, so it can be served; its
        // picture path names a file the test does not create.
        TestServers.web().execute("INSERT INTO AppAdvertisings (AdvURL, AdvPubPic, AdvPubHtml, AdvPubType, AdvTimeLimit, AdvEffective)"
                + " VALUES ('http://127.0.0.1/ad71', '/sdcard/none71.png', '', '0', DATEADD(DAY, 1, GETDATE()), 1)");
    }

    /** StartActivityTest expects its own advert to be the first one served. */
    @AfterClass
    public static void removeAdvert() throws Exception {
        TestServers.web().execute("DELETE FROM AppAdvertisings WHERE AdvURL = 'http://127.0.0.1/ad71'");
    }

    private static MyApplication app() {
        // The Robolectric application is the app's MyApplication, which holds the logged-in user
        // and the local database.
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void withoutNetworkTheTabsOpenAtOnce() {
        // Without an active network the tabs are started and the start screen finishes at once,
        // with no wait.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainTabActivity.class.getName(), Home.target(Home.next(start)));
        assertTrue(start.isFinishing());
    }

    @Test
    public void theStartIsLoggedForTheRestoredUser() throws Exception {
        PersonalProfile user = new PersonalProfile();
        user.setmID(71401);
        user.setmNickName("七一四");
        user.setmPhoneNumber("13900071401");
        LocalDB db = new LocalDB(app());
        db.open();
        // The profile is stored before the start screen is built, so the screen can restore user
        // 71401 from it.
        db.profileToDb(user);
        db.close();
        Robolectric.buildActivity(StartActivity.class).setup();
        // This UPDATE changes nothing and only counts rows: 1 means exactly one start log of type
        // 'A' exists for this user.
        Home.until(() -> TestServers.web().execute("UPDATE EntryProgramLog SET type = 'A' WHERE tid = '71401' AND type = 'A'") == 1);
        assertEquals(71401, app().getUser_2().getmID());
    }

    @Test
    public void tappingTheAdOpensTheTabsAndTheAdPage() throws Exception {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final View ad = start.findViewById(R.id.start_img);
        // The advert's tag is set once the advert has loaded, so the test waits for it before
        // tapping.
        Home.until(() -> ad.getTag() != null);
        ad.performClick();
        Intent page = Home.next(start);
        Intent tabs = Home.next(start);
        // The two intents may come in either order. The ad page is an implicit ACTION_VIEW intent
        // without a component, so a component on the first intent marks it as the tabs intent, and
        // the two are swapped.
        if (page.getComponent() != null) {
            Intent swap = page;
            page = tabs;
            tabs = swap;
        }
        assertEquals(MainTabActivity.class.getName(), Home.target(tabs));
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Only the prefix is checked, since this class's advert or another one may be served.
        assertTrue(page.getDataString().startsWith("http://127.0.0.1/ad"));
        assertTrue(start.isFinishing());
    }

    @Test
    public void theTabsShowTheUnreadCountAfterAGroupChat() {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        TextView badge = controller.get().findViewById(R.id.main_tab_new_message);
        // With no unread messages at first, the badge is hidden.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // a group chat opened over the tabs takes the unread count (ChatWindow sets its handler and the window 31) until it is closed
        controller.pause();
        app().setMessageHandler(new Handler(Looper.getMainLooper()));
        app().setMESSAGE_WINDOW(31);
        controller.resume();
        // Three messages must make the badge show "3"; idling the main looper runs what this posts
        // to the handler.
        app().setContactsMessage(Arrays.asList(new ChatMessage(), new ChatMessage(), new ChatMessage()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void anAccountLoggedInElsewhereIsLoggedOut() throws Exception {
        Home.login(71402, "七一四二", "13900071402");
        final MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // the chat server's word that the account logged in on another device, to the listener the tabs added last
        List<EMConnectionListener> listeners = ReflectionHelpers.getField(EMClient.getInstance(), "connectionListeners");
        listeners.get(listeners.size() - 1).onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        // The logout runs asynchronously, so the test waits for the login screen to be started.
        Home.until(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent login = Home.next(tabs);
        assertEquals(FastLoginActivity.class.getName(), Home.target(login));
        // The login screen gets "jidiao" 111. The user's phone number is cleared and the stored
        // profile is removed.
        assertEquals(111, login.getIntExtra("jidiao", 0));
        assertNull(app().getUser_2().getmPhoneNumber());
        LocalDB db = app().getGlobalLocalDB();
        db.open();
        assertNull(db.getUserprofile());
        db.close();
    }

    @Test
    public void theRadioButtonsSwitchTheTabs() {
        // "PAGE" 2 opens the tabs on tab 2. Each radio button then selects its own tab: settings
        // 3, message 1, myExam 0.
        Intent page = new Intent().putExtra("PAGE", 2);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, page).setup().get();
        assertEquals(2, tabs.getTabHost().getCurrentTab());
        ((RadioButton) tabs.findViewById(R.id.main_tab_settings)).setChecked(true);
        assertEquals(3, tabs.getTabHost().getCurrentTab());
        ((RadioButton) tabs.findViewById(R.id.main_tab_message)).setChecked(true);
        assertEquals(1, tabs.getTabHost().getCurrentTab());
        ((RadioButton) tabs.findViewById(R.id.main_tab_myExam)).setChecked(true);
        assertEquals(0, tabs.getTabHost().getCurrentTab());
    }
}
