/*
 * Drives the area map activity under Robolectric against a local web-service test server, covering
 * spoken and recorded commentary, the automatic guide, tour routes and road navigation, trajectory
 * upload, area notices, settings and feedback. Each test writes the area package, opens the
 * activity through MapScreen, then feeds position fixes, clicks views and reads private fields by
 * name to see the result. closeMap tears the activity down after each test. The automatic guide is
 * stepped by posting message 1 twice to the application's handler, and server-side results are
 * confirmed by polling SQL on the shared server.
 */
package com.example.mytu2.spotmap;

import static com.example.mytu2.spotmap.MapScreen.click;
import static com.example.mytu2.spotmap.MapScreen.drawn;
import static com.example.mytu2.spotmap.MapScreen.field;
import static com.example.mytu2.spotmap.MapScreen.fix;
import static com.example.mytu2.spotmap.MapScreen.graphics;
import static com.example.mytu2.spotmap.MapScreen.run;
import static com.example.mytu2.spotmap.MapScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.ContactsButton.Group;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SpotMap.AudioPlay;
import com.example.mytu2.SpotMap.Feedback;
import com.example.mytu2.SpotMap.SpotMap;
import com.example.mytu2.TestServers;
import com.iflytek.cloud.SpeechSynthesizer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import replacement.webservice.WebServiceServer;

