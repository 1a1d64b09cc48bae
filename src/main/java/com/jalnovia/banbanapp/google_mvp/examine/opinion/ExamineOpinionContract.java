/*
 * Declares the contract between the opinion screen and its presenter: the view learns whether a
 * submit went through, and the presenter submits the opinion and takes picked photos for
 * compression, direct upload or removal.
 */
package com.jalnovia.banbanapp.google_mvp.examine.opinion;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ExamineOpinionContract {

    interface ExamineOpinionView extends MvpView<ExamineOpinionActions> {


        void onSubmitResult(boolean success);
    }

    interface ExamineOpinionActions extends Presenter {

        void submitOpinion(int operationType, long userId, String opinion, Long transferId);

        void compressPhotos(ArrayList<ImageItem> images);

        void uploadPhotos(ArrayList<ImageItem> images);

        /**
         * Drops the URL of a deleted photo, or the one its upload still brings.
         */
        void removePhoto(ImageItem image);
    }
}
