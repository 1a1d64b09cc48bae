/*
 * Loads the user's meetings ten per page into a MeetListAdapter and opens meeting screens from the
 * list. initData requests the current page and hands the result to handleMeetList, which replaces
 * or appends rows depending on isLoadingMore. onLoadMoreRequested moves to the next page, and
 * setPage switches back to replace mode for a refresh. setupAdapter must run before initData,
 * because every callback uses meetAdapter. A non-empty page with no meeting of status 1 posts
 * MessageEvent(222) on EventBus.
 */
package com.jalnovia.banbanapp.mvp.presenter.meet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.meet.MeetListAdapter;
import com.jalnovia.banbanapp.api.MeetingApi;
import com.jalnovia.banbanapp.bean.meet.MeetList;
import com.jalnovia.banbanapp.bean.meet.MeetListJson;
import com.jalnovia.banbanapp.google_mvp.meeting.phone.TeleconferencingActivity;
import com.jalnovia.banbanapp.mvp.kaoqin.list.ListRecyclerView;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MeetPresenter extends BasePresenter<ListRecyclerView> implements BaseQuickAdapter.RequestLoadMoreListener {
    private final MeetingApi meetService;
    private MeetListAdapter meetAdapter;
    /**
     * Page index sent with the request; it starts at 0.
     */
    private int page=0;
    private List<MeetListJson.ResultBean> result;
    /**
     * Stays true after a load-more until setPage runs, so later initData calls append instead of
     * replacing.
     */
    private boolean isLoadingMore;
    private final Activity activity;
    private boolean hasOngoingMeet;
    public MeetPresenter(Activity activity) {
        this.activity=activity;
        meetService = ServiceLocator.getInstance().getBean(MeetingApi.class);
    }

    /**
     * Builds the adapter only once, with no data and an empty-view layout, and registers this
     * presenter for load-more.
     */
    public void setupAdapter(){
        if (meetAdapter==null){
            meetAdapter = new MeetListAdapter(activity, R.layout.meet_list_layout_item,null);
            meetAdapter.setEmptyView(View.inflate(view.getAppContext(),R.layout.empty_view,null));
            meetAdapter.setOnLoadMoreListener(this);
            meetAdapter.openLoadAnimation();
            view.getListRecyclerView().setAdapter(meetAdapter);
        }
    }

    public void initData() {
        final RequestBean<MeetList> requestBean = new RequestBean<>();
        MeetList meetList = new MeetList();
        meetList.setUserId(DalvevexPrefs.getUserId());
        meetList.setUserPhone(DalvevexPrefs.getUserPhone());
        requestBean.setPageSize(10);
        requestBean.setPage(page);
        requestBean.setObject(meetList);
        // Runs on the IO scheduler, delivers on the main thread and is bound to the view
        // lifecycle.
        meetService.findAllMeets(requestBean)
                .compose(RxTransformers2.<BaseData<MeetListJson>>singleIoToMainTransformer())
                .compose(new SchedulerTransformer<BaseData<MeetListJson>>(bindLifecycle()))
                .subscribe(new ApiObserver2<BaseData<MeetListJson>>(getView()) {

                    @Override
                    public void success(BaseData<MeetListJson> baseData) {
                        view.hideLoading();
                        meetAdapter.loadMoreComplete();
                        MeetListJson meetListJson = baseData.data;
                        handleMeetList(meetListJson);
                    }

                    @Override
                    public boolean error(Throwable t) {
                        view.hideLoading();
                        // Rolls the page back after a failed load-more so the retry asks for the
                        // same page: a failure on page 2 returns to 1, and the next request asks
                        // for 2 again.
                        if (isLoadingMore){
                            page--;
                        }
                        meetAdapter.loadMoreFail();
                        return true;
                    }

                    @Override
                    public boolean operationError(BaseData<MeetListJson> baseData, String errorCode, String errorMessage) {
                        view.hideLoading();
                        // An operation error ends paging, yet any data in the body is still shown.
                        meetAdapter.loadMoreEnd();
                        MeetListJson meetListJson = baseData.data;
                        if (meetListJson!=null){
                            handleMeetList(meetListJson);
                        }
                        return true;
                    }

                });
    }

    /**
     * 处理会议列表数据
     * @param meetList
     */
    private void handleMeetList(MeetListJson meetList) {
        // Worked out for each page only, so a load-more page with no status-1 meeting posts the
        // event even when an earlier page had one.
        hasOngoingMeet=false;
        if (meetList != null&&meetList.getResult() != null&&meetList.getResult()!=null && meetList.getResult().size()>0) {
            result = meetList.getResult();
            updateData();
            for(MeetListJson.ResultBean bean:result){
                if (bean.getMeetStatus()==1){//正在进行的会议
                    hasOngoingMeet=true;
                    break;
                }
            }
            if (!hasOngoingMeet){
                EventBus.getDefault().post(new MessageEvent(222));
            }
        }else{
            // An empty or missing result stops paging until a refreshed page with data arrives.
            if (!isLoadingMore){
                // A refresh with no data clears the rows so the empty view shows, while a failed
                // load-more keeps the rows already loaded.
                meetAdapter.getData().clear();
                meetAdapter.notifyDataSetChanged();
            }
            meetAdapter.setEnableLoadMore(false);//禁用加载更多
            meetAdapter.loadMoreEnd();//阻止加载更多
        }
    }

    /**
     * A refresh turns load-more back on, since an earlier empty page may have disabled it.
     */
    private void updateData() {
        if (isLoadingMore){
            meetAdapter.loadMoreComplete();
            meetAdapter.addData(result);
        }else {
            meetAdapter.setEnableLoadMore(true);
            meetAdapter.getData().clear();
            meetAdapter.addData(result);
        }
    }

    public void openMeetActivity(Class clazz, int memberType, String videoName, String meetType) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("select_Member_type", memberType);
        intent.putExtra("videoname",videoName);
        intent.putExtra("list_meet_type", meetType);
        activity.startActivity(intent);
    }

    /**
     * A meeting with status 1 opens with type 3 plus its start time and pmId. Any other status
     * opens with type 4.
     */
    public void onItemClick(int position) {
        //加载中不响应点击
        if (meetAdapter.isLoading())return;
        MeetListJson.ResultBean resultBean = meetAdapter.getData().get(position);
        Intent intent=new Intent(activity, TeleconferencingActivity.class);
        if (resultBean.getMeetStatus()== 1){
            intent.putExtra("status",1);
            intent.putExtra("date",resultBean.getStartTime());
            intent.putExtra("vrm",resultBean.getPmId());
            intent.putExtra("select_Member_type",3);
        }else{
            intent.putExtra("select_Member_type",4);
        }
        intent.putExtra("list_meet_type",resultBean.getMeetType());
        intent.putExtra("data",resultBean.getMems());
        intent.putExtra("title",resultBean.getMeetName());
        activity.startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the enable check, so while load-more is disabled the counter
        // still moves until setPage resets it.
        page++;
        isLoadingMore=true;
        if (meetAdapter.isLoadMoreEnable()){
            initData();
        }
    }

    /**
     * Used for a refresh: the next result replaces the list instead of appending to it.
     */
    public void setPage(int page) {
        this.page=page;
        isLoadingMore=false;
    }
}
