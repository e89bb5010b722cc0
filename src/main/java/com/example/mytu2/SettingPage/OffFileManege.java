/*
 * Lists the offline resource packages recorded in the shared local database, with each package's
 * folder size on disk and whether the server has a newer version, and lets the user update or
 * delete packages. At creation the activity reads the downloaded records, starts one background
 * size query per record, builds an OSS client for re-downloads, and chooses between the list and
 * an empty or no-network panel. The inner adapter keeps its own copy of the records and an array
 * of update flags that parallel web-service queries fill in. Its rows read the activity's
 * edit-mode and select-all flags and write the shared selection list and counter. A delete removes
 * the database record first, then the package folder, and then builds a new adapter so the list is
 * read again.
 */
package com.example.mytu2.SettingPage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.ManageResourcesali;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.Resources;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Android文件管理
 */

@TargetApi(Build.VERSION_CODES.KITKAT)
public class OffFileManege extends Activity {
    /**
     * Storage root for downloaded packages. A package with ID "A1-B2" lives in root/A1/A1-B2,
     * because the folder name is the part of the ID before the first '-'. The cached archive for
     * an update is root/temp/<ID>.zip.
     */
    public static String AppFilePathRootprivate = Environment.getExternalStorageDirectory() + File.separator + "tjlhyh" + File.separator;
    private ImageView backactivity;
    private OSS oss;
    private MyApplication myapp;
    private ListView off_line_file_manager;//有载资源列表
    private RelativeLayout no_download_data;//没有已下载的资源
    private FileListAdapter fileListAdapter;
    private ManageResourcesali manageResources;
    private TextView bianji;
    private LinearLayout selectallordelete;//点击编辑后的底部布局
    private CheckBox selectofall;//全选按钮
    private TextView number_of_select;//选择文件的数量
    private LinearLayout delete_selected;//删除按钮
    Dialog dialog;
    /**
     * Snapshot from getAllLocalFile(), read again after each delete and on every select-all
     * toggle; when select-all is checked, selectedFile points at this same list object.
     */
    private List<Resources> allDownLoadList;//本地下载资源的信息
    private LocalDB allDownLoad;//资源信息数据库
    /**
     * Kept in step with the number_of_select label, and the delete button checks that label, not
     * this field.
     */
    int numberOfSelect = 0;//选中的文件数量
    /**
     * Row checkboxes add and remove records here, and removal goes through List.remove(Object), so
     * it depends on how Resources defines equals.
     */
    private List<Resources> selectedFile = new ArrayList<Resources>();//选中的文件集合
    /**
     * OSS object key for the current update, built as the resource ID plus ".zip".
     */
    private String downloadObject = null;//网络资源名和SSCode组合
    /**
     * 1 hides the row checkboxes and 2 (edit mode) shows them; rows read it each time getView
     * rebuilds them.
     */
    private int flag = 1;//定义标志 用来确定点击编辑后的效果
    /**
     * 0 at start, 1 after select-all is checked so that rebuilt rows come up checked, and 2 after
     * it is unchecked.
     */
    private int flag1 = 0;//定义标志 用来确定全选按钮的效果
    private String sez;
    private String m;
    /**
     * Filled by the size handler, mapping the ID prefix sent to getsize to the size string the
     * server returns.
     */
    private HashMap<String,String> hashMap=new HashMap<String, String>();
    //删除文件的操作
    private void deleteSelect() {

    }

