/*
 * Pairs the paged supply-and-demand view with its presenter, which loads filtered pages and
 * records interest in an activity.
 */
package com.jalnovia.banbanapp.google_mvp.home.community;

import com.jalnovia.banbanapp.bean.home2.SupplyAndDemandBean;
import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

public interface SupplyAndDemandContract {
    public interface SupplyAndDemandView extends PagedView<SupplyAndDemandBean, SupplyAndDemandPresenter> {

    }

    public interface SupplyAndDemandPresenter extends Presenter {
        /**
         * The page number is forwarded unchanged; companyId matters only for one source value in
         * the implementation.
         */
        void loadSupplyAndDemand(int type, int source, List<String> ids, int page, String companyId);

        void interestInActivity(long activityId);
    }
}
