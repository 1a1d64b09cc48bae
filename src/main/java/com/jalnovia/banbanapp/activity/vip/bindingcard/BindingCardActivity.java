/*
 * Lets the user type a membership card number and, when the title's right-side action is tapped,
 * sends it as an order request for the stored user. The flag in the response decides the outcome.
 * Flag "0" only shows its message. Flag "1" shows its message, may change the stored user level,
 * opens VipCenterActivity and closes this screen. Server errors and request failures each show a
 * toast and leave the screen open, so the number can be corrected.
 */
package com.jalnovia.banbanapp.activity.vip.bindingcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.vip.center.VipCenterActivity;
import com.jalnovia.banbanapp.api.DalvevexApi2;
import com.jalnovia.banbanapp.bean.meetingroom.SaveDeaBean;
import com.jalnovia.banbanapp.bean.meetingroom.SaveDeaParam;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.ToastUtils;

public class BindingCardActivity extends TitleActivity {

    public static void start(Activity mContext) {
        Intent intent = new Intent(mContext, BindingCardActivity.class);
        // Request code 1 is the value VipCenterActivity checks in onActivityResult.
        mContext.startActivityForResult(intent, 1);
    }

    private DalvevexApi2 cardService;
    private TextView cardNumberLabel;
    private EditText cardNumberInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_binding_card);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("绑定会员卡");
        setRightText(getString(R.string.complete));
        setLeftIconDefault(R.drawable.member_fanhui_icon);
    }

    private void initView() {
        cardService = ServiceLocator.getInstance().getBean(DalvevexApi2.class);
        cardNumberLabel = findViewById(R.id.activity_tv_cardnumber);
        cardNumberInput = findViewById(R.id.activity_et_cardnumber);
        cardNumberInput.setFocusable(true);
        cardNumberInput.setFocusableInTouchMode(true);
        // Focuses the field and asks for the soft keyboard so typing can start at once.
        cardNumberInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) cardNumberInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(cardNumberInput, 0);
    }

    @Override
    protected void onRightClickStart() {
        // The text is trimmed, so an input of spaces only counts as empty and shows just a toast.
        String cardNumber = cardNumberInput.getText().toString().trim();
        if (TextUtils.isEmpty(cardNumber)) {
            ToastUtils.showToastAt(getString(R.string.input_member_number), R.drawable.toast_cahao);
            return;
        }
        // The request carries type 2, the stored user id, the typed number with a fixed prefix and
        // months set to 1; for example, an input of " 123 " is sent as CardNo "DIS123".
        RequestBean<SaveDeaParam> requestBean = new RequestBean<>();
        SaveDeaParam dao = new SaveDeaParam();
        dao.type = 2;
        dao.userId = (long) DalvevexPrefs.getUserId();
        dao.CardNo = "DIS" + cardNumber;
        dao.months = 1;
        requestBean.setObject(dao);
        // The request is composed with this activity's lifecycle binding from bindToLifecycle().
        cardService.saveDeaOrder(requestBean).compose(new SchedulerTransformer(bindToLifecycle()))
                .subscribe(new ResultObserver<BaseData<SaveDeaBean>>() {
                    @Override
                    public void success(BaseData<SaveDeaBean> data) {
                        // Any flag other than "0" or "1" has no effect.
                        if ("0".equals(data.data.getFlag())) {
                            ToastUtils.showSuccessToast(data.data.getInfo());
                        } else if ("1".equals(data.data.getFlag())) {
                            ToastUtils.showInfoToast(data.data.getInfo());
                            Intent intent = new Intent();
                            // A stored level of "3" stays as it is; any other level becomes "2",
                            // and only level "1" also puts true under the trueorfalse extra.
                            if (!"3".equals(DalvevexPrefs.getUserLevel())) {
                                if ("1".equals(DalvevexPrefs.getUserLevel())) {
                                    //非会员绑卡成功 应该显示真 刷新充值页面
                                    intent.putExtra("trueorfalse", true);
                                }
                                DalvevexPrefs.setUserLevel("2");
                            }
                            // Opens the center screen with start() and then closes this one.
                            VipCenterActivity.start(BindingCardActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<SaveDeaBean> data, String code, String msg) {
                        ToastUtils.showSuccessToast(msg);
                        // Returns true after showing the server's message.
                        return true;
                    }

                    @Override
                    public boolean error(Throwable t) {
                        ToastUtils.showSuccessToast(getString(R.string.bind_card_error));
                        // Returns true after showing the bind-card error text.
                        return true;
                    }
                });
    }
}
