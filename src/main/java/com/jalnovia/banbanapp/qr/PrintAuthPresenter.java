/*
 * Runs a four-step printer sign-in after a scan, where each step starts only from the previous
 * step's success callback. First an authorization call goes through apiService with the bean's
 * initial id. An "OK:" info reply triggers queryModules. The body of that reply after "OK:"
 * becomes the host passed to sendLoginRequest, and that reply's body becomes the login data for
 * sendDirectLogin on that host. Every step shares the one authDialog created in handleResult, and
 * the show methods turn it into a success, warning or error dialog. After a direct login succeeds,
 * fetchCardList requests the user's job list.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.print.PrintAuthentication;
import com.jalnovia.banbanapp.bean.print.PrintAuthenticationBean;
import com.jalnovia.banbanapp.bean.print.PrintListBean;
import com.jalnovia.banbanapp.bean.qr.PrintBean;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.jalnovia.banbanapp.tools.XmlBeanParser;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * handle scan print authentication
 */
public class PrintAuthPresenter implements ScanResultListener {

    /**
     * Base address for the module, login and card-list form posts; the direct login instead goes
     * to the host returned by the module query.
     */
    private String URL = "http://printserver.example";

    /**
     * Scanned print target; supplies the initial id for authorization and the reader name sent
     * with every form post.
     */
    private PrintBean printBean;
    private Context context;
    /**
     * Shared by all steps of one flow; the show methods only update it while it is non-null and
     * showing, so replies that arrive after it was closed change nothing.
     */
    private SweetAlertDialog authDialog;

    /**
     * Looked up once at construction from the ServiceLocator and used only for the authorization
     * call.
     */
    private final DalvevexApi apiService;

    public PrintAuthPresenter(Context context, @NonNull PrintBean printBean) {
        this.context = context;
        this.printBean = printBean;
        apiService = ServiceLocator.getInstance().getBean(DalvevexApi.class);
    }

