/*
 * Stores the app's local data in one SQLite database: scenic-area records, a single user profile,
 * download and unzip state of resource packages, groups, read message ids, per-group range texts
 * and trajectory points. A private SQLiteOpenHelper creates the tables on first use and patches
 * older schemas on upgrade. LocalDB keeps one shared writable handle in db, and most methods open
 * it lazily when it is null, so open() is optional and any call made after close() reopens the
 * database. Writers turn plain values or beans into ContentValues; readers walk cursors into beans
 * or lists and often return null, false or an empty list instead of throwing. Resource state is
 * written by onlinefileMark, downloadMark, unzipMark and updateFile, and read back by FileExist,
 * LocalFileStatus, needdownload and getAllLocalFile.
 */
package com.example.mytu2.WebService;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.example.mytu2.ContactsButton.FanweiBean;
import com.example.mytu2.ContactsButton.Group;
import com.example.mytu2.Resources;
import com.example.mytu2.ScenceList.ScenceInfo;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.SpotMap.MessageIDBean;
import com.example.mytu2.bean.TrajectoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LocalDB {

    /**
     * Autoincrement row key of the scences table, used by deleteContact, getContact and
     * updateContact; it is separate from the scenic-area id kept in sid.
     */
    static final String KEY_ROWID = "_id";
    /**
     * Column names of the scences table; they must match SCENCES_CREATE and the three columns
     * onUpgrade adds, because every query names its columns directly.
     */
    static final String KEY_ScenceID = "sid";
    static final String KEY_NAME = "sname";
    static final String KEY_INFO = "sinfo";
    static final String KEY_PIC = "spic";
    static final String KEY_Lng = "slng";
    static final String KEY_Lat = "slat";
    static final String KEY_sRecommend = "sRecommend";
    static final String KEY_sAreasort = "sAreasort";
    static final String KEY_srecource = "srecource";
    static final String KEY_sisshowelv = "sisshowelv";
    static final String KEY_playDistance = "playDistance";
    static final String KEY_isFreeAudition = "isFreeAudition";



    //elv高程，time 时间，speed 速度，direction 方向
    static final String Trajectory_ID = "id";
    /**
     * Every trajectory column is declared varchar(50), so all values are stored as text; SQLite
     * does not enforce the declared length.
     */
    static final String Trajectory_lng = "lng";
    static final String Trajectory_lat = "lat";
    static final String Trajectory_elv = "elv";
    static final String Trajectory_time = "time";
    static final String Trajectory_name = "name";
    static final String Trajectory_speed = "speed";
    static final String Trajectory_direction = "direction";



    static final String TAG = "LocalDB";

    //Data Base Infomations
    static final String DATABASE_NAME = "LHYH";
    /**
     * Table names used by the queries; they must match the names inside the CREATE statements.
     */
    static final String SCENCES_TABLE = "scences";
    static final String Trajectory_TABLE = "Trajectory";


    /**
     * Uses "if not exists", so running it again from onCreate or from an upgrade step on a
     * database that already has the table does nothing.
     */
    public static final String CTrajectory = "create table if not exists Trajectory(id integer " +
            "primary key autoincrement,lng varchar(50),lat varchar(50)," +
            "elv varchar(50),time varchar(50),name varchar(50),speed varchar(50),direction varchar(50));";



    /**
     * No method in this class reads or writes the areacode table; the ishot column has no declared
     * type.
     */
    static final String AREACODE_CREATE =
            "create table areacode(areacode text not null, areaname text not null, ishot);";

    /**
     * Only sid and sname are NOT NULL; the other columns have no declared type and keep whatever
     * strings insertScence passes. Nothing in the schema stops two rows from sharing a sid.
     */
    static final String SCENCES_CREATE =
            "create table scences( _id integer primary key autoincrement, "

                    + "sid text not null, "
                    + "sname text not null, "
                    + "sinfo, "
                    + "spic, "
                    + "slng, "
                    + "slat,"
                    + "sRecommend,sAreasort,srecource,sisshowelv,playDistance,isFreeAudition);";

    //用户信息存储表
    static final String PROFILE_TABLE = "pprofile";
    /**
     * Column names of the profile table; PERSON_WeChat maps to the column pwexin.
     */
    static final String PERSON_ID = "ppid";
    static final String PERSON_Name = "pname";
    static final String PERSON_Phone = "pphone";
    static final String PERSON_Signature = "psignature";
    static final String PERSON_Sex = "psex";
    static final String PERSON_WeChat = "pwexin";
    static final String PERSON_QQ = "pqq";

    /**
     * ppid, pname and pphone are NOT NULL. profileToDb deletes every row before inserting, so the
     * table holds at most one profile.
     */
    static final String PERSONAL_PROFILE_CREATE =
            "create table pprofile( _pid integer primary key autoincrement, "
                    + "ppid text not null, "
                    + "pname text not null, "
                    + "pphone text not null, "
                    + "psignature, "
                    + "psex, "
                    + "pqq, "
                    + "pwexin);";

    // 文件状态信息表
    static final String FILE_TABLE = "filemanager";
    /**
     * Column names of the resource table; fdownloaded and funziped hold the 0/1 flags that the
     * marking methods write.
     */
    static final String Down_SID = "fsid";
    static final String Down_SNAME = "fname";
    static final String Down_orNot = "fdownloaded";
    static final String Down_Unzip_orNot = "funziped";
    static final String Down_Fversion = "fversion";
    static final String Down_User = "fpid";
    static final String Down_URL = "furl";

    /**
     * fversion is stored as text but read back through Float.parseFloat, so it must hold a number
     * such as "1.5". fsid is not unique, so one resource can have several rows.
     */
    static final String LOCAL_FILE_MANAGE_CREATE =
            "create table filemanager( _fid integer primary key autoincrement, "
                    + "fsid text not null,"
                    + "fname text not null,"
                    + "fdownloaded integer not null, "
                    + "funziped interger not null, "
                    + "fversion text not null, "
                    + "fpid text,"
                    + "furl text);";

    // 群组信息表
    static final String GROUP_TABLE = "groupmaneger";
    /**
     * Column names of the group table; GroupToDb fills each of them from a Group bean.
     */
    static final String Group_ID = "gid";
    static final String Group_Name = "gname";
    static final String Group_Key = "gkey";
    static final String Group_CreateTime = "createtime";
    static final String Group_EndTime = "endtime";
    static final String Group_BuildTid = "tid";
    static final String Group_Info = "ginfo";
    static final String Group_IsGar = "gisgathering";

    /**
     * gid, gname and gkey are NOT NULL; gid is not unique, so each GroupToDb call adds a row.
     */
    static final String GROUP_TABLE_CREATE =
            "create table groupmaneger( _id integer primary key autoincrement, "
                    + "gid text not null, "
                    + "gname text not null,"
                    + "gkey text not null,"
                    + "createtime text,"
                    + "endtime text,"
                    + "tid,"
                    + "ginfo,"
                    + "gisgathering);";

    // 消息表

    static final String Message_TABLE = "readmessage";
    /**
     * ritime is compared as text by deletemessage.
     */
    static final String Message_ID = "riid";
    static final String Message_TIME = "ritime";

    /**
     * Read-message table; riid and ritime must both be non-null or the insert returns -1.
     */
    static final String LOCAL_READ_MESSAGE_CREATE =
            "create table readmessage( _iid integer primary key autoincrement, "
                    + "riid text not null,"
                    + "ritime text not null);";

    // 围栏表

    static final String FANWEI_TABLE = "fanwei";
    /**
     * Column names of the range table, keyed by group id in updateFanweitext.
     */
    static final String FANWEI_GROUPID = "groupid";
    static final String FANWEI_FANWEI = "fanweitext";
    static final String FANWEI_SHOW = "isopen";

    /**
     * Has no primary key, so repeated inserts for one groupid produce duplicate rows.
     */
    static final String LOCAL_FANWEI_CREATE =
            "create table fanwei(groupid text not null, "
                    + "fanweitext text, "
                    + "isopen);";



    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored version the next
     * time the database opens.
     */
    static final int DATABASE_VERSION = 4;


    /**
     * Owns the connection; getWritableDatabase creates or upgrades the file on first call and
     * returns the cached handle after that.
     */
    DatabaseHelper DBHelper;

    /**
     * Shared handle for every method; null means not opened yet or cleared by close().
     */
    SQLiteDatabase db;

    final Context context;

    /**
     * Only builds the helper; the database file is not touched until the first getWritableDatabase
     * call.
     */
    public LocalDB(Context cxt) {
        context = cxt;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * Creates the schema on a fresh install and migrates from database versions 1 to 3.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs once for a new database file. All creates share one try block, so the first
         * statement that fails skips every statement after it.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            try {
                db.execSQL(SCENCES_CREATE);
                db.execSQL(AREACODE_CREATE);
                db.execSQL(PERSONAL_PROFILE_CREATE);
                db.execSQL(LOCAL_FILE_MANAGE_CREATE);
                db.execSQL(GROUP_TABLE_CREATE);
                db.execSQL(LOCAL_READ_MESSAGE_CREATE);
                db.execSQL(LOCAL_FANWEI_CREATE);
                db.execSQL(CTrajectory);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }


        /**
         * onUpgrade()是当数据库版本改变时，被调用的方法。
         * 按旧版本号补建轨迹表和景区表缺失的列，再尝试创建其余的表
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            // Despite the wording of the log line, the only table dropped here is contacts; every
            // other table and its rows are kept.
            Log.wtf(TAG, "Upgrading database from version " + oldVersion + "to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS contacts");

            Log.e("版本"+"",oldVersion+"");
            // Each case ends in break, so exactly one step runs. For example, from version 2 it
            // creates Trajectory if missing and adds any of the three scences columns that are
            // absent; from version 3 it only creates Trajectory.
            switch (oldVersion) {

                case 1:
                    db.execSQL("create table if not exists Trajectory(id integer " +
                            "primary key autoincrement,lng varchar(50),lat varchar(50)," +
                            "elv varchar(50),time varchar(50),name varchar(50),speed varchar(50),direction varchar(50));");
                    // Checked first because ALTER TABLE ADD fails on a column that already exists.
                    boolean sisshowelv = checkColumnExists(db, SCENCES_TABLE, "sisshowelv");
                    boolean playDistance = checkColumnExists(db, SCENCES_TABLE, "playDistance");
                    boolean isFreeAudition = checkColumnExists(db, SCENCES_TABLE, "isFreeAudition");
                    if (!sisshowelv){
                        db.execSQL("alter table scences add sisshowelv text");
                    }
                    if (!playDistance){
                        db.execSQL("alter table scences add playDistance text");
                    }
                    if (!isFreeAudition){
                        db.execSQL("alter table scences add isFreeAudition text");
                    }
                    break;
                case 2:
                    db.execSQL("create table if not exists Trajectory(id integer " +
                            "primary key autoincrement,lng varchar(50),lat varchar(50)," +
                            "elv varchar(50),time varchar(50),name varchar(50),speed varchar(50),direction varchar(50));");
                    boolean sisshowelv1 = checkColumnExists(db, SCENCES_TABLE, "sisshowelv");
                    boolean playDistance1 = checkColumnExists(db, SCENCES_TABLE, "playDistance");
                    boolean isFreeAudition1 = checkColumnExists(db, SCENCES_TABLE, "isFreeAudition");
                    if (!sisshowelv1){
                        db.execSQL("alter table scences add sisshowelv text");
                    }
                    if (!playDistance1){
                        db.execSQL("alter table scences add playDistance text");
                    }
                    if (!isFreeAudition1){
                        db.execSQL("alter table scences add isFreeAudition text");
                    }
                    break;
                case 3:
                    db.execSQL("create table if not exists Trajectory(id integer " +
                            "primary key autoincrement,lng varchar(50),lat varchar(50)," +
                            "elv varchar(50),time varchar(50),name varchar(50),speed varchar(50),direction varchar(50));");
                    break;

                case 4:
                    break;
            }
            // On an upgraded database the scences table already exists, so SCENCES_CREATE throws
            // first; onCreate catches that, and none of the plain create statements after it run.
            onCreate(db);

        }
    }
    /**
     * Looks up the table's CREATE statement in sqlite_master and matches the column name as a LIKE
     * substring of that text. ALTER TABLE ADD rewrites that stored statement, so added columns are
     * found too. Any query error is logged and gives false.
     */
    private static boolean checkColumnExists(SQLiteDatabase db, String tableName
            , String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?"
                    , new String[]{tableName, "%" + columnName + "%"});
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            Log.e(TAG, "checkColumnExists..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
    //---opens the database---
    public LocalDB open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * db is cleared, so methods that open lazily on null open the database again. insertTrajectory
     * still checks isOpen and returns -1 on a closed handle.
     */
    public void close() {
        DBHelper.close();
        db = null;
    }

    /**
     * Replaces the stored profile, so getUserprofile, which reads only the first row, reads this
     * one. ppid, pname and pphone are NOT NULL, and a null in any of them makes insert return -1.
     */
    public int profileToDb(PersonalProfile pp) {
        // Lazy open shared by most methods: a null handle, either never opened or cleared by
        // close(), is reopened here.
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        ContentValues persondata = new ContentValues();
        persondata.put(PERSON_ID, pp.getmID());
        persondata.put(PERSON_Name, pp.getmNickName());
        persondata.put(PERSON_Phone, pp.getmPhoneNumber());
        persondata.put(PERSON_Sex, pp.getmSex());
        persondata.put(PERSON_QQ, pp.getmQQ());
        persondata.put(PERSON_WeChat, pp.getmWechat());
        persondata.put(PERSON_Signature, pp.getmSignature());
        // The delete runs before the insert, so if the insert fails (returns -1) the profile table
        // is left empty.
        db.delete(PROFILE_TABLE, null, null);
        int asdf = (int) db.insert(PROFILE_TABLE, null, persondata);

        return asdf;
    }

    /**
     * Appends a row on every call, even for a gid already stored; returns the new row id, or -1
     * when gid, gname or gkey is null.
     */
    public int GroupToDb(Group group) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        ContentValues groupp = new ContentValues();
        groupp.put(Group_ID, group.getmGroupID());
        groupp.put(Group_Name, group.getGroupname());
        groupp.put(Group_Key, group.getmGroupKey());
        groupp.put(Group_CreateTime, group.getCreateTime());
        groupp.put(Group_EndTime, group.getEffecitiveTimeLimit());
        groupp.put(Group_BuildTid, group.getTid());
        groupp.put(Group_Info,group.getGroupInfo());
        groupp.put(Group_IsGar, group.getmIsgarthing());

        int asdf = (int) db.insert(GROUP_TABLE, null, groupp);
        return asdf;
    }

    /**
     * Reads only the first row, which is the one profileToDb keeps.
     */
    public PersonalProfile getUserprofile() {

        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        PersonalProfile pp = new PersonalProfile();
        Cursor pcurse = db.query(PROFILE_TABLE, new String[]{PERSON_ID, PERSON_Name, PERSON_Phone,
                        PERSON_Sex, PERSON_QQ, PERSON_WeChat, PERSON_Signature},
                null, null, null, null, null);
        try {
            // On an empty table moveToFirst fails and the first getString throws
            // CursorIndexOutOfBoundsException, so the method returns null.
            pcurse.moveToFirst();
            // ppid is stored as text and parsed here; a non-numeric id throws
            // NumberFormatException out of the method, while finally still closes the cursor.
            pp.setmID(Integer.parseInt(pcurse.getString(pcurse.getColumnIndex(PERSON_ID))));
            pp.setmNickName(pcurse.getString(pcurse.getColumnIndex(PERSON_Name)));
            pp.setmPhoneNumber(pcurse.getString(pcurse.getColumnIndex(PERSON_Phone)));
            pp.setmSex(pcurse.getString(pcurse.getColumnIndex(PERSON_Sex)));
            pp.setmQQ(pcurse.getString(pcurse.getColumnIndex(PERSON_QQ)));
            pp.setmWechat(pcurse.getString(pcurse.getColumnIndex(PERSON_WeChat)));
            pp.setmSignature(pcurse.getString(pcurse.getColumnIndex(PERSON_Signature)));
        } catch (CursorIndexOutOfBoundsException e) {
            pp = null;
        } finally {
            pcurse.close();
        }
        return pp;
    }

    /**
     * Records a resource as known but neither downloaded nor unzipped, with no URL.
     */
    public void onlinefileMark(String sid, String sname, String version) {
        // FileExist opens db when it is null, so the db check below passes after it. FileExist
        // compares only the first row for that sid, so a sid stored as name "a" and marked again
        // with name "b" gets a second row.
        if (!FileExist(sid, sname)) {
            if (db != null) {
                ContentValues downloads = new ContentValues();
                downloads.put(Down_SID, sid);
                downloads.put(Down_SNAME, sname);
                downloads.put(Down_orNot, 0);
                downloads.put(Down_Unzip_orNot, 0);
                downloads.put(Down_Fversion, version);
                db.insert(FILE_TABLE, null, downloads);
            }
        }
    }

    /**
     * Sets funziped to 1 on every row with this fsid; the result is true when at least one row
     * matched.
     */
    public boolean unzipMark(String fsid) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        ContentValues args = new ContentValues();
        args.put(Down_Unzip_orNot, 1);
        Log.i("1023", String.valueOf(db.update(FILE_TABLE, args, Down_SID + "=?", new String[]{fsid})));
        return db.update(FILE_TABLE, args, Down_SID + "=?", new String[]{fsid}) > 0;
    }

    /**
     * Inserts a new row with downloaded=1 and unzipped=0 instead of updating, so an fsid can end
     * up with several rows; LocalFileStatus and needdownload read only the first row their query
     * returns.
     */
    public int downloadMark(String fsid, String version, String rname) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        ContentValues args = new ContentValues();
        args.put(Down_SID, fsid);
        args.put(Down_SNAME, rname);
        args.put(Down_orNot, 1);
        args.put(Down_Unzip_orNot, 0);
        args.put(Down_Fversion, version);
        Log.i("1024", fsid + " " + version+" "+rname);
        return (int) db.insert(FILE_TABLE, null, args);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean ScenceExist(String ID, String name) throws SQLException {
        boolean myresult;
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        Cursor mCursor = db.rawQuery("SELECT "
                        + KEY_NAME + " FROM " + SCENCES_TABLE + " WHERE "
                        + KEY_ScenceID + "=?",
                new String[]{ID});
        try {
            if (mCursor.getCount() != 0) {
                mCursor.moveToNext();
                String getname = mCursor.getString(mCursor.getColumnIndex(KEY_NAME));
                Log.i("Local DB", "验证景区信息是否存在" + getname + name);
                if (getname.equals(name)) {
                    myresult = true;
                    Log.i("Local DB", "记录已存在！");
                } else {
                    Log.i("Local DB", "记录不存在！");
                    myresult = false;
                }
                mCursor.close();
                return myresult;
            }
        } catch (UnknownError e) {
            e.printStackTrace();
        }
        Log.i("Local DB", String.valueOf(mCursor.getCount()));
        Log.i("Local DB", "不是说好在前面返回的吗！");
        mCursor.close();
        return false;
    }

    /**
     * Same check against the resource table. Objects.equals needs API 19, hence the TargetApi
     * annotation; because fname is NOT NULL, a null name gives false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean FileExist(String ID, String name) throws SQLException {

        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        Cursor mCursor = db.rawQuery("SELECT " + Down_SNAME + " FROM " + FILE_TABLE + " WHERE "
                + Down_SID + "=?",
                new String[]{ID});
        if (mCursor.getCount() != 0) {
            mCursor.moveToFirst();
            String getname = mCursor.getString(mCursor.getColumnIndex(Down_SNAME));
            if (Objects.equals(getname, name)) {
                Log.i("Local DB", "记录已存在！");
                mCursor.close();
                return true;
            } else {
                Log.i("Local DB", "记录不不不不不存在！");
                mCursor.close();
                return false;
            }
        } else {
            Log.i("Local DB", String.valueOf(mCursor.getCount()));
            Log.i("Local DB", "不是说好在前面返回的吗！");
            mCursor.close();
            return false;
        }
    }

    //---insert a scence into the database---
    public long insertScence(String sid, String name, String info, String pic, String lng,
                             String lat, String sRecommend,String sAreasort,String srecource,String sisshowelv,String playDistance,String isFreeAudition) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ScenceID, sid);
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_INFO, info);
        initialValues.put(KEY_PIC, pic);
        initialValues.put(KEY_Lng, lng);
        initialValues.put(KEY_Lat, lat);
        initialValues.put(KEY_sRecommend, sRecommend);
        initialValues.put(KEY_sAreasort, sAreasort);
        initialValues.put(KEY_srecource,srecource);
        initialValues.put(KEY_sisshowelv, sisshowelv);
        initialValues.put(KEY_playDistance, playDistance);
        initialValues.put(KEY_isFreeAudition, isFreeAudition);
        long insert = db.insert(SCENCES_TABLE, null, initialValues);
        return insert;
    }

    //---deletes a particular scence row---
    public boolean deleteContact(long rowId) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        return db.delete(SCENCES_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    //从数据库中删除资源记录
    public boolean deleteFile(String rid) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }

        Log.i("删除文件从数据库中**********", rid);
        String sql = "delete from " + FILE_TABLE + " where fsid = ?";
        db.execSQL(sql, new Object[]{rid});
        return true;
    }
    //更新
    public boolean updateFile(String rid, String num) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }

        ContentValues args = new ContentValues();
        args.put(Down_Fversion, num);
        Log.e("asdasdasdasdasd",num);
        return db.update(FILE_TABLE, args, Down_SID + "=?", new String[]{rid}) > 0;



    }

    //删除对应版本的资源记录
    public boolean deleteFile(String rid, String Version) {
        Log.i("删除文件从数据库中**********", rid);

        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        String sql = "delete from " + FILE_TABLE + " where fsid = ? and fversion = ?";
        db.execSQL(sql, new Object[]{rid, Version});
        return true;
    }

    /**
     * True only when rows were removed; false on an already empty table.
     */
    public boolean claerScenceHitory() {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        return db.delete(SCENCES_TABLE, null, null) > 0;
    }


    /**
     * Empties the profile table, after which getUserprofile returns null.
     */
    public boolean claerLocalUser() {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        return db.delete(PROFILE_TABLE, null, null) > 0;
    }

    //---retrieves all the scences---
    private Cursor getAllScences() {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        return db.query(SCENCES_TABLE, new String[]{KEY_ScenceID, KEY_NAME,
                        KEY_INFO, KEY_PIC, KEY_Lng, KEY_Lat, KEY_sRecommend,KEY_sAreasort,KEY_srecource,KEY_sisshowelv,KEY_playDistance,KEY_isFreeAudition},
                null, null, null, null, null);


    }

    //---retrieves a particular scence row---
    public Cursor getContact(long rowId) throws SQLException {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        Cursor mCursor =
                db.query(true, SCENCES_TABLE, new String[]{KEY_ROWID,
                                KEY_NAME, KEY_INFO}, KEY_ROWID + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //---retrieves all local file records---
    public List<Resources> getAllLocalFile() throws SQLException {

        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        Resources Rrr;
        List<Resources> lbist = new ArrayList<>();


        Cursor mCursor =
                db.query(FILE_TABLE, new String[]{Down_SID,
                                Down_SNAME, Down_Fversion, Down_orNot, Down_Unzip_orNot, Down_URL}, null,
                        null, null, null, null);
        // getColumnCount is the size of the projection (six here), not the row count, so an empty
        // table passes this test and yields an empty list.
        if (mCursor.getColumnCount() != 0) {
            int down, zip;
            Log.i("资源大战787878", "数据库中读到该资源记录");
            while (mCursor.moveToNext()) {
                try {
                    String fid = mCursor.getString(mCursor.getColumnIndex(Down_SID));
                    // The version goes through float and back to text, so a stored "2" is handed
                    // on as "2.0"; a non-numeric value throws NumberFormatException out of the
                    // method.
                    float Version = Float.parseFloat(mCursor.getString(mCursor.getColumnIndex(Down_Fversion)));
                    String Rname = mCursor.getString(mCursor.getColumnIndex(Down_SNAME));
                    String Rurl = mCursor.getString(mCursor.getColumnIndex(Down_URL));
                    down = mCursor.getInt(mCursor.getColumnIndex(Down_orNot));
                    zip = mCursor.getInt(mCursor.getColumnIndex(Down_Unzip_orNot));

                    Rrr = new Resources(fid, Rname, String.valueOf(Version), Rurl);
                    Rrr.setmDownloaded(down);
                    Rrr.setmUnziped(zip);

                    Log.i("资源大战787878", mCursor.getCount() + "共这么多行");

                    Log.i("资源大战787878", fid + " " + Rname + " " + Version + " " + down + " " + zip);
                    if (lbist != null) {
                        lbist.add(Rrr);
                    }
                } catch (CursorIndexOutOfBoundsException e) {
                    // Once set to null, the null check below stops further adds, so the method
                    // returns null.
                    lbist = null;
                    Log.i("资源大战787878", "shit CursorIndexOutOfBoundsException");
                }
            }
        }
        mCursor.close();
        return lbist;
    }


    /**
     * Compares the first stored row for ssid with the requested version and returns 24, 25, 23 or
     * 0 from the conditions below; an empty result makes getString throw
     * CursorIndexOutOfBoundsException, which gives 0.
     */
    public int LocalFileStatus(String ssid, float version) throws SQLException {

        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }


        Cursor mCursor =
                db.query(true, FILE_TABLE, new String[]{Down_Fversion,
                                Down_orNot, Down_Unzip_orNot}, Down_SID + "=?", new String[]{ssid},
                        null, null, null, null);
        if (mCursor.getColumnCount() != 0) {
            int down, zip;
            float Version;

            Log.i("资源大战", "数据库中读到该景区记录");
            try {
                mCursor.moveToFirst();

                Version = Float.parseFloat(mCursor.getString(mCursor.getColumnIndex(Down_Fversion)));
                down = mCursor.getInt(mCursor.getColumnIndex(Down_orNot));
                zip = mCursor.getInt(mCursor.getColumnIndex(Down_Unzip_orNot));

                // Example: stored "1.0" with down 1 and zip 0. Requested 1.5 gives 24; requested
                // 1.0 gives 23; the same row with down 0 gives 25.
                if (version > Version) {
                    return 24;
                } else if (Version == version && down == 0 && zip == 0) {
                    return 25;
                } else if (Version == version && down != 0 && zip == 0) {
                    return 23;
                }

            } catch (CursorIndexOutOfBoundsException e) {
                return 0;
            } finally {
                mCursor.close();
            }

        } else {
            mCursor.close();
            return 0;
        }

        // Reached when the stored version is higher than the requested one, or when they are equal
        // and zip is not 0; e.g. stored 2.0, down 1, zip 1, requested 2.0 gives 0.
        return 0;
    }


    /**
     * True when there is no row for ssid, the requested version is higher, or the versions are
     * equal but fdownloaded is not 1. A stored version higher than the requested one also gives
     * true.
     */
    public boolean needdownload(String ssid, float version) throws SQLException {
        boolean myresult;

        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }


        Cursor mCursor =
                db.query(true, FILE_TABLE, new String[]{Down_Fversion,
                                Down_orNot, Down_Unzip_orNot}, Down_SID + "=?", new String[]{ssid},
                        null, null, null, null);
        if (mCursor.getColumnCount() != 0) {
            int down;
            float Version;

            Log.i("资源大战", "数据库中读到该景区记录");
            try {
                mCursor.moveToFirst();

                Version = Float.parseFloat(mCursor.getString(mCursor.getColumnIndex(Down_Fversion)));
                down = mCursor.getInt(mCursor.getColumnIndex(Down_orNot));

                // Example: stored "1.0" with down 1: requested 1.0 gives false, requested 1.2
                // gives true; stored "1.0" with down 0 and requested 1.0 gives true.
                if (version > Version) {
                    return true;
                } else if (Version == version && down == 1) {
                    return false;
                } else {
                    myresult = true;
                }

            } catch (CursorIndexOutOfBoundsException e) {

                myresult = true;
            } finally {
                mCursor.close();
            }

        } else {
            mCursor.close();
            return true;
        }

        return myresult;
    }

    //---updates a contact---
    public boolean updateContact(long rowId, String name, String email) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        ContentValues args = new ContentValues();
        args.put(KEY_NAME, name);
        args.put(KEY_INFO, email);
        return db.update(SCENCES_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Builds a ScenceInfo list from every scences row; any exception while reading gives null
     * instead of a list.
     */
    public List<ScenceInfo> quarySenceData() {
        Cursor ncursor;
        ncursor = getAllScences();
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the column is missing,
            // and the catch below then leads to null.
            int bb = ncursor
                    .getColumnIndexOrThrow(KEY_NAME);
            if (bb != -1) {
                Log.i("数据库", "数据库读取成功");
                String aname, aintroduction, apic, slng, slat, sRecommend,sAreasort,srecource,sisshowelv,playDistance,isFreeAudition;
                int aa = ncursor.getCount();
                System.out.println(new StringBuilder().append("数据库共有").append(aa).append("行").toString());
                // Sized to the row count so the list does not grow while filling.
                List<ScenceInfo> ScenceInfoList = new ArrayList<>(aa);
                while (ncursor.moveToNext()) {
                    String sid = ncursor.getString(ncursor
                            .getColumnIndex(KEY_ScenceID));
                    aname = ncursor.getString(ncursor
                            .getColumnIndex(KEY_NAME));
                    aintroduction = ncursor.getString(ncursor
                            .getColumnIndex(KEY_INFO));
                    apic = ncursor.getString(ncursor.getColumnIndex(KEY_PIC));
                    slng = ncursor.getString(ncursor.getColumnIndex(KEY_Lng));
                    slat = ncursor.getString(ncursor.getColumnIndex(KEY_Lat));
                    sRecommend = ncursor.getString(ncursor.getColumnIndex(KEY_sRecommend));
                    // The labeled block ends in its own break, which only leaves the block, so
                    // each row is added exactly once.
                    guai:{
                        sAreasort = ncursor.getString(ncursor.getColumnIndex(KEY_sAreasort));
                        srecource = ncursor.getString(ncursor.getColumnIndex(KEY_srecource));
                        sisshowelv = ncursor.getString(ncursor.getColumnIndex(KEY_sisshowelv));
                        playDistance = ncursor.getString(ncursor.getColumnIndex(KEY_playDistance));
                        isFreeAudition = ncursor.getString(ncursor.getColumnIndex(KEY_isFreeAudition));
                        ScenceInfo ss = new ScenceInfo(sid, aname, aintroduction, apic, slng,
                                slat, sRecommend,sAreasort,srecource,sisshowelv,playDistance,isFreeAudition);
                        if (ScenceInfoList.add(ss)) {
                            Log.i("列表", "==>添加chenggong");
                        }
                        break guai;
                    }

                }
                Log.i("数据库", "从本地数据库加载数据成功");
                return ScenceInfoList;
            } else {
                Log.i("数据库", "数据库读取失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the early return and the exception path, so the cursor is always
            // closed.
            ncursor.close();
        }
        return null;

    }


    //---insert a read message id into the database---
    public long insertMessageID(String id, String time) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put(Message_ID, id);
        initialValues.put(Message_TIME, time);
        return db.insert(Message_TABLE, null, initialValues);
    }

    /**
     * Returns all read-message rows as beans; an empty table gives an empty list.
     */
    public List<MessageIDBean> getMessageID() throws SQLException {

        MessageIDBean Rrr;
        List<MessageIDBean> lbist = new ArrayList<>();
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }


        Cursor mCursor =
                db.query(Message_TABLE, new String[]{Message_ID, Message_TIME}, null,
                        null, null, null, null);
        if (mCursor.getColumnCount() != 0) {
            while (mCursor.moveToNext()) {
                try {
                    String fid = mCursor.getString(mCursor.getColumnIndex(Message_ID));
                    String Rname = mCursor.getString(mCursor.getColumnIndex(Message_TIME));


                    Rrr = new MessageIDBean(fid, Rname);

                    if (lbist != null) {
                        lbist.add(Rrr);
                    }
                } catch (CursorIndexOutOfBoundsException e) {
                    // Once set to null, later rows are no longer added and the method returns
                    // null.
                    lbist = null;
                }
            }
        }
        mCursor.close();
        return lbist;
    }

    /**
     * ritime is compared as text, so times need a fixed-width format for text order to follow time
     * order, e.g. "0930" sorts before "1005". Any exception is swallowed and the result is always
     * true.
     */
    public boolean deletemessage(String rtime) {
        try{
            if (db == null) {
                db = DBHelper.getWritableDatabase();
            }
            Log.i("删除文件从数据库中**********", rtime);
            String sql = "delete from " + Message_TABLE + " where ritime < ?";
            db.execSQL(sql, new Object[]{rtime});

        }catch (Exception e){


        }
        return true;
    }

    //---insert a range text into the database---
    public long insertFanweitext(String id, String fanweitext, String isshow) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put(FANWEI_GROUPID, id);
        initialValues.put(FANWEI_FANWEI, fanweitext);
        initialValues.put(FANWEI_SHOW, isshow);
        return db.insert(FANWEI_TABLE, null, initialValues);
    }

    //---updates a range text---
    public boolean updateFanweitext(String id, String fanwei, String isshow) {
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }
        ContentValues args = new ContentValues();
        args.put(FANWEI_FANWEI, fanwei);
        args.put(FANWEI_SHOW, isshow);
        return db.update(FANWEI_TABLE, args, FANWEI_GROUPID + "=?", new String[]{id}) > 0;
    }

    /**
     * Returns every range row as a FanweiBean; an empty table gives an empty list.
     */
    public List<FanweiBean> getFanweitext() throws SQLException {

        FanweiBean Rrr;
        List<FanweiBean> lbist = new ArrayList<>();
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }


        Cursor mCursor =
                db.query(FANWEI_TABLE, new String[]{FANWEI_GROUPID, FANWEI_FANWEI, FANWEI_SHOW}, null,
                        null, null, null, null);
        if (mCursor.getColumnCount() != 0) {
            while (mCursor.moveToNext()) {
                try {
                    String id = mCursor.getString(mCursor.getColumnIndex(FANWEI_GROUPID));
                    String range = mCursor.getString(mCursor.getColumnIndex(FANWEI_FANWEI));
                    String isshow = mCursor.getString(mCursor.getColumnIndex(FANWEI_SHOW));

                    Rrr = new FanweiBean(id, range, isshow);

                    if (lbist != null) {
                        lbist.add(Rrr);
                    }
                } catch (CursorIndexOutOfBoundsException e) {
                    lbist = null;
                }
            }
        }
        mCursor.close();
        return lbist;
    }

    /**
     * Returns the new row id; any exception is swallowed and, like a closed handle, results in -1.
     */
    public long insertTrajectory( String lng, String lat, String elv, String time,
                                  String name, String speed, String direction  ) {
        try{
            if (db == null) {
                db = DBHelper.getWritableDatabase();
            }
            boolean open = db.isOpen();
            if(open){
                ContentValues initialValues = new ContentValues();
                initialValues.put(Trajectory_lng, lng);
                initialValues.put(Trajectory_lat, lat);
                initialValues.put(Trajectory_elv, elv);
                initialValues.put(Trajectory_time, time);
                initialValues.put(Trajectory_name, name);
                initialValues.put(Trajectory_speed, speed);
                initialValues.put(Trajectory_direction, direction);
                return  db.insert(Trajectory_TABLE, null, initialValues);

            }
         }catch (Exception e){

        }
        return -1 ;

    }

    /**
     * Returns every trajectory point; there is no ORDER BY, so the order is whatever SQLite
     * returns.
     */
    public List<TrajectoryBean> getTrajectory() throws SQLException {

        TrajectoryBean Rrr;
        List<TrajectoryBean> lbist = new ArrayList<>();
        if (db == null) {
            db = DBHelper.getWritableDatabase();
        }


        Cursor mCursor =
                db.query(Trajectory_TABLE, new String[]{Trajectory_lng, Trajectory_lat, Trajectory_elv,
                                Trajectory_time, Trajectory_name, Trajectory_speed, Trajectory_direction},
                        null,null, null, null, null);
        if (mCursor.getColumnCount() != 0) {
            while (mCursor.moveToNext()) {
                try {
                    String lng = mCursor.getString(mCursor.getColumnIndex(Trajectory_lng));
                    String lat = mCursor.getString(mCursor.getColumnIndex(Trajectory_lat));
                    String elv = mCursor.getString(mCursor.getColumnIndex(Trajectory_elv));
                    String time = mCursor.getString(mCursor.getColumnIndex(Trajectory_time));
                    String name = mCursor.getString(mCursor.getColumnIndex(Trajectory_name));
                    String speed = mCursor.getString(mCursor.getColumnIndex(Trajectory_speed));
                    String direction = mCursor.getString(mCursor.getColumnIndex(Trajectory_direction));

                    Rrr = new TrajectoryBean(lng, lat, elv, time, name, speed, direction);

                    if (lbist != null) {
                        lbist.add(Rrr);
                    }
                } catch (CursorIndexOutOfBoundsException e) {
                    lbist = null;
                }
            }
        }
        mCursor.close();
        return lbist;
    }

    /**
     * Returns the points whose name starts with sid. Exceptions during setup give an empty list,
     * while exceptions while reading rows give null.
     */
    public List<TrajectoryBean> getTrajectorywhere(String sid) throws SQLException {
        List<TrajectoryBean> lbist = new ArrayList<>();
        TrajectoryBean Rrr;
        Cursor mCursor;

        try {
            if (db == null) {
                db = DBHelper.getWritableDatabase();
            }
            db.isDatabaseIntegrityOk();
            boolean dbLockedByCurrentThread = db.isDbLockedByCurrentThread();
            boolean dbLockedByOtherThreads = db.isDbLockedByOtherThreads();
            Log.e("只剩"+dbLockedByCurrentThread,dbLockedByOtherThreads+"");
            // Returns an empty list only when the handle is locked by this thread and by other
            // threads at the same time.
            if (dbLockedByCurrentThread&&dbLockedByOtherThreads){
                return lbist;
            }

             // Prefix match: sid "12" matches names "12", "12a" and "120". A % or _ inside sid
             // acts as a wildcard, and LIKE ignores ASCII case.
             mCursor =
                    db.query(Trajectory_TABLE, new String[]{Trajectory_lng, Trajectory_lat, Trajectory_elv,
                                    Trajectory_time, Trajectory_name, Trajectory_speed, Trajectory_direction},
                            "name like ?", new String[]{sid + "%"}, null, null, null);


        } catch (Exception e) {
            Log.e("q",e+"");
            return lbist;
        }
        try{
            if (mCursor.getColumnCount() != 0) {
                while (mCursor.moveToNext()) {

                    String lng = mCursor.getString(mCursor.getColumnIndex(Trajectory_lng));
                    String lat = mCursor.getString(mCursor.getColumnIndex(Trajectory_lat));
                    String elv = mCursor.getString(mCursor.getColumnIndex(Trajectory_elv));
                    String time = mCursor.getString(mCursor.getColumnIndex(Trajectory_time));
                    String name = mCursor.getString(mCursor.getColumnIndex(Trajectory_name));
                    String speed = mCursor.getString(mCursor.getColumnIndex(Trajectory_speed));
                    String direction = mCursor.getString(mCursor.getColumnIndex(Trajectory_direction));

                    Rrr = new TrajectoryBean(lng, lat, elv, time, name, speed, direction);

                    if (lbist != null) {
                        lbist.add(Rrr);
                    }

                }
            }
        }catch (Exception e){
            lbist = null;
        } finally {
            // The cursor is always assigned at this point, because the setup block returns on any
            // exception before reaching the reading block.
            mCursor.close();
        }
        return lbist;
    }



}
