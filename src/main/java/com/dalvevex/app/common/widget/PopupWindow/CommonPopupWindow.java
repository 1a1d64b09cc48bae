package com.dalvevex.app.common.widget.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout id. The listener fills the inflated view once, when the popup
 * is built.
 */
public class CommonPopupWindow extends PopupWindow {

    public interface OnPopupCreatedListener {
        void onPopupCreated(PopupWindow popupWindow, View contentView, int layoutId);
    }

    private CommonPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int animationStyle = -1;
        private boolean outsideTouchable;
        private OnPopupCreatedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public Builder setOnPopupCreatedListener(OnPopupCreatedListener listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow build() {
            View contentView = LayoutInflater.from(context).inflate(layoutId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(contentView, width, height);
            if (animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            // A background is what lets a touch outside dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(outsideTouchable);
            if (listener != null) {
                listener.onPopupCreated(popupWindow, contentView, layoutId);
            }
            return popupWindow;
        }
    }
}
