/*
 * Settings screen that shows a list of menu rows and sends each tap through onClick, either to the
 * SettingPresenter or to another screen. onCreate binds the views in initView before setListeners
 * attaches handlers to those same fields, so that order must stay. Login state from
 * AppUtils.isLoggedIn is checked again on each tap, so the account row and the sign-out text can
 * both lead to the login screen. Two hidden long-press actions also exist: one on the title opens
 * BackDoorActivity, and one on the view with id tv posts a request through DalvevexApi.
 * onActivityResult reacts only to request code 0, either saving the version code or clearing it
 * and closing.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.custom.menu.MenuSetView;
import com.jalnovia.banbanapp.google_mvp.backdoor.BackDoorActivity;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectStatusView;
import com.jalnovia.banbanapp.mvp.presenter.help.SettingPresenter;
import com.jalnovia.banbanapp.tools.CacheUtils;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.PublicParams;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;

/**
 * The route path lets RouteNavigator or ARouter open this screen by path string, without a class
 * reference.
 */
@Route(path = "/main/MenuSetActivity")
public class MenuSetActivity extends MvpActivity implements View.OnClickListener, ProjectStatusView {

    /**
     * Every row field is assigned in initView and must be set before setListeners runs, because
     * setListeners calls methods on each of them.
     */
    private MenuSetView accountItem;     // 账号与安全
    private MenuSetView clearCacheItem;  // 清理缓存
    private MenuSetView checkUpdateItem; // 检查更新
    private MenuSetView serviceHotlineItem; // 服务热线
    private MenuSetView emailItem; // 电子邮箱
    private MenuSetView webItem; // 官方网站
    private MenuSetView weChatItem; // 微信客服
    private MenuSetView languageItem; // 多语言设置
    private TextView signOutView;

    private TextView privacyView; // 隐私政策

    private TextView serviceAgreementView; // 服务协议
    private boolean backDoorEnabled;

