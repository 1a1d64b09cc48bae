/*
 * Shows one paged, pull-to-refresh list of approval requests of four kinds, filtered by direction
 * (sent or received) and by status. Taps on the header and on an inflated popup set three
 * selectors: SEND_RECEIVE, STUTA and TYPE. Those values are copied into one of five request beans,
 * and one of five request methods posts that bean through HttpUtils. flag records which request
 * method is current, so that onLoad (load more) and reflush (pull or onResume) repeat the same
 * one. Each list has its own page counter, and isLoadingMore decides whether a response replaces
 * the list or appends to it.
 */
package com.jalnovia.banbanapp.activity.information;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.information.ApprovalEightAdapter;
import com.jalnovia.banbanapp.adapter.information.ApprovalFiveAdapter;
import com.jalnovia.banbanapp.adapter.information.ApprovalFourAdapter;
import com.jalnovia.banbanapp.adapter.information.ApprovalOneAdapter;
import com.jalnovia.banbanapp.adapter.information.ApprovalSevenAdapter;
import com.jalnovia.banbanapp.adapter.information.ApprovalSixAdapter;
import com.jalnovia.banbanapp.adapter.information.ApprovalThreeAdapter;
import com.jalnovia.banbanapp.adapter.information.ApprovalTwoAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.OfcAuditWait;
import com.jalnovia.banbanapp.bean.OfcAuditWaitModel;
import com.jalnovia.banbanapp.bean.information.ApprovalNoticeGetBean;
import com.jalnovia.banbanapp.bean.information.ApprovalNoticeSetBean;
import com.jalnovia.banbanapp.bean.information.BeLateApproval;
import com.jalnovia.banbanapp.bean.information.ContactParam;
import com.jalnovia.banbanapp.bean.information.UserLeaveList;
import com.jalnovia.banbanapp.bean.information.UserLeaveModel;
import com.jalnovia.banbanapp.bean.office.SecOfcUserLeave;
import com.jalnovia.banbanapp.custom.AutoListView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements both listeners. onClick serves the header items and the popup rows. onLoad is
 * registered with frame_message_listview in initView and drives the load-more path.
 */
public class ApprovalNoticeActivity extends TitleActivity implements View.OnClickListener, AutoListView.OnLoadListener {
    /**
     * One page counter per list. page1 is travel sent and page2 is travel received. page3 and
     * page4 are onboarding with audit type 1 and 2, page5 and page6 are late/early with audit type
     * 1 and 2, and page7 and page8 are contacts with audit type 1 and 2. Each is post-incremented
     * when a request is filled, so a fresh list sends 0 and its next load-more sends 1. onError
     * decrements it so a retry asks for the same page.
     */
    private int page1;
    private int page2;
    private int page3;
    private int page4;
    private int page5;
    private int page6;
    private int page7;
    private int page8;
    private LinearLayout linear_top_title;
    private View view;
    private ImageView emit_img;
    private ImageView receive_img;
    private TextView emit_img_text, receive_img_text;
    private TextView itemleft_all_btn;
    private TextView itemleft_approve_btn;
    private TextView itemleft_unapprove_btn;
    private TextView itemrigth_belate_btn; //迟到早退
    private TextView itemrigth_joincompany_btn; //入职审批
    private TextView itemrigth_travelauthorization_btn; // 出差申请
    private TextView itemrigth_addfriendOrg_btn; // 通讯录添加
    /**
     * Backing lists for the adapters. On a first page, the field is reassigned to the list parsed
     * from the response and passed to a new adapter. On load-more, addAll appends to whatever list
     * the field holds at that moment.
     */
    private List<ApprovalNoticeSetBean.DataBean.ResultBean> resultList = new ArrayList<>();
    private List<ApprovalNoticeGetBean.DataBean.UserLeaveListBean> userLeaveList = new ArrayList<>();
    private List<OfcAuditWaitModel.DataBean.UserInfoBean> userInfoList = new ArrayList<>();
    private List<UserLeaveList.DataBean.ListSignComplainOutBean> listSignComplainOut = new ArrayList<>();
    private List<UserLeaveModel.DataBean.ResultBean> LeaveModel = new ArrayList<>();
    private ApprovalOneAdapter approvalOneAdapter;
    private ApprovalTwoAdapter approvalTwoAdapter;
    private ApprovalThreeAdapter approvalThreeAdapter;
    private ApprovalFourAdapter approvalFourAdapter;
    private ApprovalFiveAdapter approvalFiveAdapter;
    private ApprovalSixAdapter approvalSixAdapter;
    private ApprovalSevenAdapter approvalSevenAdapter;
    private ApprovalEightAdapter approvalEightAdapter;
    /**
     * True only after onLoad; reflush, initRequest and the kind clicks all set it false before
     * requesting. It is read when a response arrives, not when the request was sent, to choose
     * between append and replace.
     */
    private boolean isLoadingMore;

