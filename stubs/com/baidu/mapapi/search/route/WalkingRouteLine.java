// Stand-in for com.baidu.mapapi.search.route.WalkingRouteLine of the Baidu map SDK: a walking route
// and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    WalkingRouteLine(RouteNode starting, RouteNode terminal, List<WalkingStep> steps) {
        super(starting, terminal, steps);
    }

    /** A straight walk through its way points. */
    public static class WalkingStep extends RouteStep {
        private final List<LatLng> wayPoints;

        WalkingStep(List<LatLng> wayPoints, int distance, int duration) {
            super(distance, duration);
            this.wayPoints = new ArrayList<LatLng>(wayPoints);
        }

        public List<LatLng> getWayPoints() {
            return new ArrayList<LatLng>(wayPoints);
        }
    }
}
