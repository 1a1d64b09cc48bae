/*
 * Shows one day's attendance summary: a date header with previous and next arrows, the total
 * member count, up to three ranking avatars, and horizontal bars with counts for the sign-in,
 * sign-out, outside-work and qj sections. KaoqinPresenter2 does the loading. onCreate shows
 * today's date and calls loadAttendance, and the presenter then pushes results back through the
 * SortView callbacks (setLength, the set...Count methods and showSortList). Each bar is given its
 * count together with the field length, which setLength stores, so setLength must arrive before
 * the count callbacks for the bars to get the current total. Two section totals add values cached
 * by earlier callbacks, so setSignInNormalCount must come before setSignInLateCount, and
 * setSignOutNormalCount before setSignOutEarlyCount. Tapping a row only passes a numeric code to
 * the presenter's showDialog.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSJSortJson;
import com.jalnovia.banbanapp.custom.HorzinonlChartView;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.jalnovia.banbanapp.mvp.kaoqin.SortView;
import com.jalnovia.banbanapp.mvp.presenter.KaoqinPresenter2;
import butterknife.ButterKnife;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

/**
 * @function:考勤数据
 */
public class KaoqinShujuActivity extends MvpActivity<SortView, KaoqinPresenter2> implements View.OnClickListener, SortView {

    private ImageView leftArrow;
    private TextView dayText;
    private TextView yearText;
    private ImageView rightArrow;
    private TextView allMemberText;
    private LinearLayout allMemberLayout;
    private BaseHead oneHead;
    private BaseHead twoHead;
    private BaseHead threeHead;
    private LinearLayout rankingLayout;
    /**
     * Latest total from setLength, passed to every chart as its length. It stays 0 until the first
     * setLength call.
     */
    private int length;
    private TextView signCountText;
    private HorzinonlChartView signZChart;
    private TextView signZText;
    private HorzinonlChartView signCChart;
    private TextView signCText;
    private HorzinonlChartView signWChart;
    private TextView signWText;
    private TextView signOutCountText;
    private HorzinonlChartView signOutZChart;
    private TextView signOutZText;
    private HorzinonlChartView signOutCChart;
    private TextView signOutCText;
    private HorzinonlChartView signOutWChart;
    private TextView signOutWText;
    private TextView wqOutCountText;
    private HorzinonlChartView wqChart;
    private TextView wqText;
    private TextView qjCountText;
    private HorzinonlChartView qjZChart;
    private TextView qjZText;
    private HorzinonlChartView qjCChart;
    private TextView qjCText;
    private HorzinonlChartView qjWChart;
    private TextView qjWText;
    private LinearLayout signNormalLayout;
    private LinearLayout signCdLayout;
    private LinearLayout signWqLayout;
    private LinearLayout signOutZsLayout;
    private LinearLayout signOutCdLayout;
    private LinearLayout signOutWqLayout;
    private LinearLayout wqLayout;
    private LinearLayout qjLayout;
    private LinearLayout ccLayout;
    private LinearLayout wcLayout;
    /**
     * Cached by setSignInNormalCount and added to the late count in setSignInLateCount to form the
     * sign-in section total.
     */
    private int signNormalCount;
    private int pendingCount;
    private HorzinonlChartView qjJbChart;
    private TextView qjJbText;
    /**
     * This offset accumulates across arrow taps and is always measured from today through
     * DateUtils.dayOffsetDate, not from the date currently shown.
     */
    private int dayOffset = 0;//0是当日期，-1是前一天，1是后一天
    /**
     * Cached by setSignOutNormalCount and added to the early count in setSignOutEarlyCount to form
     * the sign-out section total.
     */
    private int signOutZCount;
    private int qjCount;

