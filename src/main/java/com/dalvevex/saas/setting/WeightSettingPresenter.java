/*
 * Presenter for the weight settings screen: each method wraps its argument in a RequestBean and
 * calls ScoreApi through the shared request and loading transformers. It passes the outcome to the
 * view, either the loaded weights for showScoreWeight or the save callback.
 */
package com.dalvevex.saas.setting;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.saas.ScoreApi;
import com.dalvevex.saas.bean.ScoreWeightBean;
import com.dalvevex.saas.bean.SetScoreWeightParam;

public class WeightSettingPresenter extends BasePresenter<WeightSettingContract.View2> implements WeightSettingContract.Presenter {

    /**
     * Obtained from the ServiceLocator when the presenter is built.
     */
    private ScoreApi scoreService = ServiceLocator.getInstance().getBean(ScoreApi.class);

    public WeightSettingPresenter(WeightSettingContract.View2 view2) {
        super(view2);
    }

    @Override
    public void loadScoreWeight(String period) {
        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setObject(period);

        // The request transformer handles threading and the loading transformer handles the
        // loading indicator; the view is given to the observer.
        scoreService.querySaasScoreInfo(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<ScoreWeightBean>>(getView()) {
                    @Override
                    public void success(BaseData<ScoreWeightBean> data) {
                        // Passes only the inner payload, whose result list the fragment maps onto
                        // its seek bars.
                        getView().showScoreWeight(data.data);
                    }
                });
    }

    @Override
    public void saveScoreWeight(int signNum, int auditNum, int briefNum) {
        RequestBean<SetScoreWeightParam> requestBean = new RequestBean<>();

        SetScoreWeightParam param = new SetScoreWeightParam();
        // The three weights are whole percents from the seek bars, which add up to 100 when called
        // from the fragment.
        param.signScoreNum = signNum;
        param.auditScoreNum = auditNum;
        param.briefScoreNum = briefNum;

        requestBean.setObject(param);
        scoreService.saveOrUpdateScoreWeight(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<ScoreWeightBean>>(getView()) {
                    @Override
                    public void success(BaseData<ScoreWeightBean> data) {
                        // The returned weights are not used; success alone lets the view close the
                        // screen.
                        getView().onSaveSuccess();
                    }
                });
    }
}
