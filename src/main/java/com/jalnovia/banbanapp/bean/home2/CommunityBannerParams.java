/*
 * Carries a single int type id as a public field, which is zero until assigned.
 */
package com.jalnovia.banbanapp.bean.home2;

public class CommunityBannerParams  {
	
	/**
	 * type
	 */
    public int typeId;
    
}
