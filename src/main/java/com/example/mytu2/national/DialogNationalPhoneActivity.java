/*
 * Shows a dialog-style screen with three contact rows (rescue, medical, property). Tapping a row
 * stores the choice in flag and fetches the contact table from a web service on a background
 * thread. The main-thread handler then picks the number whose MType is QZ, YL or WY and opens a
 * confirm dialog. Confirming goes through callPhone; if the CALL_PHONE permission is missing, the
 * call waits for the request-code-1229 result in onRequestPermissionsResult. The rescue row also
 * uploads an alarm record with the user's location through the same service.
 */
package com.example.mytu2.national;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.PhoneBean;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;

public class DialogNationalPhoneActivity extends Activity implements View.OnClickListener {

    private ImageView finish_guider_personal_inf;
    private LinearLayout rescue_phone, medical_phone, property_phone;
    /**
     * Filled by the worker thread in getPhoneNumber and read in handler case 1. Nothing here
     * clears it, so each tap appends the rows again; the handler loop keeps the last match per
     * type, so the chosen numbers stay the same.
     */
    private ArrayList<PhoneBean> pList = new ArrayList<>();
    /**
     * Kept as a field so the permission callback can start the same call intent that callPhone
     * built.
     */
    private Intent intent;
    /**
     * Replaced by each dialogPhone call; whether it is still showing tells the confirm button that
     * a permission request is pending.
     */
    private AlertDialog dialog;
    private MyApplication myapp;
    Button cancle_phone_national;
    private Button confirm_phone_national;
    int screenHeight;//屏幕的高度
    int screenWidth;//屏幕的宽度
    int pxheight;//屏幕高度的像素

    /**
     * Stay null until a successful reply contains a row of the matching type.
     */
    String phoneQZ = null, phoneYL = null, phoneWY = null;
    /**
     * 0 means no row chosen yet; 1, 2 and 3 pick QZ, YL and WY. It is set before the fetch and
     * read when the reply arrives, so the latest tap decides which number is shown.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取消状态栏 透明状态栏
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_national_phone_dialog);
        // Supplies the user and location values that insertData writes.
        myapp = (MyApplication) getApplication();
        getAndroiodScreenProperty();
        initView();
        initData();
    }


    private void initView() {
        finish_guider_personal_inf = (ImageView) findViewById(R.id.finish_guider_personal_inf);

        rescue_phone = (LinearLayout) findViewById(R.id.rescue_phone);
        medical_phone = (LinearLayout) findViewById(R.id.medical_phone);
        property_phone = (LinearLayout) findViewById(R.id.property_phone);
    }

    private void initData() {
        finish_guider_personal_inf.setOnClickListener(this);
        rescue_phone.setOnClickListener(this);
        medical_phone.setOnClickListener(this);
        property_phone.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_guider_personal_inf:
                finish();
                break;
            case R.id.rescue_phone: {
                flag = 1;
                // The upload and the fetch run on separate threads, so the upload toast and the
                // phone dialog can arrive in either order.
                insertData();
                getPhoneNumber();
            }
            break;
            case R.id.medical_phone: {
                flag = 2;
                getPhoneNumber();

            }
            break;
            case R.id.property_phone: {
                flag = 3;
                getPhoneNumber();
            }
            break;

            default:
                break;
        }
    }

    /**
     * The dp values are computed and then replaced by raw pixels, so screenWidth and screenHeight
     * end up in pixels. pxheight uses integer division: at 480 dpi, 480/160 = 3 and a height of
     * 1920 gives 5760, while 240/160 gives 1.
     */
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;         // 屏幕宽度（像素）

        int height = dm.heightPixels;       // 屏幕高度（像素）

        float density = dm.density;         // 屏幕密度（0.75 / 1.0 / 1.5）

        int densityDpi = dm.densityDpi;     // 屏幕密度DPI（120 / 160 / 240）

        screenWidth = (int) (width / density);  // 屏幕宽度(dp）

        screenHeight = (int) (height / density);// 屏幕高度(dp）

        screenHeight = height;

        screenWidth = width;

        pxheight = screenHeight * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1229 matches the request code that callPhone passes.
        if (requestCode == 1229) {
            if (PermissionChecker.checkSelfPermission(DeviceConfig.context, Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED) {

                // intent is non-null only after callPhone has run, so a result without a pending
                // call does nothing.
                if (intent != null) {
                    dialog.dismiss();
                    startActivity(intent);
                    finish();
                }
            }
        }
    }


