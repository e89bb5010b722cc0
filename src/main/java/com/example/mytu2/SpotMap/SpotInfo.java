/*
 * Holds one spot's name, description, image URI, string coordinates and sid, filled by either
 * constructor and read or changed through getters and setters.
 */
package com.example.mytu2.SpotMap;

public class SpotInfo
{
    private String spotname;
    private String sid; // 设施id

    private String ImgUri;

    private String spotinfo;

    private String lattitude;
    private String longtitude;

    /**
     * The l argument becomes longtitude and i becomes lattitude, the reverse of their order in the
     * parameter list.
     */
    public SpotInfo(String title, String ainfo, String imguri, String l, String i, String sids)
    {
        spotname = title;
        spotinfo = ainfo;
        ImgUri = imguri;
        lattitude = i;
        longtitude = l;
        sid = sids;
    }

    /**
     * Leaves spotinfo and sid null.
     */
    public SpotInfo(String title, String imguri, String l, String i)
    {
        spotname = title;
        ImgUri = imguri;
        lattitude = i;
        longtitude = l;
    }

    public String getName()
    {
        return spotname;
    }

    public String getInfo()
    {
        return spotinfo;
    }

    /**
     * Always returns the fixed text "1km", whatever the stored coordinates.
     */
    public String getdistance()
    {
        return "1km";
    }

    public String getPic()
    {
        return ImgUri;
    }

    public String getLongtitude()
    {
        return longtitude;
    }

    public String getLattitude()
    {
        return lattitude;
    }

    public String getSid()
    {
        return sid;
    }

    public void setSid(String sid)
    {
        this.sid = sid;
    }

    public String getSpotinfo()
    {
        return spotinfo;
    }

    public void setSpotinfo(String spotinfo)
    {
        this.spotinfo = spotinfo;
    }

    public String getSpotname()
    {
        return spotname;
    }

    public void setSpotname(String spotname)
    {
        this.spotname = spotname;
    }

    public String getImgUri()
    {
        return ImgUri;
    }

    public void setImgUri(String imgUri)
    {
        ImgUri = imgUri;
    }

    public void setLongtitude(String longtitude)
    {
        this.longtitude = longtitude;
    }

    public void setLattitude(String lattitude)
    {
        this.lattitude = lattitude;
    }

    /**
     * Returns the same spotinfo value that getInfo and getSpotinfo return.
     */
    public String getFactype()
    {
        return spotinfo;
    }

    public boolean getHasepic(int postition)
    {

        // True for even positions, so 0 and 2 give true and 3 gives false; no stored field is
        // read.
        return (postition % 2 == 0) ? true : false;

    }

}
