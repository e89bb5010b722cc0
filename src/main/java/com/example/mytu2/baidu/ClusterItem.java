package com.example.mytu2.baidu;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * ClusterItem represents a marker on the map.
 */
public interface ClusterItem {
    /**
     * The position of this marker. This must always return the same
     * value.
     */
    LatLng getPosition();            //获取位置

    /**
     * The same marker image in two forms: the map descriptor here and the Android bitmap below.
     */
    BitmapDescriptor getBitmapDescriptor();    //获取图片描述

    Bitmap getBitmap();               //获取图片

    String getBitmapname();
}
