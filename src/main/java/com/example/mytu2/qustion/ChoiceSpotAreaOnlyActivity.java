/*
 * Lets the user pick scenic spots for a city and returns them to the caller as one comma-joined
 * string. onCreate reads the result code and city from the launching intent, builds the list, and
 * then starts a background web-service query. The spot names come back through the main-thread
 * handler into stringList, which is the list the adapter shows. Pressing OK joins the entries
 * picked in the adapter with any typed text, then hands the string back under the caller's own
 * result code.
 */
package com.example.mytu2.qustion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.CityAllSpotOnlyListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChoiceSpotAreaOnlyActivity extends Activity implements View.OnClickListener {
    private ImageView iv_choicespotarea_back;
    private TextView choicespotarea_ok;
    private ListView choicespotarea_list;
    private EditText choicespotarea_customspot;
    /**
     * Backing list shared with the adapter; it is refilled only on the main thread, in the
     * handler, and its positions are the integer keys read back from the adapter's state map.
     */
    private List<String> stringList = new ArrayList<>();
    private CityAllSpotOnlyListAdapter cityAllSpotListAdapter;
    private String city;
    /**
     * Echoed back in setResult; it defaults to -1 when the caller supplied none, and 601 hides the
     * custom-spot field.
     */
    private int resultCode;
    /**
     * Accumulates the joined result; it stays null until the first spot or custom text is
     * appended, and the join logic tests for null to decide whether a comma is needed.
     */
    private String spots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choicespotarea);
        Intent intent = getIntent();
        resultCode = intent.getIntExtra("resultCode",-1);
        city = intent.getStringExtra("city");
        init();
        // init must run before the query starts, because the handler notifies
        // cityAllSpotListAdapter, which init creates.
        initGuideInformation(city);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//(控制输入法不自动弹出)
    }

    private void init() {
        iv_choicespotarea_back = (ImageView) findViewById(R.id.iv_choicespotarea_back);
        choicespotarea_ok = (TextView) findViewById(R.id.choicespotarea_ok);
        choicespotarea_list = (ListView) findViewById(R.id.choicespotarea_list);
        choicespotarea_customspot = (EditText) findViewById(R.id.choicespotarea_customspot);
        iv_choicespotarea_back.setOnClickListener(this);
        choicespotarea_ok.setOnClickListener(this);
        cityAllSpotListAdapter = new CityAllSpotOnlyListAdapter(stringList);
        choicespotarea_list.setAdapter(cityAllSpotListAdapter);
        if(resultCode==601){
            choicespotarea_customspot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choicespotarea_back:
                KeyBoardCancle();
                finish();
                break;
            case R.id.choicespotarea_ok:
                // Each key of the adapter's state map is used as an index into stringList; the
                // Boolean value is not read here, and the join order follows HashMap iteration,
                // not list order.
                HashMap<Integer, Boolean> state = cityAllSpotListAdapter.state;
                Iterator<Map.Entry<Integer, Boolean>> iterator = state.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = iterator.next();
                    int id = entry.getKey();
                    String s = stringList.get(id);
                    // Example: keys 0 and 2 over [A, B, C] give A,C (order may vary); an empty map
                    // leaves spots null.
                    if (spots == null) {
                        spots = s;
                    } else {
                        spots += "," + s;
                    }
                }
                // Drops one trailing comma, which can only appear if the last joined name itself
                // ends with one.
                if (spots != null && spots.endsWith(",")) {
                    spots = spots.substring(0, spots.length() - 1);
                }
                // Typed text goes after the listed spots: A,C plus custom D gives A,C,D, and with
                // nothing selected spots is just D.
                String s = choicespotarea_customspot.getText().toString();
                if (s != null && s.length() > 0) {
                    if (spots == null) {
                        spots = s;
                    } else {
                        spots += "," + s;
                    }
                }
                if (spots != null && spots.endsWith(",")) {
                    spots = spots.substring(0, spots.length() - 1);
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("spots", spots);
                // spots can still be null here if nothing was selected or typed, so the caller
                // then receives a null spots extra.
                setResult(resultCode, mIntent);
                KeyBoardCancle();
                finish();
                break;
        }
    }
    private void initGuideInformation(final String city) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 单引号转义，防止SQL注入
                String[] sqlString1 = {"exec GetScenicByCity '" + String.valueOf(city).replace("'", "''") + "'"};
                // String.valueOf turns a missing city extra into the text null, so the query still
                // runs.
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                // Runs on the worker thread; the result is handed to the handler rather than
                // applied here, because stringList and the adapter are used on the main thread.
                List<String> s = wb.getCitySpotName(CustomSqlString.WEBDATABASE);
                if (s != null && s.size() > 0) {
                    handler.sendMessage(handler.obtainMessage(0, s));
                } else {
                    // what 1 has no case in handleMessage, so an empty or failed result leaves the
                    // list as it was.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Built together with the activity on the main thread, so messages posted from the worker
     * thread are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Cleared and refilled in place, so the adapter's reference to stringList
                    // stays valid.
                    stringList.clear();
                    stringList.addAll((List<String>) msg.obj);
                    cityAllSpotListAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 收起键盘的方法
     */
    public void KeyBoardCancle() {
        // peekDecorView gives null if the window has no decor yet, and then there is no keyboard
        // to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
