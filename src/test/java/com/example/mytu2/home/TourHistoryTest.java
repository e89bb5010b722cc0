/*
 * Checks the screen that lists a city's scenic areas and the opinions screen it opens, against
 * rows written into the test web server once for the class. The setup writes two areas for city
 * 710600 and one area for 710610. Each test starts TourHistoryActivity with a "cityid" extra and
 * waits until the RecyclerView adapter reports the expected row count before it reads any row. The
 * first test then replays the captured click intent to build TourHisOpinonActivity, whose two
 * fragment lists should each show the single review and the single spot post written here.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import com.example.mytu2.homeMoudle.TourMoudle.AllFeatureSpotsFrament;
import com.example.mytu2.homeMoudle.TourMoudle.AllScenicSpotFragment;
import com.example.mytu2.homeMoudle.TourMoudle.TourHisOpinonActivity;
import com.example.mytu2.homeMoudle.TourMoudle.TourHistoryActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A city's areas, and the reviews and spot posts of one of them. */
@RunWith(RobolectricTestRunner.class)
public class TourHistoryTest {

    /**
     * Runs once before all tests, so every test shares these rows. City 710600 gets areas -1 and
     * -2, and tourist 71601 gets one review of area 710600-1 and one post on spot 710600-1-01.
     * City 710610 gets one area on its own.
     */
    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
        Home.area("710600-1", "七六甲湖", "710600", 0, 1);
        Home.area("710600-2", "七六乙山", "710600", 0, 1);
        TestServers.web().execute("INSERT INTO TouristBaseInfo (TID, Nickname, TPIC) VALUES (71601, '七六游客', '')");
        TestServers.web().execute("INSERT INTO TouristReview (TID, RelatedD, ReviewType, ReviewInfo, ReviewLevel)"
                + " VALUES (71601, '710600-1', '景区', '湖水很清', '5')");
        TestServers.web().execute("INSERT INTO ScenicSpotsIssue (SID, IInfo, TID, TName, Stus)"
                + " VALUES ('710600-1-01', '桥上看日落', 71601, '七六游客', 1)");
        // IsSpeekRestaurant is written as NULL so that listsAnAreaWithEmptyColumns sees a row with
        // an empty column.
        TestServers.web().execute("INSERT INTO ScenicAreas (AID, ANAME, IsResources, AREACODE, ALanguage, ANation,"
                + " IsSpeekRestaurant) VALUES ('710610-1', '七六丙谷', 1, '710610', 'Chinese', 'China', NULL)");
    }

    /**
     * A view holder exists only for a laid-out position; findViewHolderForAdapterPosition gives
     * null otherwise, so the list is laid out first.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        Home.layout(list);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheCityAreasAndOpensTheirOpinions() throws Exception {
        Intent start = new Intent().putExtra("cityid", "710600");
        TourHistoryActivity tour = Robolectric.buildActivity(TourHistoryActivity.class, start).setup().get();
        final RecyclerView list = tour.findViewById(R.id.rv_tour_his);
        // The rows arrive after the activity is set up, so the test waits for both areas of 710600
        // before reading position 0.
        Home.until(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = row(list, 0);
        assertEquals("七六甲湖", ((TextView) first.itemView.findViewById(R.id.tv_name)).getText().toString());
        // The click goes to the ll_p child of the row, not to the row itself.
        first.itemView.findViewById(R.id.ll_p).performClick();
        Intent intent = Home.next(tour);
        assertEquals(TourHisOpinonActivity.class.getName(), Home.target(intent));
        assertEquals("710600-1", intent.getStringExtra("aid"));

        // Replaying the captured intent carries its "aid" of 710600-1 into the opinions screen.
        TourHisOpinonActivity opinions = Robolectric.buildActivity(TourHisOpinonActivity.class, intent).setup().get();
        final ListView reviews = Home.view(opinions, AllFeatureSpotsFrament.class, R.id.lv_income_fragment);
        final ListView posts = Home.view(opinions, AllScenicSpotFragment.class, R.id.lv_expenses_fragmentscenic);
        Home.until(() -> reviews.getAdapter() != null && posts.getAdapter() != null);
        // One review and one post, matching the two rows inserted for 710600-1 in serve().
        assertEquals(1, reviews.getAdapter().getCount());
        assertEquals(1, posts.getAdapter().getCount());
    }

    @Test
    public void listsAnAreaWithEmptyColumns() throws Exception {
        // City 710610 has only the area whose IsSpeekRestaurant is NULL, so one row is expected.
        Intent start = new Intent().putExtra("cityid", "710610");
        TourHistoryActivity tour = Robolectric.buildActivity(TourHistoryActivity.class, start).setup().get();
        final RecyclerView list = tour.findViewById(R.id.rv_tour_his);
        Home.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("七六丙谷", ((TextView) row(list, 0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void filtersTheAreasByName() throws Exception {
        Intent start = new Intent().putExtra("cityid", "710600");
        TourHistoryActivity tour = Robolectric.buildActivity(TourHistoryActivity.class, start).setup().get();
        final RecyclerView list = tour.findViewById(R.id.rv_tour_his);
        Home.until(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) tour.findViewById(R.id.et_research_playback)).setText("七六乙");
        Home.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("七六乙山", ((TextView) row(list, 0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
