/*
 * Dialog that shows a caller-supplied string on a button from its layout. Text passed to the
 * three-argument constructor waits in a field until onCreate inflates the layout and copies it
 * onto the button.
 */
package com.aldenex.meetrecord.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import com.aldenex.meetrecord.R;

public class AlterDialog extends Dialog {
	private Button titleButton;
	String title = "";
	public AlterDialog(Context context) {
		super(context);
	}
	public AlterDialog(Context context, int theme) {
		super(context, theme);
	}
	public AlterDialog(Context context, int theme, String text) {
		super(context, theme);
		this.title = text;
	}
	protected AlterDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mt_slt_cnt_type);
		titleButton=findViewById(R.id.txtdialog1);
		titleButton.setText(title);

	}
	/**
	 * Needs onCreate to have run first; before the dialog is first shown, titleButton is still
	 * null.
	 */
	public void setText(String name){
		titleButton.setText(name);
	}
}
