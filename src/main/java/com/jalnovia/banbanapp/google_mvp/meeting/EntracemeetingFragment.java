/*
 * Builds the meeting-setup page: a theme field, a meeting-number header for video meetings, and a
 * five-column grid of participants. The grid starts with the current user and ends with an add
 * entry whose userId is -1. Arguments from the activity seed the grid, and pickers, QR scans and
 * addHardware change it afterwards. Starting a meeting first checks camera and audio permission,
 * then the overlay permission on Android M and later. It then hands type, number, theme and the
 * grid list to the presenter, which launches the meeting and closes the page.
 */
package com.jalnovia.banbanapp.google_mvp.meeting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.JoinMeetingWaysActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyrinex.app.organization.dialog.MeetingDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建界面
 */
public class EntracemeetingFragment extends BaseViewImplFragment<EntracemeetingContract.EntracemeetingPresenter> implements View.OnClickListener, EntracemeetingContract.EntracemeetingView {

    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_CREATE = 1;

    private int type;//1.创建  2.视频
    private String theme;//创建会议的主题
    private String number;//视频会议的号码
    private TextView headText;
    private TextView joinWaysText;
    private EditText etInput;
    private ImageView deleteButton;
    private TextView infoText;
    private RecyclerView mRv;
    private LinearLayout addLayout;
    private TextView startButton;
    private OnAddDeviceListener listener;
    private EntracementingAdapter adapter;
    /**
     * Sentinel for the "+" cell; userId -1 is how the adapter and the click handlers recognise it,
     * and every rebuild of the grid appends it last.
     */
    UserBean addItem = new UserBean("", -1L, "");
    private ArrayList<UserBean> memberList; //创建会议带进来的 数据
    private LinearLayout llSet;
    /**
     * Copy of the grid without the add entry; it is rebuilt on each add tap and handed to the
     * pickers as the current selection.
     */
    private ArrayList<UserBean> list = new ArrayList<>();
    /**
     * Set only from the permission callback; startMeeting goes no further until it is true.
     */
    private boolean cameraPermissionGranted;
    private Disposable disposable;

    public EntracemeetingFragment() {
        // A retained instance lets the activity find this fragment by tag after recreation instead
        // of building a new one.
        setRetainInstance(true);
    }

    public static EntracemeetingFragment newInstance(int type, String theme, Serializable members) {
        EntracemeetingFragment fragment = new EntracemeetingFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("theme", theme);
        args.putSerializable("data", members);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys leave type 0 and theme null; members are kept only when the stored value is
        // an ArrayList.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            type = bundle.getInt("type");
            theme = bundle.getString("theme");
            Serializable serializable = bundle.getSerializable("data");

            if (serializable != null && serializable instanceof ArrayList) {
                memberList = (ArrayList<UserBean>) serializable;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnAddDeviceListener because the add layout delegates scanning to
        // it; any other host fails at attach time.
        if (context instanceof OnAddDeviceListener) {
            listener = (OnAddDeviceListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        initData();
        // Asked once on view creation with auto-start off, so this grant result only updates the
        // flag.
        requestCameraPermission(false);


    }

    /**
     * 请求相机权限
     * @param isHandStart 是否是手动去点击开启
     */
    private void requestCameraPermission(final boolean isHandStart) {
        // Camera and audio are requested together, and RxPermissions emits one combined Boolean
        // that is true only when both are granted. With isHandStart true, the result immediately
        // retries startMeeting.
        disposable = new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        cameraPermissionGranted = granted;
                        if(isHandStart){
                            startMeeting(true);
                        }
                    }
                });
    }

