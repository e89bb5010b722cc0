// Stand-in for com.baidu.mapapi.search.route.WalkingRouteResult of the Baidu map SDK: the walking
// routes found (none when error is not NO_ERROR).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private final List<WalkingRouteLine> routeLines = new ArrayList<WalkingRouteLine>();

    WalkingRouteResult(ERRORNO error, List<WalkingRouteLine> lines) {
        this.error = error;
        routeLines.addAll(lines);
    }

    public List<WalkingRouteLine> getRouteLines() {
        return new ArrayList<WalkingRouteLine>(routeLines);
    }
}
