/*
 * Fragment that shows the SIP SDK's data video stream: it inflates its layout, takes the shared
 * CCISipSdk instance from the application, creates a data video renderer and adds it to the
 * llShuangliuView container.
 */
package com.jalnovia.banbanapp.activity.imchat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.fragment.BaseTaskFragment;
import com.cci.sipsdk.CCISipSdk;

public class ShuangliuActivity extends BaseTaskFragment {
	CCISipSdk sdk;
	private View v;

	private LinearLayout llShuangliuView;

	private SurfaceView shuangliuSurView = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_video_shuangliu, container, false);
		sdk = MyApplication.getInstance().getCCISIPSDK();
		llShuangliuView = v.findViewById(R.id.llShuangliuView);
		// The renderer can only be added after the container has been found in the freshly
		// inflated view, so these steps must stay in this order.
		shuangliuSurView = sdk.createDataVideoRenderer(getActivity());
		sdk.addRendererToContainer(shuangliuSurView, llShuangliuView);
		return v;
	}

}
