/*
 * Keeps one fragment per main tab index from 0 to 4, created lazily through RouteNavigator
 * factories and reused until clear. initFragments builds all five up front. Any other index
 * returns null and is not cached.
 */
package com.dalvevex.app.common.utils;

import android.support.v4.app.Fragment;

import java.util.HashMap;

public class FragmentCache {
	private static HashMap<Integer,Fragment> fragmentCache = new HashMap<>();

	public static void initFragments(){
		getFragment(0);
		getFragment(1);
		getFragment(2);
		getFragment(3);
		getFragment(4);
	}

	// tab index: 0 message, 1 contacts, 2 home, 3 community, 4 personal
	public static Fragment getFragment(int index){
		Fragment fragment = fragmentCache.get(index);
		if(fragment == null){
			switch (index) {
				case 1:
					fragment = RouteNavigator.EntryRouter.createFunctionFragment();
					break;
				case 2:
					fragment = RouteNavigator.EntryRouter.createHomeFragment();
					break;
				case 0:
					fragment = RouteNavigator.EntryRouter.createMessageFragment();
					break;
				case 4:
					fragment = RouteNavigator.EntryRouter.createPersonalFragment();
					break;
				case 3:
					fragment = RouteNavigator.CommunityRouter.createCommunityHomeFragment();
					break;
			}
			if(fragment != null) {
				fragmentCache.put(index, fragment);
			}
		}

		return fragment;
	}
	
	/**
	 * Dropping the references makes the next getFragment create fresh instances.
	 */
	public static void clear(){
		fragmentCache.clear();
	}
}
