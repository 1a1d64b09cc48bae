/*
 * Shows one label's members in a four-column grid, with a footer holding the label name and the
 * head count, and offers rename, member editing and leaving the label. onViewCreated builds the
 * grid and asks the presenter to load the label. showLabelInfo then fills the footer, records
 * administrators in adminMembers and draws the list. When AppUtils.isStatusLevelFour() holds, an
 * extra edit cell opens a member picker and the name can be renamed, while the exit button is
 * disabled. A picker result is rebuilt with administrators kept at the front, redrawn, saved
 * through updateMembers and reported to the activity through setResult.
 */
package com.dalvevex.briefing.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.LabelMemberBean;
import com.dalvevex.briefing.home.DailyHomeActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.orhanobut.logger.Logger;

public class LabelMemberFragment extends BaseViewImplFragment<LabelMemberContract.LabelMemberPresenter> implements View.OnClickListener, LabelMemberContract.LabelMemberView {

    public static final String ARG_ID = "id";
    public static final int SPAN_COUNT = 4;
    /**
     * Request code for the member picker; onActivityResult ignores other codes and non-OK results.
     */
    public static final int REQUEST_CODE = 0x7b;
    private LabelMemberAdapter adapter;
    private TextView memberCount;
    private TextView tvName;

    private long id;

