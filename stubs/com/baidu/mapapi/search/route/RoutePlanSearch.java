// Stand-in for com.baidu.mapapi.search.route.RoutePlanSearch of the Baidu map SDK (its searches need
// the maker's servers and road data). A walking search makes one route: a straight walk from the
// start to the end position, its length measured on the sphere and walked at 1.2 m/s; it is handed
// to the listener on the main thread (RESULT_NOT_FOUND when an end has no position).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private static final double EARTH_RADIUS = 6371008.8;
    private static final double WALKING_SPEED = 1.2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        LatLng from = option.from == null ? null : option.from.getLocation();
        LatLng to = option.to == null ? null : option.to.getLocation();
        final WalkingRouteResult result;
        if (from == null || to == null) {
            result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, new ArrayList<WalkingRouteLine>());
        } else {
            int distance = (int) Math.round(distance(from, to));
            WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(Arrays.asList(from, to),
                    distance, (int) Math.round(distance / WALKING_SPEED));
            WalkingRouteLine line = new WalkingRouteLine(RouteNode.location(from), RouteNode.location(to),
                    Collections.singletonList(step));
            result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    /** Great-circle metres between two points. */
    private static double distance(LatLng a, LatLng b) {
        double la = Math.toRadians(a.latitude), lb = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((lb - la) / 2), 2)
                + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
