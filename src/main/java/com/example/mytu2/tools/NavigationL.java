/*
 * Turns two ArcGIS feature layers into a road network and draws routes on it. A point layer
 * becomes Findpoint records and a line layer becomes ShowLine records with lengths. conversion
 * builds a node-to-node weight matrix from those records, and the route code reads paths out of
 * that matrix through Floyd_01.display_path. Route steps are mapped back to road ids, measured,
 * and drawn into a GraphicsLayer: dashed black lines join the user's point to a road, and green
 * lines mark the road pieces. gainmanagerp and gainmanagerl must run before conversion, and their
 * lists must be the ones later passed to the routing methods, because node and road ids are used
 * as 1-based positions in those lists.
 */
package com.example.mytu2.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Line;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.Feature;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.LineSymbol;
import com.esri.core.symbol.SimpleLineSymbol;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no geometry of its own between calls; apart from the two reusable result lists, every
 * method works only on what is passed in.
 */
public class NavigationL {
	
	/**
	 * Reused by every gainmanagerp call: it is cleared and refilled, and the same list object is
	 * returned, so a caller holding an earlier result sees it change.
	 */
	private List<Findpoint> findpoints = new ArrayList<>();
	/**
	 * Reused the same way by gainmanagerl; each call clears it and returns this same instance.
	 */
	private List<ShowLine> findlines = new ArrayList<>();
	/**
	 * Weight that conversion stores for two distinct nodes with no usable direct road; diagonal
	 * cells get 0 instead.
	 */
	public static int M=Integer.MAX_VALUE;
	
	/**
	 * Reads the point layer into findpoints in feature-id order. The position of a point in the
	 * returned list is therefore its feature id minus 1, and other methods rely on this when they
	 * call findpoints.get(id - 1).
	 */
	public List<Findpoint> gainmanagerp(FeatureLayer traLayer) {
		//读点图层
		//查找图层，依次找点
		findpoints.clear();

		Map<String,Object> map = null;
        long nummer = traLayer.getFeatureTable().getNumberOfFeatures();
        // Fetches features by id 1 to the feature count, so the layer's feature ids must run 1..n
        // without gaps.
        for(int i=1;i<1+nummer;i++){
        	Feature feature = traLayer.getFeature(i);
        	map = feature.getAttributes();
        	Set<Map.Entry<String, Object>> entryset = map.entrySet();
        	Iterator<Map.Entry<String, Object>> it = entryset.iterator();
        	// Any attribute the feature lacks stays null and is passed to Findpoint as null.
        	String id = null;String String_type = null;String String_note = null;
        	String jing = null;String wei = null;
        	while(it.hasNext()){
    			Map.Entry<String, Object> entry = it.next();
    			String key = entry.getKey();
    			Object oValue = entry.getValue();
    			
    			// Appending "" turns a null attribute value into the text "null", not a Java null.
    			if(key.equals("id")||key.equals("ID")){
    				id=oValue+"";
    			}else if(key.equals("note")||key.equals("NOTE")){
    				// The note or NOTE value goes into the second Findpoint slot and NOTE2 into
    				// the third. conversion later splits getNote() as a list of owned road ids and
    				// getNote2() as a list of neighbour node ids.
    				String_type=oValue+"";
    			}else if(key.equals("NOTE2")){
    				String_note=oValue+"";
    			}else if(key.equals("POINT_X")){
    				jing=oValue+"";
    			}else if(key.equals("POINT_Y")){
    				wei=oValue+"";
    			}
    		}
        	Findpoint mDbPoint1 = new Findpoint(id, String_type, String_note, jing, wei);
			findpoints.add(mDbPoint1);
        }
		return findpoints;
	}
	/**
	 * Reads the line layer into findlines in feature-id order, with the 2-D length of each
	 * polyline kept as a string weight. Unlike gainmanagerp, only the upper-case keys ID and NOTE
	 * are recognised.
	 */
	public List<ShowLine> gainmanagerl(FeatureLayer traLayer) {
		//读线图层，依次取线和长度
		findlines.clear();
		
		Map<String,Object> map = null;
		long nummer = traLayer.getFeatureTable().getNumberOfFeatures();
		for(int i=1;i<1+nummer;i++){
			Feature feature = traLayer.getFeature(i);
			map = feature.getAttributes();
			Set<Map.Entry<String, Object>> entryset = map.entrySet();
			Iterator<Map.Entry<String, Object>> it = entryset.iterator();
			String id = null;String String_type = null;
			Geometry geom = feature.getGeometry();
			// The cast requires every feature in this layer to be a polyline; any other geometry
			// throws ClassCastException.
			Polyline line = (Polyline) geom;
			// Length is in the units of the layer's own spatial reference; conversion later floors
			// it to an int edge weight.
			double polylineLength = line.calculateLength2D();
			while(it.hasNext()){
				Map.Entry<String, Object> entry = it.next();
				String key = entry.getKey();
				Object oValue = entry.getValue();
				
				if(key.equals("ID")){
					id=oValue+"";
				}else if(key.equals("NOTE")){
					String_type=oValue+"";
				}
				
			}
			// The ShowLine constructor takes the length as its third argument; conversion and
			// findSameElementIn2Arrays read it back through getWeight() and parse it with
			// Double.valueOf.
			ShowLine mDbPoint1 = new ShowLine(id, String_type, polylineLength+"");
			findlines.add(mDbPoint1);
		}
		return findlines;
	}
	
	
	
	/**
	 * Builds one lon/lat bounding box per line feature. Each vertex is passed through
	 * Coordinate.Mercator2lonLat, and the running minimum and maximum are tracked for each axis.
	 */
	public List<pointName> range_acquisition(FeatureLayer traLayer) {
		List<pointName> listRoadPoints = new ArrayList<pointName>();
		
		long nummer = traLayer.getFeatureTable().getNumberOfFeatures();
		for(int i=1;i<1+nummer;i++){
			Feature feature = traLayer.getFeature(i);
			Map<String,Object> map = feature.getAttributes();
			
			Geometry geom = feature.getGeometry();
			Polyline line = (Polyline) geom;
			int pointCount = line.getPointCount();
			// Minimums start at 100000 and maximums at 0, so any vertex value between those seeds
			// replaces them.
			double panduanjing_min=100000;//判断最小经度
			double panduanjing_max=0;//判断最大经度
			double panduanwei_min = 100000;
			double panduanwei_max = 0;
			for(int j=0;j<pointCount;j++){
				Point point =line.getPoint(j);
				Coordinate mTool = new Coordinate();
				double[] newpoint = mTool.Mercator2lonLat(point.getX(), point.getY());
				if(newpoint[0]<panduanjing_min){
					panduanjing_min=newpoint[0];
				}
				if(newpoint[0]>panduanjing_max){
					panduanjing_max=newpoint[0];
				}
				
				if(newpoint[1]<panduanwei_min){
					panduanwei_min=newpoint[1];
				}
				if(newpoint[1]>panduanwei_max){
					panduanwei_max=newpoint[1];
				}
			}
			// A feature with an empty attribute map is left out entirely, so the list can be
			// shorter than the feature count and its positions need not match feature ids.
			if (!map.isEmpty()) {
				String id = null;
				Set<Map.Entry<String, Object>> entryset = map.entrySet();
				Iterator<Map.Entry<String, Object>> it = entryset.iterator();
				while (it.hasNext()) {
					Map.Entry<String, Object> entry = it.next();
					String key = entry.getKey();
					String oValue = entry.getValue().toString();
					if (key.equals("id") || key.equals("ID")) {
						id = oValue;
					}
				}
				pointName mDbPoint = new pointName(panduanjing_min,
						panduanjing_max, panduanwei_min, panduanwei_max, id);
				listRoadPoints.add(mDbPoint);
			}
		}
		return listRoadPoints;
	}
	
	/**
	 * Builds an n×n weight matrix, where n is the number of points and row or column i is the
	 * point at list index i, that is node id i+1. A cell (i,j) gets a weight only when j+1 appears
	 * in point i's neighbour list and the two points share a road id. Example: point 1 has NOTE2
	 * "2,3" and note "5,7", and point 2 has note "7,9". They share "7", lines.get(6).getWeight()
	 * is "123.8", so juzhen[0][1] = 123.
	 */
	public Integer[][] conversion(List<Findpoint> persons,List<ShowLine> lines) {
		//转化为矩阵
		int[] size = {persons.size(),persons.size()};		
		// Array.newInstance with the two-element size array creates an Integer[n][n] whose cells
		// all start null; the loops below give every cell a value.
		Integer[][] juzhen = (Integer[][]) Array.newInstance(Integer.class, size);
		
		for(int i=0;i<juzhen.length;i++){
			persons.get(i).getId();
			for(int j=0;j<juzhen[i].length;j++){
				if(i!=j){
					boolean own_nei=false;//判断是否在for循环里找到值，true是找到，false是找不到
					// Neighbour ids are 1-based node ids. Each token is trimmed before
					// Integer.valueOf, so a blank or non-numeric token throws
					// NumberFormatException out of conversion.
					String[] list = persons.get(i).getNote2().split(",");//邻居
					String[] owntype = persons.get(i).getNote().split(",");//拥有的路
					for(int k=0;k<list.length;k++){
						// A listed neighbour j+1 matches column j because node ids are 1-based and
						// matrix indices are 0-based.
						if(j+1==Integer.valueOf(list[k].trim())){
							String[] nei = persons.get(j).getNote().split(",");
							// Road-id tokens are compared as exact strings here, so "7" and " 7"
							// count as different roads.
							String lin =  findSameElementIn2Arrays(owntype, nei,lines);
							if(lin!=null&&lin.trim() !=null&&lin.trim().length()>0){
								// A shared road id greater than lines.size() gives no weight and
								// lets the search continue. If nothing else matches, the cell ends
								// as M.
								if((Integer.valueOf(lin)-1)<lines.size()){
									String weight = lines.get(Integer.valueOf(lin)-1).getWeight();
									// Floors the length before the int cast, so a road of 45.9
									// contributes 45.
									juzhen[i][j] = (int)Math.floor(Double.valueOf(weight));
									own_nei = true;
									// The first neighbour entry that yields a weight wins; later
									// duplicates of the same neighbour are not checked.
									break;
								}
							}
						}
					}
					if(own_nei==false){
						juzhen[i][j]=M;
					}
					
				}else{
					// A node's distance to itself is 0.
					juzhen[i][j]=0;
				}
			}
		}
		return juzhen;
	}

