/*
 * Holds the payment app ID and merchant number as public static final strings.
 */
package com.example.mytu2.pay;

public class ParameterConfig {
    //--------------------------------微信支付所需参数--------------------------------

    public final static String WX_APP_ID = "YOUR_WX_APP_ID";        //微信应用APPID
    public final static String WX_MCH_ID = "YOUR_WX_MCH_ID";        //微信商户号


}
