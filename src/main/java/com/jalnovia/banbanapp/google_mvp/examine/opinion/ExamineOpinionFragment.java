/*
 * Collects an approval opinion, made of optional text and up to nine photos, and submits it
 * through the presenter. Arguments from newInstance give the operation type, application id and
 * transfer id; the type picks the input hint and decides whether text is required. Picked photos
 * show in a five-column grid at once and go to the presenter to be compressed or uploaded, and
 * deletions are reported to it. The submit button shows a loading dialog that onSubmitResult
 * closes, and after a successful submit the host activity gets a result code and finishes.
 */
package com.jalnovia.banbanapp.google_mvp.examine.opinion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.DragPhotoActivity;
import com.jalnovia.banbanapp.google_mvp.examine.component.Picture;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ExamineOpinionFragment extends BaseViewImplFragment<ExamineOpinionContract.ExamineOpinionActions> implements View.OnClickListener, ExamineOpinionContract.ExamineOpinionView {

    /**
     * Result codes set on the host activity after a successful submit; a comment has its own code,
     * so callers can tell it apart.
     */
    public static final int RESULT_SUBMITTED = 379;
    public static final int RESULT_COMMENT_SUBMITTED = 380;


    /**
     * Operation type codes; the same values reach the presenter and the host activity's title
     * switch.
     */
    public static final int OPERATION_APPROVE = 1;
    public static final int OPERATION_REJECT = 2;
    public static final int OPERATION_COMMENT = 3;
    /**
     * The operation transfer.转交
     */
    public static final int OPERATION_TRANSFER = 5;
    /**
     * 操作类型
     */
    private int operationTypeId;
    /**
     * 申请人id
     */
    private long applyId;
    /**
     * 转送人用户id
     */
    private Long transferId;

    private EditText inputEditText;
    private Picture.PictureAdapter pictureAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examine_opinion_layout;
    }

    /**
     * Keys match those ExamineOpinionActivity puts into its intent, so both read the same names.
     */
    public static ExamineOpinionFragment newInstance(int operationTypeId, long applyId, Long transferId) {
        Bundle bundle = new Bundle();
        bundle.putInt("opinion_type", operationTypeId);
        bundle.putLong("userId", applyId);
        bundle.putLong("groupId", transferId);
        ExamineOpinionFragment fragment = new ExamineOpinionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Arguments must be read first, because initData picks the hint from operationTypeId.
        readArguments();
        initViews(rootView);
        initData();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        operationTypeId = bundle.getInt("opinion_type", 0);
        applyId = bundle.getLong("userId", 0);
        // getLong returns a primitive, so transferId holds 0 rather than null when no id was
        // given.
        transferId = bundle.getLong("groupId", 0);
    }

    private void initViews(View root) {
        root.findViewById(R.id.fragment_examine_opinion_btn).setOnClickListener(this);
        inputEditText = root.findViewById(R.id.fragment_examine_opinion_et_input);
        root.findViewById(R.id.fragment_examine_opinion_zp).setOnClickListener(this);
        root.findViewById(R.id.fragment_examine_opinion_fj).setOnClickListener(this);
        RecyclerView recyclerView = root.findViewById(R.id.fragment_examine_opinion_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        pictureAdapter = new Picture.PictureAdapter(null);
        recyclerView.setAdapter(pictureAdapter);
        //图片删除与查看大图
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // The presenter is told before the adapter drops the item, since
                        // getItem(position) needs the item still in place.
                        mPresenter.removePhoto(pictureAdapter.getItem(position));
                        pictureAdapter.remove(position);
                        pictureAdapter.getData().size();
                        break;
                    case R.id.iv:
                        Intent intent = new Intent(mContext, DragPhotoActivity.class);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // The tapped thumbnail's screen position and size, the paths of all shown
                        // pictures and the tapped index are passed on for the full-size view.
                        intent.putExtra("left", location[0]);
                        intent.putExtra("top", location[1]);
                        intent.putExtra("height", view.getHeight());
                        intent.putExtra("width", view.getWidth());
                        intent.putStringArrayListExtra("date", pictureAdapter.getImagePaths());
                        intent.putExtra("trueorfalse", false);
                        intent.putExtra("index", position);
                        startActivity(intent);
                        // Zero animations replace the default activity transition.
                        getActivity().overridePendingTransition(0, 0);
                        break;
                }
            }
        });
    }

    private void initData() {
        //根据操作类型设置输入框提示语
        switch (operationTypeId) {
            case OPERATION_APPROVE:
                inputEditText.setHint("请输入同意理由(非必填)");
                break;
            case OPERATION_REJECT:
                inputEditText.setHint("请输入拒绝理由(非必填)");
                break;
            case OPERATION_COMMENT:
                inputEditText.setHint("说点什么...");
                break;
            // Any other type keeps the layout's hint.
            case OPERATION_TRANSFER:
                inputEditText.setHint("输入转交备注(非必填)");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_examine_opinion_fj:
                ToastUtils.showErrorToast(getString(R.string.please_up_to_pc));
                break;
            case R.id.fragment_examine_opinion_zp:
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setCrop(false);
                // Caps the pick at what is left of nine; with 4 pictures shown, 5 more may be
                // chosen.
                imagePicker.setSelectLimit(9 - pictureAdapter.getData().size());
                Intent intent = new Intent(mContext, ImageGridActivity.class);
                // Request code 1001 is the one onActivityResult checks.
                startActivityForResult(intent, 1001);
                break;
            case R.id.fragment_examine_opinion_btn:
                final String trim = inputEditText.getText().toString().trim();
                // Only a comment needs text; the other types may submit an empty trimmed string.
                if (operationTypeId == OPERATION_COMMENT && TextUtils.isEmpty(trim)) {
                    showToast(getString(R.string.least_say_something));
                    return;
                } else {
                    // The dialog stays up until onSubmitResult closes it, on success or on
                    // failure.
                    showLoadingDialog();
                    mPresenter.submitOpinion(operationTypeId, applyId, trim, transferId);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 with data is handled; any other outcome leaves the pictures as
        // they were.
        if (resultCode == 1004 && data != null) {
            if (requestCode == 1001) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                LogUtils.logInfo("收到图片" + images.size());
                boolean isOrigin = data.getBooleanExtra("yuantu", false);
                // Pictures appear in the grid before any upload starts; the flag then decides
                // whether the presenter compresses them first or uploads the files as picked.
                pictureAdapter.addData(images);
                if (!isOrigin) {
                    mPresenter.compressPhotos(images);
                } else {
                    mPresenter.uploadPhotos(images);
                }
            }
        }
    }

    @Override
    public void onSubmitResult(boolean success) {
        if (success) {
            // On success the dialog stays up two more seconds before the result is set and the
            // activity closes.
            Observable.just("").delay(2, TimeUnit.SECONDS).subscribe(new SimpleObserver<Object>() {
                @Override
                public void onNext(Object obj) {
                    // A comment returns RESULT_COMMENT_SUBMITTED; approve, reject, transfer and
                    // any other type return RESULT_SUBMITTED.
                    closeLoadingDialog();
                    //设置返回结果
                    if (operationTypeId != OPERATION_COMMENT) {
                        getActivity().setResult(ExamineOpinionFragment.RESULT_SUBMITTED);
                    } else {
                        getActivity().setResult(ExamineOpinionFragment.RESULT_COMMENT_SUBMITTED);
                    }
                    getActivity().finish();
                }
            });
        } else {
            // A failed submit only closes the dialog, leaving the screen open with its text and
            // pictures for another try.
            closeLoadingDialog();
        }
    }

}
