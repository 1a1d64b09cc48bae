/*
 * Base for fragments that take part in back-key handling: on create it requires the hosting
 * activity to implement BackHandledInterface and keeps that reference, and on every start it
 * registers itself with the activity through that interface.
 */
package com.dalvevex.videoconferencing.view;

import android.app.Fragment;
import android.os.Bundle;

public abstract class BackHandledFragment extends Fragment {

	protected BackHandledInterface	backHandledInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Checking here means onStart can use backHandledInterface without a null check, and any
		// activity that does not implement the interface cannot host this fragment.
		if (!(getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		} else {
			this.backHandledInterface = (BackHandledInterface) getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		backHandledInterface.setBackHandledFragment(this);
	}

	/**
	 * 所有的Fragment都应该重写这个方法，如果你的Fragment不关心物理返回键被点击的事件，则直接返回false. 如果你的Fragment关心物理返回键被点击的事件，而且宿主Activity不需要finish, 则重写下面的方法并返回true.
	 * 如果宿主Activity也需要finish，则返回false.
	 */
	public abstract boolean onBackPressed();

}
