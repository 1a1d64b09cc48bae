/*
 * Lets the user pick a meeting-room project and browse its rooms across 31 days starting today.
 * onCreate first builds one date tab per day. It then picks the project in one of three ways: from
 * a room id in the intent through the room-detail request, from the current center, or from
 * location, using cached coordinates at once and a later fix. Each path ends in initViewPager,
 * which builds a new pager adapter for the current center's id, or 0 when there is none. The
 * shared fields center, latitude, longitude and needLocating link the location callback, the
 * project lookup and the center picker's result.
 */
package com.dalvevex.meetingroom.mvp.choose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.cache.AppPrefs;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.utils.device.RomUtils;
import com.dalvevex.app.common.utils.StringUtils;
import com.dalvevex.app.common.utils.TimeZoneUtils;
import com.dalvevex.app.common.utils.DateUtils2;
import com.dalvevex.app.common.utils.DistanceUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.app.map.LocationService;
import com.dalvevex.meetingroom.R2;
import com.dalvevex.meetingroom.api.MeetingRoomApi;
import com.dalvevex.meetingroom.bean.CenterBean;
import com.dalvevex.meetingroom.bean.MtRoomDetail;
import com.dalvevex.meetingroom.bean.MtRoomDetailBean;
import com.dalvevex.meetingroom.bean.ProjectInfoBean;
import com.dalvevex.meetingroom.bean.ProjectInfoParam;
import com.dalvevex.meetingroom.mvp.location.ChooseCenterActivity;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

import timber.log.Timber;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 会议室选择界面
 */
