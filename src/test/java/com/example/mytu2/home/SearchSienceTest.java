/*
 * Tests the area search screen. Typed text returns matching areas, and a tap opens the screen that
 * fits the area's state. Areas are set up on the test web server, and download state comes from a
 * local map folder or a mark in LocalDB. Helpers type the query, then find a row by its title and
 * click its position. Empty results and a missing network show the empty picture instead of the
 * list.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.R;
import com.example.mytu2.SearchSienceActivity;
import com.example.mytu2.SpotBDActivity;
import com.example.mytu2.SpotIntroduction;
import com.example.mytu2.SpotMap.SpotMap;
import com.example.mytu2.TestServers;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.homeMoudle.MainActivity;
import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search a scenic area by name and open the screen that fits its state. */
@RunWith(RobolectricTestRunner.class)
public class SearchSienceTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
        // An area's last argument, 1 or 2, picks the screen a tap opens. 710200-3 is used again
        // with a map folder on disk.
        Home.area("710200-1", "搜七二湖", "710200", 0, 1);
        Home.area("710200-2", "搜七二山", "710200", 0, 2);
        Home.area("710200-3", "搜七二塔", "710200", 0, 1);
        // Inserted by hand with the other columns unset and IsSpeekRestaurant NULL, for the
        // empty-columns test.
        TestServers.web().execute("INSERT INTO ScenicAreas (AID, ANAME, IsResources, AREACODE, ALanguage, ANation,"
                + " IsSpeekRestaurant) VALUES ('710300-1', '搜七三谷', 1, '710300', 'Chinese', 'China', NULL)");
    }

    private static SearchSienceActivity search(String text) throws Exception {
        final SearchSienceActivity search = Robolectric.buildActivity(SearchSienceActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_view2)).setText(text);
        return search;
    }

    /** The row of the list that shows the named area. */
    private static View row(SearchSienceActivity search, String name) {
        ListView list = search.findViewById(R.id.search_seience_listview);
        // Rows are built fresh from the adapter, as the list would build them, and matched on
        // their title text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                // The row's position is kept in a tag under R.id.title, so open() can click that
                // position without searching again.
                row.setTag(R.id.title, i);
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static Intent open(SearchSienceActivity search, String name) {
        View row = row(search, name);
        int position = (Integer) row.getTag(R.id.title);
        ((ListView) search.findViewById(R.id.search_seience_listview)).performItemClick(row, position, position);
        return Home.next(search);
    }

    @Test
    public void findsAreasByNameAndOpensThem() throws Exception {
        final SearchSienceActivity search = search("搜七二");
        final ListView list = search.findViewById(R.id.search_seience_listview);
        // All three 710200 areas match the prefix 搜七二; the 710300 area does not.
        Home.until(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, list.getVisibility());

        Intent intent = open(search, "搜七二湖");
        assertEquals(SpotIntroduction.class.getName(), Home.target(intent));
        assertEquals("710200-1", intent.getBundleExtra("spot").getString("ID"));
        // 搜七二湖 opens its introduction with "isrecource" "1" and a toast asking the user to
        // download its resources first.
        assertEquals("1", intent.getStringExtra("isrecource"));
        assertEquals("该景点资源还未下载，请先下载资源", ShadowToast.getTextOfLatestToast());

        intent = open(search, "搜七二山");
        // 搜七二山, set up with last argument 2, opens SpotBDActivity instead.
        assertEquals(SpotBDActivity.class.getName(), Home.target(intent));
        assertEquals("搜七二山", intent.getBundleExtra("spot").getString("name"));
    }

    @Test
    public void aDownloadedAreaOpensItsOfflineMap() throws Exception {
        // A map folder under AppFilePathRoot/710200/710200-3 makes the area count as downloaded.
        // So 搜七二塔, which has the same last argument 1 as 搜七二湖, opens SpotMap rather than
        // SpotIntroduction.
        new File(MainActivity.AppFilePathRoot + "710200" + File.separator + "710200-3" + File.separator + "map").mkdirs();
        final SearchSienceActivity search = search("搜七二塔");
        final ListView list = search.findViewById(R.id.search_seience_listview);
        Home.until(() -> list.getAdapter().getCount() == 1);
        Intent intent = open(search, "搜七二塔");
        assertEquals(SpotMap.class.getName(), Home.target(intent));
        assertEquals("710200-3", intent.getBundleExtra("spot").getString("ID"));
    }

    @Test
    public void marksTheAreasWhosePackageIsDownloaded() throws Exception {
        LocalDB db = new LocalDB(RuntimeEnvironment.getApplication());
        db.open();
        // Marks 710200-2 as downloaded, with version "1.0", in the local database.
        db.downloadMark("710200-2", "1.0", "搜七二山");
        db.close();
        final SearchSienceActivity search = search("搜七二");
        final ListView list = search.findViewById(R.id.search_seience_listview);
        Home.until(() -> list.getAdapter().getCount() == 3);
        // The marked area shows the downloaded label; an unmarked one shows the R.string.weixiazai
        // text.
        assertEquals("已下载", ((TextView) row(search, "搜七二山").findViewById(R.id.isdownload)).getText().toString());
        assertEquals(search.getString(R.string.weixiazai),
                ((TextView) row(search, "搜七二湖").findViewById(R.id.isdownload)).getText().toString());
    }

    @Test
    public void listsAnAreaWithEmptyColumns() throws Exception {
        final SearchSienceActivity search = search("搜七三");
        final ListView list = search.findViewById(R.id.search_seience_listview);
        Home.until(() -> list.getAdapter().getCount() == 1);
        // The row must still be built and shown despite its unset columns.
        assertEquals(View.VISIBLE, row(search, "搜七三谷").getVisibility());
    }

    @Test
    public void noMatchShowsTheEmptyPicture() throws Exception {
        final SearchSienceActivity search = search("没有这个七二");
        final View list = search.findViewById(R.id.search_seience_listview);
        // The list hides once the search finds nothing, and the empty picture shows.
        Home.until(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.meiyoushuju).getVisibility());
    }

    @Test
    public void withoutNetworkItSaysSo() throws Exception {
        // With no active network the screen reacts at once, so the checks below need no wait.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SearchSienceActivity search = search("搜七二");
        assertEquals(View.GONE, search.findViewById(R.id.search_seience_listview).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.meiyoushuju).getVisibility());
        assertEquals("当前网络无连接", ShadowToast.getTextOfLatestToast());
    }
}
