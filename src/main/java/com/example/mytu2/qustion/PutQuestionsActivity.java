/*
 * Lets a logged-in user write a question, optionally tied to a city, a scenic spot and up to nine
 * pictures, and then publishes it. Pictures come from a multi-image picker or the camera. They are
 * kept as bitmaps in bitmapList and shown in the grid through the adapter. Publishing runs in
 * stages: a background thread calls the question stored procedure through the web service and
 * keeps the returned ID in upIID. Each bitmap is then written to a temp file and sent to the OSS
 * bucket one at a time, and finally the joined object names are registered against upIID.
 * Background threads post message codes to handler, which runs each next stage on the main thread.
 */
package com.example.mytu2.qustion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.MyGridView;
import com.example.mytu2.SettingPage.PutObjectSamples;
import com.example.mytu2.SettingPage.UserCallPhoneDialog;
import com.example.mytu2.SettingPage.Utils;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.OneScenicspotImgAdapter;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tourguide.CityListActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

/**
 * 发布问答
 */
public class PutQuestionsActivity extends Activity implements View.OnClickListener {
    private ImageView putquestion_back;
    private EditText putquestion_question;// 提问内容
    private MyGridView putquestion_gridview;
    private LinearLayout putquestion_city;
    private LinearLayout putquestion_area;
    private TextView text_putquestion_city;// 城市
    private TextView text_putquestion_area;// 景区
    private TextView putquestion_public;

    /**
     * Picked images in display order, with the newest inserted at index 0. The grid adapter and
     * the upload steps both read this list, so an image removed in the grid is also left out of
     * the upload.
     */
    private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
    /**
     * Request codes for the image picker and the camera; the city and spot pickers use 600 and 601
     * directly.
     */
    private final int REQUEST_IMAGE = 2, REQUEST_CAMERA = 1;
    /**
     * Upper bound on pictures per question; each gallery request asks for maxImage minus the
     * number already held.
     */
    int maxImage = 9;
    private File mTmpFile;
    private Intent intent;
    private ArrayList<String> mSelectPath;
    private OneScenicspotImgAdapter adapter;
    UserCallPhoneDialog dialog;
    private MyApplication myApplication;
    private Function function = new Function();
    private String upIID;

    /**
     * Filled by getaid from a lookup by spot name and cleared whenever a new spot is chosen;
     * upEvaluation removes its spaces and takes the part before the first '-' as acode.
     */
    private String aIID; // 景区ID