@Route(path = "/meetingroom/ChooseMeetingRoomActivity")
public class SelectMeetingRoomActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cache keys for the last fix. startLocation writes them with expiry -1, and onCreate reads
     * them so it can look up a project without waiting for a fix.
     */
    public static final String LAT_KEY = "mr_lat";
    public static final String LNG_KEY = "mr_lng";
    /**
     * Number of date tabs and of dates entries, today included; entry i of dates belongs to the
     * tab at position i.
     */
    public static final int DAY_COUNT = 31;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView progressView;
    private TextView tvTitle;
    private LocationService locationService = LocationManager.getService();
    private BDAbstractLocationListener locationListener;
    /**
     * Filled in yyyy-MM-dd form by initTabs and handed to every adapter that initViewPager builds.
     */
    private List<String> dates = new ArrayList<>();

    private double latitude, longitude;//经纬度
    /**
     * Time of the last startAnimate call; stopAnimate uses it to keep the spinner visible for at
     * least one second.
     */
    private long mLastRefreshingTime = 0;
    /**
     * While true, a fix with an address triggers loadProjectInfo. onCreate sets it false after
     * loading from cached coordinates, and a fix more than 500 away from the cached one sets it
     * true again.
     */
    protected boolean needLocating = true;

    private long id = -1;
    private String meetingRoomId;

    /**
     * Project whose rooms are shown; it stays null until a lookup succeeds or the picker returns
     * one.
     */
    private CenterBean center;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.mr_activity_select_meeting_room);
        // Resets the special-project flag; the paths that pick a project set it again from that
        // project's id.
        AppPrefs.setSpecialProject(false);

        // On newer MIUI builds the header row loses its top margin, but only when its parent is a
        // LinearLayout, as the cast needs.
        if (RomUtils.getInstance().isMiuiNewVersion()) {
            RelativeLayout rl = findViewById(R2.id.rl);
            ViewGroup.LayoutParams temp = rl.getLayoutParams();
            if (temp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) temp).topMargin = 0;
                rl.setLayoutParams(temp);
            }
        }
        meetingRoomId = getIntent().getStringExtra("meetingroom_id");
        initProgress();
        tvTitle = findViewById(R2.id.tv_title);
        tvTitle.setOnClickListener(this);
        tvTitle.setText("定位中");
        ImageView back = findViewById(R2.id.iv_back);
        back.setOnClickListener(this);
        viewPager = findViewById(R2.id.view_pager);
        tabLayout = findViewById(R2.id.tab_layout);
        // Tabs and dates must exist before any initViewPager call, because it selects tab 0 and
        // passes dates to the adapter.
        initTabs();
        if (!TextUtils.isEmpty(meetingRoomId)) {
            loadRoomDetail();
        } else if (center != null) {
            setTitle(center.getName());
            initViewPager();
        } else {
            // With cached coordinates the project is looked up at once and a new fix reloads only
            // after a move of more than 500. Without them, the first fix with an address triggers
            // the load.
            Double tempLat = (Double) CacheManager.getInstance().getObject(LAT_KEY);
            Double tempLng = (Double) CacheManager.getInstance().getObject(LNG_KEY);
            // The listener is registered before requestPermissionAndLocate, so it is in place when
            // the service starts.
            startLocation();
            if (tempLat == null || tempLng == null) {
                needLocating = true;
                requestPermissionAndLocate();
            } else {
                latitude = tempLat;
                longitude = tempLng;
                startAnimate();
                loadProjectInfo();
                needLocating = false;
                requestPermissionAndLocate();
            }
        }
    }

    private void loadRoomDetail() {
        MeetingRoomApi service = ServiceLocator.getInstance().getBean(MeetingRoomApi.class);
        RequestBean<MtRoomDetail> request = new RequestBean<>();
        MtRoomDetail detail = new MtRoomDetail();
        // Long.parseLong throws NumberFormatException on a non-numeric id, because onCreate only
        // checks the text for emptiness.
        detail.meetingroomId = Long.parseLong(meetingRoomId);
        request.setObject(detail);
        service.getMeetingRoomDetail(request)
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new Observer<BaseData<MtRoomDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseData<MtRoomDetailBean> data) {
                        // A null payload leaves the title unchanged and builds no pager.
                        if (data.data != null) {
                            int projectId = data.data.getMeetingroomDetailInfos().getProjectId();
                            AppPrefs.setSpecialProject(projectId == 556);
                            String projectName = data.data.getMeetingroomDetailInfos().getBssProjectInfo().getProjectName();
                            if (!TextUtils.isEmpty(projectName)) {
                                setTitle(projectName);
                            }
                            // This center is what a title click passes to ChooseCenterActivity and
                            // what initViewPager reads for the project id.
                            center = new CenterBean(projectId, projectName, false, data.data.getMeetingroomDetailInfos().getAddressDetail());
                            initViewPager();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the pager is still built, with project id 0 because center
                        // stays null.
                        setTitle(R2.string.all);
                        initViewPager();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initProgress() {
        progressView = findViewById(R2.id.iv);
        progressView.animate().setInterpolator(new LinearInterpolator());
        ProgressDrawable drawable = new ProgressDrawable();
        drawable.setColor(getResources().getColor(R2.color.v4_text_title));
        progressView.setImageDrawable(drawable);
    }

    public void startAnimate() {
        if (progressView != null) {
            mLastRefreshingTime = System.currentTimeMillis();
            progressView.setVisibility(View.VISIBLE);
            // 36000 degrees over 100000 ms is 100 turns at one turn per second; the spin lasts
            // until stopRun cancels it.
            progressView.animate().rotation(36000).setDuration(100000).start();
        }
    }

    public void stopAnimate() {
        if (progressView != null) {
            // Holds the stop until one second after startAnimate: a stop 300 ms after the start
            // waits 700 ms, and one 1500 ms after waits 0.
            int delay = Math.max(0, 1000 - (int) (System.currentTimeMillis() - mLastRefreshingTime));
            progressView.postDelayed(stopRun, delay < 0 ? 1 : delay);
        }
    }

    /**
     * Kept in a field so onDestroy can remove a pending post of it.
     */
    Runnable stopRun = new Runnable() {
        @Override
        public void run() {
            if (progressView == null) {
                return;
            }
            progressView.animate().cancel();
            progressView.setVisibility(View.GONE);
        }
    };

    private void startLocation() {
        LocationClientOption option = locationService.createDefaultOption();
        // Asks for a fix every 1500 ms until a fix with an address stops the service.
        option.setScanSpan(1500);
        locationService.setLocationOption(option);
        locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Timber.d("定位结果回调");
                Address address = location.getAddress();
                // A fix without an address leaves coordinates and cache untouched; it loads the
                // project info only while the pager is not built yet.
                if (address != null && !TextUtils.isEmpty(address.address)) {
                    locationService.stop();
                    locationService.removeLocationListener(this);
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    Timber.d("定位经纬度：lat：" + latitude + "，lng：" + longitude);
                    locationService.stop();
                    Double tempLat = (Double) CacheManager.getInstance().getObject(LAT_KEY);
                    Double tempLng = (Double) CacheManager.getInstance().getObject(LNG_KEY);
                    // Compared with the previous cached fix, a move of more than 500 turns
                    // needLocating on, so the project is looked up again for the new place.
                    if (tempLat != null && tempLng != null) {
                        double distance = DistanceUtils.getDistance(latitude, longitude, tempLat, tempLng);
                        if (distance > 500) {
                            needLocating = true;
                        }
                    }
                    // The cache is overwritten by every fix with an address, before the decision
                    // to load.
                    CacheManager.getInstance().putObjectWithExpiry(LAT_KEY, latitude, -1);
                    CacheManager.getInstance().putObjectWithExpiry(LNG_KEY, longitude, -1);
                    // When needLocating is true, this runs once, for the fix with an address that
                    // stops the service.
                    if (needLocating) {
                        loadProjectInfo();
                    }
                } else if (needLocating && viewPager.getAdapter() == null) {
                    loadProjectInfo();
                }
            }
        };
        locationService.addLocationListener(locationListener);
    }

    private void initViewPager() {
        // Selecting tab 0 moves the pager to its first page through the tab listener, so a new
        // project opens on today.
        tabLayout.getTabAt(0).select();
        long projectId = center == null ? 0 : center.getId();
        if (center != null) {
            Timber.d("projectId:" + projectId);
        }
        // A new adapter is built on every call, so picking another center replaces every day's
        // page with the new project id.
        MRListPagerAdapter adapter = new MRListPagerAdapter(getSupportFragmentManager(), dates, projectId);
        viewPager.setAdapter(adapter);
    }

    private void initTabs() {
        // The first listener moves the pager to the chosen tab; the second changes the colours of
        // the tab's date and weekday text.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tvDate = customView.findViewById(R2.id.tv_date);
                    TextView tvWeek = customView.findViewById(R2.id.tv_week);
                    tvDate.setTextColor(getResources().getColor(R2.color.colorPrimary));
                    tvWeek.setTextColor(getResources().getColor(R2.color.colorPrimary));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tvDate = customView.findViewById(R2.id.tv_date);
                    TextView tvWeek = customView.findViewById(R2.id.tv_week);
                    tvDate.setTextColor(getResources().getColor(R2.color.v4_text_normal));
                    tvWeek.setTextColor(getResources().getColor(R2.color.v4_text_desc));

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd", Locale.getDefault());
        for (int i = 0; i < DAY_COUNT; i++) {
            // The calendar moves forward on every pass except the first, so tab i shows today plus
            // i days, and 31 tabs cover today through 30 days on.
            if (i > 0) calendar.add(Calendar.DATE, 1);
            String week = DateUtils2.getWeekdayName(calendar, this);
            String date = formatter.format(calendar.getTime());
            // dates keeps the full yyyy-MM-dd value from TimeZoneUtils.formatInShanghai, while the
            // tab shows the MM-dd label from the default-locale formatter.
            String fullDate = TimeZoneUtils.formatInShanghai(calendar.getTime(), "yyyy-MM-dd");
            dates.add(fullDate);

            View tabView = LayoutInflater.from(this).inflate(R2.layout.mr_view_tab_date, tabLayout, false);
            TextView tvDate = tabView.findViewById(R2.id.tv_date);
            TextView tvWeek = tabView.findViewById(R2.id.tv_week);
            tvDate.setText(date);
            // The first three tabs show today, tomorrow and the day after in place of the weekday
            // name.
            if (i == 0) week = getString(R2.string.mtoday);
            else if (i == 1) week = getString(R2.string.tomorrow);
            else if (i == 2) week = getString(R2.string.after_tomorrow);
            tvWeek.setText(week);
            // Each tab is tagged with its own copy of the calendar, because the loop keeps moving
            // the shared one.
            tabView.setTag(calendar.clone());
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
        }
        // Together with ViewPagerOnTabSelectedListener, this keeps tabs and pages in step in both
        // directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R2.id.iv_back) {
            onBackPressed();
        } else if (id == R2.id.tv_title) {
            // Opens the center picker with the current project id, or 0 when there is none, and
            // request code 1, which onActivityResult handles.
            ChooseCenterActivity.start(this, center == null ? 0 : center.getId(), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; a cancelled picker keeps the current
        // center and pager.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            center = (CenterBean) data.getSerializableExtra("data");
            AppPrefs.setSpecialProject(center.getId() == 556);
            setTitle(center.getName());
            initViewPager();
        }
    }

    private void requestPermissionAndLocate() {
        // On grant the service starts and the listener does the rest. On denial the pager is first
        // built for all projects with id 0, then the service still starts, and project info is
        // loaded with blank coordinates if none were cached. A successful load rebuilds the pager.
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                locationService.start();
            }

            @Override
            public void onPermissionFaild() {
                stopAnimate();
                setTitle(R2.string.all);
                initViewPager();
                locationService.start();
                loadProjectInfo();
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Both setTitle overloads write to the custom header view, so tvTitle must be found in
     * onCreate before any call.
     */
    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    private void loadProjectInfo() {
        MeetingRoomApi service = ServiceLocator.getInstance().getBean(MeetingRoomApi.class);
        RequestBean<ProjectInfoParam> request = new RequestBean<>();
        ProjectInfoParam param = new ProjectInfoParam();
        // A zero latitude or longitude counts as no position, and both values are then sent as
        // empty strings.
        if (latitude != 0 && longitude != 0) {
            param.lat = String.valueOf(latitude);
            param.lng = String.valueOf(longitude);
        } else {
            param.lat = "";
            param.lng = "";
        }

        request.setObject(param);
        service.findProjectInfo(request)
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData<ProjectInfoBean>>() {

                    @Override
                    public void success(BaseData<ProjectInfoBean> data) {
                        // An empty result falls back to all projects with project id 0; otherwise
                        // the first entry becomes the center.
                        if (data.data.getResultMap().isEmpty()) {
                            setTitle(R2.string.all);
                            initViewPager();
                            return;
                        }
                        ProjectInfoBean.ResultMapBean bean = data.data.getResultMap().get(0);
                        // A missing address detail is stored as an empty string.
                        center = new CenterBean(bean.getProjectId(), bean.getProjectName(), StringUtils.isEmpty(bean.getAddressDetail()) ? "" : bean.getAddressDetail());
                        AppPrefs.setSpecialProject(center.getId() == 556);
                        setTitle(center.getName());
                        initViewPager();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // stopAnimate runs on both error and completion, so the spinner ends
                        // however the request finishes.
                        stopAnimate();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        stopAnimate();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister and stop so location callbacks stop reaching this activity, and drop any
        // pending stopRun post.
        if (this.locationService != null) this.locationService.removeLocationListener(locationListener);
        if (this.locationService != null) this.locationService.stop();
        if (progressView != null) progressView.removeCallbacks(stopRun);
    }
}
