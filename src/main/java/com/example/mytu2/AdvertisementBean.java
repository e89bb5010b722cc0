/*
 * Holds one launch advertisement row as four strings that are set and read through plain getters
 * and setters. No field is checked or converted, so a null or empty value comes back exactly as
 * stored.
 */
package com.example.mytu2;

/**
 * 启动广告(AppAdvertisings 的一行)：链接、图片、页面及类型("0"为图片)
 */
public class AdvertisementBean {
    /**
     * The link for the ad, stored as given with no format check.
     */
    private String advURL;
    private String advPubPic;
    private String advPubHtml;
    private String advPubType;

    public String getAdvURL() {
        return advURL;
    }

    public void setAdvURL(String advURL) {
        this.advURL = advURL;
    }

    public String getAdvPubPic() {
        return advPubPic;
    }

    public void setAdvPubPic(String advPubPic) {
        this.advPubPic = advPubPic;
    }

    public String getAdvPubHtml() {
        return advPubHtml;
    }

    public void setAdvPubHtml(String advPubHtml) {
        this.advPubHtml = advPubHtml;
    }

    public String getAdvPubType() {
        return advPubType;
    }

    public void setAdvPubType(String advPubType) {
        this.advPubType = advPubType;
    }
}
