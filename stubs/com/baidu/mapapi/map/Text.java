// Stand-in for com.baidu.mapapi.map.Text of the Baidu map SDK: a text label at a position. Nothing
// is drawn, so neither is kept.
package com.baidu.mapapi.map;

public class Text extends Overlay {
}