    /**
     * Selects the request method that onLoad and reflush rerun: 0 late/early, 1 onboarding, 2
     * travel sent, 3 contacts, 4 travel received. Starting at 0 means the first onResume loads the
     * late/early list.
     */
    private int flag = 0;
    private AutoListView frame_message_listview;
    private PtrClassicFrameLayout store_house_ptr_frame;
    private View itemrigth_addfriendOrg_btn_line;
    private View itemrigth_belate_btn_line;
    private View itemrigth_joincompany_btn_line;
    private View itemrigth_travelauthorization_btn_line;

    /**
     * Request beans live as long as the activity, and each request puts the same object under
     * "object" in the map. The setters called just before a request therefore decide what is sent.
     * The sent bean carries the user as its user id, the received one as its approver user id.
     */
    private SecOfcUserLeave secOfcUserLeave_Set = new SecOfcUserLeave(); //出差: 我发起的
    private SecOfcUserLeave secOfcUserLeave_Get = new SecOfcUserLeave(); //出差: 我收到的
    private OfcAuditWait ofcAuditWait = new OfcAuditWait(); //入职审批请求
    private BeLateApproval beLateApproval = new BeLateApproval(); //迟到早退请求
    private ContactParam contactParam = new ContactParam(); //通讯录请求
    /**
     * Check marks beside the four kind rows in the popup; initLayout_rigth hides all of them and
     * each kind click shows its own.
     */
    private TextView checked_one;
    private TextView checked_two;
    private TextView checked_three;
    private TextView checked_four;

    /**
     * A boxed Byte. The int literals 1 and 2 fit the byte range, so they box on assignment, and
     * comparisons such as SEND_RECEIVE == 1 unbox it.
     */
    private Byte SEND_RECEIVE = 1; // 1是我发起的,2是我收到的

    /**
     * Passed to the beans' setStatus exactly as it stands, so "all" reaches the request as null.
     */
    private Byte STUTA = null; // 状态,空是全部状态,1是审批中,2是已经完成

    /**
     * Only ever assigned 1 to 4 in this class, so comparisons such as TYPE == 1, which unbox it,
     * do not meet null.
     */
    private Byte TYPE = 1;  //  1是迟到早退,2入职审批,3出差审批,4通讯录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_notice);
        setTitle("审批通知");
        // initView only fills the beans and wires views and sends no request. The first list load
        // comes from reflush in onResume, which Android calls after onCreate.
        initView();
        isVisibility(true);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Company and user ids are read once here, and no other line in this class sets them again
        // on these beans.
        secOfcUserLeave_Set.setCompanyId(SharedManager.getCompanyId());
        secOfcUserLeave_Set.setUserId((long) SharedManager.getuesrID());

        secOfcUserLeave_Get.setCompanyId(SharedManager.getCompanyId());
        secOfcUserLeave_Get.setApproverUserId((long) SharedManager.getuesrID());

        ofcAuditWait.setCompanyId(SharedManager.getCompanyId());
        ofcAuditWait.setAuditUserID((long) SharedManager.getuesrID());

        // Set before any click because the first reflush runs initJson_one (flag 0), which chooses
        // page5 or page6 from this audit type.
        beLateApproval.setAuditType(SEND_RECEIVE);
        beLateApproval.setCompanyId(SharedManager.getCompanyId());
        beLateApproval.setAuditUserID((long) SharedManager.getuesrID());

        contactParam.setCompanyId(SharedManager.getCompanyId());
        contactParam.setAuditUserID((long) SharedManager.getuesrID());

        emit_img = findViewById(R.id.emit_img);
        // Java assert statements check only when assertions are enabled. Otherwise a missing view
        // shows up as a NullPointerException on the next call.
        assert emit_img != null;
        emit_img.setOnClickListener(this);
        LinearLayout approval_my_emit = findViewById(R.id.approval_my_emit);
        assert approval_my_emit != null;
        approval_my_emit.setOnClickListener(this);
        receive_img = findViewById(R.id.receive_img);
        assert receive_img != null;
        receive_img.setOnClickListener(this);
        LinearLayout approval_my_receive = findViewById(R.id.approval_my_receive);
        assert approval_my_receive != null;
        approval_my_receive.setOnClickListener(this);
        linear_top_title = findViewById(R.id.linear_top_title);
        assert linear_top_title != null;
        linear_top_title.setOnClickListener(this);
        frame_message_listview = findViewById(R.id.frame_message_listview);
        assert frame_message_listview != null;
        // Makes this activity's onLoad the load-more callback for the list.
        frame_message_listview.setOnLoadListener(this);
        store_house_ptr_frame = findViewById(R.id.store_house_ptr_frame);
        assert store_house_ptr_frame != null;
        // Ties the pull header's last-refresh time to this activity.
        store_house_ptr_frame.setLastUpdateTimeRelateObject(this);
        emit_img_text = findViewById(R.id.emit_img_text);
        receive_img_text = (TextView) findViewById(R.id.receive_img_text);

