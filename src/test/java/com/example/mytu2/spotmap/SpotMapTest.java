/*
 * Checks the offline map activity for a downloaded area: extent, nearest-spot and distance labels,
 * heading and elevation graphics, following the position, must-see and all-spot layers, the spot
 * and facility lists, callouts and spoken commentary. openMap writes the package and starts the
 * activity through MapScreen before each test, and closeMap closes it afterwards unless a test has
 * already destroyed it. Results are read through private fields by name and through graphic counts
 * per layer. guideTick steps the automatic guide by posting message 1 twice.
 */
package com.example.mytu2.spotmap;

import static com.example.mytu2.spotmap.MapScreen.click;
import static com.example.mytu2.spotmap.MapScreen.drawn;
import static com.example.mytu2.spotmap.MapScreen.field;
import static com.example.mytu2.spotmap.MapScreen.fix;
import static com.example.mytu2.spotmap.MapScreen.graphics;
import static com.example.mytu2.spotmap.MapScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SpotMap.SpotDetil;
import com.example.mytu2.SpotMap.SpotMap;
import com.example.mytu2.TestServers;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The offline map of a downloaded area, browsing its spots and facilities, a spot's callout. */
@RunWith(RobolectricTestRunner.class)
public class SpotMapTest {
    private static final String AREA = "61-1";
    private ActivityController<SpotMap> controller;
    private SpotMap map;

    @BeforeClass
    public static void serve() throws Exception {
        // The returned server is not kept, because these tests make no queries of their own.
        TestServers.web();
    }

    @Before
    public void openMap() throws Exception {
        // The second argument lists AREA + "-1" and AREA + "-3" separated by a full-width comma.
        AreaPackage.write(AREA, AREA + "-1，" + AREA + "-3");
        controller = MapScreen.open(AREA, "古城景区");
        map = controller.get();
    }

    @After
    public void closeMap() throws Exception {
        // leavingTheMapStopsTheCompass closes the activity itself, so closing is skipped once the
        // activity is destroyed.
        if (!map.isDestroyed()) {
            MapScreen.close(controller);
        }
    }

