// Stand-in for com.baidu.mapapi.map.UiSettings of the Baidu map SDK: the gesture settings of a
// BaiduMap; the app only fetches it, so it holds nothing.
package com.baidu.mapapi.map;

public final class UiSettings {

    UiSettings() {
    }
}
