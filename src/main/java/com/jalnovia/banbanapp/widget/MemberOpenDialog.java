/*
 * Shows a full-width, bottom-anchored membership sign-up dialog that back and outside touches
 * cannot cancel. Name and phone come prefilled, and the price line shows the discount text. A
 * referee phone confirmed from the keyboard is checked against MOBILE_PATTERN and passed to
 * onPhoneEntered. The host then calls setRefereeInfo, which either shows the referee with the
 * price lowered by 50 or clears the referee section. The open button submits only once the
 * agreement box is ticked; the close icon dismisses and reports onClose.
 */
package com.jalnovia.banbanapp.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.utils.BigDecimalUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberOpenDialog extends Dialog implements View.OnClickListener{

    private int mWidth;
    private int mHeight;
    private MemberOpenListener listener;

    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView tvPrice;
    private EditText refereePhoneEdit;
    private CheckBox agreeCheckBox;
    private TextView agreementView;
    private LinearLayout refereeLayout;
    private TextView refereeNameView;
    public static final String PHONE_PATTERN = "^[1]\\d{10}$";
    /**
     * Eleven digits: a listed three-digit prefix followed by eight digits. For example,
     * 13812345678 matches through 13[0-9], while 12012345678 is rejected.
     */
    public static final String MOBILE_PATTERN = "^((13[0-9])|(14[5,7])|(15[0-3,5-9])|(17[0,3,5-8])|(18[0-9])|(147))\\d{8}$";

    public MemberOpenDialog(Context context, String name, String phoneNumber, double price, String disCount, MemberOpenListener listener) {
        super(context, R.style.DialogStyle);
        this.listener = listener;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The screen width becomes the content's minimum width in initView, so the dialog spans
        // the screen.
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        initView(name, phoneNumber, price, disCount);
    }

    @SuppressLint("StringFormatMatches")
    private void initView(String name, String phoneNumber, double price, String disCount) {

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.pop_open_member, null);
        contentView.setMinimumWidth(mWidth);
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        setContentView(contentView);

        // For user level "2" the number row is hidden, and further down the open button gets the
        // info46 label instead of info41.
        if ("2".equals(UserPrefs.getUserLevel())){
            contentView.findViewById(R.id.pop_open_number_ll).setVisibility(View.GONE);
        }

        ImageView close = contentView.findViewById(R.id.iv_close);
        nameEdit = contentView.findViewById(R.id.et_name);
        phoneEdit = contentView.findViewById(R.id.et_phone);
        tvPrice = contentView.findViewById(R.id.tv_price);
        // getString substitutes disCount into the money_month format before the text is set.
        tvPrice.setText(String.format(getContext().getString(R.string.money_month, disCount)));
        refereePhoneEdit = contentView.findViewById(R.id.et_referee_phone);
        refereeNameView = contentView.findViewById(R.id.tv_referee_name);

        agreeCheckBox = contentView.findViewById(R.id.check_box);
        // agreementView is assigned further down; this callback reads it only when the user
        // toggles the box, after initView has returned.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    agreementView.setTextColor(getContext().getResources().getColor(R.color.light_blue));
                else
                    agreementView.setTextColor(getContext().getResources().getColor(R.color.hui));
            }
        });

        agreementView = contentView.findViewById(R.id.tv_agreement);
        TextView open = contentView.findViewById(R.id.tv_open);
        refereeLayout = contentView.findViewById(R.id.ll_referee);

        agreementView.setOnClickListener(this);
        open.setOnClickListener(this);
        close.setOnClickListener(this);

        if ("2".equals(UserPrefs.getUserLevel())){
            open.setText(R.string.info46);
        }else {
            open.setText(R.string.info41);
        }

        refereePhoneEdit.requestFocus();
        refereePhoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                LogUtils.logInfo(i+"");

                // Only the done action is handled. An invalid number shows an error and returns
                // false, leaving the event unconsumed. A valid one notifies the listener, hides
                // the keyboard and returns true.
                if (i == EditorInfo.IME_ACTION_DONE){
                    String phone = refereePhoneEdit.getText().toString();
                    if (!isValidPhone(phone)){
                        ToastUtils.showErrorToast(getContext().getString(R.string.info48));
                        return false;
                    }
                    listener.onPhoneEntered(phone);
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()){
                        imm.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    return true;
                }

                return false;
            }
        });

        nameEdit.setText(name);
        phoneEdit.setText(phoneNumber);

    }

    private boolean isValidPhone(String phone){
        Pattern p = Pattern.compile(MOBILE_PATTERN);
        // matches() needs the whole string to fit, so spaces or a leading plus sign fail.
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public void setRefereeInfo(boolean isReferee, String realName, double discount, String refereePhone) {
        if (isReferee){
            // With a referee, 50 is taken off and formatted with two decimals, so 199.0 becomes
            // 149.00. Values below 1 lose the leading zero, so 0.5 prints as .50.
            double result = BigDecimalUtils.subtract2(discount, 50.0);
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            String p = decimalFormat.format(result);
            tvPrice.setText(String.format(getContext().getString(R.string.money_month), p));
            refereeLayout.setVisibility(View.VISIBLE);
            refereeNameView.setText(realName);
            refereePhoneEdit.setText(refereePhone);
        }else{
            // Without a referee, the double is shown through string concatenation (199.0 stays
            // 199.0). The referee fields are cleared, and the same error toast as for an invalid
            // number appears.
            tvPrice.setText(String.format(getContext().getString(R.string.money_month), "" + discount));
            refereeLayout.setVisibility(View.GONE);
            refereeNameView.setText("");
            refereePhoneEdit.setText("");
            ToastUtils.showErrorToast(getContext().getString(R.string.info48));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                // Dismisses first, then notifies the listener if one is set.
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.tv_agreement:
                // Opens the agreement page in the in-app browser activity.
                BrowserActivity.startWithUrl(getContext(), "http://www.company.example/pages/agreement.html");
                break;
            case R.id.tv_open:
                // An error toast blocks submission until the agreement box is ticked.
                if (!agreeCheckBox.isChecked()){
                    ToastUtils.showErrorToast(getContext().getString(R.string.info49));
                    return;
                }
                dismiss();
                // The fields keep their text after dismiss, so the values read here are what the
                // user typed or what setRefereeInfo filled in.
                listener.onSubmit(nameEdit.getText().toString(),
                        phoneEdit.getText().toString(),
                        refereePhoneEdit.getText().toString());
                break;
        }
    }

    public void setPrice(double price) {
    }

    /**
     * onPhoneEntered follows a valid referee phone, onSubmit follows an open press that passes the
     * agreement check, and onClose follows the close icon.
     */
    public interface MemberOpenListener{
        void onClose();
        void onSubmit(String name, String phoneNumber, String refereePhone);
        void onPhoneEntered(String refereePhone);
    }

}
