package com.example.mytu2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import com.example.mytu2.MyApplication;
import com.example.mytu2.bean.MessageBDBean;
import com.example.mytu2.tools.DBtools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pushed messages in hshqgl.db (tools.SaveData over tools.DBtools), as the message centre reads them. */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {

    private static MessageBDBean pushed(String content, String type, String nid, String time) {
        return new MessageBDBean(null, content, type, nid, time, "0");
    }

    @Test
    public void pushedMessagesAreStoredListedNewestFirstAndMarkedRead() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        DBtools tools = new DBtools();
        assertNull(app.getSaveData().getOneMessage(app, tools, "q1"));
        // MyApplication.MessageReceiver: each push is saved, then read back by its NID
        app.getSaveData().saveDateToMessage(app, "message", pushed("有人回答了你的问题", "问答", "q1", "2026-12-17 09:00:00"));
        app.getSaveData().saveDateToMessage(app, "message", pushed("群公告更新", "群公告", "g7", "2026-12-17 09:01:00"));
        app.getSaveData().saveDateToMessage(app, "message", pushed("又有人回答了", "问答", "q1", "2026-12-17 09:02:00"));
        MessageBDBean newest = app.getSaveData().getOneMessage(app, tools, "q1");
        assertEquals("又有人回答了", newest.getNContent());
        assertEquals("问答", newest.getNType());
        assertEquals("0", newest.getNRead());

        // NotificationClickReceiver / MyActivity: opening it marks it read; the list is newest first
        app.getSaveData().updateDateToMessage(app, "message", newest);
        Cursor c = tools.quarydate(app, "select * from message order by id desc");
        assertEquals(3, c.getCount());
        c.moveToFirst();
        assertEquals("又有人回答了", c.getString(c.getColumnIndex("NContent")));
        assertEquals("1", c.getString(c.getColumnIndex("NRead")));
        c.moveToNext();
        assertEquals("g7", c.getString(c.getColumnIndex("NID")));
        assertEquals("0", c.getString(c.getColumnIndex("NRead")));
        c.moveToNext();
        assertEquals("有人回答了你的问题", c.getString(c.getColumnIndex("NContent")));
        assertEquals("0", c.getString(c.getColumnIndex("NRead")));
        c.close();
    }
}
