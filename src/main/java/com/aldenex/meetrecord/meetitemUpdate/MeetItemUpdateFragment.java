/*
 * Lets the user edit a meeting's participant list and delete the meeting. On view creation it asks
 * the presenter for the participants and the meeting detail. Participants fill two parallel
 * structures: the adapter's items (person rows followed by one trailing add entry) and the user
 * list used to build requests. Unchecking a row records it in excludedIds, and picking people from
 * the org picker appends to both structures. Tapping the btn_add view builds an update from the
 * non-excluded users behind a confirm dialog, the delete view confirms and deletes, and loading
 * state is relayed to the host through MeetItemUpdateListener.
 */
package com.aldenex.meetrecord.meetitemUpdate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.ContextUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.bean.MeetPersonBean;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.channeltype.AddButtonAdapter;
import com.aldenex.meetrecord.channeltype.PersonSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeetItemUpdateFragment extends BaseViewImplFragment<MeetItemUpdateContract.MeetItemPresenter> implements View.OnClickListener, AddButtonAdapter.OnAddClickListener, PersonSelectAdapter.OnPersonCheckListener, MeetItemUpdateContract.MeetItemView {
    private RecyclerView recyclerView;
    /**
     * Adapter data holds MeetPersonBean rows first, then a single String entry that the adapter
     * renders as the add button; code that inserts people depends on that String staying last.
     */
    private List items = new ArrayList<>();
    /**
     * Users are appended in the same order as the person rows, so index i here lines up with row i
     * of items; this list, not items, feeds the update request.
     */
    private ArrayList<UserBean> list = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private TextView sizeText, addText, deleteText;
    private EditText nameEdit;
    private String meetingId;
    private SweetAlertDialog deleteDialog, updateDialog;
    // positions (as strings) of persons that were unchecked in the list
    private ArrayList<String> excludedIds = new ArrayList<>();
    private MeetItemUpdateListener listener;

    public static MeetItemUpdateFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        MeetItemUpdateFragment fragment = new MeetItemUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mt_activity_meetitemupdate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onViewCreated, because initViews calls the presenter immediately.
        setPresenter(new MeetItemUpdatePresenter(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        meetingId = getArguments().getString("id");
        initViews(view);
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setOnClickListener(this);
        deleteText = view.findViewById(R.id.txt_delete);
        deleteText.setOnClickListener(this);
        addText = view.findViewById(R.id.btn_add);
        addText.setOnClickListener(this);
        sizeText = view.findViewById(R.id.txt_size);
        nameEdit = view.findViewById(R.id.edit_name);
        adapter = new MultiTypeAdapter(items);
        // Rows are dispatched by item class: MeetPersonBean goes to the checkable person row,
        // String to the add button.
        adapter.register(MeetPersonBean.class, new PersonSelectAdapter(mContext, this));
        adapter.register(String.class, new AddButtonAdapter(mContext, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Both requests start together and may complete in either order; they fill separate
        // widgets.
        mPresenter.loadMeetPersons(meetingId);
        mPresenter.loadDetail(meetingId);
    }

    @Override
    public void showMeetPersons(List<MeetPersonBean> records) {
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                UserBean bean = new UserBean();
                // The conference user id arrives as a string; Long.parseLong throws
                // NumberFormatException if it is not numeric.
                bean.setUserId(Long.parseLong(records.get(i).getConfUserId()));
                bean.setUserName(records.get(i).getConfUserName());
                list.add(bean);
            }
        }
        if (records != null) {
            items.addAll(records);
        }
        // trailing entry rendered as the "add" button
        items.add("新增");
        // Counts only server records; e.g. 2 records give items [p0, p1, add] and show 2.
        sizeText.setText("" + (records == null ? 0 : records.size()));
        adapter.updateData(items);
    }

    /**
     * Reused request buffer, cleared at the start of each update click so repeated clicks don't
     * accumulate users.
     */
    private List<UpdateMeetParam.UserListBean> userList = new ArrayList<>();

    @Override
    public void onDeleteSuccess() {
        ToastUtils.showErrorToast("删除成功");
        getActivity().finish();
    }

    @Override
    public void showDetail(MeetRecordDetailBean detail) {
        nameEdit.setText(detail.getMeetingName());
    }

    @Override
    public void onUpdateSuccess() {
        ToastUtils.showErrorToast("修改成功");
        mContext.finish();
    }

    @Override
    public void onClick(View v) {
        // Builds the update from list, skipping each index whose string form is in excludedIds;
        // e.g. three users with excludedIds ["1"] send users 0 and 2.
        if (v.getId() == R.id.btn_add) {
            userList.clear();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (!excludedIds.contains(i + "")) {
                        UpdateMeetParam.UserListBean bean = new UpdateMeetParam.UserListBean();
                        // The user id is narrowed to int by parsing its text, so an id beyond the
                        // int range throws NumberFormatException.
                        bean.setUserId(Integer.parseInt(list.get(i).getUserId().toString()));
                        bean.setUsername(list.get(i).getUserName());
                        bean.setUserType("0");
                        userList.add(bean);
                    }
                }
            }
            // Built before the dialog and held in a final local so the confirm listener captures
            // exactly this snapshot.
            final UpdateMeetParam param = new UpdateMeetParam();
            param.setUserList(userList);
            param.setMeetingId(meetingId);
            updateDialog = new SweetAlertDialog(getContext(), 0);
            updateDialog.setTitleText("更新");
            updateDialog.setContentText("更新档案属性后无法撤回");
            updateDialog.setCancelText("取消");
            updateDialog.show();
            updateDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    mPresenter.updateMeet(param);
                }
            });
            // Runs as soon as the dialog is shown, whether or not the user confirms; in the delete
            // branch the matching call waits for confirmation.
            ContextUtils.applyConfig(getContext(), "6019");
        } else if (v.getId() == R.id.txt_delete) {
            deleteDialog = new SweetAlertDialog(mContext, 0);
            deleteDialog.setTitleText("提示");
            deleteDialog.setContentText("是否删除？");
            deleteDialog.setCancelText("取消");
            deleteDialog.show();
            deleteDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Dismissed before the request starts; the screen finishes itself in
                    // onDeleteSuccess.
                    sweetAlertDialog.dismissWithAnimation();
                    ContextUtils.applyConfig(getContext(), "6020");
                    mPresenter.deleteMeet(meetingId);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAddClicked() {
        // The request code 10003 passed here is the one onActivityResult filters on.
        RouteNavigator.OrgRouter.openOrgHomeWithLimit(getActivity(), "选择参会人", 2, true, null, 10003, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10003 && data != null) {
            ArrayList<UserBean> users = (ArrayList<UserBean>) data.getSerializableExtra("data");
            if (users != null && users.size() > 0) {
                for (int i = 0; i < users.size(); i++) {
                    MeetPersonBean bean = new MeetPersonBean();
                    bean.setConfUserName(users.get(i).getUserName());
                    // the current user is never added as a participant
                    if (users.get(i).getUserId().longValue() != UserPrefs.getUserId()) {
                        // Duplicates are filtered with list.contains, which relies on UserBean
                        // equality; with an empty list there is nothing to compare, so the user is
                        // appended directly.
                        if (list != null && list.size() > 0) {
                            if (!list.contains(users.get(i))) {
                                list.add(users.get(i));
                                // Inserting at size - 1 keeps the add entry last; e.g. [p0, p1,
                                // add] becomes [p0, p1, new, add].
                                items.add(items.size() - 1, bean);
                            }
                        } else {
                            list.add(users.get(i));
                            items.add(items.size() - 1, bean);
                        }
                    }
                }
                adapter.updateData(items);
                // Recomputed as items minus the add entry, so it now includes picker additions;
                // e.g. two records plus one picked person shows 3.
                sizeText.setText("" + (items.size() - 1));
            }
        }
    }

    @Override
    public void onPersonChecked(String id, boolean add) {
        if (add) {
            if (excludedIds.contains(id)) {
                excludedIds.remove(id);
            }
        } else {
            if (!excludedIds.contains(id)) {
                excludedIds.add(id);
            }
        }
    }

    @Override
    public void showLoading() {
        if (listener != null) {
            listener.showLoading();
        }
    }

    @Override
    public void closeLoading() {
        if (listener != null) {
            listener.closeLoading();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast if the host cannot receive loading callbacks.
        if (!(context instanceof MeetItemUpdateListener)) {
            throw new RuntimeException(context.toString() + " must implement OnStationFragmentListener");
        }
        listener = (MeetItemUpdateListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so loading callbacks arriving after detach become no-ops through the null
        // checks.
        listener = null;
    }

    public interface MeetItemUpdateListener {
        void showLoading();

        void closeLoading();
    }
}
