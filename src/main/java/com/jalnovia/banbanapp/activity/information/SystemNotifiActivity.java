/*
 * Shows a paged list of system messages with pull-to-refresh and load-more. Both the refresh
 * listener and the load-more listener call loadMessages, which picks the page from the shared
 * loadingMore flag and page counter. When the response arrives, it either replaces the adapter
 * data or appends to it. Tapping a row opens the detail screen with that message's content. When
 * the screen is opened with the handle_back extra set, Back opens the main entry screen instead of
 * returning to the previous one.
 */
package com.jalnovia.banbanapp.activity.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.information.SystemMessageAdapter;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.information.SystemMessageModel;
import com.jalnovia.banbanapp.bean.office.MeetParms;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class SystemNotifiActivity extends TitleActivity {
    private RecyclerView recyclerView;

    private SystemMessageAdapter messageAdapter;
    private ReFreshLayout refreshLayout;

    /**
     * Read from the handle_back extra in onCreate. It stays false when the activity is opened
     * through start, which adds no extras.
     */
    private boolean handleBack;

    /**
     * Zero-based index of the last page requested. A refresh resets it to 0 and each load-more
     * advances it by one.
     */
    private int page = 0;
    /**
     * Set by whichever listener triggered the latest request and read again when the response
     * arrives, to decide whether results are appended or replace the list.
     */
    private boolean loadingMore;

    public static void start(Context context) {
        Intent intent = new Intent(context, SystemNotifiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notifi);
        setTitle(getString(R.string.xt_tongzhi));
        initView();
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            handleBack = extra.getBoolean("handle_back", false);
        }
    }

    public void initView() {
        refreshLayout = findViewById(R.id.store_system_ptr_frame);

        recyclerView = findViewById(R.id.system_message_listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        messageAdapter = new SystemMessageAdapter(null);
        messageAdapter.bindToRecyclerView(recyclerView);
        messageAdapter.setEmptyView(R.layout.empty_view_choose_meeting_room);
        // Load-more stays off while the first page does not fill the screen. With a preload number
        // of 10, the next page is requested when the list is 10 items from its end.
        messageAdapter.disableLoadMoreIfNotFullPage();
        messageAdapter.setPreLoadNumber(10);
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadingMore = true;
                loadMessages();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadingMore = false;
                loadMessages();
            }
        });


        // The row position indexes straight into the adapter's data list to get the content passed
        // to the detail screen.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                NotificationDetailActivity.start(SystemNotifiActivity.this,
                        messageAdapter.getData().get(position).getMsgContent());
            }
        });
    }

    public void loadMessages() {

        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);

        RequestBean<MeetParms> requestBean = new RequestBean<MeetParms>();
        CommonParams commonParam = requestBean.getCommonParam();
        // Example with pages of 10 items: after a refresh (page 0) and two load-mores, page is 2,
        // and the next load-more asks for page 3.
        commonParam.setPagesize(10);
        if (loadingMore) {
            page++;
        } else {
            page = 0;
        }
        commonParam.setPage(page);
        MeetParms meetParms = new MeetParms();
        requestBean.setObject(meetParms);


        // The call is bound to the activity lifecycle through the scheduler transformer. Each of
        // the three callbacks stops the refresh indicator, whatever the outcome.
        api.searchSystemMessages(requestBean).compose(new SchedulerTransformer(this.bindToLifecycle()))
                .subscribe(new ApiObserver2<BaseData<SystemMessageModel>>() {
                    @Override
                    public void success(BaseData<SystemMessageModel> data) {

                        refreshLayout.finishRefreshing();

                        if (data.data == null) return;

                        List<SystemMessageModel.ResultBean> result = data.data.getResult();
                        // An empty or missing page during load-more marks the end of the list.
                        // During a refresh it returns early and leaves the current list on screen.
                        if (result == null || result.size() == 0) {
                            if (loadingMore) messageAdapter.loadMoreEnd();
                            return;
                        }

                        if (loadingMore) {
                            messageAdapter.addData(result);
                        } else {
                            messageAdapter.setNewData(result);
                        }
                        // Re-enables load-more after a page succeeds, so the next scroll to the
                        // end can fetch again.
                        messageAdapter.loadMoreComplete();

                    }

                    @Override
                    public boolean operationError(BaseData<SystemMessageModel> data, String code, String msg) {
                        refreshLayout.finishRefreshing();
                        // An error reported by the server is treated as the end of the data, so no
                        // further load-more is offered.
                        messageAdapter.loadMoreEnd();
                        return true;
                    }


                    @Override
                    public boolean error(Throwable throwable) {
                        refreshLayout.finishRefreshing();
                        // Undoes the increment from loadMessages so a retry asks for the same
                        // page. If page 3 fails, page drops back to 2 and the retry raises it to 3
                        // again.
                        if (loadingMore) page--;
                        messageAdapter.loadMoreFail();
                        return true;
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every return to the foreground, including right after onCreate. No other
        // initial load is started in this class.
        refreshLayout.setAutoRefresh();
    }

    @Override
    public void onBackPressed() {
        if (handleBack) {
            // With handle_back set, the main entry screen is opened and this one is finished,
            // instead of returning to whatever launched it.
            RouteNavigator.EntryRouter.openMainEntry(SystemNotifiActivity.this);
            SystemNotifiActivity.this.finish();
        } else super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed here and sent to onBackPressed, so the handle_back routing also
        // applies to key presses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
