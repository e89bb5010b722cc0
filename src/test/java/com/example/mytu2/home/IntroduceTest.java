/*
 * Checks two screens built from intent extras alone. The intro picture grid shows its title and
 * one cell per path, and opens the full-screen pager at the tapped picture. The notice dialog
 * splits its content on semicolons into three lines and closes when tapped.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.example.mytu2.IntroduceImageActivity;
import com.example.mytu2.NoticeDialogActivity;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import com.example.mytu2.tools.ImageViewpagerActivity;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The intro pictures grid opens the full-screen pager; the notice dialog shows its three lines. */
@RunWith(RobolectricTestRunner.class)
public class IntroduceTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
    }

    @Test
    public void aPictureOfTheGridOpensThePagerAtIt() throws Exception {
        // The three paths are only passed along; the test compares the list the pager receives
        // with this one, in the same order.
        ArrayList<String> images = new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        Intent start = new Intent().putStringArrayListExtra("images", images).putExtra("title", "七园图片");
        IntroduceImageActivity grid = Robolectric.buildActivity(IntroduceImageActivity.class, start).setup().get();
        assertEquals("七园图片", ((TextView) grid.findViewById(R.id.tv_title_image)).getText().toString());
        RecyclerView list = grid.findViewById(R.id.rv_image_introduce);
        assertEquals(3, list.getAdapter().getItemCount());
        // RecyclerView creates its view holders only during a layout pass, so without this the
        // holder at position 1 would be null.
        Home.layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.parent_image).performClick();
        Intent pager = Home.next(grid);
        assertEquals(ImageViewpagerActivity.class.getName(), Home.target(pager));
        assertEquals(images, pager.getStringArrayListExtra("images"));
        // The default of -1 tells a missing extra apart from position 0; tapping the second cell
        // must give 1.
        assertEquals(1, pager.getIntExtra("picPosition", -1));
    }

    @Test
    public void theNoticeShowsItsThreeLinesAndCloses() {
        // The three parts between the semicolons go to the three text views in order.
        Intent start = new Intent().putExtra("CONTENT", "开园时间;闭园时间;注意安全");
        NoticeDialogActivity notice = Robolectric.buildActivity(NoticeDialogActivity.class, start).setup().get();
        assertEquals("开园时间", ((TextView) notice.findViewById(R.id.tv_notice_content1)).getText().toString());
        assertEquals("闭园时间", ((TextView) notice.findViewById(R.id.tv_notice_content2)).getText().toString());
        assertEquals("注意安全", ((TextView) notice.findViewById(R.id.tv_notice_content3)).getText().toString());
        notice.findViewById(R.id.tv_notice2).performClick();
        assertTrue(notice.isFinishing());
    }
}
