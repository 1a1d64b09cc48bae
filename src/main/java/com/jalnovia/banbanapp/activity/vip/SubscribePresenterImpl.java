/*
 * Loads pages of ten projects through ProjectService, using RxCache keys for paging and eviction.
 * Each result is reordered so that one fixed project comes first, then it goes to the view. Page
 * state lives in this object: a call without load-more resets to page 1, and each load-more call
 * moves on one page. The first call on a presenter reads from the cache, and later refreshes evict
 * the cached page.
 */
package com.jalnovia.banbanapp.activity.vip;

import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.api.ProjectService;
import com.jalnovia.banbanapp.bean.vip.SubscribeJson;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;

import java.util.List;

public class SubscribePresenterImpl extends BasePresenter<SubscribeContract.SubscribeView> implements SubscribeContract.SubscribePresenter {

    /**
     * Last page asked for; starts at 1 and goes back to 1 on every refresh.
     */
    private int page = 1;
    /**
     * True only until the first loadProjects call on this presenter.
     */
    private boolean firstLoad = true;

    private DalvevexApi requestConverter;
    private ProjectService projectService;

    public SubscribePresenterImpl(SubscribeContract.SubscribeView view) {
        super(view);
        requestConverter = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        projectService = ServiceLocator.getInstance().getService(ProjectService.class);
    }

    @Override
    public void loadProjects(final boolean loadMore) {

        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setPageSize(10);
        // The counter moves before the request is sent; for example, after pages 1 and 2, a
        // load-more asks for page 3.
        if (loadMore)
            page++;
        else
            page = 1;

        requestBean.setPage(page);
        requestBean.setObject("");

        // 首次加载不强制刷新缓存
        boolean isRefresh = !loadMore;
        // Example: the first call, loadProjects(false), gives isRefresh false; a later
        // pull-to-refresh gives true and evicts page 1; any load-more gives false.
        if (firstLoad) {
            firstLoad = false;
            isRefresh = false;
        }


        // The page number is the dynamic cache key, so each page is cached on its own entry.
        projectService.findAllProjectRel(
                requestConverter.findAllProjectRel(requestBean),
                new DynamicKey(page), //RxCache 分页
                new EvictDynamicKey(isRefresh)//RxCache 刷新
        )
                .compose(getRequestTransformer())//任务线程和观察者线程的切换, 和错误处理
                .compose(getLoadingTransformer())//加载框
                .subscribe(new ResultObserver<BaseData<SubscribeJson>>() {
                    @Override
                    public void success(BaseData<SubscribeJson> data) {
                        handleResponse(data);
                    }

                    private void handleResponse(BaseData<SubscribeJson> response) {
                        // A null response or payload returns without calling the view, so the list
                        // keeps its current state.
                        if (response == null || response.data == null) return;
                        List<SubscribeJson.ProjetInfoOutsBean> showList = response.data.getProjetInfoOuts();

                        // Only the first project with id 556 is moved to the front; a list without
                        // it keeps its order. A null list is passed on as is and the view treats
                        // it as the end of data.
                        SubscribeJson.ProjetInfoOutsBean pinnedProject = null;
                        if (showList != null)
                        for (SubscribeJson.ProjetInfoOutsBean json : showList) {
                            if (json.getProjectId() == 556) {
                                pinnedProject = json;
                                break;
                            }
                        }
                        //projectId 为 556 的展厅调到第一个
                        if (pinnedProject != null) {
                            showList.remove(pinnedProject);
                            showList.add(0, pinnedProject);
                        }
                        // Skips the update if the view went away while the request was running.
                        if (isViewActive())
                            getView().showSubscribeList(showList, loadMore);
                    }
                });
    }
}
