/*
 * Reports whether WeChat Pay can be used on this device. The back button only finishes the
 * activity, and the wechat label is filled once in onCreate.
 */
package com.example.mytu2.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.mytu2.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付方式 (设置页的支付测试入口): 显示本机能否使用微信支付
 */
public class PayTypeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_pay_type);
        findViewById(R.id.paytype_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        IWXAPI api = WXAPIFactory.createWXAPI(this, ParameterConfig.WX_APP_ID, false);
        // Pay is available only when WeChat is installed and its supported API level is at least
        // the SDK's pay minimum. The && short-circuits, so the API level is not queried when
        // WeChat is missing.
        boolean support = api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
        ((TextView) findViewById(R.id.paytype_wechat)).setText(support ? "微信支付：可用" : "微信支付：不可用（未安装微信或版本过低）");
    }
}
