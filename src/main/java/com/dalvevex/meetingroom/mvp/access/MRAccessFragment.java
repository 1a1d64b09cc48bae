/*
 * Keeps the order number ("id") and the people already given access ("data") from the arguments.
 * Once the view exists, it shows their names and asks the presenter for the order's detail, which
 * comes back in onGetOrderDetail. The add button opens the organisation picker, whose answer
 * replaces the whole list. The confirm button sends the user ids to the presenter, and a
 * successful grant closes the hosting activity.
 */
package com.dalvevex.meetingroom.mvp.access;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.meetingroom.R;
import com.dalvevex.pay.bean.OrderDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the attendees of a booked room its doors: the order's room and time, the people picked
 * in the organisation picker, and the grant.
 */
public class MRAccessFragment extends BaseViewImplFragment<MRAccessContract.Presenter> implements MRAccessContract.View, View.OnClickListener {

    /**
     * Ties the picker's answer to this fragment in onActivityResult.
     */
    private static final int REQUEST_PICK = 301;

    private String orderNo;
    /**
     * Starts empty, so showUsers and the confirm button work even when no "data" argument was
     * given.
     */
    private ArrayList<UserBean> users = new ArrayList<>();
    private TextView orderView;
    private TextView usersView;

    public static MRAccessFragment newInstance(String orderNo, ArrayList<UserBean> users) {
        MRAccessFragment fragment = new MRAccessFragment();
        Bundle args = new Bundle();
        args.putString("id", orderNo);
        args.putSerializable("data", users);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mr_fragment_access;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be made through
        // newInstance.
        orderNo = getArguments().getString("id");
        if (getArguments().getSerializable("data") != null) {
            users = (ArrayList<UserBean>) getArguments().getSerializable("data");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderView = view.findViewById(R.id.tv_order);
        usersView = view.findViewById(R.id.tv_users);
        view.findViewById(R.id.btn_add).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        showUsers();
        // The answer fills orderView in onGetOrderDetail.
        mPresenter.getOrderDetail(orderNo);
    }

    private void showUsers() {
        StringBuilder names = new StringBuilder();
        for (UserBean user : users) {
            // A separator goes before every name but the first: users A and B give "A, B".
            names.append(names.length() == 0 ? "" : ", ").append(user.getUserName());
        }
        // With no users, it shows the "nobody" text instead of an empty line.
        usersView.setText(names.length() == 0 ? getString(R.string.mr_access_nobody) : names);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // The current users go to the picker, and its choice returns with REQUEST_PICK.
            RouteNavigator.OrgRouter.openOrgHome(getActivity(), getString(R.string.mr_access), 2, false, users, REQUEST_PICK);
        } else if (v.getId() == R.id.btn_ok) {
            // An empty list is refused with a toast, and no request is sent.
            if (users.isEmpty()) {
                showToast(getString(R.string.mr_access_nobody));
                return;
            }
            List<Integer> ids = new ArrayList<>();
            for (UserBean user : users) {
                // The presenter takes ids as ints, so each user id is narrowed with intValue.
                ids.add(user.getUserId().intValue());
            }
            mPresenter.giveAccess(orderNo, ids);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, keeps the current list.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("data") != null) {
            users = (ArrayList<UserBean>) data.getSerializableExtra("data");
            showUsers();
        }
    }

    @Override
    public void onGiveAccessSucceed() {
        showToast(getString(R.string.mr_access_given));
        // Closes the hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onGetOrderDetail(OrderDetailBean.InfoBean info) {
        orderView.setText(getString(R.string.mr_access_order, info.getMeetingroomName(),
                info.getRentStartTime(), info.getRentEndTime()));
    }
}
