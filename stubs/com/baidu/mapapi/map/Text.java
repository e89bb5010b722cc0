// Stand-in for com.baidu.mapapi.map.Text of the Baidu map SDK: a text label at a position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {
    String text;
    LatLng position;
    int fontSize;
    int fontColor;
    int bgColor;
}
