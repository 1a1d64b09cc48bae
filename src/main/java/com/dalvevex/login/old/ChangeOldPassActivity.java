/*
 * Lets a signed-in user change their password. The old password is checked against the one cached
 * in UserPrefs, and the new password must match its confirmation. Only then are the cached user id
 * and the new password sent to LoginApi.updateUserPass. The loading dialog opened before the
 * request is changed by the callbacks. On success the screen stores the new password locally, and
 * the dialog's confirm button closes this screen and opens the account-safety screen. A network
 * failure or a server rejection ends in an error dialog instead.
 */
package com.dalvevex.login.old;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.ModificationParams;

/**
 * Description:修改登录密码
 */
@Route(path = "/login/ChangeOldPassActivity")
public class ChangeOldPassActivity extends TitleActivity {

    private EditText oldPassInput;
    private EditText newPassInput;
    private EditText confirmPassInput;
    private TextView submitButton;
    private LinearLayout oldPassLayout;
    private LinearLayout newPassLayout;
    private TextView tipText;

    /**
     * The views have to be looked up in initView before initListeners attaches the click handler
     * to submitButton, or that call would hit a null field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_activity_change_old_pass);
        setTitle(getString(R.string.change_password));
        initView();
        initListeners();
    }

    private void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
    }

    private void initView() {
        oldPassInput = findViewById(R.id.old_pass_et_input);
        newPassInput = findViewById(R.id.new_pass_et_input);
        confirmPassInput = findViewById(R.id.new_pass_et_input_two);
        submitButton = findViewById(R.id.tv_ok_change);
    }

    /**
     * Inputs are trimmed, so "  abc " counts as "abc". The checks run in this order: empty old
     * password, empty new password, old password not equal to the cached one, and confirmation not
     * equal to the new password. The first one that fails shows a toast and stops, so no request
     * is made. For example, if the cached password is "abc", the old entry is "abc", the new one
     * is "x1" and the confirmation is "x2", the user only sees the not-consistent toast.
     */
    private void validateAndSubmit() {
        String oldPass = oldPassInput.getText().toString().trim();

        if (TextUtils.isEmpty(oldPass)) {
            ToastUtils.showErrorToast(getString(R.string.input_oldpassword_error));
            return;
        }

        String newPass = newPassInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPass)) {
            showToast(getString(R.string.input_password_hint));
            return;
        }

        // The old password is only compared locally here. requestPasswordChange never sends it to
        // the server.
        if (oldPass.equals(UserPrefs.getUserPassword())) {
            String newPassYes = confirmPassInput.getText().toString().trim();
            String newPassNot = newPassInput.getText().toString().trim();
            // An empty confirmation field fails this test whenever the new password is non-empty,
            // because the empty-new case has already returned above.
            if (newPassYes.equals(newPassNot)) {
                requestPasswordChange(newPass);
            } else {
                showToast(getString(R.string.lg_newpassword_notconsistent));
            }
        } else {
            showToast(getString(R.string.input_oldpassword_error));

        }
    }


    private void requestPasswordChange(String newPassword) {
        // This dialog stays up while the request runs. Each callback below then changes it through
        // a DialogUtils update call instead of opening a separate dialog.
        DialogUtils.showSweetDialog(this, 5, getString(R.string.loading));

        // remote service request
        ServiceLocator locator = ServiceLocator.getInstance();
        LoginApi loginApi = locator.getBean(LoginApi.class);
        RequestBean<ModificationParams> requestBean = new RequestBean<>();
        // The request carries the cached user id and the new password only.
        ModificationParams params = new ModificationParams(UserPrefs.getUserId(), newPassword);
        requestBean.setObject(params);
        // The callbacks touch EditTexts and dialogs, so they depend on the composed transformers
        // delivering results on the main thread and on being tied to this activity's lifecycle.
        loginApi.updateUserPass(requestBean)
                .compose(new SchedulerTransformer(bindToLifecycle()))
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ApiObserver2<BaseData<PublicBean>>() {
                    @Override
                    public void success(BaseData<PublicBean> data) {
                        oldPassInput.setText("");
                        newPassInput.setText("");
                        // The new password is cached so that later checks read it, both the
                        // old-password test on this screen and the automatic login in
                        // JoinPresenterImpl, which reads UserPrefs.getUserPassword().
                        UserPrefs.setUserPassword(newPassword);
                        DialogUtils.updateSweetTypeTwo(data.message, getString(R.string.lg_passchangesuccess))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // The dialog is dismissed first. This activity is then
                                        // finished through ActivityStack, and the account-safety
                                        // screen is opened in its place.
                                        DialogUtils.dismissSweetDialog();
                                        //退出界面
                                        ActivityStack.getInstance().finishActivity(ChangeOldPassActivity.class);
                                        RouteNavigator.openAccountSafe(ChangeOldPassActivity.this);
                                    }
                                });
                    }

                    @Override
                    public boolean error(Throwable t) {
                        DialogUtils.updateSweetTypeOne(getString(R.string.lg_xiugaishibai), getString(R.string.network_error));
                        return true;
                    }

                    @Override
                    public boolean operationError(BaseData<PublicBean> data, String errorCode, String errorMsg) {
                        // When the server rejects the change, its own errorMsg is shown as the
                        // dialog content, with no cancel button.
                        DialogUtils.updateSweetDialog(3, getString(R.string.lg_xiugaishibai)).setContentText(errorMsg).showCancelButton(false);
                        return true;
                    }
                });
    }
}
