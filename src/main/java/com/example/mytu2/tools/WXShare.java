/*
 * Shares content to the WeChat client through its open SDK. The constructor creates an IWXAPI
 * handle and registers the app once; each share method then builds a WXMediaMessage holding either
 * a web page or a bitmap, wraps it in a SendMessageToWX.Req whose scene comes from the caller's
 * flag, and hands it to that handle. The decoded logo thumbnail is kept in a field across calls so
 * refrashbitmap can free it later. As an IWXAPIEventHandler, the class only logs the requests and
 * responses it is given.
 */
package com.example.mytu2.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.example.mytu2.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShare implements IWXAPIEventHandler {
    private Bitmap thumb;
    private Context context;
    private IWXAPI api;

    public WXShare(Context context) {
        this.context = context;
        Log.d("微信注册", "微信注册");
        // The same app ID string goes to createWXAPI and registerApp; change both together so they
        // stay matched.
        api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        // 将该app注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    /**
     * Shares a fixed article link, title and description; flag is copied into req.scene unchanged,
     * so it must be one of the SDK's scene constants.
     */
    public void sharePublicNumberToweixin(int flag, int mid) {
        // Without the client installed, only a short toast appears and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {

            WXWebpageObject webpage = new WXWebpageObject();

            webpage.webpageUrl = "http://mp.weixin.qq.com/s/U6p2x9qzfHnqlRKRp3jX0g";

            WXMediaMessage msg = new WXMediaMessage(webpage);

            msg.title = "e景游公众号";

            msg.description = "旅游好伴侣，带你游玩带你飞";

            // The newly decoded logo replaces whatever thumb held before, and only this latest
            // bitmap can be freed by refrashbitmap.
            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.sharelogo);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();

            // The millisecond timestamp is the transaction tag for this request, so two sends
            // within the same millisecond carry the same tag.
            req.transaction = String.valueOf(System.currentTimeMillis());

            req.message = msg;

            req.scene = flag;

            api.sendReq(req);
        }
    }

    /**
     * Unlike the method above, the link ends with mid as the yqm query value, so mid 42 gives a
     * link ending in yqm=42, and the description comes from the introduction string resource.
     */
    public void share2weixin(int flag, int mid) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {

            WXWebpageObject webpage = new WXWebpageObject();

            webpage.webpageUrl = "http://www.share.example/wxWeb/tg.html?yqm=" + mid;

            WXMediaMessage msg = new WXMediaMessage(webpage);

            msg.title = "e景游APP";

            msg.description = context.getResources().getString(R.string.introduction);


            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.sharelogo);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();

            req.transaction = String.valueOf(System.currentTimeMillis());

            req.message = msg;

            req.scene = flag;

            api.sendReq(req);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.v("devlog", "hello world");
    }

    /**
     * Sorts errCode into success, user cancel, authorization denied or unknown; the label is only
     * logged, and nothing is returned or shown to the user.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.v("devlog", "hello world");
        Log.e("微信返回", baseResp.errCode + "");
        // 判断返回码并记录
        String result = "";

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "errcode_success";
                Log.e("微信返回", result);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "errcode_cancel";
                Log.e("微信返回", result);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "errcode_deny";
                Log.e("微信返回", result);
                break;
            default:
                result = "errcode_unknown";
                Log.e("微信返回", result);
                break;
        }
    }

    /**
     * Frees the pixel memory of the latest thumbnail; the field keeps the reference, and the next
     * page share decodes a fresh bitmap.
     */
    public void refrashbitmap() {
        if (thumb != null)
            thumb.recycle();
    }

    /**
     * Sends bmp itself as an image message and skips the installed-client check the page shares
     * make; flag 0 picks a chat session and any other value picks the timeline.
     */
    public void sharePicture(int flag, Bitmap bmp) {
        WXMediaMessage msg = null;
        WXWebpageObject webpage = new WXWebpageObject();

        msg = new WXMediaMessage();
        WXImageObject mWxPicObj = new WXImageObject(bmp);
        msg.mediaObject = mWxPicObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = String.valueOf(System.currentTimeMillis());


        req.message = msg;

        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
    }

    /**
     * Puts type in front of the millisecond timestamp, so "img" at 1000 ms gives "img1000"; a null
     * type gives the bare timestamp.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
