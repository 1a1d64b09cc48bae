/*
 * Provides a dialog drawn from the dialog_round_white layout: a title with a divider, a close
 * icon, and a container that holds either a centred text message or a caller's view. Each
 * constructor runs init, which wires the views, makes the window background transparent so the
 * layout's own shape shows, and hides the platform title divider when there is one. Builder
 * collects the title, message, custom view and listeners and applies them in create. A custom view
 * replaces a message because both go into the same container.
 */
package com.dalvevex.app.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.R;

public class RoundWhiteDialog extends Dialog {


    /**
     * Invoked only from the close icon; back presses and outside touches dismiss the dialog
     * without calling it.
     */
    private OnCloseListener closeListener;
    private TextView tvTitle;
    private FrameLayout flContainer;
    private ImageView divider;

    public RoundWhiteDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public RoundWhiteDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    protected RoundWhiteDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_round_white);
        tvTitle = findViewById(R.id.tv_title);
        ImageView ivClose = findViewById(R.id.iv_close);
        divider = findViewById(R.id.iv_divider);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        flContainer = findViewById(R.id.fl_container);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // The platform title divider is looked up by name at run time; the null check covers
        // windows that have none.
        int id = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = findViewById(id);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Null or empty text hides both the title and the divider. The Builder calls this even without
     * a title, so built dialogs show no title row unless one was set.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces whatever the container held, including a message set earlier.
     */
    public void setCustomView(View customView) {
        flContainer.removeAllViews();
        flContainer.addView(customView);
    }

    /**
     * Replaces the container's content with a centred 15sp text view in the v4_text_normal color,
     * full width and as tall as its text.
     */
    public void setMessage(String message) {
        TextView tv = new TextView(getContext());
        tv.setText(message);
        tv.setTextSize(15);
        tv.setTextColor(getContext().getResources().getColor(R.color.v4_text_normal));
        tv.setGravity(Gravity.CENTER);
        flContainer.removeAllViews();
        flContainer.addView(tv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnContentViewCreatedListener {
        void onCreateContentView(@Nullable View contentView, Dialog self);
    }

    /**
     * Holds the settings until create; canceledOnTouchOutside starts as true.
     */
    public static class Builder {
        private String title;
        private String message;
        private View customView;
        private OnCloseListener closeListener;
        private OnContentViewCreatedListener contentViewListener;
        private boolean canceledOnTouchOutside = true;
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle2(String title) {
            this.title = title;
            return this;
        }

        /**
         * Inflated with no parent, so the layout root's own layout_ attributes are not applied.
         */
        public Builder inflateCustomView(int layoutId) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            return setCustomView(layoutInflater.inflate(layoutId, null));
        }

        public Builder setOnContentViewCreatedListener(OnContentViewCreatedListener listener) {
            this.contentViewListener = listener;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean b) {
            this.canceledOnTouchOutside = b;
            return this;
        }

        public Builder setMessage2(String message) {
            this.message = message;
            return this;
        }

        public Builder setOnCloseListener(OnCloseListener listener) {
            this.closeListener = listener;
            return this;
        }

        /**
         * The order matters: title, then message, then custom view, so a custom view wins over a
         * message. The content-view listener runs after both and receives customView, which may be
         * null.
         */
        public RoundWhiteDialog create() {
            RoundWhiteDialog whiteDialog = new RoundWhiteDialog(activity);
            whiteDialog.setTitle(title);
            if (!TextUtils.isEmpty(message)) {
                whiteDialog.setMessage(message);
            }
            if (customView != null) {
                whiteDialog.setCustomView(customView);
            }
            if (contentViewListener != null) {
                contentViewListener.onCreateContentView(customView, whiteDialog);
            }
            whiteDialog.setOnCloseListener(closeListener);
            whiteDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return whiteDialog;
        }

        /**
         * Each call builds and shows a new dialog.
         */
        public void show() {
            create().show();
        }
    }
}
