// Stand-in for com.esri.core.geodatabase.Geodatabase of the ArcGIS runtime 10.x (not served here;
// it needs native code). A .geodatabase is a SQLite file: it is opened read-only and every table
// that is not one of the bookkeeping tables (GDB_*, sqlite_*, gpkg_*, rtree_*, ...) is handed out
// as a GeodatabaseFeatureTable with all its rows read.
package com.esri.core.geodatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Geodatabase {
    private static final String[] SYSTEM_PREFIXES = {"gdb_", "sqlite_", "gpkg_", "rtree_", "st_", "idx_", "android_metadata"};

    private final String path;
    private final List<GeodatabaseFeatureTable> tables = new ArrayList<GeodatabaseFeatureTable>();

    public Geodatabase(String path) throws FileNotFoundException {
        this.path = path;
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        try {
            Map<String, String> geometryColumns = registeredGeometryColumns(db);
            List<String> names = new ArrayList<String>();
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY rowid", null);
            try {
                while (c.moveToNext()) {
                    names.add(c.getString(0));
                }
            } finally {
                c.close();
            }
            for (String name : names) {
                if (!isSystemTable(name)) {
                    tables.add(new GeodatabaseFeatureTable(db, name, geometryColumns.get(name.toLowerCase(Locale.ROOT))));
                }
            }
        } finally {
            db.close();
        }
    }

    public String getPath() {
        return path;
    }

    public List<GeodatabaseFeatureTable> getGeodatabaseTables() {
        return Collections.unmodifiableList(tables);
    }

    private static boolean isSystemTable(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String prefix : SYSTEM_PREFIXES) {
            if (lower.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Table name (lower case) -> geometry column, from the registries that a file may hold. */
    private static Map<String, String> registeredGeometryColumns(SQLiteDatabase db) {
        Map<String, String> columns = new HashMap<String, String>();
        String[] queries = {"SELECT TableName, FieldName FROM GDB_GeomColumns",
                "SELECT table_name, column_name FROM gpkg_geometry_columns"};
        for (String sql : queries) {
            Cursor c = null;
            try {
                c = db.rawQuery(sql, null);
                while (c.moveToNext()) {
                    columns.put(c.getString(0).toLowerCase(Locale.ROOT), c.getString(1));
                }
            } catch (RuntimeException noSuchTable) {
                // this registry is not in the file
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return columns;
    }
}
