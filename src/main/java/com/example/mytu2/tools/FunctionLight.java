/*
 * Reads rows from SQLite database files into lists of spot, sub-spot, facility, area, line,
 * line-point, coverage and city records, and also provides a nearest-spot distance test, two
 * point-in-polygon tests and launchers for external navigation apps. Each reader takes a SQL
 * string and a file path, opens the file only when it exists, walks the cursor row by row into
 * beans and closes cursor and database in finally. Every reader clears one instance list field at
 * its start and returns that same list, so the field is shared state between calls. Failures
 * inside a read are caught, leaving whatever rows were read before the failure.
 */
package com.example.mytu2.tools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.esri.core.geometry.Point;
import com.example.mytu2.bean.AreaLightBean;
import com.example.mytu2.bean.CoverageLightBean;
import com.example.mytu2.bean.FacilitiesLightBean;
import com.example.mytu2.bean.SpotLightBean;
import com.example.mytu2.bean.SubSpotLightBean;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no configuration; instances only carry the result lists below, so one object can be reused
 * for many reads, but calls on it must not overlap.
 */
public class FunctionLight {
    /**
     * Each list below belongs to one reader, which clears and refills it and then returns the list
     * object itself; a second call to the same reader empties the list the caller received from
     * the first call.
     */
    private List<SpotLightBean> spotBeans=new ArrayList<SpotLightBean>();
    private List<SubSpotLightBean> subspotBeans=new ArrayList<SubSpotLightBean>();
    private List<FacilitiesLightBean> spotfBeans=new ArrayList<FacilitiesLightBean>();
    private List<AreaLightBean> areaBeans=new ArrayList<AreaLightBean>();
    private List<LineBean> LineBeans=new ArrayList<LineBean>();
    private List<LinePointBean> LinepointBeans=new ArrayList<LinePointBean>();
    private List<CoverageLightBean> coverageLightBeen = new ArrayList<>();
    private List<String> cityBeans=new ArrayList<String>();

