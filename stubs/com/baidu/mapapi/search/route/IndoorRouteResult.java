// Stand-in for com.baidu.mapapi.search.route.IndoorRouteResult of the Baidu map SDK: only the type,
// which OnGetRoutePlanResultListener names; RoutePlanSearch makes walking routes alone.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