	//寻找2个集合中相同的元素，有多个时取权重最小的
	private String findSameElementIn2Arrays(String[] type1,String[] type2,List<ShowLine> lines) {//有重复值
		String lin=null;
		Set<String> set = new HashSet<String>();
	    Set<String> temp = new HashSet<String>();
	    for (int i = 0; i < type1.length; i++) {
	        temp.add(type1[i]);
	    }
	    for (int j = 0; j < type2.length; j++) {
	        if(!temp.add(type2[j])){
	            set.add(type2[j]);
	        }
	    }
		// Ties go to whichever id the HashSet iterates first, because only a strictly smaller
		// weight replaces the current choice. That iteration order is not defined.
		if (set.size() > 1) {
			double weight_min = 9999;
			for (String s : set) {
				// Each shared id is used as a 1-based index into lines, so an id outside
				// 1..lines.size() throws here.
				String weight = lines.get(Integer.valueOf(s) - 1)
						.getWeight();
				if (weight_min > Double.valueOf(weight)) {
					weight_min = Double.valueOf(weight);
					lin = s;
				}
			}
		} else {
			// With exactly one shared id this loop returns it; with an empty set lin stays null.
			for (String s : set) {
				lin = s;
			}
		}
	    return lin;
	}
	
	/**
	 * Linear scan for the point whose GetDistance to the given lon/lat is smallest. It returns
	 * that point's 0-based list index only if the distance is below 10, in whatever unit
	 * GetDistance uses, and otherwise -1. An empty list also returns -1 because juli stays at its
	 * seed.
	 */
	public int getLatelyPoint(List<Findpoint> findpoints, double mylongitude,
			double mylatitude) {
		//获取最近点
		double juli = 10000000;
		int lin = -1;
		Function getLineDistance = new Function();
		for (int z = 0; z < findpoints.size(); z++) {

			String nodelong = findpoints.get(z).getX();
			String nodelatit = findpoints.get(z).getY();
			// Coordinates are stored as strings and parsed on every call; a non-numeric getX or
			// getY throws NumberFormatException.
			double juli_gai = getLineDistance.GetDistance(mylongitude, mylatitude, Double.valueOf(nodelong), Double.valueOf(nodelatit));
			// Strict comparison, so on equal distances the earlier point is kept.
			if (juli_gai < juli) {
				juli = juli_gai;
				lin = z;
			}
		}
		if(juli<10){
			return lin;
		}else{
			return -1;
		}
	}

	/**
	 * Converts the lon/lat to map coordinates with lonLat2Mercator and then to a screen point. It
	 * asks the layer for at most one feature within a growing tolerance of 5, 10, 15 and so on up
	 * to 4995, and stops at the first non-empty answer.
	 */
	public long[] road_screening(MapView mMapView,FeatureLayer mLayer,double mylongitude,double mylatitude) {
		//雷达1.近段路
		long featureids[] = null;
		Coordinate mTool = new Coordinate();
		double[] xy_pointsy = mTool.lonLat2Mercator(mylongitude, mylatitude);
		Point mapPoint = new Point(xy_pointsy[0], xy_pointsy[1]);
		Point screenPoint = mMapView.toScreenPoint(mapPoint);
		// Up to 999 tries. If none finds a feature, the array from the last try is returned, which
		// is empty.
		for (int i = 1; i < 1000; i++) {
			try {
				featureids = mLayer.getFeatureIDs((float) screenPoint.getX(),
						(float) screenPoint.getY(), i * 5, 1);
				if (featureids.length > 0) {
					break;
				}
			} catch (Exception e) {
				break;
			}
		}
		return featureids;
	}
	
