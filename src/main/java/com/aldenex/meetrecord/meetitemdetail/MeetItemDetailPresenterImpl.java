/*
 * Loads a meeting's detail and uploads one picture for it. The upload runs in three steps: the
 * file is compressed on an io thread, the shared OssUploader sends it to object storage, and its
 * success callback passes the returned url, meeting id and size to the meeting service before the
 * view is told. meetId and fileSize are kept in fields because the uploader callback carries only
 * the url, object name and byte count. Each request goes through the request and loading
 * transformers, so the view's loading calls wrap each request.
 */
package com.aldenex.meetrecord.meetitemdetail;

import android.util.Log;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.compress.ImageCompressor2;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.bean.ImageParam;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class MeetItemDetailPresenterImpl extends BasePresenter<MeetItemDetailContract.MeetItemDetailView> implements OssUploader.UploadProgressListener, MeetItemDetailContract.MeetItemDetailPresenter {

    /**
     * Service for meeting records, taken from ServiceLocator when the presenter is created.
     */
    private final MeetRecordService meetApi = ServiceLocator.getInstance().getBean(MeetRecordService.class);

    /**
     * Stored by uploadImage and read in onSuccess2, because the uploader callback does not carry
     * the meeting id.
     */
    private String meetId;

    /**
     * Size in megabytes of the file whose upload ended last, sent along with its attachment record.
     */
    private double fileSize = 0.00;

    public MeetItemDetailPresenterImpl(MeetItemDetailContract.MeetItemDetailView view) {
        super(view);
    }


    @Override
    public void loadDetail(final String uuid) {
        meetApi.queryMeetingRecord(uuid).compose(getRequestTransformer()).compose(getLoadingTransformer()).subscribe(new MvpObserver(getView()) {
            @Override
            public void success(Object data) {
                // The response wraps the bean in a data field; a null value there reaches
                // showDetail, which handles null.
                BaseMeetData<MeetRecordDetailBean> baseData = (BaseMeetData<MeetRecordDetailBean>) data;
                MeetRecordDetailBean bean = baseData.data;
                getView().showDetail(bean);
            }
        });
    }

    /**
     * Registers an uploaded file's url with the meeting; on success the view reloads the detail.
     */
    private void uploadAttachment(String path, String meetId) {
        ImageParam param = new ImageParam();
        param.setMeetingId(meetId);
        param.setAttPath(path);
        param.setFileSize(fileSize);
        meetApi.uploadFileUrl(param).compose(getRequestTransformer()).compose(getLoadingTransformer()).subscribe(new MvpObserver(getView()) {
            @Override
            public void success(Object data) {
                getView().uploadSuccess();

            }

        });
    }

    @Override
    public void onSuccess2(String url, String objectName, long index) {
        // index is the uploaded file's size in bytes; a picture compressed since may already have
        // overwritten fileSize.
        fileSize = Double.valueOf(index) / Double.valueOf(1024 * 1024);
        //上传到oss之后服务器上传url
        uploadAttachment(url, meetId);
    }

    @Override
    public void onFailure2() {

    }

    @Override
    public void uploadImage(File file, String meetingId) {
       // The uploader is a singleton, so this presenter registers as its listener before each
       // upload to receive the callbacks.
       OssUploader.getInstance().setProgressListener(this);
        this.meetId = meetingId;
        // Compression runs on an io thread, and the result moves back to the main thread before
        // the upload starts.
        Observable.just(file).observeOn(Schedulers.io()).map(new Function<File, File>() {
            @Override
            public File apply(File file) throws Exception {
                try {
                    return ImageCompressor2.with(getContext()).load(file).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // RxJava 2 treats a null from map as an error, so a failed compression ends in
                // onError and nothing is uploaded.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<File>() {
            @Override
            public void onNext(File file) {
                if (file !=null){
                    // The size of the compressed file, not the picked one: 2,097,152 bytes gives
                    // 2.0.
                    fileSize =Double.valueOf(file.length())/Double.valueOf(1024*1024);
                    Log.d("fileSize:----",""+ fileSize);
                    Log.d("fileSize:----",""+ file.length());
                    LogUtils.logDebug(file.getAbsolutePath()+file.length()/1024+"k");
                    // The upload runs asynchronously, and its result arrives later through
                    // onSuccess2.
                    OssUploader.getInstance().uploadPngAsync(file.getAbsolutePath());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                LogUtils.logDebug("onCompleted图片压缩完成了");
            }

        });

    }
}
