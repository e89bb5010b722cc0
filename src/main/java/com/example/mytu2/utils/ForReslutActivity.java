/*
 * Offers a fixed list of five language names and returns the one tapped to the caller under the
 * extra LVUTILS with result code 2, then closes. lvAdapter serves the strings array to the
 * ListView, reusing row views through ViewHolder.
 */
package com.example.mytu2.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.R;

public class ForReslutActivity extends Activity implements View.OnClickListener{
	private ListView lv_utils;
	
	final String [] strings = {"中文","英语","日语","韩语","德语"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticvity_lv_util);
		
		lv_utils = (ListView) findViewById(R.id.lv_utils);
		lv_utils.setAdapter(new lvAdapter());
		lv_utils.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent =new Intent();
				// position indexes strings directly, since the adapter shows the array in order
				// with one row per entry.
				intent.putExtra("LVUTILS", strings[position]);
 				setResult(2, intent);
				finish();
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		}
	}
	class lvAdapter extends BaseAdapter{

		@Override
		public int getCount() {

			return strings.length;
		}

		@Override
		public Object getItem(int position) {
			
			return strings[position];
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder ;
			// A new row is inflated and its TextView cached in the tag only when no recycled view
			// is offered; a recycled row reuses the cached TextView and skips findViewById.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.textvewutils, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_utils);
				convertView.setTag(viewHolder);			
			}else{
				viewHolder=(ViewHolder)convertView.getTag();
			}
			viewHolder.textView.setText(strings[position]);
			
			return convertView;
		}
		class ViewHolder{
			TextView textView;
		}
	}
}
