/*
 * Lets a user reach a company in three ways: typing a company code, scanning a QR invite, or
 * creating a default company. Code and QR lookups call the login API and, when the server returns
 * company info, open the QR entry screen with a join type kept in the shared field type (1 for a
 * 4-character code, 2 for a 6-character code, 3 for a scan). Creating a company writes the
 * returned company data and token into DalvevexPrefs before the success callback, then either logs
 * in again or clears the stack and opens the main entry, depending on the launch flag.
 */
package com.dalvevex.login.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.dalvevex.login.R;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.BaseQREntity;
import com.dalvevex.login.bean.Company;
import com.dalvevex.login.bean.CreateCompanyJson;
import com.dalvevex.login.bean.CreateCompanyParams;
import com.dalvevex.login.bean.JoinCompanyEntity;
import com.dalvevex.login.bean.QueryCompanyBean;
import com.dalvevex.login.bean.QueryCompanyParams;
import com.dalvevex.login.constants.ExtraKeys;
import com.dalvevex.login.login.LoginActivity;
import com.dalvevex.login.serviceimpl.LoginServiceImpl;
import com.dalvevex.login.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

/**
 * Registers the screen with ARouter under this path, so router navigation can open it besides
 * launch and launchWithBundle.
 */
@Route(path = "/login/ChooseActivity")
public class ChooseActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Company code input; submitCompanyCode trims its text before checking the length.
     */
    private EditText codeInput;
    private RoundWhiteDialog successDialog;
    /**
     * Join type handed to openQrEntry; it starts at 1, submitCompanyCode sets 1 or 2 and
     * joinCompany sets 3, each just before navigating.
     */
    private int type = 1;
    /**
     * Copied from the YOUKE extra in onCreate; passed on to openLogin and decides whether a
     * created company is followed by login() or by opening the main entry.
     */
    private boolean isYouke;

    /**
     * Starts the screen without activity options, which becomes a plain startActivity call.
     */
    public static void launch(Activity activity, boolean isYouke) {
        launchWithBundle(activity, null, isYouke);
    }

    /**
     * The flag travels as a boolean Intent extra under ExtraKeys.YOUKE; options, when non-null, go
     * to startActivity, for example to run a transition.
     */
    public static void launchWithBundle(Activity activity, Bundle options, boolean isYouke) {
        Intent intent = new Intent(activity, ChooseActivity.class);
        intent.putExtra(ExtraKeys.YOUKE, isYouke);
        if (options != null) {
            activity.startActivity(intent, options);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_activity_choose2);
        // A missing extra reads as false, so an Intent without the flag takes the non-YOUKE paths.
        isYouke = getIntent().getBooleanExtra(ExtraKeys.YOUKE, false);
        setTitle(R.string.lg_quick_join);
        setRightText(R.string.lg_liji_denglu);
        setToolbarBackground(R.color.transparent);
        setTopLineVisibile(false);
        setCenterColor(Color.WHITE);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setTransparent(this);
        initView();
        // The toolbar's right text opens the login screen, carrying the same flag forward.
        setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.LoginRouter.openLogin(ChooseActivity.this, isYouke);
            }
        });
    }

    private void initView() {
        codeInput = findViewById(R.id.et_code);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.rl_add).setOnClickListener(this);
        findViewById(R.id.tv_create).setOnClickListener(this);
    }

    /**
     * Dispatches by view id: confirm submits the typed code, the add row starts the QR scanner and
     * the create button creates a company.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            submitCompanyCode();
        } else if (v.getId() == R.id.rl_add) {
            // Request code 666 is the value onActivityResult checks before reading the scan
            // result.
            RouteNavigator.startScanQr(ChooseActivity.this, 666);
        } else if (v.getId() == R.id.tv_create) {
            createCompany();
        }
    }

    /**
     * Shows the loading dialog, asks the server to create a company for the stored user id, and
     * dismisses the dialog again in whichever callback fires.
     */
    private void createCompany() {
        LoadingDialog.showLoading(this);
        LoginApi loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
        RequestBean<CreateCompanyParams> requestBean = new RequestBean<>();
        CreateCompanyParams params = new CreateCompanyParams();
        // The name is a fixed prefix followed by the stored user phone, so each phone yields its
        // own default company name.
        params.setCompanyName("默认公司:" + DalvevexPrefs.getUserPhone());
        params.setUserId(DalvevexPrefs.getUserId());
        requestBean.setObject(params);
        // The request is tied to this activity's lifecycle; the doOnNext step runs before the
        // observer, so the prefs are already written when success runs.
        loginApi.createCompany(requestBean)
                .compose(this.<BaseData<CreateCompanyJson>>bindToLifecycle())
                .compose(RxTransformers2.<BaseData<CreateCompanyJson>>singleIoToMainTransformer())
                .doOnNext(new Consumer<BaseData<CreateCompanyJson>>() {
                    @Override
                    public void accept(BaseData<CreateCompanyJson> baseData) throws Exception {
                        saveCompanyInfo(baseData);
                    }

                    // Each level is null-checked, so a missing data or companyInfoOut skips the
                    // company fields without an exception; the token is still stored whenever data
                    // itself is present.
                    public void saveCompanyInfo(BaseData<CreateCompanyJson> baseData) {
                        if (baseData != null) {
                            if (baseData.data != null) {
                                CreateCompanyJson.CompanyInfoOutBean companyInfoOutBean = baseData.data.getCompanyInfoOut();
                                if (companyInfoOutBean != null) {
                                    DalvevexPrefs.setCompanyPhotoUrl(companyInfoOutBean.getPhotoUrl());
                                    DalvevexPrefs.setCompanyCode(companyInfoOutBean.getCompanyCodeId());
                                    DalvevexPrefs.setCompanyId(companyInfoOutBean.getCompanyId());
                                    DalvevexPrefs.setCompanyName(companyInfoOutBean.getCompanyName());
                                    DalvevexPrefs.setCompanyBusiness(companyInfoOutBean.getCompanyBusiness());
                                    DalvevexPrefs.setCompanyDesc(companyInfoOutBean.getPhotoDesc());
                                }
                                DalvevexPrefs.setToken(baseData.data.getToken());
                            }
                        }
                    }
                })
                .subscribe(new ApiObserver2<BaseData<CreateCompanyJson>>() {

                    @Override
                    public void success(BaseData<CreateCompanyJson> companyJsonBaseData) {
                        LoadingDialog.dismissLoading(ChooseActivity.this);
                        // Status "5" is stored on every successful create, before either branch
                        // runs.
                        DalvevexPrefs.setStatus("5");
                        // With the flag set the user logs in again from stored credentials;
                        // otherwise features are enabled, every activity on the stack is finished
                        // and the main entry opens.
                        if (isYouke) {
                            login();
                        } else {
                            AppUrls.setFeatureEnabled(true);
                            ActivityStack.getInstance().finishAll();
                            RouteNavigator.EntryRouter.openMainEntry(ChooseActivity.this);
                        }
                    }

                    // Only closes the loading dialog and returns true; no message is shown for a
                    // transport failure here.
                    @Override
                    public boolean error(Throwable e) {
                        LoadingDialog.dismissLoading(ChooseActivity.this);
                        return true;
                    }

                    // Server-reported failures close the dialog and show the server's message as
                    // an error toast.
                    @Override
                    public boolean operationError(BaseData<CreateCompanyJson> data, String code, String message) {
                        LoadingDialog.dismissLoading(ChooseActivity.this);
                        ToastUtils.showErrorToast(message);
                        return true;
                    }
                });
    }

    /**
     * Logs in again with the phone, password and country code kept in prefs and the fixed type
     * argument "1"; nothing happens unless the router returns a LoginServiceImpl, since the cast
     * is guarded.
     */
    private void login() {
        Object service = RouteNavigator.LoginRouter.createLoginService(this);
        if (service instanceof LoginServiceImpl) {
            ((LoginServiceImpl) service).userLogin(DalvevexPrefs.getUserPhone(), DalvevexPrefs.getUserPassword(), "1",DalvevexPrefs.getCountryCode())
                    .compose(RxTransformers2.<BaseData<UserLoginBean>>singleIoToMainTransformer())
                    .subscribe(new ResultObserver<BaseData<UserLoginBean>>() {

                        @Override
                        public void success(BaseData<UserLoginBean> companyJsonBaseData) {
                            // A null response is ignored; any non-null one enables features before
                            // the status is checked, so a non-"0000" status leaves them enabled
                            // while showing its message.
                            if (companyJsonBaseData != null) {
                                AppUrls.setFeatureEnabled(true);
                                if ("0000".equals(companyJsonBaseData.status)) {
                                    // Status "0000" closes LoginActivity through ActivityStack.
                                    ActivityStack.getInstance().finishActivity(LoginActivity.class, true);
                                } else {
                                    ToastUtils.showWarningToast(companyJsonBaseData.message);
                                }
                            }
                        }

                        @Override
                        public boolean error(Throwable e) {
                            // A transport failure reverses the login state: features off,
                            // logged-in flag cleared and a fixed error string shown.
                            AppUrls.setFeatureEnabled(false);
                            DalvevexPrefs.setLoggedIn(false);
                            ToastUtils.showWarningToast(AppUrls.getContext().getString(R.string.lg_login_Error));
                            return true;
                        }

                        @Override
                        public boolean operationError(BaseData<UserLoginBean> data, String code, String message) {
                            // Codes 30003 and 1444 both keep features enabled without a message;
                            // any other code logs out, disables features and shows the server
                            // message.
                            if ("30003".equals(code)) {
                                AppUrls.setFeatureEnabled(true);
                            } else if ("1444".equals(code)) {
                                AppUrls.setFeatureEnabled(true);
                            } else {
                                DalvevexPrefs.setLoggedIn(false);
                                AppUrls.setFeatureEnabled(false);
                                ToastUtils.showWarningToast(message);
                            }
                            return true;
                        }
                    });
        }
    }

    /**
     * Builds a dialog naming the company stored in prefs; its button closes the dialog and then
     * either closes LoginActivity (flag set) or clears the stack and opens the main entry.
     */
    private void showCreateSuccessDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.lg_dialog_create_success_layout, null);
        TextView tvInfo = dialogView.findViewById(R.id.dialog_create_tv_info);
        tvInfo.setText(getString(R.string.lg_create_default_dialog, DalvevexPrefs.getCompanyName()));
        TextView tvInvitation = dialogView.findViewById(R.id.dialog_create_tv_invitation);
        tvInvitation.setText(getString(R.string.lg_skip_ok));
        tvInvitation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (successDialog != null) {
                    successDialog.dismiss();
                    if (isYouke) {
                        ActivityStack.getInstance().finishActivity(LoginActivity.class, true);
                    } else {
                        ActivityStack.getInstance().finishAll();
                        RouteNavigator.EntryRouter.openMainEntry(ChooseActivity.this);
                    }
                }
            }
        });
        // Built on the first call and cached in successDialog; later calls just show it again.
        if (successDialog == null) {
            successDialog = new RoundWhiteDialog.Builder(this).setTitle2(getString(R.string.create_success)).setCustomView(dialogView).create();
        }
        successDialog.show();
    }

    @Override
    public void onBackPressed() {
        // From Lollipop on, finishAfterTransition lets any shared-element return transition play
        // before closing; older versions use the default back handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key goes to onBackPressed and is consumed; repeats
        // and other keys reach the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the scanner result: the text must match isBase64, decode to JSON of a BaseQREntity
     * and carry type 101 before joinCompany is called with its ids; anything else is dropped
     * without a message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            if (isBase64(result)) {
                String base64 = decodeBase64(result);
                Gson gson = new Gson();
                BaseQREntity baseQREntity;
                try {
                    // This first parse uses the raw class only to read the type; a
                    // JsonParseException ends handling quietly.
                    baseQREntity = gson.fromJson(base64, BaseQREntity.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (baseQREntity != null && baseQREntity.getType() == 101) {
                    // Type 101 payloads are parsed again with a TypeToken, because the raw class
                    // gives no JoinCompanyEntity for params; only this second parse yields
                    // companyId and userId.
                    Type type = new TypeToken<BaseQREntity<JoinCompanyEntity>>() {
                    }.getType();
                    BaseQREntity<JoinCompanyEntity> qrEntity = gson.fromJson(base64, type);
                    JoinCompanyEntity joinData = qrEntity.getParams();
                    joinCompany(joinData.companyId, joinData.userId);
                }
            }
        }
    }

    /**
     * Looks the scanned company up by id and, when the server returns its info, opens the QR entry
     * with type 3 and the user id from the QR payload; no error callbacks are overridden here.
     */
    private void joinCompany(final String companyId, final long userId) {
        RequestBean<Company> requestBean = new RequestBean<>();
        Company company = new Company(companyId);
        requestBean.setObject(company);
        ServiceLocator.getInstance().getBean(LoginApi.class)
                .findCompanyById(requestBean)
                .compose(new SchedulerTransformer())
                .compose(this.<BaseData<QueryCompanyBean>>bindToLifecycle())
                .subscribe(new ResultObserver<BaseData<QueryCompanyBean>>() {
                    @Override
                    public void success(BaseData<QueryCompanyBean> queryCompanyBeanBaseData) {
                        if (queryCompanyBeanBaseData.data != null
                                && queryCompanyBeanBaseData.data.getOfcCompanyInfo() != null) {
                            type = 3;
                            RouteNavigator.LoginRouter.openQrEntry(ChooseActivity.this, companyId, type, userId, queryCompanyBeanBaseData.data.getOfcCompanyInfo());
                        }
                    }
                });
    }

    /**
     * 输入完成，提交公司编号
     */
    public void submitCompanyCode() {
        // Trimmed first, so surrounding spaces do not count: " 123456 " becomes six characters and
        // takes the 6-character branch.
        final String inputCodes = codeInput.getText().toString().trim();
        // Only lengths 4 and 6 are accepted; anything else, empty input included, shows the
        // company-number error toast without calling the server.
        if (!TextUtils.isEmpty(inputCodes) && (inputCodes.length() == 4 || inputCodes.length() == 6)) {
            LoginApi loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
            RequestBean<QueryCompanyParams> requestBean = new RequestBean<>();
            QueryCompanyParams params = new QueryCompanyParams();
            // The length picks both field and type: 4 characters go into companyInCode with type
            // 1, 6 into companyCode with type 2, and addCompanyType repeats the type as a string.
            if (inputCodes.length() == 4) {
                type = 1;
                params.addCompanyType = "1";
                params.companyInCode = inputCodes;
            } else if (inputCodes.length() == 6) {
                type = 2;
                params.addCompanyType = "2";
                params.companyCode = inputCodes;
            } else {
                return;
            }
            requestBean.setObject(params);

            loginApi.findCompanyByCode(requestBean)
                    .compose(this.<BaseData<QueryCompanyBean>>bindToLifecycle())
                    .compose(RxTransformers2.<BaseData<QueryCompanyBean>>singleIoToMainTransformer())
                    .subscribe(new ResultObserver<BaseData<QueryCompanyBean>>() {
                        @Override
                        public void success(BaseData<QueryCompanyBean> queryCompanyBeanBaseData) {
                            if (queryCompanyBeanBaseData.data != null
                                    && queryCompanyBeanBaseData.data.getOfcCompanyInfo() != null) {
                                // The typed code is passed as the identifier and, with no user id
                                // from a QR payload, 0L is passed as the user id.
                                RouteNavigator.LoginRouter.openQrEntry(ChooseActivity.this, inputCodes, type, 0L, queryCompanyBeanBaseData.data.getOfcCompanyInfo());
                            }
                        }

                        // Server-side rejections show the server's message as an error toast.
                        @Override
                        public boolean operationError(BaseData<QueryCompanyBean> data, String code, String message) {
                            ToastUtils.showErrorToast(message);
                            return true;
                        }
                    });
        } else {
            ToastUtils.showErrorToast(getString(R.string.company_number_error));
        }
    }

    /**
     * Accepts only standard Base64 made of whole 4-character groups, the last of which may end in
     * one or two '=' characters. The last group is required, so an empty string fails, and so do
     * lengths not a multiple of 4, whitespace, line breaks and the URL-safe '-' and '_'; for
     * example 8 alphabet characters pass, 7 fail.
     */
    public boolean isBase64(String str) {
        String base64Pattern = "^([A-Za-z0-9+/]{4})*"
                + "([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        return Pattern.compile(base64Pattern).matcher(str).matches();
    }

    /**
     * Decodes with Base64.DEFAULT and builds the String with the platform default charset, UTF-8
     * on Android; malformed input throws IllegalArgumentException, and onActivityResult checks
     * isBase64 before calling this.
     */
    public String decodeBase64(String input)
            throws IllegalArgumentException {
        return new String(Base64.decode(input.getBytes(), Base64.DEFAULT));
    }
}
