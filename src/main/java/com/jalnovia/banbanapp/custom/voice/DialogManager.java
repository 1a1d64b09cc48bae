/*
 * Shows a plain dialog holding one text label while a voice is recorded, and swaps its text
 * between the recording and cancel prompts. showRecordingDialog must come first; the other calls
 * do nothing when no dialog is showing.
 */
package com.jalnovia.banbanapp.custom.voice;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;

/** The dialog shown while a voice is recorded: recording, or "release to cancel". */
public class DialogManager {
    private final Context context;
    private Dialog dialog;
    private TextView label;

    public DialogManager(Context context) {
        this.context = context;
    }

    public void showRecordingDialog() {
        // Each call builds a new dialog and a new label.
        dialog = new Dialog(context);
        label = new TextView(context);
        label.setText(R.string.recording);
        dialog.setContentView(label);
        dialog.show();
    }

    public void recording() {
        if (dialog != null && dialog.isShowing()) {
            label.setText(R.string.recording);
        }
    }

    public void wantToCancel() {
        if (dialog != null && dialog.isShowing()) {
            label.setText(R.string.want_to_cancle);
        }
    }

    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the reference makes later label changes and dismissals do nothing until the
            // next showRecordingDialog.
            dialog = null;
        }
    }
}
