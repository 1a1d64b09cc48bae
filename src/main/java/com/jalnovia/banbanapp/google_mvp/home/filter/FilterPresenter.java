/*
 * Fetches the filter label groups from the server for a given filter type and flattens them into
 * one list of rows for FilterContract.View2. loadLabels builds a request whose params.type is the
 * caller's type unchanged. It runs that request through the base presenter's request and loading
 * transformers and, on success, hands the response data to buildFilterList. buildFilterList uses
 * the same type to pick which label groups to show. It puts a title row (item type 4) before each
 * group and one label row (item type 5) per label, stamps most labels with a category number, and
 * passes the finished list to the view's showLabels.
 */
package com.jalnovia.banbanapp.google_mvp.home.filter;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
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

public class FilterPresenter extends BasePresenter<FilterContract.View2> implements FilterContract.Presenter {

    /**
     * Passes the view to BasePresenter; buildFilterList reaches it again through getView().
     */
    public FilterPresenter(FilterContract.View2 view) {
        super(view);
    }

    @Override
    public void loadLabels(int type) {
        // The API instance comes from the shared ServiceLocator rather than being created here.
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<CommunityFilterParams> model = new RequestBean<>();
        CommunityFilterParams params = new CommunityFilterParams();
        // The type is sent as-is, with no mapping, so the same number selects both the server
        // request and the switch in buildFilterList.
        params.type = type;
        model.setObject(params);
        api.listFilterLabels(model)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<FilterLabelBean>>() {
                    @Override
                    public void success(BaseData<FilterLabelBean> t) {
                        // type is captured from this call, so each response is laid out for the
                        // type that was requested with it.
                        buildFilterList(t.data,type);
                    }
                });
    }

    // Builds the filter list: item type 4 is a group title, item type 5 is a label
    private void buildFilterList(FilterLabelBean data, int type) {
        // Rows are appended in display order; a type not matched by the switch leaves the list
        // empty, and the view still receives it.
        List<CommunityFilterBean> list = new ArrayList<>();

        switch (type) {
            // Type 1 shows four groups: project (category 1), industry (category 2), service type
            // (category 3) and sort.
            case 1:
                list.add(new CommunityFilterBean(4).setTitle(getContext().getString(R.string.select_project_more)));
                // None of the group lists is null-checked, so the response must carry every group
                // this type reads.
                List<CommunityFilterBean.LabelListBean.Label> project = data.getProject();
                for (int i = 0; i < project.size(); i++) {
                    CommunityFilterBean.LabelListBean.Label label = project.get(i);
                    // The category number marks which group the label belongs to once all groups
                    // share one flat list.
                    label.setCategory(1);
                    list.add(new CommunityFilterBean(5).setLabel(label));
                }
                list.add(new CommunityFilterBean(4).setTitle(getContext().getString(R.string.select_service_label)));
                List<CommunityFilterBean.LabelListBean.Label> industryTag = data.getIndustryTag();
                for (int i = 0; i < industryTag.size(); i++) {
                    CommunityFilterBean.LabelListBean.Label industryLabel = industryTag.get(i);
                    industryLabel.setCategory(2);
                    list.add(new CommunityFilterBean(5).setLabel(industryLabel));
                }
                list.add(new CommunityFilterBean(4).setTitle(getContext().getString(R.string.select_service_type)));
                List<CommunityFilterBean.LabelListBean.Label> serviceTypeTag = data.getServiceTypeTag();
                for (int i = 0; i < serviceTypeTag.size(); i++) {
                    CommunityFilterBean.LabelListBean.Label st = serviceTypeTag.get(i);
                    st.setCategory(3);
                    list.add(new CommunityFilterBean(5).setLabel(st));
                }
                list.add(new CommunityFilterBean(4).setTitle(getContext().getString(R.string.sort)));
                List<CommunityFilterBean.LabelListBean.Label> likeNumTag = data.getLikeNumTag();
                for (int i = 0; i < likeNumTag.size(); i++) {
                    // Sort labels are added without setCategory, so they keep whatever category
                    // they already hold.
                    CommunityFilterBean.LabelListBean.Label sort = likeNumTag.get(i);
                    list.add(new CommunityFilterBean(5).setLabel(sort));
                }
                break;
            // Type 2 shows activity status (category 4) and activity labels (category 5).
            case 2:
                list.add(new CommunityFilterBean(4).setTitle(getContext().getString(R.string.select_activity_status)));
                List<CommunityFilterBean.LabelListBean.Label> activityStatusTag = data.getActivityStatusTag();
                for (int i = 0; i < activityStatusTag.size(); i++) {
                    CommunityFilterBean.LabelListBean.Label statusLabel = activityStatusTag.get(i);
                    statusLabel.setCategory(4);
                    list.add(new CommunityFilterBean(5).setLabel(statusLabel));
                }
                list.add(new CommunityFilterBean(4).setTitle(getContext().getString(R.string.select_activity_label)));
                List<CommunityFilterBean.LabelListBean.Label> activityTag = data.getActivityTag();
                for (int i = 0; i < activityTag.size(); i++) {
                    CommunityFilterBean.LabelListBean.Label activityLabel = activityTag.get(i);
                    activityLabel.setCategory(5);
                    list.add(new CommunityFilterBean(5).setLabel(activityLabel));
                }
                break;
            // Type 3 shows only demand labels, category 7.
            case 3:
                list.add(new CommunityFilterBean(4).setTitle(getContext().getString(R.string.select_request_label)));
                List<CommunityFilterBean.LabelListBean.Label> demandTag = data.getDemandTag();
                for (int i = 0; i < demandTag.size(); i++) {
                    CommunityFilterBean.LabelListBean.Label demandLabel = demandTag.get(i);
                    demandLabel.setCategory(7);
                    list.add(new CommunityFilterBean(5).setLabel(demandLabel));
                }
                break;
            // Type 4 shows only service labels, category 6; category numbers therefore do not
            // follow the case order.
            case 4:
                list.add(new CommunityFilterBean(4).setTitle(getContext().getString(R.string.select_service_label2)));
                List<CommunityFilterBean.LabelListBean.Label> serviceTag = data.getServiceTag();
                for (int i = 0; i < serviceTag.size(); i++) {
                    CommunityFilterBean.LabelListBean.Label serviceLabel = serviceTag.get(i);
                    serviceLabel.setCategory(6);
                    list.add(new CommunityFilterBean(5).setLabel(serviceLabel));
                }
                break;
        }

        // The whole list is delivered in one call, after every group for the type has been added.
        getView().showLabels(list);
    }
}
