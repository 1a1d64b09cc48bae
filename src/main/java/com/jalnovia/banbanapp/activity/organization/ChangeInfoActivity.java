/*
 * Edits one profile field of a user, chosen by the string passed as EXTRA_CHANGE_INFO. It sends
 * the change to the admin update endpoint or to the user's own update endpoint, depending on
 * EXTRA_IS_MANAGER. onCreate must read the extras before initData, because initData switches on
 * that string to set the hint or input type, or to swap the text box for a two-state switch.
 * Tapping tvOk validates the input and posts it. On status "0000" the new value goes back to the
 * caller through setResult before finishing; any other status finishes without setting a result.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.org.ChangeInfo;
import com.jalnovia.banbanapp.bean.org.ManagerChangeInfo;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class ChangeInfoActivity extends TitleActivity {
    /**
     * EXTRA_IS_MANAGER and EXTRA_USER_ID are read from the starting intent. EXTRA_IS_WORK_NO,
     * EXTRA_IS_BODY and EXTRA_WORK_NUMBER carry the admin result, and EXTRA_CHANGE_DATA carries
     * the user result.
     */
    public static final String EXTRA_IS_MANAGER = "is_manager";
    public static final String EXTRA_USER_ID = "userID";
    public static final String EXTRA_IS_WORK_NO = "is_work_no";
    public static final String EXTRA_IS_BODY = "is_body";
    public static final String EXTRA_WORK_NUMBER = "work_NUMBER";
    public static final String EXTRA_CHANGE_DATA = "change_data";
    /**
     * These are selector values: the starting intent puts one of them under EXTRA_CHANGE_INFO to
     * pick the field being edited.
     */
    public static final String EXTRA_CHANGE_GONGHAO = "change_gonghao";
    public static final String EXTRA_CHANGE_STATUS = "change_status";
    public static final String EXTRA_CHANGE_SEX = "change_sex";
    public static final String EXTRA_CHANGE_PHONE = "change_phone";
    public static final String EXTRA_CHANGE_EMAIL = "change_emaill";
    public static final String EXTRA_CHANGE_TELL = "change_tell";
    public static final String EXTRA_CHANGE_INFO = "change_info";
    public static final String EXTRA_CHANGE_USER_NAME = "change_userName";
    /**
     * It is dereferenced in initData and in every handler, so the caller must supply
     * EXTRA_CHANGE_INFO; a null value makes the switch in initData throw NullPointerException.
     */
    private String changeInfo;
    private boolean isManager;   //是否是管理后台
    private Switch sexSwitch;   //男女开关
    private TextView tvShow;   //当前选项显示
    private EditText etInput;   //输入框
    private TextView tvOk;   //确认修改
    private LinearLayout rootLayout;
    /**
     * Starts true. In sex mode, true stands for the boy string and false for the gril string. In
     * status mode, true shows lizhi and false shows zaizhi. On the admin path it becomes isPayroll
     * 0 or 1.
     */
    private boolean isChecked = true;
    /**
     * Defaults to 0 when the intent carries no EXTRA_USER_ID.
     */
    private int userId;       //用户ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        StatusBarUtil.setTransparent(this);

        setTitle(getString(R.string.title10));
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitleColorRes(Color.WHITE);
        readIntentExtras();
        initView();
        initData();
        setListeners();

    }

    /**
     * Sex and status hide the text box, which also turns off the empty-input check in both submit
     * paths. Any selector without a case keeps the plain text box.
     */
    private void initData() {
        switch (changeInfo) {
            case EXTRA_CHANGE_USER_NAME:
                etInput.setHint(R.string.input_userName);
                break;
            case EXTRA_CHANGE_EMAIL:
                etInput.setHint(R.string.changeEmail);
                break;
            case EXTRA_CHANGE_PHONE:
                etInput.setHint(R.string.changePhone);
                break;
            case EXTRA_CHANGE_SEX:
                sexSwitch.setVisibility(View.VISIBLE);
                etInput.setVisibility(View.INVISIBLE);
                tvShow.setText(R.string.boy);
                break;
            case EXTRA_CHANGE_TELL:
                etInput.setHint(R.string.changeTell);
                break;
            case EXTRA_CHANGE_GONGHAO:
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                etInput.setHint(R.string.changeGonghao);
                break;
            case EXTRA_CHANGE_STATUS:
                sexSwitch.setVisibility(View.VISIBLE);
                etInput.setVisibility(View.INVISIBLE);
                tvShow.setText(R.string.lizhi);
                break;
            default:
                break;
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        changeInfo = intent.getStringExtra(EXTRA_CHANGE_INFO);
        isManager = intent.getBooleanExtra(EXTRA_IS_MANAGER, false);
        userId = intent.getIntExtra(EXTRA_USER_ID, 0);
    }

    private void setListeners() {
        // Each click flips isChecked and relabels tvShow to match. The status labels are used only
        // for EXTRA_CHANGE_STATUS; every other field uses the boy/gril pair.
        sexSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeInfo.equals(EXTRA_CHANGE_STATUS)) {
                    if (isChecked) {
                        tvShow.setText(R.string.zaizhi);
                        isChecked = false;
                    } else {
                        tvShow.setText(R.string.lizhi);
                        isChecked = true;
                    }
                } else {
                    if (isChecked) {
                        tvShow.setText(R.string.gril);
                        isChecked = false;
                    } else {
                        tvShow.setText(R.string.boy);
                        isChecked = true;
                    }
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交修改信息
                if (isManager) {
                    submitManagerChange();
                }else {
                    submitUserChange();
                }
            }
        });
    }

    /**
     * An empty visible input is rejected with a toast. The request carries userId plus workNo for
     * EXTRA_CHANGE_GONGHAO, or isPayroll for every other field. isPayroll is 0 while isChecked is
     * true and 1 after an odd number of switch taps.
     */
    private void submitManagerChange() {
        final String input = etInput.getText().toString().trim();
        if (etInput.getVisibility() == View.VISIBLE && TextUtils.isEmpty(input)) {
            Toast.makeText(this, R.string.hint1, Toast.LENGTH_SHORT).show();
            return;
        }
        ManagerChangeInfo managerChangeInfo = new ManagerChangeInfo();
        managerChangeInfo.setUserId(userId);
        if (changeInfo.equals(EXTRA_CHANGE_GONGHAO)) {
            managerChangeInfo.setWorkNo(input);
        }else if (isChecked){
            managerChangeInfo.setIsPayroll(0);
        }else {
            managerChangeInfo.setIsPayroll(1);
        }

        OssUploader.getInstance().postWithSignedParams("banbanbao-api/userAccountByAdmin/updateUserInfo", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                params.put("object", managerChangeInfo);
            }
        }, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only cancels and logs, and the screen stays open.
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                PublicBean bean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                // Status "0000" shows a success toast and hands the result back; anything else
                // shows the server message and closes without a result.
                if ("0000".equals(bean.getStatus())) {
                    showToast(getString(R.string.info19));
                    returnManagerResult();
                } else {
                    showToast(bean.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * For EXTRA_CHANGE_GONGHAO, EXTRA_IS_WORK_NO is true and EXTRA_WORK_NUMBER is the trimmed
     * input. For any other field, EXTRA_IS_WORK_NO is false and EXTRA_IS_BODY carries isChecked.
     * For example, status toggled once gives is_body false, matching the isPayroll 1 that was
     * sent.
     */
    private void returnManagerResult() {
        Intent intent = new Intent();
        boolean isWorkNo = false;
        if (changeInfo.equals(EXTRA_CHANGE_GONGHAO)) {
            isWorkNo = true;
            intent.putExtra(EXTRA_WORK_NUMBER, etInput.getText().toString().trim());
        } else {
            if (isChecked) {
                intent.putExtra(EXTRA_IS_BODY, true);
            } else {
                intent.putExtra(EXTRA_IS_BODY, false);
            }
        }
        intent.putExtra(EXTRA_IS_WORK_NO, isWorkNo);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        sexSwitch = findViewById(R.id.switch_sex);
        tvShow = findViewById(R.id.change_info_tv_show);
        etInput = findViewById(R.id.change_info_et_input);
        tvOk = findViewById(R.id.change_info_tv_ok);
        rootLayout = findViewById(R.id.activity_change_info);
    }

    /**
     * The same empty-input rule applies here, then a progress dialog is shown that both callbacks
     * dismiss. The input fills the bean field for the chosen selector, and sex sends the boy or
     * gril string picked by isChecked. Tell, gonghao, status and any unknown selector all fall to
     * the phone field.
     */
    private void submitUserChange() {
        final String input = etInput.getText().toString().trim();
        if (etInput.getVisibility() ==View.VISIBLE && TextUtils.isEmpty(input)) {
            Toast.makeText(this, getString(R.string.hint1), Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtils.showProgress(this, getString(R.string.loading));
        final ChangeInfo changeInfoBean = new ChangeInfo();
        changeInfoBean.userId = userId;
        if (changeInfo.equals(EXTRA_CHANGE_EMAIL)) {
            changeInfoBean.userMail = input;
        } else if (changeInfo.equals(EXTRA_CHANGE_PHONE)) {
            changeInfoBean.userPhone = input;
        } else if (changeInfo.equals(EXTRA_CHANGE_SEX)) {
            if (isChecked)
                changeInfoBean.userSex = getString(R.string.boy);
            else
                changeInfoBean.userSex = getString(R.string.gril);
        }else if (changeInfo.equals(EXTRA_CHANGE_USER_NAME)){
            changeInfoBean.userName = input;
        }else {
            changeInfoBean.phone = input;
        }


        OssUploader.getInstance().postWithSignedParams("banbanbao-api/ofclogin/updateOfcUserInfo", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                params.put("object", changeInfoBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtils.dismissProgress();
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(response);
                PublicBean bean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                // On success, a changed user name is also stored with DalvevexPrefs.setUserName.
                // On failure, a fixed error toast is shown and the screen closes without a result.
                if ("0000".equals(bean.getStatus())) {
                    showToast(getString(R.string.info19));
                    if (changeInfo.equals(EXTRA_CHANGE_USER_NAME)){
                        DalvevexPrefs.setUserName(input);
                    }
                    returnChangedData();
                } else {
                    showToast(getString(R.string.info20));
                    finish();
                }
            }
        });
    }

    /**
     * EXTRA_CHANGE_DATA first gets the trimmed input. Only the sex branch changes the intent
     * afterwards: it puts the boy or gril string under the same key, replacing the text-box value,
     * since the box is hidden in that mode.
     */
    private void returnChangedData() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHANGE_DATA, etInput.getText().toString().trim());
        if (changeInfo.equals(EXTRA_CHANGE_EMAIL)) {

        } else if (changeInfo.equals(EXTRA_CHANGE_PHONE)) {
            etInput.getText().toString().trim();
        } else if (changeInfo.equals(EXTRA_CHANGE_SEX)) {
            if (isChecked)
                intent.putExtra(EXTRA_CHANGE_DATA,getString(R.string.boy));
            else
                intent.putExtra(EXTRA_CHANGE_DATA,getString(R.string.gril));
        }else if (changeInfo.equals(EXTRA_CHANGE_USER_NAME)){
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
