/*
 * Builds an offline package for one scenic area on disk the way the app's classes look for it. The
 * package holds a SQLite area database with spot, facility, area and line tables, a zipped tile
 * package with an extent and three levels, a geodatabase whose point and line shapes are OGC WKB
 * in the Mercator coordinates that Coordinate computes, a JPEG for spot -2 and a 64-byte recording
 * file for it. write() repeats the whole package under each distinct root directory and then
 * registers the pagoda's recording as 60000 ms long with the Robolectric media player. The
 * coordinate constants are longitude/latitude pairs shared with the map tests, which tap or fix at
 * them.
 */
package com.example.mytu2.spotmap;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import com.example.mytu2.MyApplication;
import com.example.mytu2.ScenceList.SpotLoader;
import com.example.mytu2.SpotMap.SpotDetil;
import com.example.mytu2.SpotMap.SpotDetilLight;
import com.example.mytu2.SpotMap.SpotListAdapter;
import com.example.mytu2.SpotMap.SpotMap;
import com.example.mytu2.tools.Coordinate;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A small offline package of one scenic area, as the download leaves it under
 * {@code <root>/tjlhyh/<prov>/<area>/}: the area database, a tile package, a geodatabase with the
 * spot, road and tour-route layers, a picture and a recording. Spots: -1 north gate, -2 pagoda
 * (with a recording), -3 lake pavilion; facilities: -f1 restaurant, -f2 toilet, -f3 east gate.
 * Roads: node 1 - line 1 - node 2 - line 2 - node 3. Route "必玩路线" runs over both lines.
 */
final class AreaPackage {
    /**
     * Each array is {longitude, latitude} in degrees. The tile extent of tiles() (116.995–117.01,
     * 38.995–39.005) holds all of them except OUTSIDE, which lies about 0.03° further in both
     * directions. Each NODE lies 0.0002° north of the spot it serves.
     */
    static final double[] GATE = {117.0000, 39.0000};
    static final double[] PAGODA = {117.0020, 39.0000};
    static final double[] LAKE = {117.0040, 39.0010};
    static final double[] RESTAURANT = {117.0010, 39.0008};
    static final double[] NODE1 = {117.0000, 39.0002};
    static final double[] NODE2 = {117.0020, 39.0002};
    static final double[] NODE3 = {117.0040, 39.0012};
    static final double[] OUTSIDE = {117.0300, 39.0300};

    private AreaPackage() {
    }

