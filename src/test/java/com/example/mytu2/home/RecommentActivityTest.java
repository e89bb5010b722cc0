/*
 * Tests the list of recommended areas that the home tab opens for the city code passed in
 * "recommentcity". Three areas are set up in 710400 and one in 710410; city 710420 has none. The
 * areas listed are the ones with a nonzero fourth argument to Home.area. The last argument decides
 * which screen a tap opens.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.example.mytu2.R;
import com.example.mytu2.RecommentActivity;
import com.example.mytu2.SpotBDActivity;
import com.example.mytu2.SpotIntroduction;
import com.example.mytu2.TestServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recommended areas of a city, as the home tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class RecommentActivityTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
        Home.area("710400-1", "七四甲", "710400", 2, 1);
        Home.area("710400-2", "七四乙", "710400", 0, 1);
        Home.area("710400-3", "七四丙", "710400", 1, 2);
        Home.area("710410-1", "七四丁", "710410", 0, 1);
    }

    private static RecommentActivity open(String city) {
        Intent intent = new Intent().putExtra("recommentcity", city);
        return Robolectric.buildActivity(RecommentActivity.class, intent).setup().get();
    }

    @Test
    public void listsOnlyRecommendedAreasAndOpensThem() throws Exception {
        RecommentActivity recomment = open("710400");
        final ListView list = recomment.findViewById(R.id.refreshlistview_hotcity);
        // Header rows are subtracted. Of the three 710400 areas, only 七四甲 and 七四丙 (fourth argument
        // 2 and 1) are listed; 七四乙 (0) is not.
        Home.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);

        // Positions count the header, so 1 and 2 are the two areas. 七四甲 (last argument 1) opens
        // SpotIntroduction, and 七四丙 (last argument 2) opens SpotBDActivity.
        list.performItemClick(null, 1, 0);
        Intent intent = Home.next(recomment);
        assertEquals(SpotIntroduction.class.getName(), Home.target(intent));
        assertEquals("710400-1", intent.getBundleExtra("spot").getString("ID"));
        list.performItemClick(null, 2, 0);
        intent = Home.next(recomment);
        assertEquals(SpotBDActivity.class.getName(), Home.target(intent));
        assertEquals("七四丙", intent.getBundleExtra("spot").getString("name"));
    }

    @Test
    public void aCityWithoutRecommendedAreasShowsTheEmptyPicture() throws Exception {
        // City 710410 has only 七四丁, with fourth argument 0, so the list hides and the empty
        // picture shows.
        RecommentActivity recomment = open("710410");
        final View list = recomment.findViewById(R.id.refreshlistview_hotcity);
        Home.until(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, recomment.findViewById(R.id.iv_hotcity_bkg).getVisibility());

        // City 710420 has no areas at all; after loading, the progress bar is hidden as well.
        recomment = open("710420");
        final View none = recomment.findViewById(R.id.refreshlistview_hotcity);
        Home.until(() -> none.getVisibility() == View.GONE);
        assertEquals(View.GONE, recomment.findViewById(R.id.pb_hotcity_bkg).getVisibility());
        assertEquals(View.VISIBLE, recomment.findViewById(R.id.iv_hotcity_bkg).getVisibility());
    }
}
