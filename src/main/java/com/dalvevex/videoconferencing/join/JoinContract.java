/*
 * Pairs the join screen with its presenter: the view asks the presenter to create a meeting or
 * check the host for a call number, and the presenter reports each result back through the
 * matching view callback.
 */
package com.dalvevex.videoconferencing.join;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.videoconferencing.bean.CallParams;
import com.dalvevex.videoconferencing.bean.CreateMeetingBean;
import com.dalvevex.videoconferencing.bean.CreateMeetingParams;
import com.dalvevex.videoconferencing.bean.IsHostBean;

public interface JoinContract {
    interface JoinPresenterContract extends Presenter {

        void createMeeting(CreateMeetingParams createMeetingParams);

        void checkHost(CallParams data);
    }

    interface JoinView extends MvpView<JoinPresenterContract> {
        void onMeetingCreated(CreateMeetingBean createMeetingBean);
        void onHostChecked(IsHostBean data);
    }
}
