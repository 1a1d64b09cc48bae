/*
 * Holds a confno, a calleenum and a pstnnumber, all Strings. The only constructor requires all
 * three, and setters can replace them later.
 */
package com.jalnovia.banbanapp.bean.meet;

public class MeetingInviteParams {
	private String confno;
	private String calleenum;
	private String pstnnumber;

	/**
	 * Arguments come as calleenum, confno, pstnnumber, unlike field order; all are Strings, so a
	 * swapped call compiles.
	 */
	public MeetingInviteParams(String calleenum, String confno, String pstnnumber) {
		this.calleenum = calleenum;
		this.confno = confno;
		this.pstnnumber = pstnnumber;
	}

	public String getCalleenum() {
		return calleenum;
	}

	public void setCalleenum(String calleenum) {
		this.calleenum = calleenum;
	}

	public String getConfno() {
		return confno;
	}

	public void setConfno(String confno) {
		this.confno = confno;
	}

	public String getPstnnumber() {
		return pstnnumber;
	}

	public void setPstnnumber(String pstnnumber) {
		this.pstnnumber = pstnnumber;
	}
}