    /**
     * Entry point from the scanner: shows a non-cancelable progress dialog, then sends the
     * authorization request, whose result decides whether the chain goes on to queryModules or
     * ends in a dialog state. Nothing happens when printBean is null.
     */
    @Override
    public void handleResult(String qrCodeStr) {
        if (printBean != null) {
            PrintAuthentication authentication = new PrintAuthentication(printBean.getInitialId());

            RequestBean<PrintAuthentication> request = new RequestBean<>();
            request.setObject(authentication);

            // Created before the request so every callback below has a dialog to update;
            // setCancelable(false) keeps the user from backing out while the steps run.
            authDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
            authDialog.setTitleText(context.getString(R.string.sfrz)).setCancelable(false);
            // The confirm button closes the dialog and clears the field, so later show calls see
            // null and skip.
            authDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    if (authDialog != null)
                        authDialog.dismiss();
                    authDialog = null;
                }
            });
            authDialog.show();

            // success handles a reply that carries an info text, operationError shows the server's
            // message as a failure, and error shows the generic login error.
            apiService.authorizePrinter(request).compose(new SchedulerTransformer())
                    .subscribe(new ApiObserver2<BaseData<PrintAuthenticationBean>>() {
                        @Override
                        public void success(BaseData<PrintAuthenticationBean> data) {
                            // A reply with no data or an empty info leaves the progress dialog
                            // spinning unchanged; info starting with "OK:" continues the chain,
                            // info containing "FAIL:" ends it in an error dialog, and any other
                            // text is not acted on.
                            if (data.data != null && !TextUtils.isEmpty(data.data.getInfo())) {
                                final String info = data.data.getInfo();
                                if (info.startsWith("OK:")) {
                                    //login
                                    queryModules();
                                } else if (info.contains("FAIL:")) {
                                    //failure
                                    String errorMsg = context.getString(R.string.login_fail_uw);
                                    // The default message is the ERR-00001 one, so an unrecognised
                                    // FAIL code shows the same text; for example "FAIL:ERR-00075"
                                    // selects login_fail_more instead.
                                    if (info.contains("FAIL:ERR-00001")) {
                                        errorMsg = context.getString(R.string.login_fail_uw);
                                    } else if (info.contains("FAIL:ERR-00075")) {
                                        errorMsg = context.getString(R.string.login_fail_more);
                                    } else if (info.contains("FAIL:ERR-00145")) {
                                        errorMsg = context.getString(R.string.login_fail_jy);
                                    }
                                    // Turns the progress dialog into an error dialog with a single
                                    // OK button and the chosen message.
                                    authDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                    authDialog.setTitleText(context.getString(R.string.rz_fail))
                                            .setContentText(errorMsg)
                                            .showCancelButton(false)
                                            .setConfirmText(context.getString(R.string.ok));
                                }
                            }
                        }

                        // Server-reported failure: the message the server gave becomes the dialog
                        // text.
                        @Override
                        public boolean operationError(BaseData<PrintAuthenticationBean> data, String errorCode, String message) {
                            showLoginFailure(message);
                            return true;
                        }

                        // Transport or parse failure: shows the generic login error with no
                        // detail.
                        @Override
                        public boolean error(Throwable e) {
                            showLoginError();
                            return true;
                        }

                    });
        }
    }


    /**
     * Asks the print server which module serves this reader; the part of an OK reply after the
     * marker is passed on as the host for the direct login.
     */
    private void queryModules() {
        Map<String, String> params = new HashMap<>();
        params.put("reader_name", printBean.getReaderName());
        params.put("action", "QueryModule");
        OssUploader.getInstance().postForm(URL + "/console/mfpModuleManager", params, new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                if (response != null && response.startsWith("OK:")) {
                    // replace removes every "OK:" in the reply, not only the prefix; for "OK:abc"
                    // the host is "abc".
                    String moduleInfo = response.replace("OK:", "");
                    sendLoginRequest(moduleInfo);
                } else if (!TextUtils.isEmpty(response) && response.contains("FAIL:")) {
                    // For "FAIL:ERR-1:x" the split gives three fields and only the second, the
                    // code, is shown; a reply of exactly "FAIL:" splits to one field, so the
                    // dialog is left unchanged.
                    String[] terms = response.split(":");
                    if (terms.length >= 2) {
                        showLoginFailure(terms[1]);
                    }
                } else {
                    // A null or empty reply, or one with neither marker, is treated as a generic
                    // error.
                    showLoginError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showLoginError();
            }
        });
    }

    /**
     * send login request
     */
    private void sendLoginRequest(final String host) {
        // Posts the stored user phone and password under the "pin" domain for this reader; host is
        // only carried through to sendDirectLogin.
        Map<String, String> params = new HashMap<>();
        params.put("login_account", DalvevexPrefs.getUserPhone());
        params.put("login_password", DalvevexPrefs.getUserPassword());
        params.put("login_domain", "pin");
        params.put("reader_name", printBean.getReaderName());
        // en-us is sent whenever LanguageUtils reports a non-Chinese locale, otherwise zh-cn.
        params.put("language", LanguageUtils.isNotChinese(AppUrls.getContext()) ? "en-us" : "zh-cn");

        OssUploader.getInstance().postForm(URL + "/console/loginListener", params, new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                // On "OK:", the rest of the reply is the login data handed with the host to
                // sendDirectLogin; the failure and error branches read the reply the same way
                // queryModules does.
                if (response != null && response.startsWith("OK:")) {
                    String login_data = response.replace("OK:", "");
                    sendDirectLogin(host, login_data);
                } else if (!TextUtils.isEmpty(response) && response.contains("FAIL:")) {
                    String[] terms = response.split(":");
                    if (terms.length >= 2) {
                        showLoginFailure(terms[1]);
                    }
                } else {
                    showLoginError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showLoginError();
            }
        });
    }

    /**
     * send direct login request
     */
    private void sendDirectLogin(final String host, String loginData) {
        Map<String, String> params = new HashMap<>();
        params.put("reader_name", printBean.getReaderName());
        params.put("login_data", loginData);
        OssUploader.getInstance().postForm("http://" + host + ":50001" + "/directLogin", params, new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                // Only this step marks the dialog as a success, after which the job list is
                // requested in USERLIST mode; the card-list calls never change the dialog.
                if (response != null && response.startsWith("OK:")) {
                    showLoginSuccess();
                    fetchCardList("USERLIST");
                } else if (!TextUtils.isEmpty(response) && response.contains("FAIL:")) {
                    String[] terms = response.split(":");
                    if (terms.length >= 2) {
                        showLoginFailure(terms[1]);
                    }
                } else {
                    showLoginError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showLoginError();
            }
        });
    }

    /**
     * 获取卡列表。
     */
    private void fetchCardList(final String mode) {
        // Language is fixed to zh-cn here, unlike sendLoginRequest, and the user's phone is sent
        // as card_id.
        Map<String, String> params = new HashMap<>();
        params.put("host_name", printBean.getReaderName());
        params.put("language", "zh-cn");
        params.put("mode", mode);
        params.put("card_id", DalvevexPrefs.getUserPhone());
        OssUploader.getInstance().postForm(URL + "/console/cardListener", params, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Only replies to a USERLIST request are examined; the reply to the DirectUser
                // request made below is not read, so the calls cannot loop.
                if ("USERLIST".equals(mode)) {
                    // The reply must contain both the brocadesoft and job_list tags before it is
                    // parsed; otherwise nothing further happens.
                    if (!TextUtils.isEmpty(response) && response.contains("<brocadesoft>") && response.contains("<job_list>")) {
                        // Parses the XML into PrintListBean items, one per job element, inside an
                        // observable so parse errors reach onError instead of throwing here.
                        Observable.just(response).compose(new SchedulerTransformer())
                                .map(new Function<String, List<PrintListBean>>() {
                                    @Override
                                    public List<PrintListBean> apply(String result) throws Exception {
                                        return XmlBeanParser.getInstance().parseList(PrintListBean.class, result, "job");
                                    }
                                })
                                .subscribe(new SimpleObserver<List<PrintListBean>>() {
                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(List<PrintListBean> printListBeans) {
                                        // A null or empty list stops here; any parsed job triggers
                                        // exactly one DirectUser request.
                                        if (printListBeans == null || printListBeans.size() == 0) {
                                            return;
                                        } else {
                                            fetchCardList("DirectUser");
                                        }
                                    }
                                });
                    } else {
                        return;
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Card-list network errors are only logged; the dialog was already set before this
                // request.
                e.printStackTrace();
            }
        });
    }

    /**
     * Acts only on a dialog that exists and is showing: switches it to the success type, clears
     * the content and leaves a single OK button.
     */
    private void showLoginSuccess() {
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            authDialog.setTitleText(context.getString(R.string.sfrz_success))
                    .setContentText("")
                    .showCancelButton(false)
                    .setConfirmText(context.getString(R.string.ok));
        }

    }

    /**
     * Same as the failure case but with empty content, for errors that carry no message.
     */
    private void showLoginError() {
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
            authDialog.setTitleText(context.getString(R.string.login_fail))
                    .setContentText("")
                    .showCancelButton(false)
                    .setConfirmText(context.getString(R.string.ok));
        }
    }

    /**
     * Warning dialog whose content is the server text or the failure code taken from a reply.
     */
    private void showLoginFailure(String message) {
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
            authDialog.setTitleText(context.getString(R.string.login_fail))
                    .setContentText(message)
                    .showCancelButton(false)
                    .setConfirmText(context.getString(R.string.ok));
        }
    }

    /**
     * Closes the dialog with its animation if it is open.
     */
    private void dismiss() {
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismissWithAnimation();
        }
    }
}
