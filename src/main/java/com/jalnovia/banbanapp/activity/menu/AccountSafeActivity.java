/*
 * Account and security menu: it shows the stored phone number and routes taps to the
 * change-number, change-password and forgot-password screens. The logout entry first asks for
 * confirmation. It then posts the stored company and user ids to the server. A "0000" reply clears
 * the stored user id and moves to the login page. onCreate must look up the views before binding
 * listeners and filling the phone text, since both steps read the fields that initView sets.
 */
package com.jalnovia.banbanapp.activity.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.AccLogoutBean;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 账号与安全
 */
@Route(path = "/main/AccountSafeActivity")
public class AccountSafeActivity extends TitleActivity implements View.OnClickListener {
    TextView phoneText;
    LinearLayout changePasswordLayout;
    LinearLayout findBackPasswordLayout;
    private TextView logoutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        setTitle(getString(R.string.account_sec));
        initView();
        // initView has to run first: bindClickListeners and initData both use the four view fields
        // it assigns, and running them earlier would dereference null.
        bindClickListeners();
        initData();
    }

    private void initData() {
        // The phone text is read from DalvevexPrefs only here, in onCreate. A number changed on
        // another screen shows up only when this activity is created again.
        phoneText.setText(DalvevexPrefs.getUserPhone());
    }

    private void bindClickListeners() {
        phoneText.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        findBackPasswordLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
    }

    private void initView() {
        phoneText = findViewById(R.id.phone_account);
        changePasswordLayout = findViewById(R.id.xiugai_password);
        findBackPasswordLayout = findViewById(R.id.findback_password);
        logoutText = findViewById(R.id.logout_account);
    }


    @Override
    public void onClick(View v) {
        // One switch on the view id serves all four views registered in bindClickListeners; any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.phone_account://手机
                // The currently stored phone number is passed along to the revise-account screen.
                RouteNavigator.LoginRouter.openReviseAccount(this, DalvevexPrefs.getUserPhone());
                break;

            case R.id.xiugai_password:
                RouteNavigator.LoginRouter.openChangeOldPass(this);
                break;

            case R.id.findback_password:
                RouteNavigator.LoginRouter.openForget(this);
                break;

            case R.id.logout_account:
                // The logout request is sent only after the user confirms. The dialog is dismissed
                // as soon as logoutAccount has started the request, without waiting for the reply.
                DialogUtils.showConfirmDialog(this, getString(R.string.are_you_sure_leave), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logoutAccount();
                        dialog.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * Posts the current company and user ids to quitCompanyUserId. A response whose status is
     * "0000" counts as success: the stored user id is reset to 0, the login page opens and this
     * screen closes. Any other response only shows a toast, and a network error is only logged, so
     * the user stays here.
     */
    private void logoutAccount() {
        final AccLogoutBean accLogoutBean = new AccLogoutBean();
        // Both ids are read from DalvevexPrefs when the user confirms, so the request carries
        // whatever values are stored at that moment.
        accLogoutBean.setCompanyId(DalvevexPrefs.getCompanyId());
        accLogoutBean.setUserId(DalvevexPrefs.getUserId());

        OssUploader.getInstance().postWithSignedParams("banbanbao-api/secPersonalUserInfo/quitCompanyUserId", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map map, CommonParams commonParams) {
                // The initializer only puts the bean under the "object" key; the CommonParams
                // argument is left as it comes.
                map.put("object", accLogoutBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // After a network error the call is cancelled and nothing is shown to the user.
                call.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logInfo(response);
                // Gson returns null for an empty body, and that null bean goes to the toast
                // branch.
                PublicBean statusBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                if (statusBean != null && "0000".equals(statusBean.getStatus())) {
                    // The stored user id is reset before the login page opens and this screen
                    // finishes.
                    DalvevexPrefs.setUserId(0);
                    RouteNavigator.LoginRouter.openLoginPage(AccountSafeActivity.this);
                    finish();
                } else {
                    showToast("异常信息，请联系管理员...");
                }
            }
        });

    }
}
