/*
 * Holds one payment outcome code; its field and accessors are the same as in WX_ZhiFU.
 */
package com.example.mytu2.pay;

public class WXpay_Result {
    public String getWX_Success() {
        return WX_Success;
    }

    public void setWX_Success(String WX_Success) {
        this.WX_Success = WX_Success;
    }

    private String WX_Success;//1 微信支付成功    2微信支付失败
}
