// Stand-in for cn.qqtheme AndroidPicker (cn.qqtheme.framework), which no registry serves: a popup with a top bar
// (cancel, title, submit) over the subclass's centre view and an optional footer. Submit closes it and calls
// onSubmit, cancel closes it and calls onCancel.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ConfirmPopup<V extends View> extends BasicPopup<View> {

    protected boolean topLineVisible = true;
    protected boolean cancelVisible = true;
    protected CharSequence cancelText;
    protected CharSequence submitText;
    protected CharSequence titleText = "";
    protected int titleTextColor = Color.BLACK;
    protected Integer submitTextColor;
    protected TextView cancelButton;
    protected TextView submitButton;
    protected View titleView;

    public ConfirmPopup(Activity activity) {
        super(activity);
        cancelText = activity.getString(android.R.string.cancel);
        submitText = activity.getString(android.R.string.ok);
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
        if (cancelButton != null) {
            cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        if (cancelButton != null) {
            cancelButton.setText(cancelText);
        }
    }

    public void setCancelText(@StringRes int textRes) {
        setCancelText(activity.getString(textRes));
    }

    public void setSubmitText(CharSequence submitText) {
        this.submitText = submitText;
        if (submitButton != null) {
            submitButton.setText(submitText);
        }
    }

    public void setSubmitText(@StringRes int textRes) {
        setSubmitText(activity.getString(textRes));
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(titleText);
        }
    }

    public void setTitleText(@StringRes int textRes) {
        setTitleText(activity.getString(textRes));
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        if (titleView instanceof TextView) {
            ((TextView) titleView).setTextColor(titleTextColor);
        }
    }

    /** A view of the app's own in place of the title text. */
    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    /** The submit button of the top bar (there once the popup has been shown). */
    public TextView getSubmitButton() {
        return submitButton;
    }

    @Override
    protected final View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        View header = makeHeaderView();
        if (header != null) {
            root.addView(header);
        }
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(0xFF33B5E5);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View footer = makeFooterView();
        if (footer != null) {
            root.addView(footer);
        }
        return root;
    }

    /** The top bar: cancel on the left, the title in the middle, submit on the right. */
    protected View makeHeaderView() {
        RelativeLayout bar = new RelativeLayout(activity);
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);

        cancelButton = new TextView(activity);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        RelativeLayout.LayoutParams cancelLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cancelLp.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(cancelButton, cancelLp);

        if (titleView == null) {
            TextView title = new TextView(activity);
            title.setText(titleText);
            title.setTextColor(titleTextColor);
            title.setGravity(Gravity.CENTER);
            titleView = title;
        }
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (titleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) titleView.getParent()).removeView(titleView);
        }
        bar.addView(titleView, titleLp);

        submitButton = new TextView(activity);
        submitButton.setText(submitText);
        if (submitTextColor != null) {
            submitButton.setTextColor(submitTextColor);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        RelativeLayout.LayoutParams submitLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        submitLp.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(submitButton, submitLp);
        return bar;
    }

    protected abstract V makeCenterView();

    protected View makeFooterView() {
        return null;
    }

    protected void onSubmit() {
    }

    protected void onCancel() {
    }
}
