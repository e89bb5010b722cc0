/*
 * Tests two small screens that hand a value back to their caller through an activity result: a
 * text editor and a language list. Each screen is built directly and driven by clicks. The test
 * then reads the result code and the result extra from the finished activity.
 */
package com.example.mytu2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.example.mytu2.R;
import com.example.mytu2.TestServers;
import com.example.mytu2.utils.EditTextActivity;
import com.example.mytu2.utils.ForReslutActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pick a text or a language and hand it back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @BeforeClass
    public static void serve() throws Exception {
        TestServers.web();
    }

    @Test
    public void theTextEditorReturnsTheEditedTextUnderTheCallersCode() {
        // The editor takes its title, starting text and the result code it answers with from these
        // three extras.
        Intent start = new Intent().putExtra("title", "签名").putExtra("content", "旧的").putExtra("resultcode", 9);
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, start).setup().get();
        EditText text = editor.findViewById(R.id.ed_bianji);
        assertEquals("旧的", text.getText().toString());
        assertEquals("签名", ((TextView) editor.findViewById(R.id.ed_title)).getText().toString());
        // x_clear empties the field before the new text is typed.
        editor.findViewById(R.id.x_clear).performClick();
        assertEquals("", text.getText().toString());
        text.setText("新的签名");
        editor.findViewById(R.id.save_ed).performClick();
        assertTrue(editor.isFinishing());
        // The result code is the 9 passed in "resultcode", and the text comes back under
        // "contented".
        assertEquals(9, shadowOf(editor).getResultCode());
        assertEquals("新的签名", shadowOf(editor).getResultIntent().getStringExtra("contented"));
    }

    @Test
    public void theLanguageListReturnsTheTappedLanguage() {
        ForReslutActivity languages = Robolectric.buildActivity(ForReslutActivity.class).setup().get();
        ListView list = languages.findViewById(R.id.lv_utils);
        assertEquals(5, list.getAdapter().getCount());
        // Tapping position 2 of the five entries finishes the list with result code 2 and that
        // entry's text under "LVUTILS".
        list.performItemClick(null, 2, 2);
        assertTrue(languages.isFinishing());
        assertEquals(2, shadowOf(languages).getResultCode());
        assertEquals("日语", shadowOf(languages).getResultIntent().getStringExtra("LVUTILS"));
    }
}
