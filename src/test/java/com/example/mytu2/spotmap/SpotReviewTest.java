/*
 * Robolectric tests that drive the spot-review screens against the shared web-service replacement
 * and a folder-backed object store, both set up once in serve before any test runs. Each test
 * builds its activity from an Intent, polls with until until background work shows up in views,
 * dialogs or toasts, and then checks the results. Server state is checked through UPDATE row
 * counts and by listing the files in the object store's folders.
 */
package com.example.mytu2.spotmap;

import static com.example.mytu2.spotmap.MapScreen.click;
import static com.example.mytu2.spotmap.MapScreen.run;
import static com.example.mytu2.spotmap.MapScreen.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.UserCallPhoneDialog;
import com.example.mytu2.SpotMap.OneScenicspotevaluationActivity;
import com.example.mytu2.SpotMap.ScenicspotevaluationActivity;
import com.example.mytu2.SpotMap.ShowGImage;
import com.example.mytu2.SpotMap.SpotEvaluationMessageActivity;
import com.example.mytu2.TestServers;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import replacement.webservice.WebServiceServer;

/** A spot's reviews, writing one with photos (coins), one review in full, sharing it, its photos. */
@RunWith(RobolectricTestRunner.class)
public class SpotReviewTest {
    /**
     * The spot whose single seeded review the first test reads.
     */
    private static final String SPOT = "64-1-2";
    /**
     * The spot the second test writes a review for; it then waits for exactly one review on it.
     */
    private static final String SPOT_WRITTEN = "64-1-3";
    private static WebServiceServer web;
    private static File objects;

    @BeforeClass
    public static void serve() throws Exception {
        // Both servers are static and shared by every test in the class, so rows inserted here or
        // by one test stay visible to the others.
        web = TestServers.web();
        objects = TestServers.objects();
        web.execute("INSERT INTO TouristBaseInfo (TID, Nickname) VALUES (?, ?)", 9641, "老张");
        // The seeded row sets Stus to 1; the first test waits until this row is the only one
        // listed for SPOT.
        web.execute("INSERT INTO ScenicSpotsIssue (SID, IInfo, ITime, TID, TName, Stus) VALUES (?, ?, ?, ?, ?, 1)",
                SPOT, "塔很高，风景很好。", "2026-05-01 10:00:00", 9641, "老张");
    }

