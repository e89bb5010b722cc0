/*
 * Loads lists of ScenceInfo records on a worker thread from a read-only SQLite file under external
 * storage. One dash-separated id string, given to the constructor, decides both the file path and
 * the query parameter. The constructor fixes the path and the return class, and loadInBackground
 * switches on that class to one of four readers, each of which opens, queries, maps rows and
 * closes. The result is cached in mspots, which deliverResult, onStartLoading and onReset share: a
 * cached non-null result is redelivered on start instead of reloading, and reset clears it so the
 * next start queries again.
 */
package com.example.mytu2.ScenceList;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpotLoader extends AsyncTaskLoader<List<ScenceInfo>> {
    private final static boolean DEBUG = true;
    //存储文件的根目录，请确认目录后加"/"
    public static String AppFilePathRootprivate = Environment.getExternalStorageDirectory()+ File.separator+"tjlhyh"+File.separator;
    /**
     * Last result passed to deliverResult; null means nothing is loaded yet, which makes
     * onStartLoading call forceLoad.
     */
    private List<ScenceInfo> mspots;
    /**
     * The constructor always replaces this, and the value serves both as the path source and as
     * the bound parameter for the aid and sid queries.
     */
    private String argument = "无参数";
    /**
     * Computed once in the constructor; cases 1, 2 and 5 open this file, while case 6 builds its
     * own path.
     */
    private String dbPath =null;
    /**
     * Selects the branch in loadInBackground: 1, 2, 5 and 6 query the database, 3 and 4 yield an
     * empty list, and any other value yields null.
     */
    private int mdbreturnclass;
    public SpotLoader(Context context,int dbReturnClass,String argu) {
        super(context);
        mdbreturnclass = dbReturnClass;//设定数据库返回类型
        argument = argu;
        //打开数据库的路径。
        Log.i("数据库参数",argu);       //真实数据id :例如：140000-140300， 表示省id-市id
        String []dbs = argu.split("-");//省id，北京 或者其他名字
        // With argu 140000-140300, dbs[0] is 140000 and the path becomes
        // root/140000/140000-140300/140000-140300.db: a file named after the whole argument,
        // inside a folder named after its first part.
        dbPath = AppFilePathRootprivate+dbs[0]+File.separator+argu+ File.separator+argu+".db";
        Log.i("本地数据库路径",dbPath);
    }

    // Runs on a worker thread
    @Override
    public List<ScenceInfo> loadInBackground() {
        if (DEBUG) Log.i("装载器","后台正在载入数据");
        // Cases 3 and 4 do not reassign this, so they return this empty list.
        List<ScenceInfo> ScenceInfoList = new ArrayList<>();
        if(argument == "无参数"){
            //无参数时返回空列表
            if(DEBUG) Log.i("数据库","==>已返回数据库数据");
            return  ScenceInfoList;
        }else{
            //存在参数
                /*要执行的数据库读取操作
                调取景区列表：returnclass=2
                调取景点列表：returnclass=1
                调取酒店列表：returnclass=3
                调取公共设施：returnclass=5
                想返回酒店等其它已预定的信息，则需要实现其它构造器*/
            if(DEBUG) Log.i("数据库的参数",argument);
            // Each branch opens and closes its own connection, so no handle is kept between loads.
            SQLiteDatabase mDataBase;
            switch (mdbreturnclass){
                case 1://景点／-／-／-／-
                    // OPEN_READONLY makes openDatabase throw if the file cannot be opened; it does
                    // not create the file.
                    mDataBase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
                    if(DEBUG) Log.i("数据库返回类型","景点/-/-/-/-返回前");
                    ScenceInfoList = getPointsInASpot(mDataBase);
                    mDataBase.close();
                    if(DEBUG) Log.i("数据库返回类型","景点/-/-/-/-返回后");
                    break;
                case 2://景区／-／-／-／-
                    mDataBase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
                    if(DEBUG) Log.i("数据库返回类型","景区/-/-/-/-返回前");
                    ScenceInfoList = getSpotsInACity(mDataBase);
                    mDataBase.close();
                    if(DEBUG) Log.i("数据库返回类型","景区/-/-/-/-返回后");
                    if(DEBUG) Log.i("数据库返回类型","数据大小"+ScenceInfoList.size());
                    if (DEBUG && !ScenceInfoList.isEmpty()) Log.i("装载器返回",ScenceInfoList.get(0).getName()+ScenceInfoList.get(0).getInfo());
                    break;
                case 3://酒店／-／-／-／-

                    break;
                case 4://正式预定的酒店／-／-／-／-

                    break;
                case 5://附属设施／-／-／-
                    if(DEBUG) Log.i("数据库返回类型","附属设施/-/-/-/-返回前");
                    mDataBase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
                    ScenceInfoList = getFacilitiesInASpot(mDataBase);
                    mDataBase.close();
                    if(DEBUG) Log.i("数据库返回类型","附属设施/-/-/-/-返回后");
                    break;
                case 6://返回景区特殊具体资源／-／-／-／-
                    String []db = argument.split("-");//省id，北京 或者其他名字
                    // Only the first two dash parts build this path. For 140000-140300-7 the file
                    // is root/140000/140000-140300/140000-140300.db, while the whole string, extra
                    // part included, is still bound as sid in getSPotResource.
                    String adbPath = AppFilePathRootprivate+db[0]+File.separator+db[0]+"-"+db[1]+ File.separator+db[0]+"-"+db[1]+".db";
                    if(DEBUG) Log.i("本地数据库路径",adbPath);
                    mDataBase = SQLiteDatabase.openDatabase(adbPath, null, SQLiteDatabase.OPEN_READONLY);
                    if(DEBUG) Log.i("数据库返回类型","附属设施/-/-/-/-返回前");
                    // getSPotResource returns null when no row matches, and the list then holds
                    // one null element instead of being empty.
                    ScenceInfoList.add(getSPotResource(mDataBase));
                    mDataBase.close();
                    if(DEBUG) Log.i("数据库返回类型","附属设施/-/-/-/-返回后");
                    break;
                default:
                    if(DEBUG) Log.i("数据库返回类型","没有指定返回类型");
                    // Unlike the empty list from cases 3 and 4, this null leaves the cache unset,
                    // so onStartLoading forces another load on every start.
                    return  null;
            }
            if(DEBUG) Log.i("数据库","==>已返回数据库数据");
            return  ScenceInfoList;
        }
    }
    //读取景区的数据
    private List<ScenceInfo> getSpotsInACity(SQLiteDatabase mDataBase) {
        //Cursor是每行的集合
        //请更换表名，和列名
        Cursor ncursor = mDataBase.rawQuery("SELECT aname,asimpleRemark,aintroduction,alat,alng,apic FROM area WHERE aid=?", new String[]{argument});
        //判断是否有数据，可写可不写
        int aa=0;
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column rather than
        // returning -1; the catch leaves aa at 0.
        try {
            if(ncursor.getColumnIndexOrThrow("aname") == -1) {//获得columnIndex的值
                if(DEBUG) Log.i("数据库","数据库读取失败");
            }else {
                if(DEBUG) Log.i("数据库","数据库读取成功");
                //获得数据表中的行数
                aa = ncursor.getCount();
                System.out.println("数据库共有"+aa+"行");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // aa is only a capacity hint; the loop below decides the list size.
        List<ScenceInfo> ScenceInfoList = new ArrayList<>(aa);
        while (ncursor.moveToNext()){
            String aname = ncursor.getString(ncursor.getColumnIndex("aname"));
            String aintroduction = ncursor.getString(ncursor.getColumnIndex("asimpleRemark"));
            String apic = ncursor.getString(ncursor.getColumnIndex("apic"));
            // Each area row matching aid maps to ScenceInfo as aname, asimpleRemark, apic, alng,
            // alat, null and 0.0, in that order, so longitude is passed before latitude.
            ScenceInfo ss = new ScenceInfo(aname,aintroduction,apic,ncursor.getString(ncursor.getColumnIndex("alng")),ncursor.getString(ncursor.getColumnIndex("alat")),null,0.0);
            if(ScenceInfoList.add(ss)){
                if(DEBUG) Log.i("列表","==>添加chenggong");
            }
            // The values read from here to the end of the loop only feed debug logs and do not
            // change the returned list.
            String spot = ncursor.getString(ncursor.getColumnIndex("aname"));
            if(DEBUG) Log.i("数据库","==>"+spot);
            String lat = ncursor.getString(ncursor.getColumnIndex("aname"));
            if(DEBUG) Log.i("数据库","==>"+lat);
            String lng = ncursor.getString(ncursor.getColumnIndex("aintroduction"));
            if(DEBUG) Log.i("数据库","==>"+lng);

        }
        if(DEBUG) Log.i("数据库","==没有装载到数据");
        ncursor.close();
        return ScenceInfoList;
    }
    /**
     * Reads every row of the spot table with no filter, so argument only chooses the file. Each
     * row becomes a ScenceInfo with two fixed strings, then slng before slat.
     */
    private List<ScenceInfo> getPointsInASpot(SQLiteDatabase mDataBase) {
        if(DEBUG) Log.i("*****数据库****","进入第二屏数据库读取中。。。。");
        //Cursor是每行的集合
        //请更换表名，和列名
        Cursor ncursor = mDataBase.rawQuery("select sname,slat,slng from spot;", null);
        //判断是否有数据，可写可不写
        int aa=0;
        // getColumnIndex returns -1 for a missing column, and that case only logs; the row count
        // is read only when sname exists.
        if(ncursor.getColumnIndex("sname") == -1) {//获得columnIndex的值
            if(DEBUG) Log.i("数据库","数据库读取失败");
        }else {
            if(DEBUG) Log.i("数据库","数据库读取成功");
            //获得数据表中的行数
            aa = ncursor.getCount();
            System.out.println("数据库共有"+aa+"行");
        }
        List<ScenceInfo> ScenceInfoList = new ArrayList<>(aa);
        while (ncursor.moveToNext()){
            String sname = ncursor.getString(ncursor.getColumnIndex("sname"));
            String slat = ncursor.getString(ncursor.getColumnIndex("slat"));
            String slng = ncursor.getString(ncursor.getColumnIndex("slng"));
            ScenceInfo ss = new ScenceInfo(sname,"景点","从景区选择景点",slng,slat,null,0.0);
            ScenceInfoList.add(ss);
            if(DEBUG) Log.i("数据库","==>"+sname);
        }
        ncursor.close();
        return ScenceInfoList;
    }
    /**
     * Returns one entry per row of the facilities table, with no filter, built from fname, ftype,
     * a fixed label, flng and flat; an empty table gives an empty list.
     */
    private List<ScenceInfo> getFacilitiesInASpot(SQLiteDatabase mDataBase) {
        //测试
        if(DEBUG) Log.i("数据库","数据库读取公共设施信息&&&***********！！");
        //请更换表名，和列名
        //获取某资源的、公共厕所的某种、某用户服务的所有的 类型，名字，经纬度
        Cursor ncursor = mDataBase.rawQuery("select fname,ftype,flng,flat from facilities;", null);
        //判断是否有数据，可写可不写
        int aa=0;
        if(ncursor.getColumnIndex("fname") == -1) {//获得columnIndex的值
            if(DEBUG) Log.i("数据库","数据库读取失败");
        }else {
            if(DEBUG) Log.i("数据库","数据库读取成功");
            //获得数据表中的行数
            aa = ncursor.getCount();
            System.out.println("数据库共有"+aa+"行");
        }
        List<ScenceInfo> ScenceInfoList = new ArrayList<>(aa);
        while (ncursor.moveToNext()){
            //附属设施表中的 fname,ftype,flng,flat
            ScenceInfo ss = new ScenceInfo(ncursor.getString(ncursor.getColumnIndex("fname")),ncursor.getString(ncursor.getColumnIndex("ftype")),"从景区选择公共设施",ncursor.getString(ncursor.getColumnIndex("flng")),ncursor.getString(ncursor.getColumnIndex("flat")),null,0.0);
            ScenceInfoList.add(ss);
            String spot = ncursor.getString(ncursor.getColumnIndex("fname"));
            if(DEBUG) Log.i("数据库","==>"+spot);
        }
        ncursor.close();
        return ScenceInfoList;
    }

    /**
     * Binds the whole argument as sid and maps only the first matching row, returning null when
     * none match. The argument also fills the first and fourth ScenceInfo constructor slots, with
     * sname and sintroduction between them and slng before slat.
     */
    private ScenceInfo getSPotResource(SQLiteDatabase mDataBase){
        //测试
        if(DEBUG) Log.i("数据库","数据库读取公共设施信息&&&***********！！");
        //请更换表名，和列名
        //按景点id获取景点的名字、介绍和经纬度
        Cursor ncursor = mDataBase.rawQuery("select sname,sintroduction,slng,slat from spot where sid=?;", new String[]{argument});
        //判断是否有数据，可写可不写
        int aa=0;
        if(ncursor.getColumnIndex("sname") == -1) {//获得columnIndex的值
            if(DEBUG) Log.i("数据库","数据库读取失败");
        }else {
            if(DEBUG) Log.i("数据库","数据库读取成功");
            //获得数据表中的行数
            aa = ncursor.getCount();
            System.out.println("数据库共有"+aa+"行");
        }
        ScenceInfo ss = null;
        // On a fresh cursor moveToNext goes to row 0, so this if reads at most one row even when
        // several rows share the sid.
        if (ncursor.moveToNext()){//只取第一行
            String sname = ncursor.getString(ncursor.getColumnIndex("sname"));
            String sintroduction = ncursor.getString(ncursor.getColumnIndex("sintroduction"));
            String slat = ncursor.getString(ncursor.getColumnIndex("slat"));
            String slng = ncursor.getString(ncursor.getColumnIndex("slng"));
            if(DEBUG) Log.i("数据库信息：：：：：：：：",sname);
            if(DEBUG) Log.i("数据库信息：：：：：：：：",sintroduction);
            if(DEBUG) Log.i("数据库信息：：：：：：：：",slat);
            if(DEBUG) Log.i("数据库信息：：：：：：：：",slng);
            ss = new ScenceInfo(argument,sname,sintroduction,argument,slng,slat,0.0);
        }
        ncursor.close();
        return ss;
    }
    // Called on the UI thread
    @Override
    public void deliverResult(List<ScenceInfo> data) {
        // Runs on the main thread, either with a fresh load result or with the cached mspots
        // passed in from onStartLoading.
        if (DEBUG) Log.i("装载器","<-<-<-<-后台返回数据");
        // After a reset, a non-null result is released and dropped, while a null result falls
        // through and is cached.
        if (isReset()) {
            // The Loader has been reset; ignore the result and invoke the releaseResources() method.
            if (DEBUG) Log.i("装载器","被重置"+data);
            if (data != null) {
                releaseResources(data);
                return;
            }
        }
        // The cache is swapped before delivery. The old list is released only after delivery and
        // only when it is a different object, so redelivering the cached list never releases it.
        List<ScenceInfo> oldspots = mspots;
        mspots = data;
        // When the loader is stopped, the result stays in mspots and is handed over on the next
        // start.
        if (isStarted()) {
            if (DEBUG) Log.i("装载器","->->->已开始返回到UI线程");
            super.deliverResult(data);
        }
        if (oldspots != null && oldspots != data) {
            releaseResources(oldspots);
        }
    }
    /**
     * The single release hook for discarded lists, reached from deliverResult, onReset and
     * onCanceled, so cleanup placed here covers every path that drops a list.
     */
    private void releaseResources(List<ScenceInfo> data) {
        //暂无需要释放的资源
    }

    @Override protected void onStartLoading() {
        super.onStartLoading();
        // An empty list counts as loaded and is redelivered without retrying. Only a null cache,
        // for example after an unknown return class, triggers a new query.
        if (mspots != null ) {
            if (DEBUG) Log.i("装载器","--- Delivering previously loaded data to the client---");
            deliverResult(mspots);
        }
        if (mspots == null) {
            if (DEBUG) Log.i("装载器","--- The current data is data is 空... so force load! ---");
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        if (DEBUG) Log.i("装载器","停止载入");
        // cancelLoad lets a running query finish in the background, and its result then goes to
        // onCanceled instead of deliverResult.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        if (DEBUG) Log.i("装载器","重置");
        Log.i("TAG", "+++ onReset() called! +++");
        // Stopping first cancels an in-flight load before the cache is cleared, and clearing
        // mspots makes the next start query the database again.
        onStopLoading();
        if (mspots != null) {
            releaseResources(mspots);
            mspots = null;
        }
    }

    /**
     * Results of cancelled loads never reach mspots, so they are released here.
     */
    @Override public void onCanceled(List<ScenceInfo> data) {
        super.onCanceled(data);
        releaseResources(data);
    }
    @Override
    protected void onForceLoad()
    {
        // Only delegates to AsyncTaskLoader.onForceLoad, which cancels any current load and
        // schedules a new loadInBackground.
        super.onForceLoad();
    }
}
