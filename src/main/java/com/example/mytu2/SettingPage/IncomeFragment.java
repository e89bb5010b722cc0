/*
 * Shows the signed-in user's gold-coin income records, fetched from a web service on a background
 * thread. The fragment clears the shared list, then a worker thread sends a stored-procedure call
 * built from the user's ID. It parses the returned XML-like text by string splitting, keeps only
 * rows whose last field is "1", and fills the list. It then posts a code to the handler: 0 means
 * no data, 1 means parsed, 2 means the request failed. The handler switches between the progress
 * bar, the empty view and the list on the thread that created it.
 */
package com.example.mytu2.SettingPage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.MyCoinClass;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.IncomeAndExpenseslvAdapter;

import java.util.ArrayList;
import java.util.List;

public class IncomeFragment extends Fragment {
    private ListView lv_income_fragment;
    private IncomeAndExpenseslvAdapter IncomeAndExpenseslvAdapter;
    private LinearLayout no_data;
    private ProgressBar progressBar;
    /**
     * Written by the worker thread and read by the handler once code 1 arrives; it is cleared at
     * the start of every load so rows are not duplicated.
     */
    final List<MyCoinClass> list = new ArrayList<MyCoinClass>();
    private MyApplication myapp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_income, null);
        lv_income_fragment = (ListView) view.findViewById(R.id.lv_income_fragment);
        no_data = (LinearLayout) view.findViewById(R.id.no_data);
        progressBar = (ProgressBar) view.findViewById(R.id.prggress_par);
        myapp = (MyApplication) getActivity().getApplication();
        // If the ping fails, the empty state shows at once, but onViewCreated still starts the
        // request, and its result message later sets the views again.
        if (!myapp.ping()) {
            progressBar.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsData();
    }

    private void initViewsData() {
        list.clear();
        // A one-element array holding the statement text, with the current user's ID quoted as its
        // only argument; it is handed to WebserviceUtiler as is.
        final String[] sql = {"exec dbo.P_GoldCoin_RecordGet'" + myapp.getUser_2().getmID() + "'"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    WebserviceUtiler cli = new WebserviceUtiler(sql);
                    Object detail = cli.getWebServicesReturner("http://www.service.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    // The response is split on either "<T>" or "</T>", so aa[1] is the table body;
                    // with no tag present the split yields one piece and the no-data path is
                    // taken.
                    String[] aa = detail.toString().split("<T>" + "|" + "</T>");//<T>以及 </T>之间的信息
                    if (aa.length == 1) {
                        handler.sendEmptyMessage(0);
                    } else {
                        if (!TextUtils.isEmpty(aa[1])) {
                            // Splitting on "<R><C>" or "</C></R>" leaves rows at odd indices and
                            // empty strings between them; for example
                            // "<R><C>a</C><C>b</C><C>c</C><C>d</C><C>1</C></R>" gives ["",
                            // "a</C><C>b</C><C>c</C><C>d</C><C>1"].
                            String[] split = aa[1].split("<R><C>" + "|" + "</C></R>");

                            for (int i = 0; i < split.length; i++) {
                                if (i % 2 != 0) {
                                    String[] split1 = split[i].split("</C><C>");
                                    // The first four cells become the record; a row with fewer
                                    // than four cells throws here and ends in code 2.
                                    MyCoinClass myCoinClass = new MyCoinClass(split1[0], split1[1],
                                            split1[2], split1[3]);
                                    // Only rows whose final character is "1" are kept; in the
                                    // example above, the trailing cell "1" passes this test.
                                    if (split[i].substring(split[i].length() - 1, split[i].length()).equals("1")) {
                                        list.add(myCoinClass);
                                    }
                                }
                            }
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, whether from the network call or from parsing, lands here, and
                    // the list may already hold some rows.
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();


    }

    /**
     * Handles the three codes from the worker; created with no looper argument, it runs on the
     * thread that constructs the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    progressBar.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                }
                break;
                case 1: {
                    // Rows can parse yet none end in "1", which leaves the list empty, so the
                    // empty view is shown instead.
                    if (list.size() > 0) {
                        progressBar.setVisibility(View.GONE);
                        lv_income_fragment.setVisibility(View.VISIBLE);
                        IncomeAndExpenseslvAdapter = new IncomeAndExpenseslvAdapter(list);
                        lv_income_fragment.setAdapter(IncomeAndExpenseslvAdapter);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case 2: {
                    progressBar.setVisibility(View.GONE);
                    no_data.setVisibility(View.VISIBLE);
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "数据请求失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    };
}
