/*
 * Writes and reads MessageBDBean rows in the local message table through DBtools, using a new
 * DBtools for each write. saveDateToMessage inserts five columns, updateDateToMessage sets NRead
 * to '1' for one row by local id, and getOneMessage returns the newest row for an NID.
 */
package com.example.mytu2.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.example.mytu2.MyApplication;
import com.example.mytu2.bean.MessageBDBean;

/**
 * 本地数据库交互类
 * 
 */
public class SaveData {

	
	
	public SaveData() {
		super();
	}

	
	public void saveDateToMessage(Context context, String table,
                                  MessageBDBean messageBDBean) {
		DBtools dBtoos = new DBtools();

		ContentValues c1 = new ContentValues();
		c1.put("NContent", messageBDBean.getNContent());
		c1.put("NType", messageBDBean.getNType());
		c1.put("NID", messageBDBean.getNID());
		c1.put("NTime", messageBDBean.getNTime());
		c1.put("NRead", messageBDBean.getNRead());

		dBtoos.insertdata(context, table, c1);
		Log.i("Msg", "存入成功");
	}


	public void updateDateToMessage(Context context, String table, MessageBDBean messageBDBean) {

		DBtools dBtoos = new DBtools();

		// The statement names the message table directly, so the table argument is not used;
		// quotes are doubled, so id a'b becomes 'a''b'.
		String sql = "UPDATE message SET [NRead] = '1' "

		+ " WHERE id='" + String.valueOf(messageBDBean.getId()).replace("'", "''") + "'";


		dBtoos.update(context, sql);
		Log.i("Msg", "存入成功");
	}
	/**
	 * 根据NID读取最新的一条消息
	 *
	 * @return 消息，读取失败时为null
	 */
	public MessageBDBean getOneMessage(MyApplication myapp, DBtools dBtoos, String NID) {
		// Ordering by id descending makes the first cursor row the most recently inserted one for
		// that NID.
		String sql = "select * from message where NID = '" + String.valueOf(NID).replace("'", "''") + "' order by id desc";
		MessageBDBean bean = null;
		Cursor c = null;
		try {
			c = dBtoos.quarydate(myapp.getApplicationContext(), sql);
			if (c.getCount() == 0) {
				return null;
			}
			c.moveToFirst();
			bean = new MessageBDBean();
			bean.setId(c.getString(c.getColumnIndex("id")));
			bean.setNContent(c.getString(c.getColumnIndex("NContent")));
			bean.setNType(c.getString(c.getColumnIndex("NType")));
			bean.setNID(c.getString(c.getColumnIndex("NID")));
			bean.setNTime(c.getString(c.getColumnIndex("NTime")));
			bean.setNRead(c.getString(c.getColumnIndex("NRead")));
			c.moveToNext();
		} catch (Exception e) {
			// Any failure while reading yields null, the same as no rows, and the finally block
			// closes any cursor that was opened.
			bean = null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return bean;

	}
}