    private void callPhone(String phoneNum) {
        Uri uri = Uri.parse("tel:" + phoneNum);
        intent = new Intent(Intent.ACTION_CALL, uri);
        // Below Android 6.0, CALL_PHONE is granted at install time, so the call starts straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PermissionChecker.PERMISSION_GRANTED) {
                // Both branches request the permission; when the user has refused before, a toast
                // is added first.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    Toast.makeText(this, "您已禁止该权限，需要重新开启。", Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1229);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1229);
                }
            } else {
                dialog.dismiss();
                startActivity(intent);
            }
        } else {
            dialog.dismiss();
            startActivity(intent);
        }


    }

    public void dialogPhone(final String phone) {
        AlertDialog.Builder usercallcustomDialog = new AlertDialog.Builder(this);
        dialog = usercallcustomDialog.create();
        // The custom layout supplies the number text and both buttons, which are wired below.
        View view = View.inflate(getApplicationContext(),
                R.layout.acticvity_phone_national, null);//吧自定义的布局文件解析出来
        TextView national_phone_number = (TextView) view.findViewById(R.id.national_phone_number);

        cancle_phone_national = (Button) view.findViewById(R.id.cancle_phone_national);
        confirm_phone_national = (Button) view.findViewById(R.id.confirm_phone_national);
        national_phone_number.setText(phone);
        dialog.setView(view);
        // 取消按钮
        cancle_phone_national.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 确定按钮
        confirm_phone_national.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                callPhone(phone);
                // 等拨号授权时对话框还在: 留在本页, 授权结果到后再拨号并关闭
                if (!dialog.isShowing()) {
                    finish();
                }
            }
        });

        dialog.show();


    }

    /**
     * Created during field initialisation on the UI thread, so messages from the worker threads
     * run on the main thread. what 0 means a failed call, 1 means the phone list is loaded, and 3
     * means the alarm upload succeeded.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(DialogNationalPhoneActivity.this.getApplicationContext(),
                            "获取数据失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Type codes are compared exactly; rows with any other MType are ignored.
                    for (int k = 0; k < pList.size(); k++) {
                        if (pList.get(k).getMType().equals("QZ")) {
                            phoneQZ = pList.get(k).getMobilePhone();
                        } else if (pList.get(k).getMType().equals("YL")) {
                            phoneYL = pList.get(k).getMobilePhone();
                        } else if (pList.get(k).getMType().equals("WY")) {
                            phoneWY = pList.get(k).getMobilePhone();
                        }

                    }

                    // 回复到达前页面已关闭: 不再弹拨号对话框
                    if (isFinishing()) {
                        break;
                    }
                    // Opens the dialog for the most recent choice, even if several fetches were
                    // started.
                    if (flag == 1) {
                        dialogPhone(phoneQZ);
                    } else if (flag == 2) {
                        dialogPhone(phoneYL);

                    } else if (flag == 3) {
                        dialogPhone(phoneWY);

                    } else {
                        Toast.makeText(getApplicationContext(), "电话获取中", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    Toast.makeText(DialogNationalPhoneActivity.this.getApplicationContext(),
                            "上传位置成功", Toast.LENGTH_SHORT).show();
                    break;


                default:
                    break;
            }
        }
    };

    public void getPhoneNumber() {
        // The column order MobilePhone, MobileName, MType is what the cell indices 1, 3 and 5
        // below rely on.
        final String sql[] = {"SELECT [MobilePhone],[MobileName],[MType] FROM [dbo].[QY_ContactTelephone]"};


        new Thread(new Runnable() {
            public void run() {
                String url = "http://www.service.example/";
                String methodName = "GetXmlData";
                WebserviceUtiler tWebserviceUtiler = new WebserviceUtiler(sql);
                try {
                    Object detail = tWebserviceUtiler.getWebServicesReturner(url, methodName, 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    // The reply is split on table tags; index 1 is the table body. Splitting on
                    // row tags gives row contents at odd indices. For example, "<R>a</R><R>b</R>"
                    // gives ["", "a", "", "b"], so j takes the values 1 and 3.
                    String userinf[] = detail.toString().split("<T>|</T>");
                    String strs[] = userinf[1].toString().split("<R>|</R>");
                    for (int j = 1; j <= strs.length - 1; j += 2) {
                        PhoneBean pb = new PhoneBean();

                        // Cells split the same way: "<C>p</C><C>n</C><C>t</C>" gives the phone at
                        // index 1, the name at 3 and the type at 5.
                        String strs1[] = strs[j].split("<C>|</C>");
                        pb.setMobilePhone(strs1[1]);
                        pb.setMobileName(strs1[3]);
                        pb.setMType(strs1[5]);
                        pList.add(pb);
                    }
                    handler.sendEmptyMessage(1);

                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();

    }

    // 转义单引号，避免拼接的SQL语句被破坏
    private static String escapeSql(Object value) {
        // Doubles each single quote, so O'Neil becomes O''Neil; String.valueOf turns a null value
        // into "null".
        return String.valueOf(value).replace("'", "''");
    }

    private void insertData() {
        // Values follow the column list; IsQY is always the literal 1.
        final String sql[] = {"INSERT INTO [dbo].[QY_AlarmHistoryInfo] ([TID],[Longitude],[Latitude],[Elevation],[AName],[AMobilePhone],[IsQY]) VALUES " +
                "('" + escapeSql(myapp.getUser_2().getmID()) + "','" +
                escapeSql(myapp.getMylongtitude()) + "','" +
                escapeSql(myapp.getMylatitude()) + "','" +
                escapeSql(myapp.getUp_h()) + "','" +
                escapeSql(myapp.getUser_2().getmNickName()) + "','" +
                escapeSql(myapp.getUser_2().getmPhoneNumber()) + "','" +
                "1" + "')"
        };

        new Thread(new Runnable() {
            public void run() {
                String url = "http://www.service.example/";
                String methodName = "GetXmlData";
                WebserviceUtiler tWebserviceUtiler = new WebserviceUtiler(sql);
                try {
                    tWebserviceUtiler.getWebServicesReturner(url, methodName
                            , 1, CustomSqlString.WEBDATABASE, new String[]{"str"});

                    // Only the success toast is shown; the returned value is not read.
                    handler.sendEmptyMessage(3);

                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();


    }
}
