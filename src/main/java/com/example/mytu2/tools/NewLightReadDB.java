/*
 * Reads rows from a SQLite file on disk into XinBDScenceBean objects, one per row of the caller's
 * query.
 */
package com.example.mytu2.tools;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.mytu2.ScenceList.XinBDScenceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewLightReadDB {

	// XinBDScenceBean类型的泛型list
	private List<XinBDScenceBean> spotBeans = new ArrayList<>();

	public List<XinBDScenceBean> readdb(String sql, String sqiname) {
		// The same list instance is cleared and returned on every call, so a list handed out
		// earlier is emptied and refilled by the next call.
		spotBeans.clear();
		File file = new File(sqiname);

		// A missing file returns an empty list without creating a database.
		if (file.exists()) {
			SQLiteDatabase mydb = SQLiteDatabase.openOrCreateDatabase(file,
					null);
			Cursor c = mydb.rawQuery(sql, null);
			c.moveToFirst();
			// The query must select sid, sname, ssimpleRemark, sintroduction, slng and slat; only
			// felv is optional.
			while (!c.isAfterLast()) {
				String sid = c.getString(c.getColumnIndex("sid"));
				String sname = c.getString(c.getColumnIndex("sname"));
				String ssimpleRemark = c.getString(c.getColumnIndex("ssimpleRemark"));
				String sintroduction = c.getString(c.getColumnIndex("sintroduction"));
				String slng = c.getString(c.getColumnIndex("slng"));
				String slat = c.getString(c.getColumnIndex("slat"));
				String selv = null;
				// 高程列可能不存在
				if (c.getColumnIndex("felv") != -1) {
					selv = c.getString(c.getColumnIndex("felv"));
				}
				XinBDScenceBean vehicleBean = new XinBDScenceBean(); // 声明并实例化一个每个组件的实质

				vehicleBean.setSid(sid);
				vehicleBean.setSname(sname);
				vehicleBean.setSintroduction(sintroduction);
				vehicleBean.setSsimpleremark(ssimpleRemark);
				vehicleBean.setSlng(slng);
				vehicleBean.setSlat(slat);
				vehicleBean.setSelv(selv);
				spotBeans.add(vehicleBean); // 向组件列表中添加记录
				c.moveToNext();
			}
			c.close();
			mydb.close();

		}
		return spotBeans;
	}
}
