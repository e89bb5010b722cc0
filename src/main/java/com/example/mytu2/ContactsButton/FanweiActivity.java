/*
 * Screen for one group's range setting: an on/off switch and a numeric range, keyed by the groupid
 * intent extra. onCreate reads all saved rows from LocalDB and, if one carries this group's ID,
 * fills the switch and text and sets b so that saving updates that row instead of inserting.
 * Saving needs a whole number of at least 50, writes the text as typed with isshow "1" or "0",
 * then closes the screen.
 */
package com.example.mytu2.ContactsButton;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.R;
import com.example.mytu2.WebService.LocalDB;

import java.util.List;

public class FanweiActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private Switch fanweiSwitch;
    private TextView save;
    private EditText fanweiet;
    private LocalDB db;
    private int groupid;
    private List<FanweiBean> fanweitext;
    /**
     * True once a saved row for this group was found; savestatus then updates instead of
     * inserting.
     */
    private boolean b = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Translucent status bar
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        setContentView(R.layout.fanwei);
        // Defaults to -1 when the extra is missing, so the row key becomes the string "-1".
        groupid = getIntent().getIntExtra("groupid", -1);
        back = (ImageView) findViewById(R.id.fanwei_img_back);
        save = (TextView) findViewById(R.id.fanwei_save);
        fanweiSwitch = (Switch) findViewById(R.id.fanwei_switch);
        fanweiet = (EditText) findViewById(R.id.fanwei_edit);

        back.setOnClickListener(this);
        save.setOnClickListener(this);

        // 初始化数据库
        db = new LocalDB(this);
        db.open();
        fanweitext = db.getFanweitext();
        db.close();

        // 设置保存的内容
        if (fanweitext != null && fanweitext.size() > 0) {
            for (int i = 0; i < fanweitext.size(); i++) {
                String id = fanweitext.get(i).getId();
                // Saved IDs are strings, so groupid is turned into text before comparing; a null
                // id just fails equals.
                if (("" + groupid).equals(id)) {

                    // Only "1" turns the switch on; any other stored value leaves it off.
                    if (fanweitext.get(i).getIsshow().equals("1")) {
                        fanweiSwitch.setChecked(true);
                    } else {
                        fanweiSwitch.setChecked(false);
                    }
                    fanweiet.setText(fanweitext.get(i).getRange());

                    // The loop does not stop at a match, so if several rows share the ID the last
                    // one's values are shown.
                    b = true;
                }
            }
        }

        // Attached after the saved state is applied, so restoring the switch above shows no toast;
        // the listener saves nothing.
        fanweiSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            Toast.makeText(FanweiActivity.this, "范围功能已开启",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FanweiActivity.this, "范围功能已关闭",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanwei_img_back:
                finish();
                break;
            case R.id.fanwei_save:
                savestatus();
                break;
        }
    }

    private void savestatus() {
        // 非数字输入按无效范围处理
        int range;
        try {
            // parseInt takes an optional sign but no spaces or decimals, so " 60" or "60.5" become
            // -1 and are rejected.
            range = Integer.parseInt(fanweiet.getText().toString());
        } catch (NumberFormatException e) {
            range = -1;
        }
        // Example: "49" shows the hint toast and stays open, "50" is saved.
        if (range >= 50) {
            boolean checked = fanweiSwitch.isChecked();
            Log.e("111111111111", "" + checked);
            String isshow;
            if (checked) {
                isshow = "1";
            } else {
                isshow = "0";
            }
            db.open();
            // The raw text is saved, so "050" is stored as "050" though it parsed as 50.
            String string = fanweiet.getText().toString();
            if (b) {
                db.updateFanweitext("" + groupid, string, isshow);
            } else {
                db.insertFanweitext("" + groupid, string, isshow);
            }
            db.close();
            Toast.makeText(FanweiActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(FanweiActivity.this, "请输入不小于50的数", Toast.LENGTH_SHORT).show();
        }

    }
}
