/*
 * Mutable data holder for one scenic spot: name, description, image URI, latitude and longitude
 * strings, id, a double distance, and several flags and counts kept as strings. Each constructor
 * fills a different subset of fields, and any field a constructor does not take stays null, or 0.0
 * for distance. Several getters are aliases for the same field. Two getters return values computed
 * without reading any field.
 */
package com.example.mytu2.ScenceList;

public class ScenceInfo {
    private String spotname;
    private String spotinfo;
    private String ImgUri;
    private String lattitude;
    private String longtitude;
    private String ScenceID;
    /**
     * Set only by the seven-argument constructor and setDistance; getdistance does not read it.
     */
    private double distance;
    private String sRecommend;          //是否要在首页展示
    private String sAreasort;               //系统内设定显示顺序
    private String sisrecource;         //是否有音频资源
    private String sisshowelv;              //是否有升值方案
    private String playDistance;
    private String isFreeAudition;

    public String getIsSpeekRestaurant() {
        return IsSpeekRestaurant;
    }

    public void setIsSpeekRestaurant(String isSpeekRestaurant) {
        IsSpeekRestaurant = isSpeekRestaurant;
    }

    /**
     * This field is public and is set only by the fifteen-argument constructor or its setter.
     */
    public String IsSpeekRestaurant;

    public void setJingdian_count(String jingdian_count) {
        this.jingdian_count = jingdian_count;
    }

    public void setJingdian_talk_count(String jingdian_talk_count) {
        this.jingdian_talk_count = jingdian_talk_count;
    }

    /**
     * Both counts are public strings and are filled only by the fifteen-argument constructor or
     * their setters.
     */
    public String jingdian_count;
    public String jingdian_talk_count;

    public String getJingdian_count() {
        return jingdian_count;
    }

    public String getJingdian_talk_count() {
        return jingdian_talk_count;
    }

    /**
     * Longitude comes before latitude in the parameter list, and each is stored in its matching
     * field. ScenceID stays null with this constructor.
     */
    public ScenceInfo(String title, String ainfo, final String imguri, final String lng,
                      final String lat) {
        super();
        spotname = title;
        spotinfo = ainfo;
        ImgUri = imguri;
        lattitude = lat;
        longtitude = lng;
    }
    public ScenceInfo() {
        super();
    }
    /**
     * This is the only constructor that sets distance, and it takes the id first and the distance
     * last.
     */
    public ScenceInfo(String id,String title, String ainfo, final String imguri, final String lng,
            final String lat,double distance) {
            super();
            ScenceID=id;
            spotname = title;
            spotinfo = ainfo;
            ImgUri = imguri;
            lattitude = lat;
            longtitude = lng;
            this.distance=distance;
            }
    /**
     * This constructor adds the recommend flag and area sort order but leaves ScenceID null.
     */
    public ScenceInfo(String title, String ainfo, final String imguri, final String lng,
            final String lat,
            String recommend,
            String AreaSort) {
        super();
        spotname = title;
        spotinfo = ainfo;
        ImgUri = imguri;
        lattitude = lat;
        longtitude = lng;
        sRecommend=recommend;
        sAreasort=AreaSort;
    }

    /**
     * This constructor adds the id and the resource and value flags on top of the recommend and
     * sort fields.
     */
    public ScenceInfo(String scenceid,String title, String ainfo, final String imguri, final String lng,
            final String lat,
            String recommend,
            String AreaSort,
            String isrecource,
                      String isshowelv) {
        super();
        ScenceID=scenceid;
        spotname = title;
        spotinfo = ainfo;
        ImgUri = imguri;
        lattitude = lat;
        longtitude = lng;
        sRecommend=recommend;
        sAreasort=AreaSort;
        sisrecource=isrecource;
        sisshowelv=isshowelv;
    }