    /** Leaving the map lets go of the compass. */
    @Test
    public void leavingTheMapStopsTheCompass() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The listener is read before closing, so the same instance can be looked for afterwards.
        SensorEventListener compass = (SensorEventListener) field(map, "myOrientationListener");
        assertTrue(shadowOf(sensors).hasListener(compass));
        MapScreen.close(controller);
        assertFalse(shadowOf(sensors).hasListener(compass));
    }

    /** Map of the package, nearest spot before and after a fix, heading, elevation label, re-centre. */
    @Test
    public void opensTheOfflineMapShowsMyPositionAndRecentres() throws Exception {
        MapView mapView = (MapView) map.findViewById(R.id.map);
        TextView nearest = (TextView) map.findViewById(R.id.spotmain);
        TextView distance = (TextView) map.findViewById(R.id.distancemain);
        assertNotNull(mapView.getExtent());
        // Before any fix, the nearest label shows the north gate and the distance label holds the
        // position-unknown string.
        assertEquals("北门", nearest.getText().toString());
        assertEquals(map.getString(R.string.yonghuweizhiweibeiqueding), distance.getText().toString());

        // A fix exactly on the pagoda gives a distance of 0.0KM.
        fix(AreaPackage.PAGODA, 88.6);
        assertEquals("古塔", nearest.getText().toString());
        assertEquals("0.0KM", distance.getText().toString());
        double[] next = {117.0021, 39.0000};
        // The heading is set before the fix, so the marker drawn for it is turned to 135.
        MapScreen.heading(135);
        fix(next, 88.6);
        assertEquals(2, graphics(map, "gLayerGps1")); // marker and elevation label
        assertEquals(135, field(map, "spot_X")); // the heading the marker is turned to
        // Two steps of 0.6 degrees move spot_X from 135 to 136, so changes smaller than a degree
        // are not dropped.
        MapScreen.heading(135.6f);
        MapScreen.heading(136.2f);
        assertEquals(136, field(map, "spot_X")); // a slow turn adds up

        // The view is shifted 500 and 300 map units away from the gate, so the re-centre has to
        // move it back.
        mapView.centerAt(new Point(AreaPackage.mercator(AreaPackage.GATE)[0] - 500,
                AreaPackage.mercator(AreaPackage.GATE)[1] - 300), false);
        click(map.findViewById(R.id.locationOnSpots2));
        double[] me = AreaPackage.mercator(next);
        Point screen = mapView.toScreenPoint(new Point(me[0], me[1]));
        // Re-centring puts the last fix within 2 pixels of the view's centre on both axes.
        assertEquals(mapView.getWidth() / 2.0, screen.getX(), 2);
        assertEquals(mapView.getHeight() / 2.0, screen.getY(), 2);
    }

    /** The map follows my position by itself, when a fix leaves the middle of the screen, only with that setting on. */
    @Test
    public void followsMyPositionOnlyWithTheSettingOn() throws Exception {
        MapView mapView = (MapView) map.findViewById(R.id.map);
        fix(AreaPackage.GATE, 10);
        double[] east = {117.0085, 39.0000};
        fix(east, 10);
        // Without the setting the view does not move, and the eastern fix lands more than 100 px
        // from the centre.
        assertTrue(Math.abs(screenX(mapView, east) - mapView.getWidth() / 2.0) > 100);

        click(map.findViewById(R.id.menuOnSpots2));
        PopupWindow settings = (PopupWindow) field(map, "settingwindowfunction");
        ((CompoundButton) settings.getContentView().findViewById(R.id.switch8)).setChecked(true);
        double[] farther = {117.0090, 39.0000};
        fix(farther, 10);
        assertEquals(mapView.getWidth() / 2.0, screenX(mapView, farther), 2);
    }

    private static double screenX(MapView mapView, double[] lngLat) {
        // Converts through the same Mercator helper used for the expected drawing positions.
        double[] xy = AreaPackage.mercator(lngLat);
        return mapView.toScreenPoint(new Point(xy[0], xy[1])).getX();
    }

    /** Must-see spots and route at start, all spots (green with audio), one facility type. */
    @Test
    public void browsesMustSeeThenAllSpotsThenOneFacilityType() throws Exception {
        assertEquals("必玩路线", ((TextView) map.findViewById(R.id.spotmap_left)).getText().toString());
        assertEquals(map.getString(R.string.biwanqingdan),
                ((TextView) map.findViewById(R.id.spotmap_right)).getText().toString());
        assertEquals(2 + 2, graphics(map, "gLayerGps2")); // two route lines, two must-see spots
        // gLayerGps31 also starts with two graphics.
        assertEquals(2, graphics(map, "gLayerGps31"));

        click(map.findViewById(R.id.spotmap_right));
        PopupWindow kinds = (PopupWindow) field(map, "biwanpopupwindow");
        assertTrue(kinds.isShowing());
        ListView list = (ListView) kinds.getContentView().findViewById(R.id.pp_list);
        // Position 2 of the kinds list selects all spots.
        list.performItemClick(null, 2, 2);
        run(500);
        assertEquals(map.getString(R.string.quanbujingdian),
                ((TextView) map.findViewById(R.id.spotmap_right)).getText().toString());
        assertEquals(3, graphics(map, "gLayerGpsjingdian")); // every spot in view, must-see ones too
        // Reads the private symbol field of the second spot graphic and checks which drawable
        // resource the icon was created from.
        PictureMarkerSymbol icon = (PictureMarkerSymbol) field(drawn(map, "gLayerGpsjingdian").get(1), "symbol");
        assertEquals(R.drawable.spot42g, shadowOf(icon.getDrawable()).getCreatedFromResId());

        RadioButton restaurants = (RadioButton) map.findViewById(R.id.light_restaurant);
        assertEquals(View.VISIBLE, restaurants.getVisibility());
        // Choosing restaurants replaces the spot layer: one restaurant is shown and the spot layer
        // is emptied.
        click(restaurants);
        assertEquals(1, graphics(map, "gLayerGpscanyin"));
        assertEquals(0, graphics(map, "gLayerGpsjingdian"));
    }

    /** The automatic guide is switched off in the settings, as it is on at the start, and on again. */
    @Test
    public void switchesTheAutomaticGuideOffAndOnAgain() throws Exception {
        click(map.findViewById(R.id.menuOnSpots2));
        CompoundButton guide = (CompoundButton) ((PopupWindow) field(map, "settingwindowfunction"))
                .getContentView().findViewById(R.id.switch3);
        // switch3 starts checked because the guide is on when the map opens.
        assertTrue(guide.isChecked());
        guide.setChecked(false);
        assertFalse((Boolean) field(map, "b_automatic"));
        guide.setChecked(true);
        assertTrue((Boolean) field(map, "b_automatic"));
        // Turning the guide back on leaves the wake lock in powerlock held.
        assertTrue(((PowerManager.WakeLock) field(map, "powerlock")).isHeld()); // the screen stays on
    }

    /** The list of spots and facilities, nearest first, with search and a type filter; a row opens its callout. */
    @Test
    public void listsSpotsAndFacilitiesByDistanceWithSearchAndFilter() throws Exception {
        fix(AreaPackage.GATE, 20);
        click(map.findViewById(R.id.menuOnSpots2)); // 点选位置 by the lake
        // switch4 is clicked, then the tap by the lake sets the point the list is sorted from.
        click(((PopupWindow) field(map, "settingwindowfunction")).getContentView().findViewById(R.id.switch4));
        MapScreen.tap(map, AreaPackage.LAKE);
        View bar = map.findViewById(R.id.mainSpotbar);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on the bar opens the list popup.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        run(500);
        PopupWindow lists = (PopupWindow) field(map, "listwindow");
        assertTrue(lists.isShowing());
        assertEquals("古城景区", ((TextView) lists.getContentView().findViewById(R.id.st_name)).getText().toString());
        ListView spots = (ListView) field(map, "spot_list");
        // Rows come in distance order from the lake point: pavilion, then pagoda, then gate.
        assertEquals("湖心亭", row(spots, 0));
        assertEquals("古塔", row(spots, 1));
        assertEquals("北门", row(spots, 2));
        click(lists.getContentView().findViewById(R.id.st_search));
        EditText search = (EditText) field(map, "ed");
        // One search character filters the spots down to one row; clearing the text restores all
        // three.
        search.setText("湖");
        run(100);
        assertEquals(1, spots.getAdapter().getCount());
        search.setText("");
        run(100);
        assertEquals(3, spots.getAdapter().getCount());

        // fsss switches to the facility list: three rows with the east gate first. sf_wc then
        // filters it to the single toilet row.
        click((View) field(map, "fsss"));
        ListView facilities = (ListView) field(map, "scen_facility_list");
        assertEquals(3, facilities.getAdapter().getCount());
        assertEquals("东门", row(facilities, 0));
        click((View) field(map, "sf_wc"));
        assertEquals(1, facilities.getAdapter().getCount());
        assertEquals("南洗手间", row(facilities, 0));
        click((View) field(map, "sf_all"));
        // the arrival check (every 5 s) opens the pavilion's callout once; after it, only taps open callouts
        MapScreen.until(12000, () -> (AREA + "-3").equals(field(map, "j")));
        // Clicking the first facility row switches the entrance layer on and opens that facility's
        // callout.
        facilities.performItemClick(null, 0, 0);
        run(300);
        assertTrue(((RadioButton) map.findViewById(R.id.light_entrance)).isChecked());
        assertEquals("东门", ((TextView) map.findViewById(R.id.call_name)).getText().toString());
        // a facility with neither recording nor introduction has no commentary and no details
        assertFalse(map.findViewById(R.id.call_commentary).isEnabled());
        assertEquals(View.GONE, map.findViewById(R.id.call_details).getVisibility());

        // a fix while the list is open: the rows shown follow it, and a tap opens the row shown
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        run(500);
        // Read again after the popup reopens, so the assertions see the current list view.
        spots = (ListView) field(map, "spot_list");
        // With the fix at the gate the order reverses: gate first, pavilion third.
        fix(AreaPackage.GATE, 20);
        assertEquals("北门", row(spots, 0));
        assertEquals("湖心亭", row(spots, 2));
        // The first shown row is passed as the view, and the callout opened belongs to that row.
        spots.performItemClick(spots.getChildAt(0), 0, 0);
        run(300);
        assertEquals("北门", ((TextView) map.findViewById(R.id.call_name)).getText().toString());
    }

    /** A tap on a spot shows its callout with picture and distance; details and navigation from it. */
    @Test
    public void tappingASpotShowsItsCalloutWithDetailsAndNavigation() throws Exception {
        // A fix outside the area, so navigation from the callout is refused with a toast.
        fix(AreaPackage.OUTSIDE, 0);
        MapScreen.tap(map, AreaPackage.PAGODA);
        TextView name = (TextView) map.findViewById(R.id.call_name);
        assertNotNull(name);
        assertEquals("古塔", name.getText().toString());
        // The callout image is a BitmapDrawable, and commentary is enabled for the pagoda.
        assertTrue(((ImageView) map.findViewById(R.id.call_image)).getDrawable() instanceof BitmapDrawable);
        assertTrue(map.findViewById(R.id.call_commentary).isEnabled());
        assertTrue(((TextView) map.findViewById(R.id.distancemain)).getText().toString().endsWith("KM"));

        click(map.findViewById(R.id.call_navigation));
        assertEquals(map.getString(R.string.buzaijingqunei), ShadowToast.getTextOfLatestToast());

        // Tapped again to reopen the callout before opening the details.
        MapScreen.tap(map, AreaPackage.PAGODA);
        click(map.findViewById(R.id.call_details));
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(SpotDetil.class.getName(), details.getComponent().getClassName());
        // The bundle carries the area id, the content id AREA + "-2" and a true speektype flag.
        assertEquals(AREA, details.getBundleExtra("id").getString("SPOTID"));
        assertEquals(AREA + "-2", details.getBundleExtra("id").getString("CID"));
        assertTrue(details.getBundleExtra("id").getBoolean("speektype"));
    }

    /** Spoken commentary of a spot closed by the guide's first arrival; a restaurant's has no next spot. */
    @Test
    public void spokenCommentaryMeetsTheGuideAndAFacilityHasNoNextSpot() throws Exception {
        fix(AreaPackage.OUTSIDE, 0);
        MapScreen.tap(map, AreaPackage.GATE);
        click(map.findViewById(R.id.call_commentary)); // the gate has no recording: it is spoken
        PopupWindow player = (PopupWindow) field(map, "settingwindow");
        assertTrue(player.isShowing());
        // Arriving at the gate, after two checks, closes the player and sets c_id to the gate's
        // id, AREA + "-1".
        fix(AreaPackage.GATE, 10);
        guideTick();
        assertFalse(player.isShowing());
        assertEquals(AREA + "-1", field(map, "c_id"));

        // The restaurant layer is turned on first, so the guide announces the restaurant at this
        // position.
        click(map.findViewById(R.id.light_restaurant));
        fix(AreaPackage.RESTAURANT, 20);
        guideTick();
        assertEquals("农家菜馆", ((TextView) map.findViewById(R.id.call_name)).getText().toString());
        click(map.findViewById(R.id.call_commentary));
        player = (PopupWindow) field(map, "settingwindow");
        // Next from a facility shows the last-spot toast and leaves c_id on the restaurant's id,
        // AREA + "-f1".
        click(player.getContentView().findViewById(R.id.next_song));
        assertEquals("当前为最后一个景点！", ShadowToast.getTextOfLatestToast());
        assertEquals(AREA + "-f1", field(map, "c_id"));
    }

    /** Two runs of the automatic guide's check (a place counts when seen twice). */
    private static void guideTick() throws Exception {
        Handler handler = ((MyApplication) RuntimeEnvironment.getApplication()).getHandler();
        // The 100 ms run between messages lets the first check finish; 300 ms lets the callout
        // show.
        handler.sendEmptyMessage(1);
        run(100);
        handler.sendEmptyMessage(1);
        run(300);
    }

    private static String row(ListView list, int position) {
        // Reads the row view currently laid out rather than the adapter item, so the position
        // counts from the first row on screen.
        View view = list.getChildAt(position); // as shown
        return ((TextView) view.findViewById(R.id.spot_name2)).getText().toString();
    }
}