    /**
     * The endpoint can be overridden with the system property mytu2.oss.endpoint; otherwise the
     * built-in default host is used.
     */
    private static final String endpoint = System.getProperty("mytu2.oss.endpoint", "oss-cn-beijing.aliyuncs.com");
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private static final String testBucket = "photo-jq-hb2";
    /**
     * Single OSS client built in init and shared by every image upload.
     */
    private OSS oss;
    /**
     * Index into bitmapList of the image being uploaded; handler case 4 advances it, and it goes
     * back to 0 after the last image or on case 3.
     */
    private int upnum = 0;
    private ProgressDialog pd;
    private String goldnum = "0";
    /**
     * Object names of uploaded images, each followed by a comma; null until the first upload of a
     * publish.
     */
    private String allupdateimgname = null;
    /**
     * Counter appended to each object name, so images uploaded in one publish get distinct numbers
     * 1, 2, 3 and so on.
     */
    private int picnum = 0;
    /**
     * Folder on external storage; picked images are copied here, and its temp subfolder holds the
     * per-upload PNG files.
     */
    private final String uploadFilePath = Environment.getExternalStorageDirectory() + File.separator + "tjlhyh" + File.separator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.activity_putquestions);
        myApplication = (MyApplication) getApplication();
        init();
    }

    // 初始化
    private void init() {
        putquestion_back = (ImageView) findViewById(R.id.putquestion_back);
        putquestion_question = (EditText) findViewById(R.id.putquestion_question);
        putquestion_gridview = (MyGridView) findViewById(R.id.putquestion_gridview);
        putquestion_city = (LinearLayout) findViewById(R.id.putquestion_city);
        putquestion_area = (LinearLayout) findViewById(R.id.putquestion_area);
        text_putquestion_city = (TextView) findViewById(R.id.text_putquestion_city);
        text_putquestion_area = (TextView) findViewById(R.id.text_putquestion_area);
        putquestion_public = (TextView) findViewById(R.id.putquestion_public);

        putquestion_back.setOnClickListener(this);
        putquestion_city.setOnClickListener(this);
        putquestion_area.setOnClickListener(this);
        putquestion_public.setOnClickListener(this);
        // The picker intent is built once and reused; its max_select_count is overwritten before
        // every gallery launch.
        intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false); // 是否显示相机,false是不显示
        intent.putExtra("max_select_count", maxImage); // 最大选取的图片数量
        intent.putExtra("select_count_mode", 1); // 可多选
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath); // 默认已经选择过的图片列表
        }
        adapter = new OneScenicspotImgAdapter(getApplicationContext(), bitmapList);
        putquestion_gridview.setAdapter(adapter);
        putquestion_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell after the last image, whose position equals the bitmap count,
                // opens the add-picture dialog; taps on existing images do nothing here.
                if (position == getDataSize()) {
                    openUsercamera();
                }
            }
        });

        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。
        // 开启可以在控制台看到日志，有助于快速定位问题。
        OSSLog.enableLog();
        // Client built once per activity with the timeouts, concurrency and retry limits
        // configured above.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        // The temp folder is created up front because saveBitmap writes into it without creating
        // directories.
        File destDir = new File(uploadFilePath + "temp" + File.separator);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.putquestion_back:// 返回
                finish();
                break;
            case R.id.putquestion_public:// 发布
                dateupdate();
                break;
            case R.id.putquestion_city:// 选择城市
                Intent gotocity = new Intent(this, CityListActivity.class);
                gotocity.putExtra("resultCode", 600);
                startActivityForResult(gotocity, 600);
                break;
            case R.id.putquestion_area:// 选择景区
                String TJCity = text_putquestion_city.getText().toString();
                // A spot list needs a city, so the city must be chosen before the spot picker
                // opens.
                if (TJCity != null && TJCity.length() > 0) {
                    Intent gotospot = new Intent(this, ChoiceSpotAreaOnlyActivity.class);
                    gotospot.putExtra("resultCode", 601);
                    gotospot.putExtra("city", TJCity);
                    startActivityForResult(gotospot, 601);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.qingxzcs), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private int getDataSize() {
        // Null-safe count used to find the add-picture cell.
        return bitmapList == null ? 0 : bitmapList.size();
    }

    public void openUsercamera() {
        // Hard cap of nine, the same as maxImage.
        if (bitmapList.size() >= 9) {
            Toast.makeText(getApplicationContext(), "最多上传9张图片", Toast.LENGTH_SHORT).show();
        } else {
            dialog = new UserCallPhoneDialog(this);
            dialog.show();
            dialog.quxiaofanhui().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.openUserPhoto().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    if (bitmapList != null) {
                        // Remaining slots: with 4 images already held, the picker allows 5 more.
                        int d = maxImage - bitmapList.size();
                        intent.putExtra("max_select_count", d);
                        startActivityForResult(intent, REQUEST_IMAGE);
                    }
                }
            });
            dialog.openUserCamera().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera starts only if some app can handle the capture intent; otherwise
                    // the tap only closes the dialog.
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        try {
                            mTmpFile = FileUtils.createTmpFile(getApplicationContext());
                        } catch (Exception e) {
                            mTmpFile = null;
                            Toast.makeText(getApplicationContext(), "无法创建图片文件", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The camera writes the full image to mTmpFile, which onActivityResult
                        // decodes on success.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                        startActivityForResult(cameraIntent, REQUEST_CAMERA);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 600:
                if (resultCode == 600 && data != null) {
                    String city = data.getStringExtra("city"); // 获取选中的城市
                    text_putquestion_city.setText(city);
                }
                break;
            case 601:
                if (resultCode == 601 && data != null) {
                    String spots = data.getStringExtra("spots"); // 获取选中的景区
                    text_putquestion_area.setText(spots);
                    // Clearing aIID first means no ID from an earlier spot is sent; message 10
                    // makes handler run getaid for the new spot name.
                    aIID = null;
                    handler.sendEmptyMessage(10);
                }
                break;
            default:
                break;
        }
        // Image results are handled after the switch, so this check runs for every request code.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                // For each selected path: compress it, decode it, save a PNG copy under
                // uploadFilePath named from the user ID and current milliseconds, then add the
                // bitmap at the front. Write errors are ignored, and the bitmap is still added.
                for (String p : mSelectPath) {
                    File compressImage = Utils.compressImage(getApplicationContext(), new File(p));
                    String imageName = "QA" + myApplication.getUser_2().getmID() + System.currentTimeMillis() + ".jpg";
                    Bitmap bitmap = BitmapFactory.decodeFile(compressImage.getAbsolutePath());
                    File file = new File(uploadFilePath, imageName);
                    FileOutputStream out;
                    try {
                        out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    } catch (FileNotFoundException e) {
                    } catch (IOException e) {
                    }
                    bitmapList.add(0, bitmap);
                }
            }
        } else {
            // Every request code other than REQUEST_IMAGE, including 600 and 601, reaches this
            // branch: RESULT_OK decodes the camera file, and any other result deletes the temp
            // file if it exists.
            if (resultCode == RESULT_OK) {
                Bitmap bitmap = BitmapFactory.decodeFile(mTmpFile.getAbsolutePath());
                bitmapList.add(0, bitmap);
            } else {
                if (mTmpFile != null && mTmpFile.exists()) {
                    mTmpFile.delete();
                }
            }
        }
        if (bitmapList.size() == 9) {
            Toast.makeText(this, "最多只能上传9张图片哦", Toast.LENGTH_SHORT).show();
        }
        // A new adapter is set after each result so the grid shows the current list; its remove
        // listener deletes the tapped image from bitmapList itself.
        adapter = new OneScenicspotImgAdapter(getApplicationContext(), bitmapList);
        putquestion_gridview.setAdapter(adapter);
        putquestion_gridview.setVisibility(View.VISIBLE);
        adapter.setOnItemClickLis(new OneScenicspotImgAdapter.onItemClickLis() {

            @Override
            public void onItemClick(ImageView img_marke, int position, ImageView img_item) {
                bitmapList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // 上传数据
    private void dateupdate() {
        // Checks run in order: logged in (ID above 0), non-empty content, then a resolved aIID if
        // a spot was chosen.
        int i = myApplication.getUser_2().getmID();
        if (i > 0) {
            String s = putquestion_question.getText().toString();
            if (s != null && s.length() > 0) {
                String s1 = text_putquestion_area.getText().toString();
                // Empty area text or the placeholder "选择景区" counts as no spot, so the question is
                // sent with an empty aIID.
                if (s1 == null || s1.equals("选择景区") || s1.length() <= 0) {
                    upEvaluation();
                    // The dialog is shown after the thread starts, but handler messages are only
                    // handled on the main thread after this click returns. So pd is always set
                    // before any reply dismisses it.
                    showdialog();
                } else {
                    if (aIID != null && aIID.length() > 0) {
                        upEvaluation();
                        showdialog();
                    } else {
                        // Without an ID nothing is sent; a fresh lookup starts, and the user must
                        // tap publish again after it finishes.
                        function.showTosat(this, "景区信息获取失败,请重新提交问题");
                        getaid(text_putquestion_area.getText().toString());
                    }
                }

            } else {
                function.showTosat(this, "提问内容为空，请填写");
            }
        } else {
            function.showTosat(this, "请先登录再进行提问");
        }
    }

    // 根据景区名称获取景区id
    private void getaid(final String name) {
        // Runs off the main thread because the web service call blocks; the result goes straight
        // into aIID, and a null result leaves aIID unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Single quotes in the name are doubled so the name stays one SQL string literal.
                String[] sqlString1 = {"SELECT [AID] FROM [ScenicAreas] where [ANAME]='" + name.replace("'", "''") + "'"};
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                String s = wb.upevaluationdateData(CustomSqlString.WEBDATABASE);
                if (s != null) {
                    aIID = s;
                }
            }
        }).start();
    }

    private void upEvaluation() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A null aIID becomes empty and spaces are removed before it is used.
                if (aIID == null) {
                    aIID = "";
                } else {
                    aIID = aIID.replace(" ", "");
                }
                String acode;
                if (aIID == null) {
                    acode = "";
                } else {
                    // acode is the text before the first '-': "12-3" gives "12", a value with no
                    // '-' is used whole, and an empty aIID gives "".
                    String[] ids = aIID.split("-");
                    acode = ids[0];
                }
                // Procedure arguments in order: user ID, question text, aIID, acode, longitude and
                // latitude; quotes are doubled in the text arguments.
                String[] sqlString1 = { "exec [dbo].[P_QA_QuestionPut] '" + myApplication.getUser_2().getmID() + "','"
                        + putquestion_question.getText().toString().replace("'", "''") + "','" + aIID.replace("'", "''") + "','"
                        + acode.replace("'", "''") + "','"
                        + myApplication.getMylongtitude() + "','" + myApplication.getMylatitude() + "'" };
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                String s = wb.upevaluationdateData(CustomSqlString.WEBDATABASE);
                // A non-null reply is taken as the new question ID; message 0 starts the image
                // stage and message 1 reports failure.
                if (s != null) {
                    upIID = s;
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Uploads the image at upnum. It saves the bitmap as temp/<upnum>.png, builds the object name
     * "QA" + user ID + getNowTime() + picnum + ".png" and appends it to allupdateimgname. It then
     * hands the file and handler to PutObjectSamples for an async put. The next image starts only
     * when handler receives case 4.
     */
    private void upBitmap() {
        Bitmap bitmap = bitmapList.get(upnum);
        saveBitmap(bitmap, upnum + ".png");
        picnum++;
        String uploadObject = "QA" + myApplication.getUser_2().getmID() + function.getNowTime() + picnum + ".png";
        if (allupdateimgname == null) {
            allupdateimgname = uploadObject + ",";
        } else {
            allupdateimgname = allupdateimgname + uploadObject + ",";
        }
        new PutObjectSamples(oss, testBucket, uploadObject, uploadFilePath + "temp" + File.separator + upnum + ".png")
                .asyncPutObjectFromLocalFile(handler);
    }

    // 保存文件
    public void saveBitmap(Bitmap bm, String name) {
        // Any file with the same name is deleted first; the bitmap is written as PNG at quality
        // 90, and write failures are ignored.
        File f = new File(uploadFilePath + "temp" + File.separator, name);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    private void upbitmapName() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The trailing comma is dropped, so "a.png,b.png," becomes "a.png,b.png".
                if (allupdateimgname.endsWith(",")) {
                    allupdateimgname = allupdateimgname.substring(0, allupdateimgname.length() - 1);
                }
                // Links the joined image names to the question ID returned by upEvaluation, with
                // the type 'Image'.
                String[] sqlString1 = { "exec dbo.P_QA_MaterialPut '" + String.valueOf(upIID).replace("'", "''") + "','Image','"
                        + allupdateimgname.replace("'", "''") + "'" };
                Log.e("daying", "" + sqlString1[0]);
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                String s = wb.upevaluationbitmapname(CustomSqlString.WEBDATABASE);
                // Only the literal reply "ok" counts as success (message 5); anything else,
                // including null, sends 6.
                if (s != null && s.equals("ok")) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there. Codes: 0
     * question saved, 1 question failed, 3 reset counters and report failure, 4 next image, 5
     * names saved, 6 names failed, 10 look up the spot ID.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // With no pictures the publish ends here; otherwise the first image upload
                    // starts at upnum 0.
                    if (bitmapList.size() > 0) {
                        upBitmap();
                    } else {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        finish();
                        function.showTosat(PutQuestionsActivity.this, "发布成功");
                    }
                    break;
                case 1:
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    function.showTosat(PutQuestionsActivity.this, "发布失败");
                    break;
                case 3:
                    // Reset so the next publish starts from the first image with a fresh name
                    // list.
                    upnum = 0;
                    picnum = 0;
                    allupdateimgname = null;
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    function.showTosat(PutQuestionsActivity.this, "发布失败");
                    break;
                case 4:
                    // Example with 3 images: after upnum 0 and 1 it moves to the next image; after
                    // upnum 2 it resets to 0 and registers the names.
                    if (upnum < bitmapList.size() - 1) {
                        upnum++;
                        upBitmap();
                    } else {
                        upnum = 0;
                        upbitmapName();
                    }
                    break;
                case 5:
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    finish();
                    function.showTosat(PutQuestionsActivity.this, "发布成功");
                    break;
                case 6:
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    function.showTosat(PutQuestionsActivity.this, "发布失败");
                    break;
                case 10:
                    getaid(text_putquestion_area.getText().toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void showdialog() {
        // Kept in pd so handler can dismiss it when the publish succeeds or fails.
        pd = new ProgressDialog(this);
        pd.setTitle("提示");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在上传问题请等待");
        pd.show();
    }

}
