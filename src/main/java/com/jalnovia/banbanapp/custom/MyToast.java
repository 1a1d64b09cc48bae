/*
 * A process-wide singleton wrapping one centred Toast with a custom layout that holds a text line
 * and an optional icon. init must be called first to inflate the layout and create the Toast.
 * Every display method then reuses those same views, so a new message replaces the content of the
 * shared Toast. The CharSequence variants ignore null or empty text, while the resource-id variant
 * always shows with the caller's duration.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;

/**
 * toast封装
 * 
 */
public class MyToast {
	private TextView tv_toast;
	private ImageView iv_toast;
	private Toast toast;
	private static MyToast myToast=null;

	public static MyToast getInstance() {
		if (myToast == null) {
			synchronized (MyToast.class) {
				myToast = new MyToast();
			}
		}
		return myToast;
	}

	public void init(Context context) {
		// Inflated without a parent; calling init again replaces the views and the Toast.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
		tv_toast = view.findViewById(R.id.toast_tv_info);
		iv_toast = view.findViewById(R.id.toast_iv_icon);
		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
	}

	public void display(CharSequence content) {
		if (!TextUtils.isEmpty(content)){
			// The icon is hidden for text-only messages, so a previous icon does not carry over.
			iv_toast.setVisibility(View.GONE);
			tv_toast.setText(content);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void displayImage(CharSequence content) {
		if (!TextUtils.isEmpty(content)){
			iv_toast.setVisibility(View.VISIBLE);
	        // Always shows the same built-in drawable; use display(content, res) for a different
	        // icon.
	        iv_toast.setImageResource(R.drawable.toast_duihao);
			tv_toast.setText(content);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void display(CharSequence content, int res) {
		if (!TextUtils.isEmpty(content)){
			iv_toast.setVisibility(View.VISIBLE);
	        iv_toast.setImageResource(res);
			tv_toast.setText(content);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	/**
	 * resId must name a string resource; duration is passed straight to Toast.setDuration.
	 */
	public void display(int resId, int duration) {
		iv_toast.setVisibility(View.GONE);
		tv_toast.setText(resId);
		toast.setDuration(duration);
		toast.show();
	}
	public void dismiss(){
		toast.cancel();
	}
	
}
