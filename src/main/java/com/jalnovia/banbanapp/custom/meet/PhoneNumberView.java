/*
 * Lets the user add a meeting participant by typing a phone number or an email address, inside a
 * SelectMemberAcgtivity that owns the selected-member list. createView inflates the form and wires
 * both buttons to onClick. Each branch validates the input, enforces the eight-entry cap on the
 * activity's node list and rejects duplicates. It then appends a new type-2 Node and selects the
 * tab at its index. Emails are stored in the node's phone field, so one duplicate check covers
 * both kinds.
 */
package com.jalnovia.banbanapp.custom.meet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.SelectMemberAcgtivity;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.dalvevex.app.common.rxtools.StringUtils;
import com.dalvevex.app.common.utils.AppUtils;

import java.util.ArrayList;

public class PhoneNumberView extends BaseMeetView implements View.OnClickListener{

    private EditText      emailInput ;
    private TextView      titleView;
    private EditText      phoneInput;
    private boolean       canAdd     =true;
    private Context       context;
    private SelectMemberAcgtivity memberActivity;

    /**
     * The context must be a SelectMemberAcgtivity; any other Context makes this cast throw
     * ClassCastException.
     */
    public PhoneNumberView(Context context) {
        this.context = context;
        memberActivity = (SelectMemberAcgtivity) context;
    }

    @Override
    public View createView() {
        // Inflating with a null root returns the form unattached, so the caller must add it. The
        // input fields are assigned only here, so onClick cannot run before createView.
        View view = LayoutInflater.from(context).inflate(R.layout.phonenumber_layout_view,null,false);
        phoneInput = view.findViewById(R.id.phonenumber_et_input);
        view.findViewById(R.id.phonenumber_tv_ok).setOnClickListener(this);

        emailInput = view.findViewById(R.id.et_input_email);
        view.findViewById(R.id.add_email).setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phonenumber_tv_ok:
                // The phone text is not trimmed, unlike the email text below.
                String phoneNumber = phoneInput.getText().toString();
                boolean isNumber = AppUtils.isLandlineNumber(phoneNumber) || AppUtils.isMobileNumber(phoneNumber);
                if (isNumber) {
                    ArrayList<Node> nodes = memberActivity.getTreeNodes();
                    // The cap counts every selected node. With 7 already chosen the add goes
                    // through and makes 8, and the next attempt shows the eight-party limit toast.
                    if (nodes.size() >= 8) {
                        Toast.makeText(context, "为保证通话质量，最多支持八方会议", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (containsPhone(nodes, phoneNumber)) {
                        Toast.makeText(context, "该联系人已在已选人员列表中!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    for (Node node : nodes) {
                        if (node.getPhone().equals(phoneNumber)) {
                            canAdd = false;
                            break;
                        }
                        canAdd = true;
                    }
                    Node childNode = new Node();
                    childNode.setType(2);
                    childNode.setName("dalvevex_shouji_<>android");
                    childNode.setPhone(phoneNumber);
                    childNode.setUserName(phoneNumber);
                    childNode.setPhotoUrl(null);
                    nodes.add(childNode);
                    // size() - 1 is the index of the node just appended, so the new entry becomes
                    // the selected tab.
                    memberActivity.selectTab(nodes.size() - 1);
                    phoneInput.setText("");
                } else {
                    Toast.makeText(context, "请输入正确的手机号或固定号码", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.add_email:
                String email = emailInput.getText().toString().trim();
                // A blank or malformed email returns silently with no toast, unlike the phone
                // branch.
                if (TextUtils.isEmpty(email) || !AppUtils.isEmail(email)) return ;
                ArrayList<Node> nodes = memberActivity.getTreeNodes();
                if (nodes.size() >= 8) {
                    Toast.makeText(context, "为保证通话质量，最多支持八方会议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // containsPhone compares against getPhone, which holds the email for entries added
                // here, so a repeated email is caught like a repeated number.
                if (containsPhone(nodes, email)) {
                    Toast.makeText(context, "该联系人已在已选人员列表中!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Node childNode = new Node();
                childNode.setType(2);
                childNode.setName("dalvevex_shouji_<>android");
                childNode.setPhone(email);
                childNode.setUserName(email);
                childNode.setPhotoUrl(null);
                nodes.add(childNode);
                memberActivity.selectTab(nodes.size() - 1);
                emailInput.setText("");
                break;
        }
    }

    /**
     * Linear scan using exact String.equals; it stops at the first match and returns false for an
     * empty list.
     */
    private boolean containsPhone(ArrayList<Node> nodes, String phone) {
        for (Node child : nodes) {
            if (child.getPhone().equals(phone)) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void release() {

    }
}
