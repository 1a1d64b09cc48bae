/*
 * Turns the member screen's actions into BriefingApi calls. Each method wraps a params object,
 * with the label id as tagId, in a RequestBean and runs the call through the base request
 * transformer. A ResultObserver then answers the view: loaded data goes to showLabelInfo, a rename
 * to onLabelRenamed and an exit to onLabelExited, while a member save reports nothing.
 */
package com.dalvevex.briefing.member;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.briefing.api.BriefingApi;
import com.dalvevex.briefing.bean.EditLabelMemberParams;
import com.dalvevex.briefing.bean.EditLabelNameParams;
import com.dalvevex.briefing.bean.ExitLabelParams;
import com.dalvevex.briefing.bean.LabelMemberBean;
import com.dalvevex.briefing.bean.LabelMemberParams;

import java.util.List;

public class LabelMemberPresenterImpl extends BasePresenter<LabelMemberContract.LabelMemberView> implements LabelMemberContract.LabelMemberPresenter {

    /**
     * Looked up from the ServiceLocator once per presenter, and the activity creates a new
     * presenter on each onCreate.
     */
    private BriefingApi api = ServiceLocator.getInstance().getBean(BriefingApi.class);

    public LabelMemberPresenterImpl(LabelMemberContract.LabelMemberView view) {
        super(view);
    }

    @Override
    public void loadMembers(long id) {
        RequestBean<LabelMemberParams> request = new RequestBean<>();
        LabelMemberParams params = new LabelMemberParams();
        params.tagId = id;
        request.setObject(params);

        // Only this call also uses the loading transformer. The view receives result.data.result,
        // the label bean nested inside two wrappers.
        api.getLabelMembers(request)
                .compose(this.<BaseData<Result<LabelMemberBean>>>getRequestTransformer())
                .compose(this.<BaseData<Result<LabelMemberBean>>>getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<Result<LabelMemberBean>>>(this.getView()) {
                    @Override
                    public void success(BaseData<Result<LabelMemberBean>> result) {
                        Result<LabelMemberBean> resultData = result.data;
                        LabelMemberBean labelBean = resultData.result;
                        LabelMemberPresenterImpl.this.getView().showLabelInfo(labelBean);
                    }
                });
    }

    @Override
    public void renameLabel(long id, final String label) {
        RequestBean<EditLabelNameParams> request = new RequestBean<>();
        EditLabelNameParams params = new EditLabelNameParams();
        params.tagId = id;
        params.tagName = label;
        params.removeOrRename = 1;
        request.setObject(params);
        api.updateLabelName(request)
                .compose(this.<BaseData>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                        LabelMemberPresenterImpl.this.getView().onLabelRenamed(label);
                    }

                    @Override
                    public boolean operationError(BaseData data, String code, String message) {
                        LabelMemberPresenterImpl.this.getView().showError(message);
                        return true;
                    }
                });
    }

    @Override
    public void exitLabel(long id) {
        RequestBean<ExitLabelParams> request = new RequestBean<>();
        ExitLabelParams params = new ExitLabelParams();
        params.tagId = id;
        request.setObject(params);

        api.exitLabel(request)
                .compose(this.<BaseData>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                        LabelMemberPresenterImpl.this.getView().onLabelExited();
                    }
                });
    }

    @Override
    public void updateMembers(long id, List<LabelMemberBean.Member> members) {
        RequestBean<EditLabelMemberParams> request = new RequestBean<>();
        EditLabelMemberParams params = new EditLabelMemberParams();
        params.tagId = id;
        // The list holds only type 0 entries, because the fragment filters out the edit cell
        // before calling.
        params.members = members;
        request.setObject(params);

        api.saveLabelMember(request)
                .compose(this.<BaseData>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                    }
                });
    }
}
