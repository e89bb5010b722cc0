package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import com.example.mytu2.PingjiaActivity;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** S11: rate and review a scenic area. */
@RunWith(RobolectricTestRunner.class)
public class PingjiaTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
    }

    private static PingjiaActivity open() {
        Intent intent = new Intent().putExtra("SCENCE_ID", "711000-1").putExtra("SCENCE_NAME", "七一一园");
        return Robolectric.buildActivity(PingjiaActivity.class, intent).setup().get();
    }

    @Test
    public void aLoggedInUserRatesAndReviewsAnArea() throws Exception {
        Home.login(71101, "七一一", "13900071101");
        final PingjiaActivity review = open();
        TextView score = review.findViewById(R.id.ratingbar_fenshu);
        assertEquals("5.0", score.getText().toString());
        ((RatingBar) review.findViewById(R.id.ratingbarId)).setRating(4);
        assertEquals("4.0", score.getText().toString());
        ((EditText) review.findViewById(R.id.pingjiaet)).setText("湖边很安静");
        review.findViewById(R.id.pingjia_submit).performClick();
        Home.until(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestServers.web().execute("UPDATE TouristReview SET ReviewLevel = ReviewLevel WHERE TID = 71101"
                + " AND RelatedD = '711000-1' AND ReviewType = '景区' AND ReviewInfo = '湖边很安静' AND ReviewLevel = '4'"));
    }

    @Test
    public void aLoggedOutUserCannotSubmit() {
        PingjiaActivity review = open();
        assertFalse(review.findViewById(R.id.pingjia_submit).isEnabled());
        assertEquals("请登录后在进行评价", ShadowToast.getTextOfLatestToast());
    }
}