    /**
     * This is the fullest constructor and the only one that sets the two counts and
     * IsSpeekRestaurant; its parameter order differs from the field order.
     */
    public ScenceInfo(String scenceid,String title, String ainfo, final String imguri, final String lng,
            final String lat,
            String recommend,
            String AreaSort,
            String isrecource,
            String isshowelv,
  String Jingdian_count,
  String Jingdian_talk_count,
  String PlayDistance,
       String IsFreeAudition,
                      String isSpeekRestaurant) {
        super();
        ScenceID=scenceid;
        spotname = title;
        spotinfo = ainfo;
        ImgUri = imguri;
        lattitude = lat;
        longtitude = lng;
        sRecommend=recommend;
        sAreasort=AreaSort;
        sisrecource=isrecource;
        sisshowelv=isshowelv;
        this.jingdian_count=Jingdian_count;
        this.jingdian_talk_count=Jingdian_talk_count;
        this.playDistance=PlayDistance;
        this.isFreeAudition=IsFreeAudition;
        this.IsSpeekRestaurant=isSpeekRestaurant;
    }

    /**
     * This constructor takes the same fields as the fifteen-argument one except the two counts and
     * IsSpeekRestaurant, which stay null.
     */
    public ScenceInfo(String scenceid,String title, String ainfo, final String imguri, final String lng,
                      final String lat,
                      String recommend,
                      String AreaSort,
                      String isrecource,
                      String isshowelv,
                      String PlayDistance,
                      String IsFreeAudition) {
        super();
        ScenceID=scenceid;
        spotname = title;
        spotinfo = ainfo;
        ImgUri = imguri;
        lattitude = lat;
        longtitude = lng;
        sRecommend=recommend;
        sAreasort=AreaSort;
        sisrecource=isrecource;
        sisshowelv=isshowelv;
        this.playDistance=PlayDistance;
        this.isFreeAudition=IsFreeAudition;
    }


    public String getSisshowelv() {
        return sisshowelv;
    }

    public void setSisshowelv(String sisshowelv) {
        this.sisshowelv = sisshowelv;
    }

    public String getSisrecource() {
        return sisrecource;
    }

    public void setSisrecource(String sisrecource) {
        this.sisrecource = sisrecource;
    }

    public String getsRecommend() {
        return sRecommend;
    }

    public void setsRecommend(String sRecommend) {
        this.sRecommend = sRecommend;
    }

    public String getsAreasort() {
        return sAreasort;
    }

    public void setsAreasort(String sAreasort) {
        this.sAreasort = sAreasort;
    }

    public String getScenceID() {
        return ScenceID;
    }



    /**
     * The result depends only on the argument's parity, not on any field; for example, 4 gives
     * true and 3 gives false.
     */
    public boolean getHasepic(int i) {
        return i % 2 == 0;
    }

    /**
     * Returns spotinfo, so it gives the same value as getInfo and getSpotinfo.
     */
    public String getFactype() {
        return spotinfo;
    }

    public String getName() {
        return spotname;
    }

    public String getInfo() {
        return spotinfo;
    }

    /**
     * Always returns the constant 1km, whatever the distance field holds.
     */
    public String getdistance() {
        return "1km";
    }


    public String getPic() {
        return ImgUri;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public String getLattitude() {
        return lattitude;
    }

    /**
     * getSid and setSid share ScenceID with getScenceID and setScenceID.
     */
    public String getSid() {
        return ScenceID;
    }

    public void setSid(String sid) {
        ScenceID = sid;
    }

    public String getSpotinfo() {
        return spotinfo;
    }

    public void setSpotinfo(final String spotinfo) {
        this.spotinfo = spotinfo;
    }

    public String getSpotname() {
        return spotname;
    }

    public void setSpotname(final String spotname) {
        this.spotname = spotname;
    }

    public String getImgUri() {
        return ImgUri;
    }

    public void setImgUri(final String imgUri) {
        ImgUri = imgUri;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    /**
     * Returns the stored double, which stays 0.0 unless the seven-argument constructor or
     * setDistance set it.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(final double distance) {
        this.distance = distance;
    }

    public void setScenceID(String scenceID) {
        this.ScenceID = scenceID;
    }

    public String getPlayDistance() {
        return playDistance;
    }

    public void setPlayDistance(String playDistance) {
        this.playDistance = playDistance;
    }

    public String getIsFreeAudition() {
        return isFreeAudition;
    }

    public void setIsFreeAudition(String isFreeAudition) {
        this.isFreeAudition = isFreeAudition;
    }
}
