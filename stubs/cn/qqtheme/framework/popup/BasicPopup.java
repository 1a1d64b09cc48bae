// Stand-in for cn.qqtheme AndroidPicker (cn.qqtheme.framework), which no registry serves: a dialog shown at the
// bottom of the screen (or where setGravity puts it) holding the view the subclass makes.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasicPopup<V extends View> {

    protected Activity activity;
    protected int screenWidthPixels;
    private final Dialog dialog;
    private final FrameLayout contentLayout;
    private boolean prepared;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.BOTTOM;

    public BasicPopup(Activity activity) {
        this.activity = activity;
        screenWidthPixels = activity.getResources().getDisplayMetrics().widthPixels;
        contentLayout = new FrameLayout(activity);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentLayout);
    }

    /** Makes the popup's view; called once, on the first show. */
    protected abstract V makeContentView();

    /** The frame holding the popup's view. */
    public View getContentView() {
        return contentLayout;
    }

    /** The colour behind the popup's frame (the dialog window). */
    public void setBackgroundColor(int color) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /** Whether the popup may be dragged down to close: the stand-in's popup has no drag gesture. */
    public void setAllowDrag(boolean allowDrag) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        if (!prepared) {
            V view = makeContentView();
            contentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            prepared = true;
        }
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
