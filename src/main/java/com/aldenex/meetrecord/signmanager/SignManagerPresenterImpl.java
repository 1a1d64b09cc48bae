/*
 * Loads the user's tag list and deletes single tags through MeetRecordService, reporting each
 * success back to the fragment. A load passes the list from the response to showTags. A delete
 * only signals onTagRemoved, and the fragment updates its list with the tag it remembered. Both
 * calls go through the base request transformer and deliver results to an MvpObserver bound to the
 * view.
 */
package com.aldenex.meetrecord.signmanager;

import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.MvpObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.aldenex.meetrecord.api.MeetRecordService;
import com.aldenex.meetrecord.bean.TagBean;

import java.util.List;

public class SignManagerPresenterImpl extends BasePresenter<SignManagerContract.SignManagerView> implements SignManagerContract.SignManagerPresenter{
    private final MeetRecordService tagApi;

    public SignManagerPresenterImpl(SignManagerContract.SignManagerView signManagerView) {
        super(signManagerView);
        tagApi = ServiceLocator.getInstance().getBean(MeetRecordService.class);
    }

    @Override
    public void loadTags() {
        // Unlike deleteTag, this call has no loading transformer, so the reload on each resume
        // runs without it.
        tagApi.listUserTags()
                .compose(this.<BaseMeetData<List<TagBean>>>getRequestTransformer())
                .subscribe(new MvpObserver<BaseMeetData<List<TagBean>>>(getView()) {
                    @Override
                    public void success(BaseMeetData<List<TagBean>> data) {
                        onTagsLoaded(data);
                    }

                    private void onTagsLoaded(BaseMeetData<List<TagBean>> data) {
                        // Passes data.data unchanged, and the fragment replaces its whole list
                        // with it.
                        SignManagerPresenterImpl.this.getView().showTags(data.data);
                    }
                });
    }

    @Override
    public void deleteTag(String tagId) {
        // The id comes from TagBean.getUserTagId in the fragment.
        tagApi.deleteUserTag(tagId)
                .compose(this.<BaseMeetData>getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new MvpObserver<BaseMeetData>(getView()) {
                    @Override
                    public void success(BaseMeetData data) {
                        onTagDeleted(data);
                    }

                    private void onTagDeleted(BaseMeetData data) {
                        // Nothing from the response is used; the fragment removes the tag it
                        // stored before the call.
                        SignManagerPresenterImpl.this.getView().onTagRemoved();
                    }
                });
    }
}
