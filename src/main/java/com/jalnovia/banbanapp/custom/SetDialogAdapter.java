/*
 * Abstract pager adapter that reports every item as changed, so ViewPager recreates all pages.
 */
package com.jalnovia.banbanapp.custom;

import android.support.v4.view.PagerAdapter;

public abstract class SetDialogAdapter extends PagerAdapter{
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		private int mChildCount = 0;



}
