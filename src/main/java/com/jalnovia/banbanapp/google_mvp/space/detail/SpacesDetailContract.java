/*
 * The presenter fetches a space's detail by its id and delivers the loaded SpacesDetailBean to the
 * view for display.
 */
package com.jalnovia.banbanapp.google_mvp.space.detail;

import com.jalnovia.banbanapp.bean.space.SpacesDetailBean;
import com.dalvevex.app.common.mvp.MvpView;

public interface SpacesDetailContract {

    interface View2 extends MvpView<Presenter> {

        void showSpaceDetail(SpacesDetailBean bean);

    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

        void loadSpaceDetail(String spaceId);

    }
}
