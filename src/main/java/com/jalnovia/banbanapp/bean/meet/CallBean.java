/*
 * Holds three Strings, pmName, calleenum and pstnnumber, each null until its setter runs, stored
 * exactly as passed with no format check.
 */
package com.jalnovia.banbanapp.bean.meet;

public class CallBean {
	private String pmName;
	private String calleenum;
	private String pstnnumber;
	public String getPmName() {
		return pmName;
	}
	public void setPmName(String pmName) {
		this.pmName = pmName;
	}
	public String getCalleenum() {
		return calleenum;
	}
	public void setCalleenum(String calleenum) {
		this.calleenum = calleenum;
	}
	public String getPstnnumber() {
		return pstnnumber;
	}
	public void setPstnnumber(String pstnnumber) {
		this.pstnnumber = pstnnumber;
	}
	
	
}
