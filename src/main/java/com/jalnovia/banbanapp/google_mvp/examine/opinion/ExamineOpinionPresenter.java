package com.jalnovia.banbanapp.google_mvp.examine.opinion;

import android.content.DialogInterface;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.ApiService2;
import com.jalnovia.banbanapp.bean.examine.ExamineOpinionParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.compress.ImageCompressor2;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.lzy.imagepicker.bean.ImageItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Compresses and uploads photos and collects the returned URLs. Those URLs are sent with the next
 * submitOpinion.
 */
public class ExamineOpinionPresenter extends BasePresenter<ExamineOpinionContract.ExamineOpinionView> implements ExamineOpinionContract.ExamineOpinionActions, OssUploader.UploadProgressListener {

    /**
     * Holds the URLs from every batch picked during this presenter's life, less those of deleted
     * photos.
     */
    private ArrayList<String> photoUrls;
    /** The photo of each URL in photoUrls, at the same index. */
    private ArrayList<ImageItem> photos = new ArrayList<>();
    /** Photos picked and not deleted whose upload has not answered yet. */
    private ArrayList<ImageItem> pending = new ArrayList<>();
    /**
     * Photos handed to the uploader, which uploads one at a time and answers in call order; the
     * first one is the photo of the next answer.
     */
    private ArrayList<ImageItem> uploading = new ArrayList<>();
    //已上传成功的图片数
    private int current;
    /**
     * 需要处理的图片总数
     */
    private int count;

    public ExamineOpinionPresenter(ExamineOpinionContract.ExamineOpinionView mView) {
        super(mView);
        photoUrls = new ArrayList<>();
    }

    @Override
    public void compressPhotos(ArrayList<ImageItem> images) {
        // Both counters run over every batch, so a batch picked while an earlier one is still
        // uploading adds to what is expected.
        count += images.size();
        pending.addAll(images);
        for (ImageItem image : images) {
            compressPhoto(image, new File(image.path));
        }
    }

    @Override
    public void submitOpinion(int operationType, long id, String opinion, Long transferId) {
        // Photos still compressing or uploading would be left out, so the user waits for them.
        if (!pending.isEmpty()) {
            getView().onSubmitResult(false);
            getView().showToast(getContext().getString(R.string.bf_dont_del));
            return;
        }

        ApiService2 apiService = ServiceLocator.getInstance().getBean(ApiService2.class);
        RequestBean<ExamineOpinionParams> body = new RequestBean<>();
        ExamineOpinionParams params = new ExamineOpinionParams();
        //操作id
        params.operationTypeId = operationType;
        //申请ID
        params.applyId = id;
        //公司id
        params.companyId = DalvevexPrefs.getCompanyId();
        //意见内容
        params.content = opinion;
        //登陆id
        params.userId = DalvevexPrefs.getUserId();
        //转交人id
        params.transferId = transferId;
        //图片
        params.photoUrlList = photoUrls;
        // Every photo on screen has answered by now, so photoUrlList holds each one that uploaded.
        body.setObject(params);
        apiService.submitExamineOpinion(body).compose(this.<BaseData>getRequestTransformer()).subscribe(new ResultObserver<BaseData>(getView()) {
            @Override
            public void success(BaseData baseData) {
                getView().onSubmitResult(true);
            }

            @Override
            public boolean operationError(BaseData data, String error_code, String message) {
                getView().onSubmitResult(false);
                // The server's message is shown in a confirm dialog whose button only dismisses
                // it.
                DialogUtils.showConfirmDialog(getView().getContext(), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return true;
            }

            @Override
            public boolean error(Throwable error) {
                getView().onSubmitResult(false);
                error.printStackTrace();
                return true;
            }

        });
    }


    @Override
    public void uploadPhotos(ArrayList<ImageItem> images) {
        count += images.size();
        // The uploader is a shared instance. Registering this presenter before the uploads start
        // routes their callbacks here.
        OssUploader.getInstance().setProgressListener(this);
        pending.addAll(images);
        for (ImageItem image : images) {
            uploading.add(image);
            OssUploader.getInstance().uploadPngAsync(image.path);
        }
    }

    private void compressPhoto(final ImageItem image, File file) {
        OssUploader.getInstance().setProgressListener(this);

        Observable.just(file)
                .observeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        File file = (File) o;
                        File outFile = null;
                        try {
                            outFile = ImageCompressor2.with(getContext())
                                    .load(file)
                                    .get();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return outFile;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onNext(Object obj) {
                        File outFile = (File) obj;
                        onCompressed(outFile);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.logDebug("onCompleted图片压缩完成了");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Not compressed, so never uploaded: nothing to wait for.
                        pending.remove(image);
                    }

                    public void onCompressed(File file) {
                        // A null file is neither logged nor uploaded.
                        if (file != null) {
                            LogUtils.logDebug(file.getAbsolutePath() + file.length() / 1024 + "k");
                            uploading.add(image);
                            OssUploader.getInstance().uploadPngAsync(file.getAbsolutePath());
                        }
                    }
                });
    }

    @Override
    public void removePhoto(ImageItem image) {
        int index = photos.indexOf(image);
        if (index >= 0) {
            photos.remove(index);
            photoUrls.remove(index);
        } else {
            // Not answered yet: onSuccess2 keeps only the URLs of photos still pending.
            pending.remove(image);
        }
    }

    @Override
    public void onSuccess2(String url, String name, long duration) {
        ImageItem photo = uploading.isEmpty() ? null : uploading.remove(0);
        // At most count URLs are kept. Example: with 3 images and one failure, count
        // drops to 2 and only 2 successes are recorded.
        if (pending.remove(photo) && current < count) {
            current++;
            photoUrls.add(url);
            photos.add(photo);
        }
    }

    @Override
    public void onFailure2() {
        if (!uploading.isEmpty()) {
            pending.remove(uploading.remove(0));
        }
        // Each failure lowers the expected total, never below 0.
        if (count > 0) {
            count--;
        }
    }
}
