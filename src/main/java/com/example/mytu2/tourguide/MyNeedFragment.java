/*
 * Lists the current user's tourist demands in a pull-to-refresh list. initGuideInformation runs a
 * stored procedure on a worker thread through WebserviceUtiler.getTouristDemandList. It posts code
 * 0 with the list, or code 1 when the result is null or empty. The handler either refills
 * touristDemandBeanList and binds a fresh adapter, or shows the no-data image. Loading is started
 * from onViewCreated and from onResume when ping succeeds, and again on each pull-to-refresh. Row
 * taps open NeedDetailsActivity with the tapped bean.
 */
package com.example.mytu2.tourguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.FindGuiderNeedlvAdapter;
import com.example.mytu2.utils.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyNeedFragment extends Fragment{

	private  FindGuiderNeedlvAdapter findGuiderNeedlvAdapter;
	private RefreshListView lv_need_oder;
	private List<TouristDemandBean> touristDemandBeanList = new ArrayList();
	private MyApplication myapp;
	private ProgressBar progressBar;
	private ImageView fragment_need_my_nodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getContext(), R.layout.fragment_need_my, null);
		myapp = (MyApplication)getActivity().getApplication();

		findGuiderNeedlvAdapter = new FindGuiderNeedlvAdapter(touristDemandBeanList);
		lv_need_oder = (RefreshListView)view.findViewById(R.id.lv_need_oder);
		progressBar = (ProgressBar)view.findViewById(R.id.progress_par);
		fragment_need_my_nodata = (ImageView) view.findViewById(R.id.fragment_need_my_nodata);
		myapp = (MyApplication) getActivity().getApplication();
		lv_need_oder.setAdapter(findGuiderNeedlvAdapter);
		lv_need_oder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Context context = getActivity();
				Intent needIntent = new Intent(context, NeedDetailsActivity.class);
				// Position is shifted by one, so position 1 maps to bean 0. This listener is
				// replaced in onViewCreated.
				needIntent.putExtra("touristDemandBeanList",(Parcelable) touristDemandBeanList.get(position-1));
				context.startActivity(needIntent);
			}
		});

		lv_need_oder. setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// A pull-to-refresh reloads the whole list. onLoadMore does nothing.
				initGuideInformation();
			}

			@Override
			public void onLoadMore() {
				

			}
		});

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Replaces the listener set in onCreateView, so this one, with its range check and the
		// "TouristDemandBean" key, is the one in effect.
		lv_need_oder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 and positions past the list's end are ignored. With three beans,
				// positions 1 to 3 open beans 0 to 2.
				if(position >= 1 && position-1 < touristDemandBeanList.size()) {
					Context context = getActivity();
					Intent intent = new Intent(context, NeedDetailsActivity.class);
					intent.putExtra("TouristDemandBean", (Parcelable) touristDemandBeanList.get(position - 1));
					context.startActivity(intent);
				}
			}
		});

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		boolean ping = myapp.ping();
		if(ping){
			initGuideInformation();

		}else {
			progressBar.setVisibility(View.GONE);
			fragment_need_my_nodata.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.nonet));
			lv_need_oder.setVisibility(View.GONE);
			fragment_need_my_nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// A fragment receives onViewCreated before onResume, so on first display with a working
		// connection two loads are started.
		if(myapp.ping()) {
			initGuideInformation();
		}

	}

	private Handler handler =new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case 0:
					// The list is cleared and refilled on the main thread, because the adapter
					// reads this same list.
					touristDemandBeanList.clear();
					touristDemandBeanList.addAll((List<TouristDemandBean>) msg.obj);
					progressBar.setVisibility(View.GONE);
					lv_need_oder.setVisibility(View.VISIBLE);
					findGuiderNeedlvAdapter = new FindGuiderNeedlvAdapter(touristDemandBeanList);
					lv_need_oder.setAdapter(findGuiderNeedlvAdapter);
					findGuiderNeedlvAdapter.notifyDataSetChanged();
					// Ends the list's refreshing state after data arrives, whether the load came
					// from a pull or from the lifecycle.
					lv_need_oder.onRefreshComplete();
					fragment_need_my_nodata.setVisibility(View.INVISIBLE);
					break;
				case 1:
					touristDemandBeanList.clear();
					progressBar.setVisibility(View.GONE);
					lv_need_oder.onRefreshComplete();
					findGuiderNeedlvAdapter = new FindGuiderNeedlvAdapter(touristDemandBeanList);
					lv_need_oder.setAdapter(findGuiderNeedlvAdapter);
					findGuiderNeedlvAdapter.notifyDataSetChanged();
					// Code 1 covers both an empty result and a null one from getTouristDemandList.
					// Either case swaps the list for the no-data image.
					if(fragment_need_my_nodata!=null) {
						fragment_need_my_nodata.setImageResource(R.drawable.fragment_need_my_nodata);
						lv_need_oder.setVisibility(View.GONE);
						fragment_need_my_nodata.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	private void initGuideInformation() {
		new Thread(new Runnable(){
			
			@Override
			public void run() {
				// The user's mID is passed as a quoted literal, with any single quote doubled so
				// it stays inside the literal.
				String sqlString = "exec P_TGJourneyInfoGetHavePic '"+ String.valueOf(myapp.getUser_2().getmID()).replace("'", "''")+"'";
				String[] sqlString1 = {sqlString};
				WebserviceUtiler wb=new WebserviceUtiler(sqlString1);
				List<TouristDemandBean> s = wb.getTouristDemandList(CustomSqlString.WEBDATABASE);
				// A null result and an empty list both post code 1. Only a non-empty list travels
				// to the handler as msg.obj with code 0.
				if (s != null && s.size()>0) {
					handler.obtainMessage(0, s).sendToTarget();
				}else
				{
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
}
