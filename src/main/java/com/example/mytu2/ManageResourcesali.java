/*
 * Downloads zipped resource packages by ID, unpacks them under a per-city folder, and records
 * their state in the local database. Each download first looks up the resource row through the web
 * service on one thread, then fetches the file on a second thread, and reports progress,
 * completion and failure to an Android Handler as message codes. UnZipFile extracts the temp zip
 * and then renames files through changename; it reads the ress field that a Download lookup
 * writes, so a Download must have set it first. The OSS variants hand the fetch to
 * GetObjectSamples and also insert a remote download record. DeletFile removes an unpacked package
 * and its database entry.
 */
package com.example.mytu2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ManageResourcesali {
	public static final String AppFilePathRoot =MyApplication.AppFilePathRootprivate;
	/**
	 * Downloaded archives are stored here as SSID.zip until UnZipFile extracts them.
	 */
	private static final String tempfolder=AppFilePathRoot+"temp"+File.separator;
	/**
	 * Receives progress and status messages; Download(SSID, handler, position) replaces it, so
	 * later calls on this instance report to that handler.
	 */
	private Handler myhandler;
    private LocalDB db;
	/**
	 * Last resource row found by any lookup thread; UnZipFile reads its version and name when
	 * marking the database.
	 */
	Resources ress;
	URL fileToBeDownloaded;
	/**
	 * mkdir creates only one level, so the root's parent must already exist, and the root is made
	 * before temp because temp lies inside it.
	 */
	private void initMainFolders() {
		File fold=new File(AppFilePathRoot);
		if (!fold.exists()) {
			fold.mkdir();
		}

		File folder=new File(tempfolder);
        if(!folder.exists()){
            folder.mkdir();
        }

	}

	/**
	 * Compares canonical paths, so ".." and links are resolved first: with base /r/city, target
	 * /r/city/../x becomes /r/x and fails. The added separator keeps a sibling such as /r/city2
	 * from matching by prefix.
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.equals(base) || path.startsWith(base + File.separator);
	}

	// Doubles single quotes so a value can be embedded in an SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Accepts null and ignores close errors, so finally blocks can call it for streams that were
	 * never opened.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Deletes depth first; results for children are ignored, but if any child remains the final
	 * delete of a non-empty directory fails and false is returned.
	 */
	private static boolean deleteDir(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteDir(c);
			}
		}
		return f.delete();
	}

	public ManageResourcesali(MyApplication app) {
		 myhandler=app.getHandler();


		 db=app.getGlobalLocalDB();
		 // Folders are created up front so a download can write into temp immediately.
		 initMainFolders();
	}
	/**
	 * Extracts tempfolder/SSID.zip into the city folder on a new thread, sends 19 when done, marks
	 * the package downloaded and unzipped, then renames files; any exception sends 120.
	 */
	public void UnZipFile(final String SSID) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The part before the first "-" names the city folder: SSID "12-3" unpacks
					// under root/12/ and is checked as root/12/12-3.
					String cityfolder=SSID.split("-")[0];
					String CityDir=AppFilePathRoot+cityfolder+File.separator;
					File file = new File(CityDir+ SSID);
					// If the package folder already exists, nothing is extracted and no message is
					// sent.
					if (!file.exists()){
                        File desDir = new File(CityDir);
							if (!desDir.exists()) {
								desDir.mkdirs();
							}
						ZipFile zf = new ZipFile(tempfolder+ SSID + ".zip");
						try {

							for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
								ZipEntry entry = ((ZipEntry) entries.nextElement());

								if (entry.isDirectory()) {
									String tmpStr = CityDir + File.separator + entry.getName();
                                    // Turns the path into ISO-8859-1 bytes and decodes those bytes
                                    // as GB2312 before building the File.
                                    String tmpStr1 = new String(tmpStr.getBytes("8859_1"), "GB2312");
                                    File entryDir = new File(tmpStr1);
                                    // Entries whose path resolves outside the city folder are not
                                    // created; the loop moves on to the next entry.
                                    if (isInsideDir(desDir, entryDir)) {
                                        entryDir.mkdirs();
                                    }
                                    continue;
								}
								String str = CityDir + File.separator + entry.getName(); //文件路径
                                String str1 = new String(str.getBytes("8859_1"), "GB2312");
								File desFile = new File(str1);
								// Same containment rule for files: an entry named "../x" is
								// skipped instead of written.
								if (!isInsideDir(desDir, desFile)) {
									continue;
								}
								InputStream is = zf.getInputStream(entry);
								OutputStream os = null;
								try {
                                if(!desFile.exists()) {
                                    desFile.createNewFile();
                                }

                                os = new FileOutputStream(desFile);
								int realLength;
								byte buffer[] = new byte[1024];
								while ((realLength = is.read(buffer)) > 0) {
									os.write(buffer, 0,realLength);
									os.flush();
								}
								} finally {
									closeQuietly(is);
									closeQuietly(os);
								}
							}
						} finally {
							zf.close();
						}
							// Sent as soon as the files are written, before the database marks and
							// renaming.
							Message msg=Message.obtain();
							msg.what=19;
							myhandler.sendMessage(msg);



						db.open();
						Log.e("资源大战5263",SSID);
						// Relies on the ress field, so the matching Download lookup must already
						// have run; if it is null this throws and the catch sends 120.
						db.downloadMark(SSID,ress.getRVersionInfo(),ress.getRname());
						db.unzipMark(SSID);
						db.close();
						// Runs after the marks, so a rename failure still leaves the package
						// marked as unzipped.
						changename(SSID);
					}
				} catch (Exception e) {
					Log.e("ManageResourcesali", SSID + " unzip failed", e);
					myhandler.sendEmptyMessage(120);
				}
			}
		}).start();

	}



	/**
	 * Strips the last four characters from every name in pic and record, and renames the map files
	 * to their expected names.
	 */
	private void changename(String sid) {
		String[] stri=sid.split("-");
		String cityfolder=stri[0];
		String CityDir=AppFilePathRoot+cityfolder+File.separator+sid+File.separator;
		File file=new File(CityDir+"pic"+File.separator);
		File[] fileArray=file.listFiles();
		if (fileArray!=null&&fileArray.length>0) {
			for (int i = 0; i < fileArray.length; i++) {
				String name=fileArray[i].getName();
				// Assumes a four-character extension: "001.jpg" becomes "001". A name shorter than
				// four characters throws here.
				String split=name.substring(0, name.length()-4);
				String newname=CityDir+"pic"+File.separator+split+File.separator;
				fileArray[i].renameTo(new File(newname));
			}
		}
		file=new File(CityDir+"record"+File.separator);
		fileArray=file.listFiles();
		if (fileArray!=null&&fileArray.length>0) {
			for (int i = 0; i < fileArray.length; i++) {
				String name=fileArray[i].getName();
				String split=name.substring(0, name.length()-4);
				String newname=CityDir+"record"+File.separator+split+File.separator;
				fileArray[i].renameTo(new File(newname));
			}
		}
		// The .tpk map is renamed to .rar and the .geodatabase file loses its extension; each step
		// is skipped if its file is absent.
		file=new File(CityDir+"map"+File.separator+sid+".tpk");
		if (file.exists()) {
			file.renameTo(new File(CityDir+"map"+File.separator+sid+".rar"));
		}
		file=new File(CityDir+"map"+File.separator+sid+".geodatabase");
		if (file.exists()) {
			file.renameTo(new File(CityDir+"map"+File.separator+sid));
		}
	}

	/**
	 * Looks up the resource on one thread, downloads it on another, sends 17 for progress and 16
	 * with the SSID on success; this variant writes no database mark.
	 */
	public void Download(final String SSID){
	
		// Makes the download thread wait until the lookup thread has filled found[0].
		final CountDownLatch down=new CountDownLatch(1);
		final Resources[] found=new Resources[1];//本次下载的资源信息, 同时下载时不被覆盖
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] sqlCityList = {"SELECT TOP 1000 [RID],[RNAME],[RINTRODUCTION],[VERSIONNO],[FILEPATH],[MAKETIME] FROM [ScenicAreasGuide].[dbo].[Resources] where [AID]='"+escapeSql(SSID)+"' and [IsEffective]=1" };
				try {
				WebserviceUtiler webGetCity = new WebserviceUtiler(sqlCityList);
				Resources ress= webGetCity.getResource(CustomSqlString.WEBDATABASE);
				found[0]=ManageResourcesali.this.ress=ress;//字段留给UnZipFile
				if (ress!=null) {
					Log.i("wenjian下载器", "锁即将被释放，开始下载");
					// Releases the download as soon as a row is found; the second countDown in
					// finally then has no effect.
					down.countDown();
					Log.i("资源大战", SSID+ress.getRname()+ress.getRVersionInfo());
					Log.i("资源===============》",ress.getRname()+ress.getURL());
				}
				} finally {
					// Reached even when the lookup throws or returns null, so the download thread
					// never waits forever; it then gets a null found[0].
					down.countDown();
				}
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream inputStream = null;
				OutputStream output = null;
				try {
					down.await();
					Resources ress=found[0];
					Log.i("wenjian下载器", "锁被释放，开始下载"+ress.getURL());
					URL fileToBeDownloaded;
					try {
						fileToBeDownloaded = new URL(ress.getURL());
					} catch (MalformedURLException e) {
						e.printStackTrace();
						throw e;
					}
					URLConnection conexion = fileToBeDownloaded .openConnection();
					conexion.connect();
					inputStream = conexion.getInputStream();
					// getContentLength returns -1 when the server sends no length, and that case
					// is rejected, so the progress step below never divides by an unknown size.
					int sizer= conexion.getContentLength();
					if(sizer <= 0){
					   throw new IOException("无法获知文件大小 ");
					  }
					  if(inputStream== null){
						throw new RuntimeException("无法获取文件");
					   }
                    Log.i("下载资源的线程99996", "文件大小" + sizer);
                    Log.i("下载资源的线程999912476", "文件大小" + sizer);
                    Log.i("下载资源的线程99996",tempfolder+File.separator+ SSID + ".zip");
					output = new FileOutputStream(tempfolder+File.separator+ SSID + ".zip");
					int count;
                   /*
                    * By reading the inputStream we start the
                    * process of the file download
                    */
                    int now=0;
                    int just=0;
                    Log.i("wenjian下载器",String.valueOf(sizer));
					byte data[] = new byte[8192];
					while((count = inputStream.read(data)) != -1) {
						now += count;
						output.write(data, 0, count);

						// A message goes out each time more than 1% has arrived since the last
						// one: with 1,000,000 bytes that is past 10,000, about every second
						// 8192-byte read.
						if (now-just>0.01*sizer) {
							Message msg=Message.obtain();
							msg.what=17;msg.arg1=sizer;msg.arg2=now;
							msg.obj=ress.getRname();
							myhandler.sendMessage(msg);
							just=now;
						}
					}
					output.flush();
					/*
					 * Closing the input/output stream.
					 */
					output.close();
					inputStream.close();
					Log.i("下载资源的线程", SSID+"454下载完成");

					Log.e("下载资源的线程", SSID+"455下载完成");
					Message msg=Message.obtain();
					msg.what=16;msg.obj=SSID;

        	        myhandler.sendMessage(msg);
				} catch (IOException e) {
                    Log.e("下载资源的线程"+e, SSID+"下载出现异常");
                    e.printStackTrace();

				}catch (NullPointerException e) {
                    Log.e("下载资源的线程"+e, SSID+"下载出现异常");
                    e.printStackTrace();

				}catch (InterruptedException e) {
                    Log.e("下载资源的线程"+e, SSID+"下载出现异常");
					e.printStackTrace();
                } finally {
					closeQuietly(output);
					closeQuietly(inputStream);
				}
			}
		}).start();
	}
	/**
	 * Same as Download, but it reports to the given handler, marks the download in the database,
	 * and returns position in arg1 of the 16 message.
	 */
	public void Download(final String SSID,Handler amyhandler,final int position){
		final CountDownLatch down=new CountDownLatch(1);
		// The field is also set so that later UnZipFile and doDownload calls report to this
		// handler.
		myhandler=amyhandler;
		// 本次下载自己的handler和资源信息, 同时下载几个时不互相覆盖
		final Handler myhandler=amyhandler;
		final Resources[] found=new Resources[1];
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] sqlCityList = {"SELECT TOP 1000 [RID],[RNAME],[RINTRODUCTION],[VERSIONNO],[FILEPATH],[MAKETIME] FROM [ScenicAreasGuide].[dbo].[Resources] where [AID]='"+escapeSql(SSID)+"' and [IsEffective]=1" };
				try {
				WebserviceUtiler webGetCity = new WebserviceUtiler(sqlCityList);
				Resources ress= webGetCity.getResource(CustomSqlString.WEBDATABASE);
				found[0]=ManageResourcesali.this.ress=ress;//字段留给UnZipFile
				if (ress!=null) {
					Log.i("wenjian下载器", "锁即将被释放，开始下载");
					down.countDown();
					Log.i("资源大战", SSID+ress.getRname()+ress.getRVersionInfo());
					Log.i("资源===============》",ress.getRname()+ress.getURL());
				}
				} finally {
					down.countDown();
				}
			}
		}).start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream inputStream = null;
				OutputStream output = null;
				try {
					down.await();
					Resources ress=found[0];
					Log.i("wenjian下载器", "锁被释放，开始下载"+ress.getURL());
					URL fileToBeDownloaded;
					try {

						fileToBeDownloaded = new URL(ress.getURL());
					} catch (MalformedURLException e) {
						e.printStackTrace();
						throw e;
					}
					URLConnection conexion = fileToBeDownloaded .openConnection();
					conexion.connect();
					inputStream = conexion.getInputStream();
					int sizer= conexion.getContentLength();
					if(sizer <= 0){
						throw new IOException("无法获知文件大小 ");
					}
					if(inputStream== null){
						throw new RuntimeException("无法获取文件");
					}
                    Log.i("下载资源的线程99996", "文件大小" + sizer);
                    Log.i("下载资源的线程999912476", "文件大小" + sizer);
                    Log.i("下载资源的线程99996",tempfolder+File.separator+ SSID + ".zip");
					output = new FileOutputStream(tempfolder+File.separator+ SSID + ".zip");
					int count;
                   /*
                    * By reading the inputStream we start the
                    * process of the file download
                    */
                    int now=0;
                    int just=0;
                    Log.i("wenjian下载器",String.valueOf(sizer));
					// Reads 1024 bytes at a time, so progress messages follow the same 1% rule
					// with more reads per message.
					byte data[] = new byte[1024];
					while((count = inputStream.read(data)) != -1) {
						Log.e(now+"",count+"");
						now += count;
						output.write(data, 0, count);

						if (now-just>0.01*sizer) {
							Message msg=Message.obtain();
							msg.what=17;msg.arg1=sizer;msg.arg2=now;
							msg.obj=ress.getRname();
							myhandler.sendMessage(msg);
							just=now;
						}
					}
					output.flush();
					/*
					 * Closing the input/output stream.
					 */
					output.close();
					inputStream.close();
					// The mark is written only after both streams have closed without error.
					db.open();
					db.downloadMark(SSID,ress.getRVersionInfo(),ress.getRname());
					db.close();
					Log.e("下载资源的线程", SSID+"下载完成");

					Message msg=Message.obtain();
					msg.what=16;msg.arg1=position;msg.obj=SSID;
					myhandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();

                    Log.e("下载资源的线程"+e, SSID+"下载出现异常");
				}catch (NullPointerException e) {
					e.printStackTrace();

                    Log.e("下载资源的线程"+e, SSID+"下载出现异常");
				}catch (InterruptedException e) {
					e.printStackTrace();
                    Log.e("下载资源的线程"+e, SSID+"下载出现异常");
                } finally {
					closeQuietly(output);
					closeQuietly(inputStream);
				}
			}
		}).start();
	
	}

	/**
	 * Returns true only when the package folder existed and was fully deleted; only then is its
	 * database entry removed.
	 */
	public boolean DeletFile(String SSID) {

		String[] aa=SSID.split("-");
		String cityfolder=aa[0];
		File file=new File(AppFilePathRoot+cityfolder+File.separator+SSID);
		boolean b=false;
		if(file.exists()){
			if(deleteDir(file)){
				b=true;
				db.open();
				db.deleteFile(SSID);
				db.close();
			}

		}
		return b;
	}

    /**
     * Looks up the resource, then starts GetObjectSamples.asyncGetObjectSample1 with the given
     * handler; if no row is found it sends 120 to that handler.
     */
    public void doDownload1(final String SSID, Context context, final int tid, final String time, final Handler amyhandler, final int position, final OSS client, final String testBucket, final String testObject){
        final CountDownLatch down=new CountDownLatch(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] sqlCityList = {"SELECT TOP 1000 [RID],[RNAME],[RINTRODUCTION],[VERSIONNO],[FILEPATH],[MAKETIME] FROM [ScenicAreasGuide].[dbo].[Resources] where [AID]='"+escapeSql(SSID)+"' and [IsEffective]=1" };
                WebserviceUtiler webGetCity = new WebserviceUtiler(sqlCityList);
                Resources ress= webGetCity.getResource(CustomSqlString.WEBDATABASE);//本次下载的, 同时下载时不被覆盖
                if(ress!=null){
                    GetObjectSamples getObjectSamples=new GetObjectSamples(client,testBucket,testObject,amyhandler,tempfolder,ress.getRname(),db,SSID,ress.getRVersionInfo());
                    getObjectSamples.asyncGetObjectSample1();
                    // Inserted after the fetch has been started, so recording the download does
                    // not wait for it to finish.
                    WebserviceUtiler webGetCity1 = new WebserviceUtiler(new String[]{"INSERT INTO [ScenicAreasGuide].[dbo].[TouristDownloadRecord]([TID],[Rname],[VersionNo],[DownloadTime],[EquipmentType])" +
                            "VALUES (" + tid + ",'" + escapeSql(SSID) + "','" + ress.getRVersionInfo() + "','" + escapeSql(time) + "','A')"});
                    webGetCity1.updataStatus(CustomSqlString.WEBDATABASE);
                }else{
                    amyhandler.sendEmptyMessage(120);
                }
            }
        }).start();
    }
    /**
     * Like doDownload1 but reports to the field handler, uses asyncGetObjectSample, and sends 120
     * for any exception as well as a missing row.
     */
    public void doDownload(final String SSID, Context context, final int tid, final String time, final OSS client, final String testBucket, final String testObject){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] sqlCityList = {"SELECT TOP 1000 [RID],[RNAME],[RINTRODUCTION],[VERSIONNO],[FILEPATH],[MAKETIME] FROM [ScenicAreasGuide].[dbo].[Resources] where [AID]='"+escapeSql(SSID)+"' and [IsEffective]=1" };
                try {
                    WebserviceUtiler webGetCity = new WebserviceUtiler(sqlCityList);
                    Resources ress= webGetCity.getResource(CustomSqlString.WEBDATABASE);//本次下载的, 同时下载时不被覆盖
                    if(ress!=null){
                        GetObjectSamples getObjectSamples=new GetObjectSamples(client,testBucket,testObject,myhandler,tempfolder,ress.getRname(),db,SSID,ress.getRVersionInfo());
                        getObjectSamples.asyncGetObjectSample();
                        WebserviceUtiler webGetCity1 = new WebserviceUtiler(new String[]{"INSERT INTO [ScenicAreasGuide].[dbo].[TouristDownloadRecord]([TID],[Rname],[VersionNo],[DownloadTime],[EquipmentType])" +
                                "VALUES (" + tid + ",'" + escapeSql(SSID) + "','" + ress.getRVersionInfo() + "','" + escapeSql(time) + "','A')"});
                        webGetCity1.updataStatus(CustomSqlString.WEBDATABASE);
                    }else{
                        myhandler.sendEmptyMessage(120);
                    }
                }
                catch (Exception e)
                {
                    myhandler.sendEmptyMessage(120);
                }
            }
        }).start();
    }
}
