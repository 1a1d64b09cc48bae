/*
 * Lets an adapter give, for each position, the resource id of that row's swipe layout.
 */
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
	int getSwipeLayoutResourceId(int position);
}
