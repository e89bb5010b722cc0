/*
 * Lets a logged-in user write a text review of one scenic spot, attach up to nine images from the
 * gallery or camera, and submit it with coin feedback. On submit, the review text goes to a web
 * service on a background thread, which returns an evaluation id kept in upIID. The main-thread
 * handler then uploads the images one at a time: each is saved as a temp PNG and put to an OSS
 * bucket, and each success starts the next. Afterwards it posts the comma-joined image names for
 * that id and finally queries coins earned. The state shared across these steps is bitmapList,
 * upnum, allupdateimgname and upIID, and it decides whether a retry resubmits the text or only the
 * images.
 */
package com.example.mytu2.SpotMap;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.OneScenicspotImgAdapter;
import com.example.mytu2.tools.Function;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

/**
 *景点评论页面
 *
 */

public class OneScenicspotevaluationActivity extends Activity implements View.OnClickListener {
    private ImageView onescenicspotevaluation_back;       //返回键
    private TextView onescenicspotevaluation_submit;      //提交按钮
    private EditText onescenicspotevaluation_pingjiaet;  //评论内容
    private MyGridView onescenicspotevaluation_gridview;   //图片GridView
    private OneScenicspotImgAdapter adapter;               //GridView适配器
    private ArrayList<String> mSelectPath;                 //添加的图片集合
    private Intent intent;
    private final int REQUEST_IMAGE = 2;                    //打开本机图片请求码
    private final int REQUEST_CAMERA = 1;                   //打开相机请求码
    private File mTmpFile;                                  //拍照图片的文件
    private List<Bitmap> bitmapList = new ArrayList<>();    //bitmap集合
    private MyApplication myApplication;
    UserCallPhoneDialog dialog;                             //选择拍照还是选择相册对话框
    /**
     * Caps the picker's selection count; openUsercamera lowers it to the number of slots still
     * free.
     */
    int maxImage=9;                                        //最多显示数量
    private String spotid;

