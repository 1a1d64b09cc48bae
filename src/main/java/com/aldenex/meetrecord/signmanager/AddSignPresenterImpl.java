/*
 * Sends a new tag to the server through MeetRecordService and tells the view to close when the
 * call succeeds. The service is fetched once from the ServiceLocator when the presenter is built.
 */
package com.aldenex.meetrecord.signmanager;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.bean.AddTagParam;

public class AddSignPresenterImpl extends BasePresenter<AddSignContract.AddSignView> implements AddSignContract.AddSignPresenter {
    private final MeetRecordService tagApi;

    public AddSignPresenterImpl(AddSignContract.AddSignView addSignView) {
        super(addSignView);
        tagApi = ServiceLocator.getInstance().getBean(MeetRecordService.class);
    }

    @Override
    public void submitTag(AddTagParam tag) {
        // The request transformer is applied before the loading transformer, and the observer is
        // bound to the view. Only the success callback is handled here, so the page closes only
        // after a successful save.
        tagApi.saveUserTag(tag)
                .compose(this.<BaseMeetData>getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                    @Override
                    public void success(BaseMeetData data) {
                        onSubmitted(data);
                    }

                    private void onSubmitted(BaseMeetData data) {
                        // Qualified with the outer class because this runs inside the anonymous
                        // observer.
                        AddSignPresenterImpl.this.getView().closePage();
                    }
                });
    }
}
