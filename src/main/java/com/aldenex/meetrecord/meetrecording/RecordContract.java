/*
 * Declares the recording view–presenter pair: requests for image upload, tag loading, adding and
 * deleting, meeting detail and end-date update, each answered by a view callback; added tags and
 * saved image attachments both answer with onMeetUpdated.
 */
package com.aldenex.meetrecord.meetrecording;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.lzy.imagepicker.bean.ImageItem;
import com.aldenex.meetrecord.bean.MeetRecordDetailBean;
import com.aldenex.meetrecord.bean.TagBean;
import com.aldenex.meetrecord.bean.TagParam;

import java.util.ArrayList;
import java.util.List;

public interface RecordContract {

    interface RecordRequests extends Presenter {

        /**
         * 上传图片
         */
        void uploadImages(ArrayList<ImageItem> images, String meetId);

        void loadTags();

        void addTag(TagParam param);

        void loadMeetDetail(String meetId);

        void deleteTag(String tagId);

        /**
         * endDate is passed on as text in the update request.
         */
        void updateEndDate(String meetId, String endDate);
    }

    interface RecordView extends MvpView<RecordRequests> {

        void showTags(List<TagBean> data);

        void onMeetUpdated();

        void showMeetDetail(MeetRecordDetailBean data);

        void onTagDeleted();

        void onEndDateUpdated();
    }
}
