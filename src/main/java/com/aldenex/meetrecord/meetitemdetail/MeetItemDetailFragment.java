/*
 * Shows a meeting's details and attachments. Once its views exist it reads the meeting id from its
 * arguments, binds the views and asks the presenter to load; the presenter answers through
 * showDetail, which fills the text fields and refills the attachment list. Host users get an
 * upload button that opens a single-image picker after the camera permission is granted. The
 * picker result reaches onActivityResult, goes to the presenter's uploadImage, and uploadSuccess
 * reloads the detail. Loading state is passed to the host activity, which must implement
 * DetailLoadingListener.
 */
package com.aldenex.meetrecord.meetitemdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevex.app.common.cache.AppPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.ContextUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.aldenex.meetrecord.R;
import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.channeltype.MeetItemDetailType;
import com.aldenex.meetrecord.meetminutes.MeetMinutesActivity;
import com.aldenex.meetrecord.meetsign.MeetSignActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MeetItemDetailFragment extends BaseViewImplFragment<MeetItemDetailContract.MeetItemDetailPresenter> implements View.OnClickListener, MeetItemDetailContract.MeetItemDetailView {


    private TextView recordText;

    private RecyclerView recyclerView;


    private TextView startTimeText;

    private ImageView uploadIconView;

    private TextView editTimeText;

    private TextView startDateText;
    private RelativeLayout minutesLayout;

    private RelativeLayout recordLayout;

    private ImageView uploadImage;

    private TextView minutesText;

    private TextView editorText;

    private TextView creatorText;

    private TextView allTimeText;

    private MultiTypeAdapter adapter;

    /**
     * Read from the arguments in bindViews and used for loading, uploading and both navigation
     * targets.
     */
    private String meetId;
    /**
     * Set only when a detail loads, so opening the sign-in screen before the first load passes a
     * null name.
     */
    private String name;
    /**
     * The list backing the adapter; showDetail clears and refills this same instance rather than
     * replacing it.
     */
    private List attachments = new ArrayList();
    /**
     * Set in onAttach and cleared in onDetach, so loading calls made while detached are dropped.
     */
    private DetailLoadingListener listener;

    /**
     * The id is stored under "id", the key bindViews reads back.
     */
    public static MeetItemDetailFragment newInstance(String id) {
        MeetItemDetailFragment fragment = new MeetItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.mt_activity_meet_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs before onViewCreated, so the presenter exists when bindViews
        // starts the first load.
        setPresenter(new MeetItemDetailPresenterImpl(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Several text views get this click listener, but onClick acts only on img_upload, rl_jiyao
     * and rl_jilu.
     */
    private void bindViews(View view) {
        meetId = getArguments().getString("id");
        recordText = view.findViewById(R.id.txt_jilu);
        recordText.setOnClickListener(this);
        startTimeText = view.findViewById(R.id.txt_star_time);
        startTimeText.setOnClickListener(this);
        startDateText = view.findViewById(R.id.txt_start_date);
        allTimeText = view.findViewById(R.id.txt_all_time);
        recordLayout = view.findViewById(R.id.rl_jilu);
        recordLayout.setOnClickListener(this);
        minutesText = view.findViewById(R.id.txt_jiyao);
        minutesText.setOnClickListener(this);
        editorText = view.findViewById(R.id.txt_Editor);
        editorText.setOnClickListener(this);
        creatorText = view.findViewById(R.id.txt_name);
        creatorText.setOnClickListener(this);
        editTimeText = view.findViewById(R.id.txt_edit_time);
        editTimeText.setOnClickListener(this);
        minutesLayout = view.findViewById(R.id.rl_jiyao);
        minutesLayout.setOnClickListener(this);

        uploadImage = view.findViewById(R.id.img_upload);
        // Only hosts see the upload button and can click it; for others it is GONE and has no
        // listener.
        if (AppPrefs.getMtHost()) {
        uploadImage.setOnClickListener(this);
        uploadImage.setVisibility(View.VISIBLE);
        } else {
        uploadImage.setVisibility(View.GONE);

        }

        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new MultiTypeAdapter(attachments);
        // Each element of attachments must be an AttachmentListBean, the only class registered
        // with the adapter.
        adapter.register(MeetRecordDetailBean.AttachmentListBean.class, new MeetItemDetailType(mContext));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // The first load starts only after every view is bound, because showDetail writes to them.
        mPresenter.loadDetail(meetId);
    }

    @Override
    public void showDetail(MeetRecordDetailBean bean) {

        // A null bean leaves the text fields as they were, but the attachment list below is still
        // cleared.
        if (bean != null) {
            name =bean.getMeetingName();
            startDateText.setText(bean.getMeetingStartDate());
            editTimeText.setText(bean.getSummaryUpdateDate());
            Log.d("getSummaryUpdateDate--:", String.valueOf(bean.getSummaryUpdateDate()));
            // The end date is parsed with the same pattern used for display; when parsing fails
            // the result is an empty string and the duration is left blank.
            String endDate = parseDateToMillis(bean.getMeetingEndDate().toString(), "yyyy-MM-dd HH:mm:ss");
            if (endDate.isEmpty()) {
                allTimeText.setText("");
            } else {
                // Start 1,000,000 and end 4,661,000 give 3,661,000 ms, shown as "01:01:01". The
                // start timestamp is subtracted as it is, so it must be in milliseconds like the
                // parsed end date.
                allTimeText.setText(formatDuration(Long.parseLong(endDate) - bean.getMeetingStartTimestamp()));
            }
            creatorText.setText(bean.getCreatedBy());
        }
        // The list is cleared before it is refilled, so a reload after an upload shows the full
        // server list without duplicates.
        attachments.clear();
        if (bean != null && bean.getAttachmentList() != null) {
            attachments.addAll(bean.getAttachmentList());
        }
        adapter.updateData(attachments);
    }

    @Override
    public void uploadSuccess() {
        ToastUtils.showErrorToast("上传成功");
        // Reloads so the newly attached image appears in the list.
        mPresenter.loadDetail(meetId);
    }

    /**
     * Parses with the default locale and time zone and returns epoch milliseconds as a decimal
     * string. Any exception, including a null input, gives "".
     */
    public static String parseDateToMillis(String str, String pattern) { //将String类型时间转化为13位 时间戳
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            java.util.Date date = format.parse(str);
            long time = date.getTime();
            return String.valueOf(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Splits the value into hours, minutes and seconds and pads each to two digits. Hours are not
     * wrapped, so 90,000,000 ms gives 25 hours and "25:00:00".
     */
    public String formatDuration(long mss) {
        long hours = mss / (60 * 60 * 1000);
        long minutes = (mss - hours * (60 * 60 * 1000)) / (60 * 1000);
        long seconds = (mss - hours * (60 * 60 * 1000) - minutes * (60 * 1000)) / 1000;
        String time = "";

        if (hours < 10) {
            time = time + "0" + hours;
        } else {
            time = time + "" + hours;
        }
        if (minutes < 10) {
            time = time + ":0" + minutes;
        } else {
            time = time + ":" + minutes;
        }

        if (seconds < 10) {
            time = time + ":0" + seconds;
        } else {
            time = time + ":" + seconds;
        }
        return time;

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_upload) {
            // The picker opens only once the camera permission is granted.
            getPermission(new PermissionCallback() {
                @Override
                public void onPermissionSuccess() {
                    ContextUtils.applyConfig(getContext(), "6018");
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    // ImagePicker is a shared instance, so these settings (one image, no crop)
                    // stay in force for later uses of the picker.
                    imagePicker.setCrop(false);
                    imagePicker.setMultiMode(false);
                    imagePicker.setSelectLimit(1);
                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                    // Request code 1 is the value onActivityResult checks for.
                    startActivityForResult(intent, 1);
                }

                @Override
                public void onPermissionFaild() {

                }
            }, "android.permission.CAMERA");

        } else if (v.getId() == R.id.rl_jiyao) {
            ContextUtils.applyConfig(getContext(), "6017");
            Intent intent = new Intent(mContext, MeetMinutesActivity.class);
            intent.putExtra("meetId", meetId);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_jilu) {
            ContextUtils.applyConfig(getContext(), "6016");
            // The sign-in screen gets the name from the last loaded detail as well as the meeting
            // id.
            Intent intent = new Intent(mContext, MeetSignActivity.class);
            intent.putExtra("meetId", meetId);
            intent.putExtra("meetName", name);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // The picker returns its selection under this key; only the first image is uploaded.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && images.size() > 0) {
                File file = new File(images.get(0).path);
                //上传图片
                mPresenter.uploadImage(file, meetId);
            }
        }
    }

    @Override
    public void showLoading() {
        // The host activity's animation runs only while this fragment is attached.
        if (listener != null) listener.showLoading();
    }

    @Override
    public void closeLoading() {
        if (listener != null) listener.closeLoading();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement DetailLoadingListener; attaching to any other context
        // throws.
        if (!(context instanceof DetailLoadingListener)) {
            throw new RuntimeException(context.toString() + " must implement OnStationFragmentListener");
        }

        listener = (DetailLoadingListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface DetailLoadingListener {
        void showLoading();

        void closeLoading();
    }
}
