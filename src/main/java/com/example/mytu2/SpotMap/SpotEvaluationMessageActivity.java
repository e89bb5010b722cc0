/*
 * Shows one evaluation of a spot. onCreate reads the name, text, time, avatar reference and a
 * semicolon-separated image list from the launching Intent and fills the views, loading the avatar
 * through CanvasImageTask and the photos through an ImageAdapter grid. Tapping a photo opens
 * ShowGImage with the whole image string and the tapped index. The share button opens a bottom
 * dialog whose three items report back to this same onClick; when the user id is positive, onClick
 * captures the screen into a bitmap and passes it to WXShare. The application's share flag is held
 * false from onCreate until onDestroy.
 */
package com.example.mytu2.SpotMap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.MyGridView;
import com.example.mytu2.adapter.ImageAdapter;
import com.example.mytu2.tools.Function;
import com.example.mytu2.tools.WXShare;

/***
 * 单个景点评价信息展示界面
 */
public class SpotEvaluationMessageActivity extends Activity implements View.OnClickListener
{
    /***
     * 景点名称
     */
    private TextView onescenicspotevaluationmsg_name;
    /***
     * 时间
     */
    private TextView onescenicspotevaluationmsg_time;
    /***
     * 评价内容
     */
    private TextView onescenicspotevaluationmsg_pingjiaet;
    /***
     * 返回键
     */
    private ImageView onescenicspotevaluationmsg_back;
    /***
     * 提交键（分享）
     */
    private ImageView onescenicspotevaluationmsg_submit;
    /***
     * 头像的控件
     */
    private RoundImageView onescenicspotevaluationmsg_pic;
    /***
     * gridview控件
     */
    private MyGridView onescenicspotevaluationmsg_gridview;
    /***
     * 通过Intent传递过来的评价数据
     */
    private String iid, iInfo, images1, iTime, sid, tid;
    /**
     * tName fills the name view; tpic is the avatar reference handed to CanvasImageTask as the
     * view's tag.
     */
    private String tName;
    private String tpic;

    /**
     * Layout whose root view is captured as the bitmap for both share items.
     */
    private LinearLayout onescenicspotevaluationmsg_sharepic;

    /***
     * gridview的适配器
     */
    private ImageAdapter mImageAdapter;

    private MyApplication myApplication;

    /**
     * The dialog most recently built by showDialog; it is null until the share button is first
     * pressed and is replaced on every press.
     */
    AlertDialog mDialog;

    private Function function = new Function();