    /**
     * Runs the given query against the database file at sqiname and maps each row to a
     * SpotLightBean; a missing file returns the cleared, empty list.
     */
    public List<SpotLightBean> readdb(String sql,String sqiname) {
        spotBeans.clear();
        File dbfile = new File(sqiname);
        // Opening is attempted only for an existing file, so openOrCreateDatabase here opens that
        // file rather than creating a new empty one.
        if (dbfile.exists()) {
            SQLiteDatabase openOrCreateDatabase = null;
            Cursor c = null;
            try {
                openOrCreateDatabase = SQLiteDatabase
                        .openOrCreateDatabase(dbfile, null);
                c = openOrCreateDatabase.rawQuery(sql,
                        null);
                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs and the list stays empty.
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // A required column missing from the query gives getColumnIndex -1, and
                    // getString(-1) throws; the catch below then ends the read with only the rows
                    // already added.
                    String id = c.getString(c.getColumnIndex("id"));
                    String sid = c.getString(c.getColumnIndex("sid"));
                    String sname = c.getString(c.getColumnIndex("sname"));
                    String ssimpleRemark = c.getString(c.getColumnIndex("ssimpleRemark"));
                    String sintroduction = c.getString(c.getColumnIndex("sintroduction"));
                    String slng = c.getString(c.getColumnIndex("slng"));
                    String slat = c.getString(c.getColumnIndex("slat"));
                    // selv is filled from the felv column only when the query returns that column;
                    // otherwise it stays null.
                    String selv=null;
                    if(c.getColumnIndex("felv")!=-1){
                         selv = c.getString(c.getColumnIndex("felv"));
                    }
                    String smax = c.getString(c.getColumnIndex("smax"));
                    String smin = c.getString(c.getColumnIndex("smin"));
                    String sstarLevel = c.getString(c.getColumnIndex("sstarLevel"));
                    String stickets = c.getString(c.getColumnIndex("stickets"));
                    String sopenTime = c.getString(c.getColumnIndex("sopenTime"));
                    String shotSeason = c.getString(c.getColumnIndex("shotSeason"));
                    String sisHot = c.getString(c.getColumnIndex("sisHot"));
                    String snation = c.getString(c.getColumnIndex("snation"));
                    String slanguage = c.getString(c.getColumnIndex("slanguage"));
                    String showorder = c.getString(c.getColumnIndex("showorder"));
                    String isincludesub = c.getString(c.getColumnIndex("isincludesub"));

                    // These six columns are optional: each is read only when the result set
                    // contains it, and is passed to the bean as null otherwise, so one query shape
                    // can serve databases with or without them.
                    String IsFreeAudition=null;
                    if(c.getColumnIndex("IsFreeAudition")!=-1){
                         IsFreeAudition = c.getString(c.getColumnIndex("IsFreeAudition"));
                    } 
                    String SENAME=null;
                    if(c.getColumnIndex("SENAME")!=-1){
                         SENAME = c.getString(c.getColumnIndex("SENAME"));
                    }
                    String SESIMPLEREMARK=null;
                    if(c.getColumnIndex("SESIMPLEREMARK")!=-1){
                         SESIMPLEREMARK = c.getString(c.getColumnIndex("SESIMPLEREMARK"));
                    }
                    String SEINTRODUCTION=null;
                    if(c.getColumnIndex("SEINTRODUCTION")!=-1){
                         SEINTRODUCTION = c.getString(c.getColumnIndex("SEINTRODUCTION"));
                    } 
                     String SLNAME=null;
                    if(c.getColumnIndex("SLNAME")!=-1){
                         SLNAME = c.getString(c.getColumnIndex("SLNAME"));
                    }
                    String SLSIMPLEREMARK=null;
                    if(c.getColumnIndex("SLSIMPLEREMARK")!=-1){
                         SLSIMPLEREMARK = c.getString(c.getColumnIndex("SLSIMPLEREMARK"));
                    }
                    String SLINTRODUCTION=null;
                    if(c.getColumnIndex("SLINTRODUCTION")!=-1){
                         SLINTRODUCTION = c.getString(c.getColumnIndex("SLINTRODUCTION"));
                    } 

                    // Argument order must match the SpotLightBean constructor exactly, since all
                    // values are Strings and a swap would not be caught at compile time.
                    SpotLightBean spotbean = new SpotLightBean(id,
                            sid, sname, ssimpleRemark, sintroduction, slng, slat, selv, smax,
                            smin, sstarLevel, stickets, sopenTime, shotSeason, sisHot, snation,
                            slanguage, showorder, isincludesub,IsFreeAudition, SENAME, SESIMPLEREMARK, SEINTRODUCTION, SLNAME, SLSIMPLEREMARK, SLINTRODUCTION);
                    spotBeans.add(spotbean);
                    c.moveToNext();
                }
                c.close();
            } catch (Exception e) {
            } finally {
                // The finally block closes cursor and database on both the normal and the
                // exception path, and the null checks cover a failure before either was opened.
                if (c != null) c.close();
                if (openOrCreateDatabase != null) openOrCreateDatabase.close();
            }
        }
        return spotBeans;
    }
    /**
     * Same read loop as readdb but maps rows to SubSpotLightBean; it has no optional columns, so a
     * query that omits any listed column yields no rows at all.
     */
    public List<SubSpotLightBean> readsubdb(String sql,String sqiname) {
        subspotBeans.clear();
        File dbfile = new File(sqiname);
        if (dbfile.exists()) {
            SQLiteDatabase openOrCreateDatabase = null;
            Cursor c = null;
            try {
                openOrCreateDatabase = SQLiteDatabase
                        .openOrCreateDatabase(dbfile, null);
                c = openOrCreateDatabase.rawQuery(sql,
                        null);
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String id = c.getString(c.getColumnIndex("id"));
                    String sid = c.getString(c.getColumnIndex("sid"));
                    String sname = c.getString(c.getColumnIndex("sname"));
                    String ssimpleRemark = c.getString(c.getColumnIndex("ssimpleRemark"));
                    String sintroduction = c.getString(c.getColumnIndex("sintroduction"));
                    String slng = c.getString(c.getColumnIndex("slng"));
                    String slat = c.getString(c.getColumnIndex("slat"));
                    String smax = c.getString(c.getColumnIndex("smax"));
                    String smin = c.getString(c.getColumnIndex("smin"));
                    String sstarLevel = c.getString(c.getColumnIndex("sstarLevel"));
                    String stickets = c.getString(c.getColumnIndex("stickets"));
                    String sopenTime = c.getString(c.getColumnIndex("sopenTime"));
                    String shotSeason = c.getString(c.getColumnIndex("shotSeason"));
                    String sisHot = c.getString(c.getColumnIndex("sisHot"));
                    String snation = c.getString(c.getColumnIndex("snation"));
                    String slanguage = c.getString(c.getColumnIndex("slanguage"));
                    String showorder = c.getString(c.getColumnIndex("showorder"));

                    SubSpotLightBean subspotbean = new SubSpotLightBean(id,
                            sid, sname, ssimpleRemark, sintroduction, slng, slat, smax,
                            smin, sstarLevel, stickets, sopenTime, shotSeason, sisHot, snation,
                            slanguage, showorder);
                    subspotBeans.add(subspotbean);
                    c.moveToNext();
                }
                c.close();
            } catch (Exception e) {
            } finally {
                if (c != null) c.close();
                if (openOrCreateDatabase != null) openOrCreateDatabase.close();
            }
        }
        return subspotBeans;
    }
    /**
     * Maps rows to FacilitiesLightBean; felv is the only optional column, and any read failure is
     * logged with the exception text before the partial list is returned.
     */
    public List<FacilitiesLightBean> readfdb(String sql,String sqiname) {
        spotfBeans.clear();
        File dbfile = new File(sqiname);
        if (dbfile.exists()) {
            SQLiteDatabase openOrCreateDatabase = null;
            Cursor c = null;
            try {
                openOrCreateDatabase = SQLiteDatabase
                        .openOrCreateDatabase(dbfile, null);
                c = openOrCreateDatabase.rawQuery(sql,
                        null);
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String fid = c.getString(c.getColumnIndex("fid"));
                    String fname = c.getString(c.getColumnIndex("fname"));
                    String fEname = c.getString(c.getColumnIndex("fEname"));
                    String ftype = c.getString(c.getColumnIndex("ftype"));
                    String flng = c.getString(c.getColumnIndex("flng"));
                    String flat = c.getString(c.getColumnIndex("flat"));
                    String felv = null;
                    if (c.getColumnIndex("felv") != -1) {
                          felv = c.getString(c.getColumnIndex("felv"));
                    }
                    String fintroduction = c.getString(c
                            .getColumnIndex("fintroduction"));
                    String fEintroduction = c.getString(c
                            .getColumnIndex("fEintroduction"));
                    String fstarLevel = c.getString(c
                            .getColumnIndex("fstarLevel"));
                    String faddress = c.getString(c.getColumnIndex("faddress"));
                    String ftickets = c.getString(c
                            .getColumnIndex("ftickets"));
                    String fopenTime = c
                            .getString(c.getColumnIndex("fopenTime"));

                    FacilitiesLightBean spotfbean = new FacilitiesLightBean(fid,
                            fname, fEname, ftype, flng, flat, felv, fintroduction,
                            fEintroduction, fstarLevel, faddress, ftickets, fopenTime);
                    spotfBeans.add(spotfbean);
                    c.moveToNext();
                }
                c.close();
            } catch (Exception e) {
                Log.e("duqushib", e+"");
            } finally {
                if (c != null) c.close();
                if (openOrCreateDatabase != null) openOrCreateDatabase.close();
            }
        }
        return spotfBeans;
    }
    /**
     * Maps rows to AreaLightBean with 28 required columns and six optional name, remark and
     * introduction columns, which stay null when the query does not return them.
     */
    public List<AreaLightBean> readdba(String sql,String sqiname) {
        areaBeans.clear();
        File dbfile = new File(sqiname);
        if(dbfile.exists()){
            SQLiteDatabase openOrCreateDatabase = null;
            Cursor c = null;
            try {
                openOrCreateDatabase = SQLiteDatabase
                        .openOrCreateDatabase(dbfile, null);
                c = openOrCreateDatabase.rawQuery(sql,
                        null);
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String id = c.getString(c.getColumnIndex("id"));
                    String aid = c.getString(c.getColumnIndex("aid"));
                    String aname = c.getString(c.getColumnIndex("aname"));
                    String asimpleRemark = c.getString(c.getColumnIndex("asimpleRemark"));
                    String aintroduction = c.getString(c.getColumnIndex("aintroduction"));
                    String alng = c.getString(c.getColumnIndex("alng"));
                    String alat = c.getString(c.getColumnIndex("alat"));
                    String amax = c.getString(c.getColumnIndex("amax"));
                    String amin = c.getString(c.getColumnIndex("amin"));
                    String astarLevel = c.getString(c.getColumnIndex("astarLevel"));
                    String atourType = c.getString(c.getColumnIndex("atourType"));
                    String aaddress = c.getString(c.getColumnIndex("aaddress"));
                    String atickets = c.getString(c.getColumnIndex("atickets"));
                    String aopenTime = c.getString(c.getColumnIndex("aopenTime"));
                    String ahotSeason = c.getString(c.getColumnIndex("ahotSeason"));
                    String aisHot = c.getString(c.getColumnIndex("aisHot"));
                    String aMustplaylist = c.getString(c.getColumnIndex("aMustplaylist"));
                    String areacode = c.getString(c.getColumnIndex("areacode"));
                    String recommend = c.getString(c.getColumnIndex("recommend"));
                    String areasort = c.getString(c.getColumnIndex("areasort"));
                    String isresources = c.getString(c.getColumnIndex("isresources"));
                    String alanguage = c.getString(c.getColumnIndex("alanguage"));
                    String anation = c.getString(c.getColumnIndex("anation"));
                    String isshowelv = c.getString(c.getColumnIndex("isshowelv"));
                    String isshowvectorline = c.getString(c.getColumnIndex("isshowvectorline"));
                    String spotnum = c.getString(c.getColumnIndex("spotnum"));
                    String spotwavnum = c.getString(c.getColumnIndex("spotwavnum"));
                    String playdistance = c.getString(c.getColumnIndex("playdistance"));

                    String AENAME=null;
                    if(c.getColumnIndex("AENAME")!=-1){
                        AENAME = c.getString(c.getColumnIndex("AENAME"));
                    } 
                    String AESIMPLEREMARK=null;
                    if(c.getColumnIndex("AESIMPLEREMARK")!=-1){
                         AESIMPLEREMARK = c.getString(c.getColumnIndex("AESIMPLEREMARK"));
                    } 
                    String AEINTRODUCTION=null;
                    if(c.getColumnIndex("AEINTRODUCTION")!=-1){
                         AEINTRODUCTION = c.getString(c.getColumnIndex("AEINTRODUCTION"));
                    }
                    String ALNAME=null;
                    if(c.getColumnIndex("ALNAME")!=-1){
                         ALNAME = c.getString(c.getColumnIndex("ALNAME"));
                    }
                    String ALSIMPLEREMARK=null;
                    if(c.getColumnIndex("ALSIMPLEREMARK")!=-1){
                         ALSIMPLEREMARK = c.getString(c.getColumnIndex("ALSIMPLEREMARK"));
                    } 
                    String ALINTRODUCTION=null;
                    if(c.getColumnIndex("ALINTRODUCTION")!=-1){
                    ALINTRODUCTION = c.getString(c.getColumnIndex("ALINTRODUCTION"));
                    }                   

                    // The six optional values are appended after playdistance in the same order
                    // they are read; the constructor depends on this position.
                    AreaLightBean areabean = new AreaLightBean(id,
                            aid, aname, asimpleRemark, aintroduction, alng, alat,amax, amin,
                            astarLevel, atourType, aaddress, atickets, aopenTime, ahotSeason,
                            aisHot, aMustplaylist, areacode, recommend, areasort, isresources,
                            alanguage, anation, isshowelv, isshowvectorline, spotnum,
                            spotwavnum, playdistance, AENAME, AESIMPLEREMARK, AEINTRODUCTION, ALNAME, ALSIMPLEREMARK, ALINTRODUCTION);
                    areaBeans.add(areabean);
                    c.moveToNext();
                }
                c.close();
            } catch (Exception e) {
                Log.e("duqushib", e+"");
            } finally {
                if (c != null) c.close();
                if (openOrCreateDatabase != null) openOrCreateDatabase.close();
            }
        }
        return areaBeans;
    }
    /**
     * Maps rows to LineBean from the id, lid, lname and lpoint columns; lpoint is passed on
     * unparsed as a String.
     */
    public List<LineBean>  readdbl(String sql,String sqiname) {
        LineBeans.clear();
        File dbfile = new File(sqiname);
        if (dbfile.exists()) {
            SQLiteDatabase openOrCreateDatabase = null;
            Cursor c = null;
            try {
                openOrCreateDatabase = SQLiteDatabase
                        .openOrCreateDatabase(dbfile, null);
                c = openOrCreateDatabase.rawQuery(sql,
                        null);
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String id = c.getString(c.getColumnIndex("id"));
                    String lid = c.getString(c.getColumnIndex("lid"));
                    String lname = c.getString(c.getColumnIndex("lname"));
                    String lpoint= c.getString(c.getColumnIndex("lpoint"));

                    LineBean spotfbean = new LineBean(id,lid, lname, lpoint);
                    LineBeans.add(spotfbean);
                    c.moveToNext();
                }
                c.close();
            } catch (Exception e) {
            } finally {
                if (c != null) c.close();
                if (openOrCreateDatabase != null) openOrCreateDatabase.close();
            }
        }
        return LineBeans;
    }
    /**
     * Unlike the readers above, the existence check sits inside the try, so a missing file simply
     * skips to the finally block and returns the empty list.
     */
    public List<LinePointBean>  readdblp(String sql,String sqiname) {
        LinepointBeans.clear();
        File dbfile = new File(sqiname);
        SQLiteDatabase openOrCreateDatabase = null;
        Cursor c = null;
        try {
            if (dbfile.exists()) {
                openOrCreateDatabase = SQLiteDatabase
                        .openOrCreateDatabase(dbfile, null);
                c = openOrCreateDatabase.rawQuery(sql,
                        null);
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String RPID = c.getString(c.getColumnIndex("RPID"));
                    String RTID = c.getString(c.getColumnIndex("RTID"));
                    String RLongitude = c.getString(c.getColumnIndex("RLongitude"));
                    String RLatitude= c.getString(c.getColumnIndex("RLatitude"));

                    // RPID is parsed to an Integer here; a null or non-numeric value throws
                    // NumberFormatException, which stops the loop and leaves only earlier rows in
                    // the list.
                    LinePointBean spotfbean = new LinePointBean(Integer.valueOf(RPID),RTID, RLongitude, RLatitude);
                    LinepointBeans.add(spotfbean);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception e) {
        } finally {
            if (c != null) c.close();
            if (openOrCreateDatabase != null) openOrCreateDatabase.close();
        }

        return LinepointBeans;
    }
    /**
     * 读取夜游径区域
     * @param sql
     * @param sqiname
     * @return
     */
    public List<CoverageLightBean> readdbcov(String sql,String sqiname) {
        // Same pattern as readdblp, mapping CPID, CLongitude and CLatitude into CoverageLightBean
        // without any numeric parsing.
        coverageLightBeen.clear();
        File dbfile = new File(sqiname);
        SQLiteDatabase openOrCreateDatabase = null;
        Cursor c = null;
        try {
            if (dbfile.exists()) {
                openOrCreateDatabase = SQLiteDatabase
                        .openOrCreateDatabase(dbfile, null);
                c = openOrCreateDatabase.rawQuery(sql,
                        null);
                // getCount() is checked before moving, so an empty result skips the loop entirely
                // instead of relying on isAfterLast.
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        String CPID = c.getString(c.getColumnIndex("CPID"));
                        String CLongitude = c.getString(c.getColumnIndex("CLongitude"));
                        String CLatitude = c.getString(c.getColumnIndex("CLatitude"));

                        CoverageLightBean spotfbean = new CoverageLightBean(CPID, CLongitude, CLatitude);
                        coverageLightBeen.add(spotfbean);
                        c.moveToNext();
                    }
                }
                c.close();
            }
        } catch (Exception e) {
        } finally {
            if (c != null) c.close();
            if (openOrCreateDatabase != null) openOrCreateDatabase.close();
        }

        return coverageLightBeen;
    }
    //景点景点之间的距离  70m
    public boolean judge1(List<SpotLightBean> readdb,double spot_longtitude,double spot_lattitude){
        Function function=new Function();
        // Starting value for the running minimum; with an empty list it is never lowered, so the
        // method returns true.
        double l=10000000;
        for(int i=0;i<readdb.size();i++){
            // slng and slat are parsed with Double.valueOf, so a null or non-numeric coordinate
            // throws here and is not caught by this method.
            double getDistance = function.GetDistance(spot_longtitude, spot_lattitude, Double.valueOf(readdb.get(i).getSlng()),  Double.valueOf(readdb.get(i).getSlat()));
            // Distances of exactly 0 are ignored, so a spot at the same coordinates as the query
            // point does not count as its nearest neighbour. Example: distances 0, 50 and 120 give
            // l = 50, and the method returns false.
            if(getDistance!=0&& getDistance<l){
                l=getDistance;
            }
        }
        return (l>70?true:false);
    }
    /**
     * Builds an intent URI that asks the app in package com.baidu.BaiduMap for a driving route to
     * lat,lng and starts it from the given context.
     */
    public void callbd(Context context,double lat,double lng ){
         try {
                 Intent intent = new Intent();
                 // Intent.getIntent parses the intent: URI string, including the scheme and
                 // package after #Intent, into an Intent; a malformed string raises
                 // URISyntaxException, which is logged.
                 intent = Intent.getIntent("intent://map/direction?" +
                         "destination=latlng:"+lat+","+lng+"|name:我的目的地" +        //终点
                         "&mode=driving&" +          //导航路线方式
                         "region=北京" +
                         "&src=示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                 // Only URISyntaxException is caught around this call, so any exception thrown by
                 // startActivity propagates to the caller.
                 context.startActivity(intent);      //启动调用

             } catch (URISyntaxException e) {
                 Log.e("intent", e.getMessage());
             }

    }
    public void callgd(Context context,double lat,double lng){
        try {

                Intent intent = new Intent();
                intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "示例应用" +//第三方应用名
                        "&poiname=" +"我的目的地"+ //终点名
                        "&lat=" + lat +     //终点纬度
                        "&lon=" + lng +   //终点经度
                        "&dev=" + 0);        //未知干嘛
                context.startActivity(intent);
             } catch (URISyntaxException e) {
             e.printStackTrace();
             }
    }
    public void callgg(Context context,double lat,double lng){
              try {
                      // The query starts with lat,lng followed by extra place text; setPackage
                      // below restricts the intent to the Google Maps app, and every exception,
                      // including from startActivity, is caught and logged.
                      Uri gmmIntentUri = Uri.parse("google.navigation:q="+lat+","+lng+", " +
                              "+ Sydney " +
                              "+Australia");
                      // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                      Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                      // Make the Intent explicit by setting the Google Maps package
                      mapIntent.setPackage("com.google.android.apps.maps");
                      // Attempt to start an activity that can handle the Intent
                          context.startActivity(mapIntent);
                  }catch (Exception e){
                      Log.e("intent", e.getMessage());
                  }
    }
    /**
     * 当前点是否在不规则的多边形内部
     *
     * @param polygon 多边形的顶点
     * @param point   当前点
     * @return true 当前点在多边形内部， false 当前点在多边形外部
     */
    public boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng point) {
        // Null or empty input is reported as outside rather than raising an exception.
        if (polygon == null || polygon.size() == 0 || point == null) {
            return false;
        }

        // 判断是否在顶点上
        for (int i = 0; i < polygon.size(); i++) {
            LatLng p = polygon.get(i);
            if (point.longitude == p.longitude && point.latitude == p.latitude) {
                return true;
            }
        }

        int countCross = 0;// 求交点的个数
        int nCount = polygon.size();
        // Casts a horizontal ray from the point toward smaller longitude and counts how many
        // polygon edges it crosses; (i + 1) % nCount closes the polygon by pairing the last vertex
        // with the first.
        for (int i = 0; i < nCount; i++) {
            LatLng p1 = polygon.get(i);
            LatLng p2 = polygon.get((i + 1) % nCount);// 点P1和P2为多边形一条边
            // 判断线段两端点是否在射线两侧
            if (p1.latitude == p2.latitude) {// 当前Y在p1p2范围内经过p1p2的射线如果和p1p2重合的话也超过判断范围，所以重合的不进行计算
                continue;
            }
            // 当前Y小于p1p2范围下限，则交点必然在p1p2下方
            if (point.latitude < Math.min(p1.latitude, p2.latitude)) {
                continue;
            }

            // 当前Y大于p1p2范围上限，则交点必然在p1p2上方
            if (point.latitude >= Math.max(p1.latitude, p2.latitude)) {
                continue;
            }

            // 上方所有的排除之后，当前Y在p1p2范围之内。
            // 判断X在p1p2左侧的情况
            double x = ((point.latitude - p1.latitude) * (p2.longitude - p1.longitude)) / (p2.latitude - p1.latitude) + p1.longitude;
            // Exact double equality, so only a point lying precisely on an edge returns true here;
            // rounding can send a near-boundary point to either side.
            if (x == point.longitude) {// 当前点在边界上
                return true;
            }
            if (x < point.longitude) {// 满足射线在顶点左侧并且经过线段
                countCross++;
            }
        }
        return (countCross % 2 == 1);// 单数为内部，双数为外部。
    }
    /**
     * Same crossing-count test on esri Point X and Y, but it counts crossings to the right of the
     * point and has no vertex or boundary check, so points on an edge can be judged either way; an
     * empty list gives false.
     */
    public  boolean PtInPolygon(Point point, List<Point> APoints) {
        int nCross = 0;
        for (int i = 0; i < APoints.size(); i++) // 这个循环遍历每条边，I是每个点
        {
            Point p1 = APoints.get(i);
            Point p2 = APoints.get((i + 1) % APoints.size());
            if (p1.getY() == p2.getY())
                continue;
            //如果目标点 在最低点之下；或者在最高点之上，则不可能有交点，以p1p2为边的线段不可能与射线有交点
            if (point.getY() < Math.min(p1.getY(), p2.getY()))
                continue;
            if (point.getY() >= Math.max(p1.getY(), p2.getY()))
                continue;
            // 求交点的 X 坐标
            double x = (point.getY() - p1.getY()) * (p2.getX() - p1.getX())
                    / (p2.getY() - p1.getY()) + p1.getX();
            //只统计单边的交点
            if (x > point.getX()) {
                nCross++;
            }
        }
        return (nCross % 2 == 1);
    }
    /**
     * Reads the city_name column of each row into a list of Strings; a missing file only logs an
     * error and returns the empty list.
     */
    public List<String>  readdbcity(String sql,String sqiname) {
        cityBeans.clear();
        File dbfile = new File(sqiname);
        if (dbfile.exists()) {
            SQLiteDatabase openOrCreateDatabase = null;
            Cursor c = null;
            try {
                openOrCreateDatabase = SQLiteDatabase
                        .openOrCreateDatabase(dbfile, null);
                c = openOrCreateDatabase.rawQuery(sql,
                        null);
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String city_name = c.getString(c.getColumnIndex("city_name"));
                    // When the name contains a full-width opening parenthesis, the last three
                    // characters are cut off, which assumes the bracketed suffix is exactly three
                    // characters long. Example: a 5-character name whose last three are a bracket,
                    // one letter and a closing bracket keeps its first two characters.
                    if(city_name.indexOf("（")>-1){
                        city_name=city_name.substring(0,city_name.length()-3);
                    }
                    // A null city_name makes indexOf throw before this add, ending the read at
                    // that row.
                    cityBeans.add(city_name);

                    c.moveToNext();
                }
                c.close();
            } catch (Exception e) {
            } finally {
                if (c != null) c.close();
                if (openOrCreateDatabase != null) openOrCreateDatabase.close();
            }
        }else {
            Log.e("文件路径不对","文件路径不对");
        }
        return cityBeans;
    }
}
