package com.example.mytu2.baidu;

import java.util.Set;

/**
 * Renders clusters.
 * 设置点击事件,并绑定clusters
 */

public interface ClusterRenderer<T extends ClusterItem> {
    //聚类变化的回调
    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    //点击预警的回调
    void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener);

    //点击预警详情窗口的回调
    void setOnClusterItemInfoWindowClickListener(ClusterManager.OnClusterItemInfoWindowClickListener<T> listener);

    //点击聚类详情窗口的回调
    void setOnClusterInfoWindowClickListener(ClusterManager.OnClusterInfoWindowClickListener<T> listener);

    //点击聚类的回调
    void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener);

    //移除预警点
    void onRemove();

    //添加预警点
    void onAdd();
}
