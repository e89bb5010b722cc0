/*
 * Lets the user pick a car type and returns the chosen label to the calling activity. onCreate
 * reads two extras. "resultCode" is echoed back as the result code, and "carIntent", when longer
 * than one character, hides the eight type rows and shows again only the row whose label text
 * equals it. The "none" row is never hidden. Each type row's click puts its label text into the
 * "type" extra of a shared result Intent, sets the result and finishes.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mytu2.R;

public class CarTypeResultActivity extends Activity implements View.OnClickListener {
    private ImageView car_type_back;
    private LinearLayout car_type_economic,car_type_comfortable,car_type_business,car_type_splendid,car_type_shehua,car_type_8xiaoba,car_type_20zhongba,car_type_40daba,car_type_nodaba;
    private TextView typeofeconomic,typeofcomfortable,typeofbusiness,typeofsplendid,typeofshehuaid,typeof8xiaoba,typeof20zhongba,typeof40daba,typeofnodaba;
    /**
     * Label of the row clicked last; this is what goes into the "type" extra.
     */
    String type ;
    /**
     * One Intent, created in onCreate, carries the result for whichever row is clicked.
     */
    private Intent dataIntent;
    /**
     * Defaults to -1 when the caller sends no "resultCode" extra. -1 equals Activity.RESULT_OK, so
     * the caller's own code decides what it receives.
     */
    private int resultCode = 0;
    /**
     * Car type preset by the caller; when present, it restricts which rows can be picked.
     */
    String carIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*****************************透明状态栏！！！*******************************/
        Window window = getWindow();
        //透明状态栏
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // requestWindowFeature has to come before setContentView, since the platform rejects
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cart_type_result);

        Intent intent = getIntent();
        resultCode = intent.getIntExtra("resultCode", -1);
        carIntent =  intent.getStringExtra("carIntent");
        typeofshehuaid = (TextView)findViewById(R.id.typeofshehuaid);///奢华
        typeof8xiaoba = (TextView)findViewById(R.id.typeof8xiaoba);///8小巴
        typeof20zhongba = (TextView)findViewById(R.id.typeof20zhongba);///20中巴
        typeof40daba = (TextView)findViewById(R.id.typeof40daba);///40大巴
        car_type_shehua = (LinearLayout) findViewById(R.id.car_type_shehua);
        car_type_8xiaoba = (LinearLayout) findViewById(R.id.car_type_8xiaoba);
        car_type_20zhongba = (LinearLayout) findViewById(R.id.car_type_20zhongba);
        car_type_40daba = (LinearLayout) findViewById(R.id.car_type_40daba);
        car_type_economic = (LinearLayout) findViewById(R.id.car_type_economic);
        car_type_comfortable = (LinearLayout) findViewById(R.id.car_type_comfortable);
        car_type_business = (LinearLayout) findViewById(R.id.car_type_business);
        car_type_splendid = (LinearLayout) findViewById(R.id.car_type_splendid);
        car_type_nodaba = (LinearLayout) findViewById(R.id.car_type_nodaba);

        typeofeconomic = (TextView)findViewById(R.id.typeofeconomic);///经济型
        typeofcomfortable = (TextView)findViewById(R.id.typeofcomfortable);//舒适型
        typeofbusiness = (TextView)findViewById(R.id.typeofbusiness);///商务型
        typeofsplendid = (TextView)findViewById(R.id.typeofsplendid);///豪华型
        typeofnodaba = (TextView)findViewById(R.id.typeofnodaba);////无
        car_type_back = (ImageView) findViewById(R.id.car_type_back);///返回



        car_type_shehua.setOnClickListener(this);
        car_type_8xiaoba.setOnClickListener(this);
        car_type_20zhongba.setOnClickListener(this);
        car_type_40daba.setOnClickListener(this);
        car_type_economic.setOnClickListener(this);
        car_type_comfortable.setOnClickListener(this);
        car_type_business.setOnClickListener(this);
        car_type_splendid.setOnClickListener(this);
        car_type_back.setOnClickListener(this);
        car_type_nodaba.setOnClickListener(this);


        dataIntent = new Intent();

        // A null value, or one of a single character, leaves every row visible. For example, if
        // carIntent equals the economic row's label, only the economic row and the "none" row
        // remain.
        if (carIntent!=null&&carIntent.length()>1){
            car_type_economic.setVisibility(View.GONE);
            car_type_comfortable.setVisibility(View.GONE);
            car_type_business.setVisibility(View.GONE);
            car_type_splendid.setVisibility(View.GONE);
            car_type_shehua.setVisibility(View.GONE);
            car_type_8xiaoba.setVisibility(View.GONE);
            car_type_20zhongba.setVisibility(View.GONE);
            car_type_40daba.setVisibility(View.GONE);
            // Matching compares against the label text in the layout, so changing a label's text
            // changes which preset values match. A value that matches no label leaves only the
            // "none" row visible.
            if (carIntent.equals(typeofeconomic.getText().toString())){
                car_type_economic.setVisibility(View.VISIBLE);
            }else if (carIntent.equals(typeofcomfortable.getText().toString())){
                car_type_comfortable.setVisibility(View.VISIBLE);
            }else if (carIntent.equals(typeofbusiness.getText().toString())){
                car_type_business.setVisibility(View.VISIBLE);
            }else if (carIntent.equals(typeofsplendid.getText().toString())){
                car_type_splendid.setVisibility(View.VISIBLE);
            }else if (carIntent.equals(typeofshehuaid.getText().toString())){
                car_type_shehua.setVisibility(View.VISIBLE);
            }else if (carIntent.equals(typeof8xiaoba.getText().toString())){
                car_type_8xiaoba.setVisibility(View.VISIBLE);
            }else if (carIntent.equals(typeof20zhongba.getText().toString())){
                car_type_20zhongba.setVisibility(View.VISIBLE);
            }else if (carIntent.equals(typeof40daba.getText().toString())){
                car_type_40daba.setVisibility(View.VISIBLE);
            }


        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes without calling setResult, so the caller receives RESULT_CANCELED and
            // no data.
            case R.id.car_type_back:
                finish();
                break;
            // Every type row follows the same steps: read its label, store it under "type", return
            // resultCode and finish.
            case R.id.car_type_economic:
                type = typeofeconomic.getText().toString();
                dataIntent.putExtra("type", type);
                setResult(resultCode, dataIntent);
                finish();

                break;
            case R.id.car_type_comfortable:
                type = typeofcomfortable.getText().toString();
                dataIntent.putExtra("type", type);
                setResult(resultCode, dataIntent);
                finish();
                break;
            case R.id.car_type_business:
                type = typeofbusiness.getText().toString();
                dataIntent.putExtra("type", type);
                setResult(resultCode, dataIntent);
                finish();
                break;
            case R.id.car_type_splendid:
                type = typeofsplendid.getText().toString();
                dataIntent.putExtra("type", type);
                setResult(resultCode, dataIntent);
                finish();
                break;
            case R.id.car_type_shehua:
                type = typeofshehuaid.getText().toString();
                dataIntent.putExtra("type", type);
                setResult(resultCode, dataIntent);
                finish();
                break;
            case R.id.car_type_8xiaoba:
                type = typeof8xiaoba.getText().toString();
                dataIntent.putExtra("type", type);
                setResult(resultCode, dataIntent);
                finish();
                break;
            case R.id.car_type_20zhongba:
                type = typeof20zhongba.getText().toString();
                dataIntent.putExtra("type", type);
                setResult(resultCode, dataIntent);
                finish();
                break;
            case R.id.car_type_40daba:
                type = typeof40daba.getText().toString();
                dataIntent.putExtra("type", type);
                setResult(resultCode, dataIntent);
                finish();
                break;
            case R.id.car_type_nodaba:
                type = typeofnodaba.getText().toString();
                // When the "none" label reads "无", the extra is sent as null, so the caller gets
                // no type. Any other label text is passed on unchanged.
                if (type!=null&&type.equals("无")){
                    type = null;
                }
                dataIntent.putExtra("type", type);
                setResult(resultCode, dataIntent);
                finish();
                break;

        }
    }

}