    @Test
    public void readsTheReviewsOfASpotOpensOneAndSharesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicspotevaluationActivity.class)
                .putExtra("spotid", SPOT);
        ScenicspotevaluationActivity reviews = Robolectric.buildActivity(ScenicspotevaluationActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) reviews.findViewById(R.id.sspotreviewreview_list);
        // The list loads in the background; this polls for up to 5000 ms until the adapter holds
        // the one seeded review.
        until(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // The row view is built straight from the adapter, so it need not be laid out on screen
        // before it is clicked.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("老张", ((TextView) row.findViewById(R.id.item_peoplereviewspot_name)).getText().toString());
        click(row.findViewById(R.id.item_peoplereviewspot_all));
        // Opening the full review starts an activity; its Intent is read here and used to build
        // the next screen.
        Intent one = shadowOf(reviews).getNextStartedActivity();
        assertEquals(SpotEvaluationMessageActivity.class.getName(), one.getComponent().getClassName());

        SpotEvaluationMessageActivity message = Robolectric.buildActivity(SpotEvaluationMessageActivity.class, one)
                .setup().get();
        assertEquals("塔很高，风景很好。", ((TextView) message.findViewById(R.id.onescenicspotevaluationmsg_content))
                .getText().toString());
        assertEquals("老张", ((TextView) message.findViewById(R.id.onescenicspotevaluationmsg_name)).getText().toString());
        ((MyApplication) RuntimeEnvironment.getApplication()).getUser_2().setmID(9642);
        click(message.findViewById(R.id.onescenicspotevaluationmsg_submit));
        // The submit button on the full review opens a share dialog.
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(share.isShowing());
        click(share.findViewById(R.id.pop_sharefriend_friend)); // handed to WeChat (not on this device)
        // Choosing a friend closes the dialog even though no app here takes the hand-off.
        assertFalse(share.isShowing());
    }

    @Test
    public void writesAReviewWithPhotosAndEarnsCoins() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The writer's id 9643 is also the prefix of the stored photo names counted later.
        app.getUser_2().setmID(9643);
        app.getUser_2().setmNickName("小李");
        web.execute("INSERT INTO TouristBaseInfo (TID, Nickname) VALUES (?, ?)", 9643, "小李");
        Intent intent = new Intent(app, OneScenicspotevaluationActivity.class).putExtra("spotid", SPOT_WRITTEN);
        OneScenicspotevaluationActivity write = Robolectric.buildActivity(OneScenicspotevaluationActivity.class, intent)
                .setup().get();

        GridView grid = (GridView) write.findViewById(R.id.onescenicspotevaluation_gridview);
        // Tapping the first grid cell opens the photo-source chooser.
        grid.performItemClick(null, 0, 0);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof UserCallPhoneDialog);
        click(((UserCallPhoneDialog) choose).openUserPhoto());
        // The gallery picker is started for a result, so the test answers it with receiveResult
        // instead of running it.
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(photo("p1.png"));
        photos.add(photo("p2.png"));
        // Returns the two cached PNG paths under the picker's EXTRA_RESULT key, as a finished pick
        // would.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, photos));

        ((TextView) write.findViewById(R.id.onescenicspotevaluation_pingjiaet)).setText("亭子很美。");
        // the photo store is away at the first try; the second try sends the photos, not the review again
        File bucket = new File(objects, "photo-jq-hb2");
        File away = new File(objects, "photo-jq-hb2.away");
        // Renaming the bucket folder makes the store miss it, so the first upload fails.
        assertTrue(bucket.renameTo(away));
        try {
            click(write.findViewById(R.id.onescenicspotevaluation_submit));
            // Polls for up to 8000 ms for the failure toast.
            until(8000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "上传失败".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            // Restored in finally, so the folder is back even if the wait fails and later steps
            // and tests can use it.
            assertTrue(away.renameTo(bucket));
        }
        click(write.findViewById(R.id.onescenicspotevaluation_submit));
        until(8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog gold = ShadowAlertDialog.getLatestAlertDialog();
                // The coin dialog is told apart from other alert dialogs by its dialog_gold_number
                // view.
                return gold != null && gold.isShowing() && gold.findViewById(R.id.dialog_gold_number) != null;
            }
        });
        // An UPDATE that sets a column to itself changes nothing but returns how many rows match;
        // exactly 1 shows the review text was stored once, not again on the retry.
        assertEquals(1, web.execute("UPDATE ScenicSpotsIssue SET Stus = Stus WHERE SID = ? AND TID = ? AND IInfo = ?",
                SPOT_WRITTEN, 9643, "亭子很美。"));
        // The subquery picks this writer's newest review, so 2 means both photos were attached to
        // it.
        assertEquals(2, web.execute("UPDATE IssueReviewAttachment SET RelatedType = RelatedType WHERE RelatedType = 'SSII'"
                + " AND RelatedD = (SELECT MAX(IID) FROM ScenicSpotsIssue WHERE TID = ?)", 9643));
        int mine = 0;
        // Each stored photo for this writer's review has a name starting with SSII9643; two files
        // are expected.
        for (String name : new File(objects, "photo-jq-hb2").list()) {
            mine += name.startsWith("SSII9643") ? 1 : 0;
        }
        assertEquals(2, mine);

        // the review's photo loads back by the address that the spot's review list shows
        ScenicspotevaluationActivity reviews = Robolectric.buildActivity(ScenicspotevaluationActivity.class,
                new Intent(app, ScenicspotevaluationActivity.class).putExtra("spotid", SPOT_WRITTEN)).setup().get();
        final ListView list = (ListView) reviews.findViewById(R.id.sspotreviewreview_list);
        until(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may still be null right after setup, so it is checked before
                // counting.
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        GridView shown = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_peoplereviewspot_gridview);
        // The first photo address shown in the row of the new review.
        String address = (String) shown.getAdapter().getItem(0);
        InputStream in = new URL(address).openStream();
        byte[] loaded = in.readAllBytes();
        in.close();
        // The last path segment of the address is the file name in the bucket folder, so the bytes
        // fetched by URL must equal that file's bytes.
        assertArrayEquals(Files.readAllBytes(new File(new File(objects, "photo-jq-hb2"),
                address.substring(address.lastIndexOf('/') + 1)).toPath()), loaded);
    }

    @Test
    public void showsTheReviewPhotosFullScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowGImage.class)
                .putExtra("images1", "http://127.0.0.1:1/a.png;http://127.0.0.1:1/b.png;http://127.0.0.1:1/c.png")
                .putExtra("pos", 1);
        ShowGImage photos = Robolectric.buildActivity(ShowGImage.class, intent).setup().get();
        run(100);
        ViewPager pager = (ViewPager) photos.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Writes a 20 by 20 PNG into the app's cache folder and returns its path, which the photo
     * picker result then carries.
     */
    private static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }
}
