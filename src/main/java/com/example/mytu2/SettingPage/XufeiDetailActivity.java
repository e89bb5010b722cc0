/*
 * Shows a renewal detail screen with the photo, nickname, card type and expiry date from the
 * launching intent, plus two prices that open PayWaysActivity. When myapp.ping() is true,
 * CanvasImageTask loads the photo and a background thread runs P_PayVip_Rule through the web
 * service. That thread cuts the first two rows from the tagged reply and posts one cell of each
 * into monthVip and yearVip on the UI thread. Offline, a downsampled logo replaces the photo and
 * the prices are not fetched. A price button forwards the shown price and a card type.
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

public class XufeiDetailActivity extends Activity implements View.OnClickListener {

    private ImageView vip_userxufei_detailback;
    private TextView btn_xufeihuiyuan29;
    private TextView btn_xufeihuiyuan118;
    private TextView user_name_vipxufei;
    private RoundImageView vip_xufeidetail_userIcon;
    private TextView vip_stoptime;
    Intent xufeiIntent;
    private String nikeName, vipType, deadLine;
    private PersonalProfile pp;
    private MyApplication myapp;
    private String uploadObject;
    private TextView vip_type_xufei;
    /**
     * Written by the background fetch in initView and read in onClick, so a click before the fetch
     * completes sends their earlier text.
     */
    private TextView monthVip, yearVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vipdetail_xufeidetail);
        myapp = (MyApplication) getApplication();
        pp = new PersonalProfile();
        vip_userxufei_detailback = (ImageView) findViewById(R.id.vip_userxufei_detailback);
        btn_xufeihuiyuan29 = (TextView) findViewById(R.id.btn_xufeihuiyuan29);
        btn_xufeihuiyuan118 = (TextView) findViewById(R.id.btn_xufeihuiyuan118);
        user_name_vipxufei = (TextView) findViewById(R.id.user_name_vipxufei);
        vip_stoptime = (TextView) findViewById(R.id.vip_stoptime);
        monthVip = (TextView) findViewById(R.id.month_vip);
        yearVip = (TextView) findViewById(R.id.year_vip);
        vip_type_xufei = (TextView) findViewById(R.id.vip_type_xufei);
        vip_xufeidetail_userIcon = (RoundImageView) findViewById(R.id.vip_xufeidetail_userIcon);
        // For user ID 42 this gives "photo-42.jpg", the last part of the photo address.
        uploadObject = "photo-" + myapp.getUser_2().getmID() + ".jpg";
        vip_userxufei_detailback.setOnClickListener(this);
        btn_xufeihuiyuan29.setOnClickListener(this);
        btn_xufeihuiyuan118.setOnClickListener(this);
        // The extras must be read before initView, which displays all three.
        Intent intent = getIntent();
        deadLine = intent.getStringExtra("deadLine");
        nikeName = intent.getStringExtra("nikeName");
        vipType = intent.getStringExtra("vipType");
        initView();

    }

    private void initView() {
        // Chooses the network path (photo and prices) or the offline logo. The text views below
        // are filled in either case, without waiting for the thread.
        if (myapp.ping()) {
            // The address goes into the view's tag before the view is handed to CanvasImageTask.
            vip_xufeidetail_userIcon.setTag("http://photos.example/" + uploadObject);
            CanvasImageTask imageTask = new CanvasImageTask();
            imageTask.execute(vip_xufeidetail_userIcon);
            final String[] sql = {"exec dbo.P_PayVip_Rule"};
            // The network call runs on a separate thread because Android does not allow network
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
                            // split drops trailing empty strings, so "<C>a</C><C>b</C><C></C>"
                            // would give ["", "a", "", "b"] with no index 5. Filling empty cells
                            // with a space keeps that index present.
                            parts[1] = parts[1].replace("<C></C>", "<C> </C>");
                            // Row k lands at index 2k+1, so index 1 is the first row and index 3
                            // the second. With fewer than two rows the prices stay as they are.
                            parts = parts[1].split("<R>|</R>");
                            if (parts.length < 4) {
                                return;
                            }
                            // Cells also sit at 2k+1, so index 5 is each row's third cell.
                            final String[] split1 = parts[1].split("<C>|</C>");
                            final String[] split3 = parts[3].split("<C>|</C>");
                            // Views may only be touched on the UI thread, so the values are posted
                            // there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The second row's third cell goes to monthVip and the first
                                    // row's goes to yearVip.
                                    monthVip.setText(split3[5]);
                                    yearVip.setText(split1[5]);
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
            InputStream is = getResources().openRawResource(R.drawable.logosmall);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, so 400x400 becomes 100x100.
            options.inSampleSize = 4;
            Bitmap bmt = BitmapFactory.decodeStream(is, null, options);
            vip_xufeidetail_userIcon.setImageBitmap(bmt);
        }
        user_name_vipxufei.setText(nikeName);
        vip_type_xufei.setText(vipType);
        // Keeps the part before the first space, so "D T" becomes "D" plus the fixed suffix.
        vip_stoptime.setText(deadLine.split(" ")[0] + "到期");
    }


    @Override
    public void onClick(View v) {
        // A new Intent is made on every click, so extras from an earlier click never carry over.
        xufeiIntent = new Intent(this, PayWaysActivity.class);
        switch (v.getId()) {
            case R.id.vip_userxufei_detailback:
                finish();
                break;
            case R.id.btn_xufeihuiyuan29:
                // Payment opens only when monthVip does not read "0". Its text is sent as
                // "VIPSPRICES" with a fixed "vipType".
                if (!monthVip.getText().equals("0")) {
                    xufeiIntent.putExtra("VIPSPRICES", monthVip.getText());
                    xufeiIntent.putExtra("vipType", "月卡");
                    startActivity(xufeiIntent);
                }
                break;
            case R.id.btn_xufeihuiyuan118:
                // Same rule as the other button, using yearVip and the other card type.
                if (!yearVip.getText().equals("0")) {
                    xufeiIntent.putExtra("VIPSPRICES", yearVip.getText());
                    xufeiIntent.putExtra("vipType", "年卡");
                    startActivity(xufeiIntent);
                }

                break;
        }
    }
}
