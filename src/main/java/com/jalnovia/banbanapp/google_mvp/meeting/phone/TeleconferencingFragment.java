/*
 * Shows the meeting participants in a five-column grid whose last cell is an add cell, and
 * forwards actions to the presenter and the host activity. The instance is retained, so when its
 * view is rebuilt the old adapter data moves into a new adapter and the meeting is not started
 * again. Tapping the add cell opens a chooser that launches pickers under request codes the
 * activity handles; their results return through updateUsers or addHardwareUser. The presenter
 * pushes changes back through showUsers, removeItem and refreshItem.
 */
package com.jalnovia.banbanapp.google_mvp.meeting.phone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyrinex.app.organization.dialog.MeetingDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电话会议主界面
 */
public class TeleconferencingFragment extends BaseViewImplFragment<TeleconferencingContract.TeleconferencingPresenter> implements View.OnClickListener, TeleconferencingContract.TeleconferencingView {


    private TextView timeView;

    private OnFragmentInteractionListener listener;
    private TeleconferenceAdapter adapter;


    private String title;

    /**
     * 初始参会人员列表
     */
    private ArrayList<UserBean> initialUsers;

    private ArrayList<UserBean> list = new ArrayList<UserBean>();
    /**
     * A single shared add-cell entry, appended again after every showUsers.
     */
    UserBean addPlaceholder = new UserBean("", -1L, "");

    public TeleconferencingFragment() {
        // Retaining the instance keeps the adapter and lists across configuration changes, which
        // the previousData check in onViewCreated depends on.
        setRetainInstance(true);
    }


