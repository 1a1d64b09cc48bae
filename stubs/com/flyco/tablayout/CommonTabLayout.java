// Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: a row of tabs (icon over title)
// built from CustomTabEntity data; a tap selects the tab (icon and title colour switch) and tells the
// OnTabSelectListener; each tab can show a red count badge.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {

    /**
     * Title colours are fixed here and the constructor never reads the AttributeSet, so tl_
     * attributes such as tl_textSelectColor and tl_textUnselectColor have no effect in this stub.
     * The library reads them when the view is built.
     */
    private static final int TEXT_SELECT_COLOR = 0xff0890e6;
    private static final int TEXT_UNSELECT_COLOR = 0xff999999;

    private final LinearLayout tabsContainer;
    private final ArrayList<CustomTabEntity> tabEntitys = new ArrayList<>();
    private final ArrayList<ImageView> iconViews = new ArrayList<>();
    private final ArrayList<TextView> titleViews = new ArrayList<>();
    private final ArrayList<TextView> msgViews = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.tabEntitys.clear();
        this.tabEntitys.addAll(tabEntitys);
        tabsContainer.removeAllViews();
        iconViews.clear();
        titleViews.clear();
        msgViews.clear();
        for (int i = 0; i < tabEntitys.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setText(tabEntitys.get(i).getTabTitle());
            column.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tab.addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView msg = new TextView(getContext());
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            msg.setTextColor(0xffffffff);
            msg.setGravity(Gravity.CENTER);
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(dp(8));
            badge.setColor(0xfff23030);
            msg.setBackground(badge);
            msg.setMinWidth(dp(16));
            msg.setPadding(dp(3), 0, dp(3), 0);
            msg.setVisibility(GONE);
            tab.addView(msg, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != position) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            iconViews.add(icon);
            titleViews.add(title);
            msgViews.add(msg);
        }
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < titleViews.size(); i++) {
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabEntitys.get(i);
            titleViews.get(i).setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            iconViews.get(i).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
        }
    }

    /** Shows a badge with num on the tab at position. */
    public void showMsg(int position, int num) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        TextView msg = msgViews.get(position);
        // A zero or negative num is shown as that number in this stub, whereas the library shows a
        // plain round dot with no text for num <= 0.
        msg.setText(num > 99 ? "99+" : String.valueOf(num));
        msg.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        msgViews.get(position).setVisibility(GONE);
    }

    /** Moves the badge of the tab at position from the icon's top right by (leftPadding, bottomPadding) dp. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position >= msgViews.size()) {
            position = msgViews.size() - 1;
        }
        TextView msg = msgViews.get(position);
        LayoutParams lp = (LayoutParams) msg.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = dp(12) + dpf(leftPadding);
        lp.bottomMargin = dp(12) + dpf(bottomPadding);
        msg.setLayoutParams(lp);
    }

    public ImageView getIconView(int tab) {
        return iconViews.get(tab);
    }

    private int dp(int value) {
        return dpf(value);
    }

    private int dpf(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
