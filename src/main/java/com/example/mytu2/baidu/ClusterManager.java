/*
 * Only groups four listener interfaces, for clicks on clusters, on single cluster items and on
 * their info windows, each typed by the ClusterItem subtype in use. It holds no state and has no
 * methods of its own.
 */
package com.example.mytu2.baidu;

/**
 * 聚类管理：点击聚类、预警点及其详情窗口的回调接口
 */
public class ClusterManager<T extends ClusterItem> {

    //点击聚类的回调,返回true表示已处理
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    //点击聚类详情窗口的回调
    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    //点击预警点的回调,返回true表示已处理
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    //点击预警详情窗口的回调
    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }
}