    public static TeleconferencingFragment newInstance(String title, Serializable data) {
        TeleconferencingFragment fragment = new TeleconferencingFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            title = arguments.getString("title");
            Serializable data = arguments.getSerializable("data");
            if (data != null && (data instanceof ArrayList)) {
                initialUsers = (ArrayList<UserBean>) data;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            // Attaching to a host that does not implement the listener fails immediately.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
        timeView = view.findViewById(R.id.tv_time);
        RecyclerView mRv = view.findViewById(R.id.mRv);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackButton();
                }
            }
        });
        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        mRv.setLayoutManager(new GridLayoutManager(mContext, 5));
        // previousData is non-null only when a retained instance rebuilds its view. It is read
        // before the adapter is replaced.
        List<UserBean> previousData = adapter != null ? adapter.getData() : null;
        // A new adapter is needed because the old one is bound to the destroyed RecyclerView.
        adapter = new TeleconferenceAdapter(null);
        adapter.bindToRecyclerView(mRv);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<UserBean> data = (ArrayList<UserBean>) TeleconferencingFragment.this.adapter.getData();
                // The size check guards against stale positions; only the add cell opens the
                // chooser.
                if (data.size() > position && data.get(position).userId == -1) {
                    // list is rebuilt from the real participants and passed to the pickers as the
                    // already-selected users.
                    list.clear();
                    for (UserBean bean : data) {
                        if (bean.getUserId() != -1) {
                            list.add(bean);
                        }
                    }
                    // Example: 8 participants plus the add cell give 9 cells, so list.size() is 8
                    // and the chooser is not shown.
                    if (list.size() >= 8) {
                        ToastUtils.showSuccessToast(getString(R.string.eight_party_meeting));
                        return;
                    }
                    MeetingDialogFragment.newInstance(new MeetingDialogFragment.OnSelectedListener() {
                        @Override
                        public void onSelected(int pos) {
                            // Choices 1–4 map to request codes 10003, 10002, 10004 and 666, which
                            // TeleconferencingActivity.onActivityResult handles.
                            if (pos == 1) {
                                RouteNavigator.OrgRouter.openOrgHome(getActivity(), getString(R.string.select_participants), 2, false, list, 10003);
                            } else if (pos == 2) {
                                RouteNavigator.OrgRouter.openAddressBook(getActivity(), list, 10002);
                            } else if (pos == 3) {
                                RouteNavigator.OrgRouter.openAddPhoneNumber(getActivity(), list, 10004);
                            } else if (pos == 4) {
                                RouteNavigator.startScanQr(getActivity(), 666);
                            }
                        }
                    }, 0).show(getChildFragmentManager(), "meeting", 0);
                }
            }
        });
        mRv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserBean data = TeleconferencingFragment.this.adapter.getData().get(position);
                // Deletion is refused for the user's own phone, the first cell and the last cell,
                // which is the add cell. Example: with 4 cells, only positions 1 and 2 can be
                // deleted.
                if (!TextUtils.equals(DalvevexPrefs.getUserPhone(), data.getUserPhone()) && position != 0 && position != TeleconferencingFragment.this.adapter.getData().size() - 1) {
                    mPresenter.deleteUser(data.getUserPhone(), position);
                }
            }
        });
        // Only the first view of this instance loads the initial users and starts the meeting. No
        // add cell is added here; showUsers is the only place that appends it.
        if (previousData == null) {
            initData();
        } else {
            adapter.setNewData(previousData);
        }
    }

    private void initData() {
        if (this.initialUsers != null) {
            adapter.addData(initialUsers);
            mPresenter.startMeeting(title, initialUsers);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that hang-up and exit calls made after detaching are dropped by hasListener.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            mPresenter.onConfirm();
        }
    }

    public void setTime(String time) {
        // timeView is assigned only in onViewCreated, so this must not be called before the view
        // exists.
        timeView.setText(time);
    }

    @Override
    public void onHangUp() {
        if (hasListener()) {
            listener.onHangUp();
        }
    }

    @Override
    public void onExitMeeting() {
        if (hasListener()) {
            listener.onExitMeeting();
        }
    }


    @Override
    public void removeItem(int index) {
        // Ignores -1 and out-of-range indexes instead of throwing.
        if (index != -1 && adapter.getData().size() > index) {
            adapter.remove(index);
        }
    }

    @Override
    public ArrayList<UserBean> getUsers() {
        // The cast relies on the adapter's data list being an ArrayList.
        return (ArrayList<UserBean>) adapter.getData();
    }

    @Override
    public void refreshItem(int index) {
        if (index != -1) {
            adapter.notifyItemChanged(index);
        }
    }

    private boolean hasListener() {
        return listener != null;
    }

    public void updateUsers(ArrayList<UserBean> users) {
        // The presenter receives both the new list and the current adapter list.
        mPresenter.syncUsers(users, (ArrayList<UserBean>) this.adapter.getData());
    }

    @Override
    public void showUsers(ArrayList<UserBean> userList) {
        adapter.setNewData(userList);
        // The add cell is appended last, where the add-click test and the delete position check
        // expect it.
        adapter.addData(addPlaceholder);
    }

    public void addHardwareUser(String hardwareName, String number) {
        List<UserBean> data = adapter.getData();
        // 最多 8 方，另有一个添加占位项
        if (data.size() >= 9) {
            ToastUtils.showSuccessToast(getString(R.string.eight_party_meeting));
            return;
        }

        boolean alreadyAdded = false;
        // Duplicates are detected by phone number across every cell, including the add cell.
        for (UserBean item : data) {
            if (TextUtils.equals(number, item.getUserPhone())) {
                alreadyAdded = true;
                break;
            }
        }
        if (!alreadyAdded) {
            // Inserting at size − 1 keeps the add cell last. Example: with 4 cells the new entry
            // goes to index 3 and the add cell moves to 4.
            adapter.addData(data.size() - 1, new UserBean(number, hardwareName, 2L, ""));
            mPresenter.onHardwareAdded(number);
        } else {
            ToastUtils.showSuccessToast(getString(R.string.hardware_already_exists));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_teleconferencing;
    }


    /**
     * Implemented by the host activity; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
        void onHangUp();

        void onExitMeeting();

        void onBackButton();
    }
}
