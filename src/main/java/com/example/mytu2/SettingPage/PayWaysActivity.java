/*
 * Shows what is being paid for and the amount, both taken from the launching intent. The WeChat
 * button builds a payment request with the app and merchant ids and hands it to the installed
 * WeChat app. The label depends on which extras the caller supplied, and the back button just
 * closes the screen.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.pay.ParameterConfig;
import com.example.mytu2.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付: 会员 (vipType 月卡/年卡)、金币充值 (Corn)、导游预约 (product/dingdanid 或 chanping/ttid), 金额 VIPSPRICES.
 * 支付交给微信 SDK. 预支付单号 (prepayId) 与签名要由商户服务器用商户密钥生成, 这里没有密钥,
 * 因此微信不会受理, 支付结果始终为未支付, 不开通会员、不加金币、不改订单.
 */
public class PayWaysActivity extends Activity implements View.OnClickListener {

    private String price, vipType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_pay_ways);
        // getCharSequenceExtra can return null, and String.valueOf then gives the text null.
        price = String.valueOf(getIntent().getCharSequenceExtra("VIPSPRICES"));
        vipType = getIntent().getStringExtra("vipType");
        String product;
        // The checks run in this order: a Corn extra equal to corn comes first, then a product
        // extra shown with dingdanid, then chanping shown with ttid. If none of these is present,
        // the label reads as a membership purchase.
        if ("corn".equals(getIntent().getStringExtra("Corn"))) {
            product = "金币充值 " + vipType;
        } else if (getIntent().getStringExtra("product") != null) {
            product = vipType + "：" + getIntent().getStringExtra("product") + "（订单 " + getIntent().getStringExtra("dingdanid") + "）";
        } else if (getIntent().getStringExtra("chanping") != null) {
            product = vipType + "：" + getIntent().getStringExtra("chanping") + "（订单 " + getIntent().getStringExtra("ttid") + "）";
        } else {
            product = "会员 " + vipType;
        }
        ((TextView) findViewById(R.id.payways_product)).setText(product);
        ((TextView) findViewById(R.id.payways_price)).setText("￥" + price);
        findViewById(R.id.payways_back).setOnClickListener(this);
        findViewById(R.id.payways_wechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payways_back:
                finish();
                break;
            case R.id.payways_wechat:
                IWXAPI api = WXAPIFactory.createWXAPI(this, ParameterConfig.WX_APP_ID, false);
                // The app id is registered with the SDK before any request is sent.
                api.registerApp(ParameterConfig.WX_APP_ID);
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(this, "未安装微信，支付未完成", Toast.LENGTH_SHORT).show();
                    break;
                }
                PayReq req = new PayReq();
                req.appId = ParameterConfig.WX_APP_ID;
                req.partnerId = ParameterConfig.WX_MCH_ID;
                req.packageValue = "Sign=WXPay";
                // The nonce comes from the nanosecond clock. The timestamp is whole seconds since
                // the epoch, so 1700000000123 ms becomes 1700000000.
                req.nonceStr = String.valueOf(System.nanoTime());
                req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // sendReq returns false when the request could not be handed to WeChat, and that
                // is reported as an unfinished payment.
                if (!api.sendReq(req)) {
                    Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
