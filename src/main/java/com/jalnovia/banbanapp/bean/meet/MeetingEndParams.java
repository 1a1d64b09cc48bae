/*
 * Pairs a confno String with an int userId; the empty constructor leaves them null and 0, the
 * second sets both.
 */
package com.jalnovia.banbanapp.bean.meet;

public class MeetingEndParams {
	public MeetingEndParams() {
	}
	
	public MeetingEndParams(String confno, int userId) {
		this.confno = confno;
		this.userId = userId;
	}

	private String confno;
	private int userId;

	public String getConfno() {
		return confno;
	}

	public void setConfno(String confno) {
		this.confno = confno;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
