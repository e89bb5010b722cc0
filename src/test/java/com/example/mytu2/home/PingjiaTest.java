/*
 * Tests the review flow of one scenic area. The area's screen opens the review screen, where a
 * logged-in user rates and comments. The review then appears among the area's opinions. A
 * logged-out user instead gets a disabled submit button and a toast. Area 711000-1 and tourist
 * 71101 are set up once for both tests.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.example.mytu2.PingjiaActivity;
import com.example.mytu2.R;
import com.example.mytu2.SpotIntroduction;
import com.example.mytu2.TestServers;
import com.example.mytu2.homeMoudle.TourMoudle.AllFeatureSpotsFrament;
import com.example.mytu2.homeMoudle.TourMoudle.TourHisOpinonActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rate and review a scenic area, from the area's screen to its travel notes. */
@RunWith(RobolectricTestRunner.class)
public class PingjiaTest {

    @BeforeClass
    public static void serve() throws Exception {
        Home.area("711000-1", "七一一园", "711000", 0, 1);
        // Tourist row for user 71101, who logs in in the first test; TPIC is left empty.
        TestServers.web().execute("INSERT INTO TouristBaseInfo (TID, Nickname, TPIC) VALUES (71101, '七一一', '')");
    }

    /** The review button of the area's screen, opened as the home tab opens an area not yet downloaded. */
    private static PingjiaActivity open() {
        Bundle spot = new Bundle();
        spot.putString("ID", "711000-1");
        spot.putString("name", "七一一园");
        SpotIntroduction area = Robolectric.buildActivity(SpotIntroduction.class, new Intent().putExtra("spot", spot)).setup().get();
        area.findViewById(R.id.intro_pingjia).performClick();
        // The review screen is built from the very intent the area screen started, so its extras,
        // e.g. SCENCE_NAME, reach it unchanged.
        Intent intent = Home.next(area);
        assertEquals(PingjiaActivity.class.getName(), Home.target(intent));
        assertEquals("七一一园", intent.getStringExtra("SCENCE_NAME"));
        return Robolectric.buildActivity(PingjiaActivity.class, intent).setup().get();
    }

    @Test
    public void aLoggedInUserRatesAndReviewsAnArea() throws Exception {
        Home.login(71101, "七一一", "13900071101");
        final PingjiaActivity review = open();
        TextView score = review.findViewById(R.id.ratingbar_fenshu);
        // The score label follows the rating bar as one-decimal text: the default shows "5.0", and
        // setting 4 shows "4.0".
        assertEquals("5.0", score.getText().toString());
        ((RatingBar) review.findViewById(R.id.ratingbarId)).setRating(4);
        assertEquals("4.0", score.getText().toString());
        ((EditText) review.findViewById(R.id.pingjiaet)).setText("湖边很安静");
        review.findViewById(R.id.pingjia_submit).performClick();
        // Submitting is asynchronous; the screen finishes once it succeeds, and the success toast
        // is then the latest.
        Home.until(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        Intent notes = new Intent().putExtra("aid", "711000-1");
        TourHisOpinonActivity opinions = Robolectric.buildActivity(TourHisOpinonActivity.class, notes).setup().get();
        // The reviews list lives in an AllFeatureSpotsFrament hosted by the opinions screen, and
        // it fills asynchronously.
        final ListView reviews = Home.view(opinions, AllFeatureSpotsFrament.class, R.id.lv_income_fragment);
        Home.until(() -> reviews.getAdapter() != null);
        // Exactly one review is expected, the one just submitted, with its text and its rating of
        // 4.
        assertEquals(1, reviews.getAdapter().getCount());
        View row = reviews.getAdapter().getView(0, null, reviews);
        assertEquals("湖边很安静", ((TextView) row.findViewById(R.id.contant)).getText().toString());
        assertEquals(4, ((RatingBar) row.findViewById(R.id.feature_comment_ratingbar)).getRating(), 0);
    }

    @Test
    public void aLoggedOutUserCannotSubmit() {
        // No login is made here, so the screen opens with submit disabled and a toast asking the
        // user to log in.
        PingjiaActivity review = open();
        assertFalse(review.findViewById(R.id.pingjia_submit).isEnabled());
        assertEquals("请登录后在进行评价", ShadowToast.getTextOfLatestToast());
    }
}
