/*
 * Shows a meeting that has been created but not started: the creator's entry in a five-column
 * grid, a QR code for joining, and participant selection. The QR payload is a BaseQREntity
 * wrapping the meeting id, turned into JSON with Gson and then Base64. A background executor draws
 * it into a JPEG file, and the UI thread loads that file into the image. Tapping add runs a chain
 * through the presenter: updateMeet with the selected users, then onMeetUpdated calls startMeet,
 * onMeetStarted calls loadMeetDetail, and onDetailLoaded opens MeetRecordActivity. Loading calls
 * are relayed to the host, which onAttach requires to implement LoadingListener.
 */
package com.aldenex.meetrecord.createmeet;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.bean.meeting.MeetCreateResultBean;
import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.Base64Utils;
import com.dalvevex.app.common.utils.ContextUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.QrCodeUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.google.gson.Gson;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.dalvevex.login.bean.BaseQREntity;
import com.aldenex.meetrecord.bean.JoinMeetRecordEntity;
import com.aldenex.meetrecord.channeltype.MeetCreateItemType;
import com.aldenex.meetrecord.createmeet.CreateMeetContract2.CreateMeetActions;
import com.aldenex.meetrecord.createmeet.CreateMeetContract2.CreateMeetView;
import com.aldenex.meetrecord.meetrecording.MeetRecordActivity;
import com.aldenex.meetrecord.c.ThreadPoolManager;
import com.aldenex.meetrecord.c.ThreadPoolManager.TaskExecutor;
import com.aldenex.meetrecord.view.ScaleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReadyMeetFragment extends BaseViewImplFragment<CreateMeetActions> implements OnClickListener, CreateMeetView, Runnable {
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Boolean showDelete = false;
    /**
     * Index 0 holds the creator's result bean; users picked later are appended after it.
     */
    private List items = new ArrayList();
    /**
     * Read from the arguments before initViews, since both the grid and the QR payload depend on
     * it.
     */
    private MeetCreateResultBean meetResult;
    private ScaleImageView qrImage;
    private TextView selectButton, addButton;
    private LoadingListener loadingListener;
    /**
     * This field and qrBase64 are set on the UI thread before the task is submitted, and run()
     * reads them on the worker thread.
     */
    private String filePath;
    private String qrBase64;
    private TaskExecutor qrTask;
    /**
     * Users picked so far. Unlike the create screen, picks accumulate across selector rounds, with
     * duplicates skipped.
     */
    private ArrayList<UserBean> list = new ArrayList<UserBean>();
    private ArrayList userList = new ArrayList();

    /**
     * The result travels as a Serializable argument, so it survives recreation of the fragment.
     */
    public static ReadyMeetFragment newInstance(MeetCreateResultBean result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        ReadyMeetFragment readyMeetFragment = new ReadyMeetFragment();
        readyMeetFragment.setArguments(bundle);
        return readyMeetFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mt_ready_meet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter takes the CreateMeetActions role, and this fragment receives its callbacks
        // as CreateMeetView.
        setPresenter(new CreateMeetPresenter(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments is assumed non-null, which holds when the fragment is built through
        // newInstance.
        meetResult = (MeetCreateResultBean) getArguments().getSerializable("result");
        initViews(view);
    }

    private void initViews(View view) {
        qrImage = view.findViewById(R.id.img_scale);
        qrImage.setOnClickListener(this);

        selectButton = view.findViewById(R.id.txt_selete);
        selectButton.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recycler_view);

        addButton = view.findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        adapter = new MultiTypeAdapter(items);
        adapter.register(MeetCreateResultBean.class, new MeetCreateItemType(mContext));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerView.setAdapter(adapter);
        items.add(meetResult);
        adapter.updateData(items);

        // The QR code is built last, once meetResult and the views exist.
        generateQrCode();
    }

    private String buildQrBase64() {
        BaseQREntity qrEntity = new BaseQREntity();
        qrEntity.setType(2001);
        JoinMeetRecordEntity joinMeetEntity = new JoinMeetRecordEntity();
        joinMeetEntity.meetingId = meetResult.getMeetingId();
        qrEntity.setParams(joinMeetEntity);

        // Gson writes the fields of BaseQREntity and its params object into JSON, and that JSON is
        // what gets Base64-encoded.
        String json = new Gson().toJson(qrEntity);
        LogUtils.log("qr_json:" + json);

        String base64 = Base64Utils.encodeBase64(json);
        LogUtils.log("qr_base64:" + base64);

        return base64;
    }

    private void generateQrCode() {
        // Each call writes a new file named meet_qr_<millis>.jpg, so each creation of the view
        // gets a separate image.
        filePath = getStoragePath(getActivity()) + File.separator + "meet_qr_" + System.currentTimeMillis() + ".jpg";
        qrBase64 = buildQrBase64();
        // The fragment itself is the Runnable, so run() executes on the secondary executor.
        qrTask = ThreadPoolManager.getInstance().getSecondaryExecutor();
        qrTask.execute(this);
    }

    private String getStoragePath(Context context) {
        // App-specific external storage is used only when media is mounted and the directory is
        // available; otherwise internal files storage is used.
        boolean ishasSdcard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (ishasSdcard) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add) {
            ContextUtils.applyConfig(getContext(), "6007");
            // Cleared so that repeated taps send the current selection once.
            userList.clear();
            // With no picks, the update is still sent with an empty user list, and the start chain
            // continues.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    UpdateMeetParam.UserListBean enclosureBean = new UpdateMeetParam.UserListBean();
                    // Integer.parseInt throws NumberFormatException if the user id is not a plain
                    // decimal number.
                    enclosureBean.setUserId(Integer.parseInt(list.get(i).getUserId().toString()));
                    enclosureBean.setUsername(list.get(i).getUserName());
                    enclosureBean.setUserType("0");
                    userList.add(enclosureBean);
                }
            }
            UpdateMeetParam param = new UpdateMeetParam();

            param.setUserList(userList);
            param.setMeetingId(meetResult.getMeetingId());
            // The success callback onMeetUpdated continues the chain to startMeet, onMeetStarted,
            // loadMeetDetail and onDetailLoaded.
            mPresenter.updateMeet(param);


        } else if (id == R.id.txt_selete) {
            ContextUtils.applyConfig(getContext(), "6006");
            // No current choice is passed here; duplicates are filtered when the reply comes back
            // in onActivityResult.
            RouteNavigator.OrgRouter.openOrgHomeWithLimit(getActivity(), "选择参会人", 2, true, null, 10003, 500);
        }

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and non-null data are checked; resultCode is not looked at.
        if (requestCode == 10003 && data != null) {

            ArrayList<UserBean> tempList = (ArrayList<UserBean>) data.getSerializableExtra("data");
            // A null or empty reply leaves the grid unchanged.
            if (tempList!=null && tempList.size()>0){

                for (int i = 0; i < tempList.size(); i++) {
                    MeetCreateResultBean bean = new MeetCreateResultBean();
                    bean.setCreatedBy(tempList.get(i).getUserName());
                    // The current user falls into the empty branch and is skipped, so the
                    // creator's entry is not added a second time.
                    if (tempList.get(i).getUserId() == UserPrefs.getUserId()){

                    }else if (list!=null && list.size()>0){
                        // Users already picked are skipped, which keeps list and items in step.
                        // For example, picking A,B and then B,C leaves the list as A,B,C and the
                        // rows as creator,A,B,C.
                        if (!list.contains(tempList.get(i))){
                            this.list.add(tempList.get(i));
                            items.add(bean);
                        }
                    }else {
                        this.list.add(tempList.get(i));
                        items.add(bean);
                    }
                }
                // The adapter is refreshed once, after the whole batch.
                adapter.updateData(items);}
        }
    }

    @Override
    public void run() {
        // Runs on the worker thread. It renders an 800×800 code, passing the launcher icon bitmap,
        // into filePath; if createQrCode returns false, nothing is shown.
        if (QrCodeUtils.createQrCode(qrBase64, 800, 800, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), filePath)) {
            // The bitmap is decoded from the saved file and set on the main thread, because views
            // may only be touched there.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    qrImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
                }
            });
        }
    }

    @Override
    public void onMeetStarted() {
        // Marks the current user as host before fetching the details.
        UserPrefs.setMtHost(true);
        mPresenter.loadMeetDetail(meetResult.getMeetingId());
    }

    @Override
    public void onMeetEnded() {

    }

    @Override
    public void onDetailLoaded() {
        Intent intent = new Intent(mContext, MeetRecordActivity.class);
        intent.putExtra("meetId", meetResult.getMeetingId());
        // The creator's name is passed on as userName along with the meeting id.
        intent.putExtra("userName", meetResult.getCreatedBy());
        startActivity(intent);
        mContext.finish();
    }

    @Override
    public void onMeetUpdated() {
        // Starting the meeting waits until the participant update has succeeded.
        mPresenter.startMeet(meetResult.getMeetingId());
    }


    @Override
    public void showLoading() {
        // The listener is null after onDetach, so presenter calls that arrive later are ignored.
        if (loadingListener != null) {
            loadingListener.showLoading();
        }
    }

    @Override
    public void closeLoading() {
        if (loadingListener != null) {
            loadingListener.closeLoading();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Attaching to a host that does not implement LoadingListener fails at once;
        // ReadyMeetActivity implements it.
        if (!(activity instanceof LoadingListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnStationFragmentListener");
        }
        loadingListener = (LoadingListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the detached activity.
        loadingListener = null;
    }

    public interface LoadingListener {

        void showLoading();

        void closeLoading();
    }
}
