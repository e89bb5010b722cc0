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

        public RouteNode getEntrance() {
            return RouteNode.location(wayPoints.get(0));
        }

        public RouteNode getExit() {
            return RouteNode.location(wayPoints.get(wayPoints.size() - 1));
        }

        public List<LatLng> getWayPoints() {
            return new ArrayList<LatLng>(wayPoints);
        }

        /** Compass bearing in degrees (0 = north, clockwise) from the entrance to the exit. */
        public int getDirection() {
            LatLng a = wayPoints.get(0), b = wayPoints.get(wayPoints.size() - 1);
            double la = Math.toRadians(a.latitude), lb = Math.toRadians(b.latitude);
            double dl = Math.toRadians(b.longitude - a.longitude);
            double bearing = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(lb),
                    Math.cos(la) * Math.sin(lb) - Math.sin(la) * Math.cos(lb) * Math.cos(dl)));
            return (int) Math.round((bearing + 360) % 360);
        }
    }
}
