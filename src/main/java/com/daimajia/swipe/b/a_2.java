package com.daimajia.swipe.b;

/**
 * Takes an item position and returns an int computed for that position.
 */
public interface a_2 {
	int getSwipeLayoutResourceId(int position);
}
