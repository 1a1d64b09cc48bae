/*
 * Builds the filter list for the screen and manages which options are selected. loadData requests
 * up to 500 approval forms for the current company and user. It puts the forms returned by
 * getResult() before those from getResultNoPower(), prepends the fixed heading and option items,
 * and passes the list to the view. On empty data, errors or failed operations the view still gets
 * the fixed items. onItemClick keeps one selected option per section, and markSelected reapplies a
 * form id and status passed in from outside.
 */
package com.jalnovia.banbanapp.google_mvp.examine.filter;

import com.jalnovia.banbanapp.api.ApiService2;
import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.examine.ExamineHomeBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class FilterPresenter extends BasePresenter<FilterContract.View2> implements FilterContract.Presenter {
    private ApiService2 api;

    public FilterPresenter(FilterContract.View2 view) {
        super(view);
        // Looked up once per presenter, and the activity creates a new presenter each time it is
        // created.
        api = ServiceLocator.getInstance().getBean(ApiService2.class);
    }

    @Override
    public void loadData(final int type) {
        RequestBean<PublicObject> requestBean = new RequestBean<>();
        // Everything comes in one request of up to 500 rows; nothing here loads further pages.
        requestBean.setPageSize(500);
        PublicObject object = new PublicObject(
                DalvevexPrefs.getCompanyId(), DalvevexPrefs.getUserId()
        );
        requestBean.setObject(object);

        api.getExamineHomeList(requestBean)
                .compose(getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<ExamineHomeBean>>(getView()) {
                    @Override
                    public void success(BaseData<ExamineHomeBean> examineHomeBeanBaseData) {
                        // A reply can arrive after the fragment is gone, so the view is touched
                        // only while isViewActive() is true. The error callbacks check getView()
                        // instead.
                        if (examineHomeBeanBaseData.data != null && isViewActive()) {
                            List<ExamineHomeBean.ResultBean> noPowerList = examineHomeBeanBaseData.data.getResultNoPower();
                            List<ExamineHomeBean.ResultBean> powerList = examineHomeBeanBaseData.data.getResult();
                            ArrayList<ExamineHomeBean.ResultBean> lst = new ArrayList<>();
                            if (powerList != null) {
                                lst.addAll(powerList);
                            }
                            if (noPowerList != null) {
                                lst.addAll(noPowerList);
                            }
                            // Fixed items are inserted at index 0, so the server forms keep their
                            // order after them.
                            addDefaultItems(lst, type);
                            getView().showData(lst);
                        } else {
                            if (isViewActive()) {
                                List<ExamineHomeBean.ResultBean> lst = new ArrayList<>();
                                addDefaultItems(lst, type);
                                getView().showData(lst);
                            }
                        }
                    }

                    @Override
                    public boolean error(Throwable ex) {
                        // Showing the fixed items even on failure still lets the user confirm "全部"
                        // for each section.
                        if (getView() != null) {
                            List<ExamineHomeBean.ResultBean> lst = new ArrayList<>();
                            addDefaultItems(lst, type);
                            getView().showData(lst);
                        }
                        return true;
                    }

                    @Override
                    public boolean operationError(BaseData<ExamineHomeBean> baseData, String code, String message) {
                        if (getView() != null) {
                            List<ExamineHomeBean.ResultBean> lst = new ArrayList<>();
                            addDefaultItems(lst, type);
                            getView().showData(lst);
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onItemClick(FilterAdapter adapter, int position, ExamineHomeBean.ResultBean data) {
        // Selection is per section. Tapping a status option clears every status option, and
        // tapping a form option clears every non-status option. The tapped one is then set again.
        // For example, tapping "审批中" while the status "全部" is selected clears "全部" and selects
        // "审批中", and the form section stays as it was.
        List<ExamineHomeBean.ResultBean> lst = adapter.getData();
        if(data != null){
            for (ExamineHomeBean.ResultBean selected : lst) {
                if (data.isStatus()) {
                    // Both checks require type 0, so tapping a heading (type 1) changes nothing,
                    // and headings are never cleared here.
                    if (selected.isStatus() && (selected.getItemType() == 0 && data.getItemType() == 0)) {
                        selected.setSelect(false);
                    }
                }else{
                    if(!selected.isStatus() && selected.getItemType() == 0 && data.getItemType() == 0){
                        selected.setSelect(false);
                    }
                }
            }
            if(data.getItemType() == 0){
                data.setSelect(true);
            }
        }
    }

    /**
     * 添加默认的选中item
     *
     * @param lst
     */
    private void addDefaultItems(List<ExamineHomeBean.ResultBean> lst, int type) {
        // Each item is inserted at index 0, so the last one added ends up first. For a type other
        // than 2 the order is 状态, 全部(0), 审批完成(1), 审批中(2), 已撤销(3), 类型, 全部(form id 0), then the
        // server forms. For type 2 it is only 类型, 全部, then the forms.
        ExamineHomeBean.ResultBean item = new ExamineHomeBean.ResultBean();
        item.setType(0);
        item.setAuditFormName("全部");
        item.setAuditFormId(0L);
        // Starts selected with form id 0, so confirming without choosing a form returns groupId 0.
        item.setSelect(true);
        lst.add(0, item);

        item = new ExamineHomeBean.ResultBean();
        item.setType(1);
        item.setAuditFormName("类型");
        lst.add(0, item);

        // Type 2 gets no status section, which matches the fragment returning only groupId for
        // that type.
        if (type!=2){
            item = new ExamineHomeBean.ResultBean();
            item.setType(0);
            item.setAuditFormName("已撤销");
            item.setStatus(true);
            item.status = 3;
            lst.add(0, item);

            item = new ExamineHomeBean.ResultBean();
            item.setType(0);
            item.setAuditFormName("审批中");
            item.setStatus(true);
            item.status = 2;
            lst.add(0, item);

            item = new ExamineHomeBean.ResultBean();
            item.setType(0);
            item.setAuditFormName("审批完成");
            item.setStatus(true);
            item.status = 1;
            lst.add(0, item);


            item = new ExamineHomeBean.ResultBean();
            item.setType(0);
            item.setAuditFormName("全部");
            // Status 0 here is the value markSelected compares against, so an incoming status of 0
            // keeps this item selected.
            item.status = 0;
            item.setSelect(true);
            item.setStatus(true);
            lst.add(0, item);

            item = new ExamineHomeBean.ResultBean();
            item.setType(1);
            item.setAuditFormName("状态");
            lst.add(0, item);
        }

    }

    /**
     * 标记选中的item
     *
     * @param selected
     * @param auditFormId
     */
    public void markSelected(List<ExamineHomeBean.ResultBean> selected, long auditFormId, int status) {
        // When both are 0, the defaults from addDefaultItems already match, so nothing changes.
        if (auditFormId == 0 && status == 0) {
            return;//默认选中全部
        }

        for (ExamineHomeBean.ResultBean resultBean : selected) {
            if (resultBean == null) {
                continue;
            }
            // Clearing each item first also clears the default "全部" options. Only items matching
            // the incoming values are reselected. For example, auditFormId 7 and status 2 leave
            // "审批中" and the form with id 7 selected. With auditFormId 7 and status 0, the status
            // "全部" (status 0) is selected again.
            resultBean.setSelect(false);
            if(resultBean.isStatus() && status == resultBean.status){
                resultBean.setSelect(true);
            }
            if (!resultBean.isStatus() && auditFormId == resultBean.getAuditFormId()) {
                resultBean.setSelect(true);
            }
        }
    }

}
