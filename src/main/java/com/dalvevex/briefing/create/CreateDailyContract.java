/*
 * Defines the two sides of the create-report screen. The view displays recipients, a briefing,
 * labels and pictures, and hears about submit and upload completion. The presenter loads,
 * converts, saves and submits that data. CreateDailyPresenter implements the presenter side and
 * calls back into the view only while it is active.
 */
package com.dalvevex.briefing.create;

import android.support.annotation.NonNull;

import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.briefing.bean.BriefingBean;
import com.dalvevex.briefing.bean.LabelBean;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public interface CreateDailyContract {
    interface CreateView extends MvpView<CreatePresenter> {
        /**
         * In the presenter's calls, type is 1 for reporters and 2 for copied users.
         */
        void showCompanyList(ArrayList<CompanyBean.ListBean> list, int type);

        void showBriefing(@NonNull BriefingBean briefing);

        void showLabels(ArrayList<LabelBean> labels);

        void showPictures(ArrayList<ImageItem> pictures);

        void onSubmitSuccess();

        /**
         * Called by the presenter once every picture in the batch, not counting the "canmer" item,
         * has either uploaded or failed.
         */
        void onAllUploaded();
    }

    interface CreatePresenter extends Presenter {
        void loadRecipients(long id);

        void loadBriefing(BriefingBean briefing);

        void loadBriefingById(long id);

        void convertLabels(ArrayList<BriefingBean.LabelsBean> labels);

        void setLabels(BriefingBean briefing, ArrayList<LabelBean> labels);

        /**
         * @param hbCompanies 汇报人
         * @param csCompanies 抄送人
         */
        boolean saveRecipients(BriefingBean briefing, ArrayList<CompanyBean.ListBean> hbCompanies,
                               ArrayList<CompanyBean.ListBean> csCompanies, long id, int type);

        /**
         * A type of 5 gives the submit wording in the result dialog, and any other value gives the
         * save wording. isShow true clears the stored draft on success.
         */
        void submitBriefing(BriefingBean briefing, int type, boolean isShow);

        void addPictures(List<String> mReslut);

        void uploadPictures(List<ImageItem> imageItems, boolean isAysnc);

        /**
         * Returns the presenter's own list, which holds the picked paths and, after uploads, the
         * returned urls.
         */
        List<String> getUploadedPaths();
    }
}
