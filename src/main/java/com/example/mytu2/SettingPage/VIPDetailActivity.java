/*
 * Shows a membership purchase screen with the user's photo, the nickname passed in the "nikeName"
 * extra, and two prices that lead to PayWaysActivity. When myapp.ping() is true, CanvasImageTask
 * loads the photo and a background thread runs P_PayVip_Rule through the web service. That thread
 * cuts the first two rows out of the tagged reply and posts one cell of each to the price views on
 * the UI thread. Otherwise a downsampled bundled logo is shown and no prices are fetched. A price
 * button passes the shown price and a card type to the payment screen.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.CanvasImageTask;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class VIPDetailActivity extends Activity implements View.OnClickListener {

    private ImageView vip_userback;
    private TextView user_nickname;
    /**
     * The two price views are written by the background fetch in initView and read back by onClick
     * as the price to pay, so a click before the fetch finishes sends whatever text they already
     * hold.
     */
    private TextView btn_kaitonghuiyuan29, btn_kaitonghuiyuan118, year_ofvip_tv, month_ofvip_tv;
    private RoundImageView vip_detail_userIcon;
    Intent kaitonghuiyuanIntent;
    private String uploadObject;
    private MyApplication myapp;
    private String name;
    private PersonalProfile pp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vipdetail);
        pp = new PersonalProfile();
        myapp = (MyApplication) getApplication();
        vip_userback = (ImageView) findViewById(R.id.vip_userback);
        btn_kaitonghuiyuan29 = (TextView) findViewById(R.id.btn_kaitonghuiyuan29);
        btn_kaitonghuiyuan118 = (TextView) findViewById(R.id.btn_kaitonghuiyuan118);
        user_nickname = (TextView) findViewById(R.id.user_nickname);
        vip_detail_userIcon = (RoundImageView) findViewById(R.id.vip_detail_userIcon);
        year_ofvip_tv = (TextView) findViewById(R.id.year_ofvip_tv);
        month_ofvip_tv = (TextView) findViewById(R.id.month_ofvip_tv);
        // Built from the logged-in user's ID, so ID 42 gives "photo-42.jpg". initView appends it
        // to the photo address.
        uploadObject = "photo-" + myapp.getUser_2().getmID() + ".jpg";
        vip_userback.setOnClickListener(this);
        btn_kaitonghuiyuan29.setOnClickListener(this);
        btn_kaitonghuiyuan118.setOnClickListener(this);
        // Read before initView runs, because initView shows it in user_nickname.
        name = getIntent().getStringExtra("nikeName");
        initView();
    }

    private void initView() {
        // Picks the network path (photo plus prices) or the offline path (logo only). The nickname
        // is set after either branch.
        if (myapp.ping()) {
            // The full photo address is stored as the view's tag before the view itself is handed
            // to CanvasImageTask.
            vip_detail_userIcon.setTag("http://photos.example/" + uploadObject);
            CanvasImageTask imageTask = new CanvasImageTask();
            imageTask.execute(vip_detail_userIcon);
            final String[] sql = {"exec dbo.P_PayVip_Rule"};
            // The web service call runs on its own thread because Android does not allow network
            // access on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                    Object result = null;
                    try {
                        // The response is a <T> table of <R> rows made of <C> cells
                        result = webserviceUtiler.getWebServicesReturner("http://service.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                        // A null reply reads "null", which holds no table.
                        String[] parts = String.valueOf(result).split("<T>|</T>");
                        if (parts.length >= 2) {
                            // String.split drops trailing empty strings, so an empty last cell
                            // would shorten the array. For example, "<C>a</C><C>b</C><C></C>"
                            // splits to ["", "a", "", "b"], which has no index 5. With the space
                            // it keeps a fifth element " ".
                            parts[1] = parts[1].replace("<C></C>", "<C> </C>");
                            // Splitting "<R>r0</R><R>r1</R>" gives ["", "r0", "", "r1"], so row k
                            // sits at index 2k+1. Index 1 is the first row and index 3 the second.
                            // This assumes no text between the tags. With fewer than two rows the
                            // prices stay as they are.
                            parts = parts[1].split("<R>|</R>");
                            if (parts.length < 4) {
                                return;
                            }
                            // Cells follow the same 2k+1 pattern as rows, so index 5 is the third
                            // cell of each row.
                            final String[] split1 = parts[1].split("<C>|</C>");
                            final String[] split3 = parts[3].split("<C>|</C>");
                            // The views may only be changed on the UI thread, so the parsed values
                            // are posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The second row's third cell goes to year_ofvip_tv and the
                                    // first row's goes to month_ofvip_tv.
                                    year_ofvip_tv.setText(split3[5]);
                                    month_ofvip_tv.setText(split1[5]);
                                }
                            });
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // With inSampleSize 4 the logo is decoded at a quarter of its width and height, so a
            // 400x400 image becomes 100x100.
            InputStream is = getResources().openRawResource(R.drawable.logosmall);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            Bitmap bmt = BitmapFactory.decodeStream(is, null, options);
            vip_detail_userIcon.setImageBitmap(bmt);
        }
        user_nickname.setText(name);
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built on every click, including the back button, so no extras carry
        // over from an earlier click.
        kaitonghuiyuanIntent = new Intent(this, PayWaysActivity.class);
        switch (v.getId()) {
            case R.id.vip_userback:
                finish();
                break;
            case R.id.btn_kaitonghuiyuan29:
                // Payment opens only when this price view does not read "0". The view's current
                // text goes out as "VIPSPRICES" together with a fixed "vipType".
                if (!year_ofvip_tv.getText().equals("0")) {
                    kaitonghuiyuanIntent.putExtra("vipType", "月卡");
                    kaitonghuiyuanIntent.putExtra("VIPSPRICES", year_ofvip_tv.getText());
                    startActivity(kaitonghuiyuanIntent);
                }
                break;
            case R.id.btn_kaitonghuiyuan118:
                // Same check as the other button, using month_ofvip_tv and the other card type.
                if (!month_ofvip_tv.getText().equals("0")) {
                    kaitonghuiyuanIntent.putExtra("vipType", "年卡");
                    kaitonghuiyuanIntent.putExtra("VIPSPRICES", month_ofvip_tv.getText());
                    startActivity(kaitonghuiyuanIntent);
                }
                break;
        }
    }


}
