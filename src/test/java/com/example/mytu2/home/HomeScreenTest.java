/*
 * Drives the home tab of MainActivity for city 710100, which is seeded with two scenic areas and
 * one GK guide row. home() saves the chosen city in the homecity preferences before the activity
 * is created. click() taps a view and pops the screen it started, so the tests must consume
 * started screens in the order they were launched, starting with the intro that opens at launch.
 * The tests check the city's list, banner and shortcut buttons, that the intro stops appearing
 * once acknowledged, and that athlete mode shows three extra service buttons.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.CityRaidersActivity;
import com.example.mytu2.CityRaidersWebActivity;
import com.example.mytu2.Introduce1Activity;
import com.example.mytu2.MyActivity;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.RecommentActivity;
import com.example.mytu2.SearchSienceActivity;
import com.example.mytu2.SpotBDActivity;
import com.example.mytu2.SpotIntroduction;
import com.example.mytu2.TestServers;
import com.example.mytu2.homeMoudle.MainActivity;
import com.example.mytu2.homeMoudle.TourMoudle.TourHistoryActivity;
import com.example.mytu2.national.DialogNationalActivity;
import com.example.mytu2.national.DialogNationalLocationActivity;
import com.example.mytu2.national.DialogNationalPhoneActivity;
import com.example.mytu2.qustion.ProblemAnswerActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home tab lists the chosen city's areas and guide banner and opens the screens of the home area. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
        // The two areas differ in Recommend (1 and 0) and IsResources (1 and 2). The list taps
        // below expect them at positions 0 and 1, each opening a different screen.
        Home.area("710100-1", "七一甲园", "710100", 1, 1);
        Home.area("710100-2", "七一乙山", "710100", 0, 2);
        TestServers.web().execute("INSERT INTO Raiders (RCode, RTitle, RFromUrl, RType, RLanguage, RNation, RAreaCode)"
                + " VALUES ('710101', '七一概况', 'http://127.0.0.1/g', 'GK', 'Chinese', 'China', '710100')");
    }

    private static ActivityController<MainActivity> home() {
        // commit writes the preferences synchronously, so the activity built on the next line
        // already reads code 710100 and name 七一市.
        RuntimeEnvironment.getApplication().getSharedPreferences("homecity", 0).edit()
                .putString("code", "710100").putString("name", "七一市").commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static Intent click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        return Home.next(home);
    }

    @Test
    public void listsTheCityAndOpensItsScreens() throws Exception {
        ActivityController<MainActivity> controller = home();
        MainActivity home = controller.get();
        final ListView list = home.findViewById(R.id.home_list);
        final View banner = home.findViewById(R.id.home_banner);
        // The list and banner fill in from the web service after setup, so the test waits until
        // both areas are listed and the banner is shown before asserting.
        Home.until(() -> list.getAdapter().getCount() == 2 && banner.getVisibility() == View.VISIBLE);
        assertEquals("七一市", ((TextView) home.findViewById(R.id.home_city)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.home_national).getVisibility());
        // This pops the intro started at launch. Without it, the next click() would return the
        // intro instead of the clicked screen.
        assertEquals(Introduce1Activity.class.getName(), Home.target(Home.next(home)));

        Intent intent = click(home, R.id.home_recomment);
        assertEquals(RecommentActivity.class.getName(), Home.target(intent));
        assertEquals("710100", intent.getStringExtra("recommentcity"));
        intent = click(home, R.id.home_raiders);
        assertEquals(CityRaidersActivity.class.getName(), Home.target(intent));
        assertEquals("710100", intent.getStringExtra("cityid"));
        intent = click(home, R.id.home_youji);
        assertEquals(TourHistoryActivity.class.getName(), Home.target(intent));
        assertEquals("710100", intent.getStringExtra("cityid"));
        assertEquals(SearchSienceActivity.class.getName(), Home.target(click(home, R.id.home_search)));
        assertEquals(MyActivity.class.getName(), Home.target(click(home, R.id.home_message)));
        assertEquals(ProblemAnswerActivity.class.getName(), Home.target(click(home, R.id.home_qa)));

        ViewPager pager = home.findViewById(R.id.banner_vwp);
        // The banner pager has no child pages until it is measured and laid out, so getChildAt(0)
        // would return null without this.
        Home.layout(pager);
        pager.getChildAt(0).performClick();
        intent = Home.next(home);
        assertEquals(CityRaidersWebActivity.class.getName(), Home.target(intent));
        assertEquals("七一概况", intent.getStringExtra("title"));
        assertEquals("http://127.0.0.1/g", intent.getStringExtra("weburl"));

        // Position 0 is area 710100-1. It opens the introduction with the area's ID in the spot
        // bundle and also shows the resources-not-downloaded toast. Position 1 opens
        // SpotBDActivity instead.
        list.performItemClick(null, 0, 0);
        intent = Home.next(home);
        assertEquals(SpotIntroduction.class.getName(), Home.target(intent));
        assertEquals("710100-1", intent.getBundleExtra("spot").getString("ID"));
        assertEquals("该景点资源还未下载，请先下载资源", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 1);
        assertEquals(SpotBDActivity.class.getName(), Home.target(Home.next(home)));
        // Runs the activity through pause, stop and destroy so its lifecycle ends inside the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void theIntroIsShownUntilItIsAcknowledged() throws Exception {
        ActivityController<MainActivity> first = home();
        Intent intro = Home.next(first.get());
        assertEquals(Introduce1Activity.class.getName(), Home.target(intro));
        Introduce1Activity introduce = Robolectric.buildActivity(Introduce1Activity.class, intro).setup().get();
        introduce.findViewById(R.id.iknow).performClick();
        // Tapping the acknowledgement finishes the intro. The second launch below must then start
        // no screen at all, so the acknowledgement outlives the first MainActivity.
        assertEquals(true, introduce.isFinishing());
        first.pause().stop().destroy();

        ActivityController<MainActivity> second = home();
        assertNull(Home.next(second.get()));
        second.pause().stop().destroy();
    }

    @Test
    public void athleteModeOpensTheAthleteServices() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).setIssportman(true);
        ActivityController<MainActivity> controller = home();
        MainActivity home = controller.get();
        // Discards the intro started at launch so that the clicks below read their own screens.
        Home.next(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_national).getVisibility());
        assertEquals(DialogNationalActivity.class.getName(), Home.target(click(home, R.id.home_national_notice)));
        assertEquals(DialogNationalPhoneActivity.class.getName(), Home.target(click(home, R.id.home_national_phone)));
        assertEquals(DialogNationalLocationActivity.class.getName(),
                Home.target(click(home, R.id.home_national_location)));
        controller.pause().stop().destroy();
    }
}
