/*
 * Sends the join screen's requests to the conference API and hands results back to the view. Each
 * call wraps its parameters in a RequestBean, runs the API observable through the base presenter's
 * request transformer and, on success, passes the payload inside BaseData to the matching view
 * callback.
 */
package com.dalvevex.videoconferencing.join;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.videoconferencing.api.VideoConferenceApi;
import com.dalvevex.videoconferencing.bean.CallParams;
import com.dalvevex.videoconferencing.bean.CreateMeetingBean;
import com.dalvevex.videoconferencing.bean.CreateMeetingParams;
import com.dalvevex.videoconferencing.bean.IsHostBean;

public class JoinPresenter extends BasePresenter<JoinContract.JoinView> implements JoinContract.JoinPresenterContract {
    private VideoConferenceApi apiService;

    public JoinPresenter(JoinContract.JoinView joinView) {
        super(joinView);
        // The API instance is looked up once here and reused by both requests.
        apiService = ServiceLocator.getInstance().getBean(VideoConferenceApi.class);
    }


    @Override
    public void createMeeting(CreateMeetingParams createMeetingParams) {
        RequestBean<CreateMeetingParams> requestBean = new RequestBean<>();
        requestBean.setObject(createMeetingParams);
        apiService.createMeeting(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<CreateMeetingBean>>(getView()) {
                    @Override
                    public void success(BaseData<CreateMeetingBean> data) {
                        getView().onMeetingCreated(data.data);
                    }
                });
    }

    @Override
    public void checkHost(CallParams data) {
        RequestBean<CallParams> requestBean = new RequestBean<>();
        requestBean.setObject(data);
        // Only the success path is handled here; the view's onHostChecked is what closes the
        // loading dialog the fragment opened before login.
        apiService.checkIsHost(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<IsHostBean>>(getView()) {
                    @Override
                    public void success(BaseData<IsHostBean> data) {
                        getView().onHostChecked(data.data);
                    }
                });
    }
}
