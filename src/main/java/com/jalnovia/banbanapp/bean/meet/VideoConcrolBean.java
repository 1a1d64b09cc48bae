/*
 * Public fields, no accessors; the constructor sets res and name, leaving the three booleans
 * false.
 */
package com.jalnovia.banbanapp.bean.meet;

public class VideoConcrolBean {
	
	public int res;
	public String name;
	public boolean isHost;
	public boolean isCloseVideo;
	public boolean isShared;
	
	public VideoConcrolBean(int res, String name)
	{
		this.res = res;
		this.name = name;
	}
}
