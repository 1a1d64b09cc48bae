package com.daimajia.swipe.b;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.List;

/**
 * Operations come in two forms: by item position, and by SwipeLayout instance.
 */
public interface b_2 {
	void Fd();

	List<Integer> Fe();

	List<SwipeLayout> Ff();

	Attributes.Mode Fg();

	void a(Attributes.Mode mode);

	void fE(int position);

	void fF(int position);

	boolean fG(int position);

	void n(SwipeLayout layout);

	void o(SwipeLayout layout);
}
