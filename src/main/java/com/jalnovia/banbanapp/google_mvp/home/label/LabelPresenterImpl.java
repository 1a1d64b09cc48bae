/*
 * Loads the selectable labels for one category and hands them to LabelContract.LabelView.
 * loadLabels maps the view's category to the server's filter type and sends the request through
 * the base presenter's request and loading transformers. On success it reads only the label group
 * belonging to that category and skips the entry whose name equals the fixed literal. It converts
 * each remaining label to a ChooseLabelBean.Label with its id, name and egName, then calls
 * showLabels.
 */
package com.jalnovia.banbanapp.google_mvp.home.label;

import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.home2.ChooseLabelBean;
import com.jalnovia.banbanapp.bean.home2.CommunityFilterBean;
import com.jalnovia.banbanapp.bean.home2.CommunityFilterParams;
import com.jalnovia.banbanapp.bean.home2.FilterLabelBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class LabelPresenterImpl extends BasePresenter<LabelContract.LabelView> implements LabelContract.LabelPresenter {
    public LabelPresenterImpl(LabelContract.LabelView view) {
        super(view);
    }

    @Override
    public void loadLabels(int type) {
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<CommunityFilterParams> model = new RequestBean<>();
        CommunityFilterParams params = new CommunityFilterParams();
        // Map the label category to the filter request type
        switch (type) {
            // Category 1 reads activityTag, category 2 reads demandTag and category 3 reads
            // serviceTag, each requested with the server type set here. For example, category 2
            // asks for type 3, the same type FilterPresenter's case 3 uses to read demandTag.
            case 1:
                params.type = 5;
                break;
            case 2:
                params.type = 3;
                break;
            case 3:
                params.type = 4;
                break;
        }
        // Any other category leaves params.type unset, and success then matches no branch, so the
        // view gets an empty list.
        model.setObject(params);
        api.listFilterLabels(model)
                .compose(this.getRequestTransformer())
                .compose(this.getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<FilterLabelBean>>() {
                    @Override
                    public void success(BaseData<FilterLabelBean> t) {
                        List<ChooseLabelBean.Label> labels = new ArrayList<>();
                        if (type == 2) {
                            List<CommunityFilterBean.LabelListBean.Label> demandTag = t.data.getDemandTag();
                            // Each group is null-checked, so a missing group yields an empty list
                            // rather than an exception.
                            if (demandTag != null) {
                                for (CommunityFilterBean.LabelListBean.Label label : demandTag) {
                                    // The entry whose name equals this literal is left out, so it
                                    // never shows up as a label to pick.
                                    if (!"全部".equals(label.getName())) {
                                        // Labels are copied into new ChooseLabelBean.Label
                                        // objects, so selection state set by the fragment lives
                                        // apart from the response data.
                                        labels.add(new ChooseLabelBean.Label(label.getId(), label.getName(), label.getEgName()));
                                    }
                                }
                            }
                        } else if (type == 3) {
                            List<CommunityFilterBean.LabelListBean.Label> serviceTag = t.data.getServiceTag();
                            if (serviceTag != null) {
                                for (CommunityFilterBean.LabelListBean.Label label : serviceTag) {
                                    if (!"全部".equals(label.getName())) {
                                        labels.add(new ChooseLabelBean.Label(label.getId(), label.getName(), label.getEgName()));
                                    }
                                }
                            }
                        } else if (type == 1) {
                            List<CommunityFilterBean.LabelListBean.Label> activityTag = t.data.getActivityTag();
                            if (activityTag != null) {
                                for (CommunityFilterBean.LabelListBean.Label label : activityTag) {
                                    if (!"全部".equals(label.getName())) {
                                        labels.add(new ChooseLabelBean.Label(label.getId(), label.getName(), label.getEgName()));
                                    }
                                }
                            }
                        }
                        // Called even when no labels survive the filtering, so LabelFragment marks
                        // its labels as loaded once any response succeeds.
                        getView().showLabels(labels);
                    }
                });
    }
}
