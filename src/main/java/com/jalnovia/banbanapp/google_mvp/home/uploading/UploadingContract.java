/*
 * Pairs the upload screen's view, which declares no callbacks of its own, with a presenter that
 * uploads picked images and warns when nothing is uploaded.
 */
package com.jalnovia.banbanapp.google_mvp.home.uploading;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public interface UploadingContract {

    interface UploadingView extends MvpView<UploadingPresenter> {

    }

    interface UploadingPresenter extends Presenter {

        void updateImages(ArrayList<ImageItem> images, List<String> imageUrls, int index);

        void showEmptyHint();
    }
}
