/*
 * Form for one department: a name field, a member strip, a save button and, in edit mode, a delete
 * button. The arguments from newInstance set the mode and ids in onCreate; onViewCreated then
 * wires the buttons and, when editing, fills in the name and asks the presenter to load members,
 * so the presenter must already be set before the view is created. Clicks go to the presenter,
 * member picking goes to the host through OnFragmentInteractionListener, and presenter results
 * come back through setDepartmentMember and refreshDepartment.
 */
package com.cyrinex.app.organization.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.widget.LinearyLayoutMember;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.cyrinex.app.organization.R;

import java.util.ArrayList;

/**
 * A simple {@link BaseViewImplFragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class DepartmentSettingFragment extends BaseViewImplFragment<DepartmentContract.Presenter> implements View.OnClickListener, DepartmentContract.View {
    /**
     * 0 means adding a department; any other value means editing.
     */
    private int type;

    /**
     * Stores the values as arguments so they come back in onCreate when the fragment is recreated.
     */
    public static DepartmentSettingFragment newInstance(int type, Long id, Long position,String userName) {
        DepartmentSettingFragment fragment = new DepartmentSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("id", id);
        bundle.putLong("position", position);
        bundle.putString("user_name",userName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Host activity, set in onAttach and cleared in onDetach; callers check it for null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Filled from the "id" argument.
     */
    private Long parentId;
    /**
     * Filled from the "position" argument; the presenter uses it to load members and as the id to
     * save or delete.
     */
    private Long orgId;
    private EditText editText;
    private TextView tvCount;
    private LinearyLayoutMember llMember;
    private String orgName;


    @Override
    public int getLayoutId() {
        return R.layout.org_fragment_department_setting;
    }

    public DepartmentSettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            parentId = bundle.getLong("id");
            // getLong gives 0 for a missing key, which queryDepartmentMember treats as no
            // department.
            orgId = bundle.getLong("position");
            orgName= bundle.getString("user_name");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editText = view.findViewById(R.id.input_et);
        view.findViewById(R.id.ll_select).setOnClickListener(this);
        tvCount = view.findViewById(R.id.tv_count);
        llMember = view.findViewById(R.id.ll_set);
        Button button = view.findViewById(R.id.btn_del);
        button.setOnClickListener(this);
        view.findViewById(R.id.btn_save).setOnClickListener(this);
        // In add mode the delete button is hidden; edit mode pre-fills the name and loads members
        // from the server.
        if (type == 0) {
            //添加部门
            button.setVisibility(View.GONE);
        } else {
            //修改部门
            editText.setText(orgName);
            mPresenter.queryDepartmentMember(orgId);
        }
        initData();
    }


    private void initData() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            // Trimming here means the presenter's empty check rejects input made only of spaces.
            mPresenter.saveData(type, orgId, parentId, editText.getText().toString().trim());
        } else if (id == R.id.btn_del) {
            delDepartment();
        } else if (id == R.id.ll_select) {
            if (mListener != null) {
                // Hands the presenter's held list itself to the host, where it goes to the picker.
                mListener.jumpOrgHomeMult(mPresenter.getMemberList());
            }
        }
    }

    private void delDepartment() {
        // Asks for confirmation in a dialog; only the OK button runs the delete, and both buttons
        // dismiss the dialog first.
        new RoundWhiteDialog.Builder(getActivity())
                .setTitle2(getString(R.string.hint))
                .inflateCustomView(R.layout.org_dialog_del_layout)
                .setOnContentViewCreatedListener(new RoundWhiteDialog.OnContentViewCreatedListener() {
                    @Override
                    public void onCreateContentView(@Nullable View contentView, Dialog dialog) {
                        // A null content view leaves the dialog without button handlers.
                        if(contentView==null){
                            return;
                        }
                        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                mPresenter.delDepartment(orgId,parentId);
                            }
                        });
                    }
                })
                .show();

    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void jumpOrgHomeMult(ArrayList<UserBean> list);
        void refreshDepartment(Long id, Long position,String userName,int type);
    }

    @Override
    public void setDepartmentMember(ArrayList<UserBean> userBeans) {
        // Shows the heads and keeps the same list in the presenter, so a later save posts exactly
        // these members.
        llMember.setListHead(userBeans);
        mPresenter.setMemberList(userBeans);
    }

    @Override
    public void refreshDepartment(Long id, Long position, String userName,int type) {
        // Forwards to the host only while the fragment is attached.
        if(mListener!=null){
            mListener.refreshDepartment(id, position,userName,type);
        }
    }

}