    @Override
    public KaoqinPresenter2 createPresenter() {
        return new KaoqinPresenter2(this);
    }

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        // The right title icon's click is handed to the presenter's onLocationClick.
        presenter.onLocationClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin_shuju);
        // Order matters here: initView must run before initData, because setTime writes into
        // dayText and yearText, and before bindClickListeners, because the view fields are null
        // until then.
        initTitle();
        initView();
        initData();
        bindClickListeners();
    }

    private void initTitle() {
        setTitle(getString(R.string.kaoqin_shuju));
        setTitleColor2("#ffffff");
        setRightIcon(R.drawable.yiwen);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setRightIcon(R.drawable.map_title);
        setTopLineVisible(false);
        // Binding is done after setContentView so the inflated layout exists when ButterKnife
        // looks up its views.
        ButterKnife.bind(this);
    }

    private void initData() {
        String date = DateUtils.todayDate();
        // The header is set before the load starts, so getDate already returns this date while the
        // presenter works.
        setTime(date);
        presenter.loadAttendance(date);
    }

    private void setTime(String date) {
        // The date must have at least three dash-separated parts, in year-month-day order. The
        // third part becomes the large day label and the first two are rejoined as year-month. A
        // shorter string throws ArrayIndexOutOfBoundsException.
        String[] split = date.split("-");
        dayText.setText(split[2]);
        yearText.setText(split[0] + "-" + split[1]);
    }

    private void initView() {
        leftArrow = findViewById(R.id.kaoqin_sj_iv_left);
        dayText = findViewById(R.id.kaoqin_sj_tv_day);
        yearText = findViewById(R.id.kaoqin_sj_tv_year);
        rightArrow = findViewById(R.id.kaoqin_sj_iv_right);
        allMemberText = findViewById(R.id.kaoqin_sj_all_member_tv);
        allMemberLayout = findViewById(R.id.kaoqin_sj_all_member_ll);
        oneHead = findViewById(R.id.kaoqin_sj_one_head);
        twoHead = findViewById(R.id.kaoqin_sj_two_head);
        threeHead = findViewById(R.id.kaoqin_sj_three_head);
        rankingLayout = findViewById(R.id.kaoqin_sj_rangking_ll);
        signCountText = findViewById(R.id.kaoqin_sj_sign_count_tv);
        signZChart = findViewById(R.id.kaoqin_sj_sign_hvz);
        signZText = findViewById(R.id.kaoqin_sj_sign_tvz);
        signCChart = findViewById(R.id.kaoqin_sj_sign_hvc);
        signCText = findViewById(R.id.kaoqin_sj_sign_tvc);
        signWChart = findViewById(R.id.kaoqin_sj_sign_hvw);
        signWText = findViewById(R.id.kaoqin_sj_sign_tvw);
        signOutCountText = findViewById(R.id.kaoqin_sj_sign_out_count_tv);
        signOutZChart = findViewById(R.id.kaoqin_sj_sign_out_hvz);
        signOutZText = findViewById(R.id.kaoqin_sj_sign_out_tvz);
        signOutCChart = findViewById(R.id.kaoqin_sj_sign_out_hvc);
        signOutCText = findViewById(R.id.kaoqin_sj_sign_out_tvc);
        signOutWChart = findViewById(R.id.kaoqin_sj_sign_out_hvw);
        signOutWText = findViewById(R.id.kaoqin_sj_sign_out_tvw);
        wqOutCountText = findViewById(R.id.kaoqin_sj_wq_out_count_tv);
        wqChart = findViewById(R.id.kaoqin_sj_wq_hv);
        wqText = findViewById(R.id.kaoqin_sj_wq_tv);
        qjCountText = findViewById(R.id.kaoqin_sj_qj_count_tv);
        qjZChart = findViewById(R.id.kaoqin_sj_qj_hvz);
        qjZText = findViewById(R.id.kaoqin_sj_qj_tvz);
        qjCChart = findViewById(R.id.kaoqin_sj_qj_hvc);
        qjCText = findViewById(R.id.kaoqin_sj_qj_tvc);
        qjWChart = findViewById(R.id.kaoqin_sj_qj_hvw);
        qjWText = findViewById(R.id.kaoqin_sj_qj_tvw);
        signNormalLayout = findViewById(R.id.kaoqin_sign_normal_ll);
        signCdLayout = findViewById(R.id.kaoqin_sign_cd_ll);
        signWqLayout = findViewById(R.id.kaoqin_sign_wq_ll);
        signOutZsLayout = findViewById(R.id.kaoqin_sign_out_zs_ll);
        signOutCdLayout = findViewById(R.id.kaoqin_sign_out_cd_ll);
        signOutWqLayout = findViewById(R.id.kaoqin_sign_out_wq_ll);
        wqLayout = findViewById(R.id.kaoqin_wq_ll);
        qjLayout = findViewById(R.id.kaoqin_sj_qj_ll);
        ccLayout = findViewById(R.id.kaoqin_sj_cc_ll);
        wcLayout = findViewById(R.id.kaoqin_sj_wc_ll);
        // This row is not kept in a field, so its listener is attached here and not in
        // bindClickListeners.
        findViewById(R.id.kaoqin_sj_jb_ll).setOnClickListener(this);
        qjJbChart = findViewById(R.id.kaoqin_sj_qj_hvjb);
        qjJbText = findViewById(R.id.kaoqin_sj_qj_tvjb);
    }

    private void bindClickListeners() {
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        signNormalLayout.setOnClickListener(this);
        signCdLayout.setOnClickListener(this);
        signWqLayout.setOnClickListener(this);
        signOutZsLayout.setOnClickListener(this);
        signOutCdLayout.setOnClickListener(this);
        signOutWqLayout.setOnClickListener(this);
        wqLayout.setOnClickListener(this);
        qjLayout.setOnClickListener(this);
        ccLayout.setOnClickListener(this);
        wcLayout.setOnClickListener(this);
        rankingLayout.setOnClickListener(this);
        allMemberLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kaoqin_sj_iv_left:
                // Steps in order: move the offset, compute that day's date, update the header,
                // zero every bar with init, then request the new day's data. Text labels keep the
                // previous day's numbers until the presenter's callbacks overwrite them.
                dayOffset--;
                String dateLeft = DateUtils.dayOffsetDate(dayOffset);
                setTime(dateLeft);
                LogUtils.logDebug("前一天" + dateLeft + dayOffset);
                init();
                presenter.loadAttendance(dateLeft);
                break;
            case R.id.kaoqin_sj_iv_right:
                // Mirrors the left arrow one day forward. No upper bound is applied, so
                // later-than-today dates can be requested.
                dayOffset++;
                String dateRight = DateUtils.dayOffsetDate(dayOffset);
                setTime(dateRight);
                LogUtils.logDebug("=后一天=" + dateRight + dayOffset);
                init();
                presenter.loadAttendance(dateRight);
                break;
            case R.id.kaoqin_sj_all_member_ll:
                RouteNavigator.OrgRouter.openOrgHomeWithConfig(this, DalvevexPrefs.getCompanyName(), 0, false);
                break;
            case R.id.kaoqin_sj_rangking_ll:
                // Rebuilds the shown date from the header: the year-month text plus "-" plus the
                // day text.
                String time = yearText.getText().toString().trim() + "-" + dayText.getText().toString().trim();
                // The ranking page is a web page opened in BrowserActivity. Company id, shown
                // date, session token, user id and property id are appended as query parameters to
                // the wap base URL.
                BrowserActivity.startWithUrlAndTitle(this, AppUrls.getWapUrl() + "filter/controll/jumpToSignOrderNew?orgStr=" + DalvevexPrefs.getCompanyId()
                        + "&date=" + time + "&token=" + DalvevexPrefs.getToken() + "&orgId=" + DalvevexPrefs.getCompanyId()
                        + "&originatorId=" + DalvevexPrefs.getUserId() + "&propertyId=" + AppUrls.getPropertyId(), getString(R.string.kaoqin_ranking));
                break;
            case R.id.kaoqin_sign_normal_ll:
                // Each row passes only a fixed code to presenter.showDialog. Codes 1–3 are the
                // sign-in rows (normal, late, missing), 4–6 the sign-out rows, 7 outside work,
                // 8–10 the qj, cc and wc rows, and 11 the jb row.
                presenter.showDialog(1);
                break;
            case R.id.kaoqin_sign_cd_ll:
                presenter.showDialog(2);
                break;
            case R.id.kaoqin_sign_wq_ll:
                presenter.showDialog(3);
                break;
            case R.id.kaoqin_sign_out_zs_ll:
                presenter.showDialog(4);
                break;
            case R.id.kaoqin_sign_out_cd_ll:
                presenter.showDialog(5);
                break;
            case R.id.kaoqin_sign_out_wq_ll:
                presenter.showDialog(6);
                break;
            case R.id.kaoqin_wq_ll:
                presenter.showDialog(7);
                break;
            case R.id.kaoqin_sj_qj_ll:
                presenter.showDialog(8);
                break;
            case R.id.kaoqin_sj_cc_ll:
                presenter.showDialog(9);
                break;
            case R.id.kaoqin_sj_wc_ll:
                presenter.showDialog(10);
                break;
            case R.id.kaoqin_sj_jb_ll:
                presenter.showDialog(11);
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setSignOutEarlyCount(int Pendingnum) {
        // The sign-out section total is the cached normal count plus this early count. For
        // example, 12 cached then 3 early shows 15. The missing count from setSignOutMissingCount
        // is not part of this sum.
        signOutCChart.setNumber(Pendingnum);
        signOutCChart.setLength(length);
        signOutCText.setText("" + Pendingnum);
        signOutCountText.setText(""+(signOutZCount+Pendingnum));
    }

    /**
     * Only the section count is updated here. The vacation, business-trip and going-out bars are
     * filled by their own callbacks.
     */
    @Override
    public void setLeaveAndOverTimeCount(int LeavePersonNum) {
        qjCountText.setText(""+LeavePersonNum);
    }

    @Override
    public void setOverTimeCount(int BusinessTripPersonNum) {
        // Fills the jb bar inside the qj section. The section's own count comes separately from
        // setLeaveAndOverTimeCount.
        qjJbChart.setNumber(BusinessTripPersonNum);
        qjJbChart.setLength(length);
        qjJbText.setText("" + BusinessTripPersonNum);
    }

    @Override
    public void setWorkOutsideCount(int OutsidePersonNum) {
        // The outside-work section has a single bar, so its section count is the same value as the
        // bar.
        wqChart.setNumber(OutsidePersonNum);
        wqChart.setLength(length);
        wqText.setText("" + OutsidePersonNum);
        wqOutCountText.setText(""+OutsidePersonNum);
    }

    @Override
    public void setLeaveVacationCount(int PendingPersonnum) {
        qjZChart.setNumber(PendingPersonnum);
        qjZChart.setLength(length);
        qjZText.setText("" + PendingPersonnum);
    }

    @Override
    public void setLeaveLeaCount(int RejectPersonnum) {
        qjWChart.setNumber(RejectPersonnum);
        qjWChart.setLength(length);
        qjWText.setText("" + RejectPersonnum);
    }

    @Override
    public void setLeaveEveCount(int ApprovePersonnum) {
        qjCChart.setNumber(ApprovePersonnum);
        qjCChart.setLength(length);
        qjCText.setText("" + ApprovePersonnum);
    }

    /**
     * Caches the value before drawing, so a later setSignInLateCount can add it to the late count.
     */
    @Override
    public void setSignInNormalCount(int NormalPersonnum) {
        LogUtils.logDebug("大=" + NormalPersonnum);
        // Stored before drawing so a later setSignInLateCount can add it. If the late count
        // arrives first, it adds the previous day's cached value instead.
        signNormalCount = NormalPersonnum;
        signZChart.setNumber(NormalPersonnum);
        signZChart.setLength(length);
        signZText.setText("" + NormalPersonnum);
    }

    @Override
    public void setSignInLateCount(int PendingPersonnum) {
        LogUtils.logDebug("大==" + PendingPersonnum);
        signCChart.setNumber(PendingPersonnum);
        signCChart.setLength(length);
        signCText.setText("" + PendingPersonnum);
        // Sign-in total is the cached normal count plus the late count. For example, 20 normal and
        // 5 late shows 25. Missing sign-ins are not counted in it.
        signCountText.setText(""+(signNormalCount+PendingPersonnum));

    }

    @Override
    public void setSignInMissingCount(int NotSignPersonnum) {
        LogUtils.logDebug("大===" + NotSignPersonnum);
        signWChart.setNumber(NotSignPersonnum);
        signWChart.setLength(length);
        signWText.setText("" + NotSignPersonnum);
    }

    /**
     * Caches the value for the sign-out total computed in setSignOutEarlyCount.
     */
    @Override
    public void setSignOutNormalCount(int OverTimePersonnum) {
        // Caches the count before drawing it.
        signOutZCount=OverTimePersonnum;
        signOutZChart.setNumber(OverTimePersonnum);
        signOutZChart.setLength(length);
        signOutZText.setText("" + OverTimePersonnum);
    }

    @Override
    public void setSignOutMissingCount(int NotLeavePersonnum) {
        signOutWChart.setNumber(NotLeavePersonnum);
        signOutWChart.setLength(length);
        signOutWText.setText("" + NotLeavePersonnum);
    }

    @Override
    public void showSortList(List<KaoqinSJSortJson.DataBean.ResultBean> list) {
        // The entries fill the heads from the threeHead end: one entry goes to threeHead and hides
        // the other two, two go to twoHead and threeHead, and three or more fill all three in
        // order with extras ignored. An empty list leaves the heads unchanged.
        if (list.size() == 1) {
            threeHead.setImgHead(list.get(0).getPhotoUrl());
            oneHead.setVisibility(View.INVISIBLE);
            twoHead.setVisibility(View.INVISIBLE);
        } else if (list.size() == 2) {
            oneHead.setVisibility(View.INVISIBLE);
            twoHead.setVisibility(View.VISIBLE);
            twoHead.setImgHead(list.get(0).getPhotoUrl());
            threeHead.setImgHead(list.get(1).getPhotoUrl());
        } else if (list.size() >= 3) {
            oneHead.setVisibility(View.VISIBLE);
            twoHead.setVisibility(View.VISIBLE);
            oneHead.setImgHead(list.get(0).getPhotoUrl());
            twoHead.setImgHead(list.get(1).getPhotoUrl());
            threeHead.setImgHead(list.get(2).getPhotoUrl());
        }
    }

    @Override
    public void setLength(int allCount) {
        // Only bars drawn after this call get the new length. Bars already drawn keep the value
        // they were given.
        length = allCount;
        allMemberText.setText("" + allCount);
    }

    @Override
    public String getDate() {
        // Reverses setTime: the year-month label plus "-" plus the day label gives the
        // year-month-day string currently on screen.
        return yearText.getText().toString().trim() + "-" + dayText.getText().toString().trim();
    }

    private void init() {
        // Clears only the bar numbers before another day loads. Text labels, section totals,
        // cached counts and the stored length are left as they are.
        signZChart.setNumber(0);
        signCChart.setNumber(0);
        signWChart.setNumber(0);
        signOutZChart.setNumber(0);
        signOutCChart.setNumber(0);
        signOutWChart.setNumber(0);
        wqChart.setNumber(0);
        qjZChart.setNumber(0);
        qjCChart.setNumber(0);
        qjWChart.setNumber(0);
        qjJbChart.setNumber(0);
    }
}
