package com.aldenex.meetrecord.view.photoView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldenex.meetrecord.R;

/**
 * Popup holding five formatting toggles: bold, italic and three heading levels. Each tap flips
 * that option's own selected flag and recolours its label. It then passes the label's id to the
 * listener, and the id is the same whether the option was turned on or off. toggle measures the
 * content, shows the popup centred just above the target view, or dismisses it if already showing.
 * The listener must be non-null, since every tap calls it without a check.
 */
public class TagMenuPopWindow extends PopupWindow implements View.OnClickListener {

    private final OptionSelectListener listener;
    private Context mContext;
    private View view;

    private TextView boldText;
    private TextView italicText;
    private TextView heading1Text;
    private TextView heading2Text;
    private TextView heading3Text;

    private boolean boldSelected = false;
    private boolean italicSelected = false;
    private boolean heading1Selected = false;
    private boolean heading2Selected = false;
    private boolean heading3Selected = false;

    private int popupHeight;
    private int popupWidth;

    public TagMenuPopWindow(final Context context, OptionSelectListener listener) {
        this.mContext = context;
        this.listener = listener;
        // initView sets the content before initWindow sets the size and behaviour.
        initView();
        initWindow();
    }

    //位置相关的计算。
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the dimension is not found, and getDimensionPixelSize(0)
        // then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private void initView() {
        view = View.inflate(mContext, R.layout.mt_pop_window2, null);

        boldText = view.findViewById(R.id.txt_b);
        boldText.setOnClickListener(this);

        italicText = view.findViewById(R.id.txt_xie);
        italicText.setOnClickListener(this);

        heading1Text = view.findViewById(R.id.txt_h1);
        heading1Text.setOnClickListener(this);

        heading2Text = view.findViewById(R.id.txt_h2);
        heading2Text.setOnClickListener(this);

        heading3Text = view.findViewById(R.id.txt_h3);
        heading3Text.setOnClickListener(this);

        setContentView(view);
    }

    private void initWindow() {
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.mt_popwindowAnim);
        // Being focusable lets the popup take the back key. Outside-touchable together with a
        // non-null background lets a tap outside close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }


    public void toggle(View target) {
        // A MeasureSpec of 0 means UNSPECIFIED, so this gives the content's natural size before
        // the window has ever been laid out.
        view.measure(0, 0);
        popupHeight = view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();

        int statusBarHeight = getStatusBarHeight(mContext);

        if (!this.isShowing()) {
            int[] location = new int[2];
            target.getLocationOnScreen(location);           //获取控件在屏幕的位置
            Log.d("popupHeight", "showPopupWindow: " + popupHeight);

            // Screen coordinates with NO_GRAVITY: for a target at x=100, width 200 and a popup
            // width of 120, the left edge is 100+100-60=140. For a target top of 500 and a popup
            // height of 80, the top is 420, so the popup's bottom meets the target's top.
            this.showAtLocation(target, Gravity.NO_GRAVITY, (location[0] + target.getWidth() / 2) - popupWidth / 2,
                    location[1] - popupHeight);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_b) {
            // The state is flipped before the listener is told, so two taps leave the label in its
            // first colour and the listener called twice with the same id.
            if (!boldSelected) {
                boldText.setTextColor(Color.parseColor("#0498FF"));
                boldSelected = true;
            } else {
                boldText.setTextColor(Color.parseColor("#ffffff"));
                boldSelected = false;
            }
            listener.onOptionSelected(R.id.txt_b);
        } else if (view.getId() == R.id.txt_xie) {
            if (!italicSelected) {
                italicText.setTextColor(Color.parseColor("#0498FF"));
                italicSelected = true;
            } else {
                italicText.setTextColor(Color.parseColor("#ffffff"));
                italicSelected = false;
            }
            listener.onOptionSelected(R.id.txt_xie);
        } else if (view.getId() == R.id.txt_h1) {
            if (!heading1Selected) {
                heading1Text.setTextColor(Color.parseColor("#0498FF"));
                heading1Selected = true;
            } else {
                heading1Text.setTextColor(Color.parseColor("#ffffff"));
                heading1Selected = false;
            }
            listener.onOptionSelected(R.id.txt_h1);
        } else if (view.getId() == R.id.txt_h2) {
            if (!heading2Selected) {
                heading2Text.setTextColor(Color.parseColor("#0498FF"));
                heading2Selected = true;
            } else {
                heading2Text.setTextColor(Color.parseColor("#ffffff"));
                heading2Selected = false;
            }
            listener.onOptionSelected(R.id.txt_h2);
        } else if (view.getId() == R.id.txt_h3) {
            if (!heading3Selected) {
                heading3Text.setTextColor(Color.parseColor("#0498FF"));
                heading3Selected = true;
            } else {
                heading3Text.setTextColor(Color.parseColor("#ffffff"));
                heading3Selected = false;
            }
            listener.onOptionSelected(R.id.txt_h3);
        }
    }

    /**
     * Receives the layout id of the tapped option, one of the five label ids.
     */
    public interface OptionSelectListener {
        void onOptionSelected(int id);
    }

}
