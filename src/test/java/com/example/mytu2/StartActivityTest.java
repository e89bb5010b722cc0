/*
 * Checks the start screen against the shared test web service. A class-level setup stores one
 * advertising row pointing at a locally written PNG. The test then waits for the ad image, waits
 * for the tab screen's launch, and checks its four tabs by tag.
 */
package com.example.mytu2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import com.example.mytu2.homeMoudle.MainTabActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import replacement.webservice.WebServiceServer;

/** The start screen shows the served ad, counts down and opens the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static File picture;

    @BeforeClass
    public static void serve() throws Exception {
        WebServiceServer web = TestServers.web();
        // A 40x20 PNG in a temp file; the row stores its path as AdvPubPic, with a time limit one
        // day past the server's clock and AdvEffective 1.
        picture = File.createTempFile("advert", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        web.execute("INSERT INTO AppAdvertisings (AdvURL, AdvPubPic, AdvPubHtml, AdvPubType, AdvTimeLimit, AdvEffective)"
                + " VALUES ('http://127.0.0.1/ad', ?, '', '0', DATEADD(DAY, 1, GETDATE()), 1)", picture.getPath());
    }

    @Test
    public void showsTheAdThenOpensTheFourTabs() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageView ad = start.findViewById(R.id.start_img);
        // Polls up to 60 times, 100ms apart, running queued main-thread work each round so
        // worker-thread results reach the view, until the shown bitmap is 10 pixels wide.
        for (int i = 0; i < 60 && !(ad.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() == 10); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(10, ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth());
        Intent next = null;
        for (int i = 0; i < 80 && next == null; i++) {
            Thread.sleep(100);
            // Unlike idle(), this also advances the main looper clock 100ms per round, so delayed
            // messages come due; up to 80 rounds are tried.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(start).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The captured intent starts the tab activity, so it gets whatever extras the start screen
        // added.
        TabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        for (String tab : new String[] {"主页", "社交", "找导游", "设置"}) {
            assertNotNull(tab, shadowOf(tabs.getTabHost()).getSpecByTag(tab));
        }
    }
}