    private void bindViews(View view) {
        llSet = view.findViewById(R.id.ll_set);
        headText = view.findViewById(R.id.head_tv);
        joinWaysText = view.findViewById(R.id.tv_join_ways);
        etInput = view.findViewById(R.id.et_input);
        deleteButton = view.findViewById(R.id.iv_delete);
        infoText = view.findViewById(R.id.tv_show_info);
        mRv = view.findViewById(R.id.mRv);
        addLayout = view.findViewById(R.id.ll_add);
        startButton = view.findViewById(R.id.tv_start);
        headText.setOnClickListener(this);
        joinWaysText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        etInput.setText(theme);

        // Video meetings need a number, so it is fetched now and arrives through setMeetingNumber;
        // create meetings hide the settings row instead.
        if (type == TYPE_VIDEO) {
            startButton.setText(R.string.shiping_hy);
            mPresenter.requestMeetingNumber();
            infoText.setText(R.string.pm_sp_info);
        } else {
            llSet.setVisibility(View.GONE);
        }

        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        mRv.setLayoutManager(manager);
        // Starts empty; addInitialMembers fills it after the click listeners are attached.
        adapter = new EntracementingAdapter(null);
        adapter.bindToRecyclerView(mRv);

        mRv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Delete taps on the first cell (the current user) and the last cell (the add
                // entry) are ignored. For example, with [me, A, B, +] positions 1 and 2 can be
                // removed, but 0 and 3 cannot.
                if (position != 0 && position != adapter.getData().size() - 1) {
                    adapter.remove(position);
                }
            }
        });

        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on the add entry acts. It first rebuilds list from every real entry
                // so that the picker sees the current selection.
                ArrayList<UserBean> datas = (ArrayList<UserBean>) EntracemeetingFragment.this.adapter.getData();
                if (datas.size() > position) {
                    UserBean userBean = datas.get(position);
                    if (userBean.userId == -1) {
                        EntracemeetingFragment.this.list.clear();
                        for (UserBean bean : datas) {
                            if (bean.getUserId() != -1) {
                                EntracemeetingFragment.this.list.add(bean);
                            }
                        }

                        if(type == TYPE_CREATE){
                            // Create meetings hold at most eight parties including the current
                            // user, so with eight real entries no picker opens.
                            if(EntracemeetingFragment.this.list.size() >= 8){
                                ToastUtils.showSuccessToast(getString(R.string.eight_party_meeting));
                                return;
                            }
                            // The dialog choice picks the source: 1 is the org tree (10003,
                            // limited to 8), 2 the address book (10002) and 3 phone entry (10004).
                            // Results reach the activity because getActivity() is the caller.
                            MeetingDialogFragment dialogFragment = MeetingDialogFragment.newInstance(new MeetingDialogFragment.OnSelectedListener() {
                                @Override
                                public void onSelected(int type) {
                                    if (type == 1) {
                                        RouteNavigator.OrgRouter.openOrgHomeWithLimit(getActivity(), getString(R.string.select_participants), 2, false, list, 10003, 8);
                                    } else if (type == 2) {
                                        RouteNavigator.OrgRouter.openAddressBook(getActivity(), list, 10002);
                                    } else if (type == 3) {
                                        RouteNavigator.OrgRouter.openAddPhoneNumber(getActivity(), list, 10004);
                                    }
                                }
                            }, 1);
                            dialogFragment.show(getChildFragmentManager(), "meeting", 1);
                        }else{
                            // Video meetings offer only the org tree, without a selection limit,
                            // using request code 10003.
                            RouteNavigator.OrgRouter.openOrgHome(getActivity(), getString(R.string.select_participants), 2, false, list, 10003);
                        }
                    }
                }
            }
        });

        addInitialMembers();
    }

    /**
     * 添加现有的数据
     */
    private void addInitialMembers() {
        // 添加自己
        final UserBean userBean = new UserBean(UserPrefs.getUserPhone(), UserPrefs.getUserName(), UserPrefs.getUserId(), UserPrefs.getUserPhoto());
        // The order matters: the current user at position 0 and the add entry last are what the
        // delete filter and addHardware's insert index rely on.
        adapter.addData(userBean);
        // 添加数据
        if (memberList != null) {
            adapter.addData(memberList);
        }
        // 添加添加按钮
        adapter.addData(addItem);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head_tv) {
            // Tapping the header fetches the meeting number again.
            mPresenter.requestMeetingNumber();
        } else if (id == R.id.tv_join_ways) {
            // number is still null here if the fetch has not returned yet.
            JoinMeetingWaysActivity.start(mContext, number);
        } else if (id == R.id.iv_delete) {
            etInput.setText("");
        } else if (id == R.id.ll_add) {
            // listener becomes null after onDetach, so taps then do nothing.
            if (listener != null) {
                listener.openScanner();
            }
        } else if (id == R.id.tv_start) {
            // false marks a tap on the start button. A missing permission then triggers one new
            // request that retries with true, and a retry that is still denied only shows the
            // toast, so requests cannot repeat endlessly.
            startMeeting(false);
        }
    }

    /**
     * 开启会议
     * @param isHandStart 是否是手动点击开启
     */
    private void startMeeting(final boolean isHandStart) {
        if(!cameraPermissionGranted){
            ToastUtils.showSuccessToast(getString(R.string.permission_camera));
            if(!isHandStart){
                requestCameraPermission(true);
            }
            return;
        }

        // Before Android M no overlay grant is checked, so the meeting starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext())) {// 必须要有悬浮框权限
                //启动Activity让用户授权
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // Request code 1 is handled in onActivityResult below.
                startActivityForResult(intent, 1);
            } else {
                mPresenter.startMeeting(type, number, etInput.getText().toString().trim(), (ArrayList<UserBean>) adapter.getData());
            }
        } else {
            mPresenter.startMeeting(type, number, etInput.getText().toString().trim(), (ArrayList<UserBean>) adapter.getData());
        }
    }

    @Override
    public void setMeetingNumber(String number) {
        // Kept for the join-ways screen and for startMeeting. The empty string sent on a failed
        // fetch makes the presenter fetch again instead of starting.
        this.number = number;
        String code = getString(R.string.my_video_code) + number;
        headText.setText(code);
    }

    @Override
    public void finishPage() {
        getActivity().finish();
    }

    /**
     * 设置成员
     */
    public void setMembers(ArrayList<UserBean> selectedList) {
        // The picker result replaces the whole grid, so the add entry has to be appended again to
        // stay last.
        adapter.setNewData(selectedList);
        adapter.addData(addItem);
    }

    /**
     * 外部调用方法 添加硬件协作者
     */
    public void addHardware(String name, String number, boolean isMember) {
        List<UserBean> data = adapter.getData();

        // Nine entries means eight parties plus the add entry; scanned members (isMember true)
        // skip this cap.
        if (!isMember && data.size() >= 9) {
            ToastUtils.showSuccessToast(getString(R.string.eight_party_meeting));
            return;
        }

        boolean canAdded = true;
        for (UserBean userBean : data) {
            // Duplicates are detected by phone only, comparing number with each entry's phone;
            // TextUtils.equals also treats two nulls as equal.
            if (TextUtils.equals(number, userBean.getUserPhone())) {
                canAdded = false;
                break;
            }
        }
        if (canAdded) {
            // Inserts before the add entry. For example, [me, A, +] has size 3, so the new entry
            // goes to index 2, giving [me, A, new, +].
            adapter.addData(data.size() - 1, new UserBean(number, name, 2L, ""));
        } else {
            ToastUtils.showSuccessToast(getString(R.string.hardware_already_exists));
        }
    }

    public interface OnAddDeviceListener {
        void openScanner();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Disposes the pending permission request so its callback cannot reach this fragment after
        // detach.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // sdk >=23  悬浮框会返回1
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On return from the overlay settings screen, a refusal shows a warning and still
            // starts the meeting. A grant calls startMeeting(true), which repeats the checks
            // before starting.
            if (!Settings.canDrawOverlays(getContext())) {
                ToastUtils.showSuccessToast(getString(R.string.permission_draw_over_faild));
                mPresenter.startMeeting(type, number, etInput.getText().toString().trim(), (ArrayList<UserBean>) adapter.getData());
            }else {
                startMeeting(true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_entracemeeting;
    }
}
