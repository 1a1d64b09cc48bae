/*
 * Wraps an AlertDialog item list. setData and setOnChooseListener must both be called before show,
 * which builds a fresh dialog on each call.
 */
package com.jalnovia.banbanapp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A list of texts to pick one from. The listener hears the picked text, or the cancel.
 */
public class SingleChooseDialog {

    private final Context context;
    private List<String> data;
    private OnChooseListener listener;

    public SingleChooseDialog(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The list is copied when the dialog is shown, so later changes to it don't reach an open
        // dialog. Null data throws NullPointerException here.
        final String[] items = data.toArray(new String[0]);
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into items, so the listener gets the
                        // text, not the position.
                        listener.onChoose(items[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Called when the dialog is cancelled, for instance by the back key; a
                        // picked item dismisses the dialog without reaching here.
                        listener.onCancel();
                    }
                })
                .show();
    }

    public interface OnChooseListener {
        void onChoose(String value);

        void onCancel();
    }
}
