/*
 * Shared helpers for the map screens. They read tour-package SQLite rows into beans, compute
 * great-circle distance and the nearest spot, and test a position against the map extent. They
 * also filter and draw GPS tracks, draw recommended routes and feature labels on ArcGIS layers,
 * and record daily music playback in SharedPreferences. The rest format and parse times, append
 * errors to a log on external storage, and download, cache and crop images. The four table readers
 * share one generic read loop that takes a row-mapping callback. Track filtering keeps the last
 * saved point in static fields that every instance shares, guarded by the class lock.
 */
package com.example.mytu2.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Line;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Feature;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.TextSymbol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 常用功能：景区包数据库(spot、facilities、area、line 表)的读取、两点距离、最近景点、
 * 是否在景区地图内、轨迹点的取舍与显示、推荐路线显示、时间字符串、提示、日志、图片下载与裁剪、坐标转换
 */
public class Function {
    /**
     * This is the WGS84 equatorial radius; GetDistance multiplies the central angle by it to get
     * metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;//地球半径(米)
    //上一个保存的轨迹点,小于 SAME_POINT 米视为同一点
    private static double lastLng, lastLat;
    /**
     * hasLast stays false until a point is first saved, so the first fix is always kept.
     */
    private static boolean hasLast = false;
    /**
     * The threshold is in metres and is compared with strict less-than.
     */
    private static final double SAME_POINT = 5;
    //相邻两点都超过 JUMP 米而前后两点不超过时,视为跳点
    private static final double JUMP = 50;

    //读出一行
    private interface RowReader<T> {
        /**
         * Maps the cursor's current row to one object. It is called once per row inside the
         * moveToNext loop, so it should not move the cursor itself.
         */
        T read(Cursor c);
    }

