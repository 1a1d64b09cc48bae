/*
 * A small popup with a like-style button and a comment button, shown to the left of an anchor view
 * and centered on it vertically. showAt sets the button labels and toggles the popup: it shows
 * when hidden and dismisses when already showing. A tap on either button closes the popup and
 * reports action 0 for the first button or 1 for the comment button to the ActionListener.
 */
package com.dalvevex.briefing.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.briefing.R;

public class SnsPopupWindow extends PopupWindow implements View.OnClickListener {
    private ActionListener actionListener;
    private TextView mDigBtn;
    private TextView mCommentBtn;

    public interface ActionListener {
        void onAction(int action);
    }

    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];

    public SnsPopupWindow(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.bf_social_sns_popupwindow, null);
        mDigBtn = v.findViewById(R.id.digBtn);
        mCommentBtn = v.findViewById(R.id.commentBtn);
        mDigBtn.setOnClickListener(this);
        mCommentBtn.setOnClickListener(this);
        setContentView(v);
        // Fixed size of 160 by 30 dp, converted to pixels for the device.
        setWidth(AppUtils.dpToPx(context, 160f));
        setHeight(AppUtils.dpToPx(context, 30f));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A background drawable is set, here transparent, so outside taps can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.bf_social_pop_anim);

    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void showAt(View anchor, int commentCount, int ga) {
        // ga equal to 1 shows the cancel label, any other value shows the useful label.
        mDigBtn.setText(ga == 1 ? R.string.cancel : R.string.useful);
        // The comment label is a format string filled with commentCount.
        mCommentBtn.setText(getContentView().getContext().getResources().getString(R.string.comment, commentCount));
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(),
                mLocation[1] + anchor.getHeight());
        if (!isShowing()) {
            // x is the anchor's left minus the popup width, and y centers it on the anchor: with a
            // 30px anchor and a 90px popup, y is the anchor top minus 30.
            showAtLocation(anchor, Gravity.NO_GRAVITY, mLocation[0] - getWidth(),
                    mLocation[1] - (getHeight() - anchor.getHeight()) / 2);
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before reporting, so the popup is closed whichever button was tapped, even
        // with no listener set.
        dismiss();
        int i = v.getId();
        if (i == R.id.digBtn) {
            if (actionListener != null) {
                actionListener.onAction(0);
            }
        } else if (i == R.id.commentBtn) {
            if (actionListener != null) {
                actionListener.onAction(1);
            }
        }
    }

}