        // The popup layout is inflated once with no parent. Its views are looked up and kept in
        // fields, and the same view object is handed to PWUtils on every header tap, so selection
        // styling persists between taps.
        view = LinearLayout.inflate(this, R.layout.popup_approval_notices, null);
        itemleft_all_btn = view.findViewById(R.id.itemleft_all_btn);
        itemleft_approve_btn = view.findViewById(R.id.itemleft_approve_btn);
        itemleft_unapprove_btn = view.findViewById(R.id.itemleft_unapprove_btn);

        itemleft_all_btn.setOnClickListener(this);
        itemleft_approve_btn.setOnClickListener(this);
        itemleft_unapprove_btn.setOnClickListener(this);
        // The four kind rows are clickable through their containers. The inner text and line views
        // are looked up below only so they can be restyled.
        view.findViewById(R.id.itemrigth_belate_linear).setOnClickListener(this);
        view.findViewById(R.id.itemrigth_joincompany_linear).setOnClickListener(this);
        view.findViewById(R.id.itemrigth_travelauthorization_linear).setOnClickListener(this);
        view.findViewById(R.id.itemrigth_addfriendOrg_linear).setOnClickListener(this);

        itemrigth_belate_btn = view.findViewById(R.id.itemrigth_belate_btn); //迟到早退
        itemrigth_joincompany_btn = view.findViewById(R.id.itemrigth_joincompany_btn); //入职审批
        itemrigth_travelauthorization_btn = view.findViewById(R.id.itemrigth_travelauthorization_btn);// 出差
        itemrigth_addfriendOrg_btn = view.findViewById(R.id.itemrigth_addfriendOrg_btn);// 通讯录添加
        itemrigth_addfriendOrg_btn_line = view.findViewById(R.id.itemrigth_addfriendOrg_btn_line);
        itemrigth_belate_btn_line = view.findViewById(R.id.itemrigth_belate_btn_line);
        itemrigth_joincompany_btn_line = view.findViewById(R.id.itemrigth_joincompany_btn_line);
        itemrigth_travelauthorization_btn_line = view.findViewById(R.id.itemrigth_travelauthorization_btn_line);
        checked_one = view.findViewById(R.id.checked_one);
        checked_two = view.findViewById(R.id.checked_two);
        checked_three = view.findViewById(R.id.checked_three);
        checked_four = view.findViewById(R.id.checked_four);

