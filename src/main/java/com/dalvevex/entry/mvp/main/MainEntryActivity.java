package com.dalvevex.entry.mvp.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.Settings;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.SDKInitializer;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ContextUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.device.RomUtils;
import com.dalvevex.app.common.utils.RouteNavigator.CommunityRouter;
import com.dalvevex.app.common.utils.RouteNavigator.LoginRouter;
import com.dalvevex.app.common.utils.wechat.WxApiManager;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.TabEntity;
import com.dalvevex.entry.util.BadgeManager;
import com.dalvevex.entry.mvp.home.HomeFragment;
import com.dalvevex.entry.mvp.message.MessageFragment;
import com.dalvevex.entry.mvp.personal.PersonalFragment;
import com.dalvevex.videoconferencing.service.ConferenceService;
import com.dalvevex.videoconferencing.utils.DeviceInfoHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Main screen with four tabs, each hosted as a fragment. It also receives unread counts to badge
 * the tab at position 2.
 */
@Route(path = "/entry/MainEntryActivity")
public class MainEntryActivity extends BaseActivity implements MessageFragment.OnUnReadCountListener {

    public static final String TAG = "home_fragment";

    private CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> tabEntities;

    private HomeFragment homeFragment;
    private MessageFragment messageFragment;
    private Fragment communityFragment;
    private Fragment personalFragment;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log("MainEntryActivity-------------------->onNewIntent");
        if (homeFragment != null) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On newer MIUI the status bar is made translucent. maskView, added in initFragments, then
        // tints the 27dp strip at the top. FLAG_TRANSLUCENT_STATUS exists only from API 19, which
        // is why KITKAT is checked.
        if (RomUtils.getInstance().isMiuiNewVersion() && getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        setContentView(R.layout.e_activity_main_entry);

        initSdk(getApplication());

        WxApiManager.getInstance().init(getApplication());

        initNemoSdk(getApplication());
        doIntent();

        // The user id is copied into the config before initView creates the fragments.
        AppConfig2.getInstance().userId = DalvevexPrefs.getUserId();

        initPlaceholder();
        initView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        loadTabs();

        // Tab data must be set before selectHomeTab, and lastPosition must be set before any
        // selection can be rejected.
        tabLayout.setTabData(tabEntities);
        initFragments();
        selectHomeTab();
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tabs are routed by their resource id, not by position, because the order in
                // e_home_id decides the positions.
                int id = ((TabEntity) tabEntities.get(position)).getId();
                // Tab id 0 requires login. Without it, the login page opens and the highlight
                // reverts to lastPosition. The fragment and lastPosition stay unchanged.
                if (id == 0 && !AppUtils.isLoggedIn()) {
                    LoginRouter.openLoginPage(MainEntryActivity.this);
                    tabLayout.setCurrentTab(lastPosition);
                } else {
                    switchTab(id);
                    lastPosition = position;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The initial badge is applied here because onUnReadCountChanged uses tabLayout, which
        // exists only from this point.
        onUnReadCountChanged(BadgeManager.getInstance().getUnreadCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved language is reapplied on every resume, so a change made on another screen
        // takes effect here.
        LanguageUtils.applyLanguage(this);

        try {
            // The class is looked up by name, so its absence only logs. If it is still on the
            // stack, it is finished when this screen resumes.
            Class clazz = Class.forName("com.jalnovia.banbanapp.activity.ScanQrActivity");
            if (clazz != null && ActivityStack.getInstance().contains(clazz)) {
                ActivityStack.getInstance().finishActivity(clazz);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doIntent() {
        boolean trueOrFalse = getIntent().getBooleanExtra("true_or_false", false);
        // The dialog is shown only when the "true_or_false" extra is true.
        if (trueOrFalse) {
            showCreateSuccessDialog();
        }
    }

    private RoundWhiteDialog inviteDialog = null;

    /**
     * The dialog is built once and reused. Tapping the invitation dismisses it, sets status "5"
     * and opens the invitation page.
     */
    private void showCreateSuccessDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.e_dialog_create_success_layout, null);
        TextView textViewInfo = view.findViewById(R.id.dialog_create_tv_info);
        textViewInfo.setText(getString(R.string.create_default_dialog2, DalvevexPrefs.getCompanyName()));
        TextView textViewInvitation = view.findViewById(R.id.dialog_create_tv_invitation);
        textViewInvitation.setText(getString(R.string.invite_workmate));
        textViewInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteDialog != null) {
                    inviteDialog.dismiss();
                    DalvevexPrefs.setStatus("5");
                    LoginRouter.openInvitation(MainEntryActivity.this);
                }
            }
        });
        if (inviteDialog == null) {
            inviteDialog = new RoundWhiteDialog.Builder(this)
                    .setTitle2(getString(R.string.create_success))
                    .setCustomView(view).create();
        }
        inviteDialog.show();
    }

    private int lastPosition;

    private void selectHomeTab() {
        tabLayout.setCurrentTab(0);
        lastPosition = 0;
    }

    @NonNull
    private void loadTabs() {
        // e_home_id and e_home_page are parallel arrays. The titles array needs at least as many
        // entries as the ids array, or indexing throws. An id outside 0 to 3 gets icon 0 for both
        // states.
        int[] homeIds = getResources().getIntArray(R.array.e_home_id);
        String[] titleStrings = getResources().getStringArray(R.array.e_home_page);
        tabEntities = new ArrayList<>();
        for (int i = 0, count = homeIds.length; i < count; i++) {
            int id = homeIds[i];
            int normalIcon = 0;
            int selectIcon = 0;
            switch (id) {
                case 0:
                    selectIcon = R.drawable.e_icon_home_selected;
                    normalIcon = R.drawable.e_icon_home;
                    break;
                case 2:
                    selectIcon = R.drawable.e_icon_message_selected;
                    normalIcon = R.drawable.e_icon_message;
                    break;
                case 1:
                    selectIcon = R.drawable.e_icon_community_selected;
                    normalIcon = R.drawable.e_icon_community;
                    break;
                case 3:
                    selectIcon = R.drawable.e_icon_my_selected;
                    normalIcon = R.drawable.e_icon_my;
                    break;
            }
            tabEntities.add(new TabEntity(id, titleStrings[i], selectIcon, normalIcon));
        }
    }


    /**
     * Takes a tab id, not a position. Id 1 applies config "3001" before the community fragment is
     * shown.
     */
    private void switchTab(int id) {
        switch (id) {
            case 0:
                showHomeTab();
                break;
            case 2:
                showMessageTab();
                break;
            case 1:
                ContextUtils.applyConfig(this, "3001");
                showCommunityTab();
                break;
            case 3:
                showPersonalTab();
                break;
        }
    }

    @Override
    public void initStatusBar() {
    }

    private ImageView maskView;
    private final String messageFragmentTag = "message_fragment";

    /**
     * A transparent 27dp view is laid over the decor view, to be tinted by the tab methods and
     * setMaskColor.
     */
    private void initFragments() {
        maskView = new ImageView(this);
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 27f)));
        maskView.setBackgroundColor(Color.TRANSPARENT);
        ((ViewGroup) getWindow().getDecorView()).addView(maskView);

        // All four fragments are added once and only shown or hidden afterwards, so their state
        // survives tab switches. Only home starts visible. commitAllowingStateLoss avoids an
        // exception if this runs after state has been saved.
        messageFragment = MessageFragment.newInstance();
        homeFragment = HomeFragment.newInstance();
        communityFragment = CommunityRouter.createCommunityHomeFragment();
        personalFragment = PersonalFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, messageFragment)
                .add(R.id.fl_container, homeFragment)
                .add(R.id.fl_container, communityFragment)
                .add(R.id.fl_container, personalFragment)
                .hide(messageFragment)
                .hide(communityFragment)
                .hide(personalFragment)
                .commitAllowingStateLoss();
    }

    private void showPersonalTab() {
        // The personal tab always clears the mask to transparent.
        if (RomUtils.getInstance().isMiuiNewVersion()) {
            if (maskColor != 0) {
                maskColor = 0;
                maskView.setBackgroundColor(maskColor);
            }
        }

        getSupportFragmentManager()
                .beginTransaction()
                .hide(homeFragment)
                .hide(messageFragment)
                .hide(communityFragment)
                .show(personalFragment)
                .commitAllowingStateLoss();
    }

    private void showCommunityTab() {
        // The semi-transparent black is applied only while the mask is 0, so a color set by
        // setMaskColor is kept.
        if (RomUtils.getInstance().isMiuiNewVersion()) {
            if (maskColor == 0) {
                maskColor = Color.parseColor("#77000000");
                maskView.setBackgroundColor(maskColor);
            }
        }

        getSupportFragmentManager()
                .beginTransaction()
                .hide(homeFragment)
                .hide(messageFragment)
                .hide(personalFragment)
                .show(communityFragment)
                .commitAllowingStateLoss();

    }

    private void hideAllFragments() {
        getSupportFragmentManager()
                .beginTransaction()
                .hide(homeFragment)
                .hide(messageFragment)
                .hide(communityFragment)
                .hide(personalFragment)
                .commitAllowingStateLoss();
    }

    private void showMessageTab() {
        if (RomUtils.getInstance().isMiuiNewVersion()) {
            if (maskColor == 0) {
                maskColor = Color.parseColor("#77000000");
                maskView.setBackgroundColor(maskColor);
            }
        }
        getSupportFragmentManager()
                .beginTransaction()
                .hide(homeFragment)
                .hide(communityFragment)
                .hide(personalFragment)
                .show(messageFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 0 means transparent. The tab methods and setMaskColor share this value.
     */
    private int maskColor = 0;

    private void showHomeTab() {
        // The home tab reapplies whatever mask color is currently stored.
        if (RomUtils.getInstance().isMiuiNewVersion()) {
            if (maskColor == 0) {
                maskColor = 0;
                maskView.setBackgroundColor(maskColor);
            } else {
                maskView.setBackgroundColor(maskColor);
            }
        }
        getSupportFragmentManager()
                .beginTransaction()
                .hide(messageFragment)
                .hide(communityFragment)
                .hide(personalFragment)
                .show(homeFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        // Code 10006 carries the URI to dial in its message. Code 9527 carries the unread count in
        // its type.
        if (event != null && event.getCode() == 10006) {
            dialPhone(event.getMessage());
        } else if (event != null && event.getCode() == 9527) {
            onUnReadCountChanged(event.getType());
        }
    }

    public void dialPhone(final String url) {
        Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onNext(Object number) {
                        handleTick((Long) number);
                    }

                    @Override
                    public void onComplete() {
                        // The call is placed only once the stream completes and only if CALL_PHONE
                        // is already granted. Otherwise nothing happens, and no permission is
                        // requested.
                        if (ActivityCompat.checkSelfPermission(MainEntryActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // The event message is used as-is, so it must already be a complete
                            // call URI such as tel:123.
                            Uri data = Uri.parse(url);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    public void handleTick(Long number) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the launcher instead of finishing this activity, so it stays in
        // its task.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that only onBackPressed handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initApp(Application application) {
    }

    @Override
    public void onUnReadCountChanged(int count) {
        // The badge is tied to position 2, not to a tab id. A count of 0 or below hides it.
        if (count > 0) {
            tabLayout.showMsg(2, count);
            tabLayout.setMsgMargin(2, -6, 5);
        } else {
            tabLayout.hideMsg(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10003 with RESULT_OK refreshes the home list.
        if (requestCode == 10003) {
            if (resultCode == Activity.RESULT_OK && homeFragment != null) {
                homeFragment.refreshHomeList(true);
            }
        }
    }

    public View getCommunityTabView() {
        ViewParent viewParent = tabLayout.getIconView(1).getParent();

        return (View) viewParent;
    }

    public void setMaskColor(int color) {
        // Has no effect until initFragments has created maskView.
        if (maskView != null) {
            // colors at or above this value reset the mask to transparent
            if (color >= 0x7DEEEEEE) {
                maskColor = 0;
                maskView.setBackgroundColor(maskColor);
            } else {
                maskColor = color;
                maskView.setBackgroundColor(color);
            }
        }
    }

    /**
     * initialize Baidu map SDK
     */
    private void initSdk(Application application) {
        SDKInitializer.initialize(application);
        LocationManager.init(application);
    }

    /**
     * initialize Nemo sdk
     */
    public void initNemoSdk(final Context context) {
        Settings settings = new Settings("YOUR_NEMO_SDK_KEY");
        // Finds this process's name by matching its pid. If nothing matches, the name stays "" and
        // neither the SDK nor the service is started.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : am.getRunningAppProcesses()) {
            if (appProcessInfo.pid == pid) {
                processName = appProcessInfo.processName;
                break;
            }
        }
        // The SDK and ConferenceService start only in these two processes. DeviceInfoHelper is
        // initialised in every process.
        if (processName.equals("com.jalnovia.banbanapp") || processName.equals("com.dalvevex.videoconferencing")) {
            NemoSDK.getInstance().init(context, settings);
            Intent intent = new Intent(context, ConferenceService.class);
            context.startService(intent);
        }
        DeviceInfoHelper.init(context);
    }

    private void initPlaceholder() {
    }
}
