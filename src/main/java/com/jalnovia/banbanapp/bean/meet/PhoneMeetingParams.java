/*
 * Wraps one confno in a public field, set by the only constructor.
 */
package com.jalnovia.banbanapp.bean.meet;

public class PhoneMeetingParams {
	public PhoneMeetingParams(String confno) {
		this.confno = confno;
	}

	public String confno;
}
