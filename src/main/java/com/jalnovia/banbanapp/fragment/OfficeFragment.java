/*
 * Shows a paged list of meetings fetched from the ofcmeet/showMeetParams endpoint, five per page,
 * and lets the user narrow it either by meeting type or by progress through two header popups. The
 * current filter, the isLoadingMore flag and three page counters are shared by every query, so the
 * click handlers, pull-to-refresh and the load-more footer all re-run the same query for whatever
 * filter is active. Each response is either appended or swapped in by setData depending on
 * isLoadingMore. Tapping a row opens the meeting's detail screen, and long-pressing offers a
 * delete through ofcmeet/delUserMeet. registerListener and onResume use views and the adapter
 * created in initViews, so initViews has to run first.
 */
package com.jalnovia.banbanapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.office.OfficeDetailedActivity;
import com.jalnovia.banbanapp.adapter.custom.LightAdapter;
import com.jalnovia.banbanapp.adapter.custom.LoadMoreFooterModel;
import com.jalnovia.banbanapp.adapter.custom.LoadMoreFooterViewHolderProvider;
import com.jalnovia.banbanapp.adapter.custom.OnDataClickListener;
import com.jalnovia.banbanapp.adapter.custom.OnDataLongClickListener;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.office.MeetMessageModel;
import com.jalnovia.banbanapp.bean.office.OfficeList;
import com.jalnovia.banbanapp.bean.office.OfficeListBean;
import com.jalnovia.banbanapp.bean.office.OfficeProgress;
import com.jalnovia.banbanapp.bean.office.OfficeType;
import com.jalnovia.banbanapp.custom.MySwipeRefreshLayout;
import com.jalnovia.banbanapp.model.OfficeListViewHolderProvider;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OfficeFragment extends BaseFragment implements View.OnClickListener,LoadMoreFooterModel.LoadMoreListener,OnDataClickListener,OnDataLongClickListener {
    private LinearLayout ll_type,ll_progress;
    private RecyclerView mRecyclerView;
    private MySwipeRefreshLayout pfl;//刷新
    private LinearLayout linear_top_title,fragment_office_progress;
    private ImageView type_iv,progress_iv;
    private TextView type_tv,progress_tv,tv_all,
            no_start_tv,on_progress_tv,over_tv,outTime_tv,
            itemrigth_belate_btn,itemrigth_joincompany_btn,itemrigth_travelauthorization_btn,itemrigth_addfriendOrg_btn,center_office_tv;
    private View type_view,progress_view;
    /**
     * Assigned only when a header is tapped; the option handlers dismiss whichever window was
     * stored here.
     */
    private PopupWindow typePop,progress_pop;
    private Context ctx;
    private LoadMoreFooterModel loadMoreFooterModel;                             //加载更多尾布局
    private LightAdapter mAdapter;                                              //recycler适配器
    /**
     * True means the next request fetches a further page and appends it; false means page 0
     * replaces the list. It stays true after a load-more until reset, pull-to-refresh or onResume
     * clears it.
     */
    private boolean isLoadingMore;                                              //是否再加载中
    /**
     * One counter per query family: page for the unfiltered list, type_page for type filters,
     * progress_page for progress filters. Each starts at 0 and is advanced just before a load-more
     * request is built.
     */
    private int page,type_page,progress_page;                                  //分页
    /**
     * Holds the most recently parsed list response; every query overwrites it.
     */
    private OfficeListBean officeListBean;
    /**
     * Progress filters and type filters share one int space as values of current (0–3 and 9 here,
     * 4–8 below), so one switch can tell any filter apart.
     */
    private final int PROGRESS_All= 0,PROGRESS_NO_START = 1,PROGRESS_ON = 2,PROGRESS_OVER = 3,PROGRESS_OUTTIME = 9;
    private final int TYPE_ALL = 4,TYPE_CENTER = 5,TYPE_TEXT = 6,TYPE_VIDEO = 7,TYPE_VOICE = 8;
    /**
     * The active filter; onAttach, onResume and the "all" options set it to PROGRESS_All.
     */
    private int current = 0;
    public List<OfficeListBean.DataBean.ListMeetInfoOutBean> officeListBeanList = new ArrayList<>();
    private boolean isTypeShow = true;
    private boolean isProgressShow = true;
    @Override
    public int getLagoutResId() {
        return R.layout.fragment_office_layout;
    }

    @Override
    public void initData() {
    }

    /**
     * 全部办公会 上拉加载 初始或者刷新
     */
    private void requetData() {
        if (isLoadingMore){
        }
        // The body has only company and user id and no type or status field, which makes this the
        // unfiltered query.
        final OfficeList officeList = new OfficeList();
        officeList.companyId = SharedManager.getCompanyId();
        officeList.userId = SharedManager.getuesrID();

        // All three queries post to this endpoint and differ only in the object put into the map;
        // the page size is 5 for every one.
        HttpUtils.getInstance().request("ofcmeet/showMeetParams", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map,CommonParams mCommonParams) {
                if (isLoadingMore){
                    LogUtil.yu("All加载更多");
                    // Load-more advances the counter before sending, so after a first request for
                    // page 0 the first load-more asks for page 1, then 2, and so on.
                    page++;
                    mCommonParams.setPage(page);
                    mCommonParams.setPagesize(5);
                    map.put("object",officeList);
                }else{
                    LogUtil.yu("All正常");
                    // A first load or refresh always asks for page 0 regardless of the counter's
                    // value.
                    mCommonParams.setPage(0);
                    mCommonParams.setPagesize(5);
                    map.put("object",officeList);
                }
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure stops the refresh spinner and turns the footer into its error state so
                // the user can retry.
                call.cancel();
                e.printStackTrace();

                LogUtil.yu("请求失败");
                pfl.setRefreshing(false);
                loadMoreFooterModel.errorOccur();
                if (isLoadingMore){
                    // A retry from the footer asks for the failed page again.
                    page--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("请求成功:"+response);
                if (isLoadingMore){
                }
                pfl.setRefreshing(false);

                // The whole response is parsed with Gson; its status code picks one of three
                // outcomes below.
                officeListBean = GsonUtils.getGsonHelper().fromJson(response,OfficeListBean.class);
                if (officeListBean.getStatus().equals("0000")){
                    //赋值
                    setData(officeListBean);
                }else if (officeListBean.getStatus().equals("5021")){
                    // Status 5021 only switches the footer to "no more data"; the list keeps what
                    // it already shows.
                    loadMoreFooterModel.noMoreData();
                }else{
                    // Any other status shows the server's message and puts the footer in its error
                    // state.
                    loadMoreFooterModel.errorOccur();
                    Toast.makeText(ctx,""+officeListBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void downRefresh() {
        // Called from onResume, so the colours and listener are set again each time the fragment
        // resumes.
        pfl.setColorSchemeResources(R.color.blue,R.color.yellow,R.color.green);
        pfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //全部办公会 / 类型  进度下拉刷新，初始化分页数
                page = 0;
                type_page = 0;
                progress_page = 0;
                Log.i("dev_user","开始刷新");

                // Clearing isLoadingMore makes the query below ask for page 0 and makes setData
                // replace the list instead of appending. The adapter is not cleared here, so the
                // old rows stay visible until the response arrives.
                isLoadingMore = false;
                // Re-runs the active filter with its server code: text 2, video 3, voice 1,
                // centralised 0, unfiltered via requetData, not started −1, in progress 1, over 0,
                // expired 3.
                switch (current){
                    case TYPE_TEXT:
                        queryOfficeType(2);
                        break;
                    case TYPE_VIDEO:
                        queryOfficeType(3);
                        break;
                    case TYPE_VOICE:
                        queryOfficeType(1);
                        break;
                    case TYPE_CENTER:
                        queryOfficeType(0);
                        break;
                    case PROGRESS_All:
                        requetData();
                        break;
                    case PROGRESS_NO_START:
                        queryOfficeProgress(-1);
                        break;
                    case PROGRESS_ON:
                        queryOfficeProgress(1);
                        break;
                    case PROGRESS_OVER:
                        queryOfficeProgress(0);
                        break;
                    case PROGRESS_OUTTIME:
                        queryOfficeProgress(3);
                        break;
                }
            }
        });
    }

    private void setData(OfficeListBean officeListBean) {
        // Mode comes from isLoadingMore as it stands when the response arrives, not when the
        // request was made.
        if (isLoadingMore){     //是否为加载更多模式
            LogUtil.yu("loadMore...");
            //加载更多, 添加数据
            mAdapter.addData(officeListBean.getData().getListMeetInfoOut());
        } else {
            LogUtil.yu("refreshing...");
            //刷新清除数据 重新赋值
            mAdapter.clearData();
            mAdapter.addData(officeListBean.getData().getListMeetInfoOut());
            // Re-enables the footer because an earlier "no more data" or error state from another
            // filter would otherwise block paging for the new list.
            loadMoreFooterModel.canLoadMore();                  //开启加载更多
        }
    }

    @Override
    public void registerListener() {
        ll_type.setOnClickListener(this);
        ll_progress.setOnClickListener(this);
        //接口回调
        mAdapter.setOnDataClickListener(this);
        mAdapter.setOnDataLongClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews(View view) {
        // Every later view lookup, the popup inflation and the adapter setup use this context.
        ctx = getContext();
        ll_type = view.findViewById(R.id.fragment_office_type);
        ll_progress = (LinearLayout)view.findViewById(R.id.fragment_office_progress);
        mRecyclerView = view.findViewById(R.id.office_list_recyclerView);
        pfl = view.findViewById(R.id.store_house_ptr_frame);
        linear_top_title = view.findViewById(R.id.linear_top_title);            //title
        fragment_office_progress = (LinearLayout) view.findViewById(R.id.fragment_office_progress);
        type_iv = view.findViewById(R.id.type_iv);               //sanjiao
        progress_iv = (ImageView) view.findViewById(R.id.progress_iv);
        type_tv = view.findViewById(R.id.type_tv);               //wenzi
        progress_tv = (TextView) view.findViewById(R.id.progress_tv);


        // Both popup contents are inflated once here and reused each time a header is tapped, so
        // their option selection states persist between openings.
        type_view = View.inflate(ctx, R.layout.popup_office_fragment_type, null);            //popup
        itemrigth_belate_btn = (TextView) type_view.findViewById(R.id.itemrigth_belate_btn);
        itemrigth_joincompany_btn = (TextView) type_view.findViewById(R.id.itemrigth_joincompany_btn);
        itemrigth_travelauthorization_btn = (TextView) type_view.findViewById(R.id.itemrigth_travelauthorization_btn);
        itemrigth_addfriendOrg_btn = (TextView) type_view.findViewById(R.id.itemrigth_addfriendOrg_btn);
        center_office_tv = (TextView) type_view.findViewById(R.id.item_center_office_tv);
        itemrigth_belate_btn.setOnClickListener(this);
        itemrigth_joincompany_btn.setOnClickListener(this);
        itemrigth_travelauthorization_btn.setOnClickListener(this);
        itemrigth_addfriendOrg_btn.setOnClickListener(this);
        center_office_tv.setOnClickListener(this);
        // The "all" option starts out marked in each popup, matching the starting filter
        // PROGRESS_All.
        itemrigth_belate_btn.setSelected(true);

        progress_view = View.inflate(ctx, R.layout.popup_office_fragment_progress, null);
        tv_all = (TextView) progress_view.findViewById(R.id.progress_all_tv);
        no_start_tv = (TextView) progress_view.findViewById(R.id.no_start_tv);
        on_progress_tv = (TextView) progress_view.findViewById(R.id.on_progress_tv);
        over_tv = (TextView) progress_view.findViewById(R.id.over_tv);
        outTime_tv = (TextView) progress_view.findViewById(R.id.outTime_tv);

        no_start_tv.setOnClickListener(this);
        on_progress_tv.setOnClickListener(this);
        over_tv.setOnClickListener(this);
        outTime_tv.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_all.setSelected(true);

        progress_iv.setImageResource(R.mipmap.black_buttom);
        type_iv.setImageResource(R.mipmap.black_buttom);


        // The adapter picks a view holder by item class: meeting beans get the list row, the
        // footer model gets the load-more row.
        mAdapter = new LightAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.register(OfficeListBean.DataBean.ListMeetInfoOutBean.class,new OfficeListViewHolderProvider());
        mAdapter.register(LoadMoreFooterModel.class,new LoadMoreFooterViewHolderProvider());            //加载更多适配器
        // The footer is added after the providers are registered and its listener is this
        // fragment, so the footer's load-more calls reach onLoadMore.
        loadMoreFooterModel = new LoadMoreFooterModel();                    //加载更多尾部
        loadMoreFooterModel.setErrorMsg(getString(R.string.load_more_error));
        loadMoreFooterModel.setLoadingMsg(getString(R.string.loading));
        loadMoreFooterModel.setNoMoreMsg(getString(R.string.noMoreData));
        loadMoreFooterModel.setInitState(3);  //初始状态
        mAdapter.addFooter(loadMoreFooterModel);
        loadMoreFooterModel.setLoadMoreListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_office_type:
                // Opening the type popup highlights the type header and restores the progress
                // header to its plain label, since only one kind of filter applies at a time.
                type_iv.setImageResource(R.mipmap.blue_buttom);
                progress_iv.setImageResource(R.mipmap.black_top);
                type_tv.setTextColor(Color.parseColor("#3f81ec"));
                progress_tv.setTextColor(Color.parseColor("#485567"));

                // The returned window is kept so the chosen option can dismiss it.
                typePop = PWUtils.onCreate_TD(type_view, linear_top_title);
                progress_tv.setText("按进度");
                break;

            case R.id.fragment_office_progress:
                type_iv.setImageResource(R.mipmap.black_top);
                progress_iv.setImageResource(R.mipmap.blue_buttom);
                progress_tv.setTextColor(Color.parseColor("#3f81ec"));
                type_tv.setTextColor(Color.parseColor("#485567"));

                type_tv.setText("按类型");
                progress_pop = PWUtils.onCreate_TD(progress_view, linear_top_title);
                break;
            // The type popup's "all" option uses PROGRESS_All, so paging for it goes through
            // requetData like the unfiltered list.
            case R.id.itemrigth_belate_btn:

                // Every option case follows the same order: set current, mark the option, reset,
                // query, relabel, dismiss. reset must come before the query so the request uses
                // page 0 and replaces the list.
                current = PROGRESS_All;
                selectType();
                reset();
                requetData();
                type_tv.setText("按类型(全部)");
                // Must follow selectType, which sets this label grey; setting blue afterwards is
                // what leaves it highlighted.
                type_tv.setTextColor(Color.parseColor("#3f81ec"));
                typePop.dismiss();
                break;
            case R.id.itemrigth_joincompany_btn:
                current = TYPE_VOICE;
                selectType();
                type_tv.setText("按类型(语音)");
                type_tv.setTextColor(Color.parseColor("#3f81ec"));
                reset();
                // Voice is sent to the server as type 1.
                queryOfficeType(1);
                typePop.dismiss();
                break;
            case R.id.itemrigth_travelauthorization_btn:
                current = TYPE_VIDEO;
                selectType();
                type_tv.setText("按类型(视频)");
                type_tv.setTextColor(Color.parseColor("#3f81ec"));
                reset();
                // Video is sent as type 3.
                queryOfficeType(3);
                typePop.dismiss();
                break;
            case R.id.itemrigth_addfriendOrg_btn:
                current = TYPE_TEXT;
                selectType();
                type_tv.setText("按类型(文字)");
                type_tv.setTextColor(Color.parseColor("#3f81ec"));
                reset();
                // Text is sent as type 2.
                queryOfficeType(2);
                typePop.dismiss();
                break;
            case R.id.progress_all_tv://全部
                current = PROGRESS_All;
                selectProgress();
                reset();
                requetData();
                // Set after selectProgress, which turns this label grey, so the final colour is
                // blue.
                progress_tv.setTextColor(Color.parseColor("#3f81ec"));
                progress_tv.setText("按进度(全部)");
                progress_pop.dismiss();
                break;
            case R.id.no_start_tv://未开始
                current = PROGRESS_NO_START;
                selectProgress();
                progress_tv.setTextColor(Color.parseColor("#3f81ec"));
                progress_tv.setText("按进度(未开始)");
                reset();
                // Not started is sent as status −1.
                queryOfficeProgress(-1);
                progress_pop.dismiss();
                break;
            case R.id.on_progress_tv://进行中
                current = PROGRESS_ON;
                selectProgress();
                progress_tv.setTextColor(Color.parseColor("#3f81ec"));
                progress_tv.setText("按进度(进行中)");
                reset();
                // In progress is sent as status 1.
                queryOfficeProgress(1);
                progress_pop.dismiss();
                break;
            case R.id.over_tv://已结束
                current = PROGRESS_OVER;
                selectProgress();
                progress_tv.setTextColor(Color.parseColor("#3f81ec"));
                progress_tv.setText("按进度(已结束)");
                reset();
                // Over is sent as status 0.
                queryOfficeProgress(0);
                progress_pop.dismiss();
                break;
            case R.id.outTime_tv://已过期
                current = PROGRESS_OUTTIME;
                selectProgress();
                progress_tv.setTextColor(Color.parseColor("#3f81ec"));
                progress_tv.setText("按进度(已过期)");
                reset();
                // Expired is sent as status 3.
                queryOfficeProgress(3);
                progress_pop.dismiss();
                break;
            case R.id.item_center_office_tv:
                current = TYPE_CENTER;
                selectType();
                type_tv.setText("按类型(集中式)");
                type_tv.setTextColor(Color.parseColor("#3f81ec"));
                reset();
                // Centralised is sent as type 0.
                queryOfficeType(0);
                typePop.dismiss();
                break;
        }
    }
    private void reset(){
        // Clears rows at once so the previous filter's items disappear before the new response
        // arrives, and zeroes every counter so the new filter starts at page 0.
        mAdapter.clearData();
        isLoadingMore = false;
        page = 0;
        progress_page = 0;
        type_page = 0;
    }
    private void selectProgress(){
        // Sets the header arrows and greys the progress label; callers re-colour the label
        // afterwards.
        progress_iv.setImageResource(R.mipmap.blue_top);
        type_iv.setImageResource(R.mipmap.black_buttom);
        progress_tv.setTextColor(Color.parseColor("#485567"));
        // Marks exactly one of the five progress options when current is a progress filter; for a
        // type filter no option changes.
        switch (current){
            case PROGRESS_All:
                tv_all.setSelected(true);
                no_start_tv.setSelected(false);
                on_progress_tv.setSelected(false);
                over_tv.setSelected(false);
                outTime_tv.setSelected(false);
                break;
            case PROGRESS_NO_START:
                tv_all.setSelected(false);
                no_start_tv.setSelected(true);
                on_progress_tv.setSelected(false);
                over_tv.setSelected(false);
                outTime_tv.setSelected(false);
                break;
            case PROGRESS_ON:
                tv_all.setSelected(false);
                no_start_tv.setSelected(false);
                on_progress_tv.setSelected(true);
                over_tv.setSelected(false);
                outTime_tv.setSelected(false);
                break;
            case PROGRESS_OVER:
                tv_all.setSelected(false);
                no_start_tv.setSelected(false);
                on_progress_tv.setSelected(false);
                over_tv.setSelected(true);
                outTime_tv.setSelected(false);
                break;
            case PROGRESS_OUTTIME:
                tv_all.setSelected(false);
                no_start_tv.setSelected(false);
                on_progress_tv.setSelected(false);
                over_tv.setSelected(false);
                outTime_tv.setSelected(true);
                break;
        }
    }
    private void selectType(){
        // Same pattern as selectProgress for the type popup; callers turn type_tv blue after this
        // call.
        type_iv.setImageResource(R.mipmap.blue_top);
        progress_iv.setImageResource(R.mipmap.black_buttom);
        type_tv.setTextColor(Color.parseColor("#485567"));
        // PROGRESS_All stands for the type popup's "all" option here because that option stores
        // PROGRESS_All in current.
        switch (current){
            case PROGRESS_All:
                itemrigth_belate_btn.setSelected(true);
                itemrigth_joincompany_btn.setSelected(false);
                itemrigth_travelauthorization_btn.setSelected(false);
                itemrigth_addfriendOrg_btn.setSelected(false);
                center_office_tv.setSelected(false);
                break;
            case TYPE_VOICE:
                itemrigth_belate_btn.setSelected(false);
                itemrigth_joincompany_btn.setSelected(true);
                itemrigth_travelauthorization_btn.setSelected(false);
                itemrigth_addfriendOrg_btn.setSelected(false);
                center_office_tv.setSelected(false);
                break;
            case TYPE_VIDEO:
                itemrigth_belate_btn.setSelected(false);
                itemrigth_joincompany_btn.setSelected(false);
                itemrigth_travelauthorization_btn.setSelected(true);
                itemrigth_addfriendOrg_btn.setSelected(false);
                center_office_tv.setSelected(false);
                break;
            case TYPE_TEXT:
                itemrigth_belate_btn.setSelected(false);
                itemrigth_joincompany_btn.setSelected(false);
                itemrigth_travelauthorization_btn.setSelected(false);
                itemrigth_addfriendOrg_btn.setSelected(true);
                center_office_tv.setSelected(false);
                break;
            case TYPE_CENTER:
                itemrigth_belate_btn.setSelected(false);
                itemrigth_joincompany_btn.setSelected(false);
                itemrigth_travelauthorization_btn.setSelected(false);
                itemrigth_addfriendOrg_btn.setSelected(false);
                center_office_tv.setSelected(true);
                break;
        }
    }

    /**
     * The type filter's server code is captured in the callback, so the same value is sent on
     * first load and on each load-more.
     */
    private void queryOfficeType(final int type){
        final OfficeType officeType = new OfficeType();
        officeType.companyId = SharedManager.getCompanyId();
        officeType.userId = SharedManager.getuesrID();
        officeType.type = type;//类型：0=集中办公、1=语音、2=文字、3=视频

        HttpUtils.getInstance().request("ofcmeet/showMeetParams", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map,CommonParams mCommonParams) {
                // Page size is set before the branch, so both modes ask for 5 rows.
                mCommonParams.setPagesize(5);
                if (isLoadingMore){
                    LogUtil.yu("类型加载更多");
                    // type_page is shared by all four type filters; reset zeroes it whenever the
                    // type changes.
                    type_page++;
                    mCommonParams.setPage(type_page);
                    map.put("object",officeType);
                }else{
                    LogUtil.yu("类型正常");
                    mCommonParams.setPage(0);
                    map.put("object",officeType);
                }
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                pfl.setRefreshing(false);
                loadMoreFooterModel.errorOccur();
                if (isLoadingMore){
                    // Undoes the advance made for the failed request: if type_page had gone from 1
                    // to 2 and the call fails, it returns to 1 and the next load-more sends 2
                    // again.
                    type_page--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("按类型查看:"+response);
                pfl.setRefreshing(false);
                officeListBean = GsonUtils.getGsonHelper().fromJson(response,OfficeListBean.class);
                // Same three outcomes as the unfiltered query: 0000 fills the list, 5021 ends
                // paging, anything else shows the message and an error footer.
                if (officeListBean.getStatus().equals("0000")){
                    //赋值
                    setData(officeListBean);
                }else if (officeListBean.getStatus().equals("5021")){
                    loadMoreFooterModel.noMoreData();
                }else{
                    loadMoreFooterModel.errorOccur();
                    Toast.makeText(ctx,""+officeListBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void queryOfficeProgress(final int status){
        final OfficeProgress progress = new OfficeProgress();
        progress.userId = SharedManager.getuesrID();
        progress.companyId = SharedManager.getCompanyId();
        progress.status = status;//状态：-1=未开始、0=已结束、1=进行中、3=已过期

        HttpUtils.getInstance().request("ofcmeet/showMeetParams", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map,CommonParams mCommonParams) {
                mCommonParams.setPagesize(5);
                if (isLoadingMore){
                    // Pre-increment, so the counter is advanced before its value is sent, exactly
                    // as type_page and page are.
                    mCommonParams.setPage(++progress_page);
                    map.put("object",progress);
                    LogUtil.yu("进度加载更多");
                }else{
                    LogUtil.yu("进度正常");
                    mCommonParams.setPage(0);
                    map.put("object",progress);
                }
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                pfl.setRefreshing(false);
                loadMoreFooterModel.errorOccur();
                if (isLoadingMore){
                    // Rolls progress_page back so a retry asks for the page that failed rather
                    // than skipping it.
                    progress_page--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("进度查询成功:"+response);
                pfl.setRefreshing(false);

                officeListBean = GsonUtils.getGsonHelper().fromJson(response,OfficeListBean.class);
                // Parsed and routed the same way as the other two queries, so setData and the
                // footer behave identically for every filter.
                if (officeListBean.getStatus().equals("0000")){
                    //赋值
                    setData(officeListBean);
                }else if (officeListBean.getStatus().equals("5021")){
                    loadMoreFooterModel.noMoreData();
                }else{
                    loadMoreFooterModel.errorOccur();
                    Toast.makeText(ctx,""+officeListBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before any view exists, so only plain state is set; onResume sets the same values
        // again before loading.
        page = 0;
        current = PROGRESS_All;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores both headers to the unfiltered look, matching the reset of current to
        // PROGRESS_All below.
        type_iv.setImageResource(R.mipmap.black_buttom);
        type_tv.setText("按类型");
        progress_tv.setText("按进度");
        type_tv.setTextColor(Color.parseColor("#485567"));
        progress_iv.setImageResource(R.mipmap.black_buttom);
        progress_tv.setTextColor(Color.parseColor("#485567"));

        // Installs the pull-to-refresh listener before the first request so a pull during loading
        // already re-runs the active filter.
        downRefresh();
        // The filter, paging mode and page counters are reset here, so this request starts the
        // unfiltered list at page 0.
        current = PROGRESS_All;
        isLoadingMore = false;
        page = 0;
        type_page = 0;
        progress_page = 0;
        // Each resume reloads the unfiltered first page, replacing whatever filter was active
        // before the fragment was left.
        requetData();

    }

    @Override
    public void onLoadMore() {
        //上拉加载更多
        LogUtil.yu("加载更多...");
        // Setting this before dispatching makes the chosen query advance its counter and makes
        // setData append instead of replace.
        isLoadingMore = true;
        // Dispatches by the active filter with the same server codes as pull-to-refresh, so each
        // load-more continues the list the user is looking at.
        switch (current){
            case TYPE_ALL:
                requetData();
                break;
            case TYPE_TEXT:
                queryOfficeType(2);
                break;
            case TYPE_VIDEO:
                queryOfficeType(3);
                break;
            case TYPE_VOICE:
                queryOfficeType(1);
                break;
            case TYPE_CENTER:
                queryOfficeType(0);
                break;
            case PROGRESS_All:
                requetData();
                break;
            case PROGRESS_NO_START:
                queryOfficeProgress(-1);
                break;
            case PROGRESS_ON:
                queryOfficeProgress(1);
                break;
            case PROGRESS_OVER:
                queryOfficeProgress(0);
                break;
            case PROGRESS_OUTTIME:
                queryOfficeProgress(3);
                break;
        }
    }

    /**
     * 列表正常点击跳转
     * @param data
     */
    @Override
    public void onDataClick(int position,Object data) {
        // The row's data object is cast to the meeting bean; its meet id is the only value passed
        // on to the detail screen.
        OfficeListBean.DataBean.ListMeetInfoOutBean meetInfo = (OfficeListBean.DataBean.ListMeetInfoOutBean) data;
        LogUtil.yu(meetInfo.getMeetName()+"==="+meetInfo.getChargeName());
        Intent intent = new Intent(ctx, OfficeDetailedActivity.class);
        // OfficeDetailedActivity receives the meeting under the extra key "meet_id".
        intent.putExtra("meet_id",meetInfo.getMeetId());
        startActivity(intent);
    }

    /**
     * 长按删除本条记录
     * @param data
     */
    @Override
    public void onDataLongClick(final int position, Object data) {
        OfficeListBean.DataBean.ListMeetInfoOutBean meetInfo = (OfficeListBean.DataBean.ListMeetInfoOutBean) data;
        LogUtil.yu(meetInfo.getMeetName()+"==长按=="+meetInfo.getChargeName());
        // The delete request carries only the house number, copied into a separate message-model
        // bean.
        final MeetMessageModel.DataBean.ListMeetInfoOutBean meetInfoOut = new MeetMessageModel.DataBean.ListMeetInfoOutBean();
        meetInfoOut.setHouseNumber(meetInfo.getHouseNumber());
        // Opens a bottom popup with confirm and cancel; nothing is sent unless confirm is tapped.
        View view_pop = PWUtils.onCreateSetLocation(getActivity(), Gravity.BOTTOM, R.layout.popup_delete_bottom, linear_top_title);
        TextView popup_sure = view_pop.findViewById(R.id.popup_sure);
        TextView popup_cancel = view_pop.findViewById(R.id.popup_cancel);
        //取消
        popup_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PWUtils.closePopup();
            }
        });
        //确定删除
        popup_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the request goes out, so the user sees no popup while it
                // runs.
                PWUtils.closePopup();
                HttpUtils.getInstance().request("ofcmeet/delUserMeet", new HttpUtils.PutParmartListener() {
                    @Override
                    public void putObject(Map map,CommonParams mCommonParams) {
                        map.put("object",meetInfoOut);
                    }
                }, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        call.cancel();
                        e.printStackTrace();
                        DialogUtils.dismissProgressDialog();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The progress dialog is dismissed in both the success and failure
                        // callbacks.
                        DialogUtils.dismissProgressDialog();
                        LogUtil.yu(response);
                        // The message is cut from the raw JSON text, between "message":" and
                        // ","data"; without a message it is empty.
                        String [] parts = response.split("\"message\":\"");
                        // Worked example: for {"status":"1","message":"fail","data":null},
                        // parts[1] is fail","data":null} and messageParts[0] is fail, which
                        // becomes the toast text.
                        String[] messageParts = (parts.length > 1 ? parts[1] : "").split("\",\"data\"");
                        // Success is judged by the raw text containing 0000, without parsing the
                        // JSON.
                        if (response.contains("0000")){
                            // Removes the row at the position captured when it was long-pressed,
                            // without re-fetching the page.
                            mAdapter.removeData(position);
                        }else{
                            Toast.makeText(ctx,messageParts[0],Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

}
