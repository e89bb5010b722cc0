// Stand-in for the Umeng social SDK's SHARE_MEDIA: the sign-in platforms that the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA
}
