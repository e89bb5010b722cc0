/*
 * Draws facility icons on an ArcGIS GraphicsLayer, deletes a file or a whole directory tree, keeps
 * a boolean flag and a date string in SharedPreferences, and sorts ScenceInfo entries by distance.
 * Each showf method reads every facilities row through Function.readfdb at the given database
 * path. It keeps the rows whose ftype equals one category, projects each row's longitude and
 * latitude with Coordinate.lonLat2Mercator, and adds a PictureMarkerSymbol graphic there. The
 * class holds no fields. The pairs duqu/bauc and readtime/savetime share data only through the
 * preferences file named by userinfo.
 */
package com.example.mytu2.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.example.mytu2.R;
import com.example.mytu2.ScenceList.ScenceInfo;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Function1 {
	//显示功能点图标[出入口]
	public void showf1(Context context,GraphicsLayer gLayerGpschurukou,String path){
		// The table is queried again on every call, so showing all seven categories reads it seven
		// times. Nothing clears the layer, so calling a method twice adds each icon twice.
		List<FacilitiesBean> marketlist = new Function().readfdb("select * from facilities", path);
		if(marketlist!=null &&marketlist.size() >0){
			for (int i = 0; i < marketlist.size(); i++) {			 		
				// Only an exact string match selects a row, and a row with a null type throws
				// NullPointerException here.
				if(marketlist.get(i).getFtype().equals("出入口")){
					Coordinate coordinate2 = new Coordinate();
			        // Longitude goes first and latitude second; element 0 of the result is x and
			        // element 1 is y. Empty or non-numeric text makes Double.valueOf throw
			        // NumberFormatException, which ends the loop with the earlier icons already on
			        // the layer.
			        double[] xy2 = coordinate2.lonLat2Mercator(Double.valueOf(marketlist.get(i).getFlng()),Double.valueOf(marketlist.get(i).getFlat()));
			        final Point pts2 = new Point(xy2[0], xy2[1]);						
					PictureMarkerSymbol locationSymbol = null;
					// Zero offsets keep the image at its default anchor on the projected point.
					locationSymbol = new PictureMarkerSymbol(context.getResources().getDrawable(R.drawable.entrance32));	
	                locationSymbol.setOffsetX(0.0F);
	                locationSymbol.setOffsetY(0.0F);
				 
		        	Graphic graphic1 = new Graphic(pts2,locationSymbol);
		        	gLayerGpschurukou.addGraphic(graphic1);
		        }
			}
			
		}
	}
	//显示功能点图标[洗手间]
	public void showf2(Context context,GraphicsLayer gLayerGpschurukou,String path){
		List<FacilitiesBean> marketlist = new Function().readfdb("select * from facilities", path);
		if(marketlist!=null &&marketlist.size() >0){
			for (int i = 0; i < marketlist.size(); i++) {			 		
				// Rows with a null or empty longitude are skipped here before parsing. The
				// latitude gets no such check and still reaches Double.valueOf.
				if(marketlist.get(i).getFtype().equals("洗手间")&&marketlist.get(i).getFlng()!=null&&marketlist.get(i).getFlng().length()>0){
					Coordinate coordinate2 = new Coordinate();
			        double[] xy2 = coordinate2.lonLat2Mercator(Double.valueOf(marketlist.get(i).getFlng()),Double.valueOf(marketlist.get(i).getFlat()));
			        final Point pts2 = new Point(xy2[0], xy2[1]);						
					PictureMarkerSymbol locationSymbol = null;
					locationSymbol = new PictureMarkerSymbol(context.getResources().getDrawable(R.drawable.wc32));	
	                locationSymbol.setOffsetX(0.0F);
	                locationSymbol.setOffsetY(0.0F);
				 
		        	Graphic graphic1 = new Graphic(pts2,locationSymbol);
		        	gLayerGpschurukou.addGraphic(graphic1);
		        }
			}
			
		}
	}
	//显示功能点图标[商店]
	public void showf3(Context context,GraphicsLayer gLayerGpschurukou,String path){
		// showf3 to showf7 repeat showf1's steps and differ only in the type string matched and
		// the drawable shown.
		List<FacilitiesBean> marketlist = new Function().readfdb("select * from facilities", path);
		if(marketlist!=null &&marketlist.size() >0){
			for (int i = 0; i < marketlist.size(); i++) {			 		
				if(marketlist.get(i).getFtype().equals("商店")){
					Coordinate coordinate2 = new Coordinate();
			        double[] xy2 = coordinate2.lonLat2Mercator(Double.valueOf(marketlist.get(i).getFlng()),Double.valueOf(marketlist.get(i).getFlat()));
			        final Point pts2 = new Point(xy2[0], xy2[1]);						
					PictureMarkerSymbol locationSymbol = null;
					locationSymbol = new PictureMarkerSymbol(context.getResources().getDrawable(R.drawable.market32));	
	                locationSymbol.setOffsetX(0.0F);
	                locationSymbol.setOffsetY(0.0F);
				 
		        	Graphic graphic1 = new Graphic(pts2,locationSymbol);
		        	gLayerGpschurukou.addGraphic(graphic1);
		        }
			}
			
		}
	}
	//显示功能点图标[餐饮]
	public void showf4(Context context,GraphicsLayer gLayerGpschurukou,String path){
		List<FacilitiesBean> marketlist = new Function().readfdb("select * from facilities", path);
		if(marketlist!=null &&marketlist.size() >0){
			for (int i = 0; i < marketlist.size(); i++) {			 		
				if(marketlist.get(i).getFtype().equals("餐饮")){
					Coordinate coordinate2 = new Coordinate();
			        double[] xy2 = coordinate2.lonLat2Mercator(Double.valueOf(marketlist.get(i).getFlng()),Double.valueOf(marketlist.get(i).getFlat()));
			        final Point pts2 = new Point(xy2[0], xy2[1]);						
					PictureMarkerSymbol locationSymbol = null;
					locationSymbol = new PictureMarkerSymbol(context.getResources().getDrawable(R.drawable.restaurant32));	
	                locationSymbol.setOffsetX(0.0F);
	                locationSymbol.setOffsetY(0.0F);
				 
		        	Graphic graphic1 = new Graphic(pts2,locationSymbol);
		        	gLayerGpschurukou.addGraphic(graphic1);
		        }
			}
			
		}
	}
	//显示功能点图标[售票处]
	public void showf5(Context context,GraphicsLayer gLayerGpschurukou,String path){
		List<FacilitiesBean> marketlist = new Function().readfdb("select * from facilities", path);
		if(marketlist!=null &&marketlist.size() >0){
			for (int i = 0; i < marketlist.size(); i++) {			 		
				if(marketlist.get(i).getFtype().equals("售票处")){
					Coordinate coordinate2 = new Coordinate();
			        double[] xy2 = coordinate2.lonLat2Mercator(Double.valueOf(marketlist.get(i).getFlng()),Double.valueOf(marketlist.get(i).getFlat()));
			        final Point pts2 = new Point(xy2[0], xy2[1]);						
					PictureMarkerSymbol locationSymbol = null;
					locationSymbol = new PictureMarkerSymbol(context.getResources().getDrawable(R.drawable.ticketoffice32));	
	                locationSymbol.setOffsetX(0.0F);
	                locationSymbol.setOffsetY(0.0F);
				 
		        	Graphic graphic1 = new Graphic(pts2,locationSymbol);
		        	gLayerGpschurukou.addGraphic(graphic1);
		        }
			}
			
		}
	}
	//显示功能点图标[停车场]
	public void showf6(Context context,GraphicsLayer gLayerGpschurukou,String path){
		List<FacilitiesBean> marketlist = new Function().readfdb("select * from facilities", path);
		if(marketlist!=null &&marketlist.size() >0){
			for (int i = 0; i < marketlist.size(); i++) {			 		
				if(marketlist.get(i).getFtype().equals("停车场")){
					Coordinate coordinate2 = new Coordinate();
			        double[] xy2 = coordinate2.lonLat2Mercator(Double.valueOf(marketlist.get(i).getFlng()),Double.valueOf(marketlist.get(i).getFlat()));
			        final Point pts2 = new Point(xy2[0], xy2[1]);						
					PictureMarkerSymbol locationSymbol = null;
					locationSymbol = new PictureMarkerSymbol(context.getResources().getDrawable(R.drawable.p));	
	                locationSymbol.setOffsetX(0.0F);
	                locationSymbol.setOffsetY(0.0F);
				 
		        	Graphic graphic1 = new Graphic(pts2,locationSymbol);
		        	gLayerGpschurukou.addGraphic(graphic1);
		        }
			}
			
		}
	}
	//显示功能点图标[内部交通]
	public void showf7(Context context,GraphicsLayer gLayerGpschurukou,String path){
		List<FacilitiesBean> marketlist = new Function().readfdb("select * from facilities", path);
		if(marketlist!=null &&marketlist.size()>0){
			for (int i = 0; i < marketlist.size(); i++) {			 		
				if(marketlist.get(i).getFtype().equals("内部交通")){
					Coordinate coordinate2 = new Coordinate();
			        double[] xy2 = coordinate2.lonLat2Mercator(Double.valueOf(marketlist.get(i).getFlng()),Double.valueOf(marketlist.get(i).getFlat()));
			        final Point pts2 = new Point(xy2[0], xy2[1]);						
					PictureMarkerSymbol locationSymbol = null;
					locationSymbol = new PictureMarkerSymbol(context.getResources().getDrawable(R.drawable.jiaotong));	
	                locationSymbol.setOffsetX(0.0F);
	                locationSymbol.setOffsetY(0.0F);
				 
		        	Graphic graphic1 = new Graphic(pts2,locationSymbol);
		        	gLayerGpschurukou.addGraphic(graphic1);
		        }
			}
			
		}
	}
	//删除文件或目录
		public void delet(String filepath){
		 // The path may name a file or a directory. A missing path is only logged, and nothing is
		 // thrown.
		 File del = new File(filepath);
	        if(del.exists()){
	            deleteFile(del);  
	        }else{
	            Log.i("文件删除", "文件不存在");
	        }  
		}
	    /**
	     * Deletes depth-first, because File.delete on a directory only succeeds once it is empty.
	     * For example, with a/b.txt and a/c/d.txt it deletes b.txt, then recurses into c to delete
	     * d.txt and c, and finally deletes a.
	     */
	    public void deleteFile(File m_file) { 
	          if(m_file.isFile()){  
	            m_file.delete();
	        }else{
	            // listFiles returns null when the path is not a readable directory; in that case,
	            // as with an empty directory, only m_file itself is deleted.
	            File[] f = m_file.listFiles();
	            if(f!=null&&f.length>0){
	                for(File temp:f){  
	                   if(temp.isFile()){  
	                    	temp.delete(); 	   
	                	}else{
	                    	deleteFile(temp);  
	                 }
	                } 
	                m_file.delete();
	            }else{
	                m_file.delete();  
	            } 
	          }   
	  
	    }	

	/**
	 * Defaults to true when key "name" has never been written, so a first run reads true until
	 * bauc stores a value.
	 */
	public boolean duqu(Context context,String userinfo){
		SharedPreferences   mySharedPreferences =   context.getSharedPreferences(userinfo,
				Context.MODE_PRIVATE);  
	    boolean boo = mySharedPreferences.getBoolean("name", true);  	    
	    return boo;
	}
	public void bauc(Context context,boolean boo,String userinfo){
		SharedPreferences   mySharedPreferences =   context.getSharedPreferences(userinfo,
				Context.MODE_PRIVATE);  
	    // commit, unlike apply, writes synchronously before returning, so a duqu call that follows
	    // sees the new value.
	    SharedPreferences.Editor editor = mySharedPreferences.edit(); 
	    //存入数据 
	    editor.putBoolean("name", boo); 
	    //提交修改 
	    editor.commit(); 
	}
	
	public String readtime(Context context,String userinfo){
		SharedPreferences   mySharedPreferences =   context.getSharedPreferences(userinfo,
				Context.MODE_PRIVATE);  
		// Returns an empty string when savetime has never stored a value under "today".
		String  today=mySharedPreferences.getString("today","");
		return today;
	}
	public void savetime(Context context,String boo,String userinfo){
		SharedPreferences   mySharedPreferences =   context.getSharedPreferences(userinfo,
				Context.MODE_PRIVATE);  
	    SharedPreferences.Editor editor = mySharedPreferences.edit(); 
	
	    // Despite its name, the parameter boo carries the string stored under "today", the key
	    // that readtime reads back.
	    editor.putString("today", boo); 
	    editor.commit(); 
	}
	/**用Collections工具类，按距离大小顺序排序**/
	@SuppressWarnings({ "unchecked", "unused" })
	public List<ScenceInfo> sortInfo(List<ScenceInfo> list){  
		try{
            @SuppressWarnings("rawtypes")
			Comparator comp = new Comparator(){
                public int compare(Object arg0, Object arg1) {
                	
                	ScenceInfo p1=(ScenceInfo)arg0;
                	ScenceInfo p2=(ScenceInfo)arg1;
                	int flag = 0;
                	if(p1.getDistance()<p2.getDistance()){
                		flag=-1;
                	}else if(p1.getDistance()==p2.getDistance()){
                		flag = 0;
                	}else if(p1.getDistance()>p2.getDistance()){
                		flag =1;
                	}
                	return flag;
                }
            };
            // Sorts the given list in place and keeps equal distances in their original order, so
            // the returned reference is the caller's own list. A null list, an unmodifiable list
            // or a non-ScenceInfo element throws an exception, which the empty catch swallows; the
            // list is then returned as passed, or null.
            Collections.sort(list, comp);
        }catch(Exception e){ 
        }
        return list;
    }

	
}
