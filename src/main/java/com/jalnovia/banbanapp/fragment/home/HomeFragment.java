/*
 * Home screen that combines a banner carousel, a limited-time activity card, a horizontal
 * third-party list, a tab pager of home panels, and an embedded WebView that can be swapped in
 * place of that content. initViews finds and sets up the views; initData starts the presenter's
 * activity and banner requests and builds the tab panels and titles; the results come back through
 * setLimitData, setData and setListData. registerListener adds a local broadcast receiver that
 * passes login and connection results to the presenter. A MessageEvent with code 1010 starts a
 * camera-permission request, and a video meeting starts only after sendOffice has set isVideo.
 */
package com.jalnovia.banbanapp.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.MainActivity;
import com.jalnovia.banbanapp.activity.WapActivity;
import com.jalnovia.banbanapp.activity.imchat.ChooseVideoActivity;
import com.jalnovia.banbanapp.activity.vip.SubscribeActivity;
import com.jalnovia.banbanapp.adapter.home.DiSanFangAdapter;
import com.jalnovia.banbanapp.adapter.home.HomeAdapter;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.entry.bean.BannerJson;
import com.jalnovia.banbanapp.bean.kaoqin.LimitBean;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.context.MyApplication;
import com.jalnovia.banbanapp.custom.banner.Banner;
import com.jalnovia.banbanapp.custom.banner.Transformer;
import com.jalnovia.banbanapp.custom.banner.listener.OnBannerClickListener;
import com.jalnovia.banbanapp.custom.meet.BaseMeetView;
import com.jalnovia.banbanapp.custom.home.KaoqingView;
import com.jalnovia.banbanapp.custom.home.OfficeView;
import com.jalnovia.banbanapp.custom.home.ReserveView;
import com.jalnovia.banbanapp.custom.home.ShortView;
import com.jalnovia.banbanapp.custom.home.SmartView;
import com.jalnovia.banbanapp.custom.home.TaskView;
import com.jalnovia.banbanapp.custom.home.TongJiView;
import com.jalnovia.banbanapp.fragment.BaseFragment;
import com.jalnovia.banbanapp.mvp.presenter.home.HomePresenter;
import com.jalnovia.banbanapp.mvp.view.HomeView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GlideUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.cci.sipsdk.CCISipSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView, View.OnClickListener, Rationale<List<String>> {
    private WebView webView;
    private TabLayout tabLayout;
    private Banner banner;
    private ViewPager viewPager;
    private HomeAdapter adapter;
    /**
     * Set only by sendOffice; onSucceed and onFailed do nothing unless it is true.
     */
    private boolean isVideo;
    private ImageView fragment_iv;
    private SweetAlertDialog sweetAlertDialog;
    private CCISipSdk ccisipsdk;
    private LinearLayout limit_ll;
    private TextView limit_time;
    private TextView limit_address;
    private TextView limit_name;
    private TextView limit_status;
    private TextView limit_free;
    /**
     * Filled by setLimitData from the activity result and opened when the limit card is tapped.
     */
    private String limitUrl;
    private Object limitActive;
    /**
     * Banner entries from setListData; the banner click listener picks an entry from this list by
     * position.
     */
    private List<BannerJson.ResultBean> data;
    private RecyclerView recyclerView;
    private DiSanFangAdapter sanFangAdapter;
    private TextView tv_people;
    private ShortView shortView;
    private LinearLayout lla;
    private RelativeLayout rlb;
    private int current=0;
    private ImageView home_limit_iv;
    private String title;

    /**
     * Switches between the normal content (lla) and the web container (rlb). If lla is showing, it
     * is hidden, rlb is shown and url is loaded; otherwise the views swap back and loading stops,
     * and url is ignored. For example, a first call shows the page and a second call returns to
     * the home content.
     */
    public void changeBg(String url){
        if(lla.getVisibility()==View.VISIBLE){
            lla.setVisibility(View.GONE);
            rlb.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }else{

            lla.setVisibility(View.VISIBLE);
            rlb.setVisibility(View.GONE);
            webView.stopLoading();
        }

    }
    /**
     * Returns the embedded WebView's current URL, which is null before any page has loaded.
     */
    public String getwebViewUrl(){
      return webView.getUrl();
    }
    public String getWebViewTitle(){
        return title;
    }
    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(getContext(), this);
    }

    @Override
    public int getLagoutResId() {
        return R.layout.home_fragment;
    }

    @Override
    public void initViews(View view) {
        rlb = view.findViewById(R.id.home_fragment_rlb);
        lla = view.findViewById(R.id.home_fragment_lla);
        webView = view.findViewById(R.id.home_fragment_web_view);
        banner = view.findViewById(R.id.home_banner);
        tabLayout = view.findViewById(R.id.home_tab_layout);
        viewPager = view.findViewById(R.id.home_viewpager);
        limit_ll = view.findViewById(R.id.limit_ll);
        limit_ll.setOnClickListener(this);
        view.findViewById(R.id.home_limit_active_ll).setOnClickListener(this);
        limit_time = view.findViewById(R.id.home_limit_time_tv);
        limit_address = view.findViewById(R.id.home_limit_location_tv);
        limit_name = view.findViewById(R.id.home_limit_active_name_tv);
        limit_status = view.findViewById(R.id.home_limit_tv);
        limit_free = view.findViewById(R.id.home_limit_active_price_tv);
        ImageView iv_limit = view.findViewById(R.id.home_fragment_iv_limit);

        home_limit_iv = view.findViewById(R.id.home_limit_iv);
        tv_people = view.findViewById(R.id.home_people);
        view.findViewById(R.id.home_disanfang_ll).setOnClickListener(this);//第三方点击
        fragment_iv = view.findViewById(R.id.home_fragment_dsf);
        recyclerView = view.findViewById(R.id.home_fragment_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        banner.setIndicatorGravity(6);
        banner.setBannerStyle(0);
        banner.setBannerAnimation(Transformer.Accordion);
        banner.setDelayTime(4000);
        // Same script, window and DOM-storage settings as the community page, so pages loaded
        // through changeBg behave the same way there.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许javascript打开窗口
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

    }

    private void newYearIco(ImageView iv_limit) {
    }

    @Override
    public void initData() {
        //首页头图
        GlideUtils.setImageUrl(mContext, "http://images.example/project_banner1492779009187.png", fragment_iv);
        // These calls only start the requests; the limit card and the banner stay empty until
        // setLimitData, setData and setListData fill them.
        mPresenter.getLimitActive();//限时活动
        mPresenter.getBannerData();
        List<BaseMeetView> fragments = new ArrayList<>();
        shortView = new ShortView(mContext);
        fragments.add(shortView);
        fragments.add(new SmartView(mContext));
        fragments.add(new KaoqingView(mContext));
        fragments.add(new TaskView(mContext));
        fragments.add(new OfficeView(mContext));

        // A status that parses to 4 or more adds the statistics panel before the booking panel.
        // For example, "5" adds it, while an empty status or "abc" (caught NumberFormatException)
        // leaves it out.
        try {
            String status = SharedManager.getStatus();
            if (!TextUtils.isEmpty(status)) {
                int parseInt = Integer.parseInt(status);
                if (parseInt >= 4) {
                    fragments.add(new TongJiView(mContext));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragments.add(new ReserveView(mContext));

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.shortcut));
        titles.add(getString(R.string.smart));
        titles.add(getString(R.string.time_manager));
        titles.add(getString(R.string.task_manager));
        titles.add(getString(R.string.xietong));

        // The same status check is repeated so that each title matches its panel by index; if one
        // check changes, the other must change with it, or the tabs will show the wrong labels.
        try {

            String status = SharedManager.getStatus();
            if (!TextUtils.isEmpty(status)) {
                int parseInt = Integer.parseInt(status);
                if (parseInt >= 4) {
                    titles.add(getString(R.string.tongji_manager));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        titles.add(getString(R.string.yuding_about));
        // The adapter is created only once; later calls ask the existing adapter to refresh.
        if (adapter == null) {
            adapter = new HomeAdapter(getContext(), fragments, titles);
            viewPager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // setupWithViewPager takes the tab labels from the adapter, and scrollable mode lets the
        // six or seven tabs extend beyond the screen width.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //设置第三方
        if (sanFangAdapter == null) {
            sanFangAdapter = new DiSanFangAdapter(mContext);
            recyclerView.setAdapter(sanFangAdapter);
        } else {
            sanFangAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void registerListener() {
        fragment_iv.setOnClickListener(this);
        // Caches the application's SIP SDK object; getCCISDK falls back to the application if this
        // is still null.
        ccisipsdk = MyApplication.getInstance().getCCISIPSDK();
        // The receiver br is registered for this action here and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.dalvevex.action");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(br, intentFilter);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                LogUtil.yu("索引" + position);
                // Banner positions are treated as one-based. Position 3 gives i = 2 and
                // data.get(2) if the list has more than two entries; positions 0 and 1 give i = -1
                // and 0, and both map to the first entry.
                int i = position - 1;
                if (data != null && data.size() > i) {
                    BannerJson.ResultBean resultBean;
                    if (i <= 0) {
                        resultBean = data.get(0);
                    } else {
                        resultBean = data.get(i);
                    }
                    // Jump type 1 opens the subscription screen. Any other type opens the entry's
                    // web URL in WapActivity, and does nothing if that URL is empty.
                    if (resultBean.getJumpType() == 1) {
                        //启动会员中心列表
                        startActivity(new Intent(mContext, SubscribeActivity.class));
                    } else {
                        //传进过来的是url
                        if (!TextUtils.isEmpty(resultBean.getWebUrl())) {
                            skipWebActivity(resultBean.getWebUrl());
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens a URL in WapActivity with code 1024. Banner clicks and the limit card both use this.
     */
    private void skipWebActivity(String url) {
        Intent intent = new Intent(mContext, WapActivity.class);
        intent.putExtra("code", 1024);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.yuE("失去焦点onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.yuE("获得焦点onResume");
        // While Constants.isInitData is set, the shortcut panel is rebuilt on each resume; this
        // relies on initData having already created shortView.
        if (Constants.isInitData) {
            shortView.destroyView();
            shortView.initData();
        }

    }

    /**
     * 会议传过来的标识
     */
    public void sendOffice() {
        // After this call, a camera grant starts the meeting flow in onSucceed, and a denial shows
        // the warning in onFailed.
        isVideo = true;
    }

    /**
     * 请求权限
     */
    private void initPermission() {
        // Requests the camera at runtime. A grant goes to onSucceed and a denial to onFailed, both
        // with code 103, which neither method checks. A rationale request goes to showRationale on
        // this fragment.
        AndPermission.with(this)
                .runtime().permission("android.permission.CAMERA")
                .onGranted(granted -> onSucceed(103, granted))//多个请求code注意
                .onDenied(denied -> onFailed(103, denied))
                .rationale(this)
                .start();
    }

    @Override
    public void showProgress() {
        DialogUtils.showProgressDialog(getContext(), getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismissProgressDialog();
    }

    @Override
    public void setData(List<String> result) {
        // The strings become the banner's images; click handling uses the separate list stored by
        // setListData.
        banner.setImages(result);
    }

    @Override
    public void startVideoProgress() {
        // The dialog cannot be cancelled. errorVideoProgress and the "Connected" broadcast both
        // use this same instance, so this method has to run before either of them.
        sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.start_video)).setCancelable(false);
        sweetAlertDialog.show();
    }

    @Override
    public void errorVideoProgress() {
        // Turns the open progress dialog into an error dialog in place, with a confirm button that
        // dismisses it.
        sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.error_video));
        sweetAlertDialog.setConfirmText(getString(R.string.ok));
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    @Override
    public CCISipSdk getCCISDK() {
        return ccisipsdk == null ? MyApplication.getInstance().getCCISIPSDK() : ccisipsdk;
    }

    @Override
    public void setLimitData(LimitBean limitBean) {
        // When the result has no resultMap, the card is hidden and a toast is shown; otherwise the
        // card is filled in and made visible.
        LimitBean.ResultMapBean resultMap = limitBean.getResultMap();

        if (resultMap != null) {
            limit_ll.setVisibility(View.VISIBLE);
            limitUrl = resultMap.getUrl();
            // Start and end are joined with a dash, so "09:00" and "11:00" give "09:00-11:00".
            limit_time.setText(resultMap.getStartTime() + "-" + resultMap.getEndTime());
            limit_address.setText(resultMap.getAddress());
            limit_name.setText(resultMap.getTitle());
            // A fee of zero shows "免费" and hides the people label; any other fee shows "￥" plus
            // the fee and a slash, with the people label after it.
            if (resultMap.getFee() == 0) {
                limit_free.setText("免费");
                tv_people.setVisibility(View.GONE);
            } else {
                tv_people.setVisibility(View.VISIBLE);
                limit_free.setText("￥" + resultMap.getFee() + "/");
            }
            ImageLoader.getInstance().displayImage(resultMap.getPicUrl(), home_limit_iv);
            // Status 1 shows that sign-up is open and 2 shows that the activity has ended; any
            // other value keeps the previous text.
            if (1 == resultMap.getStatus()) {
                limit_status.setText("报名中...");
            } else if (2 == resultMap.getStatus()) {
                limit_status.setText("已结束...");
            }
        }else{
            Toast.makeText(mContext,"限时活动信息获取失败!",Toast.LENGTH_SHORT).show();
            limit_ll.setVisibility(View.GONE);
        }

    }

    @Override
    public void setListData(List<BannerJson.ResultBean> result) {
        data = result;
    }

    private void onConnectedSuccess(String reason) {
        LogUtil.yu("连接成功" + reason);
    }

    /**
     * 返回网页
     */
    public void webViewBack() {
       // Goes back one page in the embedded WebView's history.
       current--;
        webView.goBack();
    }

    /**
     * The "msg" extra decides the action: Success and Failure pass the reason and code to the
     * presenter, with -1 if no code was sent; Connected first closes the video progress dialog;
     * anything else is only logged.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.yu("解析广播");
            String msg = intent.getStringExtra("msg");
            if (msg.equals("Success")) {
                mPresenter.onLoginSuccess(intent.getStringExtra("reason"), intent.getIntExtra("code", -1));
            } else if (msg.equals("Failure")) {
                mPresenter.onLoginFailure(intent.getStringExtra("reason"), intent.getIntExtra("code", -1));
            } else if (msg.equals("Connected")) {
                sweetAlertDialog.dismissWithAnimation();
                mPresenter.onConnectedSuccess(intent.getStringExtra("reason"));
            } else {
                LogUtil.yu(msg);
            }
        }
    };

    @Override
    public void onDestroy() {
        // The receiver is removed before super.onDestroy. Glide's clearMemory must run on the main
        // thread, which is why the call is guarded.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(br);
        super.onDestroy();
        if (Util.isOnMainThread()) {
            Glide.get(mContext).clearMemory();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The third-party row and the header image open the same company page in WapActivity
            // with code 1025 and the saved token.
            case R.id.home_disanfang_ll:
            case R.id.home_fragment_dsf:
                Intent intent = new Intent(mContext, WapActivity.class);
                intent.putExtra("code", 1025);
                intent.putExtra("url", "http://203.0.113.10:9080/banbanbao-wap/filter/company/home?token="
                        + SharedManager.gettokenID());
                startActivity(intent);
                break;
            // The limit card opens limitUrl in WapActivity and also passes it to
            // MainActivity.changeFrameCenter; the cast assumes MainActivity is the host.
            case R.id.limit_ll:
                //添加限时活动事件
                skipWebActivity(limitUrl);
                LogUtil.yu("limit_ll");
                ((MainActivity)getActivity()).changeFrameCenter(limitUrl);
                break;
            case R.id.home_limit_active_ll:
                MainActivity mainActivity = ((MainActivity) getActivity());
                // Switches MainActivity to fragment index 4 first, then points its centre frame at
                // the same community page that CommunityFragment loads.
                mainActivity.switchFragment(4);
                mainActivity.changeFrameCenter("http://203.0.113.10:9080/banbanbao-wap/pages/second/community/community.jsp?token="
                        + SharedManager.gettokenID());
                LogUtil.yu("limit_active_ll");
                break;
        }
    }

    @Override
    public void onMessageEventFragment(MessageEvent messgeEvent) {
        super.onMessageEventFragment(messgeEvent);
        // Only event code 1010 starts the camera-permission request.
        if (messgeEvent != null && messgeEvent.getCode() == 1010) {
            LogUtil.yuE("获取到权限");
            initPermission();
        }

    }

    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        // Instead of explaining the rationale, this opens the app's permission settings with
        // request code 9009; onActivityResult then asks for the permission again.
        AndPermission.permissionSetting(this).execute(9009);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSucceed(int requestCode, List<String> grantPermissions) {
        LogUtil.yuE("相机权限成功");
        if (isVideo) {
            LogUtil.yuE("HomeFragment我要开启视频啦");
            // When MyApplication.YSP is false, the IM, dialog and call flags are cleared and the
            // presenter is asked for VRM; otherwise ChooseVideoActivity opens with the meeting
            // name.
            if (!MyApplication.YSP) {
                MyApplication.getInstance().setIm(false);
                MyApplication.getInstance().setDialog(false);
                MyApplication.getInstance().isCall(false);
                mPresenter.getVRM();

            } else {
                Intent intentw = new Intent(getActivity(), ChooseVideoActivity.class);
                intentw.putExtra("videoname", getString(R.string.meet));
                startActivity(intentw);
            }

        }
    }

    public void onFailed(int requestCode, List<String> deniedPermissions) {
        LogUtil.yuE("相机权限失败");
        if (isVideo) {
            // The confirm button closes the dialog and opens the permission settings with code
            // 9009, which leads back to initPermission through onActivityResult.
            new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("权限获取失败")
                    .setContentText("视频会议需要使用您的相机权限，用来采集影像信息,拒绝后无法使用该功能，是否立即授权?")
                    .setConfirmClickListener(dialog -> { dialog.dismissWithAnimation(); AndPermission.permissionSetting(this).execute(9009); })
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.yuE("homeFragmentResult" + requestCode);
        // Returning from the settings opened with code 9009 asks for the camera again, so the
        // outcome once more reaches onSucceed or onFailed.
        if (requestCode == 9009) {
            initPermission();
        }
    }
}
