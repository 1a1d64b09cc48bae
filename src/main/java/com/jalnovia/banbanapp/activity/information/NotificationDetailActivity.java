/*
 * Shows a notification's text on a screen of its own. The static starters pass the text and a back
 * flag as extras. When the flag is set, pressing back opens the system notification list instead
 * of returning to the previous screen.
 */
package com.jalnovia.banbanapp.activity.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;

public class NotificationDetailActivity extends TitleActivity {
	public static final String EXTRA_TEXT = "text";
	public static final String EXTRA_HANDLE_BACK = "handle_back";
	
	private boolean handleBack;
	
	public static  void  start(Context context,String notice){
		// Starts the screen with back handling turned off.
		startWithBackFlag(context, notice, false);
		
	}

	public static void startWithBackFlag(Context context, String notice,boolean add) {
		Intent starter = new Intent(context,NotificationDetailActivity.class);
		starter.putExtra(EXTRA_TEXT, notice);
		starter.putExtra(EXTRA_HANDLE_BACK, add);
		// Starting an activity from a context that is not an Activity, such as a service or
		// receiver, requires FLAG_ACTIVITY_NEW_TASK.
		if( !(context instanceof Activity) ) {
			starter.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		}
		context.startActivity(starter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_detail);
		initTitle();
		
		TextView tv = this.findViewById(R.id.tv);
		
		Bundle extras = getIntent().getExtras();
		// Without extras, the text stays empty and handleBack keeps its default of false.
		if( extras != null) {
			String text = extras.getString(EXTRA_TEXT);
			tv.setText(text);
			handleBack = extras.getBoolean( EXTRA_HANDLE_BACK );
		}
	}
	
	private void initTitle() {
		setTitle("通知详情");
		setLeftIconDefault(R.drawable.back);
	}

	@Override
	public void onBackPressed() {
		// With the flag set, back opens SystemNotifiActivity and finishes this screen, so pressing
		// back from the list does not return here.
		if( handleBack ) {
			startActivity(new Intent(this,SystemNotifiActivity.class));
			finish();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through onBackPressed and consumed, so both paths apply the same
		// flag check.
		if( keyCode==KeyEvent.KEYCODE_BACK ) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
