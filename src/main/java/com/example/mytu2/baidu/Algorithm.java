package com.example.mytu2.baidu;

import java.util.Collection;
import java.util.Set;

/**
 * Logic for computing clusters
 */
public interface Algorithm<T extends ClusterItem> {
	/**
	 * Adds an item to the algorithm
	 */
	void addItem(T item);

	/**
	 * Adds a collection of items to the algorithm
	 */
	void addItems(Collection<T> items);

	/**
	 * Clears all the items from the algorithm
	 */
	void clearItems();

	/**
	 * Removes an item from the algorithm
	 */
	void removeItem(T item);

	/**
	 * Gets the clusters for the algorithm
	 *
	 * @return clusters
	 */
	Set<? extends Cluster<T>> getClusters(double zoom);

	/**
	 * Gets the items that the algorithm is running on
	 *
	 * @return items
	 */
	Collection<T> getItems();
}
