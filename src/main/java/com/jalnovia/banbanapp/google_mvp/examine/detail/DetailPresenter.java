/*
 * Loads one approval application's detail for the examine detail screen, and also sends a recall
 * action and a print request for it. loadDetail posts the application id, the type and the cached
 * company and user ids. It then flattens the response's audit info, initiator, comments, process
 * nodes, nodes not yet reached and copied users into an ordered list of typed items for the view.
 * It also picks a bottom bar mode from whether the current user is the initiator or the pending
 * approver. Recall asks the view to reload on success, and print opens the print setting screen
 * with the returned file. Each call fetches ApiService2 from the ServiceLocator and reads ids from
 * DalvevexPrefs at call time.
 */
package com.jalnovia.banbanapp.google_mvp.examine.detail;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.jalnovia.banbanapp.api.ApiService2;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.bean.examine.DetailBean;
import com.jalnovia.banbanapp.bean.examine.ExamineDetailItemBean;
import com.jalnovia.banbanapp.bean.examine.ExamineDetailParam;
import com.jalnovia.banbanapp.bean.examine.ExamineOpinionParams;
import com.jalnovia.banbanapp.bean.examine.PrintParams;
import com.jalnovia.banbanapp.bean.examine.PrintResultBean;
import com.jalnovia.banbanapp.google_mvp.print.setting.PrintSettingActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.DialogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DetailPresenter extends BasePresenter<ExamineDetailContract.ExamineDetailView> implements ExamineDetailContract.ExamineDetailPresenter {

    public DetailPresenter(ExamineDetailContract.ExamineDetailView view) {
        super(view);
    }

    @Override
    public void loadDetail(long applyId, int applyTypeId) {
        ApiService2 api = ServiceLocator.getInstance().getBean(ApiService2.class);
        RequestBean<ExamineDetailParam> requestBean = new RequestBean<>();
        // value is final so the success callback can compare its userId, the id actually sent,
        // with the initiator and with the last process node.
        final ExamineDetailParam value = new ExamineDetailParam();
        value.applyId = applyId;
        value.companyId = DalvevexPrefs.getCompanyId();
        value.userId = DalvevexPrefs.getUserId();
        value.typeId = applyTypeId;
        requestBean.setObject(value);
        // The success, operationError and error callbacks each clear the loading indicator, but
        // only while the view is still active.
        api.getExamineDetail(requestBean).compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<DetailBean>>(getView()) {

                    @Override
                    public void success(BaseData<DetailBean> baseData) {
                        if (isViewActive()) {
                            getView().setLoading(false);
                        }

                        DetailBean detailBean = baseData.data;

                        // One Gson instance parses the first audit entry's form data JSON string
                        // into a ComponentBean for the form card.
                        Gson gson = new Gson();

                        //Type 9  表单数据
                        ExamineDetailItemBean formBean = new ExamineDetailItemBean().setItemType(9);
                        // Only the first audit info entry is used; when the list is null or empty,
                        // formBean gets no component, audit info or meeting list and showAuditInfo
                        // is not called.
                        List<DetailBean.AuditInfosBean> auditInfosBeanList = detailBean.getAuditInfos();
                        if (auditInfosBeanList != null && auditInfosBeanList.size() > 0) {
                            DetailBean.AuditInfosBean auditInfosBean = auditInfosBeanList.get(0);
                            formBean.setComponentBean(gson.fromJson(auditInfosBean.getFormData(), ComponentBean.class));
                            formBean.setAuditInfosBean(auditInfosBean);
                            List list = detailBean.getCallMeeting();
                            if (list != null) {
                                // 去重
                                HashSet hashSet = new HashSet(list);
                                // Duplicates, judged by the elements' equals and hashCode, are
                                // removed in place on the same list object, and the new order is
                                // the HashSet's iteration order, so [a, b, a] can come back as [b,
                                // a].
                                list.clear();
                                list.addAll(hashSet);
                                formBean.setCallMeeting(list);
                            }

                            getView().showAuditInfo(auditInfosBean);
                        }


                        // The order of additions below is the order the view receives: form card
                        // and initiator, then comments, process nodes, unreached nodes and finally
                        // one copy-user card.
                        List<ExamineDetailItemBean> items = new ArrayList<>();

                        // 底部操作栏模式
                        int viewType = 13;//查看中间，没被人审批。

                        // Only the first initiator entry counts, and it is used twice: as the form
                        // card's initiator and as its own type 10 row.
                        List<DetailBean.ProcessInfoBean> initiatorInfoBeanList = detailBean.getInitiatorInfo();
                        // The form card is added only when initiator info exists. Without it,
                        // formBean is built but never shown.
                        if (initiatorInfoBeanList != null && initiatorInfoBeanList.size() > 0) {
                            DetailBean.ProcessInfoBean initiatorInfoBean = initiatorInfoBeanList.get(0);
                            formBean.setInitiatorInfoBean(initiatorInfoBean);
                            items.add(formBean);

                            //发起人
                            ExamineDetailItemBean initiatorBean = new ExamineDetailItemBean().setItemType(10);
                            initiatorBean.setProcessInfoBean(initiatorInfoBean);
                            items.add(initiatorBean);

                            // When the signed-in user started the application, the mode changes
                            // from 13 to 12.
                            if (value.userId == initiatorInfoBean.getUserId()) {//当前用户是发起人
                                viewType = 12;
                            }

                        }


                        //评论
                        List<DetailBean.ProcessInfoBean> commentInfoBeanList = detailBean.getCommentInfo();
                        // Each comment becomes its own type 10 row, the same item type used for
                        // the initiator and for process nodes.
                        if (commentInfoBeanList != null && commentInfoBeanList.size() > 0) {
                            for (DetailBean.ProcessInfoBean item : commentInfoBeanList) {
                                ExamineDetailItemBean commentBean = new ExamineDetailItemBean().setItemType(10);
                                commentBean.setProcessInfoBean(item);
                                items.add(commentBean);
                            }
                        }

                        List<DetailBean.ProcessInfoBean> processInfoBeanList = detailBean.getProcessInfo();
                        if (processInfoBeanList != null && processInfoBeanList.size() > 0) {

                            for (DetailBean.ProcessInfoBean item : processInfoBeanList) {
                                ExamineDetailItemBean processBean = new ExamineDetailItemBean().setItemType(10);
                                processBean.setProcessInfoBean(item);
                                items.add(processBean);
                            }


                            // Only the last process node decides whether the current user must
                            // act: it must belong to this user and have audit status 1. Trace:
                            // initiator plus pending approver goes 13, 12, 14; pending approver
                            // only goes 13, 11; otherwise the mode stays 12 or 13.
                            DetailBean.ProcessInfoBean item = processInfoBeanList.get(processInfoBeanList.size() - 1);
                            if (value.userId == item.getUserId() && item.getAuditProcessStatus() == 1) {
                                if (viewType == 12) {
                                    viewType = 14;
                                } else {
                                    viewType = 11;
                                }
                            }
                        }

                        //未走到审批节点
                        List<DetailBean.ProcessInfoBean> noAuditNodeList = detailBean.getNotAuditNode();
                        if (noAuditNodeList != null && noAuditNodeList.size() > 0) {
                            for (DetailBean.ProcessInfoBean item : noAuditNodeList) {
                                ExamineDetailItemBean noAuditNodeBean = new ExamineDetailItemBean().setItemType(10);
                                noAuditNodeBean.setProcessInfoBean(item);
                                items.add(noAuditNodeBean);
                            }
                        }

                        //抄送人
                        List<DetailBean.CopyUserInfoBean> copyUserInfoBeanList = detailBean.getCopyUserInfo();
                        // Copied users are grouped into one type 12 card instead of one row each.
                        if (copyUserInfoBeanList != null && copyUserInfoBeanList.size() > 0) {
                            ExamineDetailItemBean copyUsersBean = new ExamineDetailItemBean().setItemType(12);
                            copyUsersBean.setCopyUserInfo(copyUserInfoBeanList);
                            items.add(copyUsersBean);
                        }


                        // The list is pushed first, then the bottom bar mode computed above.
                        getView().showItems(items);

                        getView().setBottomMode(viewType);

                    }

                    @Override
                    public boolean operationError(BaseData<DetailBean> baseData, String operationCode, String msg) {
                        if (isViewActive()) {
                            DialogUtils.showConfirmDialog(getView().getContext(), msg, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            getView().setLoading(false);
                        }
                        return true;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        if (isViewActive()) {
                            getView().setLoading(false);
                        }
                        return true;
                    }
                });
    }

    //撤回
    @Override
    public void recall(long applyId) {
        ApiService2 api = ServiceLocator.getInstance().getBean(ApiService2.class);
        RequestBean<ExamineOpinionParams> requestBean = new RequestBean<>();
        final ExamineOpinionParams value = new ExamineOpinionParams();
        value.operationTypeId = 4;
        value.applyId = applyId;
        value.companyId = DalvevexPrefs.getCompanyId();
        value.userId = DalvevexPrefs.getUserId();
        requestBean.setObject(value);
        api.submitExamineOpinion(requestBean).compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {

                    @Override
                    public void success(BaseData baseData) {
                        getView().reload();
                    }
                });
    }

    //打印
    @Override
    public void print(String number) {
        ApiService2 api = ServiceLocator.getInstance().getBean(ApiService2.class);
        RequestBean<PrintParams> requestBean = new RequestBean<>();
        final PrintParams value = new PrintParams();
        value.applyNo = number;
        value.userId = DalvevexPrefs.getUserId();
        value.companyId = DalvevexPrefs.getCompanyId();
        requestBean.setObject(value);
        api.printApply(requestBean).compose(getRequestTransformer()).compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData<PrintResultBean>>(getView()) {

                    @Override
                    public void success(BaseData<PrintResultBean> baseData) {
                        // Nothing happens when the response or its data is null.
                        if (baseData!=null && baseData.data!=null){
                            PrintResultBean bean = baseData.data;
                            String pdfNme="";
                            String result = bean.getResult();
                            // The name keeps the leading slash: for a result of files/2/a.pdf the
                            // last '/' is found and pdfNme becomes /a.pdf. Without any '/' it
                            // stays empty.
                            if (!TextUtils.isEmpty(result)&&result.contains("/")){
                                pdfNme = result.substring(result.lastIndexOf("/"), result.length());
                            }
                            // The page count arrives as a string and is parsed to int here, and
                            // the full result path is passed as the file location.
                            PrintSettingActivity.start(getContext(), bean.getResult(), pdfNme,Integer.parseInt(bean.getPdfPages()));
                        }
                    }
                });
    }
}
