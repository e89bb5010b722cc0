/*
 * Mutable holder of six strings for one review row. FeatureSpotsFrament fills it from the query's
 * TPIC, Nickname, ReviewTime, ReviewLevel, ReviewInfo and ANAME columns, in that constructor
 * order.
 */
package com.example.mytu2.SettingPage;

public class FeatureClass {

    private String imageURL;
    private String nikeName;
    private String dataNumber;
    private String starNumber; //评级
    private String contant;
    private String diQu;

    /**
     * Argument order differs from the order of the accessors below, so callers must follow the
     * constructor's order.
     */
    public FeatureClass(String imageURL, String nikeName, String dataNumber, String starNumber, String contant, String diQu) {
        this.imageURL = imageURL;
        this.nikeName = nikeName;
        this.dataNumber = dataNumber;
        this.starNumber = starNumber;
        this.contant = contant;
        this.diQu = diQu;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getDiQu() {
        return diQu;
    }

    public void setDiQu(String diQu) {
        this.diQu = diQu;
    }

    public String getContant() {
        return contant;
    }

    public void setContant(String contant) {
        this.contant = contant;
    }

    public String getStarNumber() {
        return starNumber;
    }

    public void setStarNumber(String starNumber) {
        this.starNumber = starNumber;
    }

    public String getDataNumber() {
        return dataNumber;
    }

    public void setDataNumber(String dataNumber) {
        this.dataNumber = dataNumber;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }
}