        // Returns true for every position, so each long press is consumed here and goes no
        // further.
        frame_message_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (TYPE != 1 && TYPE != 2 && TYPE != 4) {
                    if (SEND_RECEIVE == 1) {

                    }
                    if (SEND_RECEIVE == 2) {

                    }
                }
                return true;
            }
        });

        // 添加刷新效果
        store_house_ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the library's default check allows it for the
                // current content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts the current list from page 0 through reflush.
                reflush();
            }
        });
    }

    /**
     * 控件点击事件监听
     *
     * @param v view类
     */
    @Override
    public void onClick(View v) {
        // Header items set the direction and status items set the filter; both rerun initRequest
        // for the current TYPE. Kind items set TYPE and repeat initRequest's steps for that kind
        // inline, with restyling first.
        switch (v.getId()) {
            case R.id.approval_my_emit:
                // Both header items pass the same popup view and header to PWUtils before changing
                // direction.
                PWUtils.oncreateWrap_View(view, linear_top_title);
                emit_img.setImageResource(R.mipmap.blue_buttom);
                receive_img.setImageResource(R.mipmap.black_top);
                emit_img_text.setTextColor(0xFF3F81EC);
                receive_img_text.setTextColor(0xFF485567);

                // For example, with TYPE 2 and STUTA 1, this tap sets SEND_RECEIVE to 1.
                // initRequest then copies 1 and 1 into ofcAuditWait, zeroes the counters, sets
                // flag 1 and calls initJson_two, which sends page3 as 0.
                SEND_RECEIVE = 1;
                if (TYPE != null) {
                    initRequest();
                }
                break;
            case R.id.approval_my_receive:
                PWUtils.oncreateWrap_View(view, linear_top_title);
                emit_img_text.setTextColor(0xFF485567);
                receive_img_text.setTextColor(0xFF3F81EC);
                emit_img.setImageResource(R.mipmap.black_top);
                receive_img.setImageResource(R.mipmap.blue_buttom);
                SEND_RECEIVE = 2;
                if (TYPE != null) {
                    initRequest();
                }
                break;
            /***********************************左侧item***********************************/
            case R.id.itemleft_all_btn:
                // initLayout_left resets all three status buttons first, so only the tapped one
                // shows selected.
                initLayout_left();
                itemleft_all_btn.setTextColor(0xFF3F81EC);
                itemleft_all_btn.setBackgroundColor(0xFFFFFFFF);
                // The new status takes effect only in the next request built, which initRequest
                // makes immediately.
                STUTA = null;
                if (TYPE != null) {
                    initRequest();
                }
                break;
            case R.id.itemleft_approve_btn:
                initLayout_left();
                itemleft_approve_btn.setTextColor(0xFF3F81EC);
                itemleft_approve_btn.setBackgroundColor(0xFFFFFFFF);
                // This button maps to status 2; the unapprove button below maps to 1.
                STUTA = 2;
                if (TYPE != null) {
                    initRequest();
                }
                break;
            case R.id.itemleft_unapprove_btn:
                initLayout_left();
                itemleft_unapprove_btn.setTextColor(0xFF3F81EC);
                itemleft_unapprove_btn.setBackgroundColor(0xFFFFFFFF);
                STUTA = 1;
                if (TYPE != null) {
                    initRequest();
                }
                break;
            /**********************************右侧item**********************************/
            case R.id.itemrigth_belate_linear:    //迟到早退
                // All four rows are reset before this one is highlighted, so exactly one kind
                // appears selected.
                initLayout_rigth();
                itemrigth_belate_btn.setTextColor(0xFF3F81EC);
                itemrigth_belate_btn_line.setBackgroundColor(0xFF3F81EC);
                checked_one.setVisibility(View.VISIBLE);
                TYPE = 1;
                // The loading flag and counters are reset before the request so its response
                // replaces the list instead of appending.
                isLoadingMore = false;
                flag = 0;
                initPage();
                // Status and direction are copied into the bean now because the bean, not the
                // fields, is what gets sent.
                beLateApproval.setStatus(STUTA);
                beLateApproval.setAuditType(SEND_RECEIVE);
                initJson_one();
                break;
            case R.id.itemrigth_joincompany_linear:  //入职审批
                initLayout_rigth();
                itemrigth_joincompany_btn.setTextColor(0xFF3F81EC);
                itemrigth_joincompany_btn_line.setBackgroundColor(0xFF3F81EC);
                checked_two.setVisibility(View.VISIBLE);
                isLoadingMore = false;
                TYPE = 2;
                flag = 1;
                initPage();
                ofcAuditWait.setStatus(STUTA);
                ofcAuditWait.setAuditType(SEND_RECEIVE);
                initJson_two();
                break;
            case R.id.itemrigth_travelauthorization_linear:  //出差
                initLayout_rigth();
                itemrigth_travelauthorization_btn.setTextColor(0xFF3F81EC);
                itemrigth_travelauthorization_btn_line.setBackgroundColor(0xFF3F81EC);
                checked_three.setVisibility(View.VISIBLE);
                isLoadingMore = false;
                // Travel uses no audit type; direction picks both the endpoint and the bean. flag
                // becomes 2 or 4 so load-more reruns the matching method. SEND_RECEIVE is only
                // ever 1 or 2 here, so one branch runs.
                TYPE = 3;
                initPage();
                if (SEND_RECEIVE == 1) {
                    flag = 2;
                    secOfcUserLeave_Set.setStatus(STUTA);
                    initJson_Ss_three();
                }
                if (SEND_RECEIVE == 2) {
                    flag = 4;
                    secOfcUserLeave_Get.setStatus(STUTA);
                    initJson_Sp_three();
                }
                break;
            case R.id.itemrigth_addfriendOrg_linear:  // 通讯录
                initLayout_rigth();
                itemrigth_addfriendOrg_btn.setTextColor(0xFF3F81EC);
                itemrigth_addfriendOrg_btn_line.setBackgroundColor(0xFF3F81EC);
                checked_four.setVisibility(View.VISIBLE);
                isLoadingMore = false;
                TYPE = 4;
                flag = 3;
                initPage();
                contactParam.setStatus(STUTA);
                contactParam.setAuditType(SEND_RECEIVE);
                initJson_four();
                break;
            default:
                break;
        }
    }

    /**
     * 出差审批: 我发起的
     */
    private void initJson_Ss_three() {
        frame_message_listview.clearLoadFull();
        // The listener supplies the page and the bean for the request. page1++ sends the current
        // value and advances it for the next load-more.
        HttpUtils.getInstance().request("findUserLeaveRestful/findListByUserId", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                params.setPage(page1++);
                map.put("object", secOfcUserLeave_Set);
            }

        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the progress dialog closes, endFailedLoad ends the pull and any
                // load-more, and page1-- undoes the increment so a retry asks for the same page.
                call.cancel();
                e.printStackTrace();
                LogUtil.yu("请求失败");
                DialogUtils.dismissProgressDialog();
                endFailedLoad();
                page1--;
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                LogUtil.yu(response);
                // Refresh completion and a page size of 5 are applied to every response, before
                // its status is checked.
                store_house_ptr_frame.refreshComplete();
                frame_message_listview.setPageSize(5);

                Gson gson = new Gson();
                ApprovalNoticeSetBean approvalNoticeSetBean = gson.fromJson(response, ApprovalNoticeSetBean.class);

                // On "0000", a load-more appends and a first page replaces. For example, 3 new
                // items with 5 already shown calls setResultSize(3) and grows resultList to 8. If
                // both the new batch and the list are empty, setResultSize_copy(0) is used
                // instead.
                if (approvalNoticeSetBean.getStatus().equals("0000")) {
                    if (isLoadingMore) {
                        frame_message_listview.resetLoading();

                        if (approvalNoticeSetBean.getData().getResult().size() == 0 && resultList.size() == 0) {
                            //如果两个集合里面都没有数据，就把显示的下拉加载的数据清空
                            frame_message_listview.setResultSize_copy(0);
                        } else {
                            frame_message_listview.setResultSize(approvalNoticeSetBean.getData().getResult().size());
                        }
                        resultList.addAll(approvalNoticeSetBean.getData().getResult());

                    } else {
                        resultList = approvalNoticeSetBean.getData().getResult();
                    }

                    // A first page builds a new adapter over the whole list; an append only
                    // notifies the shown one.
                    if (isLoadingMore && approvalOneAdapter != null) {
                        approvalOneAdapter.notifyDataSetChanged();
                    } else {
                        approvalOneAdapter = new ApprovalOneAdapter(ApprovalNoticeActivity.this, resultList);
                        frame_message_listview.setAdapter(approvalOneAdapter);
                    }
                }

                // On "5021" for a first page, every list is emptied and ApprovalFiveAdapter is set
                // over the now-empty listSignComplainOut, whatever kind is shown. During a
                // load-more, this status leaves the list as it is.
                if (approvalNoticeSetBean.getStatus().equals("5021")) {
                    if (!isLoadingMore) {
                        frame_message_listview.setResultSize_copy(0);
                        clearList();
                        approvalFiveAdapter = new ApprovalFiveAdapter(ApprovalNoticeActivity.this, listSignComplainOut);
                        frame_message_listview.setAdapter(approvalFiveAdapter);
                    }
                }
            }
        });
    }

    /**
     * 出差审批: 我收到的
     */
    private void initJson_Sp_three() {
        frame_message_listview.clearLoadFull();
        // Same flow as the sent travel list, but with page2, the received bean, userLeaveList and
        // ApprovalTwoAdapter.
        HttpUtils.getInstance().request("findUserLeaveRestful/listUserLeave", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                params.setPage(page2++);
                map.put("object", secOfcUserLeave_Get);
            }

        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
                endFailedLoad();
                // Steps page2 back so the next attempt repeats the failed page.
                page2--;
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                LogUtil.yu(response);
                store_house_ptr_frame.refreshComplete();
                frame_message_listview.setPageSize(5);

                Gson gson = new Gson();
                ApprovalNoticeGetBean approvalNoticeGetBean = gson.fromJson(response, ApprovalNoticeGetBean.class);

                if (approvalNoticeGetBean.getStatus().equals("0000")) {
                    if (isLoadingMore) {
                        frame_message_listview.resetLoading();


                        // Same empty rule: setResultSize_copy(0) only when both the new batch and
                        // the existing list are empty, otherwise the batch size.
                        if (approvalNoticeGetBean.getData().getUserLeaveList().size() == 0 && userLeaveList.size() == 0) {
                            frame_message_listview.setResultSize_copy(0);
                        } else {
                            frame_message_listview.setResultSize(approvalNoticeGetBean.getData().getUserLeaveList().size());
                        }
                        userLeaveList.addAll(approvalNoticeGetBean.getData().getUserLeaveList());
                    } else {
                        userLeaveList = approvalNoticeGetBean.getData().getUserLeaveList();
                    }
                    if (isLoadingMore && approvalTwoAdapter != null) {
                        approvalTwoAdapter.notifyDataSetChanged();
                    } else {
                        approvalTwoAdapter = new ApprovalTwoAdapter(ApprovalNoticeActivity.this, userLeaveList);
                        frame_message_listview.setAdapter(approvalTwoAdapter);
                    }
                }

                // An empty first page of this kind also ends up on ApprovalFiveAdapter over an
                // emptied list.
                if (approvalNoticeGetBean.getStatus().equals("5021")) {
                    if (!isLoadingMore) {
                        frame_message_listview.setResultSize_copy(0);
                        clearList();
                        approvalFiveAdapter = new ApprovalFiveAdapter(ApprovalNoticeActivity.this, listSignComplainOut);
                        frame_message_listview.setAdapter(approvalFiveAdapter);
                    }
                }

            }
        });
    }

    /**
     * 入职审批用的请求
     */
    private void initJson_two() {
        frame_message_listview.clearLoadFull();
        HttpUtils.getInstance().request("audit/findAuditWait", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                // The counter is chosen by the bean's audit type, 1 for page3 and 2 for page4.
                // onError and onResponse read the audit type again, so they use its value at that
                // later time.
                if (ofcAuditWait.getAuditType() == 1) {
                    params.setPage(page3++);
                }
                if (ofcAuditWait.getAuditType() == 2) {
                    params.setPage(page4++);
                }
                map.put("object", ofcAuditWait);

            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
                endFailedLoad();
                // Decrements the same counter that putObject advanced, as long as the audit type
                // has not changed in between.
                if (ofcAuditWait.getAuditType() == 1) {
                    page3--;
                }
                if (ofcAuditWait.getAuditType() == 2) {
                    page4--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                LogUtil.yu(response);
                store_house_ptr_frame.refreshComplete();
                frame_message_listview.setPageSize(5);

                Gson gson = new Gson();
                OfcAuditWaitModel ofcAuditWaitModel = gson.fromJson(response, OfcAuditWaitModel.class);

                if (ofcAuditWaitModel.getStatus().equals("0000")) {
                    if (isLoadingMore) {
                        frame_message_listview.resetLoading();


                        // userInfoList backs both onboarding adapters; only the adapter choice
                        // below depends on direction.
                        if (ofcAuditWaitModel.getData().getUserInfo().size() == 0 && userInfoList.size() == 0) {
                            frame_message_listview.setResultSize_copy(0);
                        } else {
                            frame_message_listview.setResultSize(ofcAuditWaitModel.getData().getUserInfo().size());
                        }
                        userInfoList.addAll(ofcAuditWaitModel.getData().getUserInfo());
                    } else {
                        userInfoList = ofcAuditWaitModel.getData().getUserInfo();
                    }

                    // Audit type 2 shows ApprovalFourAdapter and type 1 shows
                    // ApprovalThreeAdapter. Each has its own field, so a load-more notifies only
                    // the adapter of the current direction.
                    if (ofcAuditWait.getAuditType() == 2) {
                        if (isLoadingMore && approvalFourAdapter != null) {
                            approvalFourAdapter.notifyDataSetChanged();
                        } else {
                            approvalFourAdapter = new ApprovalFourAdapter(ApprovalNoticeActivity.this, userInfoList);
                            frame_message_listview.setAdapter(approvalFourAdapter);
                        }
                    }
                    if (ofcAuditWait.getAuditType() == 1) {
                        if (isLoadingMore && approvalThreeAdapter != null) {
                            approvalThreeAdapter.notifyDataSetChanged();
                        } else {
                            approvalThreeAdapter = new ApprovalThreeAdapter(ApprovalNoticeActivity.this, userInfoList);
                            frame_message_listview.setAdapter(approvalThreeAdapter);
                        }
                    }

                }

                // As in the other requests, an empty first page clears all lists and shows
                // ApprovalFiveAdapter.
                if (ofcAuditWaitModel.getStatus().equals("5021")) {
                    if (!isLoadingMore) {
                        frame_message_listview.setResultSize_copy(0);
                        clearList();
                        approvalFiveAdapter = new ApprovalFiveAdapter(ApprovalNoticeActivity.this, listSignComplainOut);
                        frame_message_listview.setAdapter(approvalFiveAdapter);
                    }
                }
            }
        });
    }

    /**
     * 迟到早退用的请求
     */
    private void initJson_one() {
        frame_message_listview.clearLoadFull();
        HttpUtils.getInstance().request("signattendance/showSignComplain", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                // Audit type 1 pages with page5 and type 2 with page6.
                if (beLateApproval.getAuditType() == 1) {
                    params.setPage(page5++);
                }
                if (beLateApproval.getAuditType() == 2) {
                    params.setPage(page6++);
                }
                map.put("object", beLateApproval);

            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
                endFailedLoad();
                // Undoes the increment for whichever audit type the bean now holds.
                if (beLateApproval.getAuditType() == 1) {
                    page5--;
                }
                if (beLateApproval.getAuditType() == 2) {
                    page6--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();

                LogUtil.yu(response);
                store_house_ptr_frame.refreshComplete();
                frame_message_listview.setPageSize(5);

                Gson gson = new Gson();
                UserLeaveList userLeaveList_one = gson.fromJson(response, UserLeaveList.class);
                if (userLeaveList_one.getStatus().equals("0000")) {
                    if (isLoadingMore) {
                        frame_message_listview.resetLoading();
                        // Empty check and append follow the same rule as the other lists, here on
                        // listSignComplainOut.
                        if (userLeaveList_one.getData().getListSignComplainOut().size() == 0 && listSignComplainOut.size() == 0) {
                            frame_message_listview.setResultSize_copy(0);
                        } else {
                            frame_message_listview.setResultSize(userLeaveList_one.getData().getListSignComplainOut().size());
                        }
                        listSignComplainOut.addAll(userLeaveList_one.getData().getListSignComplainOut());
                    } else {
                        listSignComplainOut = userLeaveList_one.getData().getListSignComplainOut();
                    }
                    // Audit type 2 uses ApprovalSixAdapter and type 1 uses ApprovalFiveAdapter.
                    // The "5021" branch below also stores into approvalFiveAdapter, so the two
                    // paths share that field.
                    if (beLateApproval.getAuditType() == 2) {
                        if (isLoadingMore && approvalSixAdapter != null) {
                            approvalSixAdapter.notifyDataSetChanged();
                        } else {
                            approvalSixAdapter = new ApprovalSixAdapter(ApprovalNoticeActivity.this, listSignComplainOut);
                            frame_message_listview.setAdapter(approvalSixAdapter);
                        }
                    }
                    if (beLateApproval.getAuditType() == 1) {
                        if (isLoadingMore && approvalFiveAdapter != null) {
                            approvalFiveAdapter.notifyDataSetChanged();
                        } else {
                            approvalFiveAdapter = new ApprovalFiveAdapter(ApprovalNoticeActivity.this, listSignComplainOut);
                            frame_message_listview.setAdapter(approvalFiveAdapter);
                        }
                    }
                }
                if (userLeaveList_one.getStatus().equals("5021")) {
                    if (!isLoadingMore) {
                        frame_message_listview.setResultSize_copy(0);
                        clearList();
                        approvalFiveAdapter = new ApprovalFiveAdapter(ApprovalNoticeActivity.this, listSignComplainOut);
                        frame_message_listview.setAdapter(approvalFiveAdapter);
                    }
                }
            }
        });
    }

    /**
     * 通讯录审批用的请求
     */
    private void initJson_four() {
        frame_message_listview.clearLoadFull();
        HttpUtils.getInstance().request("ofccontact/showContactApprovel", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                // Audit type 1 pages with page7 and type 2 with page8; the same test in onError
                // steps the matching counter back.
                if (contactParam.getAuditType() == 1) params.setPage(page7++);
                if (contactParam.getAuditType() == 2) params.setPage(page8++);
                map.put("object", contactParam);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
                endFailedLoad();
                if (contactParam.getAuditType() == 1) page7--;
                if (contactParam.getAuditType() == 2) page8--;
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                LogUtil.yu(response);
                store_house_ptr_frame.refreshComplete();
                frame_message_listview.setPageSize(5);
                Gson gson = new Gson();
                UserLeaveModel userLeaveModel = gson.fromJson(response, UserLeaveModel.class);
                if (userLeaveModel.getStatus().equals("0000")) {
                    if (isLoadingMore) {
                        frame_message_listview.resetLoading();

                        // The contact list is kept in LeaveModel and follows the same empty and
                        // append rule.
                        if (userLeaveModel.getData().getResult().size() == 0 && LeaveModel.size() == 0) {
                            frame_message_listview.setResultSize_copy(0);
                        } else {
                            frame_message_listview.setResultSize(userLeaveModel.getData().getResult().size());
                        }
                        LeaveModel.addAll(userLeaveModel.getData().getResult());
                    } else {
                        LeaveModel = userLeaveModel.getData().getResult();
                    }
                    // Audit type 2 shows ApprovalEightAdapter and type 1 shows
                    // ApprovalSevenAdapter, both over LeaveModel.
                    if (contactParam.getAuditType() == 2) {
                        if (isLoadingMore && approvalEightAdapter != null) {
                            approvalEightAdapter.notifyDataSetChanged();
                        } else {
                            approvalEightAdapter = new ApprovalEightAdapter(ApprovalNoticeActivity.this, LeaveModel);
                            frame_message_listview.setAdapter(approvalEightAdapter);
                        }
                    }
                    if (contactParam.getAuditType() == 1) {
                        if (isLoadingMore && approvalSevenAdapter != null) {
                            approvalSevenAdapter.notifyDataSetChanged();
                        } else {
                            approvalSevenAdapter = new ApprovalSevenAdapter(ApprovalNoticeActivity.this, LeaveModel);
                            frame_message_listview.setAdapter(approvalSevenAdapter);
                        }
                    }


                }
                // An empty first page clears every list and shows ApprovalFiveAdapter over
                // listSignComplainOut.
                if (userLeaveModel.getStatus().equals("5021")) {
                    if (!isLoadingMore) {
                        frame_message_listview.setResultSize_copy(0);
                        clearList();
                        approvalFiveAdapter = new ApprovalFiveAdapter(ApprovalNoticeActivity.this, listSignComplainOut);
                        frame_message_listview.setAdapter(approvalFiveAdapter);
                    }
                }
            }
        });
    }

    @Override
    public void onLoad() {
        // Counters are not reset here, so the current method asks for its next page. For example,
        // after the first sent travel page, page1 is 1: this sends page 1 and leaves page1 at 2.
        isLoadingMore = true;
        switch (flag) {
            case 0:
                initJson_one();
                break;

            case 1:
                initJson_two();
                break;

            case 2:
                initJson_Ss_three();
                break;

            case 3:
                initJson_four();
                break;
            case 4:
                initJson_Sp_three();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to the activity, so the current list always
        // restarts from page 0.
        reflush();
    }

    /**
     * Puts the current list back on its first page. Four lists are replaced with new empty objects
     * rather than cleared, so a list still held elsewhere keeps its items until the response
     * installs a new adapter. userInfoList is not touched; initJson_two's first page reassigns it
     * anyway.
     */
    public void reflush() {
        isLoadingMore = false;
        initPage();
        if (listSignComplainOut != null) {
            listSignComplainOut = new ArrayList<>();
        }
        if (userLeaveList != null) {
            userLeaveList = new ArrayList<>();
        }
        if (resultList != null) {
            resultList = new ArrayList<>();
        }
        if (LeaveModel != null) {
            LeaveModel = new ArrayList<>();
        }
        frame_message_listview.clearLoadFull();
        // Same mapping from flag to request method as onLoad.
        switch (flag) {
            case 0:
                initJson_one();
                break;
            case 1:
                initJson_two();
                break;
            case 2:
                initJson_Ss_three();
                break;
            case 3:
                initJson_four();
                break;
            case 4:
                initJson_Sp_three();
                break;
            default:
                break;
        }
    }

    /**
     * Zeroes all eight counters, not only the current list's, so any list opened next also starts
     * at page 0.
     */
    public void initPage() {
        page1 = 0;
        page2 = 0;
        page3 = 0;
        page4 = 0;
        page5 = 0;
        page6 = 0;
        page7 = 0;
        page8 = 0;
    }

    /**
     * Puts every kind row back to the unselected text and line colors and hides all four check
     * marks before one is selected.
     */
    public void initLayout_rigth() {
        itemrigth_belate_btn.setTextColor(0xFF485567);
        itemrigth_joincompany_btn.setTextColor(0xFF485567);
        itemrigth_travelauthorization_btn.setTextColor(0xFF485567);
        itemrigth_addfriendOrg_btn.setTextColor(0xFF485567);
        itemrigth_addfriendOrg_btn_line.setBackgroundColor(0xFFE1E6EB);
        itemrigth_belate_btn_line.setBackgroundColor(0xFFE1E6EB);
        itemrigth_joincompany_btn_line.setBackgroundColor(0xFFE1E6EB);
        itemrigth_travelauthorization_btn_line.setBackgroundColor(0xFFE1E6EB);
        checked_three.setVisibility(View.INVISIBLE);
        checked_two.setVisibility(View.INVISIBLE);
        checked_one.setVisibility(View.INVISIBLE);
        checked_four.setVisibility(View.INVISIBLE);

    }

    /**
     * 设置修改左边
     */
    public void initLayout_left() {
        // The 0x00 alpha byte makes the status buttons' backgrounds fully transparent, so only the
        // tapped one gets the opaque background.
        itemleft_all_btn.setTextColor(0xFF485567);
        itemleft_approve_btn.setTextColor(0xFF485567);
        itemleft_unapprove_btn.setTextColor(0xFF485567);

        itemleft_all_btn.setBackgroundColor(0x00FFFFFF);
        itemleft_approve_btn.setBackgroundColor(0x00FFFFFF);
        itemleft_unapprove_btn.setBackgroundColor(0x00FFFFFF);
    }

    /**
     * 清除集合
     */
    public void clearList() {
        if (userLeaveList != null) {
            userLeaveList.clear();
        }
        if (resultList != null) {
            resultList.clear();
        }
        if (userInfoList != null) {
            userInfoList.clear();
        }
        if (listSignComplainOut != null) {
            listSignComplainOut.clear();
        }
        if (LeaveModel != null) {
            LeaveModel.clear();
        }
    }

    /**
     * 重新请求
     */
    public void initRequest() {
        // Repeats the kind clicks' steps without restyling: reset the loading flag, zero the
        // counters, set flag, copy status and direction into the bean, then request. TYPE matches
        // one branch.
        if (TYPE == 1) {
            isLoadingMore = false;
            flag = 0;
            initPage();
            beLateApproval.setStatus(STUTA);
            beLateApproval.setAuditType(SEND_RECEIVE);
            initJson_one();
        }
        if (TYPE == 2) {
            isLoadingMore = false;
            flag = 1;
            initPage();
            ofcAuditWait.setStatus(STUTA);
            ofcAuditWait.setAuditType(SEND_RECEIVE);
            initJson_two();
        }
        // Travel copies only the status, because direction chooses between two beans and endpoints
        // instead of an audit type.
        if (TYPE == 3) {
            isLoadingMore = false;
            initPage();
            if (SEND_RECEIVE == 1) {
                flag = 2;
                secOfcUserLeave_Set.setStatus(STUTA);
                initJson_Ss_three();
            }
            if (SEND_RECEIVE == 2) {
                flag = 4;
                secOfcUserLeave_Get.setStatus(STUTA);
                initJson_Sp_three();
            }
        }
        if (TYPE == 4) {
            isLoadingMore = false;
            flag = 3;
            initPage();
            contactParam.setStatus(STUTA);
            contactParam.setAuditType(SEND_RECEIVE);
            initJson_four();
        }
    }

    /** A failed page ends the refresh and the load-more; the caller steps its page back. */
    private void endFailedLoad() {
        store_house_ptr_frame.refreshComplete();
        // resetLoading runs only when a load-more was in progress, matching the success path,
        // where it is also called only in that case.
        if (isLoadingMore) {
            frame_message_listview.resetLoading();
        }
    }
}