    /**
     * Holds the administrators from the last load or save. toMemberWrappers uses it to put back
     * any administrator missing from a picker result, and the list is then rebuilt from the saved
     * members.
     */
    private List<LabelMemberBean.Member> adminMembers = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.bf_fragment_label_member;
    }

    public static LabelMemberFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        LabelMemberFragment fragment = new LabelMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, the id stays 0.
            id = args.getLong(ARG_ID);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Button button = view.findViewById(R.id.btn);
        button.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        List<LabelMemberBean.MemberWrapper> data = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's current list rather than the initial empty list, because
                // setNewData replaces the list on each refresh.
                List<LabelMemberBean.MemberWrapper> updatedData = LabelMemberFragment.this.adapter.getData();
                LabelMemberBean.MemberWrapper wrapper = updatedData.get(position);
                // The type 1 cell is the edit entry; any other cell opens that member's personal
                // page.
                if (wrapper.type == 1) {
                    // The picker receives the current members as UserBeans, and its answer is
                    // matched against REQUEST_CODE in onActivityResult.
                    RouteNavigator.OrgRouter.openOrgHome(getActivity(), getString(R.string.title12), 2, true, toUserBeans(updatedData), REQUEST_CODE);
                } else {
                    RouteNavigator.openPersonalDetail(getContext(), wrapper.member.getUserId());
                }

            }
        });
        adapter = new LabelMemberAdapter(data);

        // The footer sits outside the adapter's data, so refreshes change only its texts.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.bf_view_label_member_foot, null);
        View llLabelName = footerView.findViewById(R.id.ll_label_name);
        llLabelName.setOnClickListener(this);
        memberCount = footerView.findViewById(R.id.tv_member);
        tvName = footerView.findViewById(R.id.tv_name);
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
        // Under this status the exit button is greyed and loses its listener, so the user cannot
        // leave the label.
        if (AppUtils.isStatusLevelFour()) {
            button.setBackgroundColor(getResources().getColor(R.color.grey));
            button.setOnClickListener(null);
        }
        // Loading starts only once the views exist, because showLabelInfo writes to memberCount,
        // tvName and adapter.
        mPresenter.loadMembers(id);
    }

    /**
     * Only type 0 entries are converted, so the edit cell never reaches the picker. isAdmin 1 maps
     * to role 2, and any other value maps to 0.
     */
    private ArrayList<UserBean> toUserBeans(List<LabelMemberBean.MemberWrapper> data) {
        ArrayList<UserBean> userBeans = new ArrayList<>();
        for (LabelMemberBean.MemberWrapper wrapper : data) {
            if (wrapper.type == 0) {
                UserBean userBean = new UserBean();
                userBean.setUserId((long) wrapper.member.getUserId());
                userBean.setUserName(wrapper.member.getUserName());
                userBean.setUserIcon(wrapper.member.getUserPhoto());
                userBean.setIsRole(wrapper.member.getIsAdmin() == 1 ? 2 : 0);
                userBeans.add(userBean);
            }
        }
        return userBeans;
    }

    /**
     * Builds a wrapper for each picked user and removes that user from adminMembers. What is left
     * are the administrators the picker dropped, and restoreAdmins puts them back. Example: with
     * admins A and B and picks B and C, the list is [B, C], then A is prepended to give [A, B, C].
     */
    private List<LabelMemberBean.MemberWrapper> toMemberWrappers(ArrayList<CompanyBean.ListBean> listBeans) {
        List<LabelMemberBean.MemberWrapper> memberWrappers = new ArrayList<>();
        for (CompanyBean.ListBean listBean : listBeans) {
            removeAdmin(listBean);
            LabelMemberBean.Member member = new LabelMemberBean.Member();
            member.setIsAdmin(listBean.getIsRole() > 0 ? 1 : 2);
            member.setUserId((int) listBean.getUserId());
            member.setUserPhoto(listBean.getUserIcon());
            member.setUserName(listBean.getUserName());
            memberWrappers.add(new LabelMemberBean.MemberWrapper(0, member));
        }
        restoreAdmins(memberWrappers);
        return memberWrappers;
    }

    private void restoreAdmins(List<LabelMemberBean.MemberWrapper> memberWrappers) {
        int size = adminMembers.size();
        if (size > 0) {
            // Walking backwards while inserting at index 0 keeps the administrators in their
            // stored order. Missing [A, B] inserts B first and then A, giving [A, B, ...].
            for (int i = size - 1; i >= 0; i--) {
                LabelMemberBean.Member member = adminMembers.get(i);
                memberWrappers.add(0, new LabelMemberBean.MemberWrapper(0, member));
            }
            // The toast appears whenever at least one administrator had to be put back.
            showToast(getString(R.string.cant_delete_manager));
        }
        // The list is cleared even when nothing was restored; onActivityResult refills it from the
        // saved list.
        adminMembers.clear();
    }

    private void removeAdmin(CompanyBean.ListBean listBean) {
        Iterator<LabelMemberBean.Member> iterator = adminMembers.iterator();
        while (iterator.hasNext()) {
            LabelMemberBean.Member next = iterator.next();
            // Stops at the first match, so at most one entry is removed per picked user.
            if (next.getUserId() == listBean.getUserId()) {
                iterator.remove();
                break;
            }
        }
    }

    private void addAdmin(LabelMemberBean.Member member) {
        if (member.getIsAdmin() == 1) {
            adminMembers.add(member);
        }
    }

    @Override
    public void showLabelInfo(LabelMemberBean info) {
        // The count comes from the server's number field, not from the size of the member list.
        memberCount.setText(getString(R.string.people_number, info.getNumber()));
        tvName.setText(info.getName());
        List<LabelMemberBean.Member> members = info.getMembers();
        List<LabelMemberBean.MemberWrapper> wrappers = new ArrayList<>();
        for (LabelMemberBean.Member member : members) {
            addAdmin(member);
            wrappers.add(new LabelMemberBean.MemberWrapper(0, member));
        }
        refreshMembers(wrappers);
    }

    private void refreshMembers(List<LabelMemberBean.MemberWrapper> members) {
        // The edit cell is appended before setNewData, so it ends up last in the grid.
        addEditFooter(members);
        adapter.setNewData(members);
    }


    private void addEditFooter(List<LabelMemberBean.MemberWrapper> members) {
        // Only this status gets an edit cell, and the scan for an existing type 1 entry keeps a
        // list from getting two.
        if (AppUtils.isStatusLevelFour()) {
            boolean state = false;
            for (LabelMemberBean.MemberWrapper member : members) {
                if (member.type == 1) {
                    state = true;
                    break;
                }
            }
            if (!state) {
                LabelMemberBean.MemberWrapper memberWrapper = new LabelMemberBean.MemberWrapper(1, new LabelMemberBean.Member(getString(R.string.edit)));
                members.add(memberWrapper);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Each returned UserBean becomes a ListBean with only its id and name; role and photo
            // are copied back in the loop below.
            ArrayList<UserBean> result = (ArrayList<UserBean>) data.getSerializableExtra("data");
            ArrayList<CompanyBean.ListBean> listBeen = new ArrayList<>();
            for (UserBean bean : result) {
                listBeen.add(new CompanyBean.ListBean(bean.getUserId(), bean.getUserName()));
            }
            Logger.d(listBeen.toString());
            // This count is the number of picked users, taken before any administrators are
            // restored.
            memberCount.setText(getString(R.string.people_number, listBeen.size()));
            List<LabelMemberBean.MemberWrapper> memberWrappers = toMemberWrappers(listBeen);
            // Picked users follow the restored admins in result order; carry over role and photo.
            int offset = memberWrappers.size() - result.size();
            // Example: one restored admin and two picked users give three wrappers and an offset
            // of 1, so the picks land at indexes 1 and 2.
            for (int i = 0; i < result.size(); i++) {
                LabelMemberBean.Member picked = memberWrappers.get(offset + i).member;
                picked.setIsAdmin(result.get(i).getIsRole() > 0 ? 1 : 2);
                picked.setUserPhoto(result.get(i).getUserIcon());
            }
            refreshMembers(memberWrappers);
            List<LabelMemberBean.Member> members = new ArrayList<>();
            // Skips the edit cell that refreshMembers added, and records each saved administrator
            // again for the next picker result.
            for (LabelMemberBean.MemberWrapper wrapper : memberWrappers) {
                if (wrapper.type == 0) {
                    LabelMemberBean.Member member = wrapper.member;
                    members.add(member);
                    addAdmin(member);
                }
            }
            mPresenter.updateMembers(id, members);
            // Returns RESULT_OK without data, so the caller of LabelMemberActivity learns that
            // membership changed.
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onLabelExited() {
        DailyHomeActivity.start(getContext());
        getActivity().finish();
    }

    @Override
    public void onLabelRenamed(String label) {
        tvName.setText(label);
        // The new name goes back to the caller under "data" with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("data", label);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_label_name) {
            if (AppUtils.isStatusLevelFour()) {
                final EditText editText = new EditText(getActivity());
                AlertDialog.Builder inputDialog = new AlertDialog.Builder(getActivity());
                inputDialog.setTitle(R.string.edit_label_name).setView(editText);
                inputDialog.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is trimmed but not checked, so an empty name is still
                                // sent.
                                mPresenter.renameLabel(id, editText.getText().toString().trim());
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        } else if (viewId == R.id.btn) {
            // The exit request is sent only after the user confirms with yes.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setMessage(R.string.check_quit_label)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.exitLabel(id);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