    /**
     * Builds the UI and wires the listeners. The adapter is created before myapp is assigned,
     * which works because the adapter gets the application and database on its own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏  Android4.4以上版本改变状态栏
        Window window = this.getWindow();
        // 透明状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // requestWindowFeature must run before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.filemanager);

        //显示
        off_line_file_manager = (ListView) findViewById(R.id.file_manager_list);


        // The adapter constructor reads the database at once and starts the server version checks,
        // so update labels can show up after the list first appears.
        fileListAdapter = new FileListAdapter(this);//离线管理适配器
        off_line_file_manager.setAdapter(fileListAdapter);//增加显示的适配器
        myapp = (MyApplication) getApplication();
        allDownLoad = myapp.getGlobalLocalDB();
        // 退出
        backactivity = (ImageView) findViewById(R.id.filemanager_back);
        //编辑按钮
        bianji = (TextView) findViewById(R.id.bianji);

        no_download_data = (RelativeLayout) findViewById(R.id.no_download_data);


        selectallordelete = (LinearLayout) findViewById(R.id.selectallordelete);
        selectofall = (CheckBox) findViewById(R.id.selectofall);
        number_of_select = (TextView) findViewById(R.id.number_of_select);
        delete_selected = (LinearLayout) findViewById(R.id.delete_selected);

        //删除选中的文件
        delete_selected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed counter text; the "0" test short-circuits before parseInt,
                // and any value below 1 also counts as nothing selected.
                if (number_of_select.getText().toString().equals("0") || Integer.parseInt(number_of_select.getText().toString()) < 1) {
                    Toast.makeText(getApplicationContext(), "至少选择一个才能删除", Toast.LENGTH_SHORT).show();
                } else {
                    showDelectDialog();
                }

            }
        });
        // 退出
        backactivity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });
        // Helper whose doDownload1 performs the package re-download started from a row's update
        // button.
        manageResources = new ManageResourcesali(myapp);

        String accessKeyId = "YOUR_ACCESS_KEY_ID";
        String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

        OSSCredentialProvider credentialProvider;
        // Credential provider built from the plain key id and secret strings above; the OSS client
        // below signs its requests with it.
        credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        // 客户端配置
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时15秒
        conf.setSocketTimeout(15000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        OSSLog.enableLog(); // 打印请求日志
        // The endpoint comes from the system property "mytu2.oss.endpoint", with the Beijing OSS
        // host as the default.
        oss = new OSSClient(getApplicationContext(), System.getProperty("mytu2.oss.endpoint", "oss-cn-beijing.aliyuncs.com"), credentialProvider, conf);

        //从数据库读出下载过的文件列表
        allDownLoad.open();
        // Gets the same shared database object again after open(), so the record read below uses
        // the instance that was just opened.
        allDownLoad = myapp.getGlobalLocalDB();
        allDownLoadList = allDownLoad.getAllLocalFile();
        allDownLoad.close();
        // Each record's ID is split on '-' and the first part is sent to getsize, which starts its
        // own thread; records with the same prefix send the same query more than once.
        for (int q = 0; q < allDownLoadList.size(); q++) {
            String[] al = allDownLoadList.get(q).getAid().split("-");
            String cityfolder = al[0];
            getsize(cityfolder);

        }
        // Offline, the no-network panel is shown whatever the record count. Online, the list is
        // shown only when there is at least one record, and otherwise the empty panel.
        if(myapp.ping()){
            if (allDownLoadList.size() <= 0) {
                off_line_file_manager.setVisibility(View.GONE);
                no_download_data.setVisibility(View.VISIBLE);
            } else {
                off_line_file_manager.setVisibility(View.VISIBLE);
                no_download_data.setVisibility(View.GONE);
            }
        }else{
            off_line_file_manager.setVisibility(View.GONE);
            no_download_data.setVisibility(View.VISIBLE);
            no_download_data.setBackgroundResource(R.drawable.nonet);

        }

        //全选按钮的监听事件
        selectofall.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allDownLoad.open();
                allDownLoad = myapp.getGlobalLocalDB();
                allDownLoadList = allDownLoad.getAllLocalFile();
                allDownLoad.close();
                if (isChecked) {
                    flag1 = 1;
                    // Rows are rebuilt with setChecked(true) before their listeners are attached,
                    // so the row listeners do not add to the count set on the next line.
                    fileListAdapter.notifyDataSetChanged();
                    numberOfSelect = allDownLoadList.size();
                    number_of_select.setText(numberOfSelect + "");
                    selectedFile = allDownLoadList;
                } else {
                    flag1 = 2;
                    numberOfSelect = 0;
                    fileListAdapter.notifyDataSetChanged();
                    number_of_select.setText(numberOfSelect + "");
                    selectedFile.clear();
                }
            }
        });

        // 编辑
        bianji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit state comes from the label text: if it matches the edit string, the
                // code enters edit mode, and otherwise it leaves edit mode.
                String bianjiname = bianji.getText().toString();
                if (bianjiname.equals(getResources().getString(R.string.bianji))) {
                    bianji.setText(getResources().getString(R.string.quxiao));
                    flag = 2;
                    selectallordelete.setVisibility(View.VISIBLE);
                    fileListAdapter.notifyDataSetChanged();
                } else {
                    bianji.setText(getResources().getString(R.string.bianji));
                    flag = 1;
                    selectallordelete.setVisibility(View.GONE);
                    fileListAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * 弹出提示框
     */
    private void showDelectDialog() {
        // Reuses the layout acticvity_phone_national as a generic confirmation box, replacing its
        // message and button text.
        dialog = new Dialog(OffFileManege.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getApplicationContext(), R.layout.acticvity_phone_national, null);
        TextView national_phone_number = (TextView) view.findViewById(R.id.national_phone_number);
        Button cancle_phone_national = (Button) view.findViewById(R.id.cancle_phone_national);
        Button confirm_phone_national = (Button) view.findViewById(R.id.confirm_phone_national);
        national_phone_number.setText("确定要删除选中的离线包吗");
        confirm_phone_national.setText("删除");
        dialog.setContentView(view);
        cancle_phone_national.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm_phone_national.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes each selected record by ID. Each deleteData call builds a new adapter,
                // which reads the database again and starts new version checks.
                dialog.dismiss();
                for (int k = 0; k < selectedFile.size(); k++) {
                    deleteData(selectedFile.get(k).getAid());
                }
                // A new list is assigned instead of calling clear(), so allDownLoadList is left as
                // it is even when select-all made the two share one list.
                selectedFile = new ArrayList<Resources>();
                numberOfSelect = 0;
                number_of_select.setText(numberOfSelect + "");

            }
        });
        dialog.show();
    }

    /**
     * 删除指定资源
     *
     * @param SSID 资源ID
     *                        删除单个资源
     */
    public void deleteData(String SSID) {
        // After the record and folder are removed, a new adapter reads the database again so the
        // deleted row disappears from the list.
        delet(SSID);
        allDownLoad.open();
        allDownLoad.close();
        fileListAdapter = new FileListAdapter(this);//离线管理适配器
        off_line_file_manager.setAdapter(fileListAdapter);//增加显示的适配器
        fileListAdapter.notifyDataSetChanged();
    }

    //删除指定文件以及数据库记录
    private void delet(String SSID) {
        // Works out the package folder from the ID as in AppFilePathRootprivate. The database
        // record is deleted before the folder, and the folder is still removed when the database
        // delete fails.
        String[] aa = SSID.split("-");
        String cityfolder = aa[0];
        File file = new File(AppFilePathRootprivate + cityfolder + File.separator + SSID);
        Log.i("文件删除", AppFilePathRootprivate + cityfolder + File.separator + SSID);
        allDownLoad.open();
        // Only a successful database delete refreshes the snapshot and the list or empty-panel
        // choice, using the same connectivity rule as onCreate.
        if (allDownLoad.deleteFile(SSID)) {
            Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
            allDownLoad.open();
            allDownLoad = myapp.getGlobalLocalDB();
            allDownLoadList = allDownLoad.getAllLocalFile();
            allDownLoad.close();
            if(myapp.ping()){
                if (allDownLoadList.size() <= 0) {
                    off_line_file_manager.setVisibility(View.GONE);
                    no_download_data.setVisibility(View.VISIBLE);
                } else {
                    off_line_file_manager.setVisibility(View.VISIBLE);
                    no_download_data.setVisibility(View.GONE);
                }
            }else{
                off_line_file_manager.setVisibility(View.GONE);
                no_download_data.setVisibility(View.VISIBLE);
                no_download_data.setBackgroundResource(R.drawable.nonet);
            }
        } else {
            Toast.makeText(getApplicationContext(), "从数据库删除失败！", Toast.LENGTH_SHORT).show();
        }
        allDownLoad.close();
        // The folder is deleted only if it exists; otherwise the code just logs.
        if (file.exists()) {// 删除oss下载文件
            deleteSelectedFile(file);
        } else {
            Log.i("文件删除", "文件不存在");
        }
    }

    /**
     * 删除文件以及向下递归删除
     *
     * @param path 要删除的文件或文件夹
     */
    public void deleteSelectedFile(File path) {

        // Deletes a file, or a folder and everything under it, removing children first because
        // File.delete only removes empty directories.
        if (path.isFile()) {
            path.delete();
        } else {
            File[] files = path.listFiles();
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                } else {
                    deleteSelectedFile(f);
                }
            }
            path.delete();
        }
    }

    /**
     * 获取文件大小 如果是文件夹实现向下递归获取文件大小 并累加
     *
     * @param file 文件夹
     * @return 此文件的字节大小
     */
    public long getFileSize(File file) {
        // Adds up file lengths recursively. listFiles returns null for a path that is missing or
        // not a directory, so such a path gives 0. For example, a 1 MB file plus a subfolder
        // holding 512 KB gives 1572864.
        long size = 0; // 初始化的大小为0
        // 得到文件夹内的文件的集合
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (int l = 0; l < files.length; l++) {
                if (files[l].isDirectory()) {
                    // 递归调用获取文件
                    size = size + getFileSize(files[l]);
                }
                // 累加得到文件的总大小
                else {
                    size = size + files[l].length();
                }
            }
        }
        return size;
    }

    /**
     * 将字节大小转换为MB并保留两位小数
     *
     * @param bytes 要转化的字节大小
     * @return 以MB为单位的大小，至少为1
     */
    public float bytes2kb(long bytes) {
        // Divides by 1048576 to two decimals, always rounding up, and treats anything below 1 as
        // 1. So 1572864 bytes gives 1.50, 1048577 gives 1.01, and 0 bytes gives 1.
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue < 1)
            returnValue = 1;
        return (returnValue);
    }

    /**
     * 文件列表适配器
     */
    @SuppressLint("HandlerLeak")
    private class FileListAdapter extends BaseAdapter {
        /**
         * Adapter state: the application and database it uses, plus its own record list and update
         * flags, separate from the activity's snapshot.
         */
        MyApplication app;
        LocalDB fileDB;
        Context mcontext;
        LayoutInflater minflator;
        ViewHolder viewholder;
        /**
         * Row index of the package being updated. An update click sets it, and so does each
         * progress message whose name matches a record.
         */
        private int NowPosition = 0;
        /**
         * Created with the no-argument constructor, so it runs on the thread that built the
         * adapter, the UI thread here. The download helper and the update-check watcher both send
         * work through it.
         */
        Handler myhandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message code 16: marks the current row as complete (updateView at 100 builds
                    // a new adapter), reads the records again and refreshes the list.
                    case 16:
                        updateView(NowPosition, 100);
                        fileDB.open();
                        ress = fileDB.getAllLocalFile();
                        fileDB.close();
                        fileListAdapter.notifyDataSetChanged();
                        Toast.makeText(OffFileManege.this, "文件更新成功！", Toast.LENGTH_SHORT).show()
                        ;
                        break;
                    // Message code 17 carries the package name in obj, the total in arg1 and the
                    // amount downloaded in arg2. With total 200 and downloaded 50 the row shows
                    // 25%. If no name matches, the previous NowPosition is kept.
                    case 17:
                        String name = (String) msg.obj;
                        double total = msg.arg1;
                        double downloaded = msg.arg2;
                        double result = 100 * downloaded / total;
                        for (int i = 0; i < ress.size(); i++) {
                            Resources resources = ress.get(i);
                            if (name.equals(resources.getRname())) {
                                NowPosition = i;
                                break;
                            }
                        }
                        updateView(NowPosition, (int) result);
                        break;
                    default:
                        break;
                }
            }
        };
        //标志变量
        int[] tten;
        PersonalProfile pp;
        /**
         * Records for this adapter only; getView, the delete dialog and the handler read it by row
         * position.
         */
        private List<Resources> ress;

        /**
         * Reads the records and starts CheckUpdates, which returns its flag array straight away.
         * Flags stay 0 until the queries finish, so a row may show delete first and switch to
         * update once the watcher thread refreshes the list.
         */
        public FileListAdapter(Context context) {
            mcontext = context;
            app = (MyApplication) getApplication();
            fileDB = app.getGlobalLocalDB();
            pp = app.getUser_2();
            minflator = LayoutInflater.from(mcontext);
            //压缩包列表
            fileDB.open();
            ress = fileDB.getAllLocalFile();//数据库中的数据
            for (int i = 0; i <= ress.size() - 1; i++) {
                Log.i("本地下载资源", ress.get(i).getRname() + "---" + ress.get(i).getRVersionInfo());
            }
            fileDB.close();
            try {
                if (ress != null) {
                    tten = CheckUpdates(ress);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // Returns one row when the list is null and the record count otherwise.
            return ress != null ? ress.size() : 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored, so every
            // refresh resets the row state from the fields.
            viewholder = new ViewHolder();
            View view = minflator.inflate(R.layout.file_manager_list_adapter,
                    null);
            viewholder.filename = (TextView) view.findViewById(R.id.file_name);
            viewholder.fileversion = (TextView) view
                    .findViewById(R.id.file_version_number);
            viewholder.donwn_update = (TextView) view
                    .findViewById(R.id.file_operation);
            viewholder.filestatus = (TextView) view
                    .findViewById(R.id.file_status);
            viewholder.file_size = (TextView) view.findViewById(R.id.file_size);
            viewholder.ck_lixianziyuanbao = (CheckBox) view.findViewById(R.id.ck_lixianziyuanbao);
            if (flag == 1) {
                viewholder.ck_lixianziyuanbao.setVisibility(View.GONE);
            } else {
                viewholder.ck_lixianziyuanbao.setVisibility(View.VISIBLE);
            }

            // The checked state is set before the listener below is attached, so a forced check
            // does not change the counter.
            if (flag1 == 1) {
                viewholder.ck_lixianziyuanbao.setChecked(true);
            } else if (flag1 == 2) {
            }

            // Updates the shared counter, its label and the selection list as the user ticks or
            // unticks a row.
            viewholder.ck_lixianziyuanbao.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        numberOfSelect++;
                        number_of_select.setText(numberOfSelect + "");
                        selectedFile.add(ress.get(position));
                    } else {
                        numberOfSelect--;
                        number_of_select.setText(numberOfSelect + "");
                        selectedFile.remove(ress.get(position));
                    }
                }
            });
            view.setTag(viewholder);
            // A long press opens the same delete confirmation as the delete label.
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String SSID = ress.get(position).getAid();
                    showAllCarDialog(position, SSID);
                    return true;
                }
            });


            // 计算并显示对应文件夹的大小
            String fileSSID = ress.get(position).getAid();
            // The size shown is read from the local package folder on every getView call, not from
            // the server sizes.
            String[] aa = fileSSID.split("-");
            String cityfolder = aa[0];
            File file = new File(AppFilePathRootprivate + cityfolder + File.separator + fileSSID);
            long latsize = getFileSize(file);
            float s = bytes2kb(latsize);
            viewholder.file_size.setText(s + "MB");

            if (ress != null) {
                viewholder.filename.setText(ress.get(position).getRname());
                viewholder.fileversion.setText(ress.get(position)
                        .getRVersionInfo());
                StringBuilder status = new StringBuilder();
                // A nonzero mDownloaded shows the downloaded label; zero shows the not-downloaded
                // string resource.
                if (ress.get(position).getmDownloaded() != 0)
                    status.append("已下载");
                else
                    status.append(mcontext.getResources().getString(
                            R.string.weixiazai));
                viewholder.filestatus.setText(status);
                // A flag of 1 from CheckUpdates means the server version is higher, so the button
                // offers update; otherwise it offers delete.
                if (tten[position] == 1)
                    viewholder.donwn_update.setText("更新");
                else
                    viewholder.donwn_update.setText("删除");
                // Kept in a final local because the viewholder field is replaced on every getView
                // call.
                final ViewHolder finalViewholder = viewholder;
                viewholder.donwn_update
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SuppressLint("SimpleDateFormat")
                            public void onClick(View v) {
                                ViewHolder holderOne = new ViewHolder();
                                // The action comes from the visible row's current label. A row
                                // showing a percentage matches neither branch and does nothing,
                                // and a row that is not visible is treated as delete.
                                View view = off_line_file_manager.getChildAt(position - off_line_file_manager.getFirstVisiblePosition());
                                String n;
                                if (view != null) {
                                    holderOne.donwn_update = (TextView) view.findViewById(R.id.file_operation);
                                    n = holderOne.donwn_update.getText().toString();
                                } else {
                                    n = "删除";
                                }
                                // Update: the old cached archive is removed first, the row is
                                // marked current, and the download is started with the current
                                // time, the user ID, this adapter's handler and the OSS client.
                                if (n.equals("更新")) {
                                    // 更新之前先删掉以前下载的文件
                                    String cache = AppFilePathRootprivate + "temp" + File.separator
                                            + ress.get(position).getAid() + ".zip";
                                    File file = new File(cache);
                                    file.delete();
                                    finalViewholder.donwn_update.setText(m);
                                    NowPosition = position;
                                    SimpleDateFormat formatter = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss");
                                    // 获取当前时间
                                    Date curDate = new Date(System
                                            .currentTimeMillis());
                                    String str = formatter.format(curDate);
                                    downloadObject = ress.get(position).getAid() + ".zip";
                                    manageResources
                                            .doDownload1(
                                                    ress.get(position).getAid(),
                                                    OffFileManege.this,
                                                    myapp.getUser_2().getmID(), str,
                                                    myhandler,
                                                    position, oss, "resource-jq-hb2", downloadObject);
                                    // Disabled so the same package cannot be started twice while
                                    // its download is running.
                                    finalViewholder.donwn_update.setEnabled(false);
                                } else if (n.equals("删除")) {
                                    String SSID = ress.get(position).getAid();
                                    showAllCarDialog(position, SSID);
                                }
                            }

                        });


            } else {
                viewholder.filename.setText("您还未未下载任何离线");
            }
            return view;
        }

        //弹出提示框
        private void showAllCarDialog(final int position, final String SSID) {
            // Confirmation before deleting one package. On confirm it deletes the record and
            // folder, then builds a new adapter from the database.
            AlertDialog.Builder builder = new AlertDialog.Builder(OffFileManege.this);
            builder.setTitle("提示");
            builder.setMessage("确定要刪除选中的离线资源包吗");
            builder.setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 用户点击确定后删除资源并刷新列表
                    delet(SSID);
                    // The entry is removed by position, then the list is read from the database
                    // again and a new adapter is set.
                    ress.remove(position);
                    fileDB.open();
                    ress = fileDB.getAllLocalFile();
                    fileDB.close();
                    fileListAdapter = new FileListAdapter(OffFileManege.this);//离线管理适配器
                    off_line_file_manager.setAdapter(fileListAdapter);//增加显示的适配器
                    fileListAdapter.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 用户点击取消不执行什么操作
                }
            });
            builder.create().show();

        }

        /**
         * Row views looked up once per inflated row so the code below can set them.
         */
        public class ViewHolder {
            TextView filename;
            TextView fileversion;
            TextView donwn_update;
            TextView filestatus;
            TextView file_size;
            CheckBox ck_lixianziyuanbao;
        }

        /**
         * 文件删除以及向下递归删除
         *
         * @param path 要删除的文件或文件夹
         */
        public void deleteFile(File path) {

            // Same recursive delete as the activity's deleteSelectedFile: children first, then the
            // folder itself.
            if (path.isFile()) {
                path.delete();
            } else {
                File[] files = path.listFiles();
                for (File f : files) {
                    if (f.isFile()) {
                        f.delete();
                    } else {
                        deleteFile(f);
                    }
                }
                path.delete();
            }
        }

        //删除指定文件夹以及数据库记录
        private void delet(String SSID) {
            // Mirrors the activity's delet but deletes through fileDB, and on success still
            // refreshes the activity's snapshot and the list or empty-panel choice.
            String[] aa = SSID.split("-");
            String cityfolder = aa[0];
            File file = new File(AppFilePathRootprivate + cityfolder + File.separator + SSID);
            Log.i("文件删除", AppFilePathRootprivate + cityfolder + File.separator + SSID);
            fileDB.open();
            if (fileDB.deleteFile(SSID)) {
                Toast.makeText(mcontext, "删除成功！", Toast.LENGTH_SHORT).show();
                allDownLoad.open();
                allDownLoad = myapp.getGlobalLocalDB();
                allDownLoadList = allDownLoad.getAllLocalFile();
                allDownLoad.close();
                if(myapp.ping()){
                    if (allDownLoadList.size() <= 0) {
                        off_line_file_manager.setVisibility(View.GONE);
                        no_download_data.setVisibility(View.VISIBLE);
                    } else {
                        off_line_file_manager.setVisibility(View.VISIBLE);
                        no_download_data.setVisibility(View.GONE);
                    }
                }else{
                    off_line_file_manager.setVisibility(View.GONE);
                    no_download_data.setVisibility(View.VISIBLE);
                    no_download_data.setBackgroundResource(R.drawable.nonet);
                }
            } else {
                Toast.makeText(mcontext, "从数据库删除失败！", Toast.LENGTH_SHORT).show();
            }
            fileDB.close();
            if (file.exists()) {// 删除oss下载文件
                deleteFile(file);
            } else {
                Log.i("文件删除", "文件不存在");
            }
        }

        /**
         * 检查每个本地资源在服务器上是否有新版本
         *
         * @param Ress 本地资源集合
         * @return 每项为1表示需要更新，为0表示不需要
         */
        public int[] CheckUpdates(List<Resources> Ress) throws InterruptedException {
            // Runs one query per record on a pool of 5 threads. The begin latch holds every task
            // until all are submitted, and the end latch counts finished tasks. The array is
            // returned without waiting; a watcher thread refreshes the list once every slot is
            // set.
            final int[] ten = new int[Ress.size()];
            final CountDownLatch begin = new CountDownLatch(1);
            final CountDownLatch end = new CountDownLatch(Ress.size());
            ExecutorService exec = Executors.newFixedThreadPool(5);
            for (int index = 0; index < Ress.size(); index++) {
                final int NO = index + 1;
                final int finalIndex = index;
                Runnable run = new Runnable() {
                    public void run() {
                        try {
                            begin.await();
                            // Fetches the active server records for this resource ID, with quotes
                            // in the ID doubled so it stays inside the string literal.
                            String[] sqlCityList = {
                                    "SELECT TOP 1000 [RID],[RNAME],[RINTRODUCTION],[VERSIONNO],[FILEPATH],[MAKETIME] FROM [ScenicAreasGuide].[dbo].[Resources] where [AID]='" + escapeSqlLiteral(Ress.get(finalIndex).getAid()) + "' and [IsEffective]=1"};
                            System.out.println(sqlCityList[0]);
                            WebserviceUtiler webGetCity = new WebserviceUtiler(sqlCityList);
                            Resources ress = webGetCity.getResource(CustomSqlString.WEBDATABASE);
                            Log.i("离线文件更新chaxun", ress.getRVersionInfo() + "****" + Ress.get(finalIndex).getRVersionInfo());
                            // Versions are compared as floats: local "1.2" against server "1.3"
                            // gives 1, while equal or lower server versions give 0.
                            if (Float.parseFloat(Ress.get(finalIndex).getRVersionInfo()) < Float.parseFloat(ress.getRVersionInfo())) {
                                ten[finalIndex] = 1;
                            } else {
                                ten[finalIndex] = 0;
                            }
                            System.out.println("No." + NO + " arrived");
                        } catch (InterruptedException e) {
                        } finally {
                            // Counted down in finally, so the end latch still reaches zero when a
                            // query throws, and the watcher is not blocked forever.
                            end.countDown();
                        }
                    }
                };
                exec.submit(run);
            }
            System.out.println("Game Start");
            // Releases all waiting tasks at once, after every task has been submitted.
            begin.countDown();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        end.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                    System.out.println("Game Over");
                    // Posted through the handler so notifyDataSetChanged runs on the UI thread,
                    // not on the watcher thread.
                    myhandler.post(new Runnable() {
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }).start();
            // shutdown lets tasks already submitted finish but accepts no new ones, so the pool
            // threads end once the queries are done.
            exec.shutdown();
            return ten;
        }

        /**
         * Finds the row on screen by subtracting the first visible position; an off-screen row
         * leaves the holder empty, so only the label update is skipped. At 100 it reads the
         * database again and replaces the adapter, which starts the version checks again.
         */
        private void updateView(int itemIndex, int pecentage) {
            //记录当前界面可见ListView的第一个item的编号
            Log.i("列表显示的位置：：：：", String.valueOf(off_line_file_manager.getFirstVisiblePosition()));
            //得到要更新的item的view
            View view = off_line_file_manager.getChildAt(itemIndex - off_line_file_manager.getFirstVisiblePosition());
            //从view中取得控件
            ViewHolder holderOne = new ViewHolder();
            if (view != null) {
                holderOne.filestatus = (TextView) view.findViewById(R.id.file_status);
                holderOne.filename = (TextView) view.findViewById(R.id.file_name);
                holderOne.donwn_update = (TextView) view.findViewById(R.id.file_operation);
            }

            if (pecentage < 100) {
                if (holderOne.donwn_update != null) {
                    holderOne.donwn_update.setText(pecentage + "%");
                }
            } else {
                if (holderOne.donwn_update != null) {
                    holderOne.donwn_update.setText("删除");
                    holderOne.donwn_update.setEnabled(false);
                }
                fileDB.open();
                ress = fileDB.getAllLocalFile();
                fileListAdapter = new FileListAdapter(OffFileManege.this);//离线管理适配器
                off_line_file_manager.setAdapter(fileListAdapter);//增加显示的适配器
                fileListAdapter.notifyDataSetChanged();
                Toast.makeText(mcontext, "更新成功！", Toast.LENGTH_SHORT).show();
                fileDB.close();
            }
        }
    }

    /**
     * 从服务器获取资源的大小
     *
     * @param sid 资源ID
     */
    private void getsize(final String sid) {
        // Asks the server for the stored file size on a separate thread. A message with code 1 is
        // sent only when the reply is not empty.
        new Thread(new Runnable() {
            public void run() {
                String[] sqlString1 = {"SELECT TOP 1000 [FileSize] FROM [ScenicAreasGuide].[dbo].[Resources] where [AID]='" + escapeSqlLiteral(sid) + "'"
                };
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                String sez = wb.getsize(CustomSqlString.WEBDATABASE);
                if (sez != null && sez.length() > 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("sez", sez);
                    bundle.putString("sid", sid);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 将字符串转义为SQL字符串常量的内容
     *
     * @param value 原始值
     * @return 单引号已成对转义的值
     */
    private static String escapeSqlLiteral(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, so "a'b"
        // becomes "a''b"; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Receives the size replies on the UI thread, stores each size under its ID prefix and
     * refreshes the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    String sez = bundle.getString("sez");
                    String ss = bundle.getString("sid");
                    hashMap.put(bundle.getString("sid"),bundle.getString("sez"));
                    // 设置大小
                    fileListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

}
