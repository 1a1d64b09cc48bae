/*
 * Compresses each picked image on an I/O thread, uploads the result through the shared uploader
 * and writes each returned path into the caller's URL list. updateImages records the target list,
 * the start slot and how many results to expect. The uploader then calls back onSuccess2 or
 * onFailure2 on this presenter, which registers itself as the uploader's listener before every
 * upload. current counts the accepted results and count caps them.
 */
package com.jalnovia.banbanapp.google_mvp.home.uploading;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.compress.ImageCompressor2;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.ToastUtils;
import com.lzy.imagepicker.bean.ImageItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadingPresenterImpl extends BasePresenter<UploadingContract.UploadingView> implements UploadingContract.UploadingPresenter, OssUploader.UploadProgressListener {

    /**
     * Same list object the fragment holds, so edits here are visible there; it is null until
     * updateImages runs.
     */
    private List<String> imageUrls;
    private int index;
    private int current;
    private int count;

    public UploadingPresenterImpl(UploadingContract.UploadingView baseView) {
        super(baseView);
    }


    @Override
    public void updateImages(ArrayList<ImageItem> images, List<String> imageUrls, int index) {
        this.imageUrls = imageUrls;
        this.index = index;
        current = 0;
        count = images.size();
        for (ImageItem item : images) {
            compressAndUpload(new File(item.path));
        }
    }

    private void compressAndUpload(File image) {
        // The uploader is a single instance, so setting the listener again points its callbacks at
        // this presenter.
        OssUploader.getInstance().setProgressListener(this);
        // The first observeOn moves compression onto the I/O scheduler, and the second brings the
        // result back to the main thread before the upload starts.
        Observable.just(image)
                .observeOn(Schedulers.io())
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        return compressFile(file);
                    }

                    public File compressFile(File file) {
                        File compressed = null;
                        try {
                            compressed = ImageCompressor2.with(getContext()).load(file).get();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Returns null when compression throws, and uploadCompressed skips a null
                        // file.
                        return compressed;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<File>() {

                    @Override
                    public void onNext(File file) {
                        uploadCompressed(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.logDebug("onCompleted图片压缩完成了");
                    }

                    public void uploadCompressed(File file) {
                        if (file != null) {
                            LogUtils.logDebug(file.getAbsolutePath() + (file.length() / 1024) + "k");
                            OssUploader.getInstance().uploadPngAsync(file.getAbsolutePath());
                        }
                    }
                });
    }


    @Override
    public void onSuccess2(String resultPath, String ext, long filesize) {
        // Each success writes the next slot from index on; once current reaches count, further
        // callbacks are ignored.
        if (current < count) {
            int slot = index + current;
            current++;
            if (slot < imageUrls.size()) {
                imageUrls.remove(slot);
            }
            // Math.min keeps the insert inside the list when it was cleared. Starting empty at
            // index 1, the first result goes to min(1, 0) = 0 and the second to min(2, 1) = 1,
            // giving [r1, r2]. Starting from [a, b, c] at index 1, the results give [a, r1, c] and
            // then [a, r1, r2].
            imageUrls.add(Math.min(slot, imageUrls.size()), resultPath);
        }
    }

    @Override
    public void onFailure2() {
        // A failed upload lowers the number of results accepted: with count 2 and one failure,
        // only one success is written.
        if (count > 0) {
            count--;
        }
    }

    @Override
    public void showEmptyHint() {
        // The hint appears when no batch has been started yet or when the list is empty.
        if (imageUrls == null || imageUrls.size() == 0) {
            ToastUtils.showSuccessToast(getContext().getString(R.string.uploading_info));
        }
    }
}
