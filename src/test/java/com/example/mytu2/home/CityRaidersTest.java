/*
 * Checks the city guide screen against three guide rows seeded for city 710500: one of type GK and
 * two of type CY. The first test waits for the expandable list's adapter and checks its six groups
 * and which of them start expanded. It then taps the second article in the two-item grid under
 * group 3 and expects the web screen with that article's title and address. The second test opens
 * a city with no rows and waits for the empty-guide toast.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import com.example.mytu2.CityRaidersActivity;
import com.example.mytu2.CityRaidersWebActivity;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A city's travel guide, grouped by category, opens an article. */
@RunWith(RobolectricTestRunner.class)
public class CityRaidersTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
        String sql = "INSERT INTO Raiders (RCode, RTitle, RFromUrl, RType, RLanguage, RNation, RAreaCode)"
                + " VALUES (?, ?, ?, ?, 'Chinese', 'China', '710500')";
        TestServers.web().execute(sql, "710501", "七五概况", "http://127.0.0.1/gk", "GK");
        TestServers.web().execute(sql, "710502", "七五小吃", "http://127.0.0.1/cy1", "CY");
        TestServers.web().execute(sql, "710503", "七五夜市", "http://127.0.0.1/cy2", "CY");
    }

    private static CityRaidersActivity open(String city) {
        return Robolectric.buildActivity(CityRaidersActivity.class, new Intent().putExtra("cityid", city)).setup().get();
    }

    @Test
    public void groupsArticlesByCategoryAndOpensOne() throws Exception {
        CityRaidersActivity raiders = open("710500");
        final ExpandableListView list = raiders.findViewById(R.id.cityraiders_all);
        Home.until(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(6, groups.getGroupCount());
        assertEquals(true, list.isGroupExpanded(0));
        assertEquals(false, list.isGroupExpanded(1));
        assertEquals(true, list.isGroupExpanded(3));

        // Passing a null convertView makes the adapter build group 3's child row afresh. Its grid
        // holds the category with two rows, which are the two CY articles.
        GridView food = groups.getChildView(3, 0, true, null, list).findViewById(R.id.gv_item_child);
        assertEquals(2, food.getAdapter().getCount());
        food.performItemClick(null, 1, 1);
        Intent intent = Home.next(raiders);
        assertEquals(CityRaidersWebActivity.class.getName(), Home.target(intent));
        String title = intent.getStringExtra("title");
        assertEquals(food.getAdapter().getItem(1), title);
        assertEquals(title.equals("七五小吃") ? "http://127.0.0.1/cy1" : "http://127.0.0.1/cy2", intent.getStringExtra("weburl"));
    }

    @Test
    public void aCityWithoutGuideSaysSo() throws Exception {
        // City 710599 has no guide rows, so the screen reports that with a toast instead of
        // filling the list.
        open("710599");
        Home.until(() -> "该城市还未有城市攻略".equals(ShadowToast.getTextOfLatestToast()));
    }
}
