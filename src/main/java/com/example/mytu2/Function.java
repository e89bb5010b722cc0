/*
 * Swaps each latitude/longitude pair into longitude-first order and delegates to the tools
 * version, creating a new instance of it on every call.
 */
package com.example.mytu2;

/**
 * 景区列表中的距离计算；参数纬度在前(与 tools.Function.GetDistance 经度在前的顺序相反)
 */
public class Function {

    //两点间的距离(米)
    public double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        return new com.example.mytu2.tools.Function().GetDistance(lng1, lat1, lng2, lat2);
    }
}