    private OSS oss;
    private ProgressDialog pd;
    /**
     * Read from a JVM system property when present, otherwise the given default host is used.
     */
    private static final String endpoint = System.getProperty("mytu2.oss.endpoint", "oss-cn-beijing.aliyuncs.com");
    // 运行sample前需要配置以下字段为有效的值
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private static final String testBucket = "photo-jq-hb2";//bucket的名字为空间的名字
    private Function function=new Function();
    /**
     * Accumulates uploaded object names, each followed by a comma; null means none yet, and the
     * failure cases reset it so a retry rebuilds the list.
     */
    private String allupdateimgname=null;//上传成图片后的名称
    /**
     * Index into bitmapList of the image currently uploading, also used as its temp file name
     * (e.g. 0.png); advanced by handler message 4.
     */
    private int upnum=0;   //上传图片的数量方便完成所有图片的上传才提交图片信息
    private String goldnum="0";   //可获得金币数量
    /**
     * Non-null once the review text is stored on the server; getGold clears it so the next submit
     * creates a fresh review.
     */
    private String upIID;   //上传图片的时候图片对应的评价id
    //图片上传到storage上的临时路径
    private final String uploadFilePath = Environment.getExternalStorageDirectory() + File.separator + "tjlhyh" + File.separator;
    /**
     * Never reset, so object names from a retried upload differ from earlier attempts even within
     * the same timestamp.
     */
    private int picnum=0;//图片序号，防止多次上传的图片重名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, otherwise Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_onescenicspotevaluation);
        myApplication = (MyApplication) this.getApplication();
        init();
    }

    private void init() {
        spotid=getIntent().getStringExtra("spotid");
        onescenicspotevaluation_back = (ImageView) findViewById(R.id.onescenicspotevaluation_back);
        onescenicspotevaluation_submit = (TextView) findViewById(R.id.onescenicspotevaluation_submit);
        onescenicspotevaluation_pingjiaet = (EditText) findViewById(R.id.onescenicspotevaluation_pingjiaet);
        onescenicspotevaluation_gridview = (MyGridView) findViewById(R.id.onescenicspotevaluation_gridview);
        onescenicspotevaluation_back.setOnClickListener(this);
        onescenicspotevaluation_submit.setOnClickListener(this);
        intent = new Intent(OneScenicspotevaluationActivity.this, MultiImageSelectorActivity.class);
//        是否显示照相
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
//        可以选择的个数
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxImage);
//          选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
        }
        adapter = new OneScenicspotImgAdapter(getApplicationContext(), bitmapList);
        onescenicspotevaluation_gridview.setAdapter(adapter);
        onescenicspotevaluation_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a click at index equal to the image count, one past the last image, opens
                // the picker; clicks on image cells do nothing here.
                if (position == getDataSize()) {
                    //跳转选择图片
                    openUsercamera();
                }
            }
        });
        // 在移动端建议使用STS的方式初始化OSSClient
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog(); // 打开OSS日志
        // Client shared by every upBitmap call via PutObjectSamples.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        //创建上传文件临时路径
        File destDir = new File(uploadFilePath + "temp" + File.separator);
        // Creates the temp folder saveBitmap writes into; without it FileOutputStream would fail
        // and the upload would read a missing file.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    /**
     * 获取数据长度
     */
    private int getDataSize() {
        // Count drives both the add-cell check and the 'no images' branch of the submit flow.
        return bitmapList == null ? 0 : bitmapList.size();

    }

    @Override
    public void onClick(View v) {
        // Also serves the coin dialog's button, since showGold registers this activity as its
        // click listener; that path closes the whole screen.
        switch (v.getId()) {
            case R.id.onescenicspotevaluation_back:
                finish();
                break;
            case R.id.onescenicspotevaluation_submit:
                dateupdate();   //提交评论
                break;
            case R.id.dialog_gold_iknow:
                if(alertDialog_function!=null&&alertDialog_function.isShowing()){
                    alertDialog_function.dismiss();
                }
                this.finish();
                break;
        }
    }

    public void openUsercamera() {
        // The toast appears only above nine; at exactly nine the chooser still opens.
        if (bitmapList.size() > 9) {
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
                        // Free slots passed to the gallery, e.g. 7 images already chosen gives
                        // 9-7=2 more selectable.
                        int d = maxImage - bitmapList.size();
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, d);
                        startActivityForResult(intent, REQUEST_IMAGE);
                    }
                }
            });
            dialog.openUserCamera().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Launches only when some app can handle the capture intent; if the temp file
                    // cannot be created the tap silently does nothing.
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        try {
                            mTmpFile = FileUtils.createTmpFile(getApplicationContext());
                        } catch (Exception e) {
                            mTmpFile = null;
                        }
                        if (mTmpFile != null) {
                            // The camera writes the full photo into mTmpFile, which
                            // onActivityResult decodes back from disk.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                            startActivityForResult(cameraIntent, REQUEST_CAMERA);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, in practice REQUEST_CAMERA, falls into the camera branch below.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // 获取返回的图片列表，在这里可以进行逻辑处理
                //Image path list
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                //Store as bitmap
                for (String p : mSelectPath) {
                    Bitmap bitmap = BitmapFactory.decodeFile(p);
                    // Inserting at index 0 keeps the newest images first and leaves the add cell
                    // at the end.
                    bitmapList.add(0, bitmap);
                }
            }
        } else {
            if (resultCode == RESULT_OK) {
                //Get photo and save as bitmap
                Bitmap bitmap = BitmapFactory.decodeFile(mTmpFile.getAbsolutePath());
                bitmapList.add(0, bitmap);
            } else {
                // delete tmp file
                if (mTmpFile != null && mTmpFile.exists()) {
                    // A cancelled capture leaves an empty temp file behind, so it is removed.
                    mTmpFile.delete();
                }
            }
        }
        // Exactly nine triggers the notice, matching the point where no slots remain.
        if (bitmapList.size() == 9) {
            Toast.makeText(OneScenicspotevaluationActivity.this, "最多只能上传9张图片哦", Toast.LENGTH_SHORT).show();
        }
        // A new adapter is built on every result, so the delete listener below must be attached
        // again each time.
        adapter = new OneScenicspotImgAdapter(getApplicationContext(), bitmapList);
        onescenicspotevaluation_gridview.setAdapter(adapter);
        onescenicspotevaluation_gridview.setVisibility(View.VISIBLE);

        adapter.setOnItemClickLis(new OneScenicspotImgAdapter.onItemClickLis() {
            @Override
            public void onItemClick(ImageView img_marke, int position, ImageView img_item) {
                // Removing from the shared list also removes the image from what upBitmap will
                // upload.
                bitmapList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 提交评论
     */
    private void dateupdate() {
        // An id greater than zero is taken as a logged-in user; anything else blocks submission.
        int peopleid = myApplication.getUser_2().getmID();
        if (peopleid > 0) {
            String pinlun = onescenicspotevaluation_pingjiaet.getText().toString();
            if(pinlun!=null&&pinlun.length()>0){
                // When upIID is already set, the text was saved but images or names failed
                // earlier; sending message 0 resumes the image step without creating a second
                // review.
                if (upIID != null) {
                    handler.sendEmptyMessage(0);//评论已提交，只需重新上传图片
                } else {
                    upEvaluation();//提交评论讲评论信息发送到服务器
                }
                // The spinner stays up through the chain and is dismissed only by a failure
                // message or by the coin result.
                showdialog();
            }else{
                function.showTosat(this,"评论内容为空，请填写");
            }
        } else {
            function.showTosat(this,"请先登录再进行评价");
        }
    }

    private void upEvaluation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //存储数据库语句，单引号转义防止拼接出错
                String pinlun = onescenicspotevaluation_pingjiaet.getText().toString().replace("'", "''");
                String nickName = String.valueOf(myApplication.getUser_2().getmNickName()).replace("'", "''");
                String spot = String.valueOf(spotid).replace("'", "''");
                String[] sqlString1 = {"exec dbo.P_ScenicSpotsIssuePut '" + myApplication.getUser_2().getmID() + "','" + spot + "','"
                        + pinlun + "','" + nickName + "'"};
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                String s = wb.upevaluationdateData(CustomSqlString.WEBDATABASE);
                if (s != null) {
                    // Stored before message 0 is sent so the handler's image chain and
                    // upbitmapName use this id.
                    upIID=s;
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * 首先保存到本地然后再上传到服务器
     */
    private void upBitmap() {
        // upnum picks the image, and the file name upnum.png is overwritten on every run.
        Bitmap bitmap = bitmapList.get(upnum);
        saveBitmap(bitmap,upnum+".png");//保存到本地临时目录
        picnum=picnum+1;
        // Name is prefix, user id, current time and picnum, e.g. user 12 at some time with picnum
        // 3 ends in ...3.png.
        String uploadObject = "SSII"+myApplication.getUser_2().getmID()+function.getNowTime()+picnum+".png"; //前缀+用户ID+当前时间+序号
        if(allupdateimgname==null){
            allupdateimgname=uploadObject+",";
        }else{
            allupdateimgname=allupdateimgname+uploadObject+",";
        }
        // The async put reports back through handler; the handler treats message 3 as image
        // failure and 4 as success.
        new PutObjectSamples(oss, testBucket, uploadObject, uploadFilePath + "temp" + File.separator + upnum+".png").asyncPutObjectFromLocalFile(handler);
    }

    public void saveBitmap( Bitmap bm, String name) {
        File f = new File(uploadFilePath + "temp" + File.separator, name);
        // Deleting first ensures an earlier run's file with the same index is fully replaced.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so Android ignores the quality value 90.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //上传图片得到名称，然后将图片名称上传到数据库，在用户端进行显示

    /**
     * 将上传的图片名称提交到对应的评价
     */
    private void upbitmapName() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Drops the final separator, e.g. "a.png,b.png," becomes "a.png,b.png";
                // allupdateimgname must be non-null here, which holds because upBitmap ran first.
                if(allupdateimgname.endsWith(",")){
                    allupdateimgname=allupdateimgname.substring(0,allupdateimgname.length()-1);
                }
                String[] sqlString1 = {"exec dbo.P_ScenicSpotsIssuePutImage '" + upIID + "','"+allupdateimgname+"'"};
                Log.e("daying",""+sqlString1[0]);
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                String s = wb.upevaluationbitmapname(CustomSqlString.WEBDATABASE);
                // Only the exact reply "ok" counts as success; null or any other text goes to
                // message 6.
                if (s != null&&s.equals("ok")) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    private void showdialog(){
        // A fresh dialog is created per submit, and the field always points at the latest one for
        // the handler to dismiss.
        pd=new ProgressDialog(this);
        pd.setTitle("提示");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在上传评价请等待");
        pd.show();
    }

    /**
     * 获取金币数量
     */
    private void getGold(){
        // Cleared on the main thread before the lookup so a later submit starts a new review
        // instead of resuming this one.
        upIID = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //存储数据库语句
                String[] sqlString1 = {"exec dbo.P_GoldCoin_Record '"+myApplication.getUser_2().getmID()+"','US'"};
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                String s = wb.upevaluationdateData(CustomSqlString.WEBDATABASE);
                if (s != null) {
                    // Any non-null reply is kept; case 7 treats "0" as no coins awarded.
                    goldnum=s;
                    handler.sendEmptyMessage(7);
                } else {
                    handler.sendEmptyMessage(8);
                }
            }
        }).start();
    }

    /**
     * Built on the main thread, so messages sent from the worker threads and the upload callback
     * run here on the UI thread, where views and dialogs may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://上传评论成功
                    // With no images the chain skips straight to the coin lookup.
                    if (bitmapList.size() > 0) {
                        upBitmap();
                    } else {
                        getGold();
                        function.showTosat(OneScenicspotevaluationActivity.this, "上传成功");
                    }
                    break;
                case 1://上传评论失败
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    function.showTosat(OneScenicspotevaluationActivity.this, "上传失败");
                    break;
                case 3: //上传图片失败
                    // Resets the image progress but keeps upIID, so resubmitting uploads all
                    // images again under the same review.
                    upnum = 0;
                    allupdateimgname = null;
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    function.showTosat(OneScenicspotevaluationActivity.this, "上传失败");
                    break;
                case 4: //上传图片成功
                    // With 3 images, successes at upnum 0 and 1 advance to the next image; the
                    // success at upnum 2 resets to 0 and posts the names.
                    if(upnum<(bitmapList.size()-1)){
                        upnum=upnum+1;
                        upBitmap();
                    }else{
                        upnum=0;
                        upbitmapName(); //所有图片上传完成后提交图片名称
                    }
                    break;
                case 5://上传图片名称成功
                    getGold();     //上传照片后获取此次获得的金币数量
                    function.showTosat(OneScenicspotevaluationActivity.this, "上传成功");
                    break;
                case 6://上传图片名称失败
                    // upnum is already 0 here; upIID is kept so a retry redoes only the image
                    // uploads and name posting.
                    allupdateimgname = null;
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    function.showTosat(OneScenicspotevaluationActivity.this, "上传失败");
                    break;
                case 7://获取金币成功
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // "0" means the server granted nothing, shown as the already-shared-today
                    // message.
                    if(goldnum!=null&&!goldnum.equals("0")){
                        //弹出获取金币对话框
                        showGold();
                    }else{
                        function.showTosat(OneScenicspotevaluationActivity.this, "今天已分享过景点体验，无法获得更多金币");
                    }
                    break;
                case 8://获取金币失败
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    function.showTosat(OneScenicspotevaluationActivity.this, "金币获取失败请重新上传体验");
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Kept as a field so onClick can dismiss it before finishing the activity.
     */
    private AlertDialog alertDialog_function;
    private void showGold() {
        View cfg_view = getLayoutInflater().inflate(R.layout.dialog_show_gold, null);
        TextView dialog_gold_title=(TextView)cfg_view.findViewById(R.id.dialog_gold_title);
        TextView dialog_gold_number=(TextView)cfg_view.findViewById(R.id.dialog_gold_number);
        TextView dialog_gold_content=(TextView)cfg_view.findViewById(R.id.dialog_gold_content);
        TextView dialog_gold_content1=(TextView)cfg_view.findViewById(R.id.dialog_gold_content1);
        ImageView dialog_gold_iknow=(ImageView)cfg_view.findViewById(R.id.dialog_gold_iknow);
        dialog_gold_title.setText("发布评价成功");
        dialog_gold_number.setText("+ "+goldnum);
        dialog_gold_content.setText("游玩后发布评价可获得金币");
        dialog_gold_content1.setText("再接再厉哦");

        // Routes the tap to onClick's dialog_gold_iknow case, which dismisses the dialog and
        // finishes the screen.
        dialog_gold_iknow.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(cfg_view);
        alertDialog_function = builder.create();
        alertDialog_function.show();
        WindowManager.LayoutParams params = alertDialog_function.getWindow().getAttributes();
        // Sized after show(), at 90% of screen width and 60% of height, e.g. 1080×1920 gives
        // 972×1152.
        params.width = (int)(getWindowManager().getDefaultDisplay().getWidth()*0.9);
        params.height = (int)(getWindowManager().getDefaultDisplay().getHeight()*0.6);
        alertDialog_function.getWindow().setAttributes(params);


    }

}
