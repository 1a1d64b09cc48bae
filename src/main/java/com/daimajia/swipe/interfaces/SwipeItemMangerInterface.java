/*
 * Contract for tracking which swipe rows are open, by position or by layout, and for opening and
 * closing them under a mode read through getMode and set through setMode.
 */
package com.daimajia.swipe.interfaces;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.List;

public interface SwipeItemMangerInterface {
	void closeAllItems();

	List<Integer> getOpenItems();

	List<SwipeLayout> getOpenLayouts();

	Attributes.Mode getMode();

	void setMode(Attributes.Mode mode);

	void openItem(int position);

	void closeItem(int position);

	boolean isOpen(int position);

	void closeAllExcept(SwipeLayout layout);

	void removeShownLayouts(SwipeLayout layout);
}