    /**
     * The handlers cast the inherited presenter field to SettingPresenter, so whatever
     * newPresenter returns must be a SettingPresenter or every cast will throw.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The intent carries no flags, so the context has to be one that Android allows to start an
     * activity directly, such as an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MenuSetActivity.class);
        context.startActivity(intent);
    }

    public SettingPresenter newPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_set);
        initView();

        setTitle(getString(R.string.set));
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitleColorRes(Color.WHITE);
        // Returning true consumes the long press, so no ordinary title click follows when the
        // back-door screen opens.
        setTitleLongClickListener(v -> {
            BackDoorActivity.start(MenuSetActivity.this);
            return true;
        });
        setListeners();
    }

    private void initView() {
        accountItem = findViewById(R.id.menu_set_account);
        clearCacheItem = findViewById(R.id.menu_set_clear_cache);
        checkUpdateItem = findViewById(R.id.menu_set_check_up);
        serviceHotlineItem = findViewById(R.id.menu_set_service_hotline);
        emailItem = findViewById(R.id.menu_set_email);
        webItem = findViewById(R.id.menu_set_web);
        weChatItem = findViewById(R.id.menu_set_we_chat);
        languageItem = findViewById(R.id.menu_set_language);
        View collectItem = findViewById(R.id.menu_set_collect);
        // The row is only hidden for non-Chinese languages; its click listener is still attached,
        // so it only becomes unreachable.
        if (LanguageUtils.isNotChinese(this)) {
            collectItem.setVisibility(View.GONE);
        }
        collectItem.setOnClickListener(v -> RouteNavigator.BaiduFaceRouter.openUserAgreement(this));

        signOutView = findViewById(R.id.menu_tv_sign_out);
        signOutView.setOnClickListener(this);

        // The update row shows the installed version name; tapping the row starts the presenter's
        // upgrade check.
        checkUpdateItem.setTextText(AppUtils.getVersionName(this));
        refreshCacheSize();
        resetState();
        // When logged out, the sign-out button is relabelled as a login button, and onClick sends
        // the same tap to the login screen.
        if (!AppUtils.isLoggedIn()) {
            signOutView.setText(R.string.go_login);
        }

        privacyView = findViewById(R.id.tv_register2);
        // Under a Chinese locale the privacy page is opened with an extra lang=cn query parameter;
        // any other locale gets the same page without it. The agreement link below follows the
        // same rule.
        privacyView.setOnClickListener(v -> {
            if (!LanguageUtils.isNotChinese(getApplicationContext())) {
                RouteNavigator.openMyWeb(getApplicationContext(), "https://sharepage.app.example/#/protocolPrivacy?lang=cn", "");
            } else {
                RouteNavigator.openMyWeb(getApplicationContext(), "https://sharepage.app.example/#/protocolPrivacy", "");
            }
        });
        serviceAgreementView = findViewById(R.id.tv_register3);
        serviceAgreementView.setOnClickListener(v -> {
            if (!LanguageUtils.isNotChinese(getApplicationContext())) {
                RouteNavigator.openMyWeb(getApplicationContext(), "https://sharepage.app.example/#/protocolService?lang=cn", "");
            } else {
                RouteNavigator.openMyWeb(getApplicationContext(), "https://sharepage.app.example/#/protocolService", "");
            }
        });
    }

    private void setListeners() {
        accountItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        checkUpdateItem.setOnClickListener(this);
        serviceHotlineItem.setOnClickListener(this);
        emailItem.setOnClickListener(this);
        webItem.setOnClickListener(this);
        weChatItem.setOnClickListener(this);
        languageItem.setOnClickListener(this);
        // The API is looked up once here and captured by the long-click listener, so every long
        // press reuses this same instance.
        DalvevexApi dalvevexApi = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        findViewById(R.id.tv).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendSettingsRequest(dalvevexApi);
                return true;
            }
        });
    }

    /**
     * The request body wraps PublicParams with a null first field and the stored user id.
     * bindToLifecycle ties the subscription to this activity's lifecycle, and the IO-to-main
     * transformer runs the call off the main thread and delivers the result on it. When data comes
     * back non-null, its message is shown as a toast; failures go to ResultObserver's own
     * handling.
     */
    private void sendSettingsRequest(DalvevexApi dalvevexApi) {
        RequestBean<PublicParams> params = new RequestBean<>();
        params.setObject(new PublicParams(null, DalvevexPrefs.getUserId()));
        dalvevexApi.saveReleaseResources(params)
                .compose(bindToLifecycle())
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData>() {
                    @Override
                    public void success(BaseData data) {
                        if (data != null) {
                            ToastUtils.showErrorToast(data.message);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Every row and the sign-out text register this activity as their listener, so this one
        // switch decides all their actions by view id.
        switch (view.getId()) {
            // 账号与安全
            case R.id.menu_set_account:
                if (AppUtils.isLoggedIn()) {
                    ((SettingPresenter) presenter).openActivity(AccountSafeActivity.class);
                } else {
                    RouteNavigator.LoginRouter.openLogin(this, true);
                }
                break;
            // 检测更新
            case R.id.menu_set_check_up:
                ((SettingPresenter) presenter).checkUpgrade();
                break;
            // 清理缓存
            case R.id.menu_set_clear_cache:
                ((SettingPresenter) presenter).clearCache();
                // The size is read again right after the presenter call, so the row shows whatever
                // CacheUtils reports at that moment.
                refreshCacheSize();
                break;
            // 服务热线
            case R.id.menu_set_service_hotline:
                ((SettingPresenter) presenter).showInfoDialog(serviceHotlineItem.getHintText(), 30001);
                break;
            // 电子邮箱
            case R.id.menu_set_email:
                ((SettingPresenter) presenter).showInfoDialog(emailItem.getHintText(), 30002);
                break;
            // 官方网站
            case R.id.menu_set_web:
                ((SettingPresenter) presenter).showInfoDialog(webItem.getHintText(), 30003);
                break;
            // 微信客服
            case R.id.menu_set_we_chat:
                ((SettingPresenter) presenter).showInfoDialog(weChatItem.getHintText(), 30004);
                break;
            case R.id.menu_set_language:
                // The language screen is opened with a null second argument.
                RouteNavigator.EntryRouter.openSetLanguage(this, null);
                break;
            // 退出登录
            case R.id.menu_tv_sign_out:
                if (AppUtils.isLoggedIn()) {
                    showSignOutDialog();
                } else {
                    RouteNavigator.LoginRouter.openLogin(this, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录确认窗口
     */
    private void showSignOutDialog() {
        // Confirming dismisses the dialog, logs out through the presenter and closes this screen.
        // Cancelling, for example with back or a tap outside, only dismisses it.
        DialogUtils.showSweetDialog(this, SweetAlertDialog.NORMAL_TYPE, getString(R.string.isexit))
                .showCancelButton(true)
                .setConfirmClickListener(sweetAlertDialog -> {
                    DialogUtils.dismissSweetDialog();
                    ((SettingPresenter) presenter).logout();
                    finish();
                }).setOnCancelListener(dialog -> {
            DialogUtils.dismissSweetDialog();
        });
    }

    /**
     * Any exception while measuring the cache is printed and swallowed, so the row keeps its
     * earlier text.
     */
    private void refreshCacheSize() {
        try {
            clearCacheItem.setTextText(CacheUtils.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method comes from ProjectStatusView; initView calls it once, and its body here is
     * empty.
     */
    @Override
    public void resetState() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled. RESULT_OK stores the version code; RESULT_CANCELED
        // clears the stored version and closes this screen.
        if (requestCode == 0) {
            switch (resultCode) {
                case RESULT_OK:
                    ((SettingPresenter) presenter).saveVersionCode();
                    break;
                case RESULT_CANCELED:
                    DalvevexPrefs.setVersion("");
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This is the ProjectStatusView query, answered from the backDoorEnabled field.
     */
    @Override
    public boolean hasSelection() {
        return backDoorEnabled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
