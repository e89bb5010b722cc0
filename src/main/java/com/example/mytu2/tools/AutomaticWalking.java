package com.example.mytu2.tools;

import android.util.Log;

import com.esri.android.map.FeatureLayer;
import com.esri.android.map.GraphicsLayer;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AutomaticWalking {
    /**
     * findline clears and returns this same instance, so a list returned by an earlier call is
     * emptied and refilled by the next call.
     */
    private List<AutomaticWalkingBean> automaticWalkingBeanList = new ArrayList<>();
    private Function function = new Function();
    private double l_lat, l_lng;
    private int object = -1;
    /**
     * Candidates for the current route, filled by findlinepoint1; their positions in this list are
     * the indices held in pi and pis.
     */
    private List<Polyline> polylines = new ArrayList<Polyline>();

    /**
     * The resets must come first because findlinepoint3 starts from these fields; a pi_b left
     * false by an earlier run would skip its chaining loop. If no layer has exactly the name in
     * the literal below, the returned list is empty.
     */
    public List<AutomaticWalkingBean> findline(List<FeatureLayer> fList, String string, GraphicsLayer gLayerGps) {
        automaticWalkingBeanList.clear();
        pis.clear();
        pi = 0;
        pi_b = true;
        pi_b0 = true;
        //找线的起点
        for (int i = 0; i < fList.size(); i++) {
            FeatureLayer traLayer = fList.get(i);
            if (traLayer.getName().equals("游览路线推荐")) {
                findlinepoint1(traLayer, string, gLayerGps);
                /*
                 *找到多个起点后寻找第一条线路的起点
				 */
                findlinepoint3();
            }
        }
        return automaticWalkingBeanList;
    }

    /**
     * Reads feature IDs 1 to the table's feature count, so it relies on IDs being numbered
     * consecutively from 1. A feature is kept when either route attribute key holds a value whose
     * text equals name, and its geometry is then cast to Polyline.
     */
    public void findlinepoint1(FeatureLayer traLayer, String name, GraphicsLayer gLayerGps5) {

        polylines.clear();
        Feature s1;
        Map<String, Object> map;

        Iterator iter;

        int sw1;
        sw1 = (int) traLayer.getFeatureTable()
                .getNumberOfFeatures();
        for (int i = 1; i < sw1 + 1; i++) {
            s1 = traLayer.getFeature(i);
            map = s1.getAttributes();
            iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                if (key.equals("推荐路线名") || key.equals("推荐路线")) {
                    if (name.equals(val + "")) {
                        Geometry g = s1.getGeometry();
                        Polyline polyline = (Polyline) g;
                        polylines.add(polyline);
                    }
                } else if (key.equals("OBJECTID")) {
                    int objectid = Integer.valueOf(val + "").intValue();
                }

            }
        }
    }



    boolean pi_b = true;

    /**
     * Picks a starting line, follows joined lines until none is left, then emits each line's
     * vertices in pis order and in its walking direction.
     */
    private void findlinepoint3() {
        if (polylines.isEmpty()) {
            return;
        }
        if (polylines != null && polylines.size() == 1) {
            pis.add(pi);
        } else {
            int i1, i2;
            for (int e = 0; e < polylines.size(); e++) {
                i1 = findlinepoint2(polylines.get(e), true, Math.abs(e));
                i2 = findlinepoint2(polylines.get(e), false, Math.abs(e));
                Log.e("ddddd" + e, i1 + "**" + i2);
                // i1 is the neighbour at this line's last vertex and i2 the neighbour at its
                // first, with -10000 meaning none. Joined at both ends marks an inner segment and
                // joined at neither an isolated one; only a line joined at exactly one end can
                // start the route.
                if (((i1 != -10000) && (i2 != -10000)) || ((i1 == -10000) && (i2 == -10000))) {
                    continue;
                } else {
                    if (i1 != -10000) {
                        pi = e;
                        if (e == 0) {
                            pi_b0 = true;
                        }
                        pis.add(pi);
                    } else {
                        pi = -e;
                        if (e == 0) {
                            pi_b0 = false;
                        }
                        pis.add(pi);
                    }
                    Log.e("eeee" + e, i1 + "**" + i2);
                    break;
                }
            }
            if (pis.isEmpty()) {
                pis.add(pi);
            }
            // Each pass either stops or appends a line whose absolute index is not yet in pis, so
            // there are at most polylines.size() - 1 appends.
            while (pi_b) {
                Polyline polylineA = polylines.get(Math.abs(pi));
                int ammm;
                if (pi > 0) {
                    ammm = findnext(polylineA, true, Math.abs(pi));
                    if (ammm == -10000) {
                        ammm = findlinepoint2(polylineA, true, Math.abs(pi));
                    }
                } else if (pi < 0) {
                    ammm = findnext(polylineA, false, Math.abs(pi));
                    if (ammm == -10000) {
                        ammm = findlinepoint2(polylineA, false, Math.abs(pi));
                    }
                } else {
                    if (pi_b0) {
                        ammm = findnext(polylineA, true, Math.abs(pi));
                        if (ammm == -10000) {
                            ammm = findlinepoint2(polylineA, true, Math.abs(pi));
                        }
                    } else {
                        ammm = findnext(polylineA, false, Math.abs(pi));
                        if (ammm == -10000) {
                            ammm = findlinepoint2(polylineA, false, Math.abs(pi));
                        }
                    }
                }
                // A missing neighbour or one already in pis ends the walk, so loops terminate and
                // no line is emitted twice.
                if ((ammm == -10000) || (pi == Math.abs(ammm))) {
                    pi_b = false;
                } else {
                    for (int w = 0; w < pis.size(); w++) {
                        if (Math.abs(pis.get(w)) == Math.abs(ammm)) {
                            pi_b = false;
                        }
                    }
                    if (pi_b) {
                        pi = ammm;
                        Log.e("????", "" + pi);
                        pis.add(pi);
                    }
                }
            }
        }

        // Positive entries emit vertices first to last, negative ones last to first, and entry 0
        // follows pi_b0. Each vertex is converted from Mercator to lon/lat, and its id is its
        // index inside its own polyline. Ids therefore restart on every line and count down on
        // reversed ones: a reversed 4-vertex line gives 3, 2, 1, 0.
        for (int j = 0; j < pis.size(); j++) {
            if (pis.get(j) > 0) {
                Log.e("cccccccccccc", "" + String.valueOf(pis.get(j)));
                Polyline polyline = polylines.get(pis.get(j));
                int pointcou = polyline.getPointCount();
                for (int j1 = 0; j1 < pointcou; j1++) {
                    Point point = polyline.getPoint(j1);
                    Coordinate coordinate = new Coordinate();
                    double[] xy = new double[2];
                    xy = coordinate.Mercator2lonLat(point.getX(), point.getY());
                    AutomaticWalkingBean automaticWalkingBean = new AutomaticWalkingBean();
                    automaticWalkingBean.setId(j1);
                    automaticWalkingBean.setLat(xy[1]);
                    automaticWalkingBean.setLng(xy[0]);
                    automaticWalkingBeanList.add(automaticWalkingBean);
                }
            } else if (pis.get(j) < 0) {
                Log.e("cccccccccccc", "" + String.valueOf(pis.get(j)));
                Polyline polyline = polylines.get(Math.abs(pis.get(j)));
                int pointcou = polyline.getPointCount();
                for (int j1 = pointcou - 1; j1 > -1; j1--) {
                    Point point = polyline.getPoint(j1);
                    Coordinate coordinate = new Coordinate();
                    double[] xy = new double[2];
                    xy = coordinate.Mercator2lonLat(point.getX(), point.getY());
                    AutomaticWalkingBean automaticWalkingBean = new AutomaticWalkingBean();
                    automaticWalkingBean.setId(j1);
                    automaticWalkingBean.setLat(xy[1]);
                    automaticWalkingBean.setLng(xy[0]);
                    automaticWalkingBeanList.add(automaticWalkingBean);
                }
            } else {
                if (pi_b0) {
                    Log.e("cccccccccccc", "" + String.valueOf(pis.get(j)));
                    Polyline polyline = polylines.get(pis.get(j));
                    int pointcou = polyline.getPointCount();
                    for (int j1 = 0; j1 < pointcou; j1++) {
                        Point point = polyline.getPoint(j1);
                        Coordinate coordinate = new Coordinate();
                        double[] xy = new double[2];
                        xy = coordinate.Mercator2lonLat(point.getX(), point.getY());
                        AutomaticWalkingBean automaticWalkingBean = new AutomaticWalkingBean();
                        automaticWalkingBean.setId(j1);
                        automaticWalkingBean.setLat(xy[1]);
                        automaticWalkingBean.setLng(xy[0]);
                        automaticWalkingBeanList.add(automaticWalkingBean);
                    }
                } else {
                    Polyline polyline = polylines.get(Math.abs(pis.get(j)));
                    int pointcou = polyline.getPointCount();
                    for (int j1 = pointcou - 1; j1 > -1; j1--) {
                        Point point = polyline.getPoint(j1);
                        Coordinate coordinate = new Coordinate();
                        double[] xy = new double[2];
                        xy = coordinate.Mercator2lonLat(point.getX(), point.getY());
                        AutomaticWalkingBean automaticWalkingBean = new AutomaticWalkingBean();
                        automaticWalkingBean.setId(j1);
                        automaticWalkingBean.setLat(xy[1]);
                        automaticWalkingBean.setLng(xy[0]);
                        automaticWalkingBeanList.add(automaticWalkingBean);
                    }
                }
            }
        }
    }

    /**
     * Signed index of the line being extended: i walks line i forward, -i walks it backwards.
     */
    int pi = 0;
    /**
     * Signed indices in walking order; their absolute values also serve as the visited set.
     */
    List<Integer> pis = new ArrayList<>();

    private boolean findlinepoint4() {
        return false;
    }
    boolean pi_b0 = true;

    /**
     * Returns the first line, in index order, that has one end within 2 of the current exit point
     * and its far end touching some third line. The exit point is polylineA's last vertex when
     * pi_b0 is true, else its first. The result is +i if the line is entered at its start, -i if
     * entered at its end, and -10000 if none qualifies. The parameters shadow the fields pi_b0 and
     * pi. Unlike findlinepoint2, it ignores length.
     */
    private int findnext(Polyline polylineA, boolean pi_b0, int pi) {
        Point point;
        if (pi_b0) {
            point = polylineA.getPoint(polylineA
                    .getPointCount() - 1);
        } else {
            point = polylineA.getPoint(0);
        }
        Coordinate coordinate = new Coordinate();
        double[] xy = new double[2];
        xy = coordinate.Mercator2lonLat(point.getX(),
                point.getY());
        int object1 = -10000;
        for (int i = 0; i < polylines.size(); i++) {
            if (i != pi) {
                Polyline polyline = polylines.get(i);
                Point point1 = polyline.getPoint(0);
                double[] xy1 = new double[2];
                xy1 = coordinate.Mercator2lonLat(
                        point1.getX(), point1.getY());
                if (function.GetDistance(xy[0], xy[1], xy1[0], xy1[1]) < 2) {
                    Polyline polylineB = polylines.get(i);
                    Point pointB = polylineB.getPoint(polylineB
                            .getPointCount() - 1);
                    double[] xyB = coordinate.Mercator2lonLat(pointB.getX(),
                            pointB.getY());
                    for (int i1 = 0; i1 < polylines.size(); i1++) {
                        // The onward line may touch at either end, so both its first and its last
                        // vertex are tested against the candidate's far end.
                        if (i1 != i && i1 != pi) {
                            Polyline polylineC = polylines.get(i1);
                            point1 = polylineC.getPoint(0);
                            xy1 = coordinate.Mercator2lonLat(
                                    point1.getX(), point1.getY());
                            if (function.GetDistance(xyB[0], xyB[1], xy1[0],
                                    xy1[1]) < 2) {
                                object1 = i;
                                return object1;
                            } else {
                                point1 = polylineC.getPoint(polylineC
                                        .getPointCount() - 1);
                                xy1 = coordinate.Mercator2lonLat(
                                        point1.getX(), point1.getY());
                                if (function.GetDistance(xyB[0], xyB[1], xy1[0],
                                        xy1[1]) < 2) {
                                    object1 = i;
                                    return object1;
                                }
                            }
                        }
                    }
                }
                // the end-point check also runs after the start-point branch
                point1 = polyline.getPoint(polyline
                        .getPointCount() - 1);
                xy1 = coordinate.Mercator2lonLat(
                        point1.getX(), point1.getY());
                if (function.GetDistance(xy[0], xy[1], xy1[0],
                        xy1[1]) < 2) {
                    Polyline polylineB = polylines.get(i);
                    Point pointB = polylineB.getPoint(0);
                    double[] xyB = coordinate.Mercator2lonLat(pointB.getX(),
                            pointB.getY());
                    for (int i1 = 0; i1 < polylines.size(); i1++) {
                        if (i1 != i && i1 != pi) {
                            polyline = polylines.get(i1);
                            point1 = polyline.getPoint(0);
                            xy1 = coordinate.Mercator2lonLat(
                                    point1.getX(), point1.getY());
                            if (function.GetDistance(xyB[0], xyB[1], xy1[0],
                                    xy1[1]) < 2) {
                                object1 = -i;
                                return object1;
                            } else {
                                point1 = polyline.getPoint(polyline
                                        .getPointCount() - 1);
                                xy1 = coordinate.Mercator2lonLat(
                                        point1.getX(), point1.getY());
                                if (function.GetDistance(xyB[0], xyB[1],
                                        xy1[0], xy1[1]) < 2) {
                                    object1 = -i;
                                    return object1;
                                }
                            }
                        }
                    }
                }
            }

        }
        return object1;
    }

    /**
     * Returns the longest other line whose first vertex (+i) or last vertex (-i) lies within 2 of
     * polylineA's last vertex when pi_b0 is true, else its first; -10000 when none does. The
     * comparison is strict, so on equal lengths the earlier match stays, and a chosen line
     * touching at both ends yields +i.
     */
    private int findlinepoint2(Polyline polylineA, boolean pi_b0, int pi) {
        Point point;
        if (pi_b0) {
            point = polylineA.getPoint(polylineA
                    .getPointCount() - 1);
        } else {
            point = polylineA.getPoint(0);
        }
        Coordinate coordinate = new Coordinate();
        double[] xy = new double[2];
        xy = coordinate.Mercator2lonLat(point.getX(),
                point.getY());
        double length = 0;
        int object1 = -10000;
        for (int i = 0; i < polylines.size(); i++) {
            if (i != pi) {
                Polyline polyline = polylines.get(i);
                Point point1 = polyline.getPoint(0);
                double[] xy1 = new double[2];
                xy1 = coordinate.Mercator2lonLat(
                        point1.getX(), point1.getY());
                if (function.GetDistance(xy[0], xy[1], xy1[0], xy1[1]) < 2) {
                    if (polyline.calculateLength2D() > length) {
                        object1 = i;
                        length = polyline.calculateLength2D();
                    }
                }
                point1 = polyline.getPoint(polyline
                        .getPointCount() - 1);
                xy1 = coordinate.Mercator2lonLat(
                        point1.getX(), point1.getY());
                if (function.GetDistance(xy[0], xy[1], xy1[0],
                        xy1[1]) < 2) {
                    if (polyline.calculateLength2D() > length) {
                        object1 = -i;
                        length = polyline.calculateLength2D();
                    }
                }

            }

        }
        return object1;
    }

    /**
     * Copies stored route points one for one and in order, with RPID as the id; no chaining or
     * distance checks are done.
     */
    public List<AutomaticWalkingBean> changeline(List<LinePointBean> lpmessage) {
        List<AutomaticWalkingBean> list = new ArrayList<>();
        for (int i = 0; i < lpmessage.size(); i++) {
            AutomaticWalkingBean automaticWalkingBean = new AutomaticWalkingBean();
            automaticWalkingBean.setId(lpmessage.get(i).getRPID());
            automaticWalkingBean.setLng(Double.valueOf(lpmessage.get(i).getRLongitude()));
            automaticWalkingBean.setLat(Double.valueOf(lpmessage.get(i).getRLatitude()));
            list.add(automaticWalkingBean);
        }
        return list;
    }
}
