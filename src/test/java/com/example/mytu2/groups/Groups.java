package com.example.mytu2.groups;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.example.mytu2.MyApplication;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import replacement.webservice.WebServiceServer;

/**
 * The rows, users and chat accounts that the group tests make (ids 73000-74999 are theirs in the
 * shared database), the log-in as FastLoginActivity does it, and waiting on the app's threads.
 */
final class Groups {

    private Groups() {
    }

    static WebServiceServer web() throws Exception {
        return TestServers.web();
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** A registered tourist (as RegisterFinalPage leaves one) with a chat account; the password is "pw" + tid. */
    static void tourist(int tid, String phone, String nickname) throws Exception {
        web().execute("INSERT INTO TouristRegistrateInfo (TID, MobilePhone, HXPassword) VALUES (?, ?, ?)",
                tid, phone, "pw" + tid);
        web().execute("UPDATE TouristBaseInfo SET Nickname = ?, TName = ?, TPIC = '', Sex = '男', Birthday = '1990-01-01'"
                + " WHERE TID = ?", nickname, nickname, tid);
        try {
            EMClient.getInstance().createAccount("" + tid, "pw" + tid);
        } catch (HyphenateException e) {
            // made by an earlier test: the chat server outlives one test
        }
    }

    /** The logged-in state that FastLoginActivity leaves: the user in MyApplication, logged in to the chat. */
    static void logIn(int tid, String phone, String nickname) {
        app().setGlobalLocalDB(new LocalDB(app()));
        PersonalProfile user = new PersonalProfile();
        user.setmID(tid);
        user.setmPhoneNumber(phone);
        user.setmNickName(nickname);
        user.setmHXPassword("pw" + tid);
        app().setUser(user);
        chatLogIn(tid);
    }

    static void chatLogIn(int tid) {
        EMClient.getInstance().login("" + tid, "pw" + tid, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError("chat log-in of " + tid + ": " + message);
            }
        });
    }

    /** A chat group that the owner made, with the members already in it; returns its chat id. */
    static String chatGroup(int owner, String... members) throws Exception {
        chatLogIn(owner);
        EMGroup group = EMClient.getInstance().groupManager().createGroup("群", "群组", members, "",
                new EMGroupManager.EMGroupOptions());
        return group.getGroupId();
    }

    static void group(int groupId, String name, String key, int owner, String chatId, int isPublic) throws Exception {
        web().execute("INSERT INTO [Group] (GroupID, GroupName, GroupKey, CreateTime, TID, EffectiveTimeLimit, GroupInfo,"
                + " HXGroupID, IsDel, ispublish) VALUES (?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP, '湖畔', ?, 0, ?)",
                groupId, name, key, owner, chatId, isPublic);
    }

    static void staff(int tid, int groupId, String staffName, int role, int isDel) throws Exception {
        web().execute("INSERT INTO GroupStaff (TID, GroupID, StaffName, StaffRole, IsDel) VALUES (?, ?, ?, ?, ?)",
                tid, groupId, staffName, role, isDel);
    }

    /** Where a tourist is now (TouristCurrentInfo, as the position upload leaves it). */
    static void position(int tid, double lng, double lat) throws Exception {
        web().execute("INSERT INTO TouristCurrentInfo (TID, OrientationTime, Longitude, Latitude, Elevation)"
                + " VALUES (?, CURRENT_TIMESTAMP, ?, ?, 30)", "" + tid, lng, lat);
    }

    /** The first cell of a one-column query, read through the app's own web-service client. */
    static String query(String sql) {
        return new WebserviceUtiler(new String[]{sql}).getqunzhuTid(WebserviceUtiler.WEBDATABASE);
    }

    /** The Intent that GroupOverView builds when a row of my groups is tapped. */
    static Intent chat(int groupId, String name, int owner, int members, String chatId) {
        return new Intent(app(), com.example.mytu2.ContactsButton.ChatWindow.class)
                .putExtra("qunname", name).putExtra("GROUPID", groupId).putExtra("qunzhuid", owner)
                .putExtra("countnum", members).putExtra("HXGROUPID", chatId);
    }

    static void gps(boolean on) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** A GPS fix, as the phone reports it to the listeners. */
    static void fix(double lng, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setAltitude(30);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's threads work, until done (at most 8 s). */
    static void until(String what, BooleanSupplier done) throws InterruptedException {
        until(what, 8000, done);
    }

    static void until(String what, long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            Thread.sleep(40);
        }
    }

    /** The first view of a type in a view tree. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
