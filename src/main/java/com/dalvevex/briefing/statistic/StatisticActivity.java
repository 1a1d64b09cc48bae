/*
 * Shows a statistics list for one of several types, chosen from a drop-down menu that opens when
 * the toolbar title is tapped. The resource title array is indexed by type minus one, and the menu
 * offers one entry per title. The activity keeps the current type and a reference to the fragment.
 * Picking an entry updates the title and tells the fragment to reload for the new type. The
 * fragment is reused by tag when present, and a fresh presenter is attached on each onCreate.
 */
package com.dalvevex.briefing.statistic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.widget.PopupWindow.CommonPopupWindow;
import com.dalvevex.briefing.R;

public class StatisticActivity extends BaseToolbarActivity {
    public static final String TAG = "statistic";

    private CommonPopupWindow popupWindow;
    private String[] titles;
    /**
     * Starts at 1 so that titles[type - 1] reads the first entry; it must stay within 1 to
     * titles.length.
     */
    private int type = 1;
    private StatisticFragment statisticFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must load before initTitle, which indexes it, and before the menu rows are built from
        // it.
        titles = getResources().getStringArray(R.array.briefing_statistic_titles);
        initTitle();
        init();
    }

    private void init() {
        statisticFragment = (StatisticFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (statisticFragment == null) {
            statisticFragment = StatisticFragment.newInstance(type);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, statisticFragment, TAG).commit();
        }
        StatisticPresenter presenter = new StatisticPresenter(statisticFragment);
        statisticFragment.setPresenter(presenter);
    }


    private void initTitle() {
        setTitle(titles[type - 1]);
        Drawable rightDrawable = getResources().getDrawable(R.drawable.bf_daily_xiala_icon);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; the arrow then sits to the right of the title text.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, rightDrawable, null);
        tvTitle.setCompoundDrawablePadding(5);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeMenu();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StatisticActivity.class);
        context.startActivity(intent);
    }

    private void showTypeMenu() {
        // Built on the first tap and reused afterwards; the menu rows are created only inside the
        // onPopupCreated callback.
        if (popupWindow == null) {
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setContentLayoutId(R.layout.bf_popup_down_list_layout)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(R.style.AnimDown)
                    .setOnPopupCreatedListener(new CommonPopupWindow.OnPopupCreatedListener() {
                        @Override
                        public void onPopupCreated(final PopupWindow window, View view, int layoutId) {
                            if (layoutId == R.layout.bf_popup_down_list_layout) {
                                LinearLayout ll = view.findViewById(R.id.popup_down_ll);
                                for (int i = 0; i < titles.length; i++) {
                                    View itemView = LayoutInflater.from(StatisticActivity.this).inflate(R.layout.bf_popup_down_list_item, ll, false);
                                    TextView tvDay = itemView.findViewById(R.id.popup_tv_day);
                                    // Row i selects type i + 1; for example, tapping the third row
                                    // selects type 3 and shows titles[2].
                                    final int itemType = i + 1;
                                    tvDay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The popup closes before the type change triggers the
                                            // fragment's reload.
                                            window.dismiss();
                                            selectType(itemType);
                                        }
                                    });

                                    tvDay.setText(titles[i]);
                                    ll.addView(itemView);
                                }
                            }
                        }
                    }).setOutsideTouchable(true)
                    .build();
        }

        Toolbar toolbar = getToolbar();
        // Below API 24 the popup is anchored under the toolbar. From API 24 on, it is placed on
        // the decor view at the toolbar's bottom edge on screen, location[1] plus the height, and
        // update applies the position.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(toolbar);
        } else {
            int[] location = new int[2];
            toolbar.getLocationOnScreen(location);
            popupWindow.showAtLocation(getWindow().getDecorView(), 0, 0, toolbar.getHeight() + location[1]);
            popupWindow.update();
        }

    }

    private void selectType(int type) {
        this.type = type;
        // statisticFragment is always set by init during onCreate, before any menu tap can reach
        // here.
        setTitle(titles[this.type - 1]);
        statisticFragment.setType(this.type);
    }
}
