/*
 * Converts between longitude/latitude in degrees and spherical Mercator metres, with 20037508.34
 * as the x of longitude 180; for example, lonLat2Mercator(180, 0) gives about (20037508.34, 0),
 * and Mercator2lonLat maps it back.
 */
package com.example.mytu2.tools;

public class Coordinate {
    static double M_PI = 3.14159265358979324;

    /*
     * @brief 经纬度转换成墨卡托投影,返回浮点数组为墨卡托坐标值
     */
    public double[] lonLat2Mercator(double lng, double lat) {
        double xy[] = new double[2];
        double x = 20037508.342789 * lng / 180;
        double y = Math.log(Math.tan((90 + lat) * M_PI / 360)) / (M_PI / 180);
        y = 20037508.34789 * y / 180;
        xy[0] = x;
        xy[1] = y;
        return xy;
    }

    /*
     * @brief 墨卡托投影转换成经纬度,返回浮点数组为经纬度坐标值
     */
    public double[] Mercator2lonLat(double mercatorX, double mercatorY) {
        double xy[] = new double[2];
        double x = mercatorX / 2.003750834E7D * 180.0D;
        double y = mercatorY / 2.003750834E7D * 180.0D;
        // Inverse of the log-tangent step in lonLat2Mercator, turning the scaled y back into
        // latitude.
        y = 180.0D / M_PI * (2.0D * Math.atan(Math.exp(y * M_PI / 180.0D))- M_PI / 2.0D);
        xy[0] = x;
        xy[1] = y;
        return xy;
    }
}
