/*
 * Hosts the screen for writing a daily report. It reads either a list of report types or a single
 * BriefingBean from the launching intent, sets the header title, and adds a CreateDailyFragment
 * wired to a new CreateDailyPresenter. In list mode, tapping the title opens a drop-down of the
 * types, and picking one tells the fragment to reload for that type. The send button and the back
 * key both go through the fragment in activity_create_daily_fl, calling submitBriefing with 5 to
 * send or 6 to save. Results from started activities are forwarded to that fragment.
 */
package com.dalvevex.briefing.create;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.cache.UserPrefs;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.widget.PopupWindow.CommonPopupWindow;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.BriefingBean;
import com.dalvevex.briefing.bean.DailyTypeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateDailyActivity extends BaseToolbarActivity implements View.OnClickListener {
    private TextView titleView;// 标题
    private ImageView titleArrow;// 标题上面的箭头图标
    /**
     * Kept so showDownPop can refuse to open a second drop-down while one is showing, and so
     * dismissPopup can close it after a pick.
     */
    private CommonPopupWindow popupWindow;
    private LinearLayout titleLayout;
    private CreateDailyFragment fragment;
    /**
     * Report types from the intent. It stays null when the intent carried a BriefingBean, and
     * showDownPop then does nothing.
     */
    private ArrayList<DailyTypeBean> list;
    /**
     * Set when the intent's "data" extra is a BriefingBean. Its title, type and form id are used
     * only when list is null or empty.
     */
    private BriefingBean briefing;
    private long id;

    public static void startWithList(Context context, List<DailyTypeBean> list, long id) {
        Intent intent = new Intent(context, CreateDailyActivity.class);
        // initView casts the "data" extra back to ArrayList<DailyTypeBean>, and "type" carries the
        // id of the type to preselect.
        intent.putExtra("data", (Serializable) list);
        intent.putExtra("type", id);
        context.startActivity(intent);
    }

    public static void startWithListDefault(Context context, List<DailyTypeBean> list) {
        // An id of 0 makes initView fall back to the first type, unless some type really has id 0.
        startWithList(context, list, 0);
    }

    /**
     * Here "data" holds a BriefingBean, not a list. initView reads it as a briefing whether
     * trueOrFalse is true or false.
     */
    public static void startWithBriefing(Context context, BriefingBean briefing, boolean trueOrFalse) {
        Intent intent = new Intent(context, CreateDailyActivity.class);
        // A true flag makes initView skip the "type" extra and start from id -1, which the
        // briefing's own form id then replaces.
        intent.putExtra("true_or_false", trueOrFalse);
        intent.putExtra("data", briefing);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bf_activity_create_daily);
        // Hidden because this layout carries its own back button, title and send button.
        setToolbarVisible(false);
        initView();
    }

    private void initView() {
        titleLayout = findViewById(R.id.title);
        findViewById(R.id.activity_daily_list_iv_back).setOnClickListener(this);
        findViewById(R.id.create_ll_title).setOnClickListener(this);
        titleView = findViewById(R.id.activity_daily_list_tv_title);
        titleArrow = findViewById(R.id.activity_daily_list_iv_title);

        Intent intent = getIntent();
        // type stays -1 when neither a list nor a briefing arrives, and that -1 is passed on to
        // the fragment.
        int type = -1;
        long id = 0;
        if (intent.getBooleanExtra("true_or_false", false)) {
            briefing = (BriefingBean) intent.getSerializableExtra("data");
            id = -1;
        } else {
            id = intent.getLongExtra("type", 0);
            Serializable data = intent.getSerializableExtra("data");
            if (data instanceof BriefingBean) {
                briefing = (BriefingBean) data;
            } else {
                list = (ArrayList<DailyTypeBean>) data;
            }
        }
        // Example: types with ids 3 and 7 and an incoming id of 7 take their title and type from
        // id 7. An incoming id of 0 matches neither, so the fallback below takes the first type
        // and also changes id to 3.
        if (list != null && list.size() != 0) {
            String title = "";
            for (DailyTypeBean dailyTypeBean : list) {
                if (dailyTypeBean != null && dailyTypeBean.getId() == id) {
                    title = dailyTypeBean.getName();
                    type = dailyTypeBean.getType();
                    break;
                }
            }
            // type still at -1 means no type matched id. A null first element leaves the title
            // empty and type at -1.
            if (type == -1) {
                DailyTypeBean dailyTypeBean = list.get(0);
                if (dailyTypeBean != null) {
                    title = dailyTypeBean.getName();
                    type = dailyTypeBean.getType();
                    id = dailyTypeBean.getId();
                }
            }
            titleView.setText(title);
            // With a single type the arrow is hidden, but tapping the title still opens a one-row
            // list, because showDownPop only rejects an empty list.
            titleArrow.setVisibility(list.size() == 1 ? View.GONE : View.VISIBLE);

        } else if (briefing != null) {
            // Briefing mode shows no arrow and takes its title, type and form id from the
            // briefing; with the true_or_false flag this replaces the -1 set above.
            titleArrow.setVisibility(View.GONE);
            titleView.setText(briefing.getBriefName());
            type = briefing.getType();
            id = briefing.getBriefFormId();
        }

        findViewById(R.id.activity_daily_list_tv_send).setOnClickListener(this);

        // After recreation the fragment manager has already restored the fragment, so a new one is
        // created and added only when none is found. Its title is the user name, then 的, then the
        // header title.
        fragment = (CreateDailyFragment) getSupportFragmentManager().findFragmentById(R.id.activity_create_daily_fl);
        if (fragment == null) {
            fragment = CreateDailyFragment.newInstance(type, briefing, id, UserPrefs.getUserName() + "的" + titleView.getText().toString().trim());
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment,
                    R.id.activity_create_daily_fl);
        }
        // A fresh presenter is attached in both cases, so a restored fragment gets one as well.
        fragment.setPresenter(new CreateDailyPresenter(fragment));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.activity_daily_list_iv_back) {
            onBackPressed();
        } else if (i == R.id.activity_daily_list_tv_send) {
            CreateDailyFragment fragment = (CreateDailyFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.activity_create_daily_fl);
            // 5 is the send type; the presenter's success dialog shows the submit message for 5
            // and the save message for any other value.
            if (fragment != null)
                fragment.submitBriefing(5, titleView.getText().toString().trim());
        } else if (i == R.id.create_ll_title) {
            // Has an effect only in list mode, because showDownPop returns early without a type
            // list.
            showDownPop(titleView);
        }
    }


    /**
     * Called from a drop-down row. The header shows the picked name, and the fragment reloads for
     * that type and id.
     */
    private void updateSelectedType(String name, int type, long id) {
        titleView.setText(name);
        if (fragment != null) {
            fragment.reloadBriefing(name, type, id);
        }
    }


    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 展现下拉列表 CommonPopupWindow
     */
    public void showDownPop(View view) {
        // Briefing mode has no type list, so a tap on the title does nothing.
        if (list == null || list.size() == 0) {
            return;
        }
        // A repeat tap while the window is open is ignored, and the existing window stays.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new CommonPopupWindow.Builder(this)
                //设置Popwindow布局
                .setContentLayoutId(R.layout.bf_popup_down_list_layout)
                //设置popwindow 宽 高
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                //设置动画
                .setAnimationStyle(R.style.AnimDown)
                //设置回调监听
                .setOnPopupCreatedListener(new CommonPopupWindow.OnPopupCreatedListener() {
                    @Override
                    public void onPopupCreated(PopupWindow popupWindow, View contentView, int contentViewLayoutId) {
                        //设置相应属性
                        if (contentViewLayoutId == R.layout.bf_popup_down_list_layout) {
                            // One row is inflated per type, in list order. Each row's click first
                            // closes the window, then hands that type's name, type and id to
                            // updateSelectedType.
                            if (list != null && list.size() != 0) {
                                LinearLayout popup_down_ll = contentView.findViewById(R.id.popup_down_ll);
                                for (final DailyTypeBean dailyType : list) {
                                    View item = LayoutInflater.from(CreateDailyActivity.this)
                                            .inflate(R.layout.bf_popup_down_list_item, popup_down_ll, false);
                                    TextView tv = item.findViewById(R.id.popup_tv_day);
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissPopup();
                                            updateSelectedType(dailyType.getName(), dailyType.getType(), dailyType.getId());
                                        }
                                    });
                                    tv.setText(dailyType.getName());
                                    popup_down_ll.addView(item);
                                }
                            }
                        }
                    }
                })

                //设置外部是否可以点击
                .setOutsideTouchable(true)
                .build();

        // Before Android N the window drops down under the title text. From N on it is placed full
        // width from x 0 at the title bar's screen y plus the title text's height, and update() is
        // then called on it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //以某个控件的位置开始显示窗口
            popupWindow.showAsDropDown(view);
        } else {
            int[] tempLocation = new int[2];
            titleLayout.getLocationOnScreen(tempLocation);
            popupWindow.showAtLocation(getWindow().getDecorView(),
                    Gravity.NO_GRAVITY, 0, tempLocation[1] + titleView.getHeight());
            popupWindow.update();
        }
    }

    @Override
    public void onBackPressed() {
        CreateDailyFragment fragment = (CreateDailyFragment) getSupportFragmentManager()
                .findFragmentById(R.id.activity_create_daily_fl);
        if (fragment != null) {
            // isContent decides whether leaving needs confirmation; when it reports false the
            // screen closes without saving.
            if (fragment.isContent()) {
                DialogUtils.showSweetDialog(this, 3, getString(R.string.save))
                        .setContentText(getString(R.string.bf_detailsave))
                        .setConfirmText(getString(R.string.save))
                        .setCancelText(getString(R.string.cancel))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // 6 is the save type, which the presenter's success dialog reports
                                // with the save wording rather than the submit wording.
                                fragment.submitBriefing(6, titleView.getText().toString().trim());
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Declining to save discards the draft through the fragment before
                                // the screen closes.
                                fragment.clearDraft();
                                finish();
                            }
                        });
            } else {
                finish();
            }
        } else {
            // Without a fragment there is nothing to save, so the default back behaviour applies.
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the fragment without filtering; fragment is assigned in
        // initView during onCreate.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