/** The area's map: audio guide, routes, trajectory, notices, settings and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SpotGuideTest {
    /**
     * Area id for the package every test writes; content ids used in the assertions are built from
     * it, as AREA + "-1" and AREA + "-2".
     */
    private static final String AREA = "62-1";
    /**
     * Static and started once in serve, so every test in the class inserts rows into and polls
     * tables on the same server instance.
     */
    private static WebServiceServer web;
    /**
     * Stays null until a test calls open, which is why closeMap checks it.
     */
    private ActivityController<SpotMap> controller;
    private SpotMap map;

    @BeforeClass
    public static void serve() throws Exception {
        // Kept so tests can insert notice and area rows before opening the map and run row-count
        // queries afterwards.
        web = TestServers.web();
    }

    private void open() throws Exception {
        // The package must exist before MapScreen.open. Here the second argument holds the single
        // id AREA + "-1", while SpotMapTest passes two ids.
        AreaPackage.write(AREA, AREA + "-1");
        // The controller is kept for closeMap, and map is the started activity every lookup, click
        // and field read goes through.
        controller = MapScreen.open(AREA, "古城景区");
        map = controller.get();
    }

    @After
    public void closeMap() throws Exception {
        // A test that fails before calling open leaves controller null; without this check the
        // teardown would throw and hide the real failure.
        if (controller != null) {
            MapScreen.close(controller);
        }
    }

    /** Commentary plays the spot's recording; the player goes to the next spot (spoken) and back. */
    @Test
    public void commentaryPlaysTheRecordingAndThePlayerMovesBetweenSpots() throws Exception {
        open();
        MapScreen.tap(map, AreaPackage.PAGODA);
        // The callout opened by tapping the pagoda offers commentary; run(300) gives the player
        // popup time to show and playback time to start.
        click(map.findViewById(R.id.call_commentary));
        run(300);
        // settingwindow is the player popup and pplay the recording player, both read by field
        // name because neither is exposed.
        PopupWindow player = (PopupWindow) field(map, "settingwindow");
        assertTrue(player.isShowing());
        assertTrue(((AudioPlay) field(map, "pplay")).playing());

        // Next moves from the pagoda to the lake pavilion, whose commentary is spoken, as the
        // synthesizer's speaking flag shows.
        click(player.getContentView().findViewById(R.id.next_song));
        assertEquals("湖心亭", nearest());
        assertTrue(speaking());
        click(player.getContentView().findViewById(R.id.next_song)); // past the last spot
        assertTrue(ShadowToast.showedToast("当前为最后一个景点！"));
        // showedToast searches every toast shown so far, so without this reset the check at the
        // first spot would pass on this earlier toast.
        ShadowToast.reset();

        // Going back from the lake pavilion returns to the pagoda and sets c_id to that spot's
        // content id, AREA + "-2".
        click(player.getContentView().findViewById(R.id.last_songs));
        assertEquals("古塔", nearest());
        assertEquals(AREA + "-2", field(map, "c_id"));
        click(player.getContentView().findViewById(R.id.last_songs));
        assertEquals("北门", nearest());
        click(player.getContentView().findViewById(R.id.last_songs)); // before the first spot
        // Both ends of the spot list show the same message text.
        assertTrue(ShadowToast.showedToast("当前为最后一个景点！"));

        // Quitting hides the popup and stops the spoken commentary as well.
        click(player.getContentView().findViewById(R.id.quit_song));
        assertFalse(player.isShowing());
        assertFalse(speaking());
    }

    /** Welcome on entering, automatic guide at the nearest spot, goodbye on leaving. */
    @Test
    public void welcomesGuidesOnArrivalAndSaysGoodbye() throws Exception {
        // Collects the shadow of every MediaPlayer created from now on, so started() can count how
        // many reached STARTED.
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        // Gives every data source a 60000 ms duration and no preparation delay, so the shadow
        // players can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        // Opened only after both listeners are installed, so players created while the activity
        // starts are captured too.
        open();
        View walking = map.findViewById(R.id.spot_automatic_walking);
        // A fix at the gate enters the area: the simulated-walk button is hidden, the welcome is
        // spoken and exactly one player is started.
        fix(AreaPackage.GATE, 10);
        assertEquals(View.GONE, walking.getVisibility());
        assertTrue(speaking());
        assertEquals(1, started(players)); // the welcome tone, a1.aac of the assets

        // This point lies close to the pagoda. After two guide checks its callout opens and c_id
        // becomes its content id.
        fix(new double[]{117.0019, 39.0001}, 30);
        guideTick();
        assertEquals("古塔", calloutName());
        assertEquals(AREA + "-2", field(map, "c_id"));

        // Leaving the area brings the simulated-walk button back. The started count rises from 1
        // to 2, so the welcome player is still counted as STARTED.
        fix(AreaPackage.OUTSIDE, 0);
        assertEquals(View.VISIBLE, walking.getVisibility());
        assertEquals(2, started(players)); // and the goodbye tone, a2.aac
    }

    /** A spot is announced within 100 m when no other spot is within 70 m of it, not farther. */
    @Test
    public void guidesOnlyWithinTheSpotsRadius() throws Exception {
        open();
        // The 122 m comes from 0.0011 degrees of latitude at about 111 km per degree.
        fix(new double[]{117.0020, 39.0011}, 30); // 122 m north of the pagoda, 170 m and more from the others
        guideTick();
        // At 122 m the pagoda is beyond the 100 m radius, so no callout is shown.
        assertNull(calloutName());
        fix(new double[]{117.0020, 39.0008}, 30); // 89 m north of the pagoda
        guideTick();
        // At 0.0008 degrees, about 89 m, the pagoda is inside the radius and is announced.
        assertEquals("古塔", calloutName());
    }

    /** A restaurant is announced only while the restaurant layer is shown. */
    @Test
    public void announcesARestaurantOnlyWhileItsLayerIsShown() throws Exception {
        open();
        fix(AreaPackage.RESTAURANT, 20); // 124 m from the nearest spot
        guideTick();
        // With the restaurant layer hidden and the nearest spot 124 m away, beyond 100 m, nothing
        // is announced.
        assertNull(calloutName());
        // Showing the restaurant layer is the only change; on the next two checks the same
        // position announces the restaurant.
        click(map.findViewById(R.id.light_restaurant));
        guideTick();
        assertEquals("农家菜馆", calloutName());
    }

    /** Recommended route and simulated walk on it; route along the roads to a tapped spot. */
    @Test
    public void showsATourRouteWalksItAndRoutesToASpot() throws Exception {
        open();
        // The left button opens the route list. It holds three entries, and position 2 is the
        // lakeside path.
        click(map.findViewById(R.id.spotmap_left));
        PopupWindow routes = (PopupWindow) field(map, "popupwindow");
        ListView list = (ListView) routes.getContentView().findViewById(R.id.pp_list);
        assertEquals(3, list.getAdapter().getCount());
        // A null view is passed, so the click depends only on the position argument.
        list.performItemClick(null, 2, 2);
        run(100);
        assertEquals("湖边小路", ((TextView) map.findViewById(R.id.spotmap_left)).getText().toString());
        // The chosen route's name replaces the button text, and the route is drawn as one graphic
        // on gLayerGps2.
        assertEquals(1, graphics(map, "gLayerGps2"));

        // the walk puts my marker on each point of the route in turn, 5 s apart
        click(map.findViewById(R.id.spot_automatic_walking));
        // Each wait allows up to 7 s because the walk advances every 5 s. NODE2 must be reached
        // before LAKE.
        markerReaches(AreaPackage.NODE2);
        markerReaches(AreaPackage.LAKE);

        double[] me = {117.0005, 39.0002}; // on road 1
        fix(me, 10);
        MapScreen.tap(map, AreaPackage.LAKE);
        click(map.findViewById(R.id.call_navigation));
        run(300);
        // n_b is read as the flag showing navigation has started.
        assertTrue((Boolean) field(map, "n_b"));
        // the way there is the shortest along the roads: road 1 to the crossing, road 2 to its
        // point nearest the lake, then to the lake
        double[][] path = {AreaPackage.mercator(me), AreaPackage.mercator(AreaPackage.NODE2),
                AreaPackage.mercator(nearestOn(AreaPackage.LAKE, AreaPackage.NODE2, AreaPackage.NODE3)),
                AreaPackage.mercator(AreaPackage.LAKE)};
        // Every vertex of every drawn polyline must lie within 0.5 map units of the expected path.
        // Checking the total length as well rules out a drawing that stays on the path but doubles
        // back or stops short.
        double drawnLength = 0;
        for (Graphic piece : drawn(map, "gLayerGps5")) {
            if (piece.getGeometry() instanceof Polyline) {
                Polyline line = (Polyline) piece.getGeometry();
                drawnLength += line.calculateLength2D();
                for (int i = 0; i < line.getPointCount(); i++) {
                    assertEquals(0, offPath(path, line.getPoint(i)), 0.5);
                }
            }
        }
        // The expected length is the sum of the straight legs between consecutive Mercator
        // vertices.
        double length = 0;
        for (int i = 1; i < path.length; i++) {
            length += Math.hypot(path[i][0] - path[i - 1][0], path[i][1] - path[i - 1][1]);
        }
        assertEquals(length, drawnLength, 0.5);
    }

    /** Waits until my position marker stands on the point. */
    private void markerReaches(double[] lngLat) throws Exception {
        // Converted once, outside the polled callable.
        final double[] xy = AreaPackage.mercator(lngLat);
        until(7000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                List<Graphic> marker = drawn(map, "gLayerGps1");
                // The first graphic on gLayerGps1 is taken as the marker. The one-vertex path
                // makes offPath reduce to the plain distance from the point.
                return !marker.isEmpty() && offPath(new double[][]{xy}, (Point) marker.get(0).getGeometry()) < 0.5;
            }
        });
    }

    /** The point of the segment a-b nearest to p, in longitude/latitude. */
    private static double[] nearestOn(double[] p, double[] a, double[] b) {
        double dx = b[0] - a[0], dy = b[1] - a[1];
        // t is the projection of p onto a-b as a fraction of the segment; a and b must differ or
        // the divisor is zero. For a=(0,0), b=(10,0), p=(4,3) it is 40/100 = 0.4, giving (4,0).
        double t = ((p[0] - a[0]) * dx + (p[1] - a[1]) * dy) / (dx * dx + dy * dy);
        // Clamping keeps the foot on the segment: p=(12,3) gives t=1.2, clamped to 1, which
        // returns b. The arithmetic is planar, so offPath can feed it Mercator coordinates too.
        t = Math.max(0, Math.min(1, t));
        return new double[]{a[0] + t * dx, a[1] + t * dy};
    }

    /** Distance in map units from the point to the path through the vertices. */
    private static double offPath(double[][] path, Point point) {
        // Starts from the distance to the first vertex, so a one-vertex path still gets a value;
        // each segment then offers its foot point as a closer candidate.
        double best = Math.hypot(point.getX() - path[0][0], point.getY() - path[0][1]);
        for (int i = 1; i < path.length; i++) {
            double[] foot = nearestOn(new double[]{point.getX(), point.getY()}, path[i - 1], path[i]);
            best = Math.min(best, Math.hypot(point.getX() - foot[0], point.getY() - foot[1]));
        }
        return best;
    }

    /** My trajectory is recorded while inside, drawn on request and its end uploaded. */
    @Test
    public void recordsShowsAndUploadsMyTrajectory() throws Exception {
        open();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // User id 9621 becomes the TID under which the uploaded track is looked for.
        app.getUser_2().setmID(9621);
        click(map.findViewById(R.id.spotmap_savetrajectory));
        click(map.findViewById(R.id.spotmap_uptrajectory));
        // uptrajectory was clicked once before these three fixes inside the area and is clicked
        // again after them.
        fix(new double[]{117.0011, 39.0003}, 10);
        fix(new double[]{117.0013, 39.0005}, 11);
        fix(new double[]{117.0016, 39.0007}, 12);

        click(map.findViewById(R.id.spotmap_showtrajectory));
        // The recorded points are drawn as a single graphic on gLayerGps6.
        assertEquals(1, graphics(map, "gLayerGps6"));

        click(map.findViewById(R.id.spotmap_uptrajectory));
        until(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The UPDATE changes nothing but returns the number of matching rows, so 1 means
                // exactly one TouristTrack row exists for this user and area.
                return web.execute("UPDATE TouristTrack SET AID = AID WHERE TID = ? AND AID = ?", 9621, AREA) == 1;
            }
        });
    }

    /** A notice of the area appears in the ticker; its detail locates it on the map. */
    @Test
    public void showsAnAreaNoticeAndLocatesIt() throws Exception {
        // Inserted before open so the activity's notice fetch finds the row; the ticker shows the
        // type and name joined by a colon.
        web.execute("INSERT INTO ScenicAreasIssue (AID, IType, IInfo, ITime, ILNG, ILAT, IName, IsEffective, Del)"
                + " VALUES (?, '交通管制', '东门临时关闭，请走北门。', CURRENT_TIMESTAMP, ?, ?, '东门', 1, 0)",
                AREA, 117.0045, 39.0012);
        open();
        final TextView ticker = (TextView) map.findViewById(R.id.spotmap_text);
        until(9000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ticker.getText().toString().equals("交通管制:东门");
            }
        });
        // The count is taken first, so the locate step can be checked as exactly one added graphic
        // on gLayerGps5.
        int before = graphics(map, "gLayerGps5");
        click(ticker);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("东门临时关闭，请走北门。",
                ((TextView) dialog.findViewById(R.id.myl_content)).getText().toString());
        // The positive button of the detail dialog places the notice on the map.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertEquals(before + 1, graphics(map, "gLayerGps5"));

        // a new notice after the read one: the ticker starts on the new list
        web.execute("INSERT INTO ScenicAreasIssue (AID, IType, IInfo, ITime, ILNG, ILAT, IName, IsEffective, Del)"
                + " VALUES (?, '景区活动', '今晚古塔有灯会。', CURRENT_TIMESTAMP, ?, ?, '古塔', 1, 0)",
                AREA, 117.0020, 39.0000);
        // A longer 25 s wait, polling until the ticker shows the newly inserted notice.
        until(25000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ticker.getText().toString().equals("景区活动:古塔");
            }
        });
    }

    /** Settings popup, spot-name language, elevation labels, group chat and feedback. */
    @Test
    public void settingsLanguageElevationChatAndFeedback() throws Exception {
        // Inserted before open. With this area row present, the feedback entry switch9 is expected
        // to be visible.
        web.execute("INSERT INTO ScenicAreas (AID, ANAME, IsCooperation) VALUES (?, '古城景区', 1)", AREA);
        open();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        click(map.findViewById(R.id.menuOnSpots2));
        PopupWindow settings = (PopupWindow) field(map, "settingwindowfunction");
        assertTrue(settings.isShowing());
        ((CompoundButton) settings.getContentView().findViewById(R.id.switch6)).setChecked(true);
        assertEquals(View.VISIBLE, map.findViewById(R.id.scaleView).getVisibility());
        ((CompoundButton) settings.getContentView().findViewById(R.id.switch6)).setChecked(false);
        assertEquals(View.INVISIBLE, map.findViewById(R.id.scaleView).getVisibility());
        View feedback = settings.getContentView().findViewById(R.id.switch9);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        click(feedback);
        // This intent is kept and reused to build the Feedback activity at the end of the test.
        Intent toFeedback = shadowOf(map).getNextStartedActivity();
        assertEquals(Feedback.class.getName(), toFeedback.getComponent().getClassName());

        // The language dialog offers dialogl_yw and hides dialogl_bd; choosing dialogl_yw closes
        // it, and spot names then come back in English.
        click(map.findViewById(R.id.spot_laguage));
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, languages.findViewById(R.id.dialogl_yw).getVisibility());
        assertEquals(View.GONE, languages.findViewById(R.id.dialogl_bd).getVisibility());
        click(languages.findViewById(R.id.dialogl_yw));
        assertFalse(languages.isShowing());

        assertEquals(View.VISIBLE, map.findViewById(R.id.spot_gaocheng).getVisibility());
        fix(AreaPackage.PAGODA, 35);
        assertEquals("Old Pagoda", nearest());
        fix(new double[]{117.0021, 39.0000}, 35);
        // Two graphics on gLayerGps1 are the marker and the elevation label. After spot_gaocheng
        // is clicked, the next fix leaves only the marker.
        assertEquals(2, graphics(map, "gLayerGps1"));
        click(map.findViewById(R.id.spot_gaocheng));
        fix(new double[]{117.0022, 39.0000}, 35);
        assertEquals(1, graphics(map, "gLayerGps1"));

        // Group 6201 is added to the application and message 33 is posted to its handler before
        // chat_switch is clicked. The chat intent then carries that id as GROUPID.
        Group group = new Group();
        group.setmGroupID(6201);
        app.addMygroups(group);
        app.getHandler().sendEmptyMessage(33);
        run(100);
        click(map.findViewById(R.id.chat_switch));
        Intent chat = shadowOf(map).getNextStartedActivity();
        assertEquals(ChatWindow.class.getName(), chat.getComponent().getClassName());
        assertEquals(6201, chat.getIntExtra("GROUPID", 0));

        // User id 9622 becomes the TID under which the feedback row is looked for.
        app.getUser_2().setmID(9622);
        Feedback form = Robolectric.buildActivity(Feedback.class, toFeedback).setup().get();
        ((TextView) form.findViewById(R.id.feedtext)).setText("东门的指示牌被风吹倒了，请尽快修理。");
        click(form.findViewById(R.id.upload));
        until(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The same row-count UPDATE: 1 means the feedback row for this area and user was
                // stored.
                return web.execute("UPDATE TouristIssue SET AID = AID WHERE AID = ? AND TID = ?", AREA, 9622) == 1;
            }
        });
        // The success toast is awaited only after the row exists.
        until(2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "反馈成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Two runs of the automatic guide's check (it runs every 5 s; a place counts when seen twice). */
    private void guideTick() throws Exception {
        // The guide check is driven by message 1 on the application's handler rather than by
        // waiting out its 5 s period.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getHandler().sendEmptyMessage(1);
        // The 100 ms run lets the first check settle before the second message; the 300 ms run
        // gives the callout time to show.
        run(100);
        app.getHandler().sendEmptyMessage(1);
        run(300);
    }

    private String calloutName() {
        TextView name = (TextView) map.findViewById(R.id.call_name);
        // A missing or hidden callout counts as none, so tests can assert null.
        return name == null || !name.isShown() ? null : name.getText().toString();
    }

    private static boolean speaking() throws Exception {
        // Reads the field named speaking from the object createSynthesizer returns for the
        // application context.
        return (Boolean) field(SpeechSynthesizer.createSynthesizer(RuntimeEnvironment.getApplication(), null), "speaking");
    }

    private static int started(List<ShadowMediaPlayer> players) {
        int started = 0;
        for (ShadowMediaPlayer player : players) {
            // Only players in the STARTED state right now are counted; one that was started and
            // has since stopped or completed is not.
            started += player.getState() == ShadowMediaPlayer.State.STARTED ? 1 : 0;
        }
        return started;
    }

    private String nearest() {
        // spotmain is the label holding the nearest or current spot's name.
        return ((TextView) map.findViewById(R.id.spotmain)).getText().toString();
    }
}
