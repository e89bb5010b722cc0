/*
 * Checks the destination picker opened from the home tab's city button against seeded area codes.
 * These are a province 710000 with hot city 710700 and ordinary city 710800, and a foreign city
 * 719001 under the state 七七国, whose TAreaCode is 719000; each city has one scenic area. pick()
 * starts the home tab from a city code with no row, drains the screens started at launch, taps the
 * city button and builds the picker from the intent it started. tap() waits for a name to appear
 * in a list and clicks it. assertPicked() checks the picker's result and that the home tab
 * switched to the new city.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.HotCity.Fragment_China;
import com.example.mytu2.HotCity.Fragment_Foreign;
import com.example.mytu2.HotCity.HotCityDetailInfo;
import com.example.mytu2.HotCity.HotCityInfo;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import com.example.mytu2.homeMoudle.MainActivity;
import com.example.mytu2.tourguide.DestinationActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pick a hot city in China, a city of a province, or a city abroad, from the home tab's city button. */
@RunWith(RobolectricTestRunner.class)
public class HotCityTest {
    /**
     * Set by pick(). Every test calls pick(), so close() can tear both controllers down without a
     * null check.
     */
    private ActivityController<MainActivity> home;
    private ActivityController<DestinationActivity> picker;

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
        String city = "INSERT INTO AreaCode (AreaCode, AreaName, IsHot, AreaLanguage, ANation, ParentsAreaCode, IsLevel, ACPic)"
                + " VALUES (?, ?, ?, 'Chinese', ?, ?, ?, '')";
        // The columns after the name are IsHot, nation, parent code and level. The province is
        // level 1 with parent 0, and each city is level 2 under its province or state code.
        TestServers.web().execute(city, "710000", "七七省", 0, "China", "0", 1);
        TestServers.web().execute(city, "710700", "七七市", 1, "China", "710000", 2);
        TestServers.web().execute(city, "710800", "七八市", 0, "China", "710000", 2);
        TestServers.web().execute(city, "719001", "七七外城", 0, "Japan", "719000", 2);
        // Ties the foreign state to 719000, the parent code of 七七外城; the foreign test expects
        // choosing the state to list that city.
        TestServers.web().execute("INSERT INTO TPAreaCode (TPAreaCode, StateName, StateLanguage, TAreaCode, SANum)"
                + " VALUES ('71', '七七国', 'Chinese', '719000', 1)");
        Home.area("710700-1", "七七园", "710700", 0, 1);
        Home.area("710800-1", "七八园", "710800", 0, 1);
        Home.area("719001-1", "七七外园", "719001", 0, 1);
    }

    @After
    public void close() {
        // Destroys the picker before the home tab that launched it.
        picker.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** Opens the picker from the home tab's city button, as the user does. */
    private DestinationActivity pick() {
        RuntimeEnvironment.getApplication().getSharedPreferences("homecity", 0).edit()
                .putString("code", "710799").putString("name", "七七无").commit();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // getNextStartedActivity removes each intent it returns. The loop therefore empties the
        // queue, and the next call returns only the picker's intent.
        while (Home.next(main) != null) {
            // the intro and other screens opened at start
        }
        main.findViewById(R.id.home_city).performClick();
        Intent intent = Home.next(main);
        assertEquals(DestinationActivity.class.getName(), Home.target(intent));
        picker = Robolectric.buildActivity(DestinationActivity.class, intent).setup();
        // Laying out the picker's pager lets it create its fragments and their views, which list()
        // then looks up.
        Home.layout(picker.get().findViewById(R.id.picker_pager));
        return picker.get();
    }

    private static ListView list(DestinationActivity picker, Class<? extends Fragment> type, int id) {
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Waits until the list shows the named place and taps it. */
    private static void tap(final ListView list, final String name) throws Exception {
        Home.until(() -> find(list.getAdapter(), name) >= 0);
        // The position is looked up again after the wait, because the condition only tells whether
        // the name is present, not where it is.
        int position = find(list.getAdapter(), name);
        list.performItemClick(null, position, position);
    }

    private static int find(ListAdapter adapter, String name) {
        // A null adapter ends the search at once with -1, so tap() keeps waiting until a list is
        // attached. Items must be HotCityInfo or HotCityDetailInfo; any other type fails the cast.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String areaName = item instanceof HotCityInfo ? ((HotCityInfo) item).getAreaName()
                    : ((HotCityDetailInfo) item).getAreaName();
            if (name.equals(areaName)) {
                return i;
            }
        }
        return -1;
    }

    private void assertPicked(DestinationActivity destination, String name, String code) throws Exception {
        assertTrue(destination.isFinishing());
        // A result code of 1, with the city's name under the extra "city", is what the picker must
        // return on a pick.
        assertEquals(1, shadowOf(destination).getResultCode());
        assertEquals(name, shadowOf(destination).getResultIntent().getStringExtra("city"));
        final MainActivity main = home.get();
        assertEquals(name, ((TextView) main.findViewById(R.id.home_city)).getText().toString());
        assertEquals(code, main.getSharedPreferences("homecity", 0).getString("code", null));
        final ListView areas = main.findViewById(R.id.home_list);
        // Each seeded city has exactly one scenic area, so a count of 1 shows the home list
        // reloaded for the picked city.
        Home.until(() -> areas.getAdapter().getCount() == 1);
    }

    @Test
    public void picksAHotCityInChina() throws Exception {
        DestinationActivity destination = pick();
        tap(list(destination, Fragment_China.class, R.id.lv_hotcity_image), "七七市");
        assertPicked(destination, "七七市", "710700");
    }

    @Test
    public void picksACityOfAProvince() throws Exception {
        DestinationActivity destination = pick();
        // 七七省 is not hot and sits in the province list. Tapping it fills the city list with its
        // cities, from which 七八市 is chosen.
        tap(list(destination, Fragment_China.class, R.id.lv_hostcity), "七七省");
        tap(list(destination, Fragment_China.class, R.id.lv_hotcity_image), "七八市");
        assertPicked(destination, "七八市", "710800");
    }

    @Test
    public void picksACityAbroad() throws Exception {
        DestinationActivity destination = pick();
        // Switches to the foreign tab so that its fragment is shown; list() throws an
        // AssertionError if it is not.
        destination.findViewById(R.id.picker_foreign).performClick();
        tap(list(destination, Fragment_Foreign.class, R.id.lv_hostcity), "七七国");
        tap(list(destination, Fragment_Foreign.class, R.id.lv_hotcity_image), "七七外城");
        assertPicked(destination, "七七外城", "719001");
    }
}
