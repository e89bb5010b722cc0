// Stand-in for com.esri.core.geodatabase.GeodatabaseFeatureTable of the ArcGIS runtime 10.x: one
// table of a .geodatabase (SQLite) file, read whole. Its name is the table name; each row is a
// feature whose id is its OBJECTID (else its rowid) and whose attributes are the other columns.
// The geometry column is the one the file registers (GDB_GeomColumns, gpkg_geometry_columns), else
// one named SHAPE/GEOM/GEOMETRY or typed as a geometry. Its blobs are decoded when they are OGC WKB,
// GeoPackage geometry or shapefile records; other encodings give features without geometry.
package com.esri.core.geodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Feature;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GeodatabaseFeatureTable {
    private static final List<String> GEOMETRY_NAMES = Arrays.asList("shape", "geom", "geometry", "the_geom");
    private static final List<String> GEOMETRY_TYPES = Arrays.asList("geometry", "point", "linestring", "polygon",
            "multipoint", "multilinestring", "multipolygon", "st_geometry");

    private final String name;
    private final String geometryColumn;
    private final Map<Long, Feature> features = new LinkedHashMap<Long, Feature>();

    GeodatabaseFeatureTable(SQLiteDatabase db, String name, String registeredGeometryColumn) {
        this.name = name;
        String quoted = "\"" + name.replace("\"", "\"\"") + "\"";
        List<String> columns = new ArrayList<String>();
        String geometry = null;
        String idColumn = null;
        Cursor info = db.rawQuery("PRAGMA table_info(" + quoted + ")", null);
        try {
            while (info.moveToNext()) {
                String column = info.getString(1);
                String type = info.getString(2) == null ? "" : info.getString(2).toLowerCase(Locale.ROOT);
                columns.add(column);
                if (column.equalsIgnoreCase(registeredGeometryColumn)
                        || registeredGeometryColumn == null && geometry == null
                        && (GEOMETRY_NAMES.contains(column.toLowerCase(Locale.ROOT)) || GEOMETRY_TYPES.contains(type))) {
                    geometry = column;
                }
                if (column.equalsIgnoreCase("OBJECTID")) {
                    idColumn = column;
                }
            }
        } finally {
            info.close();
        }
        geometryColumn = geometry;
        Cursor rows = db.rawQuery("SELECT rowid, * FROM " + quoted, null);
        try {
            while (rows.moveToNext()) {
                long id = rows.getLong(0);
                Map<String, Object> attributes = new LinkedHashMap<String, Object>();
                Geometry shape = null;
                for (int i = 0; i < columns.size(); i++) {
                    String column = columns.get(i);
                    if (column.equals(geometryColumn)) {
                        shape = rows.isNull(i + 1) ? null : decode(rows.getBlob(i + 1));
                        continue;
                    }
                    Object value = value(rows, i + 1);
                    if (column.equals(idColumn) && value instanceof Number) {
                        id = ((Number) value).longValue();
                    }
                    attributes.put(column, value);
                }
                features.put(id, new GeodatabaseFeature(id, attributes, shape));
            }
        } finally {
            rows.close();
        }
    }

    public String getTableName() {
        return name;
    }

    public boolean hasGeometry() {
        return geometryColumn != null;
    }

    public long getNumberOfFeatures() {
        return features.size();
    }

    /** The feature with this id, or null. */
    public Feature getFeature(long id) {
        return features.get(id);
    }

    public long[] getFeatureIDs() {
        long[] ids = new long[features.size()];
        int i = 0;
        for (Long id : features.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }

    private static Object value(Cursor c, int i) {
        switch (c.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER:
                long l = c.getLong(i);
                return l == (int) l ? (Object) Integer.valueOf((int) l) : (Object) Long.valueOf(l);
            case Cursor.FIELD_TYPE_FLOAT:
                return c.getDouble(i);
            case Cursor.FIELD_TYPE_STRING:
                return c.getString(i);
            case Cursor.FIELD_TYPE_BLOB:
                return c.getBlob(i);
            default:
                return null;
        }
    }

    /** Geometry of a blob: GeoPackage, OGC WKB or a shapefile record; null when it is none. */
    static Geometry decode(byte[] blob) {
        try {
            ByteBuffer b = ByteBuffer.wrap(blob);
            if (blob.length > 8 && blob[0] == 'G' && blob[1] == 'P') {
                int envelope = (blob[3] >> 1) & 7;
                b.position(8 + new int[]{0, 32, 48, 48, 64, 0, 0, 0}[envelope]);
                return readWkb(b);
            }
            if (blob.length > 5 && (blob[0] == 0 || blob[0] == 1)) {
                int type = b.order(blob[0] == 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN).getInt(1);
                int base = (type & 0x0fffffff) % 1000;
                if (base >= 1 && base <= 6 && (type & 0x0fffffff) < 4000) {
                    return readWkb(b);
                }
            }
            return readShape(ByteBuffer.wrap(blob).order(ByteOrder.LITTLE_ENDIAN));
        } catch (RuntimeException undecodable) {
            // Any blob that is not GeoPackage, OGC WKB or a shapefile record gives null in this
            // stub, so its feature has no geometry, whereas the ArcGIS runtime decodes the
            // geometry encoding it writes into its own .geodatabase files.
            return null;
        }
    }

    private static Geometry readWkb(ByteBuffer b) {
        b.order(b.get() == 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        int type = b.getInt();
        int plain = type & 0x0fffffff;
        int extra = (plain / 1000 == 3 ? 2 : plain / 1000 > 0 ? 1 : 0)
                + ((type & 0x80000000) != 0 ? 1 : 0) + ((type & 0x40000000) != 0 ? 1 : 0);
        if ((type & 0x20000000) != 0) {
            b.getInt();
        }
        switch (plain % 1000) {
            case 1:
                return readWkbPoint(b, extra);
            case 2: {
                Polyline line = new Polyline();
                readWkbPath(b, extra, line);
                return line;
            }
            case 3: {
                Polygon polygon = new Polygon();
                for (int rings = b.getInt(); rings > 0; rings--) {
                    readWkbPath(b, extra, polygon);
                }
                return polygon;
            }
            case 4: {
                MultiPoint points = new MultiPoint();
                for (int n = b.getInt(); n > 0; n--) {
                    points.add((Point) readWkb(b));
                }
                return points;
            }
            case 5:
            case 6: {
                MultiPath all = plain % 1000 == 5 ? new Polyline() : new Polygon();
                for (int n = b.getInt(); n > 0; n--) {
                    MultiPath part = (MultiPath) readWkb(b);
                    for (int p = 0; p < part.getPathCount(); p++) {
                        for (int i = part.getPathStart(p); i < part.getPathEnd(p); i++) {
                            if (i == part.getPathStart(p)) {
                                all.startPath(part.getPoint(i));
                            } else {
                                all.lineTo(part.getPoint(i));
                            }
                        }
                    }
                }
                return all;
            }
            default:
                return null;
        }
    }

    private static Point readWkbPoint(ByteBuffer b, int extra) {
        Point p = new Point(b.getDouble(), b.getDouble());
        for (int i = 0; i < extra; i++) {
            b.getDouble();
        }
        return p;
    }

    private static void readWkbPath(ByteBuffer b, int extra, MultiPath target) {
        int n = b.getInt();
        for (int i = 0; i < n; i++) {
            Point p = readWkbPoint(b, extra);
            if (i == 0) {
                target.startPath(p);
            } else {
                target.lineTo(p);
            }
        }
    }

    /** A shapefile record without its header: type, then the point or the box, parts and points. */
    private static Geometry readShape(ByteBuffer b) {
        int type = b.getInt(0) & 0xff;
        switch (type) {
            case 1:
            case 11:
            case 21:
                return new Point(b.getDouble(4), b.getDouble(12));
            case 8:
            case 18:
            case 28: {
                MultiPoint points = new MultiPoint();
                int n = b.getInt(36);
                for (int i = 0; i < n; i++) {
                    points.add(new Point(b.getDouble(40 + 16 * i), b.getDouble(48 + 16 * i)));
                }
                return points;
            }
            case 3:
            case 13:
            case 23:
            case 5:
            case 15:
            case 25: {
                MultiPath path = type % 10 == 3 ? new Polyline() : new Polygon();
                int parts = b.getInt(36);
                int n = b.getInt(40);
                int first = 44 + 4 * parts;
                int part = 0;
                for (int i = 0; i < n; i++) {
                    Point p = new Point(b.getDouble(first + 16 * i), b.getDouble(first + 8 + 16 * i));
                    if (part < parts && b.getInt(44 + 4 * part) == i) {
                        path.startPath(p);
                        part++;
                    } else {
                        path.lineTo(p);
                    }
                }
                return path;
            }
            default:
                return null;
        }
    }
}
