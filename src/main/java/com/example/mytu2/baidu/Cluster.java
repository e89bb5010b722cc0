package com.example.mytu2.baidu;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * A collection of ClusterItems that are nearby each other.
 */
public interface Cluster<T extends ClusterItem> {
	public LatLng getPosition();

	/**
	 * Items grouped under this cluster's single position.
	 */
	public Collection<T> getItems();

	public int getSize();
}