    /**
     * Created in init and used only by the pop_sharefriend_quan branch; the friend branch builds
     * its own WXShare.
     */
    private WXShare wxShare;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_onescenicspotevaluationmessage);
        myApplication = (MyApplication) this.getApplication();
        // Stays false while this screen exists; onDestroy sets it back to true.
        myApplication.setSharestart_b(false);
        init();
    }

    private void init()
    {
        // Extras missing from the Intent come back null, and a null text simply shows as an empty
        // TextView.
        Intent intent = getIntent();
        tName = intent.getStringExtra("tName");
        iid = intent.getStringExtra("iid");
        iInfo = intent.getStringExtra("iInfo");
        images1 = intent.getStringExtra("images1");
        iTime = intent.getStringExtra("iTime");
        sid = intent.getStringExtra("sid");
        tid = intent.getStringExtra("tid");
        tpic = intent.getStringExtra("tpic");
        wxShare = new WXShare(this);
        onescenicspotevaluationmsg_back = (ImageView) findViewById(R.id.onescenicspotevaluationmsg_back);
        onescenicspotevaluationmsg_submit = (ImageView) findViewById(R.id.onescenicspotevaluationmsg_submit);
        onescenicspotevaluationmsg_pingjiaet = (TextView) findViewById(R.id.onescenicspotevaluationmsg_content);
        onescenicspotevaluationmsg_name = (TextView) findViewById(R.id.onescenicspotevaluationmsg_name);
        onescenicspotevaluationmsg_time = (TextView) findViewById(R.id.onescenicspotevaluationmsg_time);
        onescenicspotevaluationmsg_gridview = (MyGridView) findViewById(R.id.onescenicspotevaluationmsg_gridview);
        onescenicspotevaluationmsg_pic = (RoundImageView) findViewById(R.id.onescenicspotevaluationmsg_pic);

        onescenicspotevaluationmsg_sharepic = (LinearLayout) findViewById(R.id.onescenicspotevaluationmsg_sharepic);

        onescenicspotevaluationmsg_back.setOnClickListener(this);
        onescenicspotevaluationmsg_submit.setOnClickListener(this);

        onescenicspotevaluationmsg_pingjiaet.setText(iInfo);
        onescenicspotevaluationmsg_name.setText(tName);
        onescenicspotevaluationmsg_time.setText(iTime);
        // ====== 显示用户头像
        if (tpic != null && !tpic.equals("无数据") && tpic.length() > 0)
        {
            // Only a non-empty value other than the placeholder "无数据" is loaded; CanvasImageTask
            // receives the view itself, with the reference carried in its tag, and anything else
            // shows the logosmall drawable.
            onescenicspotevaluationmsg_pic.setTag(tpic);
            new CanvasImageTask().execute(onescenicspotevaluationmsg_pic);
        }
        else
        {
            onescenicspotevaluationmsg_pic.setImageDrawable(getResources().getDrawable(R.drawable.logosmall));
        }

        // =======评价照片展示
        if (images1 != null && images1.length() > 4)
        {
            // A value longer than 4 characters is split on ';', so "a.jpg;b.jpg" gives two
            // entries; a trailing ';' adds no empty entry, since split drops trailing empty
            // strings.
            String[] url = images1.split(";");
            onescenicspotevaluationmsg_gridview.setVisibility(View.VISIBLE);
            mImageAdapter = new ImageAdapter(SpotEvaluationMessageActivity.this, 0, url, onescenicspotevaluationmsg_gridview);
            onescenicspotevaluationmsg_gridview.setAdapter(mImageAdapter);
        }
        else
        {
            // GONE rather than INVISIBLE, so an evaluation without photos leaves no blank space.
            onescenicspotevaluationmsg_gridview.setVisibility(View.GONE);
        }
        // 照片点击事件
        onescenicspotevaluationmsg_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Passes the raw images1 string, not the split array, together with the tapped
                // position, so ShowGImage gets the same list and index the grid shows.
                Intent intent = new Intent(SpotEvaluationMessageActivity.this, ShowGImage.class);
                intent.putExtra("images1", images1);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Handles this activity's back and share buttons and also the three dialog items from
        // showDialog, which register this activity as their listener.
        switch (v.getId())
        {

        case R.id.onescenicspotevaluationmsg_back:
            finish();
            break;
        case R.id.onescenicspotevaluationmsg_submit:
            showDialog();
            break;
        case R.id.pop_sharefriend_friend:
            // The dialog is dismissed first, whether or not the share goes ahead.
            if (mDialog != null && mDialog.isShowing())
            {
                mDialog.dismiss();
            }
            // A positive id on the application's user object lets the share go ahead; any other id
            // only shows a toast.
            int mloginid1 = myApplication.getUser_2().getmID();
            if (mloginid1 > 0)
            {
                // getRootView returns the top of the window's hierarchy, so the bitmap holds the
                // whole screen content, not only the sharepic layout; the drawing cache must be
                // enabled and built before getDrawingCache returns it.
                View bitMap_sharepic_View = onescenicspotevaluationmsg_sharepic.getRootView();
                bitMap_sharepic_View.setDrawingCacheEnabled(true);
                bitMap_sharepic_View.buildDrawingCache();
                Bitmap bitMap = bitMap_sharepic_View.getDrawingCache();

                WXShare wxShare = new WXShare(this);
                // This item passes 0, while the quan item passes 1 to the field instance.
                wxShare.sharePicture(0, bitMap);
            }
            else
            {
                function.showTosat(this, "请先登录");
            }

            break;
        case R.id.pop_sharefriend_quan:
            if (mDialog != null && mDialog.isShowing())
            {
                mDialog.dismiss();
            }
            int mloginid2 = myApplication.getUser_2().getmID();
            if (mloginid2 > 0)
            {
                View view = onescenicspotevaluationmsg_sharepic.getRootView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap bitMap = view.getDrawingCache();
                wxShare.sharePicture(1, bitMap);
                // Called on the same field instance right after sharing.
                wxShare.refrashbitmap();
            }
            else
            {
                function.showTosat(this, "请先登录");
            }
            break;
        case R.id.pop_sharefriend_cancel:
            if (mDialog != null && mDialog.isShowing())
            {
                mDialog.dismiss();
            }
            break;
        default:
            break;
        }

    }

    public void showDialog()
    {
        // A new dialog is built on every press. show() comes before setContentView because
        // AlertDialog installs its own layout when first shown, which would replace a view set
        // earlier.
        mDialog = new AlertDialog.Builder(this).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popupAnimation);
        View view = View.inflate(this, R.layout.pop_sharefriend, null);
        LinearLayout pop_sharefriend_friend = (LinearLayout) view.findViewById(R.id.pop_sharefriend_friend);
        pop_sharefriend_friend.setOnClickListener(this);

        LinearLayout pop_sharefriend_quan = (LinearLayout) view.findViewById(R.id.pop_sharefriend_quan);
        pop_sharefriend_quan.setOnClickListener(this);

        view.findViewById(R.id.pop_sharefriend_cancel).setOnClickListener(this);

        window.setContentView(view);
        // Sized after the content is set: full width and wrapped height, pinned to the bottom by
        // the gravity set above.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }

    @Override
    protected void onDestroy()
    {
        // Restores the flag that onCreate cleared, before the superclass teardown.
        myApplication.setSharestart_b(true);
        super.onDestroy();
    }

}