    /**
     * 只读打开已存在的数据库文件(不新建)，执行查询并逐行读出；文件不存在或出错时返回已读到的行(可能为空列表)
     */
    private <T> List<T> read(String sql, String sqiname, RowReader<T> reader) {
        List<T> beans = new ArrayList<T>();
        File dbfile = new File(sqiname);
        // Checking for the file first means a missing package gives an empty list, so openDatabase
        // is never tried on a path that does not exist.
        if (!dbfile.exists()) {
            return beans;
        }
        SQLiteDatabase db = null;
        Cursor c = null;
        // Any exception, such as bad SQL or a row that fails to map, is logged and ends the loop.
        // The rows read before it are still returned.
        try {
            db = SQLiteDatabase.openDatabase(dbfile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                beans.add(reader.read(c));
            }
        } catch (Exception e) {
            Log.e("readdb", e + "");
        } finally {
            // The cursor is closed before the database it belongs to.
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return beans;
    }

    /**
     * 读取景点表(spot)
     */
    public List<SpotBean> readdb(String sql, String sqiname) {
        return read(sql, sqiname, new RowReader<SpotBean>() {
            @Override
            public SpotBean read(Cursor c) {
                // Columns with two names fall back to the second when the first is absent. For
                // example, elevation falls back to "felv", and the English and L fields fall back
                // to their upper-case names, so one reader handles spot tables with either
                // spelling.
                return new SpotBean(col(c, "id"), col(c, "sid"), col(c, "sname"),
                        col(c, "ssimpleRemark"), col(c, "sintroduction"), col(c, "sEname", "SENAME"),
                        col(c, "sEsimpleRemark", "SESIMPLEREMARK"), col(c, "sEintroduction", "SEINTRODUCTION"),
                        col(c, "sLname", "SLNAME"), col(c, "sLsimpleRemark", "SLSIMPLEREMARK"),
                        col(c, "sLintroduction", "SLINTRODUCTION"), col(c, "slng"),
                        col(c, "slat"), col(c, "selv", "felv"),
                        col(c, "smax"), col(c, "smin"), col(c, "sstarLevel"), col(c, "stourType"),
                        col(c, "saddress"), col(c, "stickets"), col(c, "sopenTime"),
                        col(c, "shotSeason"), col(c, "sisHot"), col(c, "sversion"));
            }
        });
    }

    /**
     * 读取服务设施表(facilities)
     */
    public List<FacilitiesBean> readfdb(String sql, String sqiname) {
        return read(sql, sqiname, new RowReader<FacilitiesBean>() {
            @Override
            public FacilitiesBean read(Cursor c) {
                return new FacilitiesBean(col(c, "fid"), col(c, "fname"), col(c, "fEname"),
                        col(c, "ftype"), col(c, "flng"), col(c, "flat"), col(c, "felv"),
                        col(c, "fintroduction"), col(c, "fEintroduction"), col(c, "fstarLevel"),
                        col(c, "faddress"), col(c, "ftickets"), col(c, "fopenTime"));
            }
        });
    }

    /**
     * 读取景区表(area)
     */
    public List<AreaBean> readdba(String sql, String sqiname) {
        return read(sql, sqiname, new RowReader<AreaBean>() {
            @Override
            public AreaBean read(Cursor c) {
                // The area reader reads both the mixed-case and the upper-case language columns as
                // separate fields, with no fallback. A table that has only one spelling leaves the
                // other fields null.
                return new AreaBean(col(c, "id"), col(c, "aid"), col(c, "aname"),
                        col(c, "asimpleRemark"), col(c, "aintroduction"), col(c, "aEname"),
                        col(c, "aEsimpleRemark"), col(c, "aEintroduction"), col(c, "apic"),
                        col(c, "alng"), col(c, "alat"), col(c, "amax"), col(c, "amin"),
                        col(c, "astarLevel"), col(c, "atourType"), col(c, "aaddress"),
                        col(c, "atickets"), col(c, "aopenTime"), col(c, "ahotSeason"),
                        col(c, "aisHot"), col(c, "aMustplaylist"), col(c, "aversion"),
                        col(c, "AENAME"), col(c, "AESIMPLEREMARK"), col(c, "AEINTRODUCTION"),
                        col(c, "ALNAME"), col(c, "ALSIMPLEREMARK"), col(c, "ALINTRODUCTION"));
            }
        });
    }

    /**
     * 读取推荐路线表(line)
     */
    public List<LineBean> readdbl(String sql, String sqiname) {
        return read(sql, sqiname, new RowReader<LineBean>() {
            @Override
            public LineBean read(Cursor c) {
                return new LineBean(col(c, "id"), col(c, "lid"), col(c, "lname"), col(c, "lpoint"));
            }
        });
    }

    //没有该列时为 null(列名区分大小写)
    private String col(Cursor c, String name) {
        // getColumnIndex returns -1 for an absent column, and that becomes null instead of an
        // exception from getString.
        int index = c.getColumnIndex(name);
        return index == -1 ? null : c.getString(index);
    }

    //第一个列名没有时读第二个
    private String col(Cursor c, String name, String other) {
        // If "selv" is absent and "felv" is present, felv is read; if both are absent, the result
        // is null.
        return c.getColumnIndex(name) != -1 ? col(c, name) : col(c, other);
    }

    /**
     * 两个经纬度点(WGS84)之间的球面距离,单位米
     */
    public double GetDistance(double lng1, double lat1, double lng2, double lat2) {
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle. For example, 0.001° of latitude gives about 1.745e-5 rad × 6378137
        // ≈ 111 m.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * 最近的景点：返回 "序号,距离(米)"；列表为空时返回 "0,0"
     */
    public String Lately(List<SpotBean> readdb, double spot_longtitude, double spot_lattitude) {
        // The scan keeps the first spot with the strictly smallest distance, so a tie goes to the
        // lower index.
        int index = 0;
        double min = Double.MAX_VALUE;
        for (int i = 0; i < readdb.size(); i++) {
            // Spot coordinates are stored as text and parsed on each comparison.
            double d = GetDistance(spot_longtitude, spot_lattitude,
                    Double.valueOf(readdb.get(i).getSlng()), Double.valueOf(readdb.get(i).getSlat()));
            if (d < min) {
                min = d;
                index = i;
            }
        }
        // With no spots, min would still be Double.MAX_VALUE, so it is reset. A result such as
        // "2,35.6" means the third spot (index from 0), 35.6 m away.
        if (readdb.size() == 0) {
            min = 0;
        }
        return index + "," + min;
    }

    //景点景点之间的距离  70m：最近的其他景点超过70米时为 true
    public boolean judge1(List<SpotBean> readdb, double spot_longtitude, double spot_lattitude) {
        // Ten thousand kilometres acts as infinity. With no other spot, l stays at that value and
        // the method returns true.
        double l = 10000000;
        for (int i = 0; i < readdb.size(); i++) {
            double getDistance = GetDistance(spot_longtitude, spot_lattitude,
                    Double.valueOf(readdb.get(i).getSlng()), Double.valueOf(readdb.get(i).getSlat()));
            // A zero distance is skipped, so a spot at exactly the queried position is not counted
            // as its own neighbour.
            if (getDistance != 0 && getDistance < l) {
                l = getDistance;
            }
        }
        return l > 70;
    }

    /**
     * 当前位置(WGS84)是否在景区地图的范围内
     */
    public boolean choosein(MapView mapView, double lng, double lat) {
        if (mapView == null || mapView.getMaxExtent() == null) {
            return false;
        }
        Envelope extent = new Envelope();
        mapView.getMaxExtent().queryEnvelope(extent);
        double x, y;
        // With a spatial reference, the WGS84 point (wkid 4326) is projected into the map's
        // system. Without one, it is converted with Coordinate.lonLat2Mercator instead.
        if (mapView.getSpatialReference() != null) {
            //WGS84 投影到地图的坐标系
            Point p = (Point) GeometryEngine.project(new Point(lng, lat),
                    SpatialReference.create(4326), mapView.getSpatialReference());
            x = p.getX();
            y = p.getY();
        } else {
            double[] xy = new Coordinate().lonLat2Mercator(lng, lat);
            x = xy[0];
            y = xy[1];
        }
        // Points on the boundary count as inside.
        return x >= extent.getXMin() && x <= extent.getXMax()
                && y >= extent.getYMin() && y <= extent.getYMax();
    }

    /**
     * 是否保存这个定位点作为新的轨迹点：与上一次保存的点相距不少于5米才保存
     */
    public boolean Same_point_judgment(double lng, double lat, double h, double time) {
        // The class lock guards the static last-point fields, which all instances and threads
        // share.
        synchronized (Function.class) {
            // For example, a fix 3 m from the last saved point returns false and leaves the
            // reference unchanged. A fix 8 m away is saved and becomes the new reference.
            if (hasLast && GetDistance(lng, lat, lastLng, lastLat) < SAME_POINT) {
                return false;
            }
            lastLng = lng;
            lastLat = lat;
            hasLast = true;
            return true;
        }
    }

    /**
     * 去掉轨迹中的跳点：离前后两点都超过50米、而前后两点相距不超过50米的点
     */
    public List<RouteBean> Jump_point(List<RouteBean> beans) {
        List<RouteBean> result = new ArrayList<RouteBean>();
        for (int i = 0; i < beans.size(); i++) {
            RouteBean r = beans.get(i);
            // The first and last points are always kept. The previous point comes from the kept
            // list, not the input, so a removed point is never used as a reference.
            if (i > 0 && i < beans.size() - 1 && !result.isEmpty()) {
                RouteBean prev = result.get(result.size() - 1);
                RouteBean next = beans.get(i + 1);
                // Example: with A–B 80 m, B–C 90 m and A–C 20 m, B is dropped as a jump. If A–C
                // were 60 m, B would stay, since that is real movement.
                if (GetDistance(prev.getLng(), prev.getLat(), r.getLng(), r.getLat()) > JUMP
                        && GetDistance(r.getLng(), r.getLat(), next.getLng(), next.getLat()) > JUMP
                        && GetDistance(prev.getLng(), prev.getLat(), next.getLng(), next.getLat()) <= JUMP) {
                    continue;
                }
            }
            result.add(r);
        }
        return result;
    }

    /**
     * 在图层上画出轨迹线,并把地图移到轨迹终点
     */
    public void showPoint(List<RouteBean> beans, GraphicsLayer gLayer, MapView mapView) {
        // A null or empty list draws nothing and does not move the map.
        if (beans == null || beans.size() == 0) {
            return;
        }
        Coordinate coordinate = new Coordinate();
        Point last = null;
        Polyline polyline = new Polyline();
        for (int i = 0; i < beans.size(); i++) {
            // Each longitude/latitude pair is converted to Mercator x/y with Coordinate before it
            // is drawn.
            double[] xy = coordinate.lonLat2Mercator(beans.get(i).getLng(), beans.get(i).getLat());
            Point p = new Point(xy[0], xy[1]);
            if (last != null) {
                Line line = new Line();
                line.setStart(last);
                line.setEnd(p);
                // The second argument starts a new path only for the first segment (i == 1), so
                // every later segment joins one continuous path.
                polyline.addSegment(line, i == 1);
            }
            last = p;
        }
        // A single point has no segment, so no line is added, but the map still centres on that
        // point.
        if (beans.size() > 1) {
            gLayer.addGraphic(new Graphic(polyline, new SimpleLineSymbol(Color.BLUE, 4)));
        }
        if (mapView != null) {
            // last holds the final track point here, and true animates the pan.
            mapView.centerAt(last, true);
        }
    }

    /**
     * 画出"游览路线推荐"图层中路线名等于 name 的线
     */
    public void showline(FeatureLayer traLayer, String name, GraphicsLayer gLayer) {
        SimpleLineSymbol symbol = new SimpleLineSymbol(Color.rgb(255, 102, 0), 6);
        // Features are fetched by ids 1 through count; an id with no feature returns null and is
        // skipped.
        int count = (int) traLayer.getFeatureTable().getNumberOfFeatures();
        for (int i = 1; i < count + 1; i++) {
            Feature feature = traLayer.getFeature(i);
            if (feature == null) {
                continue;
            }
            Map<String, Object> map = feature.getAttributes();
            // The route name is read from "推荐路线名", falling back to "推荐路线". A missing value becomes
            // the text "null" through val + "".
            Object val = map.get("推荐路线名");
            if (val == null) {
                val = map.get("推荐路线");
            }
            if (name.equals(val + "")) {
                gLayer.addGraphic(new Graphic(feature.getGeometry(), symbol));
            }
        }
    }

    /**
     * 进入景区时画出默认路线(必玩路线或第一条路线)
     */
    public void showfirstline(FeatureLayer traLayer, String name, GraphicsLayer gLayer) {
        // Only delegates to showline; which route counts as the default depends on the name the
        // caller passes.
        showline(traLayer, name, gLayer);
    }

    /**
     * 图层加载完后,在图层上标出各要素的名称(景点另有标注,不在此处)
     */
    public void addloadname(List<FeatureLayer> fList, GraphicsLayer gLayer) {
        for (int i = 0; i < fList.size(); i++) {
            FeatureLayer layer = fList.get(i);
            if (layer == null || "景点".equals(layer.getName())) {
                continue;
            }
            int count = (int) layer.getFeatureTable().getNumberOfFeatures();
            for (int j = 1; j < count + 1; j++) {
                Feature feature = layer.getFeature(j);
                if (feature == null) {
                    continue;
                }
                Map<String, Object> map = feature.getAttributes();
                // The label is tried as "名称", then "NAME", then "name". Empty text, or a geometry
                // without a label point, produces no label.
                Object label = map.get("名称");
                if (label == null) {
                    label = map.get("NAME");
                }
                if (label == null) {
                    label = map.get("name");
                }
                Point at = labelPoint(feature.getGeometry());
                if (label != null && (label + "").length() > 0 && at != null) {
                    TextSymbol ts = new TextSymbol(12, label + "", Color.BLACK);
                    ts.setFontFamily("DroidSansFallback.ttf");
                    ts.setOffsetX(0);
                    ts.setOffsetY(-10);
                    gLayer.addGraphic(new Graphic(at, ts));
                }
            }
        }
    }

    //点取其本身,线取中间的节点
    private Point labelPoint(Geometry geometry) {
        if (geometry instanceof Point) {
            return (Point) geometry;
        }
        if (geometry instanceof Polyline && ((Polyline) geometry).getPointCount() > 0) {
            Polyline polyline = (Polyline) geometry;
            // The label sits on the middle vertex by index; for example, 5 vertices give index 2.
            // Polygons and other geometry types return null.
            return polyline.getPoint(polyline.getPointCount() / 2);
        }
        return null;
    }

    /**
     * 该景区今天是否已播放过背景音乐
     */
    public boolean readplay(Context context, String sid, String day) {
        SharedPreferences sp = context.getSharedPreferences("playmusic", Context.MODE_PRIVATE);
        // The value stored under sid is the last day music played for that spot. Any other day, or
        // no entry at all, gives false.
        return day.equals(sp.getString(sid, ""));
    }

    /**
     * 记录该景区今天已播放过背景音乐
     */
    public void saveplay(Context context, String sid, String day) {
        SharedPreferences sp = context.getSharedPreferences("playmusic", Context.MODE_PRIVATE);
        // commit writes synchronously and replaces the earlier day stored for this sid.
        sp.edit().putString(sid, day).commit();
    }

    /**
     * 今天的日期 yyyy-MM-dd
     */
    public String getNowDay() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 当前时间,只含数字 yyyyMMddHHmmss(也用于上传文件的对象名)
     */
    public String getNowTime() {
        // Fourteen digits at one-second resolution, so two calls within the same second return the
        // same string.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * 服务器的时间字符串("2017/5/3 10:00:00"、"2017-05-03 10:00:00" 或只有日期)转为 Date; 空值 ("0") 为 null
     */
    public Date dataFormat(String time) throws ParseException {
        // Slashes become dashes and an ISO "T" becomes a space, so both server forms reach one
        // pattern. The single-letter fields accept one- or two-digit values.
        String s = time.trim().replace("/", "-").replace("T", " ");
        // If the full pattern fails, text that starts with a four-digit year and a date is
        // reparsed as date-only, giving midnight. Any other text returns null instead of throwing.
        try {
            return new SimpleDateFormat("yyyy-M-d H:m:s").parse(s);
        } catch (ParseException e) {
            // 解析器把空值换成 "0" 或 "无数据" 后传进来: 没有日期的值没有 Date
            return s.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*") ? new SimpleDateFormat("yyyy-M-d").parse(s) : null;
        }
    }

    public void showTosat(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 把出错信息加上时间追加到 <存储卡>/tjlhyh/log.txt
     */
    public void saveFile(String str) {
        // The message also goes to logcat first, so it stays visible even when the file write
        // fails.
        Log.e("saveFile", str + "");
        FileOutputStream out = null;
        try {
            // The folder is created on first use, and true opens log.txt in append mode, so each
            // call adds one timestamped line.
            File dir = new File(Environment.getExternalStorageDirectory() + "/tjlhyh/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(new File(dir, "log.txt"), true);
            String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + str + "\n";
            // Writing UTF-8 keeps Chinese text intact. A failure while closing is ignored.
            out.write(line.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e("saveFile", e + "");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 网络资源是否存在(返回 200)
     */
    public boolean checkURL(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // HEAD fetches only the status line, with 5-second connect and read limits. Any status
            // other than 200, or any exception such as a timeout, gives false.
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 下载网络图片,下载过的从缓存目录读取;失败返回 null
     */
    public Bitmap getbitmap(String url, Context context) {
        // The cache key is the URL's hashCode in hex, stored under the app's cache directory.
        File cache = new File(context.getCacheDir(), "img" + Integer.toHexString(url.hashCode()));
        if (cache.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(cache.getPath());
            // A cached file that fails to decode falls through to a fresh download, which
            // overwrites it.
            if (bitmap != null) {
                return bitmap;
            }
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // A response other than 200 returns null without writing anything to the cache.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                // The body is streamed into the cache file and then decoded from it, so the next
                // call for the same URL reads from the cache.
                OutputStream out = new FileOutputStream(cache);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return BitmapFactory.decodeFile(cache.getPath());
        } catch (Exception e) {
            Log.e("getbitmap", e + "");
            // On any failure the partial file is deleted, so it is not read back later as cache.
            cache.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 按短边缩放到 edgeLength,再从中间裁出 edgeLength×edgeLength 的正方形
     */
    public Bitmap funcenterSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (bitmap == null || edgeLength <= 0) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int shorter = Math.min(w, h);
        if (shorter <= 0) {
            return null;
        }
        // Example: a 400×300 bitmap with edge 100 has shorter side 300. scaledW is 100·400/300 =
        // 133 and scaledH is 100, and the crop starts at x = 16, y = 0. Math.max keeps integer
        // rounding from going below edgeLength.
        int scaledW = Math.max(edgeLength, edgeLength * w / shorter);
        int scaledH = Math.max(edgeLength, edgeLength * h / shorter);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledW, scaledH, true);
        return Bitmap.createBitmap(scaled, (scaledW - edgeLength) / 2, (scaledH - edgeLength) / 2, edgeLength, edgeLength);
    }

    /**
     * GPS(WGS84)坐标转百度坐标
     */
    public LatLng changeGPS(LatLng point) {
        // Converts a WGS84 GPS point into Baidu's coordinate system, which the Baidu map layers
        // use.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordType.GPS);
        converter.coord(point);
        return converter.convert();
    }
}
