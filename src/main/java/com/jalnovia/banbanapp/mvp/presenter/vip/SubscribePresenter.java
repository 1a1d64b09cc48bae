/*
 * Shows subscribed projects page by page, loaded from "secProject/findAllProjectRel" into a
 * RecyclerView through SubscribeQuick with load-more paging. Three fields carry the paging state
 * between initData, its callbacks and onLoadMoreRequested: num is the page, size is the page
 * length, and isLoadMore marks a follow-up page. The first successful response creates the adapter
 * and attaches the listeners. Later responses append to it and end or complete the load-more
 * state. A help dialog is built once and reused. ImageLoader is paused during scrolling and
 * resumed when the list goes idle.
 */
package com.jalnovia.banbanapp.mvp.presenter.vip;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.vip.SubscribeQuick;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.vip.SubscribeJson;
import com.jalnovia.banbanapp.context.Constants;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.vip.SubscribeView;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class SubscribePresenter extends BasePresenter<SubscribeView> implements BaseQuickAdapter.RequestLoadMoreListener{

    private SubscribeQuick adapter;
    private Activity activity;
    /**
     * Page numbers start at 1, with size items per page. Page 3, for example, asks for items 21 to
     * 30.
     */
    private int num = 1;
    private int size = 10;
    /**
     * Set on the first load-more request and read by the error and success paths to decide how to
     * treat the result.
     */
    private boolean isLoadMore = false;
    private CustomDialog myDialog;

    public SubscribePresenter(Activity activity, SubscribeView view){
        this.activity = activity;
        addachView(view);
    }
    /**  初始化数据
     */

    public void initData() {

        doNet("secProject/findAllProjectRel", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map params, CommonParams bean) {
                // num and size are read when the request is built, so onLoadMoreRequested must
                // update them before calling initData.
                bean.setPage(num);
                bean.setPagesize(size);
                params.put("object","");
            }
        }, new NetCallBack() {
            @Override
            public void onError(String msg, PublicBean bean) {
                if (adapter != null) {
                    if (isLoadMore) {
                        // Undoes the increment from onLoadMoreRequested so a retry asks for the
                        // same page. If page 3 fails, num goes back to 2, and the next request
                        // raises it to 3 again.
                        num--;
                    }
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String str) {
                SubscribeJson subscribeJson = GsonUtils.getGsonHelper().fromJson(str, SubscribeJson.class);
                SubscribeJson.DataBean data = subscribeJson.getData();
                // If the response has no data block, setAdapter is not called, so neither the list
                // nor the load-more state changes.
                if (data != null) {
                    List<SubscribeJson.DataBean.ProjetInfoOutsBean> projetOutsBeanList = data.getProjetInfoOuts();
                    setAdapter(projetOutsBeanList);
                }
            }
        });
    }
    /**  设置适配器
     */
    private void setAdapter(List<SubscribeJson.DataBean.ProjetInfoOutsBean> projetOutsBeanList) {

        // Expects a non-null list, because size() is read on every path.
        if(adapter == null){

            adapter = new SubscribeQuick(activity,projetOutsBeanList);
            adapter.openLoadAnimation(5);
            adapter.setOnLoadMoreListener(this);
            // A first page shorter than size means nothing follows. With 7 items and size 10,
            // load-more is turned off from the start.
            if(projetOutsBeanList.size() < size){
                adapter.setEnableLoadMore(false);
            }

            mView.getRecyclerView().setAdapter(adapter);
            mView.getRecyclerView().setOnScrollListener(new MyScroll());


        }else{

            adapter.addData(projetOutsBeanList);
        }

      if(isLoadMore){
            // During paging, a short page ends loading for good (for example 4 of 10), while a
            // full page of 10 lets the next request go out.
            if(projetOutsBeanList.size() < size){
               adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }
        }
    }

    /**  帮助浮层
     */
    public void showHelp() {
        // Built lazily on the first call and reused later. The close icon's listener reads
        // myDialog only after it has been assigned below.
        if (myDialog == null) {

            View view = LayoutInflater.from(activity).inflate(R.layout.subscribe_layout_help, null, false);
            ImageView bg = view.findViewById(R.id.dialog_help_bg_iv);
            ImageView guanbi = view.findViewById(R.id.dialog_help_guanbi_iv);

            // The background image URI joins Constants.FROM_DRAWABLE with the drawable's resource
            // id, so the image goes through ImageLoader.
            ImageLoader.getInstance().displayImage(Constants.FROM_DRAWABLE + R.drawable.help_subscribe_bg, bg);
            guanbi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });

            myDialog = new CustomDialog(activity, view, R.style.dialog);
            // The dialog is non-cancelable, leaving the close icon as the way this code dismisses
            // it.
            myDialog.setCancelable(false);
        }

        myDialog.show();

    }

    /**  加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // The flag and page must change before initData runs, because its request builder and
        // callbacks read them.
        isLoadMore = true;
        num++;
        initData();
    }

    public class MyScroll extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Image loading is paused for any non-idle state, including dragging and settling, and
            // resumes only once scrolling stops.
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                LogUtil.yu("idle==============");
                ImageLoader.getInstance().resume();
            }else{
                LogUtil.yu("不是空闲状态==============");
                ImageLoader.getInstance().pause();
            }
        }
    }
}
