/*
 * Shows and updates app dialogs through static helpers. A single ProgressDialog and a single
 * SweetAlertDialog are kept in static fields, so each show call replaces the previous dialog and
 * update or dismiss calls act on the one shown last. The update methods change nothing unless that
 * sweet dialog is showing, and return the field even when it is null. showOrUpdateSweetDialog
 * reuses the showing dialog for the same context and otherwise builds a new one. Confirm and view
 * dialogs are returned but not tracked, and every helper touches views, so calls belong on the UI
 * thread.
 */
package com.dalvevex.app.common.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalvevex.app.common.R;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class DialogUtils {

	/**
	 * One shared dialog. It keeps the context it was created with until dismissProgress clears it
	 * or showProgress replaces it.
	 */
	private static ProgressDialog progressDialog;
	
	/**
	 * Set by showSweetDialog and cleared by its confirm button or by dismissSweetDialog.
	 */
	private static SweetAlertDialog sweetDialog;
	
	/**
	 * 进度框
	 * @param mContext
	 * @param tip
	 */
	public static void showProgress(Context mContext, String tip) {
		// Any exception while dismissing, building or showing is printed and not rethrown, so the
		// caller never sees a failure.
		try {
			// An existing dialog is dismissed and a new one is built on the context passed in.
			if(progressDialog != null){
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(tip);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismissProgress() {
		try {
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The positive button runs the listener, and the negative button has no listener, so it only
	 * closes the dialog; the dialog is already shown when returned.
	 */
	public static AlertDialog showConfirmDialog(Context mContext, String msg, DialogInterface.OnClickListener listener){

		return new AlertDialog.Builder(mContext)
				.setMessage(msg)
				.setPositiveButton(R.string.ok, listener)
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
	
	public static AlertDialog showViewDialog(Context mContext, View v, String title){

		return new AlertDialog.Builder(mContext).setTitle(title)
				.setView(v).show();
	}

	public static boolean isSweetDialogShowing(){
		if(sweetDialog != null){
			return sweetDialog.isShowing();
		}
		return false;
	}

	public static SweetAlertDialog showSweetDialog(Context mContext, int type, String contentText){
		if(sweetDialog != null && sweetDialog.isShowing()){
			sweetDialog.dismiss();
		}

		sweetDialog = new SweetAlertDialog(mContext, type);
		sweetDialog.setTitleText(contentText).setCancelable(false);
		// Confirming dismisses the dialog and clears the field, so isSweetDialogShowing and the
		// update methods then find nothing.
		sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				if(sweetDialog != null){
					sweetDialog.dismiss();
				}
				sweetDialog = null;
			}
		});
		sweetDialog.show();
		return sweetDialog;
	}

	public static SweetAlertDialog updateSweetDialog(int type, String contentText){

		if(sweetDialog != null && sweetDialog.isShowing()){
			sweetDialog.changeAlertType(type);
			sweetDialog.setTitleText(contentText);
		}
		return sweetDialog;
	}

	public static SweetAlertDialog updateSweetTypeOne(String title, String contentText){

		if(sweetDialog != null && sweetDialog.isShowing()){
			sweetDialog.changeAlertType(1);
			sweetDialog.setTitleText(title).setContentText(contentText);
		}
		return sweetDialog;
	}

	public static SweetAlertDialog updateSweetTypeTwo(String title, String contentText){

		if(sweetDialog != null && sweetDialog.isShowing()){
			sweetDialog.changeAlertType(2);
			sweetDialog.setTitleText(title).setContentText(contentText);
		}
		return sweetDialog;
	}

	public static SweetAlertDialog updateSweetTypeThree(String title, String contentText){

		if(sweetDialog != null && sweetDialog.isShowing()){
			sweetDialog.changeAlertType(3);
			sweetDialog.setTitleText(title).setContentText(contentText);
		}
		return sweetDialog;
	}

	public static void dismissSweetDialog(){
		// The field is cleared only when the dialog is showing; a hidden dialog stays referenced.
		if(sweetDialog != null && sweetDialog.isShowing()){
			sweetDialog.dismiss();
			sweetDialog = null;
		}
	}

	public static SweetAlertDialog showOrUpdateSweetDialog(@NonNull Context mContext, int type, @NonNull String contentText){
		if(sweetDialog != null && sweetDialog.isShowing()){
			Context dialogContext = sweetDialog.getContext();
			try {
				// Contexts are matched by hashCode. A NullPointerException while comparing falls
				// back to building a new dialog.
				if (mContext.hashCode() == dialogContext.hashCode()) {
					return updateSweetDialog(type, contentText);
				} else {
					return showSweetDialog(mContext, type, contentText);
				}
			}catch ( NullPointerException e ){
				e.printStackTrace();
				return showSweetDialog(mContext,type,contentText);
			}
		}else{
			return showSweetDialog(mContext, type, contentText);
		}
	}

	public interface DialogCallback{
		public void onResult(String result);
	}
}
