// Stand-in for com.baidu.mapapi.map.Polyline of the Baidu map SDK: a line through at least 2 points.
// Nothing is drawn, so its points, width and colours are not kept.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
