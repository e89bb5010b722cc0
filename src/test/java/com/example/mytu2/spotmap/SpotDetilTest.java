/*
 * Exercises the two spot detail screens over the offline package that AreaPackage writes for area
 * "63-1". SpotDetil is started with the Bundle the map's callout builds. The tests check the
 * title, the introduction text and narration; the current sentence is read back from the first
 * ForegroundColorSpan in the text view. They also check stepping to neighbouring spots and keeping
 * a user pause across a lifecycle round trip. SpotDetilLight is given a hand-made list of three
 * SpotLightBean entries and checks the position counter, the recording length and the last clause
 * of a text with no final stop. Timing depends on MapScreen.run and until stepping the main looper
 * together with real sleeps.
 */
package com.example.mytu2.spotmap;

import static com.example.mytu2.spotmap.MapScreen.click;
import static com.example.mytu2.spotmap.MapScreen.run;
import static com.example.mytu2.spotmap.MapScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;
import com.example.mytu2.R;
import com.example.mytu2.SpotMap.ScenicspotevaluationActivity;
import com.example.mytu2.SpotMap.AudioPlay;
import com.example.mytu2.SpotMap.SpotDetil;
import com.example.mytu2.SpotMap.SpotDetilLight;
import com.example.mytu2.bean.SpotLightBean;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import com.example.mytu2.TestServers;
import java.util.concurrent.Callable;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A spot's detail pages (SpotDetil from the map, SpotDetilLight from the area's list), narration, neighbours. */
@RunWith(RobolectricTestRunner.class)
public class SpotDetilTest {
    /**
     * Province "63", area "63-1". Spot sids are "63-1-1" to "63-1-3".
     */
    private static final String AREA = "63-1";

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
    }

    /** As the map's callout opens it: Bundle "id" with the area, the spot and whether it is a spot. */
    private static SpotDetil open(String spot) throws Exception {
        return start(spot).get();
    }

    /**
     * The package is rewritten on every start, which also restores the pagoda's 60000 ms
     * registration. The 300 ms run lets the spot's data and narration start before the caller
     * asserts.
     */
    private static ActivityController<SpotDetil> start(String spot) throws Exception {
        AreaPackage.write(AREA, AREA + "-1");
        Bundle data = new Bundle();
        data.putString("SPOTID", AREA);
        data.putString("CID", spot);
        data.putBoolean("speektype", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpotDetil.class).putExtra("id", data);
        ActivityController<SpotDetil> detail = Robolectric.buildActivity(SpotDetil.class, intent).setup();
        run(300);
        return detail;
    }

    @Test
    public void narratesTheSpotHighlightingTheSpokenSentence() throws Exception {
        // The lake pavilion, spot -3, has no recording file, so only speech is available and the
        // play button is disabled.
        SpotDetil detail = open(AREA + "-3");
        assertEquals("湖心亭", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        final TextView text = (TextView) detail.findViewById(R.id.spot_introdution);
        assertEquals("湖心亭立在湖中央。夏天荷花盛开，游人如织。", text.getText().toString());
        assertFalse(detail.findViewById(R.id.play_pause).isEnabled()); // no recording: speech only
        // the first sentence is spoken; when it ends the second one is highlighted
        until(6000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return highlight(text).equals("夏天荷花盛开，");
            }
        });

        // The evaluation button should start ScenicspotevaluationActivity for this spot's id.
        click(detail.findViewById(R.id.spotdetil_evaluate));
        Intent reviews = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScenicspotevaluationActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(AREA + "-3", reviews.getStringExtra("spotid"));

        // a spot with a recording: the highlight covers its first sentence, as the recording plays it
        final TextView recorded = (TextView) open(AREA + "-2").findViewById(R.id.spot_introdution);
        until(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return highlight(recorded).equals("古塔高九层。");
            }
        });
    }

    @Test
    public void goesToTheSpotsBeforeAndAfterIt() throws Exception {
        SpotDetil detail = open(AREA + "-3");
        // -3 is the last spot, so moving forward only shows a toast. Moving back lands on the
        // pagoda, the only spot with a picture.
        click(detail.findViewById(R.id.spotd_next));
        assertEquals("当前是最后一个有语音景点", ShadowToast.getTextOfLatestToast());
        click(detail.findViewById(R.id.spotd_last));
        run(300);
        assertEquals("古塔", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.big_pic)).getDrawable());

        // 下一个 during the north gate's 3 s recording: the pagoda's narration highlights its own first clause,
        // and the gate's highlight thread, asleep through a clause, marks nothing when it wakes
        File gate = new File(AreaPackage.folder(AREA) + "record/" + AREA + "-1");
        new FileOutputStream(gate).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(gate.getPath() + ".aac"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        try {
            detail = open(AREA + "-1");
            click(detail.findViewById(R.id.spotd_next));
            final TextView text = (TextView) detail.findViewById(R.id.spot_introdution);
            until(3000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return highlight(text).equals("古塔高九层。");
                }
            });
            // This waits through the gate's remaining recording time; the pagoda's highlight must
            // not have moved.
            run(2000);
            assertEquals("古塔高九层。", highlight(text));
        } finally {
            gate.delete();
        }
    }

    /** Narration the user paused stays paused when the user leaves the app and comes back. */
    @Test
    public void pausedNarrationStaysPausedAfterLeavingTheApp() throws Exception {
        // The pagoda starts playing on its own, and the test checks this before pausing.
        ActivityController<SpotDetil> controller = start(AREA + "-2");
        SpotDetil detail = controller.get();
        assertTrue(((AudioPlay) MapScreen.field(detail, "pplay")).playing());
        click(detail.findViewById(R.id.play_pause));
        // Pausing, stopping, restarting, starting and resuming stands in for leaving the app and
        // returning.
        controller.pause().stop().restart().start().resume();
        run(300);
        assertEquals("播放", ((TextView) detail.findViewById(R.id.play_pause)).getText().toString());
        assertFalse(((AudioPlay) MapScreen.field(detail, "pplay")).playing());
    }

    /** The spot page of the area's spot list on the pagoda (the spot with a recording of the given length). */
    private static SpotDetilLight light(String pagodaText, int millis) throws Exception {
        // The registration after write() replaces the 60000 ms one, so the given length is the one
        // the player reports.
        AreaPackage.write(AREA, AREA + "-1");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AreaPackage.folder(AREA) + "record/" + AREA + "-2.aac"),
                new ShadowMediaPlayer.MediaInfo(millis, 0));
        ArrayList<SpotLightBean> spots = new ArrayList<SpotLightBean>();
        String[] names = {"北门", "古塔", "湖心亭"};
        for (int i = 0; i < names.length; i++) {
            SpotLightBean spot = new SpotLightBean();
            spot.setSid(AREA + "-" + (i + 1));
            spot.setSname(names[i]);
            // A null pagodaText falls back to the same two-sentence text the other spots get.
            spot.setSintroduction(i == 1 && pagodaText != null ? pagodaText : names[i] + "的介绍。这里风景很好。");
            spot.setShoworder(String.valueOf(i + 1));
            spots.add(spot);
        }
        Bundle data = new Bundle();
        data.putString("SPOTID", AREA);
        data.putString("CID", AREA + "-2");
        data.putBoolean("ishavelocalhost", true);
        data.putParcelableArrayList("comments", spots);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpotDetilLight.class).putExtra("id", data);
        SpotDetilLight page = Robolectric.buildActivity(SpotDetilLight.class, intent).setup().get();
        run(300);
        return page;
    }

    /** The spot page opened from the area's spot list (SpotBDActivity) plays the downloaded recording. */
    @Test
    public void spotPageOfTheAreaListPlaysTheDownloadedRecordingAndStepsOn() throws Exception {
        SpotDetilLight page = light(null, 60000);
        assertEquals("古塔", ((TextView) page.findViewById(R.id.spotdetillight_name)).getText().toString());
        // The pagoda is entry 2 of the 3 built by light(), so the counter reads "02/03".
        assertEquals("02/03", ((TextView) page.findViewById(R.id.spotdetillight_sum)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.spotdetillight_pic)).getDrawable());
        // 60000 ms shows as "01:00".
        assertEquals("01:00", ((TextView) page.findViewById(R.id.pop_spotDetilbd_alltime)).getText().toString());
        click(page.findViewById(R.id.spotdetillight_play));
        assertTrue(((AudioPlay) MapScreen.field(page, "pplay")).playing());

        click(page.findViewById(R.id.spotdetillight_next));
        assertEquals("湖心亭", ((TextView) page.findViewById(R.id.spotdetillight_name)).getText().toString());
        assertEquals("03/03", ((TextView) page.findViewById(R.id.spotdetillight_sum)).getText().toString());
        // Spot -3 has no recording, so the toast announces speech instead.
        assertEquals(page.getString(R.string.bjqzrlyzzzzz), ShadowToast.getTextOfLatestToast()); // no recording: spoken
        click(page.findViewById(R.id.spotdetillight_next));
        assertEquals("当前为最后一个景点", ShadowToast.getTextOfLatestToast());
    }

    /** Every clause is highlighted, the last one too when the text has no final stop; play after the end plays again. */
    @Test
    public void spotPageHighlightsTheLastClauseAndPlaysAgainAfterTheEnd() throws Exception {
        // 4000 ms shows as "00:04". The text ends without a stop, so its last clause has no
        // closing punctuation.
        final SpotDetilLight page = light("古塔的介绍。这里风景很好", 4000);
        assertEquals("00:04", ((TextView) page.findViewById(R.id.pop_spotDetilbd_alltime)).getText().toString());
        final TextView text = (TextView) page.findViewById(R.id.spotdetillight_content);
        click(page.findViewById(R.id.spotdetillight_play));
        until(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return highlight(text).equals("这里风景很好");
            }
        });
        until(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The play flag goes false once playback has reached the end.
                return !(Boolean) MapScreen.field(page, "spotdetillight_play_b");
            }
        });
        click(page.findViewById(R.id.spotdetillight_play));
        run(1500);
        // After the second click, the current time shows "00:01" rather than a time near the end,
        // so playback started over from the beginning.
        assertEquals("00:01", ((TextView) page.findViewById(R.id.pop_spotDetilbd_nowtime)).getText().toString());
    }

    /**
     * Returns the text under the first ForegroundColorSpan only. It returns "" when the text
     * carries no spans or no such span.
     */
    private static String highlight(TextView text) {
        CharSequence shown = text.getText();
        if (!(shown instanceof Spanned)) {
            return "";
        }
        ForegroundColorSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class);
        return spans.length == 0 ? "" : shown.subSequence(((Spanned) shown).getSpanStart(spans[0]),
                ((Spanned) shown).getSpanEnd(spans[0])).toString();
    }
}
