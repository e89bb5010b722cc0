// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder of the Baidu map SDK (its searches need the
// maker's servers). The app only declares a field of this type and never makes one.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {

    private GeoCoder() {
    }
}
