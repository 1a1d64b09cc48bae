package com.jalnovia.banbanapp.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog offering to send a downloaded file by e-mail.
 */
public class SendEmailDialog extends Dialog {

    public SendEmailDialog(Context context) {
        super(context);
    }
}