	/**
	 * Only writes every attribute key and value of the listed features to the error log; it
	 * returns nothing and draws nothing.
	 */
	public void nearestline(FeatureLayer mLayer,long[] featureids,double mylongitude,double mylatitude) {
		
		for (int h = 0; h < featureids.length; h++) {
			Feature feature = mLayer.getFeature(featureids[h]);
			Map<String, Object> map = feature.getAttributes();
			Set<Map.Entry<String, Object>> entryset = map.entrySet();
			Iterator<Map.Entry<String, Object>> it = entryset.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				Object key = entry.getKey();
				Object oValue = entry.getValue();
				Log.e("" + key, "" + oValue);
			}
		}
	}
	

	/**
	 * Measures and draws a route between two different roads. It looks up each road's note, which
	 * holds one or two comma-separated 1-based node ids for the road's ends. If the two roads
	 * share an end node, samepoint handles it; otherwise nosamepoint compares routes through the
	 * matrix. Example: start note "3,7" and end note "7,12" give start_b == end_a, so samepoint
	 * runs.
	 */
	public double calculatedlength(List<ShowLine> findlines, int stratlindid,
			int endlindid, ArrayList<Integer[][]> juzhenlist,Point my,Point to, FeatureLayer mLayer, List<Findpoint> findpoints, MapView mMapView, GraphicsLayer gLayerGps5,Context context){
		//关键路径是否在同一点有交集。

		String note1=null,note2=null;
		// Both ids are looked up in one pass, and a later duplicate id overrides an earlier one.
		// If either id is absent, its note stays null and the split below throws
		// NullPointerException.
		for(int q = 0;q<findlines.size();q++){
			if(findlines.get(q).getId().equals(""+stratlindid)){
				note1 = findlines.get(q).getNote();
			}
			if(findlines.get(q).getId().equals(""+endlindid)){
				note2 = findlines.get(q).getNote();
			}
		}	
		int start_a = Integer.valueOf(note1.split(",")[0]);				
		// A note with a single id makes both ends of that road the same node.
		int start_b = start_a;
		if(note1.indexOf(",")!=-1){
			start_b = Integer.valueOf(note1.split(",")[1]);
		}
		
		int end_a = Integer.valueOf(note2.split(",")[0]);	
		int end_b = end_a;
		if(note2.indexOf(",")!=-1){
			end_b = Integer.valueOf(note2.split(",")[1]);
		}
		double juanjinendpoint  = 0;
		// True only when none of the four end pairings match, so in the else branch at least one
		// equality holds.
		if((start_a!=end_a&&start_a!=end_b)&&(start_b!=end_a&&start_b!=end_b)){
			juanjinendpoint = nosamepoint(findlines, stratlindid, endlindid,juzhenlist,my,to,mLayer,findpoints,mMapView,gLayerGps5,context,start_a,start_b,end_a,end_b);
		}else{
			juanjinendpoint = samepoint(findlines, stratlindid, endlindid,juzhenlist,my,to,mLayer,findpoints,mMapView,gLayerGps5,context,start_a,start_b,end_a,end_b);
		}
		
		return juanjinendpoint;
	}
	
	/**
	 * Handles two roads that meet at a node. It picks the first shared end, testing start_a and
	 * end_a first, and converts that node id to a 0-based findpoints index. showEndpoints then
	 * draws and measures each road's stretch on the side nearer that node. Because
	 * calculatedlength calls this only when some pair matches, one branch always runs.
	 */
	private double samepoint(List<ShowLine> findlines,int stratlindid,
			int endlindid, ArrayList<Integer[][]> juzhenlist,Point my,Point to, FeatureLayer mLayer, List<Findpoint> findpoints, MapView mMapView, GraphicsLayer gLayerGps5,Context context,int start_a,int start_b,int end_a,int end_b){
		//如果有共同的交点
		double juanjinendpoint = 0;
		// The first two branches both join through start_a and the last two through start_b; only
		// the end of the second road that matched differs.
		if(start_a==end_a){
			double joindintroad_s;//始
			joindintroad_s=showEndpoints(mLayer,""+stratlindid,my,start_a-1,mMapView,gLayerGps5,findpoints);
			double joindintroad_end=showEndpoints(mLayer,""+endlindid,to,start_a-1,mMapView,gLayerGps5,findpoints);
			juanjinendpoint = joindintroad_s+joindintroad_end;
		}else if(start_a==end_b){
			double joindintroad_s;//始
			joindintroad_s=showEndpoints(mLayer,""+stratlindid,my,start_a-1,mMapView,gLayerGps5,findpoints);
			double joindintroad_end=showEndpoints(mLayer,""+endlindid,to,start_a-1,mMapView,gLayerGps5,findpoints);
			juanjinendpoint = joindintroad_s+joindintroad_end;
		}else if(start_b==end_a){
			double joindintroad_s;//始
			joindintroad_s=showEndpoints(mLayer,""+stratlindid,my,start_b-1,mMapView,gLayerGps5,findpoints);
			double joindintroad_end=showEndpoints(mLayer,""+endlindid,to,start_b-1,mMapView,gLayerGps5,findpoints);
			juanjinendpoint = joindintroad_s+joindintroad_end;
		}else if(start_b==end_b){
			double joindintroad;//始
			joindintroad=showEndpoints(mLayer,""+stratlindid,my,start_b-1,mMapView,gLayerGps5,findpoints);
			double joindintroad_end=showEndpoints(mLayer,""+endlindid,to,start_b-1,mMapView,gLayerGps5,findpoints);
			juanjinendpoint = joindintroad+joindintroad_end;
		}
		return juanjinendpoint;
	}

	/**
	 * Handles two roads with no common node by trying all four end pairings: a to a, a to b, b to
	 * a and b to b. For each pairing it takes the matrix path, adds estimated stretches along both
	 * roads from the user points, keeps the smallest total, then draws that route and returns its
	 * length.
	 */
	private double nosamepoint(List<ShowLine> findlines,int stratlindid,
			int endlindid, ArrayList<Integer[][]> juzhenlist,Point my,Point to, FeatureLayer mLayer, List<Findpoint> findpoints, MapView mMapView, GraphicsLayer gLayerGps5,Context context,int start_a,int start_b,int end_a,int end_b){
		//如果没有共同的交点

		double joindintroad;//始
		
		double juanjinendpoint = 0;
		Floyd_01 display = new Floyd_01();//最短距离算法

		// Node ids are shifted to 0-based matrix indices. As zhaoxian reads the result, element 0
		// is the first node and the last element is the hop count n. Path nodes then sit at
		// indices 0..n, and length-2 holds the path distance. Example: [2,5,9,340,2] is nodes
		// 2→5→9, distance 340, 2 hops.
		Integer[] aa_list = display.display_path(juzhenlist, start_a-1,end_a-1); // 根据规划好的路径，将标识点之间的卷积和通过最短距离算出来。
		Integer a_distance = aa_list[aa_list.length-2];
		// zhaoxian returns one road id per hop, so its length equals the hop count and
		// aa_list[jies] is the path's last node index.
		String zhaoxian[] = zhaoxian(aa_list,findlines,findpoints);
		int jies = zhaoxian.length;
		double longs_s = 0,longs_e=0; 
		// longspointtopoint only measures and draws nothing, so all four pairings can be scored
		// before anything is shown.
		longs_s = longspointtopoint(mLayer,""+stratlindid,my,aa_list[0],mMapView,gLayerGps5,findpoints);
		
		longs_e = longspointtopoint(mLayer,""+endlindid,to,aa_list[jies],mMapView,gLayerGps5,findpoints);
		
		// The road stretches are truncated to int before being added to the Integer path distance.
		// Example: path 500, start stretch 30.7 and end stretch 20.2 give 550.
		a_distance = a_distance+(int)longs_s+(int)longs_e;
		
		Integer[] ba_list = display.display_path(juzhenlist, start_a-1,end_b-1); // 根据规划好的路径，将标识点之间的卷积和通过最短距离算出来。
		Integer b_distance = ba_list[ba_list.length-2];
		String zhaoxian2[] = zhaoxian(ba_list,findlines,findpoints);
		jies = zhaoxian2.length;
		longs_s = longspointtopoint(mLayer,""+stratlindid,my,ba_list[0],mMapView,gLayerGps5,findpoints);
		
		longs_e = longspointtopoint(mLayer,""+endlindid,to,ba_list[jies],mMapView,gLayerGps5,findpoints);
		
		b_distance = b_distance+(int)longs_s+(int)longs_e;
		
		Integer[] ab_list = display.display_path(juzhenlist, start_b-1,end_a-1); // 根据规划好的路径，将标识点之间的卷积和通过最短距离算出来。
		Integer c_distance = ab_list[ab_list.length-2];
		String zhaoxian3[] = zhaoxian(ab_list,findlines,findpoints);
		jies = zhaoxian3.length;
		longs_s = longspointtopoint(mLayer,""+stratlindid,my,ab_list[0],mMapView,gLayerGps5,findpoints);
		
		longs_e = longspointtopoint(mLayer,""+endlindid,to,ab_list[jies],mMapView,gLayerGps5,findpoints);

		c_distance = c_distance+(int)longs_s+(int)longs_e;
		
		Integer[] bb_list = display.display_path(juzhenlist, start_b-1,end_b-1); // 根据规划好的路径，将标识点之间的卷积和通过最短距离算出来。
		Integer d_distance = bb_list[bb_list.length-2];
		String zhaoxian4[] = zhaoxian(bb_list,findlines,findpoints);
		jies = zhaoxian4.length;
		longs_s = longspointtopoint(mLayer,""+stratlindid,my,bb_list[0],mMapView,gLayerGps5,findpoints);
		longs_e = longspointtopoint(mLayer,""+endlindid,to,bb_list[jies],mMapView,gLayerGps5,findpoints);

		d_distance = d_distance+(int)longs_s+(int)longs_e;
		
		// Logs the four candidate totals, separated by #, for comparison.
		Log.e("划线", "划线"	+a_distance
						+"#"+b_distance
						+"#"+c_distance
						+"#"+d_distance);
		
		// Starts as the first pairing's path so that chosen_list matches when the first branch
		// wins.
		Integer[] chosen_list = aa_list;
		// On equal totals the earlier pairing wins: a over all others, then b over c and d. c must
		// be strictly below b, so a tie between b and c goes to b.
		if (a_distance <= b_distance
				&& a_distance <= c_distance
				&& a_distance <= d_distance) {
			zhaoxian = zhaoxian(aa_list,findlines,findpoints);
			jies = zhaoxian.length;
			Log.e("划线", "划线"	+"zhaoxian1");
			// This time showEndpoints draws the connectors and the road stretches for the chosen
			// pairing, and their measured lengths replace the integer estimates.
			joindintroad = showEndpoints(mLayer,""+stratlindid,my,aa_list[0],mMapView,gLayerGps5,findpoints);
			double joindintroad_end=showEndpoints(mLayer,""+endlindid,to,aa_list[jies],mMapView,gLayerGps5,findpoints);
			juanjinendpoint = joindintroad+joindintroad_end;
		}else if (b_distance <= a_distance
				&& b_distance <= c_distance
				&& b_distance <= d_distance) {
			zhaoxian = zhaoxian(ba_list,findlines,findpoints);
			chosen_list = ba_list;
			jies = zhaoxian.length;
			Log.e("划线", "划线"	+"zhaoxian2");
			joindintroad = showEndpoints(mLayer,""+stratlindid,my,ba_list[0],mMapView,gLayerGps5,findpoints);//从我的定位点到最近的点
			double joindintroad_end=showEndpoints(mLayer,""+endlindid,to,ba_list[jies],mMapView,gLayerGps5,findpoints);
			juanjinendpoint = joindintroad+joindintroad_end;
		}else if (c_distance <= a_distance
				&& c_distance < b_distance
				&& c_distance <= d_distance) {
			zhaoxian = zhaoxian(ab_list,findlines,findpoints);
			chosen_list = ab_list;
			jies = zhaoxian.length;
			Log.e("划线", "划线"	+"zhaoxian3");
			joindintroad = showEndpoints(mLayer,""+stratlindid,my,ab_list[0],mMapView,gLayerGps5,findpoints);//从我的定位点到最近的点
			double joindintroad_end=showEndpoints(mLayer,""+endlindid,to,ab_list[jies],mMapView,gLayerGps5,findpoints);
			juanjinendpoint = joindintroad+joindintroad_end;
		}else if (d_distance <= a_distance
				&& d_distance <= c_distance
				&& d_distance <= b_distance) {
			zhaoxian = zhaoxian(bb_list,findlines,findpoints);
			chosen_list = bb_list;
			jies = zhaoxian.length;
			Log.e("划线", "划线"	+"zhaoxian4");
			joindintroad = showEndpoints(mLayer,""+stratlindid,my,bb_list[0],mMapView,gLayerGps5,findpoints);//从我的定位点到最近的点
			double joindintroad_end=showEndpoints(mLayer,""+endlindid,to,bb_list[jies],mMapView,gLayerGps5,findpoints);
			juanjinendpoint = joindintroad+joindintroad_end;
		}
		
		// kais is fixed at 0, so every road on the chosen path is drawn in full.
		int kais = 0;
		jies = zhaoxian.length;
		// Adds the chosen path's matrix distance, read from element length-2, to the measured
		// stretch lengths.
		Integer shortdistance = chosen_list[chosen_list.length-2];
		juanjinendpoint = juanjinendpoint + shortdistance;
		for (int q = kais; q < jies; q++) {
			Log.e("循环划线", "划线"	+"zhaoxian1"+zhaoxian[q]);
			// 添加线
			showline1(mLayer, zhaoxian[q], gLayerGps5);
		}
		
		return juanjinendpoint;
	}
	
	/**
	 * Handles a start and end point on the same road, the feature whose id is stratlindid. It
	 * finds the nearest foot of perpendicular on the road for each point and draws a dashed black
	 * connector from each point to its foot. It then draws the road between the two feet in green
	 * and returns the sum of every drawn length in map units.
	 */
	public double sameline(List<ShowLine> findlines,int stratlindid, Point my,Point to,FeatureLayer traLayer,MapView mMapView,GraphicsLayer gLayerGps5,
			Context context) {
		double juanjinendpoint = 0;
		//起点所在的线路
		Feature feature = traLayer.getFeature(Long.valueOf(stratlindid));
		Geometry geom = feature.getGeometry();
		Polyline line = (Polyline) geom;
		// One Line object is reused for every segment; each use sets both start and end before
		// addSegment.
		Line myline = new Line();
		int pointCount = line.getPointCount();
		Coordinate mTool = new Coordinate();
		// Squared distances here are in degrees squared, so the 1e9 seed is larger than any real
		// value and the first segment always replaces it.
		double a_pingfang_gai = 1000000000;
		Point a_jiaodian = null;
		int jiaodian_whrer = -1;
		// Scans segments j to j+1 in lon/lat. A road with fewer than two vertices runs no
		// iterations, leaving a_jiaodian null and jiaodian_whrer at -1.
		for(int j=0;j<pointCount-1;j++){
			Point point =line.getPoint(j);
			double[] newpoint = mTool.Mercator2lonLat(point.getX(), point.getY());
			Point point2 =line.getPoint(j+1);
			double[] newpoint2 = mTool.Mercator2lonLat(point2.getX(), point2.getY());
			Point pointLineMDB = new Point(newpoint[0],newpoint[1]);
			Point point2LineMDB = new Point(newpoint2[0],newpoint2[1]);
			Point jiaodian = chui(my, pointLineMDB, point2LineMDB);
			double a_pingfang = Math.pow((my.getX()-jiaodian.getX()), 2)+Math.pow((my.getY()-jiaodian.getY()), 2);
			// Strict comparison means that when two segments give the same distance, as at a
			// shared vertex, the earlier segment index is kept.
			if(a_pingfang<a_pingfang_gai){
				a_pingfang_gai=a_pingfang;
				a_jiaodian = jiaodian;
				jiaodian_whrer=j;
			}
		}
		
		
		//终点所在的线路
		
		double b_pingfang_gai = 1000000000;
		Point b_jiaodian = null;
		int b_jiaodian_whrer = -1;
		// Repeats the nearest-foot search for the end point on the same road.
		for(int j=0;j<pointCount-1;j++){
			Point point =line.getPoint(j);
			double[] newpoint = mTool.Mercator2lonLat(point.getX(), point.getY());
			Point point2 =line.getPoint(j+1);
			double[] newpoint2 = mTool.Mercator2lonLat(point2.getX(), point2.getY());
			Point pointLineMDB = new Point(newpoint[0],newpoint[1]);
			Point point2LineMDB = new Point(newpoint2[0],newpoint2[1]);
			Point jiaodian = chui(to, pointLineMDB, point2LineMDB);
			double b_pingfang = Math.pow((to.getX()-jiaodian.getX()), 2)+Math.pow((to.getY()-jiaodian.getY()), 2);
			if(b_pingfang<b_pingfang_gai){
				b_pingfang_gai=b_pingfang;
				b_jiaodian = jiaodian;
				b_jiaodian_whrer=j;
			}
		}
		
		//连接起点到交点
		Polyline line_start_end = new Polyline();								
		// Feet and user points are lon/lat; projecting them from WGS84 into the map's spatial
		// reference makes calculateLength2D return map units.
		Point mapmystart = (Point) GeometryEngine.project(my,
				SpatialReference.create(SpatialReference.WKID_WGS84),
				mMapView.getSpatialReference());
		myline.setStart(mapmystart);
		Point mapmyend = (Point) GeometryEngine.project(a_jiaodian,
				SpatialReference.create(SpatialReference.WKID_WGS84),
				mMapView.getSpatialReference());
		myline.setEnd(mapmyend);
		
		
		line_start_end.addSegment(myline, true);
		SimpleLineSymbol symbol_red = new SimpleLineSymbol(Color.BLACK, 6,
				SimpleLineSymbol.STYLE.DASH);
		double sym_polyline_line = line_start_end.calculateLength2D();
		juanjinendpoint+=sym_polyline_line;
		Graphic g = new Graphic(line_start_end, symbol_red);
        gLayerGps5.addGraphic(g);
        //连接终点到交点
      		Polyline line_end_end = new Polyline();								
      		Point mapmymyend = (Point) GeometryEngine.project(to,
      				SpatialReference.create(SpatialReference.WKID_WGS84),
      				mMapView.getSpatialReference());
      		myline.setStart(mapmymyend);
      		Point mapmyearndend = (Point) GeometryEngine.project(b_jiaodian,
      				SpatialReference.create(SpatialReference.WKID_WGS84),
      				mMapView.getSpatialReference());
      		myline.setEnd(mapmyearndend);
      		
      		
      		line_end_end.addSegment(myline, true);
      		SimpleLineSymbol symbol_reds = new SimpleLineSymbol(Color.BLACK, 6,
      				SimpleLineSymbol.STYLE.DASH);
      		double sym_polyline = line_end_end.calculateLength2D();
      		juanjinendpoint+=sym_polyline;
      		Graphic ge = new Graphic(line_end_end, symbol_reds);
      		gLayerGps5.addGraphic(ge);
      		
      		//起始和结束之间的线
      		double mypointuserline = Math.pow((a_jiaodian.getX()-b_jiaodian.getX()),2)+Math.pow((a_jiaodian.getY()-b_jiaodian.getY()),2);
			//地图点
      		Point f_jiaodian = line.getPoint(jiaodian_whrer);
      		double[] f_jiaodian_map = mTool.Mercator2lonLat(f_jiaodian.getX(), f_jiaodian.getY());
			
      		double a_pingfang_gai_F = Math.pow((a_jiaodian.getX()-f_jiaodian_map[0]), 2)+Math.pow((a_jiaodian.getY()-f_jiaodian_map[1]), 2);
      		// If the feet are closer together than the start foot is to its segment's first
      		// vertex, one straight green segment joins the feet. Otherwise the road is drawn
      		// vertex by vertex between them.
      		if(mypointuserline<a_pingfang_gai_F){
      			Polyline line_dian_dian = new Polyline();
				Point maplingdian = (Point) GeometryEngine.project(a_jiaodian,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setStart(maplingdian);
				Point maplingdian2 = (Point) GeometryEngine.project(b_jiaodian,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setEnd(maplingdian2);
				
				line_dian_dian.addSegment(myline, true);
				SimpleLineSymbol symbol_newd = new SimpleLineSymbol(Color.GREEN, 6);
				double sym = line_dian_dian.calculateLength2D();
				juanjinendpoint+=sym;
				Graphic gg = new Graphic(line_dian_dian, symbol_newd);
				gLayerGps5.addGraphic(gg);
      		}else{
      			int st1=0;
      			int st2=0;
      			// Picks the vertex range strictly between the two feet. Start segment 5 and end
      			// segment 2 give vertices 3 to 5, drawn as segments 3-4 and 4-5. Start 2 and end 5
      			// give vertices 3 to 5 as well. On the same segment, for example both at 4, st1 =
      			// 5 and st2 = 4, so no inner segment is drawn.
      			if(jiaodian_whrer>b_jiaodian_whrer){
      				st1 = jiaodian_whrer;
          			st2 = b_jiaodian_whrer+1;
          			Polyline linedian = new Polyline();
          			// Line vertices go through Mercator2lonLat and are then projected from WGS84
          			// into the map reference, the same path the feet take.
          			for(int j=st2;j<st1;j++){
        				Point point =line.getPoint(j);
        				double[] newpoint = mTool.Mercator2lonLat(point.getX(), point.getY());
        				Point point2 =line.getPoint(j+1);
        				double[] newpoint2 = mTool.Mercator2lonLat(point2.getX(), point2.getY());
        				Point pointLineMDB = new Point(newpoint[0],newpoint[1]);
        				Point point2LineMDB = new Point(newpoint2[0],newpoint2[1]);
        				Point maplingdian = (Point) GeometryEngine.project(pointLineMDB,
        						SpatialReference.create(SpatialReference.WKID_WGS84),
        						mMapView.getSpatialReference());
        				myline.setStart(maplingdian);
        				Point maplingdian2 = (Point) GeometryEngine.project(point2LineMDB,
        						SpatialReference.create(SpatialReference.WKID_WGS84),
        						mMapView.getSpatialReference());
        				myline.setEnd(maplingdian2);
        				
        				linedian.addSegment(myline, true);
              }
        				SimpleLineSymbol symboldd = new SimpleLineSymbol(Color.GREEN, 6);
        				double sym = linedian.calculateLength2D();
        				juanjinendpoint+=sym;
        				Graphic gt = new Graphic(linedian, symboldd);
        				gLayerGps5.addGraphic(gt);
          			}else{
          				st1 = jiaodian_whrer+1;
              			st2 = b_jiaodian_whrer;
              			Polyline linedian = new Polyline();
              			for(int j=st1;j<st2;j++){
            				Point point =line.getPoint(j);
            				double[] newpoint = mTool.Mercator2lonLat(point.getX(), point.getY());
            				Point point2 =line.getPoint(j+1);
            				double[] newpoint2 = mTool.Mercator2lonLat(point2.getX(), point2.getY());
            				Point pointLineMDB = new Point(newpoint[0],newpoint[1]);
            				Point point2LineMDB = new Point(newpoint2[0],newpoint2[1]);
            				Point maplingdian = (Point) GeometryEngine.project(pointLineMDB,
            						SpatialReference.create(SpatialReference.WKID_WGS84),
            						mMapView.getSpatialReference());
            				myline.setStart(maplingdian);
            				Point maplingdian2 = (Point) GeometryEngine.project(point2LineMDB,
            						SpatialReference.create(SpatialReference.WKID_WGS84),
            						mMapView.getSpatialReference());
            				myline.setEnd(maplingdian2);
            				
            				linedian.addSegment(myline, true);
              }
            				SimpleLineSymbol symboldd = new SimpleLineSymbol(Color.GREEN, 6);
            				double sym = linedian.calculateLength2D();
            				juanjinendpoint+=sym;
            				Graphic gt = new Graphic(linedian, symboldd);
            				gLayerGps5.addGraphic(gt);
          			}
      			
      			
      			
      			// Draws and measures the short piece from the start foot to vertex st1, the first
      			// inner vertex on its side.
      			Polyline linedians = new Polyline();
				Point mapdianduan_start = (Point) GeometryEngine.project(a_jiaodian,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setStart(mapdianduan_start);
				Point old =line.getPoint(st1);
				double[] newold = mTool.Mercator2lonLat(old.getX(), old.getY());
				Point jinduan =new Point(newold[0],newold[1]);
				Point geojinduan = (Point) GeometryEngine.project(jinduan,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setEnd(geojinduan);
				linedians.addSegment(myline, true);
				SimpleLineSymbol symboldds = new SimpleLineSymbol(Color.GREEN, 6);
				double syms = linedians.calculateLength2D();
				juanjinendpoint+=syms;
				Graphic gy = new Graphic(linedians, symboldds);
				gLayerGps5.addGraphic(gy);
      			
      			// Draws and measures the piece from the end foot to vertex st2, closing the route
      			// on the other side.
      			Polyline linediane = new Polyline();
				Point mapdianduan_starte = (Point) GeometryEngine.project(b_jiaodian,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setStart(mapdianduan_starte);
				Point olde =line.getPoint(st2);
				double[] newolde = mTool.Mercator2lonLat(olde.getX(), olde.getY());
				Point jinduane =new Point(newolde[0],newolde[1]);
				Point geojinduane = (Point) GeometryEngine.project(jinduane,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setEnd(geojinduane);
				linediane.addSegment(myline, true);
				SimpleLineSymbol symboldde = new SimpleLineSymbol(Color.GREEN, 6);
				double symse = linediane.calculateLength2D();
				juanjinendpoint+=symse;
				Graphic gye = new Graphic(linediane, symboldde);
				gLayerGps5.addGraphic(gye);
      		}
      		
		return juanjinendpoint;
	}

	/**
	 * Estimates, without drawing, how far one must travel along road end_id_new from a point's
	 * foot to reach the side nearer node index distance. It finds the nearest foot, picks
	 * whichever end of that segment is closer to the node, and returns the foot-to-vertex length
	 * plus Redraw's length from that vertex.
	 */
	private double longspointtopoint(FeatureLayer traLayer,String end_id_new,Point mylngLat,Integer distance,MapView mMapView,GraphicsLayer gLayerGps5,List<Findpoint> findpoints){
		// 到线路的最短距离。
		
		double juanjinendpoint = 0;
		// The road id string is used directly as a feature id, so it must parse as a long and name
		// an existing feature.
		Feature feature = traLayer.getFeature(Long.valueOf(end_id_new));
		Geometry geom = feature.getGeometry();
		Polyline line = (Polyline) geom;
		Line myline = new Line();
		int pointCount = line.getPointCount();
		Coordinate mTool = new Coordinate();
		double a_pingfang_gai = 1000000000;
		Point a_jiaodian = null;
		int jiaodian_whrer = -1;
		for(int j=0;j<pointCount-1;j++){
			Point point =line.getPoint(j);
			double[] newpoint = mTool.Mercator2lonLat(point.getX(), point.getY());
			Point point2 =line.getPoint(j+1);
			double[] newpoint2 = mTool.Mercator2lonLat(point2.getX(), point2.getY());
			Point pointLineMDB = new Point(newpoint[0],newpoint[1]);
			Point point2LineMDB = new Point(newpoint2[0],newpoint2[1]);
			Point mylngLat_tmp = mylngLat;
			Point jiaodian = chui(mylngLat_tmp, pointLineMDB, point2LineMDB);
			double a_pingfang = Math.pow((mylngLat_tmp.getX()-jiaodian.getX()), 2)+Math.pow((mylngLat_tmp.getY()-jiaodian.getY()), 2);
			if(a_pingfang<a_pingfang_gai){
				a_pingfang_gai=a_pingfang;
				a_jiaodian = jiaodian;
				jiaodian_whrer=j;
			}
		}
		
		
		//连接起点到交点
		Polyline line_start_end = new Polyline();								
		Point mapmystart = (Point) GeometryEngine.project(mylngLat,
				SpatialReference.create(SpatialReference.WKID_WGS84),
				mMapView.getSpatialReference());
		myline.setStart(mapmystart);
		Point mapmyend = (Point) GeometryEngine.project(a_jiaodian,
				SpatialReference.create(SpatialReference.WKID_WGS84),
				mMapView.getSpatialReference());
		myline.setEnd(mapmyend);
		
		
		line_start_end.addSegment(myline, true);
		
		
		// distance is used as a 0-based index into findpoints, not as a length.
		String jin_x = findpoints.get(distance).getX();
		String jin_y = findpoints.get(distance).getY();
		Function function = new Function();
		Point jinpoint = line.getPoint(jiaodian_whrer);
		double[] jinpoint_newpoint = mTool.Mercator2lonLat(jinpoint.getX(), jinpoint.getY());
		double mypointjin = function.GetDistance(Double.valueOf(jin_x), Double.valueOf(jin_y), jinpoint_newpoint[0], jinpoint_newpoint[1]);
		Point yuanpoint = line.getPoint(jiaodian_whrer+1);
		double[] yuanpoint_newpoint = mTool.Mercator2lonLat(yuanpoint.getX(), yuanpoint.getY());
		double mypointyuan = function.GetDistance(Double.valueOf(jin_x), Double.valueOf(jin_y), yuanpoint_newpoint[0], yuanpoint_newpoint[1]);
			// If the node is closer to vertex j+1 than to vertex j, the measurement continues from
			// j+1 toward that side; on a tie it uses vertex j.
			if(mypointjin>mypointyuan){
				Polyline chonghua_polyline = new Polyline();
				myline.setStart(mapmyend);
				myline.setEnd(yuanpoint);
				chonghua_polyline.addSegment(myline, true);
				Polyline shixianline = (Polyline) feature.getGeometry();
				double juanjinendpoint_gai = Redraw(shixianline,jiaodian_whrer+1,distance,mMapView,gLayerGps5,findpoints);
				juanjinendpoint = chonghua_polyline.calculateLength2D()+juanjinendpoint_gai;
			}else{
				Polyline chonghua_polyline = new Polyline();
				myline.setStart(mapmyend);
				myline.setEnd(jinpoint);
				chonghua_polyline.addSegment(myline, true);
				Polyline shixianline = (Polyline) feature.getGeometry();
				double juanjinendpoint_gai = Redraw(shixianline,jiaodian_whrer,distance,mMapView,gLayerGps5,findpoints);
				juanjinendpoint = chonghua_polyline.calculateLength2D()+juanjinendpoint_gai;
			}
		
		return juanjinendpoint;
	}
	
	/**
	 * Measures, without drawing, the part of the road on the side of its nearer end. If the first
	 * vertex is closer to node displayendpoint than the last vertex, it sums segments 0 up to
	 * jiaodian_whrer; otherwise it sums from jiaodian_whrer to the last vertex. Example: 6
	 * vertices, index 2 and first end nearer give segments 0-1 and 1-2.
	 */
	private double Redraw(Polyline shixianline, int jiaodian_whrer,Integer displayendpoint, MapView mMapView, GraphicsLayer gLayerGps5, List<Findpoint> findpoints) {
		//计算从交点到靠近目的点一端的线路长度，不画线
		Line myline = new Line();
		Polyline newshixianline = new Polyline();
		Coordinate mTool = new Coordinate();

		int pointCount = shixianline.getPointCount();
		Point qindian = shixianline.getPoint(0);
		Point zhongdian = shixianline.getPoint(pointCount-1);
		
		double[] qindian_point = mTool.Mercator2lonLat(qindian.getX(), qindian.getY());
		double[] zhongdian_point = mTool.Mercator2lonLat(zhongdian.getX(), zhongdian.getY());

		int ends = displayendpoint;//获取当前目的地的距离最近点
		// The node's stored coordinates are compared with the line ends in lon/lat through
		// GetDistance.
		double end_x = Double.valueOf(findpoints.get(ends).getX());
		double end_y = Double.valueOf(findpoints.get(ends).getY());
		
		Function function = new Function();
		double juli_q = function.GetDistance(qindian_point[0],qindian_point[1], end_x, end_y);
		double juli_z = function.GetDistance(zhongdian_point[0],zhongdian_point[1], end_x, end_y);
		
		// On equal distances the else branch runs and the stretch toward the last vertex is
		// measured.
		if(juli_q<juli_z){
			for(int j=0;j<jiaodian_whrer;j++){
				Point oldpoint =shixianline.getPoint(j);
				double[] oldmappoint = mTool.Mercator2lonLat(oldpoint.getX(), oldpoint.getY());
				Point oldpoints =new Point(oldmappoint[0],oldmappoint[1]);
				Point mapdianduan = (Point) GeometryEngine.project(oldpoints,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setStart(mapdianduan);
				Point old =shixianline.getPoint(j+1);
				double[] newold = mTool.Mercator2lonLat(old.getX(), old.getY());
				Point jinduan =new Point(newold[0],newold[1]);
				Point geojinduan = (Point) GeometryEngine.project(jinduan,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setEnd(geojinduan);
				newshixianline.addSegment(myline, true);
			}
		}else{
			for(int j=jiaodian_whrer;j<pointCount-1;j++){
				Point oldpoint =shixianline.getPoint(j);
				double[] oldmappoint = mTool.Mercator2lonLat(oldpoint.getX(), oldpoint.getY());
				Point oldpoints =new Point(oldmappoint[0],oldmappoint[1]);
				Point mapdianduan = (Point) GeometryEngine.project(oldpoints,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setStart(mapdianduan);
				Point old =shixianline.getPoint(j+1);
				double[] newold = mTool.Mercator2lonLat(old.getX(), old.getY());
				Point jinduan =new Point(newold[0],newold[1]);
				Point geojinduan = (Point) GeometryEngine.project(jinduan,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setEnd(geojinduan);
				newshixianline.addSegment(myline, true);
			}
			
		}
		// An index of 0 on the first-end side, or the last vertex on the other side, adds no
		// segments and returns 0.
		return newshixianline.calculateLength2D();
	}
	
	/**
	 * Draws how a point reaches road end_id_new. It draws a dashed black line from the point to
	 * its nearest foot, and a green line from the foot to whichever segment end is nearer node
	 * displayendpoint. chonghua then draws the rest of the road on that side. The value returned
	 * is only chonghua's length; the two short pieces are drawn but not added in.
	 */
	public double showEndpoints(FeatureLayer traLayer,String end_id_new,Point mylngLat,Integer displayendpoint,MapView mMapView,GraphicsLayer gLayerGps5,List<Findpoint> findpoints) {
		Feature feature = traLayer.getFeature(Long.valueOf(end_id_new));
		Geometry geom = feature.getGeometry();
		Polyline line = (Polyline) geom;
		Line myline = new Line();
		int pointCount = line.getPointCount();
		
		Coordinate mTool = new Coordinate();
		//计算最近的一个点。目标是判断取哪一个点，应该小的向大的直接连接。
		double a_pingfang_gai = 1000000000;
		Point a_jiaodian = null;
		int jiaodian_whrer = -1;
		for(int j=0;j<pointCount-1;j++){
			Point point =line.getPoint(j);
			double[] newpoint = mTool.Mercator2lonLat(point.getX(), point.getY());
			Point point2 =line.getPoint(j+1);
			double[] newpoint2 = mTool.Mercator2lonLat(point2.getX(), point2.getY());
			Point pointLineMDB = new Point(newpoint[0],newpoint[1]);
			Point point2LineMDB = new Point(newpoint2[0],newpoint2[1]);
			Point mylngLat_tmp = mylngLat;
			Point jiaodian = chui(mylngLat_tmp, pointLineMDB, point2LineMDB);
			double a_pingfang = Math.pow((mylngLat_tmp.getX()-jiaodian.getX()), 2)+Math.pow((mylngLat_tmp.getY()-jiaodian.getY()), 2);
			if(a_pingfang<a_pingfang_gai){
				a_pingfang_gai=a_pingfang;
				a_jiaodian = jiaodian;
				jiaodian_whrer=j;
			}
		}
		//起始和路，连接直线
		Polyline line_start_end = new Polyline();								
		Point mapmystart = (Point) GeometryEngine.project(mylngLat,
				SpatialReference.create(SpatialReference.WKID_WGS84),
				mMapView.getSpatialReference());
		myline.setStart(mapmystart);
		Point mapmyend = (Point) GeometryEngine.project(a_jiaodian,
				SpatialReference.create(SpatialReference.WKID_WGS84),
				mMapView.getSpatialReference());
		myline.setEnd(mapmyend);
		
		line_start_end.addSegment(myline, true);
		SimpleLineSymbol symbol_red = new SimpleLineSymbol(Color.BLACK, 6,
				SimpleLineSymbol.STYLE.DASH);
		Graphic g = new Graphic(line_start_end, symbol_red);
        gLayerGps5.addGraphic(g);
        //判断选择哪一个点计算距离
        String jin_x = findpoints.get(displayendpoint).getX();
		String jin_y = findpoints.get(displayendpoint).getY();
		Function function = new Function();
		Point jinpoint = line.getPoint(jiaodian_whrer);
		double[] jinpoint_newpoint = mTool.Mercator2lonLat(jinpoint.getX(), jinpoint.getY());
		double mypointjin = function.GetDistance(Double.valueOf(jin_x), Double.valueOf(jin_y), jinpoint_newpoint[0], jinpoint_newpoint[1]);
		Point yuanpoint = line.getPoint(jiaodian_whrer+1);
        double[] yuanpoint_newpoint = mTool.Mercator2lonLat(yuanpoint.getX(), yuanpoint.getY());
		double mypointyuan = function.GetDistance(Double.valueOf(jin_x), Double.valueOf(jin_y), yuanpoint_newpoint[0], yuanpoint_newpoint[1]);
        // If the node is nearer vertex j+1, drawing continues from j+1; otherwise it continues
        // from j, including on a tie.
        if(mypointjin>mypointyuan){
        	Polyline chonghua_polyline = new Polyline();
    		myline.setStart(mapmyend);
    		myline.setEnd(yuanpoint);
            chonghua_polyline.addSegment(myline, true);
    		SimpleLineSymbol symbol_cu = new SimpleLineSymbol(Color.GREEN, 6);
    		Graphic gh = new Graphic(chonghua_polyline, symbol_cu);
            gLayerGps5.addGraphic(gh);
    		Polyline shixianline = (Polyline) feature.getGeometry();
    		return chonghua(shixianline,jiaodian_whrer+1,displayendpoint,mMapView,gLayerGps5,findpoints);
        }
        else{
        	Polyline chonghua_polyline = new Polyline();
    		myline.setStart(mapmyend);
    		myline.setEnd(jinpoint);
            chonghua_polyline.addSegment(myline, true);
    		SimpleLineSymbol symbol_cu = new SimpleLineSymbol(Color.GREEN, 6);
    		Graphic gh = new Graphic(chonghua_polyline, symbol_cu);
            gLayerGps5.addGraphic(gh);
    		Polyline shixianline = (Polyline) feature.getGeometry();
    		return chonghua(shixianline,jiaodian_whrer,displayendpoint,mMapView,gLayerGps5,findpoints);
        }
	}

	/**
	 * Same side choice and segment ranges as Redraw, but it also draws the chosen stretch in green
	 * on gLayerGps5 and writes the distances and coordinates it compared to the log.
	 */
	private double chonghua(Polyline shixianline, int jiaodian_whrer,
			Integer displayendpoint, MapView mMapView, GraphicsLayer gLayerGps5,List<Findpoint> findpoints) {
		//终点的重画
		Line myline = new Line();
		Polyline newshixianline = new Polyline();
		Coordinate mTool = new Coordinate();
		int pointCount = shixianline.getPointCount();
		Point qindian = shixianline.getPoint(0);
		Point zhongdian = shixianline.getPoint(pointCount-1);
		double[] qindian_point = mTool.Mercator2lonLat(qindian.getX(), qindian.getY());
		double[] zhongdian_point = mTool.Mercator2lonLat(zhongdian.getX(), zhongdian.getY());
		int ends = displayendpoint;//获取当前目的地的距离最近点
		double end_x = Double.valueOf(findpoints.get(ends).getX());
		double end_y = Double.valueOf(findpoints.get(ends).getY());
		
		Function function = new Function();
		double juli_q = function.GetDistance(qindian_point[0],qindian_point[1], end_x, end_y);
		double juli_z = function.GetDistance(zhongdian_point[0],zhongdian_point[1], end_x, end_y);
	Log.e(""+juli_q, ""+juli_z);
	Log.e(""+qindian_point[0], ""+qindian_point[1]);
	Log.e(""+zhongdian_point[0], ""+zhongdian_point[1]);
	Log.e(""+end_x, ""+end_y);
		// The first end is used only when strictly closer to the node; otherwise the stretch from
		// jiaodian_whrer to the last vertex is drawn.
		if(juli_q<juli_z){
			for(int j=0;j<jiaodian_whrer;j++){
				Point oldpoint =shixianline.getPoint(j);
				double[] oldmappoint = mTool.Mercator2lonLat(oldpoint.getX(), oldpoint.getY());
				Point oldpoints =new Point(oldmappoint[0],oldmappoint[1]);
				Point mapdianduan = (Point) GeometryEngine.project(oldpoints,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setStart(mapdianduan);
				Point old =shixianline.getPoint(j+1);
				double[] newold = mTool.Mercator2lonLat(old.getX(), old.getY());
				Point jinduan =new Point(newold[0],newold[1]);
				Point geojinduan = (Point) GeometryEngine.project(jinduan,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setEnd(geojinduan);
				newshixianline.addSegment(myline, true);
			}
		}else{
			for(int j=jiaodian_whrer;j<pointCount-1;j++){
				Point oldpoint =shixianline.getPoint(j);
				double[] oldmappoint = mTool.Mercator2lonLat(oldpoint.getX(), oldpoint.getY());
				Point oldpoints =new Point(oldmappoint[0],oldmappoint[1]);
				Point mapdianduan = (Point) GeometryEngine.project(oldpoints,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setStart(mapdianduan);
				Point old =shixianline.getPoint(j+1);
				double[] newold = mTool.Mercator2lonLat(old.getX(), old.getY());
				Point jinduan =new Point(newold[0],newold[1]);
				Point geojinduan = (Point) GeometryEngine.project(jinduan,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setEnd(geojinduan);
				newshixianline.addSegment(myline, true);
			}
			
		}
		// Length is taken after projecting into the map reference, so it is in map units.
		double sym = newshixianline.calculateLength2D();
		LineSymbol symbol_e = new SimpleLineSymbol(Color.GREEN, 6);
		Graphic gf = new Graphic(newshixianline, symbol_e);
        gLayerGps5.addGraphic(gf);
		return sym;
	}

	/**
	 * Draws the full geometry of the first feature whose ID attribute equals string, in green. It
	 * scans features 1..n in order and stops at the first match; if none matches, nothing is
	 * drawn.
	 */
	private void showline1(FeatureLayer traLayer, String string,GraphicsLayer gLayerGps5) {
		long nummer = traLayer.getFeatureTable().getNumberOfFeatures();
		for(int i=1;i<1+nummer;i++){
			Feature feature = traLayer.getFeature(i);
			Map<String,Object> map = feature.getAttributes();
	    	Set<Map.Entry<String, Object>> entryset = map.entrySet();
	    	Iterator<Map.Entry<String, Object>> it = entryset.iterator();
	    	boolean isfind = false;
			while(it.hasNext()){
				Map.Entry<String, Object> entry = it.next();
				String key = entry.getKey();
				Object oValue = entry.getValue();
				if(key.equals("ID")){
					if(string.equals(oValue+"")){
						Geometry geom = feature.getGeometry();
						Polyline line = (Polyline)geom;  
	           			LineSymbol lineSymbol = new SimpleLineSymbol(Color.GREEN, 6);
	           			Graphic g = new Graphic(line, lineSymbol);
	           			gLayerGps5.addGraphic(g);
	           			 isfind = true;  
	           			break;
					}
				}
			}
			if(isfind){
				break;
			}
		}
		
	}
	//找交点，已知点，2个另一个线上的点，寻找垂足位置
	private Point chui(Point my,Point zuodian,Point youdian){
		Point jiaodian = null;
		//如果一边的平方大于另两边平方和，说明铅垂所求的点在外部，取端点
		Function function = new Function();
		double juli_my_zuodian = function.GetDistance(my.getX(), my.getY(), zuodian.getX(), zuodian.getY());
		double juli_my_youdian = function.GetDistance(my.getX(), my.getY(), youdian.getX(), youdian.getY());
		double juli_zuodian_youdian = function.GetDistance(zuodian.getX(), zuodian.getY(), youdian.getX(), youdian.getY());
		// |my–zuodian|² greater than |my–youdian|² + |zuodian–youdian|² means the perpendicular
		// falls beyond youdian, so youdian itself is returned, the same object that was passed in.
		if(juli_my_zuodian*juli_my_zuodian>juli_my_youdian*juli_my_youdian+juli_zuodian_youdian*juli_zuodian_youdian){
			//右点是垂足
			jiaodian = youdian;
		}else if(juli_my_youdian*juli_my_youdian>juli_my_zuodian*juli_my_zuodian+juli_zuodian_youdian*juli_zuodian_youdian){
			//左点是垂足
			jiaodian=zuodian;
		}else{
			// Projects my onto the segment in planar coordinates: k = dot(my−zuo, you−zuo) /
			// |you−zuo|², and the foot is zuo + k·(you−zuo). Example: zuo (0,0), you (2,0), my
			// (1,1) gives k = 2/4 = 0.5 and foot (1,0). Identical endpoints make k 0/0, which is
			// NaN.
			double k = ((my.getX()-zuodian.getX())*(youdian.getX()-zuodian.getX())+(my.getY()-zuodian.getY())*(youdian.getY()-zuodian.getY()))/((youdian.getX()-zuodian.getX())*(youdian.getX()-zuodian.getX())+(youdian.getY()-zuodian.getY())*(youdian.getY()-zuodian.getY()));
				double x_jiaodian = ((youdian.getX()-zuodian.getX())*k)+zuodian.getX();
				double y_jiaodian = ((youdian.getY()-zuodian.getY())*k)+zuodian.getY();
				jiaodian = new Point(x_jiaodian, y_jiaodian);
		}
		return jiaodian;
	}
	
	/**
	 * Routes between two picked roads. xiandian chooses for each road the end node nearer its
	 * point. Identical nodes only get each point joined to its road on a background thread.
	 * Otherwise the matrix path between the nodes is turned into road ids, both end roads are
	 * measured for the log, and twofind draws the route on a background thread.
	 */
	public void startfind(String strPoint, double mylongitude_end, double mylatitude_end,
			String endPoint1, double mylongitude,double mylatitude, List<ShowLine> lines, List<Findpoint> findpoints,
			FeatureLayer traLayer, MapView mMapView, GraphicsLayer gLayerGps5,
			ArrayList<Integer[][]> juzhenlist) {
		//查找路径
		
		int start = xiandian(strPoint,mylongitude,mylatitude,lines,findpoints);
		int end = xiandian(endPoint1,mylongitude_end,mylatitude_end,lines,findpoints);

		// Both roads resolved to the same valid node, so no path search is needed; each point is
		// joined to its own road.
		if(start==end&&start!=-1){
			// The anonymous Runnable captures the method parameters and the start and end values,
			// which are never reassigned, so they are effectively final.
			new Thread(new Runnable() {
				@Override
               public void run() {
				Point s = new Point(mylongitude,mylatitude);
				Point e = new Point(mylongitude_end,mylatitude_end);
				xiangtongd(traLayer,strPoint,s ,e ,start,mMapView,gLayerGps5);//前点和起点同一条路段
				xiangtongd(traLayer,endPoint1,e,s,end,mMapView,gLayerGps5);//前点和起点同一条路段
              }
			}).start();
		}else{
			// With an empty matrix list nothing is routed or drawn; only the end timestamp is
			// logged.
			if(juzhenlist.size()>0){
				Floyd_01 display = new Floyd_01();//最短距离算法
				// xiandian returns 1-based node ids, so 1 is subtracted to get matrix indices.
				Integer[] aa_list = display.display_path(juzhenlist, start-1,end-1); // 根据规划好的路径，将标识点之间的卷积和通过最短距离算出来。
				
				Point my = new Point(mylongitude,mylatitude);
				Point to = new Point(mylongitude_end,mylatitude_end);

				
				String zhaoxian[] = zhaoxian(aa_list,lines,findpoints);
				int jies = zhaoxian.length;
				
				// The start road is measured toward path node 1, the node after the start. The end
				// road is measured toward node jies−1, the node before the last one in the layout
				// zhaoxian reads.
				double longs_s= rendaodian(traLayer,strPoint,my,to,aa_list[1], mMapView,findpoints);
				double longs_e= rendaodian(traLayer,endPoint1,my,to,aa_list[jies-1],mMapView,findpoints);
				// Adds the matrix path distance at length-2 to both road measurements; the result
				// is only logged.
				double sum_short = (double)aa_list[aa_list.length-2]+longs_s+longs_e;
				Log.e("总路径", ""+sum_short+"最短"+aa_list[aa_list.length-2]+"开始"+longs_s+"结束"+longs_e);
				
				twofind(mylongitude_end,mylatitude_end,mylongitude,mylatitude, zhaoxian,strPoint,endPoint1,traLayer, my,to,mMapView,gLayerGps5,aa_list,findpoints);
				
			}
			Log.e("结束", ""+System.currentTimeMillis());
		}
	}
	/**
	 * lin is a 1-based index into lines, and its note must hold one or two comma-separated 1-based
	 * node ids; a single id counts as both ends. Returns the id of the end nearer (long_c, lati_c)
	 * by squared lon/lat distance, the first end on a tie. Any failure returns -1: non-numeric
	 * text, an index out of range, or a null.
	 */
	private int xiandian(String lin,double long_c,double lati_c,List<ShowLine> lines,List<Findpoint> findpoints){
		//始点线路和2端 
		int lingdian =-1;
		try {
			String a = lines.get(Integer.valueOf(lin)-1).getNote();
			String[] aa = a.split(",");
		    String start = findpoints.get(Integer.valueOf(aa[0])-1).getX();
			String end = findpoints.get(Integer.valueOf(aa[aa.length-1])-1).getX();
			String start1 = findpoints.get(Integer.valueOf(aa[0])-1).getY();
			String end1 = findpoints.get(Integer.valueOf(aa[aa.length-1])-1).getY();
			
			double juli_qian=0,juli_hou=0; 
				juli_qian = Math.pow((long_c-Double.valueOf(start)), 2)+Math.pow((lati_c-Double.valueOf(start1)), 2);
				juli_hou = Math.pow((long_c-Double.valueOf(end)), 2)+Math.pow((lati_c-Double.valueOf(end1)), 2);
			if(juli_qian>juli_hou){
				lingdian = Integer.valueOf(aa[aa.length-1]);
			}else{
				lingdian = Integer.valueOf(aa[0]);
			}
		} catch (Exception e) {
			// 解析失败时返回-1
		}
		return lingdian;
	}
	/**
	 * Joins point s to road strPoint. For every feature whose ID attribute equals strPoint, it
	 * finds the vertex nearest s by GetDistance and draws a green segment from s to that vertex.
	 * It keeps scanning after a match, and findresult is never changed, so it returns false.
	 */
	private boolean xiangtongd(FeatureLayer traLayer, String strPoint,Point s,Point e, Integer start, MapView mMapView, GraphicsLayer gLayerGps5) {
		//起点或者终点是同一条路
		boolean findresult = false;
		long nummer = traLayer.getFeatureTable().getNumberOfFeatures();
		for(int i=1;i<1+nummer;i++){
			Feature feature = traLayer.getFeature(i);
			Map<String,Object> map = feature.getAttributes();
	    	Set<Map.Entry<String, Object>> entryset = map.entrySet();
	    	Iterator<Map.Entry<String, Object>> it = entryset.iterator();
			while(it.hasNext()){
				Map.Entry<String, Object> entry = it.next();
				String key = entry.getKey();
				Object oValue = entry.getValue();
				if(key.equals("ID")){
					if(strPoint.equals(oValue+"")){
						Geometry geom = feature.getGeometry();
						Polyline line = (Polyline) geom;  
						int pointCount = line.getPointCount();
						Coordinate mTool = new Coordinate();
						Polyline line_start_point = new Polyline();
						Line myline = new Line();
						
						// Despite the seed's size, the values compared here are GetDistance
						// results, not squares; the first vertex always replaces the seed.
						double pingfang_gai = 1000000000;
						int whrer = 999;
						double newpoint0 = 0,newpoint1=0;
						for(int j=0;j<pointCount;j++){
							Point point =line.getPoint(j);
							double[] newpoint = mTool.Mercator2lonLat(point.getX(), point.getY());
							Function function = new Function();
							double juli_gai = function.GetDistance(s.getX(), s.getY(), newpoint[0], newpoint[1]);
							
							// Strict comparison keeps the earliest vertex on equal distances.
							if(juli_gai<pingfang_gai){
								pingfang_gai=juli_gai;
								whrer=j;
								newpoint0=newpoint[0];
								newpoint1=newpoint[1];
							}
						}
						Point mapmystart = (Point) GeometryEngine.project(s,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
						myline.setStart(mapmystart);
						Point geoPoint = new Point(newpoint0, newpoint1);
						Point mapmyend = (Point) GeometryEngine.project(geoPoint,
								SpatialReference.create(SpatialReference.WKID_WGS84),
								mMapView.getSpatialReference());
						myline.setEnd(mapmyend);
						
							line_start_point.addSegment(myline, true);
							LineSymbol lineSymbol = new SimpleLineSymbol(Color.GREEN, 6);
	           			Graphic g = new Graphic(line_start_point, lineSymbol);
	           			gLayerGps5.addGraphic(g);
	           			
					}
				}
			}
		}
		
		return findresult;
	}
	/**
	 * Converts a display_path result into one road id per hop. The last element gives the hop
	 * count n. For each hop h, the two node indices aa_list[h] and aa_list[h+1] are looked up in
	 * findpoints, and their note road lists are intersected. Example: [2,5,9,340,2] gives
	 * road(2,5) and road(5,9).
	 */
	private String[] zhaoxian(Integer[] aa_list,List<ShowLine> lines,List<Findpoint> findpoints) {

		String testback[] = null;
		try {
			testback = new String[aa_list[aa_list.length-1]];
			for (int h = 0; h < aa_list[aa_list.length-1]; h++) {
				// A null next node leaves that hop's slot null.
				if(aa_list[h + 1]!=null){
					String a = findpoints.get(aa_list[h]).getNote();
					String[] aa = a.split(",");
					String b = findpoints.get(aa_list[h + 1]).getNote();
					String[] bb = b.split(",");
					String lin = findSameElementIn2Arrays(aa, bb,lines);
					testback[h]=lin;
				}
				
			}
		} catch (Exception e) {
			testback = null;
		}
		return testback;
	}

	/**
	 * Measures, without drawing, how far point s is from road strPoint plus how far it runs along
	 * the road. For each matching feature it finds the vertex nearest s by squared lon/lat
	 * distance. It adds diandaoxian's stretch from that vertex toward node distance's side, and
	 * the straight length from s to that vertex.
	 */
	private double rendaodian(FeatureLayer traLayer,String strPoint,
			Point s,Point to, Integer distance,final MapView mMapView,final List<Findpoint> findpoints){
		// 到线路的最短距离。
		long nummer = traLayer.getFeatureTable().getNumberOfFeatures();
		// Collects one straight piece per matching feature, so with duplicate ids all pieces are
		// summed, while juanjinendpoint keeps only the last feature's road stretch.
		Polyline line_start_point = new Polyline();
		double juanjinendpoint = 0;
		for(int i=1;i<1+nummer;i++){
			Feature feature = traLayer.getFeature(i);
			
			Map<String,Object> map = feature.getAttributes();
	    	Set<Map.Entry<String, Object>> entryset = map.entrySet();
	    	Iterator<Map.Entry<String, Object>> it = entryset.iterator();
			while(it.hasNext()){
				Map.Entry<String, Object> entry = it.next();
				String key = entry.getKey();
				Object oValue = entry.getValue();
				if(key.equals("ID")){
					if(strPoint.equals(oValue+"")){
						Geometry geom = feature.getGeometry();
						Polyline line = (Polyline) geom;  
						int pointCount = line.getPointCount();
						Coordinate mTool = new Coordinate();
						Line myline = new Line();

						double start_x=0,start_y=0;
						double pingfang_gai = 1000000000;
						int whrer = 999;
						for(int j=0;j<pointCount;j++){
							Point point =line.getPoint(j);
							double[] newpoint = mTool.Mercator2lonLat(point.getX(), point.getY());
							double juli_gai = Math.pow((s.getX()-newpoint[0]), 2)+Math.pow((s.getY()-newpoint[1]), 2);
							
							if(juli_gai<pingfang_gai){
								pingfang_gai=juli_gai;
								start_x=newpoint[0];
								start_y=newpoint[1];
								whrer=j;
							}
						}
						// whrer stays 999 only when no vertex was examined, as on an empty
						// polyline, in which case no stretch is measured.
						if(whrer!=999){
							juanjinendpoint = diandaoxian(line,whrer,to,distance,mMapView,findpoints);
						}

						
						
						Point mapmystart = (Point) GeometryEngine.project(s,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
						myline.setStart(mapmystart);
						Point geoPoint = new Point(start_x, start_y);
						Point mapmyend = (Point) GeometryEngine.project(geoPoint,
								SpatialReference.create(SpatialReference.WKID_WGS84),
								mMapView.getSpatialReference());
						myline.setEnd(mapmyend);
						line_start_point.addSegment(myline, true);
	           			
					}
				}
			}
		}
		double juli = line_start_point.calculateLength2D();
		juanjinendpoint+=juli;
		return  juanjinendpoint;
	}
	
	/**
	 * Measures the stretch of shixianline from vertex jiaodian_whrer toward whichever end is
	 * nearer node displayendpoint, using the same ranges as Redraw. end_map is not used in the
	 * result.
	 */
	private double diandaoxian(Polyline shixianline, int jiaodian_whrer,Point end_map, Integer displayendpoint, MapView mMapView,
			List<Findpoint> findpoints) {
		//从交点到靠近目的点一端的线路长度
		Line myline = new Line();
		Polyline newshixianline = new Polyline();
		Coordinate mTool = new Coordinate();
		int pointCount = shixianline.getPointCount();
		Point qindian = shixianline.getPoint(0);
		Point zhongdian = shixianline.getPoint(pointCount-1);
		double[] qindian_point = mTool.Mercator2lonLat(qindian.getX(), qindian.getY());
		double[] zhongdian_point = mTool.Mercator2lonLat(zhongdian.getX(), zhongdian.getY());
		int ends = displayendpoint;//获取当前目的地的距离最近点
		double end_x = Double.valueOf(findpoints.get(ends).getX());
		double end_y = Double.valueOf(findpoints.get(ends).getY());
		
		Function function = new Function();
		double juli_q = function.GetDistance(qindian_point[0],qindian_point[1], end_x, end_y);
		double juli_z = function.GetDistance(zhongdian_point[0],zhongdian_point[1], end_x, end_y);
		// On equal distances the stretch toward the last vertex is measured.
		if(juli_q<juli_z){
			for(int j=0;j<jiaodian_whrer;j++){
				Point oldpoint =shixianline.getPoint(j);
				double[] oldmappoint = mTool.Mercator2lonLat(oldpoint.getX(), oldpoint.getY());
				Point oldpoints =new Point(oldmappoint[0],oldmappoint[1]);
				Point mapdianduan = (Point) GeometryEngine.project(oldpoints,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setStart(mapdianduan);
				Point old =shixianline.getPoint(j+1);
				double[] newold = mTool.Mercator2lonLat(old.getX(), old.getY());
				Point jinduan =new Point(newold[0],newold[1]);
				Point geojinduan = (Point) GeometryEngine.project(jinduan,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setEnd(geojinduan);
				newshixianline.addSegment(myline, true);
			}
		}else{
			for(int j=jiaodian_whrer;j<pointCount-1;j++){
				Point oldpoint =shixianline.getPoint(j);
				double[] oldmappoint = mTool.Mercator2lonLat(oldpoint.getX(), oldpoint.getY());
				Point oldpoints =new Point(oldmappoint[0],oldmappoint[1]);
				Point mapdianduan = (Point) GeometryEngine.project(oldpoints,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setStart(mapdianduan);
				Point old =shixianline.getPoint(j+1);
				double[] newold = mTool.Mercator2lonLat(old.getX(), old.getY());
				Point jinduan =new Point(newold[0],newold[1]);
				Point geojinduan = (Point) GeometryEngine.project(jinduan,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				myline.setEnd(geojinduan);
				newshixianline.addSegment(myline, true);
			}
		}
		double juli = newshixianline.calculateLength2D();
		return juli;
	}
	
	/**
	 * Draws a multi-road route on a background thread. The start and end roads get a partial
	 * stretch from xianshixian, the roads between get a full green line from showline1, and the
	 * map extent is then set to cover both points.
	 */
	private void twofind(final double mylongitude_end,final double mylatitude_end,final double mylongitude,final double mylatitude,final String zhaoxian[],final String strPoint,
			final String endPoint1,final FeatureLayer mLayer, final Point my,final Point to,final MapView mMapView,final GraphicsLayer gLayerGps5,final Integer shortdistance[],final List<Findpoint> findpoints) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int kais = 0,jies=0;
				jies = zhaoxian.length;
				// If the path's first road is the start road itself, it is skipped in the
				// full-line loop, because xianshixian already draws its partial stretch; the same
				// applies to the last road.
				if(strPoint.equals(zhaoxian[0])){
					kais=1;
				}
				if(endPoint1.equals(zhaoxian[zhaoxian.length-1])){
					jies=jies-1;
				}
				
				// shortdistance[kais] is the path node where the start road leaves the route: node
				// 0, or node 1 when the first road was skipped. shortdistance[jies] plays the same
				// role at the end.
				xianshixian(mLayer,strPoint, my,to,shortdistance[kais],mMapView,gLayerGps5,findpoints);
				for(int q = kais; q < jies; q++){ 
					//添加线
					showline1(mLayer,zhaoxian[q],gLayerGps5); 
				}
				xianshixian(mLayer,endPoint1,  to,my,shortdistance[jies], mMapView,gLayerGps5,findpoints);
				MultiPoint geometry = new MultiPoint();
				// Pads the box by 10% of the lon and lat span beyond each point. Example: start
				// lon 120.0 and end lon 120.2 give a difference of −0.2, so the edges become
				// 119.98 and 120.22.
				double long_ends = mylongitude+((mylongitude-mylongitude_end)*0.1);// 倒退缩放比例
				double long_star = mylongitude_end-((mylongitude-mylongitude_end)*0.1);
				double lati_ends = mylatitude+((mylatitude-mylatitude_end)*0.1);
				double lati_star = mylatitude_end-((mylatitude-mylatitude_end)*0.1);
				Point qindian = new Point(long_ends,lati_ends);// 起始点
				Point zhongdian = new Point(long_star,lati_star);// 终点
				
				Point geoPoint = (Point) GeometryEngine.project(qindian,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
				Point geoPoint2 = (Point) GeometryEngine.project(zhongdian,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());

				geometry.add(geoPoint);
				geometry.add(geoPoint2);
				// The two padded corners are projected into the map reference so that setExtent
				// receives map coordinates.
				mMapView.setExtent(geometry);
			}
		}).start();
	}
	
	/**
	 * Shows how point s reaches road strPoint. For each matching feature it finds the nearest and
	 * second-nearest vertices to s by squared lon/lat distance. chonghua draws the road from the
	 * nearest vertex toward node select's side, and a dashed black line joins s to its foot on the
	 * line through those two vertices. findresult is never changed, so it returns false.
	 */
	private boolean xianshixian(FeatureLayer traLayer, String strPoint,Point s,Point e,Integer select,final MapView mMapView,final GraphicsLayer gLayerGps5,final List<Findpoint> findpoints) {
		//起点或者终点所在路段的显示
		boolean findresult = false;
		long nummer = traLayer.getFeatureTable().getNumberOfFeatures();
		for(int i=1;i<1+nummer;i++){
			Feature feature = traLayer.getFeature(i);
			Map<String,Object> map = feature.getAttributes();
	    	Set<Map.Entry<String, Object>> entryset = map.entrySet();
	    	Iterator<Map.Entry<String, Object>> it = entryset.iterator();
			while(it.hasNext()){
				Map.Entry<String, Object> entry = it.next();
				String key = entry.getKey();
				Object oValue = entry.getValue();
				if(key.equals("ID")){
					if(strPoint.equals(oValue+"")){
						Geometry geom = feature.getGeometry();
						Polyline line = (Polyline) geom;  
						Line myline = new Line();
						int pointCount = line.getPointCount();
						Coordinate mTool = new Coordinate();
						double pingfang_gai = 1000000000;
						double newpoint0 = 0,newpoint1=0;
						int whrer = 999;
						for(int j=0;j<pointCount;j++){
							Point point =line.getPoint(j);
							double[] newpoint = mTool.Mercator2lonLat(point.getX(), point.getY());
							double juli_gai = Math.pow((s.getX()-newpoint[0]), 2)+Math.pow((s.getY()-newpoint[1]), 2);
							
							if(juli_gai<pingfang_gai){
								pingfang_gai=juli_gai;
								newpoint0=newpoint[0];
								newpoint1=newpoint[1];
								whrer=j;
							}
						}
						// The second search skips index whrer, so it finds the next-closest
						// vertex, which need not be adjacent. On a one-vertex road no other vertex
						// exists and its coordinates stay 0,0.
						pingfang_gai = 1000000000;
						double newpoints0 = 0,newpoints1=0;
						for(int j=0;j<pointCount;j++){
							Point point =line.getPoint(j);
							double[] newpoint = mTool.Mercator2lonLat(point.getX(), point.getY());
							double juli_gai = Math.pow((s.getX()-newpoint[0]), 2)+Math.pow((s.getY()-newpoint[1]), 2);
							
							if(juli_gai<pingfang_gai&&j!=whrer){
								pingfang_gai=juli_gai;
								newpoints0=newpoint[0];
								newpoints1=newpoint[1];
							}
						}
						
						// whrer keeps 999 only when no vertex was checked; otherwise chonghua
						// draws the stretch toward the end nearer node select.
						if(whrer!=999){
							chonghua(line,whrer,select,mMapView,gLayerGps5,findpoints);
						}
						Polyline line_start_point = new Polyline();
						Point mapmystart = (Point) GeometryEngine.project(s,
						SpatialReference.create(SpatialReference.WKID_WGS84),
						mMapView.getSpatialReference());
						// The foot is computed in lon/lat between the two nearest vertices and
						// clamped to that segment by chui before being projected for drawing.
						Point chui = chui(s, new Point(newpoint0, newpoint1), new Point(newpoints0, newpoints1));
						myline.setStart(mapmystart);
						Point mapmyend = (Point) GeometryEngine.project(chui,
								SpatialReference.create(SpatialReference.WKID_WGS84),
								mMapView.getSpatialReference());
						myline.setEnd(mapmyend);
						line_start_point.addSegment(myline, true);
						SimpleLineSymbol symbol_red = new SimpleLineSymbol(Color.BLACK, 6,
								SimpleLineSymbol.STYLE.DASH);
	           			Graphic g = new Graphic(line_start_point, symbol_red);
	           			gLayerGps5.addGraphic(g);
					}
				}
			}
		}
		
		return findresult;
	}
	
	/**
	 * Returns the id of the feature that owns the vertex nearest the point. The id is the value of
	 * its ID attribute. Returns null when the layer is empty.
	 */
	public String findsline(FeatureLayer traLayer, double mylongitude, double mylatitude) {
		//查找两点附近路段
		String line_id = null;
		long nummer = traLayer.getFeatureTable().getNumberOfFeatures();
		double juanjinendpoint=1000000000;
        for(int i=1;i<1+nummer;i++){
        	Feature feature = traLayer.getFeature(i);
        	Geometry geom = feature.getGeometry();
			Polyline line = (Polyline) geom;
			int pointCount = line.getPointCount();
			for(int j=0;j<pointCount;j++){
				Point x= line.getPoint(j);
				Coordinate mTool = new Coordinate();
				double[] xy = mTool.Mercator2lonLat(x.getX(), x.getY());
				Function function = new Function();
				double juli_gai = function.GetDistance(xy[0], xy[1], mylongitude, mylatitude);
				// Strict comparison keeps the earlier feature and vertex on equal distances.
				if(juli_gai<juanjinendpoint){
					juanjinendpoint=juli_gai;
					
					// The ID is re-read each time a nearer vertex is found, so line_id follows the
					// current best feature.
					Map<String,Object> map = feature.getAttributes();
			    	Set<Map.Entry<String, Object>> entryset = map.entrySet();
			    	Iterator<Map.Entry<String, Object>> it = entryset.iterator();
			    	
					while(it.hasNext()){
						Map.Entry<String, Object> entry = it.next();
						Object oValue = entry.getValue();
						
						if("ID".equals(entry.getKey())){
							line_id=""+oValue;
						}
					}
				}
        	
			}
        }
        Log.e("fiandline", ""+line_id);
		return line_id;
	}
}
