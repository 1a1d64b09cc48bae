/*
 * Drives the recording view against the meeting-record service. Most requests call the service,
 * compose the request transformer (plus the loading transformer for writes) and on success pass
 * data or a done signal to the view. Image upload is a chain: uploadImages compresses each file on
 * the io scheduler, hands each result to the OssUploader singleton on the main thread, and
 * onSuccess2 saves the uploaded path as an attachment. The chain shares the meetId and fileSize
 * fields, so a second uploadImages call redirects pending attachments to the newer meeting.
 */
package com.aldenex.meetrecord.meetrecording;

import android.util.Log;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.bean.meeting.UpdateMeetParam;
import com.dalvevex.app.common.compress.ImageCompressor2;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.lzy.imagepicker.bean.ImageItem;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.bean.ImageParam;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.bean.TagBean;
import com.aldenex.meetrecord.bean.TagParam;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordPresenter extends BasePresenter<RecordContract.RecordView> implements OssUploader.UploadProgressListener,RecordContract.RecordRequests {

    private final MeetRecordService meetApi;
    private TagParam tagParam;
    /**
     * Both fields are overwritten by later calls. They hold the latest uploadImages meeting id and
     * the size of the file whose upload ended last (set in onSuccess2 before it is sent).
     */
    private String meetId;
    private double fileSize = 0;

    public RecordPresenter(RecordContract.RecordView view) {
        super(view);
        // Fetched once from the locator and shared by every request.
        this.meetApi = ServiceLocator.getInstance().getBean(MeetRecordService.class);
    }

    @Override
    public void loadMeetDetail(String meetId) {
        // A read without the loading transformer; the response's data field goes to showMeetDetail
        // as it is.
        meetApi.queryMeetingRecord(meetId).compose(this.getRequestTransformer()).subscribe(new MvpObserver<BaseMeetData<MeetRecordDetailBean>>(this.getView()) {
            public void success(BaseMeetData<MeetRecordDetailBean> meetData) {
                this.handleResult(meetData);
            }

            public void handleResult(BaseMeetData<MeetRecordDetailBean> data) {
                MeetRecordDetailBean recordDetailBeans = data.data;
                ((RecordContract.RecordView) RecordPresenter.this.getView()).showMeetDetail(recordDetailBeans);
            }
        });
    }

    @Override
    public void addTag(TagParam param) {
        // On success the view hears onMeetUpdated, the same callback a saved image attachment
        // gives, so the two cannot be told apart there.
        this.meetApi.saveTag(param).compose(this.getRequestTransformer()).compose(this.getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(this.getView()) {
                    public void success(BaseMeetData meetData) {
                        this.handleResult(meetData);
                    }

                    public void handleResult(BaseMeetData meetData) {
                        ((RecordContract.RecordView) RecordPresenter.this.getView()).onMeetUpdated();
                    }
                });
    }

    /**
     * 上传图片
     */
    @Override
    public void uploadImages(ArrayList<ImageItem> images,String meetId) {
        // Stored for onSuccess2, which runs later; each image starts its own compression and
        // upload, so results may come back in any order. An empty list sends nothing but still
        // overwrites meetId.
        this.meetId = meetId;
        for (ImageItem image : images) {
            compressImage(new File(image.path));
        }
    }

    @Override
    public void loadTags() {
        meetApi.listUserTags().compose(this.getRequestTransformer()).subscribe(new MvpObserver<BaseMeetData<List<TagBean>>>(this.getView()) {
            public void success(BaseMeetData<List<TagBean>> meetData) {
                this.handleResult(meetData);
            }

            public void handleResult(BaseMeetData<List<TagBean>> data) {
                List<TagBean> tags = data.data;
                ((RecordContract.RecordView) RecordPresenter.this.getView()).showTags(tags);
            }

        });
    }

    @Override
    public void updateEndDate(String meetId, String endDate) {
        UpdateMeetParam param = new UpdateMeetParam();
        param.setMeetingEndDate(endDate);
        param.setMeetingId(meetId);

        meetApi.updateMeeting(param).compose(this.getRequestTransformer()).compose(this.getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(this.getView()) {
                    public void success(BaseMeetData meetData) {
                        this.handleResult(meetData);
                    }

                    public void handleResult(BaseMeetData meetData) {
                        ((RecordContract.RecordView) RecordPresenter.this.getView()).onEndDateUpdated();
                    }
                });
    }

    @Override
    public void deleteTag(String tagId) {


        meetApi.deleteMeeting(tagId).compose(this.getRequestTransformer()).compose(this.getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(this.getView()) {
                    public void success(BaseMeetData meetData) {
                        this.handleResult(meetData);
                    }

                    public void handleResult(BaseMeetData meetData) {
                        ((RecordContract.RecordView) RecordPresenter.this.getView()).onTagDeleted();
                    }
                });
    }


    private void compressImage(File bitmap) {
        // Registers this presenter for the uploader's onSuccess2 and onFailure2 callbacks; it is
        // set again for every image.
        OssUploader.getInstance().setProgressListener(this);

        Observable.just(bitmap)
                .observeOn(Schedulers.io())
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        try {
                            return ImageCompressor2.with(RecordPresenter.this.getContext())
                                    .load(file).get();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // In RxJava 2 a null from map is signalled as a NullPointerException,
                            // so a failed compression ends in onError rather than reaching
                            // handleCompressed.
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<File>() {

                    @Override
                    public void onNext(File s) {
                        handleCompressed(s);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.logDebug("onCompleted图片压缩完成了");


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors, including that null case, are only printed: no upload and no
                        // view callback follow.
                        e.printStackTrace();
                    }

                    public void handleCompressed(File file) {
                        if (file != null) {
                            // Bytes to megabytes, e.g. 524288 / 1048576 = 0.5; onSuccess2 replaces
                            // this value with the uploaded image's own size before it is sent.
                            fileSize = Double.valueOf(file.length()) / Double.valueOf(1024 * 1024);
                            Log.d("fileSize:----", fileSize + "");
                            Log.d("fileSize:----", file.length() + "");
                            LogUtils.logDebug(file.getAbsolutePath() + file.length() / 1024 + "k");
                            // Starts the upload asynchronously; its result returns through
                            // onSuccess2 or onFailure2.
                            OssUploader.getInstance().uploadPngAsync(file.getAbsolutePath());
                        }
                    }
                });
    }


    @Override
    public void onSuccess2(String attPath, String attKey, long imgSize) {
        // The uploaded file's own size, in megabytes: with several pictures under way, a later
        // compression may already have overwritten fileSize.
        fileSize = Double.valueOf(imgSize) / Double.valueOf(1024 * 1024);
        saveImageAttachment(meetId, attPath);
    }

    @Override
    public void onFailure2() {
        // The view receives no callback for a failed upload.
        Log.d("onUpFailure", "onUpFailure---");
    }

    /**
     * Public, and fileSize is read at call time, so a direct call sends whatever size the last
     * compression or upload left.
     */
    public void saveImageAttachment(String meetId, String path) {
        ImageParam imageParam = new ImageParam();
        imageParam.setMeetingId(meetId);
        imageParam.setAttPath(path);
        imageParam.setFileSize(fileSize);

        // onMeetUpdated fires once per saved image, so uploading three images triggers it three
        // times.
        meetApi.uploadFileUrl(imageParam).compose(this.getRequestTransformer()).compose(this.getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(this.getView()) {
                    public void success(BaseMeetData meetData) {
                        this.handleResult(meetData);
                    }

                    public void handleResult(BaseMeetData meetData) {
                        ((RecordContract.RecordView) RecordPresenter.this.getView()).onMeetUpdated();
                    }
                });
    }

}
