/*
 * Holds the same confno and memnum pair as MeetingMemnumParams as a separate type, with only the
 * two-argument constructor.
 */
package com.jalnovia.banbanapp.bean.meet;

public class MeetingRemoveParams {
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

	private String confno;
	private String memnum;
	
	public MeetingRemoveParams(String confno, String memnum) {
		this.confno = confno;
		this.memnum = memnum;
	}
}
