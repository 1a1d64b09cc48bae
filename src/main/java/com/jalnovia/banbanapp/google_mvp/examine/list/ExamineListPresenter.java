/*
 * Loads the paged approval list in three modes: plain by type, keyword search, and filtered by
 * user and search type. It also marks an item as read before the view acts on it. Every list mode
 * builds a RequestBean of 10 items per page, carrying the user and company ids from DalvevexPrefs,
 * and sends it through ApiService2. Results come back through onRefreshFinished followed by
 * showList, which gets null when nothing usable arrived. The three modes share one page counter,
 * so each mode must be started with a refresh before a load-more continues it.
 */
package com.jalnovia.banbanapp.google_mvp.examine.list;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.ApiService2;
import com.jalnovia.banbanapp.bean.examine.ExamineListBean;
import com.jalnovia.banbanapp.bean.examine.ExamineListParams;
import com.jalnovia.banbanapp.bean.examine.ExamineListScreenParams;
import com.jalnovia.banbanapp.bean.examine.ExamineListSearchParams;
import com.jalnovia.banbanapp.bean.examine.UpdateMessageNum;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.ToastUtils;

public class ExamineListPresenter extends BasePresenter<ExamineListContract.View2> implements ExamineListContract.Presenter {

    /**
     * Zero-based page of the last list request, shared by loadList, searchList and
     * loadFilteredList; a refresh sets it to 0 and each load-more adds one, so refresh, more, more
     * asks for pages 0, 1 and 2.
     */
    private int page;
    private ApiService2 apiService;

    public ExamineListPresenter(ExamineListContract.View2 mView) {
        super(mView);
        // Looked up once here and reused by every request this presenter sends.
        this.apiService = ServiceLocator.getInstance().getBean(ApiService2.class);
    }

    @Override
    public void loadList(final int type, final boolean refresh) {
        RequestBean<ExamineListParams> bean = new RequestBean<>();
        ExamineListParams params = new ExamineListParams(type, DalvevexPrefs.getUserId(), DalvevexPrefs.getCompanyId());
        bean.setPageSize(10);//设置每页的大小
        // The counter moves before the request goes out, and none of the callbacks move it back.
        if (refresh) {
            page = 0;
        } else {
            page++;
        }
        bean.setPage(page);
        bean.setObject(params);
        apiService.getExamineList(bean).compose(this.<BaseData<ExamineListBean>>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<ExamineListBean>>(getView()) {
                    @Override
                    public void success(BaseData<ExamineListBean> baseData) {
                        if (getView() != null) {
                            // On every outcome the refresh state ends first; the same refresh flag
                            // the call began with is passed back.
                            getView().onRefreshFinished(refresh);
                            if (baseData.data != null) {
                                getView().showList(baseData.data.getInfo(), type, refresh);
                            } else {
                                // A response without data still reaches showList, as null, so the
                                // view hears of each finished load.
                                getView().showList(null, type, refresh);
                            }
                        }
                    }

                    @Override
                    public boolean error(Throwable error) {
                        // Failures only end the refresh state and leave showList uncalled; both
                        // failure callbacks return true.
                        if (getView() != null) {
                            getView().onRefreshFinished(refresh);
                        }
                        return true;
                    }

                    @Override
                    public boolean operationError(BaseData<ExamineListBean> data, String code, String message) {
                        if (getView() != null) {
                            getView().onRefreshFinished(refresh);
                        }
                        return true;
                    }


                });
    }

