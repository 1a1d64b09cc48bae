/*
 * Static helpers show dialogs, keeping one progress dialog and one alert dialog in static fields.
 * showProgressDialog closes a showing spinner before building a new one, and dismissProgressDialog
 * clears the field. showSweetAlert builds the alert only when none is held, changeType restyles it
 * in place, and confirming or hiding it nulls the field so the next show builds a fresh one. The
 * plain AlertDialog helpers keep no state and show a new dialog on each call.
 */
package com.jalnovia.banbanapp.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.R;

/**
 * 描述：对话框管理类
 */

public class DialogUtils {

    /**
     * Holds the progress dialog that dismissProgressDialog closes; it keeps the Context it was
     * built with until it is replaced or cleared.
     */
    private static ProgressDialog pd;

    /**
     * 显示进度对话框
     *
     * @param context
     * @param msg
     */
    public static void showProgressDialog(Context context, String msg) {
        try {
            // Closing the old spinner first stops two from stacking on screen.
            dismissProgressDialog();
            pd = new ProgressDialog(context);
            pd.setCanceledOnTouchOutside(false);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage(msg);
            pd.show();
        } catch (Exception e) {
            // Any failure while building or showing is printed and swallowed, so the caller gets
            // no signal that nothing appeared.
            e.printStackTrace();
        }

    }

    /**
     * 关闭对话框
     */
    public static void dismissProgressDialog() {
        try {
            // The field is cleared only when the dialog was showing; one that was already
            // dismissed stays referenced until the next show replaces it.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 提示对话框
     *
     * @param context
     * @param msg
     * @param onClick
     * @return
     */
    public static AlertDialog showMsgDialog(Context context, String msg, DialogInterface.OnClickListener onClick) {
        // Cancel has a null listener, so it only closes the dialog; onClick runs for the confirm
        // button alone.
        return new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", onClick).setNegativeButton("取消", null).show();
    }

    /**
     * 自定义View对话框
     *
     * @param context
     * @param view
     */
    public static AlertDialog showCustomDialog(Context context, View view, String title) {
        return new AlertDialog.Builder(context).setTitle(title).setView(view).show();
    }


    /**
     * 显示输入对话框
     *
     * @param context
     * @param title
     * @param listener
     */
    public static void showInputDialog(Context context, String title, final InputListener listener) {
        final View view = View.inflate(context, R.layout.layout_dialog_input, null);
        new AlertDialog.Builder(context).setTitle(title).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText input = view.findViewById(R.id.input);
                // Surrounding whitespace is trimmed, so input of only spaces reaches the listener
                // as an empty string.
                String inputStr = input.getText().toString().trim();
                if (listener != null) {
                    listener.getInput(inputStr);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 输入监听
     */
    public interface InputListener {
        void getInput(String input);
    }

    /**
     * 美化的对话框
     */
    // 对话框
    private static SweetAlertDialog sweetAlertDialog;

    /*
    判断有没有正在显示对话框
    */
    public static boolean sweetAlertIsShow() {
        boolean isShow = false;
        if (sweetAlertDialog != null) {
            isShow = sweetAlertDialog.isShowing();
        }
        return isShow;
    }

    //带确定按钮的对话框
    public static SweetAlertDialog showSweetAlert(Context context, int type, String tittle) {

        // If an alert already exists, the given context, type and title are ignored and the held
        // one is shown again; changeType is the way to restyle it.
        if (sweetAlertDialog == null) {
            sweetAlertDialog = new SweetAlertDialog(context, type);
            sweetAlertDialog.setTitleText(tittle).setCancelable(false);   //设置点击dialog以外取消失效
            //对话框点击事件
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog Dialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    // Nulling the field lets the next showSweetAlert build a new dialog.
                    sweetAlertDialog = null;
                }
            });
        }
        sweetAlertDialog.show();
        return sweetAlertDialog;
    }

    public static SweetAlertDialog changeType(int type, String tittle) {

        if (sweetAlertDialog != null) {
            sweetAlertDialog.changeAlertType(type);
            sweetAlertDialog.setTitleText(tittle);
        }
        // Returns null when no alert is held, and the type change is then skipped.
        return sweetAlertDialog;
    }

    public static void hideSweetAlert() {
        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismiss();
            sweetAlertDialog = null;
        }

    }

}
