/*
 * Edits the working days and custom sign-in times of an attendance rule. Seven weekday toggles and
 * a holiday toggle flip Boolean flags and icon visibility through updateWeekIcon. That method also
 * keeps list, the weekday values stored as strings, in step, and the presenter receives list on
 * submit or when moving on. With frome_adapter set, the screen edits the rule bean from the
 * intent: it shows a right-hand action, hides the next-step row and rebuilds the flags and list
 * from the bean's weeks and holiday setting. Otherwise it starts a new rule with the first five
 * toggles on and list holding 2 to 6, and the next-step row forwards the values from the previous
 * screen to the address page.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.custom.OfficeListView;
import com.jalnovia.banbanapp.mvp.kaoqin.AttendanceEmptyView;
import com.jalnovia.banbanapp.mvp.presenter.SignRuleEditPresenter;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class KaoqinDateActivity extends MvpActivity implements View.OnClickListener, AttendanceEmptyView {

    private OfficeListView officeListView;

    private int pageIndex = 1;

    private String guizeName;

    private String signTime;

    private String signOutTime;

    private String tanxingTime;

    /**
     * The first five flags start on, matching the values 2 to 6 that initData adds to list in
     * creation mode.
     */
    private Boolean week1Selected = true;

    private Boolean week2Selected = true;

    private Boolean week3Selected = true;

    private Boolean week4Selected = true;

    private Boolean week5Selected = true;

    private Boolean week6Selected = false;

    private Boolean week7Selected = false;

    private ImageView addIcon;

    private ImageView dayIcon1;

    private ImageView dayIcon2;

    private ImageView dayIcon3;

    private ImageView dayIcon4;

    private ImageView dayIcon5;

    private ImageView dayIcon6;

    private ImageView dayIcon7;

    private ImageView fadingIcon;

    private ScrollView scrollView;

    /**
     * true means the holiday toggle is on. It starts true, and edit mode clears it when the rule's
     * isHoliday is 0.
     */
    private Boolean fadingSelected = true;

    private boolean fromAdapter;

    private GuizeListJson.DataBean.ResultBean guizeUpBean;

    /**
     * updateWeekIcon adds a value only when it is absent and removes it only when present, so list
     * never holds the same value twice.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return createDatePresenter();
    }

    public SignRuleEditPresenter createDatePresenter() {
        return new SignRuleEditPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down after super.onDestroy returns.
        super.onDestroy();
        SignRuleEditPresenter presenter = (SignRuleEditPresenter) this.presenter;
        presenter.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin_date);
        initTitle();
        doIntent();
        initView();
        initListener();
        initData();
    }

    private void initTitle() {
        setTitle(getString(R.string.kaoqin_date));
        setTitleColor2("#ffffff");
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        StatusBarUtil.setTransparent(this);
    }

    private void doIntent() {
        Intent intent = getIntent();
        // Uses the same key as the address screen. In edit mode only the bean is read, and the
        // name and time fields stay null.
        fromAdapter = intent.getBooleanExtra("frome_adapter", false);
        if (fromAdapter) {
            guizeUpBean = (GuizeListJson.DataBean.ResultBean) intent.getSerializableExtra("guize_upbean");
        } else {
            guizeName = intent.getStringExtra("guize_name");
            signTime = intent.getStringExtra("sign_time");
            signOutTime = intent.getStringExtra("sign_out_time");
            tanxingTime = intent.getStringExtra("tanxing_time");
        }

    }

    private void initView() {
        scrollView = findViewById(R.id.kaoqin_scroll);
        officeListView = findViewById(R.id.kaoqin_date_list_view);
        findViewById(R.id.kaoqin_week1).setOnClickListener(this);
        findViewById(R.id.kaoqin_week2).setOnClickListener(this);
        findViewById(R.id.kaoqin_week3).setOnClickListener(this);
        findViewById(R.id.kaoqin_week4).setOnClickListener(this);
        findViewById(R.id.kaoqin_week5).setOnClickListener(this);
        findViewById(R.id.kaoqin_week6).setOnClickListener(this);
        findViewById(R.id.kaoqin_week7).setOnClickListener(this);
        findViewById(R.id.kaoqin_fading).setOnClickListener(this);
        addIcon = findViewById(R.id.kaoqin_date_iv_add);
        dayIcon1 = findViewById(R.id.kaoqin_date_iv1);
        dayIcon2 = findViewById(R.id.kaoqin_date_iv2);
        dayIcon3 = findViewById(R.id.kaoqin_date_iv3);
        dayIcon4 = findViewById(R.id.kaoqin_date_iv4);
        dayIcon5 = findViewById(R.id.kaoqin_date_iv5);
        dayIcon6 = findViewById(R.id.kaoqin_date_iv6);
        dayIcon7 = findViewById(R.id.kaoqin_date_iv7);
        fadingIcon = findViewById(R.id.kaoqin_date_fd);
        findViewById(R.id.date_guize_ll).setOnClickListener(this);
    }

    private void initListener() {
        addIcon.setOnClickListener(this);
    }

    private void initData() {
        if (fromAdapter) {
            // INVISIBLE hides the next-step row but keeps its space in the layout.
            findViewById(R.id.date_guize_ll).setVisibility(View.INVISIBLE);
            setRightText(getString(R.string.complete));
            setRightTextColorDefault("#2886FF");
            ((SignRuleEditPresenter) presenter).loadCustomTimes(officeListView, guizeUpBean);
            // A value of 0 turns the holiday toggle off and hides its icon; any other value leaves
            // it on.
            int isHoliday = guizeUpBean.getSecOfcSignRule().getIsHoliday();
            if (isHoliday == 0) {
                fadingSelected = false;
                fadingIcon.setVisibility(View.GONE);
            }
            // Null or empty weeks leave the default flags and icons as they are. list stays empty
            // in this mode, because the values 2 to 6 are added only in the other branch.
            List<Integer> weeks = guizeUpBean.getSecOfcSignRule().getWeeks();
            if (weeks != null && weeks.size() > 0) {
                dayIcon1.setVisibility(View.GONE);
                dayIcon2.setVisibility(View.GONE);
                dayIcon3.setVisibility(View.GONE);
                dayIcon4.setVisibility(View.GONE);
                dayIcon5.setVisibility(View.GONE);
                dayIcon6.setVisibility(View.GONE);
                dayIcon7.setVisibility(View.GONE);
                // All flags are cleared first, so each listed weekday passes false to
                // updateWeekIcon, which shows its icon and adds the value. For example, weeks [1,
                // 2] shows dayIcon7 and dayIcon1 and leaves list holding "1" and "2". A value
                // listed twice reaches updateWeekIcon with its flag already true on the second
                // pass, so its icon is hidden and the value removed while the flag stays true.
                week7Selected = week6Selected = week5Selected = week4Selected = week3Selected = week2Selected = week1Selected = false;
                // weekday values: 1 is the seventh button, 2..7 the first to sixth
                for (int i = 0; i < weeks.size(); i++) {
                    Integer weekInt = weeks.get(i);
                    LogUtils.logDebug("====" + weekInt);
                    switch (weekInt) {
                        case 1:
                            updateWeekIcon(dayIcon7, week7Selected, 1);
                            week7Selected = true;
                            break;
                        case 2:
                            updateWeekIcon(dayIcon1, week1Selected, 2);
                            week1Selected = true;
                            break;
                        case 3:
                            updateWeekIcon(dayIcon2, week2Selected, 3);
                            week2Selected = true;
                            break;
                        case 4:
                            updateWeekIcon(dayIcon3, week3Selected, 4);
                            week3Selected = true;
                            break;
                        case 5:
                            updateWeekIcon(dayIcon4, week4Selected, 5);
                            week4Selected = true;
                            break;
                        case 6:
                            updateWeekIcon(dayIcon5, week5Selected, 6);
                            week5Selected = true;
                            break;
                        case 7:
                            updateWeekIcon(dayIcon6, week6Selected, 7);
                            week6Selected = true;
                            break;
                        // Values outside 1 to 7 are skipped.
                        default:
                            break;
                    }
                }
            }
        } else {
            list.add("2");
            list.add("3");
            list.add("4");
            list.add("5");
            list.add("6");
            ((SignRuleEditPresenter) presenter).init(officeListView);
        }

    }

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        SignRuleEditPresenter presenter = (SignRuleEditPresenter) this.presenter;
        // Sends the current weekday list, the holiday flag and the edited bean; the right-hand
        // action is set up only in edit mode.
        presenter.submitRule(list, fadingSelected, guizeUpBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_guize_ll:
                SignRuleEditPresenter presenter = (SignRuleEditPresenter) this.presenter;
                // Creation path: forwards the intent's name and times together with the chosen
                // weekdays and holiday flag.
                presenter.openAddressPage(guizeName, signTime, signOutTime, tanxingTime, list, fadingSelected.booleanValue());
                break;
            case R.id.kaoqin_date_iv_add:
                SignRuleEditPresenter editPresenter2 = (SignRuleEditPresenter) this.presenter;
                // Resets the presenter's custom time entries, then scrolls to the bottom of the
                // form.
                editPresenter2.reset();
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.kaoqin_week1:
                // The flag is passed before it flips. Tapping the first toggle while it is on
                // hides dayIcon1, removes "2" from list and leaves week1Selected false.
                updateWeekIcon(dayIcon1, week1Selected, 2);
                week1Selected = !week1Selected;
                break;
            case R.id.kaoqin_week2:
                updateWeekIcon(dayIcon2, week2Selected, 3);
                week2Selected = !week2Selected;
                break;
            case R.id.kaoqin_week3:
                updateWeekIcon(dayIcon3, week3Selected, 4);
                week3Selected = !week3Selected;
                break;
            case R.id.kaoqin_week4:
                updateWeekIcon(dayIcon4, week4Selected, 5);
                week4Selected = !week4Selected;
                break;
            case R.id.kaoqin_week5:
                updateWeekIcon(dayIcon5, week5Selected, 6);
                week5Selected = !week5Selected;
                break;
            case R.id.kaoqin_week6:
                updateWeekIcon(dayIcon6, week6Selected, 7);
                week6Selected = !week6Selected;
                break;
            case R.id.kaoqin_week7:
                updateWeekIcon(dayIcon7, week7Selected, 1);
                week7Selected = !week7Selected;
                break;
            case R.id.kaoqin_fading:
                // Passing -1 changes only the icon, so the holiday setting never enters list.
                updateWeekIcon(fadingIcon, fadingSelected, -1);
                fadingSelected = !fadingSelected;
                break;
            default:
                break;
        }
    }

    /**
     * Hides the icon if it was selected, shows it otherwise, and keeps the
     * weekday value in list in step; num -1 leaves list untouched.
     */
    private void updateWeekIcon(ImageView icon, boolean selected, int num) {
        // selected is the state before the change. Each caller flips or sets its own field after
        // this returns, because the boolean parameter cannot change the field.
        if (selected) {
            if (num != -1 && list.contains("" + num)) {
                list.remove(num + "");
            }
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            if (num != -1 && !list.contains("" + num)) {
                list.add(num + "");
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
