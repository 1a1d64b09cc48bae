/*
 * Pairs a confno with a memnum, both Strings, built empty and filled by setters or given both at
 * once.
 */
package com.jalnovia.banbanapp.bean.meet;

public class MeetingMemnumParams {
	private String confno;
	private String memnum;
	
	public MeetingMemnumParams() {
	}
	
	public MeetingMemnumParams(String confno, String memnum) {
		this.confno = confno;
		this.memnum = memnum;
	}

	public String getConfno() {
		return confno;
	}

	public void setConfno(String confno) {
		this.confno = confno;
	}

	public String getMemnum() {
		return memnum;
	}

	public void setMemnum(String memnum) {
		this.memnum = memnum;
	}
}
