/*
 * Tests the athlete service screens against the test web server: a notice showing the latest
 * broadcast, a phone screen, and a location centre that can navigate, call or open a group chat.
 * serve() stores one broadcast, four service numbers keyed by type, and a group. Each test logs a
 * user in and builds a screen, then clicks a button. Phone calls go through a confirm dialog that
 * call() checks; assertCalled() then expects a direct call intent. Without the CALL_PHONE
 * permission a screen first asks for it, and callsOnceAllowed() grants it and replies.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;
import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SpotMap.BDMapNavigationActivity;
import com.example.mytu2.TestServers;
import com.example.mytu2.national.DialogNationalActivity;
import com.example.mytu2.national.DialogNationalLocationActivity;
import com.example.mytu2.national.DialogNationalPhoneActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The athlete services: broadcast notice, emergency phones with position upload, location centre. */
@RunWith(RobolectricTestRunner.class)
public class NationalTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
        // The content holds two items separated by ';', and the notice test expects them as two
        // lines, "开幕式\n闭幕式". The far-future BMTime keeps this row the latest broadcast.
        TestServers.web().execute("INSERT INTO Broadcast_Message (BMType, BMContent, BMTime) VALUES ('1', '开幕式;闭幕式', '2099-01-01 00:00:00')");
        // One number per service type. The tests expect 71301 on the rescue button, the YL number
        // 71302 on the medical button and the WL number 71304 on the location centre's property
        // button.
        String phone = "INSERT INTO QY_ContactTelephone (MobilePhone, MobileName, MType) VALUES (?, ?, ?)";
        TestServers.web().execute(phone, "71301", "救援", "QZ");
        TestServers.web().execute(phone, "71302", "医疗", "YL");
        TestServers.web().execute(phone, "71303", "物业", "WY");
        TestServers.web().execute(phone, "71304", "物流", "WL");
        // Group 1420 is the chat the location centre must open; the last test checks its GROUPID
        // extra and its GroupStaff row.
        TestServers.web().execute("INSERT INTO [Group] (GroupID, GroupName, GroupKey, TID, HXGroupID) VALUES (1420, '运动员群', '92366', 71300, 'hx1420')");
    }

    /** Waits for the phone dialog, checks its number and confirms the call. */
    private static void call(String number) throws Exception {
        // The dialog must exist and be showing, because the number comes back from the server
        // after the click. The dialog therefore appears only later.
        Home.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(number, ((TextView) dialog.findViewById(R.id.national_phone_number)).getText().toString());
        // Confirming is what starts the call; without this click assertCalled finds no call
        // intent.
        dialog.findViewById(R.id.confirm_phone_national).performClick();
    }

    private static void assertCalled(android.app.Activity activity, String number) {
        // The started intent must be a direct ACTION_CALL to "tel:" plus the number, e.g.
        // tel:71301. The screen must also close itself after calling.
        Intent call = Home.next(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNoticeShowsTheLatestBroadcastLineByLine() throws Exception {
        DialogNationalActivity notice = Robolectric.buildActivity(DialogNationalActivity.class).setup().get();
        final TextView text = notice.findViewById(R.id.competitions_national);
        // The broadcast loads asynchronously, so the test waits for the text rather than reading
        // it at once.
        Home.until(() -> "开幕式\n闭幕式".equals(text.getText().toString()));
    }

    @Test
    public void theRescuePhoneUploadsMyPositionAndCalls() throws Exception {
        // The login id 71310 and phone 13900071310 reappear in the alarm row checked at the end.
        MyApplication app = Home.login(71310, "七三一", "13900071310");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.5);
        here.setLongitude(117.25);
        // The location is fed to the GPS provider before the screen is built, so a position is
        // there when the rescue button uploads it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The permission is granted up front so the call goes straight through, unlike in the
        // permission tests below.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        DialogNationalPhoneActivity phones = Robolectric.buildActivity(DialogNationalPhoneActivity.class).setup().get();
        phones.findViewById(R.id.rescue_phone).performClick();
        call("71301");
        assertCalled(phones, "71301");
        // The UPDATE serves as a check: it returns the number of matched rows. A result of 1 means
        // exactly one alarm row holds this user, these coordinates and this phone. The test waits
        // for it because the upload may finish after the call.
        Home.until(() -> TestServers.web().execute("UPDATE QY_AlarmHistoryInfo SET IsQY = 1 WHERE TID = 71310"
                + " AND Longitude = 117.25 AND Latitude = 39.5 AND AMobilePhone = '13900071310'") == 1);
    }

    @Test
    public void theLocationCentreNavigatesAndCallsLogistics() throws Exception {
        shadowOf(Home.login(71320, "七三二", "13900071320")).grantPermissions(Manifest.permission.CALL_PHONE);
        DialogNationalLocationActivity centre = Robolectric.buildActivity(DialogNationalLocationActivity.class).setup().get();
        // On this screen the rescue_phone id opens map navigation instead of a call, and the
        // screen closes.
        centre.findViewById(R.id.rescue_phone).performClick();
        assertEquals(BDMapNavigationActivity.class.getName(), Home.target(Home.next(centre)));
        assertTrue(centre.isFinishing());

        // A fresh screen is built because the first one has finished.
        centre = Robolectric.buildActivity(DialogNationalLocationActivity.class).setup().get();
        // Here property_phone dials the WL number 71304, not the WY number 71303.
        centre.findViewById(R.id.property_phone).performClick();
        call("71304");
        assertCalled(centre, "71304");
    }

    /** Without the call permission yet, both screens ask for it, stay, and call once it is given. */
    @Test
    public void aCallWaitsForThePermissionItAsksFor() throws Exception {
        bothScreensAskThenCall(Home.login(71340, "七三四", "13900071340"));
    }

    /** A call refused once before (the system then shows the reason) is asked for again on both screens. */
    @Test
    public void aCallRefusedOnceBeforeIsAskedForAgain() throws Exception {
        MyApplication app = Home.login(71360, "七三六", "13900071360");
        // Makes the permission check report that a rationale should be shown, which exercises that
        // path of the request; the expected outcome stays the same.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        bothScreensAskThenCall(app);
    }

    private static void bothScreensAskThenCall(MyApplication app) throws Exception {
        DialogNationalPhoneActivity phones = Robolectric.buildActivity(DialogNationalPhoneActivity.class).setup().get();
        phones.findViewById(R.id.medical_phone).performClick();
        call("71302");
        callsOnceAllowed(app, phones, "71302");
        // Revokes the grant made by callsOnceAllowed, so the location centre has to ask as well.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        DialogNationalLocationActivity centre = Robolectric.buildActivity(DialogNationalLocationActivity.class).setup().get();
        centre.findViewById(R.id.property_phone).performClick();
        call("71304");
        callsOnceAllowed(app, centre, "71304");
    }

    /** Numbers that arrive after the user has closed the screen open no call dialog. */
    @Test
    public void numbersThatArriveAfterTheScreenIsClosedOpenNoDialog() throws Exception {
        Home.login(71350, "七三五", "13900071350");
        final DialogNationalPhoneActivity phones = Robolectric.buildActivity(DialogNationalPhoneActivity.class).setup().get();
        // The click is followed at once by closing, before the number has been fetched.
        phones.findViewById(R.id.medical_phone).performClick();
        phones.findViewById(R.id.finish_guider_personal_inf).performClick();
        final DialogNationalLocationActivity centre = Robolectric.buildActivity(DialogNationalLocationActivity.class).setup().get();
        centre.findViewById(R.id.property_phone).performClick();
        centre.findViewById(R.id.finish_guider_personal_inf).performClick();
        // Both number fields being filled shows the fetches completed after the screens closed.
        // The fields are read by name, so renaming phoneYL or phoneWL breaks this test.
        Home.until(() -> "71302".equals(ReflectionHelpers.getField(phones, "phoneYL"))
                && "71304".equals(ReflectionHelpers.getField(centre, "phoneWL")));
        // No dialog may have been shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The screen has asked for the call permission and waits; given it, the screen calls. */
    private static void callsOnceAllowed(MyApplication app, android.app.Activity screen, String number) {
        // The screen must have asked with request code 1229; the reply below carries the same code
        // so the screen matches it.
        assertEquals(1229, shadowOf(screen).getLastRequestedPermission().requestCode);
        // While waiting for the answer the screen stays open.
        assertFalse(screen.isFinishing());
        String[] asked = {Manifest.permission.CALL_PHONE};
        // The grant is recorded first, so a permission check made after the reply passes; the
        // result is then delivered as the system would.
        shadowOf(app).grantPermissions(asked);
        screen.onRequestPermissionsResult(1229, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertCalled(screen, number);
    }

    @Test
    public void theLocationCentreJoinsTheAthletesGroupChat() throws Exception {
        Home.login(71330, "七三三", "13900071330");
        final DialogNationalLocationActivity centre = Robolectric.buildActivity(DialogNationalLocationActivity.class).setup().get();
        // On this screen the medical_phone id opens the athletes' group chat.
        centre.findViewById(R.id.medical_phone).performClick();
        Home.until(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent chat = Home.next(centre);
        assertEquals(ChatWindow.class.getName(), Home.target(chat));
        assertEquals(1420, chat.getIntExtra("GROUPID", 0));
        // This UPDATE also serves as a check: exactly one GroupStaff row for group 1420 and user
        // 71330 must exist after joining, and it is left with IsDel 0.
        assertEquals(1, TestServers.web().execute("UPDATE GroupStaff SET IsDel = 0 WHERE GroupID = 1420 AND TID = 71330"));
    }
}