    /** Writes the package of the area (id "prov-n") into every root the app's classes use. */
    static void write(String area, String mustSee) throws Exception {
        // The set drops roots that several classes share and keeps their first order, so each
        // directory is written once.
        Set<String> roots = new LinkedHashSet<String>();
        roots.add(SpotMap.AppFilePathRootprivate);
        roots.add(SpotLoader.AppFilePathRootprivate);
        roots.add(MyApplication.AppFilePathRootprivate);
        roots.add(SpotDetil.AppFilePathRootprivate);
        roots.add(SpotDetilLight.AppFilePathRootprivate);
        roots.add(SpotListAdapter.AppFilePathRootprivate);
        for (String root : roots) {
            // The province is the text before the first dash, so for "63-1" the folder is root +
            // "63/63-1". The root is joined without a separator and is assumed to end in one.
            File dir = new File(root + area.split("-")[0] + File.separator + area);
            write(dir, area, mustSee);
        }
        // the recording of the pagoda, as the media engine knows it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(folder(area) + "record/" + area + "-2.aac"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The package folder the app's players read, ending in a separator. */
    static String folder(String area) {
        // This uses only MyApplication's root, so the ".aac" data source that write() registers
        // points under that root alone.
        return MyApplication.AppFilePathRootprivate + area.split("-")[0] + File.separator + area + File.separator;
    }

    private static void write(File dir, String area, String mustSee) throws Exception {
        new File(dir, "map").mkdirs();
        // MapScreen.open takes this file's appearance as the sign that loading has finished, so
        // one left over from an earlier run is removed first.
        new File(dir, "map/" + area + ".rar").delete();
        new File(dir, "pic").mkdirs();
        new File(dir, "record").mkdirs();
        File dbFile = new File(dir, area + ".db");
        // The database is rebuilt from nothing each time; the CREATE TABLE statements below would
        // fail on a file that already holds these tables.
        dbFile.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        db.execSQL("CREATE TABLE spot (id TEXT, sid TEXT, sname TEXT, ssimpleRemark TEXT, sintroduction TEXT,"
                + " sEname TEXT, sEsimpleRemark TEXT, sEintroduction TEXT, sLname TEXT, sLsimpleRemark TEXT,"
                + " sLintroduction TEXT, slng TEXT, slat TEXT, selv TEXT, smax TEXT, smin TEXT, sstarLevel TEXT,"
                + " stourType TEXT, saddress TEXT, stickets TEXT, sopenTime TEXT, shotSeason TEXT, sisHot TEXT,"
                + " sversion TEXT)");
        // Rows "1" to "3" get sids area-1 to area-3, and the last argument is the elevation, kept
        // as text.
        spot(db, "1", area + "-1", "北门", "North Gate", "景区的北大门。始建于明代，门前有石狮一对。", GATE, "12");
        spot(db, "2", area + "-2", "古塔", "Old Pagoda", "古塔高九层。登塔可以远眺全城。", PAGODA, "35");
        spot(db, "3", area + "-3", "湖心亭", "Lake Pavilion", "湖心亭立在湖中央。夏天荷花盛开，游人如织。", LAKE, "8");
        db.execSQL("CREATE TABLE facilities (fid TEXT, fname TEXT, fEname TEXT, ftype TEXT, flng TEXT, flat TEXT,"
                + " felv TEXT, fintroduction TEXT, fEintroduction TEXT, fstarLevel TEXT, faddress TEXT,"
                + " ftickets TEXT, fopenTime TEXT)");
        facility(db, area + "-f1", "农家菜馆", "餐饮", RESTAURANT, "地道的农家菜。");
        facility(db, area + "-f2", "南洗手间", "洗手间", new double[]{117.0030, 38.9995}, "");
        facility(db, area + "-f3", "东门", "出入口", new double[]{117.0045, 39.0000}, "");
        db.execSQL("CREATE TABLE area (id TEXT, aid TEXT, aname TEXT, asimpleRemark TEXT, aintroduction TEXT,"
                + " alng TEXT, alat TEXT, aMustplaylist TEXT)");
        // The area id and the must-see list are bound as parameters; SpotDetilTest passes area +
        // "-1" as the list.
        db.execSQL("INSERT INTO area VALUES ('1', ?, '古城景区', '古城', '一座古城。', '117.002', '39.0', ?)",
                new Object[]{area, mustSee});
        db.execSQL("CREATE TABLE line (id TEXT, lid TEXT, lname TEXT, lpoint TEXT)");
        // Both lines are left without lpoint text; their geometry is in the geodatabase written
        // below.
        db.execSQL("INSERT INTO line VALUES ('1', '1', '必玩路线', '')");
        db.execSQL("INSERT INTO line VALUES ('2', '2', '湖边小路', '')");
        db.close();

        tiles(new File(dir, "map/" + area + ".tpk"));
        geodatabase(new File(dir, "map/" + area + ".geodatabase"), area);

        // Only spot -2 gets a picture, a 40×30 JPEG; spots -1 and -3 have none.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        OutputStream out = new FileOutputStream(new File(dir, "pic/" + area + "-2"));
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        out = new FileOutputStream(new File(dir, "record/" + area + "-2"));
        // The recording holds 64 zero bytes. The length the player reports comes only from the
        // ShadowMediaPlayer registration in write().
        out.write(new byte[64]);
        out.close();
    }

    private static void spot(SQLiteDatabase db, String id, String sid, String name, String english, String text,
                             double[] at, String elevation) {
        // Only eight columns are filled and the rest stay NULL. Coordinates are stored as text, so
        // PAGODA becomes "117.002" and "39.0".
        db.execSQL("INSERT INTO spot (id, sid, sname, sintroduction, sEname, slng, slat, selv) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{id, sid, name, text, english, String.valueOf(at[0]), String.valueOf(at[1]), elevation});
    }

    private static void facility(SQLiteDatabase db, String fid, String name, String type, double[] at, String text) {
        // Every facility's elevation is fixed at '0'.
        db.execSQL("INSERT INTO facilities (fid, fname, ftype, flng, flat, felv, fintroduction) VALUES (?, ?, ?, ?, ?, '0', ?)",
                new Object[]{fid, name, type, String.valueOf(at[0]), String.valueOf(at[1]), text});
    }

    /** Web Mercator of a longitude/latitude, as the app computes it. */
    static double[] mercator(double[] lngLat) {
        // Returns {x, y} from the app's own conversion, so test geometry and taps line up with
        // what the map computes.
        return new Coordinate().lonLat2Mercator(lngLat[0], lngLat[1]);
    }

    private static void tiles(File tpk) throws Exception {
        // The corners of the tile extent, converted to the same projection as the shapes.
        double[] min = mercator(new double[]{116.9950, 38.9950});
        double[] max = mercator(new double[]{117.0100, 39.0050});
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(tpk));
        // The zip holds two entries: conf.cdi with the envelope and conf.xml with three levels of
        // detail.
        zip.putNextEntry(new ZipEntry("v101/Layers/conf.cdi"));
        zip.write(("<EnvelopeN><XMin>" + min[0] + "</XMin><YMin>" + min[1] + "</YMin><XMax>" + max[0]
                + "</XMax><YMax>" + max[1] + "</YMax><SpatialReference><WKID>102100</WKID></SpatialReference>"
                + "</EnvelopeN>").getBytes("UTF-8"));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("v101/Layers/conf.xml"));
        zip.write(("<CacheInfo><TileCacheInfo><SpatialReference><WKID>102100</WKID></SpatialReference><LODInfos>"
                + "<LODInfo><LevelID>0</LevelID><Scale>72223.819286</Scale></LODInfo>"
                + "<LODInfo><LevelID>1</LevelID><Scale>36111.909643</Scale></LODInfo>"
                + "<LODInfo><LevelID>2</LevelID><Scale>1128.497176</Scale></LODInfo>"
                + "</LODInfos></TileCacheInfo></CacheInfo>").getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
    }

    private static void geodatabase(File file, String area) {
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Each layer is a table named as the app reads it. The spot layer holds one point per
        // spot, keyed by its sid in ID.
        db.execSQL("CREATE TABLE 景点 (OBJECTID INTEGER, ID TEXT, SHAPE BLOB)");
        db.execSQL("INSERT INTO 景点 VALUES (1, ?, ?)", new Object[]{area + "-1", point(GATE)});
        db.execSQL("INSERT INTO 景点 VALUES (2, ?, ?)", new Object[]{area + "-2", point(PAGODA)});
        db.execSQL("INSERT INTO 景点 VALUES (3, ?, ?)", new Object[]{area + "-3", point(LAKE)});
        // For each road point, NOTE lists the lines it lies on and NOTE2 lists its neighbouring
        // nodes. Node 2 lies on lines "1,2" and borders nodes "1,3".
        db.execSQL("CREATE TABLE 道路点 (OBJECTID INTEGER, ID TEXT, NOTE TEXT, NOTE2 TEXT, POINT_X TEXT, POINT_Y TEXT, SHAPE BLOB)");
        node(db, 1, "1", "2", NODE1);
        node(db, 2, "1,2", "1,3", NODE2);
        node(db, 3, "2", "2", NODE3);
        // NOTE gives the two end nodes of each road line.
        db.execSQL("CREATE TABLE 内部道路 (OBJECTID INTEGER, ID TEXT, NOTE TEXT, SHAPE BLOB)");
        db.execSQL("INSERT INTO 内部道路 VALUES (1, '1', '1,2', ?)", new Object[]{line(NODE1, NODE2)});
        db.execSQL("INSERT INTO 内部道路 VALUES (2, '2', '2,3', ?)", new Object[]{line(NODE2, NODE3)});
        db.execSQL("CREATE TABLE 游览路线推荐 (OBJECTID INTEGER, 推荐路线名 TEXT, SHAPE BLOB)");
        // The route 必玩路线 is stored as two rows, one per line; 湖边小路 runs from node 2 to the lake
        // pavilion.
        db.execSQL("INSERT INTO 游览路线推荐 VALUES (1, '必玩路线', ?)", new Object[]{line(NODE1, NODE2)});
        db.execSQL("INSERT INTO 游览路线推荐 VALUES (2, '必玩路线', ?)", new Object[]{line(NODE2, NODE3)});
        db.execSQL("INSERT INTO 游览路线推荐 VALUES (3, '湖边小路', ?)", new Object[]{line(NODE2, LAKE)});
        db.close();
    }

    private static void node(SQLiteDatabase db, int id, String lines, String neighbours, double[] at) {
        // POINT_X/POINT_Y keep plain longitude/latitude, while SHAPE holds the converted point.
        db.execSQL("INSERT INTO 道路点 VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{id, String.valueOf(id), lines,
                neighbours, String.valueOf(at[0]), String.valueOf(at[1]), point(at)});
    }

    /** OGC WKB point in Web Mercator. */
    private static byte[] point(double[] lngLat) {
        // 21 bytes make up a point: the byte-order flag 1 (little-endian), the type 1 (point) as
        // an int, then x and y as doubles.
        double[] xy = mercator(lngLat);
        return ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).putInt(1)
                .putDouble(xy[0]).putDouble(xy[1]).array();
    }

    /** OGC WKB line string in Web Mercator. */
    private static byte[] line(double[] from, double[] to) {
        // 41 bytes make up a line: the flag, the type 2 (line string), the point count 2, then
        // four doubles.
        double[] a = mercator(from);
        double[] b = mercator(to);
        return ByteBuffer.allocate(41).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1).putInt(2).putInt(2)
                .putDouble(a[0]).putDouble(a[1]).putDouble(b[0]).putDouble(b[1]).array();
    }
}
