/*
 * Lets the user type one phone number, append it to the participant list that came with the
 * launching Intent, and send the enlarged list back to the caller. onCreate inflates the layout,
 * initView wires the add button, and doIntent copies the incoming "data" list into members.
 * onClick checks the list size, that the input is not blank and that the number is not already
 * present, in that order. Only when all three pass does it add the number and finish with
 * RESULT_OK. The caller must read the whole list from the "data" extra of the result.
 */
package com.cyrinex.app.organization.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.ToastUtils;
import com.cyrinex.app.organization.R;

import java.io.Serializable;
import java.util.ArrayList;

@Route(path = "/org/AddPhonenumberActivity")
public class AddPhonenumberActivity extends BaseToolbarActivity implements View.OnClickListener {
    private TextView tv_number;
    private LinearLayout ll_select;
    private EditText input_et;
    private Button btn_add;
    /**
     * Holds the caller's participants plus, on success, the one new entry; its size is what the
     * limit of eight is checked against.
     */
    private ArrayList<UserBean> members = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.participant_mobile));
        setContentView(R.layout.org_activity_add_phonenumber);
        initView();
        doIntent();
    }

    private void initView() {
        tv_number = findViewById(R.id.tv_number);
        ll_select = findViewById(R.id.ll_select);
        input_et = findViewById(R.id.input_et);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
    }

    private void doIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("data");
            // Only an ArrayList extra is copied; a missing extra or any other type leaves members
            // empty, so the new number becomes the only entry returned.
            if (serializable != null && serializable instanceof ArrayList) {
                members.addAll((ArrayList) serializable);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // The limit is checked before the input is read, so with eight members already present
            // no number is accepted, even a new one.
            if (members.size() >= 8) {
                ToastUtils.showSuccessToast(getString(R.string.eight_party_meeting));
                return;
            }
            String phone = input_et.getText().toString().trim();
            // Blank or whitespace-only input returns silently and the screen stays open.
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            boolean has = false;
            for (UserBean u :
                    members) {
                // The duplicate test is exact string equality on the trimmed text, so "138 0000"
                // and "1380000" count as different numbers.
                if (phone.equals(u.getUserPhone())) {
                    has = true;
                    break;
                }
            }
            if (has) {
                ToastUtils.showErrorToast(getString(R.string.member_exist));
                return;
            }
            // The typed number is passed for both of the first two arguments, since no separate
            // name is entered on this screen.
            members.add(new UserBean(phone, phone, 1l, ""));
            Intent intent = new Intent();
            // The whole list is returned, not just the new number, so the caller can replace its
            // list with this one.
            intent.putExtra("data", members);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