    /**
     * Pages like loadList, but sends the keyword with the type and toasts when nothing matches.
     */
    @Override
    public void searchList(final int type, String keyword, final boolean refresh) {
        RequestBean<ExamineListSearchParams> bean = new RequestBean<>();
        bean.setPageSize(10);//设置每页的大小

        if (refresh) {
            page = 0;
        } else {
            page++;
        }
        bean.setPage(page);
        bean.setObject(new ExamineListSearchParams(DalvevexPrefs.getUserId(), type, keyword, DalvevexPrefs.getCompanyId()));
        apiService.searchExamineList(bean).compose(this.<BaseData<ExamineListBean>>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<ExamineListBean>>(getView()) {
                    @Override
                    public boolean operationError(BaseData<ExamineListBean> data, String code, String message) {
                        // A server-side error is shown to the user as no data found, and showList
                        // gets null.
                        ToastUtils.showErrorToast(getContext().getString(R.string.No_query_data));
                        if (getView() != null) {
                            getView().onRefreshFinished(refresh);
                            getView().showList(null,type, refresh);
                        }
                        return true;
                    }

                    @Override
                    public void success(BaseData<ExamineListBean> baseData) {
                        // This branch needs a view, data and a list; any missing piece falls to
                        // the else branch, which toasts and passes null.
                        if (getView() != null && null != baseData.data && null != baseData.data.getInfo()) {
                            getView().onRefreshFinished(refresh);
                            getView().showList(baseData.data.getInfo(),type, refresh);
                            // An empty but present list is still handed to showList before the
                            // toast.
                            if (baseData.data.getInfo().size() == 0){
                                ToastUtils.showErrorToast(getContext().getString(R.string.No_query_data));
                            }
                        } else {
                            if (getView() != null) {
                                ToastUtils.showErrorToast(getContext().getString(R.string.No_query_data));
                                getView().onRefreshFinished(refresh);
                                if (getView() != null) {
                                    getView().showList(null,type, refresh);
                                }
                            }
                        }

                    }
                });
    }

    /**
     * 先更新条目未读状态，成功后再回调视图
     */
    @Override
    public void handleItemAction(long id, final int operationType, final String fetchId, final long transferId, final ExamineListBean.InfoBean infoBean) {
        // Only the item id and the current user id go in the body; no paging is set here.
        RequestBean<UpdateMessageNum> requestBean = new RequestBean<>();
        UpdateMessageNum updateMessageNum = new UpdateMessageNum(id, DalvevexPrefs.getUserId());
        requestBean.setObject(updateMessageNum);
        // This call also goes through getLoadingTransformer, which none of the list calls use.
        apiService.updateMessageNum(requestBean)
                .compose(this.<BaseData>getRequestTransformer())
                .compose(getLoadingTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData baseData) {
                        if (getView() != null) {
                            // Only a success reaches the view; on any failure onItemAction is
                            // never called.
                            getView().onItemAction(operationType, fetchId, id, transferId, infoBean);
                        }
                    }
                });
    }

    /**
     * 加载筛选后的列表
     */
    @Override
    public void loadFilteredList(final long user, final int searchType, final int operationType, boolean refresh) {
        RequestBean<ExamineListScreenParams> body = new RequestBean<>();
        body.setPageSize(10);//设置每页的大小


        if (refresh) {
            page = 0;
        } else {
            page++;
        }
        body.setPage(page);

        ExamineListScreenParams params;
        // A user of 0 is sent as null rather than 0; any other value is sent as given.
        if (user == 0) {
            params = new ExamineListScreenParams(DalvevexPrefs.getUserId(), operationType, searchType, null, DalvevexPrefs.getCompanyId());
        } else {
            params = new ExamineListScreenParams(DalvevexPrefs.getUserId(), operationType, searchType, user, DalvevexPrefs.getCompanyId());
        }
        body.setObject(params);
        // This observer is built without the view, unlike those of the other list calls.
        apiService.screenExamineList(body)
                .compose(this.<BaseData<ExamineListBean>>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<ExamineListBean>>() {
                    @Override
                    public boolean operationError(BaseData<ExamineListBean> data, String code, String message) {
                        ToastUtils.showErrorToast(getContext().getString(R.string.No_query_data));
                        if (getView() != null) {
                            getView().onRefreshFinished(refresh);
                            // Both outcome paths give showList operationType, not searchType, as
                            // its type.
                            getView().showList(null,operationType, refresh);
                        }
                        return true;
                    }

                    @Override
                    public void success(BaseData<ExamineListBean> baseData) {
                        if (null != baseData.data && null != baseData.data.getInfo() && getView() != null) {
                            getView().onRefreshFinished(refresh);
                            getView().showList(baseData.data.getInfo(),operationType, refresh);
                        } else {
                            if (getView() != null) {
                                ToastUtils.showErrorToast(getContext().getString(R.string.No_query_data));
                                getView().onRefreshFinished(refresh);
                                getView().showList(null,operationType, refresh);
                            }
                        }
                    }
                });

    }
}
