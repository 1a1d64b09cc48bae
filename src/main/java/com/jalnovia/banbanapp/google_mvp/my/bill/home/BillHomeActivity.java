/*
 * Shows a two-tab bill screen. Selecting a tab swaps in a new BillListFragment for that list type,
 * with its own BillListPresenter, and tapping the already selected tab opens a full-screen filter
 * popup. The activity keeps the current type and filter in fields. A tab change resets the filter
 * to 0, and a popup choice stores the new filter and pushes type and filter into the current
 * fragment, which reloads. The popup reads the stored filter to mark the current choice, so the
 * field must stay in step with what the fragment shows.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.widget.PopupWindow.CommonPopupWindow;

@Route(path = "/main/BillActivity", extras = 1234)
public class BillHomeActivity extends BaseToolbarActivity {

    private static final String TAG = "bill_list_fragment";

    /**
     * Filled in onCreate before any tab is built. Tab and popup code decide the list type by
     * comparing a tab's text with index 0, so any title other than tabTitles[0] counts as the
     * second list.
     */
    public String tabTitles[] = new String[2];//0:上账单 1:下账单
    /**
     * Kept here so that a newly built popup can mark the active choice; every tab selection resets
     * it to 0.
     */
    private int filter;//过滤方式 0:全部 1:未确认未付 2.已经确认已付
    private int type;//列表类型 1:上账单列表 2:下账单列表
    /**
     * Replaced on each showFilterPopup call; applyFilter dismisses whichever popup was built last.
     */
    private CommonPopupWindow popupWindow;

    /**
     * Replaced on every tab selection; applyFilter forwards filter changes to whichever fragment
     * is current.
     */
    private BillListFragment billListFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BillHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_home);
        setTitle(getString(R.string.dalvevex_bill));
        tabTitles[0] = getString(R.string.on_account);
        tabTitles[1] = getString(R.string.on_bill);

        // The listener is registered before the tabs are added. The selection TabLayout makes when
        // its first tab is added therefore already reaches onTabSelected and loads the first list.
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Custom views are set before addTab in the loop below, so every tab reaching
                // these callbacks has one.
                View customView = tab.getCustomView();
                customView.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
                TextView textView = customView.findViewById(R.id.tv_title);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//字体粗体
                textView.setTextColor(getResources().getColor(R.color.bill_blue));
                // Example: the tab whose text equals tabTitles[0] gives type 1, and any other
                // gives type 2. The filter goes back to 0 either way, because the new fragment
                // starts unfiltered.
                if (TextUtils.equals(textView.getText(), tabTitles[0])) {//上账单
                    type = 1;
                    filter = 0;
                } else {//下账单
                    type = 2;
                    filter = 0;
                }

                //显示账单列表
                showBillList(type);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                customView.findViewById(R.id.iv_arrow).setVisibility(View.INVISIBLE);
                TextView textView = customView.findViewById(R.id.tv_title);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//正常字体
                textView.setTextColor(getResources().getColor(R.color.v2_666666));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the already selected tab does not fire onTabSelected again, so this is
                // where the filter popup opens, anchored under the whole tab strip.
                TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                String title = textView.getText().toString();
                showFilterPopup(tabLayout, title);
            }
        });
        for (String title : tabTitles) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.view_tab_bill, null);
            TextView textView = inflate.findViewById(R.id.tv_title);
            textView.setText(title);
            tabLayout.addTab(tabLayout.newTab().setCustomView(inflate));
        }
    }

    /**
     * Builds a fresh fragment for the type each time, so the old fragment's filter is dropped with
     * it. commit() is carried out asynchronously, so attaching the presenter on the next lines
     * still happens before the new fragment's lifecycle callbacks run.
     */
    private void showBillList(int type) {
        billListFragment = BillListFragment.newInstance(type);
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_bill, billListFragment, TAG).commit();
        BillListPresenter presenter = new BillListPresenter(billListFragment);
        billListFragment.setPresenter(presenter);
    }

    /**
     * Builds a new popup on every call. The title of the reselected tab picks the row labels
     * (confirm wording for the first tab, payment wording for the second) and is passed to
     * applyFilter with the chosen filter.
     */
    private void showFilterPopup(View anchor, final String title) {
        popupWindow = new CommonPopupWindow.Builder(this)
                .setContentLayoutId(R.layout.popup_bill_account)
                .setOutsideTouchable(true)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.AnimDown)
                .setOnPopupCreatedListener(new CommonPopupWindow.OnPopupCreatedListener() {
                    // Held by the listener so the select helpers below can restyle the rows after
                    // onPopupCreated has looked them up.
                    private TextView allText, uncheckText, checkedText;
                    private ImageView allIcon, uncheckIcon, checkedIcon;

                    @Override
                    public void onPopupCreated(final PopupWindow popup, View view, int matchParentWidth) {
                        // Tapping the full-screen backdrop closes the popup without changing the
                        // filter.
                        View flView = view.findViewById(R.id.fl);
                        flView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popup.dismiss();
                            }
                        });
                        View allView = view.findViewById(R.id.ll_all);
                        View uncheckView = view.findViewById(R.id.ll_uncheck);
                        View checkedView = view.findViewById(R.id.ll_checked);
                        allText = view.findViewById(R.id.tv_all);
                        uncheckText = view.findViewById(R.id.tv_uncheck);
                        checkedText = view.findViewById(R.id.tv_checked);
                        allIcon = view.findViewById(R.id.iv_all);
                        uncheckIcon = view.findViewById(R.id.iv_uncheck);
                        checkedIcon = view.findViewById(R.id.iv_checked);
                        if (title.equals(tabTitles[0])) {
                            uncheckText.setText(R.string.to_be_confirmed);
                            checkedText.setText(R.string.confirmed);
                        } else {
                            uncheckText.setText(R.string.to_pay);
                            checkedText.setText(R.string.payed);
                        }

                        // Marks the filter currently applied. For 0 neither helper runs, and the
                        // rows keep their inflated look.
                        if (filter == 1) {
                            selectUncheck();
                        } else if (filter == 2) {
                            selectChecked();
                        }

                        // Each row first restyles itself; then applyFilter stores the filter,
                        // reloads the fragment and dismisses the popup. Example: on the second
                        // tab, tapping ll_checked gives type 2 and filter 2.
                        allView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectAll();
                                applyFilter(title, 0);
                            }
                        });
                        uncheckView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectUncheck();
                                applyFilter(title, 1);
                            }
                        });
                        checkedView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectChecked();
                                applyFilter(title, 2);
                            }
                        });
                    }

                    // Each of the three helpers shows one check icon and colours its text
                    // bill_blue, setting the other two rows to v2_666666.
                    private void selectChecked() {
                        allIcon.setVisibility(View.INVISIBLE);
                        uncheckIcon.setVisibility(View.INVISIBLE);
                        checkedIcon.setVisibility(View.VISIBLE);
                        allText.setTextColor(getResources().getColor(R.color.v2_666666));
                        uncheckText.setTextColor(getResources().getColor(R.color.v2_666666));
                        checkedText.setTextColor(getResources().getColor(R.color.bill_blue));
                    }

                    private void selectUncheck() {
                        allIcon.setVisibility(View.INVISIBLE);
                        uncheckIcon.setVisibility(View.VISIBLE);
                        checkedIcon.setVisibility(View.INVISIBLE);
                        allText.setTextColor(getResources().getColor(R.color.v2_666666));
                        uncheckText.setTextColor(getResources().getColor(R.color.bill_blue));
                        checkedText.setTextColor(getResources().getColor(R.color.v2_666666));
                    }

                    private void selectAll() {
                        allIcon.setVisibility(View.VISIBLE);
                        uncheckIcon.setVisibility(View.INVISIBLE);
                        checkedIcon.setVisibility(View.INVISIBLE);
                        allText.setTextColor(getResources().getColor(R.color.bill_blue));
                        uncheckText.setTextColor(getResources().getColor(R.color.v2_666666));
                        checkedText.setTextColor(getResources().getColor(R.color.v2_666666));
                    }
                })
                .build();
        showPopup(anchor, popupWindow);
    }

    /**
     * Below API 24 the popup drops down from the anchor. From 24 on, it is placed at an absolute
     * screen position whose y is the anchor's bottom edge. Example: an anchor whose top is at 300
     * px on screen and which is 120 px tall gives x = 0, y = 420.
     */
    private void showPopup(View anchor, CommonPopupWindow popup) {
        if (Build.VERSION.SDK_INT < 24) {
            popup.showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchor.getHeight() + location[1]);
            popup.update();
        }
    }

    /**
     * Recomputes type from the title the same way onTabSelected does, so the popup's choice and
     * the fragment agree.
     */
    private void applyFilter(String title, int filter) {
        if (title.equals(tabTitles[0])) {
            type = 1;
        } else {
            type = 2;
        }
        this.filter = filter;
        // The fragment ignores this call if its view is not built yet; in that case only the
        // activity's fields change.
        billListFragment.onTypeAndFilterChanged(type, filter);
        popupWindow.dismiss();
    }

}
