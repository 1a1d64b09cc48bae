/*
 * Wraps a RoundWhiteDialog around the dialog_normal layout to show a message with an OK and a
 * Cancel button. Each button first calls its listener, if one is set, passing the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, and then dismisses the dialog, so listeners need not close
 * it themselves. The setters return this for chaining and can be called in any order before show.
 */
package com.dalvevex.app.common.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevex.app.common.R;

public class NormalDialog {

    private RoundWhiteDialog dialog;
    private final TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;


    /**
     * The layout is inflated with no parent and handed to the builder, which puts it in the round
     * dialog's container. The click handlers read the listener fields at click time, so listeners
     * set after construction still take effect.
     */
    public NormalDialog(Activity context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        dialog = new RoundWhiteDialog.Builder(context).setCustomView(rootView).create();
        messageView = rootView.findViewById(R.id.tv_msg);
        negativeButton = rootView.findViewById(R.id.btn_cancel);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                dialog.dismiss();
            }
        });
        positiveButton = rootView.findViewById(R.id.btn_ok);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                dialog.dismiss();
            }
        });
    }

    public NormalDialog setTitle(@StringRes int titleId) {
        dialog.setTitle(titleId);
        return this;
    }

    /**
     * Null or empty text hides RoundWhiteDialog's title and its divider.
     */
    public NormalDialog setTitle(@Nullable CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    public NormalDialog setMessage(@StringRes int messageId) {
        messageView.setText(messageId);
        return this;
    }

    public NormalDialog setMessage(@Nullable CharSequence message) {
        messageView.setText(message);
        return this;
    }

    /**
     * Changes only the listener; the button keeps the text from the layout.
     */
    public NormalDialog setPositiveButton(final DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public NormalDialog setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        positiveButton.setText(textId);
        this.positiveListener = listener;
        return this;
    }

    public NormalDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        this.positiveListener = listener;
        return this;
    }

    /**
     * Changes only the listener; the button keeps the text from the layout.
     */
    public NormalDialog setNegativeButton(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public NormalDialog setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
        negativeButton.setText(textId);
        this.negativeListener = listener;
        return this;
    }

    public NormalDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeButton.setText(text);
        this.negativeListener = listener;
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden Cancel button takes no space.
     */
    public NormalDialog setNegativeButtonVisible(boolean visible) {
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
