/*
 * Lets the user pick people from the company's organisation tree or from a flat member list, then
 * uses that pick in one of four ways: it creates a new attendance rule, updates an existing rule,
 * creates a discussion group with a generated avatar, or sends call messages to a meeting room.
 * Loading is a chain of three requests (company info, then members with no organisation, then
 * organisation members), and setData then flattens them into the shared Constants singleton. The
 * picked people live in two parallel lists, the local infos and Constants.getInstance().infos,
 * which are appended together and removed from at the same index. Group creation runs as a
 * callback chain: image loads, create, upload, createGroup, invite, then newOffice.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinListActivity;
import com.jalnovia.banbanapp.adapter.AddOrgAdapter;
import com.jalnovia.banbanapp.adapter.EmployeeAdapter;
import com.jalnovia.banbanapp.adapter.OrgManagerAdapter;
import com.jalnovia.banbanapp.adapter.SelectAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.AllCompanyBean;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.OrgManagerBean;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.db.ImPersonBean;
import com.jalnovia.banbanapp.bean.im.NewOfficeBean;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeTime;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinProject;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBean;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBeanN;
import com.jalnovia.banbanapp.bean.org.NoOrgMember;
import com.jalnovia.banbanapp.bean.org.QueryMember;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.custom.GroupView;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.custom.treeview.TreeListViewAdapter;
import com.jalnovia.banbanapp.greendao.ImPersonDaoUtils;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.AppTools;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.TimeUtils;
import com.jalnovia.banbanapp.tools.imtool.GroupChatHelper;
import com.jalnovia.banbanapp.tools.imtool.ImMessageUtils;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupCreateCallback;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupManageCallback;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 添加选择人员,群组
 */
public class AddMemberActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Read from the "isVd" extra. When true and the screen is in neither rule mode, the finish
     * button sends call messages for the room instead of building a group.
     */
    private boolean booleanIsVd;
    private GroupView gv;
    private String guize_name;

    /**
     * Intent extra key. When true, initView shows the name input row and the finish button builds
     * a discussion group from the selection.
     */
    public static final String IS_GROUP = "isgroup";

    private String sign_time;
    private String sign_out_time;
    private String tanxing_time;
    private String week;
    /**
     * Sign-in range from the "sign_range" extra, 0 when absent, copied unchanged into a new rule.
     */
    private int range;
    private boolean fd;
    /**
     * When true the finish button creates a new rule from the values read in doIntent. This is
     * checked before every other mode.
     */
    private boolean kaoqin_select;
    private ArrayList<GuizeTime> listObj;
    private ArrayList<OrgManagerBean> list = new ArrayList<>();
    private ListView listview;
    private TextView add_org_tv_left;
    private TextView add_org_tv_right;
    private TextView tv_select;
    private LinearLayout show;
    private EmployeeAdapter adapter_show;
    private String companyName;
    private ArrayList<Node> infos = new ArrayList<>();//放入选择的人的列表
    private AddOrgAdapter adapter = null;
    private OrgManagerAdapter orgManagerAdapter;
    private RecyclerView add_rv;
    private SelectAdapter selectAdapter;
    /**
     * Index of the selection entry to remove. Both forMethod and the member-list click set it and
     * then remove that index from both selection lists.
     */
    private int select = -1;//删除recycleview
    private LinearLayout top;
    private View top_line;
    /**
     * User ids of the selected people, rebuilt on each group attempt and sent with the discussion
     * save request in newOffice.
     */
    private List<Integer> ids = new ArrayList<>();//放人员id的
    private EditText et_input;
    /**
     * Account ids for the group invite, each built as userId + phone + "1", the same format used
     * for the creator in createGroup.
     */
    private String[] member;
    private View bottom_line;
    private boolean booleanExtra;
    private Button btn_detele;
    /**
     * Snapshot of the selection handed over through Constants, taken in doIntent before initData
     * clears the shared list. The first setData merges it back.
     */
    private List<Node> nodeList = new ArrayList<>();
    /**
     * 1 until the first setData has merged nodeList, then 2, so later tab switches that rerun
     * setData do not add the earlier selection again.
     */
    private int first = 1;
    private GuizeListJson.DataBean.ResultBean resultBean;
    private boolean isFromAdapter;
    private OrganizationBean organizationBean;
    /**
     * Members with no organisation. It stays null when that request fails, and then neither view
     * shows the unassigned entries.
     */
    private List<NoOrgMember.DataBean.ResultBean> result;
    /**
     * Count of successful avatar loads in the current group attempt. It is reset in
     * onClickRightTxt and after upload.
     */
    private int current = 0;
    /**
     * Loads still expected to succeed. It starts at selection size + 1 (the user's own photo),
     * drops by one on each failure or cancel, and -1 marks the face as already built.
     */
    private int listSize = 0;
    /**
     * Successfully loaded avatars in completion order. forBitmap copies them into bs for the group
     * face.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private String titleName = "";
    /**
     * True when the user typed a group name. When false, createGroup builds the title from the
     * collected member names.
     */
    private boolean flag_Name = true;
    private Bitmap[] bs;
    private LinearLayout ll_rec;
    /**
     * One listener shared by every avatar load of a group attempt. The face is built when the
     * counters show every outstanding load has finished or when nine have succeeded.
     */
    SimpleImageLoadingListener loadingListener = new SimpleImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
            LogUtil.yu("正在开始");
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view);
            LogUtil.yu("取消:" + imageUri);
            // A cancelled load no longer counts as expected. If the successes now equal what
            // remains, the last pending load was this one, so the face is built from what loaded.
            listSize--;
            if (current == listSize) {
                bs = new Bitmap[bitmaps.size()];
                forBitmap();
                create(bs);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
            listSize--;
            LogUtil.yu("listSize:" + listSize + "失败:" + imageUri);
            // listSize can only reach 0 with no successes, because successes never lower it.
            // Example: 2 members plus the user's own photo give 3, and three failures leave 0, so
            // the default picture is used alone.
            if (listSize == 0) {
                Bitmap bitmap = AppTools.readBitMap(AddMemberActivity.this, R.mipmap.default_pic);
                bs = new Bitmap[1];
                bs[0] = bitmap;
                LogUtil.yu("onLoadingFailed");
                create(bs);
            } else if (listSize == current) {
                LogUtil.yu("onLoadingComplete");
                bs = new Bitmap[bitmaps.size()];
                forBitmap();
                create(bs);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // A bitmap is kept only while the success count is below selection size + 1 and the
            // URI is non-null. The counter still advances for every success.
            if ((current < (Constants.getInstance().infos.size() + 1)) && imageUri != null) {
                bitmaps.add(loadedImage);
            }
            current++;
            LogUtil.yu("成功:" + imageUri + "现在:" + current + "失败后还有:" + listSize);
            // The face is built as soon as nine loads succeed, and listSize is then closed.
            // Example: with 12 selected members the face is built at the ninth success, and the
            // later loads build nothing.
            if (current == 9 && listSize > 0) {
                bs = new Bitmap[bitmaps.size()];
                forBitmap();
                create(bs);
                listSize = -1;
            } else if (current == listSize) {
                LogUtil.yu("onLoadingComplete");
                bs = new Bitmap[bitmaps.size()];
                forBitmap();
                create(bs);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child);
        // doIntent must run before initData, because initData clears
        // Constants.getInstance().infos, which doIntent has just copied into nodeList.
        doIntent();
        // Views must exist before initData, because its response callbacks fill listview and
        // add_rv.
        initView();
        initData();
        setTitle("选择人员");
        setRightTvText("完成");
        setRightTextColor("#3f81ec");
    }

    private void doIntent() {
        Intent intent = getIntent();
        isFromAdapter = intent.getBooleanExtra("frome_adapter", false);
        if (isFromAdapter) {
            // Present only when editing an existing rule. showOrg uses it to preselect the rule's
            // members, and upGuizeData copies its settings.
            resultBean = (GuizeListJson.DataBean.ResultBean) intent.getSerializableExtra("guize_upbean");
        }
        kaoqin_select = intent.getBooleanExtra("kaoqin_select", false);
        if (kaoqin_select) {
            // Rule settings passed in from the previous screen for newGuize. week may be empty,
            // and tanxing_time is "h:mm" text.
            listObj = (ArrayList<GuizeTime>) intent.getSerializableExtra("listobj");
            guize_name = intent.getStringExtra("guize_name");
            sign_time = intent.getStringExtra("sign_time");
            sign_out_time = intent.getStringExtra("sign_out_time");
            tanxing_time = intent.getStringExtra("tanxing_time");
            week = intent.getStringExtra("week");
            fd = intent.getBooleanExtra("fading", false);
            selectAddress = (ArrayList<KaoqinProject.DataBean.BssProjetInfoOutListBean>) intent.getSerializableExtra("select_address");
            range = intent.getIntExtra("sign_range", 0);
            LogUtil.yu("传值"+selectAddress+"==="+listObj);
        }
        booleanExtra = intent.getBooleanExtra(IS_GROUP, false);
        booleanIsVd = intent.getBooleanExtra("isVd", false);
        // Copies a selection left in the shared list by another screen, so it survives the clear
        // in initData.
        if (Constants.getInstance().infos != null) {
            if (Constants.getInstance().infos.size() > 0) {
                nodeList.addAll(Constants.getInstance().infos);
                LogUtil.yu("有值了");
            }
        }
    }

    private void initData() {
        // The shared selection starts empty here. setData refills it from nodeList on the first
        // load.
        Constants.getInstance().infos.clear();
        DialogUtils.showProgressDialog(this, "正在加载数据...");
        HttpUtils.getInstance().requestData("secUser/listCompanyInfosByUserId", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", SharedManager.getuesrID());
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
                LogUtil.yu("公司列表" + response);
                Gson gson = new Gson();
                AllCompanyBean allCompanyBean = gson.fromJson(response, AllCompanyBean.class);
                // On success only the company name is stored. Either way the chain moves on to the
                // unassigned-member request, and on failure the progress dialog is also closed.
                if (allCompanyBean.getStatus().equals("0000")) {
                    companyName = allCompanyBean.getData().getCurrCompanyInfo().getCompanyName();
                    requetWeiFengPei();
                } else {
                    requetWeiFengPei();
                    DialogUtils.dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 查询未分配人员
     */
    private void requetWeiFengPei() {
        // Second request of the loading chain. It asks for members of the current company who
        // belong to no organisation.
        HttpUtils.getInstance().requestData("secCompanyMember/listCompanyMemberNoOrgs", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", SharedManager.getCompanyId());
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                showToast("获取信息失败...");
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("未分配:" + response);
                Gson gson = new Gson();
                NoOrgMember noOrgMember = gson.fromJson(response, NoOrgMember.class);
                // result is set only on status "0000". querymember runs in both branches, so the
                // tree still loads when this request fails.
                if (noOrgMember.getStatus().equals("0000")) {
                    result = noOrgMember.getData().getResult();
                    querymember();
                } else {
                    querymember();
                    DialogUtils.dismissProgressDialog();
                    showToast(noOrgMember.getMessage());
                }
            }
        });

    }

    private void querymember() {
        // Third request of the chain. A successful response is stored in organizationBean and
        // turned into the tree by setData.
        QueryMember qm = new QueryMember();
        qm.setCompanyId(SharedManager.getCompanyId());
        HttpUtils.getInstance().requestData("secOrgMember/listOrgMemberInfo", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", qm);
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
                LogUtil.yu(response);
                Gson gson = new Gson();
                organizationBean = gson.fromJson(response, OrganizationBean.class);
                if (organizationBean.getStatus().equals("0000")) {
                    LogUtil.yu(organizationBean.getData().getUserInfos().size() + "大小");
                    setData();
                } else {
                    showToast("请求错误");
                    LogUtil.yu(organizationBean.getMessage());
                    DialogUtils.dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Rebuilds the flat tree list from scratch on every call, including each switch back to the
     * organisation tab. Organisation rows use (orgId, parentId), and person rows use (userId,
     * orgId) as their id and parent, so the adapter can nest people under their organisation.
     */
    private void setData() {
        Constants.getInstance().list.clear();
        Constants.getInstance().userInfos.clear();
        Constants.getInstance().orgInfos.clear();
        List<OrganizationBean.DataBean.OrgInfosBean> orgInfos = organizationBean.getData().getOrgInfos();
        List<OrganizationBean.DataBean.UserInfosBean> userInfos = organizationBean.getData().getUserInfos();
        Constants.getInstance().userInfos.addAll(userInfos);
        Constants.getInstance().orgInfos.addAll(orgInfos);
        int temp = 0;
        for (int i = 0; i < orgInfos.size(); i++) {
            OrganizationBean.DataBean.OrgInfosBean orgInfosBean = orgInfos.get(i);
            int orgId = orgInfosBean.getOrgId();
            String orgName = orgInfosBean.getOrgName();
            int parentId = orgInfosBean.getParentId();
            String companyId = orgInfosBean.getCompanyId();

            //1.判断第一页
            if (parentId == 0) {
                temp = orgId;
            }
            OrgManagerBean orgManagerBean = new OrgManagerBean(orgId, parentId, orgName, "");
            orgManagerBean.setCompanyId(companyId);
            Constants.getInstance().list.add(orgManagerBean);

            for (int y = 0; y < userInfos.size(); y++) {
                //2.人员
                OrganizationBean.DataBean.UserInfosBean userInfosBean = userInfos.get(y);
                int orgId1 = userInfosBean.getOrgId();
                int parentOrgId = userInfosBean.getParentOrgId();
                int userId = userInfosBean.getUserId();
                String orgName1 = userInfosBean.getOrgName();
                String jobName = userInfosBean.getJobName();
                String userName = userInfosBean.getUserName();
                // A person is placed under an organisation only when both the organisation id and
                // its parent match. A person listed in several organisations gets one row in each.
                if (orgId == orgId1 && parentId == parentOrgId) {
                    OrgManagerBean tb = new OrgManagerBean(userId, orgId1, orgName1, userName);
                    tb.setPhotoUrl(userInfosBean.getPhotoUrl());
                    tb.setUserPhone(userInfosBean.getUserPhone());
                    tb.setJobName(jobName);
                    tb.setUserId(userId);
                    tb.setCompanyId(userInfosBean.getCompanyId());
                    tb.setOrgId(userInfosBean.getOrgId());
                    Constants.getInstance().list.add(tb);
                }
            }
        }
        if (result != null) {

            // A synthetic organisation row with a fixed id, placed under the remembered top-level
            // organisation. The rows below use that id as their parent.
            Constants.getInstance().list.add(new OrgManagerBean(55555555, temp, "未分配", ""));
            for (NoOrgMember.DataBean.ResultBean rb : result) {
                OrgManagerBean ob = new OrgManagerBean(rb.getUserId(), 55555555, "未分配", rb.getUserName());
                ob.setPhotoUrl(rb.getPhotoUrl());
                ob.setUserPhone(rb.getUserPhone());
                ob.setJobName("未分配");
                ob.setUserId(rb.getUserId());
                ob.setCompanyId(rb.getCompanyId());
                // The org id is set to the user id, so showOrg's org-id check can match these rows
                // only against nodes built the same way.
                ob.setOrgId(rb.getUserId());
                ob.setUserName(rb.getUserName());
                ob.setName(rb.getUserName());
                Constants.getInstance().list.add(ob);
            }
            LogUtil.yu("分配后" + Constants.getInstance().list.size());
        }
        // Marks are cleared first so only the steps below decide which rows show as selected.
        for (OrgManagerBean obm : Constants.getInstance().list) {
            obm.setSelect(false);
        }
        //第一次的数据处理
        if (first == 1) {
            // The handed-over selection enters both selection lists once, and each tree row whose
            // userId matches is marked. Matching is by userId only, so every row of that person is
            // marked.
            if (nodeList != null && nodeList.size() > 0) {
                Constants.getInstance().infos.addAll(nodeList);
                infos.addAll(nodeList);
                for (int i = 0; i < nodeList.size(); i++) {
                    Node node = nodeList.get(i);
                    node.setSelect(true);
                    for (int j = 0; j < Constants.getInstance().list.size(); j++) {
                        OrgManagerBean orgManagerBean = Constants.getInstance().list.get(j);
                        LogUtil.yu("============================"+orgManagerBean.getUserId()+"===="+node.getUserId());
                        if (orgManagerBean.getUserId() == node.getUserId()) {
                            orgManagerBean.setSelect(true);
                        }
                    }
                }
            }
            first = 2;
        }

        // showOrg runs after the rows are built and marked, because it walks
        // Constants.getInstance().list.
        showOrg();
        try {
            // The adapter is rebuilt over the shared list on each call, and a new click listener
            // is attached after it.
            adapter = new AddOrgAdapter(listview, this, Constants.getInstance().list, 3, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        listview.setAdapter(adapter);
        adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // Nodes with id 0 are ignored.
                if (node.getId() != 0) {
                    if (node.isSelect()) {
                        node.setSelect(false);
                        forMethod(node, position);
                    } else {
                        LogUtil.yu("看看名字：" + node.getUserName());
                        // Organisation rows are built with an empty user name, so only person rows
                        // reach the selection logic.
                        if (!node.getUserName().equals("")) {
                            // With an empty selection the person is added here. The duplicate scan
                            // below then finds them and skips the second add.
                            if (infos.size() == 0) {
                                node.setSelect(true);
                                infos.add(node);
                                Constants.getInstance().infos.add(node);
                            }
                            boolean flagAdd = false;
                            for (Node n : infos) {
                                if (n.getUserId() == node.getUserId()) {
                                    flagAdd = true;
                                    break;
                                }
                            }
                            if (!flagAdd) {
                                node.setSelect(true);
                                infos.add(node);
                                Constants.getInstance().infos.add(node);
                            }
                            // The new person is always last in infos, so the strip is told of the
                            // added row and scrolls to that end.
                            selectAdapter.notifyDataSetChanged();
                            add_rv.scrollToPosition(infos.size() - 1);
                        }
                    }
                    // Refreshes the tree so the row's check mark follows node.isSelect().
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The selected-people strip scrolls horizontally and shares the infos list with its
        // adapter, so changes to infos show after a notify call.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        add_rv.setLayoutManager(manager);
        selectAdapter = new SelectAdapter(this, infos);
        add_rv.setAdapter(selectAdapter);
        // The dialog opened in initData is closed here, at the end of the successful loading
        // chain.
        DialogUtils.dismissProgressDialog();
    }

    /**
     * Removes a deselected person from both selection lists at the same index and updates the
     * strip.
     */
    private void forMethod(Node node, int position) {
        // Organisation rows have an empty user name and are never in the selection, so they are
        // skipped.
        if (!node.getUserName().equals("")) {
            for (int i = 0; i < infos.size(); i++) {
                Node n = infos.get(i);
                // A match is by userId, as the selection adds and the member tab removes people.
                // If more than one entry matches, the last one wins.
                if (n.getUserId() == node.getUserId()) {
                    select = i;
                    n.setSelect(false);
                }
            }
            // The same index is removed from both lists, which relies on them holding the same
            // entries in the same order.
            infos.remove(select);
            Constants.getInstance().infos.remove(select);
            selectAdapter.notifyItemRemoved(select);
            add_rv.scrollToPosition(infos.size() - 1);
        }
    }

    private void initView() {
        // Only group mode shows the name row and looks up the group view. In the other modes gv
        // stays unset, and those modes never reach create.
        if (booleanExtra) {
            TextView add_tv_name = findViewById(R.id.add_tv_name);
            add_tv_name.setText("群组名称");
            et_input = findViewById(R.id.et_input);
            gv = findViewById(R.id.gv);
            et_input.setHint("请输入讨论组名称");
            top = findViewById(R.id.top);
            top.setVisibility(View.VISIBLE);
        } else {

            et_input = findViewById(R.id.et_input);
            top = findViewById(R.id.top);
            top.setVisibility(View.GONE);
        }
        // These views are looked up in every mode. The tab labels and the delete button route
        // their clicks to onClick.
        top_line = findViewById(R.id.top_line);
        top_line.setVisibility(View.GONE);
        tv_select = findViewById(R.id.tv_select);
        add_rv = findViewById(R.id.add_rv);
        ll_rec = findViewById(R.id.ll_rec);
        bottom_line = findViewById(R.id.bottom_line);
        add_org_tv_left = findViewById(R.id.add_org_tv_left);
        add_org_tv_right = findViewById(R.id.add_org_tv_right);
        show = findViewById(R.id.show);
        btn_detele = findViewById(R.id.btn_detele);
        listview = findViewById(R.id.listview);
        add_org_tv_right.setOnClickListener(this);
        add_org_tv_left.setOnClickListener(this);
        btn_detele.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching back to the tree rebuilds it with setData and enables the member tab
            // again.
            case R.id.add_org_tv_left:
                add_org_tv_right.setEnabled(true);
                show.setBackgroundResource(R.mipmap.kuang_left);
                add_org_tv_left.setTextColor(Color.parseColor("#3f81ec"));
                add_org_tv_right.setTextColor(Color.parseColor("#485567"));
                setData();
                break;
            case R.id.add_org_tv_right:
                // The member tab is disabled while shown, so showMember cannot run twice in a row
                // and append the unassigned members a second time.
                add_org_tv_right.setEnabled(false);
                showMember();
                break;

        }
    }

    /**
     * 在组织架构中标记已选人员
     */
    private void showOrg() {
        if (isFromAdapter && resultBean != null && resultBean.getMembers() != null) {
            for (OrgManagerBean bean : Constants.getInstance().list) {
                int userId = bean.getUserId();
                for (GuizeListJson.DataBean.ResultBean.MembersBean membersBean : resultBean.getMembers()) {
                    if (userId == membersBean.getUserId()) {
                        Node node = new Node(bean.getoId(), bean.getpId(), bean.getorgName(), bean.getUserName());
                        node.setUserId(bean.getUserId());
                        node.setUserName(bean.getUserName());
                        node.setOrgId(bean.getOrgId());
                        node.setSelect(true);
                        node.setpId(bean.getpId());
                        node.setId(bean.getoId());
                        node.setJobName(bean.getJobName());
                        node.setPhone(bean.getUserPhone());
                        node.setPhotoUrl(bean.getPhotoUrl());
                        infos.add(node);
                        bean.setSelect(true);
                        Constants.getInstance().infos.add(node);
                    }
                }
            }
        } else {
            for (OrgManagerBean obm : Constants.getInstance().list) {
                for (Node n : infos) {
                    if (obm.getUserId() == n.getUserId() && obm.getOrgId() == n.getOrgId()) {
                        obm.setSelect(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 按人员列表显示
     */
    private void showMember() {

        // Resets the removal index and shows the current selection at the end of the strip.
        select = 0;
        if (selectAdapter != null) {
            selectAdapter.notifyDataSetChanged();
        }
        add_rv.scrollToPosition(infos.size() - 1);
        add_org_tv_right.setTextColor(Color.parseColor("#3f81ec"));
        add_org_tv_left.setTextColor(Color.parseColor("#485567"));
        show.setBackgroundResource(R.mipmap.kuang_right);
        // Merges entries that share a userId into the earlier one, joining job names with "、", and
        // removes the later copy in place in the shared list. Example: indices 0 and 2 hold the
        // same user with jobs A and B, so index 0 becomes "B、A" and index 2 is dropped.
        for (int i = 0; i < Constants.getInstance().userInfos.size() - 1; i++) {
            for (int j = Constants.getInstance().userInfos.size() - 1; j > i; j--) {
                if (Constants.getInstance().userInfos.get(j).getUserId() == Constants.getInstance().userInfos.get(i).getUserId()) {
                    String jobName = Constants.getInstance().userInfos.get(j).getJobName();
                    String jobName1 = Constants.getInstance().userInfos.get(i).getJobName();
                    Constants.getInstance().userInfos.get(i).setJobName(jobName + "、" + jobName1);
                    Constants.getInstance().userInfos.remove(j);
                }
            }
        }
        // Unassigned members are appended as flat entries with job name "未分配" and their user id as
        // org id.
        if (result != null) {
            for (NoOrgMember.DataBean.ResultBean rb : result) {
                OrgManagerBean ob = new OrgManagerBean(rb.getUserId(), 0, "未分配", rb.getUserName());
                OrganizationBean.DataBean.UserInfosBean userInfosBean = new OrganizationBean.DataBean.UserInfosBean();
                userInfosBean.setPhotoUrl(rb.getPhotoUrl());
                userInfosBean.setUserPhone(rb.getUserPhone());
                userInfosBean.setJobName("未分配");
                userInfosBean.setUserId(rb.getUserId());
                userInfosBean.setCompanyId(rb.getCompanyId());
                userInfosBean.setOrgId(rb.getUserId());
                userInfosBean.setUserName(rb.getUserName());
                userInfosBean.setOrgName(rb.getUserName());
                Constants.getInstance().userInfos.add(userInfosBean);
            }
            LogUtil.yu("分配后" + Constants.getInstance().list.size());
        }
        // Each entry is marked when its userId is in the selection, so switching tabs keeps the
        // same people ticked.
        for (OrganizationBean.DataBean.UserInfosBean ufi : Constants.getInstance().userInfos) {
            ufi.setSelect(false);
            for (Node n : infos) {
                if (ufi.getUserId() == n.getUserId()) {
                    ufi.setSelect(true);
                    break;
                }
            }
        }
        adapter_show = new EmployeeAdapter(Constants.getInstance().userInfos, this);
        listview.setAdapter(adapter_show);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built on this same list, so the click position indexes straight
                // into it.
                OrganizationBean.DataBean.UserInfosBean userInfosBean = Constants.getInstance().userInfos.get(position);
                if (userInfosBean.isSelect()) {
                    userInfosBean.setSelect(false);
                    // Removal finds the first selection entry with this userId and stops, then
                    // removes that index from both lists.
                    for (int i = 0; i < infos.size(); i++) {
                        Node n = infos.get(i);
                        if (n.getUserId() == userInfosBean.getUserId()) {
                            select = i;
                            break;
                        }
                    }
                    infos.remove(select);
                    Constants.getInstance().infos.remove(select);
                    selectAdapter.notifyItemRemoved(select);
                } else {
                    userInfosBean.setSelect(true);
                    // A new Node is built from the flat entry and appended to both lists, so the
                    // strip is told of one insert at the last position.
                    Node node = new Node();
                    node.setId(userInfosBean.getUserId());
                    node.setName(userInfosBean.getOrgName());
                    node.setPhotoUrl(userInfosBean.getPhotoUrl());
                    node.setUserId(userInfosBean.getUserId());
                    node.setUserName(userInfosBean.getUserName());
                    node.setPhone(userInfosBean.getUserPhone());
                    node.setpId(userInfosBean.getParentOrgId());
                    node.setJobName(userInfosBean.getJobName());
                    node.setCompanyId(userInfosBean.getCompanyId());
                    node.setOrgId(userInfosBean.getOrgId());
                    node.setSelect(true);
                    infos.add(node);
                    LogUtil.yu("==============id:" + userInfosBean.getUserId() + "手机号:" + node.getPhone());
                    Constants.getInstance().infos.add(node);
                    selectAdapter.notifyItemInserted(infos.size() - 1);
                }
                add_rv.scrollToPosition(infos.size() - 1);
                adapter_show.notifyDataSetChanged();
            }
        });
    }

    /**
     * 添加人员数据
     */
    @Override
    protected void onClickRightTxt() {
        super.onClickRightTxt();
        // Modes are checked in order: new rule, then edit rule, then group or call. An intent that
        // sets several flags takes the first.
        if (kaoqin_select) {
            newGuize();
        } else if (isFromAdapter) {
            upGuizeData();
        } else {
            if (!booleanIsVd) {
                if (booleanExtra) {
                    if (Constants.getInstance().infos.size() == 0) {
                        showToast("没有选择人员，无法完成创建");
                    } else {
                        // Per-attempt state is reset so a retry after a failed upload starts the
                        // counters and names fresh.
                        ids.clear();
                        titleName = "";
                        bitmaps.clear();
                        flag_Name = true;
                        current = 0;
                        // A blank name switches createGroup to a title built from member names.
                        if (TextUtils.isEmpty(et_input.getText().toString().trim())) {

                            flag_Name = false;
                        }
                        DialogUtils.showProgressDialog(this, "正在创建讨论组，请稍候...");
                        member = new String[Constants.getInstance().infos.size()];
                        // One more load than members, for the user's own photo requested after the
                        // loop.
                        listSize = member.length + 1;
                        for (int i = 0; i < Constants.getInstance().infos.size(); i++) {
                            Node node = Constants.getInstance().infos.get(i);
                            if (!flag_Name) {
                                // Only the first four names are collected, each followed by a
                                // comma. Example: A, B, C, D, E give "A,B,C,D,".
                                if (i <= 3) {
                                    titleName += node.getUserName() + ",";
                                }
                            }
                            ids.add(node.getUserId());
                            member[i] = node.getUserId() + node.getPhone() + "1";
                            //加载图片
                            ImageLoader.getInstance().loadImage(node.getPhotoUrl(), loadingListener);
                        }
                        //加载图片
                        ImageLoader.getInstance().loadImage(SharedManager.getUserPhoto(), loadingListener);
                    }
                } else {
                    // A plain selection just closes. onDestroy keeps Constants.getInstance().infos
                    // outside group mode, so the caller can read the choice there.
                    finish();
                }

            } else {
                // Each selected person gets a message naming the caller and the current time, sent
                // for the stored room id to the same account id format used for invites.
                String msg = SharedManager.getUserName() + "正在呼叫你...(" + TimeUtils.getCurrentTime2() + ")";
                for (Node node : infos) {
                    String id = node.getUserId() + node.getPhone() + "1";
                    ImMessageUtils.getImMessageUtils().sendMsg(
                            SharedManager.getRoomId(), msg, id, new ECDeskManager.OnSendDeskMessageListener() {
                                @Override
                                public void onSendMessageComplete(ECError ecError, ECMessage ecMessage) {
                                    // A send result is only logged when its code is 200. The toast
                                    // and finish below run without waiting for any send result.
                                    if (ecError.errorCode == 200) {
                                        LogUtil.zty("成功"+SharedManager.getRoomId());
                                    }
                                }

                                @Override
                                public void onProgress(String s, int i, int i1) {

                                }
                            });
                }
                showToast("会议成员邀请成功!");
                finish();
            }
        }
    }

    /**
     * 修改规则
     */
    private void upGuizeData() {
        // Builds the update request by copying every setting of the rule being edited and
        // replacing its member and viewer lists with the current selection.
        DialogUtils.showSweetAlert(this, SweetAlertDialog.PROGRESS_TYPE, "正在修改规则");
        final NewGuizeBean bean = new NewGuizeBean();
        List<Integer> members = new ArrayList<>();
        List<Integer> looks = new ArrayList<>();
        if (Constants.getInstance().infos != null && Constants.getInstance().infos.size() > 0) {


            for (Node node : Constants.getInstance().infos) {
                members.add(node.getUserId());//用户的id
                looks.add(node.getUserId());//用户的id
            }
            // The same user ids are used for both the sign members and the viewers.
            bean.setSignLooks(looks);
            bean.setSignMembers(members);
            GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRule = resultBean.getSecOfcSignRule();
            bean.setCompanyId(SharedManager.getCompanyId());
            bean.setCreateUserId(SharedManager.getuesrID());
            bean.setSignStartTime(secOfcSignRule.getSignStartTime());
            bean.setSignEndTime(secOfcSignRule.getSignEndTime());
            bean.setSignRange(secOfcSignRule.getSignRange());
            bean.setIsAppWarn(secOfcSignRule.getIsAppWarn());
            bean.setIsEmsWarn(secOfcSignRule.getIsEmsWarn());
            bean.setIsEndWarn(secOfcSignRule.getIsEndWarn());
            bean.setIsOpendoorWarn(secOfcSignRule.getIsOpendoorWarn());
            bean.setIsStartWarn(secOfcSignRule.getIsStartWarn());
            bean.setIsWarnRings(secOfcSignRule.getIsWarnRings());
            bean.setIsWarnShake(secOfcSignRule.getIsWarnShake());
            bean.setRuleName(resultBean.getSecOfcSignRule().getRuleName());
            bean.setSignDevice("1");
            bean.setStartWarnTime("9:00");
            bean.setRuleId(secOfcSignRule.getRuleId());
            bean.setIsHoliday(secOfcSignRule.getIsHoliday());
            bean.setElasticTime(secOfcSignRule.getElasticTime());
            //弹性工作时间
            List<NewGuizeBean.SecOfcSignCustom> datas = new ArrayList<>();
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean> customs = secOfcSignRule.getCustoms();
            if (customs != null) {
                for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean guizeTime : customs) {
                    NewGuizeBean.SecOfcSignCustom custom = new NewGuizeBean.SecOfcSignCustom();
                    custom.setCustomType((byte) guizeTime.getCustomType());
                    custom.setStartDate(guizeTime.getStartDate());
                    custom.setEndDate(guizeTime.getEndDate());
                    datas.add(custom);
                }
                // isCustom is copied in both branches. Custom periods are sent only when the rule
                // had a list of them.
                bean.setIsCustom(secOfcSignRule.getIsCustom());
                bean.setCustoms(datas);
            } else {
                bean.setIsCustom(secOfcSignRule.getIsCustom());
            }

            //周日与正常打卡
            if (secOfcSignRule.getIsWeek() == 0) {//正常打卡
                bean.setIsWeek(0);

            } else {//周日打卡
                bean.setIsWeek(1);
                StringBuffer sb = new StringBuffer();
                // The week string joins the entries of getWeeks() with commas.
                // Example: entries 1, 3 and 5 give "1,3,5".
                for (int i = 0; i < secOfcSignRule.getWeeks().size(); i++) {
                    if (i == secOfcSignRule.getWeeks().size() - 1)
                        sb.append(secOfcSignRule.getWeeks().get(i));
                    else
                        sb.append(secOfcSignRule.getWeeks().get(i) + ",");
                }
                bean.setSignTime(sb.toString());
            }
            //地址
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> address = resultBean.getSecOfcSignRule().getAddress();
            List<NewGuizeBean.SignPlacesBean> adds = new ArrayList<>();
            // Addresses are sent only when the rule had any. Otherwise the sign places are left
            // unset.
            if (address != null) {
                for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean addressBean : address) {
                    NewGuizeBean.SignPlacesBean placesBean = new NewGuizeBean.SignPlacesBean();
                    placesBean.setLat(addressBean.getLat());
                    placesBean.setLng(addressBean.getLng());
                    placesBean.setSignAddress(addressBean.getSignAddress());
                    adds.add(placesBean);
                }
                bean.setSignPlaces(adds);
            }
            // Sending and result handling happen inside HttpUtils.upGuizeData, which receives this
            // activity.
            HttpUtils.getInstance().upGuizeData(bean, AddMemberActivity.this);
        } else {
            // An empty selection closes the progress alert and asks the user to pick people first.
            DialogUtils.hideSweetAlert();
            showToast("请选择人员后再继续!");

        }
    }

    /**
     * 新建规则
     */
    private void newGuize() {
        //正在创建规则
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // The dialog cannot be cancelled, so it stays until a response or error changes or closes
        // it.
        sweetAlertDialog.setTitleText("正在创建规则").setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        sweetAlertDialog.show();
        final NewGuizeBeanN bean = new NewGuizeBeanN();
        List<Integer> members = new ArrayList<>();
        List<Integer> looks = new ArrayList<>();
        // With an empty selection nothing is sent. The dialog is closed in the else branch below.
        if (Constants.getInstance().infos != null && Constants.getInstance().infos.size() > 0) {
            for (Node node : Constants.getInstance().infos) {
                members.add(node.getUserId());//用户的id
                looks.add(node.getUserId());//用户的id
            }
            bean.setSignLooks(looks);
            bean.setSignMembers(members);
            bean.setCompanyId(SharedManager.getCompanyId());
            bean.setCreateUserId(SharedManager.getuesrID());
            bean.setSignStartTime(sign_time);
            bean.setSignEndTime(sign_out_time);
            bean.setSignRange(range);
            bean.setIsAppWarn(1);
            bean.setIsEmsWarn(0);
            bean.setIsEndWarn(0);
            bean.setIsOpendoorWarn(0);
            bean.setIsStartWarn(1);
            bean.setIsWarnRings(0);
            bean.setIsWarnShake(0);
            bean.setRuleName(guize_name);
            bean.setSignDevice("1");
            bean.setStartWarnTime("9:00");
            // An empty week string means no week schedule. Otherwise the string from the previous
            // screen is sent as the sign time.
            if (TextUtils.isEmpty(week)) {
                bean.setIsWeek(0);
            } else {
                bean.setIsWeek(1);
                bean.setSignTime(week);
            }
            // The fd flag from the "fading" extra maps to isHoliday 1 or 0.
            if (fd) {
                bean.setIsHoliday(1);
            } else {
                bean.setIsHoliday(0);
            }
            String[] split;
            try {
                // Hours and minutes are converted to minutes. Example: "0:30" gives 30, "1:30" 90.
                // Text with no ":" leaves it unset, and text with more than one ":" gives 0.
                if (!TextUtils.isEmpty(tanxing_time))
                    if (tanxing_time.contains(":")) {
                        split = tanxing_time.split(":");
                        if (split.length == 2) {
                            bean.setElasticTime(Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]));
                        } else {
                            bean.setElasticTime(0);
                        }
                    }

            } catch (NumberFormatException e) {
                e.printStackTrace();
                LogUtil.yuE("异常发送，弹性时间0");
                bean.setElasticTime(0);
            }
            List<NewGuizeBeanN.SecOfcSignCustom> datas = new ArrayList<>();
            // A period counts only when neither start nor end is "0". Once one counts, isCustom
            // stays 1. Example: [("0","0"), ("08:00","18:00")] sets 0, then 1. With an empty list,
            // isCustom is left unset.
            if (listObj != null && listObj.size() > 0) {
                for (GuizeTime guizeTime : listObj) {
                    NewGuizeBeanN.SecOfcSignCustom custom = new NewGuizeBeanN.SecOfcSignCustom();
                    custom.setCustomType((byte) guizeTime.getType());
                    String endTime = guizeTime.getEndTime();
                    String startTime = guizeTime.getStartTime();
                    if (!"0".equals(startTime) && !"0".equals(endTime)) {
                        bean.setIsCustom(1);//启用弹性工作时间
                        custom.setEndDate(endTime);
                        custom.setStartDate(startTime);
                        datas.add(custom);
                    } else {
                        if (datas.size() == 0) {
                            bean.setIsCustom(0);//不启用
                        }
                    }
                }
                bean.setCustoms(datas);
            }
            List<NewGuizeBeanN.SignPlacesBean> address = new ArrayList<>();
            // Chosen project addresses become sign places, using each project's detail address as
            // the place text.
            if (selectAddress != null && selectAddress.size() > 0) {
                for (KaoqinProject.DataBean.BssProjetInfoOutListBean bssProjetInfoOutListBean : selectAddress) {
                    NewGuizeBeanN.SignPlacesBean placesBean = new NewGuizeBeanN.SignPlacesBean();
                    placesBean.setLat(bssProjetInfoOutListBean.getLat());
                    placesBean.setLng(bssProjetInfoOutListBean.getLng());
                    placesBean.setSignAddress(bssProjetInfoOutListBean.getAddressDetail());
                    address.add(placesBean);
                }
                bean.setSignPlaces(address);
            }
            HttpUtils.getInstance().request("secSign/saveSignRuleExp", new HttpUtils.PutParmartListener() {
                @Override
                public void putObject(Map map, CommonParams params) {
                    map.put("object", bean);
                }
            }, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    call.cancel();
                    e.printStackTrace();
                    sweetAlertDialog.dismissWithAnimation();
                }

                @Override
                public void onResponse(String response, int id) {
                    PublicBean publicBean = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class);
                    // On success the dialog turns into a success notice whose confirm button opens
                    // the rule list. On any other status it shows the server message as an error.
                    if ("0000".equals(publicBean.getStatus())) {
                        sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.setTitleText("规则创建成功");
                        sweetAlertDialog.setContentText("您设置的规则将于次日生效,请知悉!");
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                startActivity(new Intent(AddMemberActivity.this, KaoqinListActivity.class));
                            }
                        });
                    } else {
                        sweetAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog.setTitleText("新建规则失败");
                        sweetAlertDialog.setContentText(publicBean.getMessage());
                    }
                    LogUtil.yu("规则" + response);
                }
            });

        } else {
            sweetAlertDialog.dismissWithAnimation();
            showToast("请选择人员后再继续!");

        }

    }

    /**
     * Copies the collected bitmaps into bs in load order. Callers size bs to bitmaps.size(), so
     * every bitmap is copied.
     */
    private void forBitmap() {
        for (int i = 0; i < bs.length; i++) {
            bs[i] = bitmaps.get(i);
        }
    }

    private String photoUrl;

    /**
     * Draws one group face from the collected bitmaps and uploads it. Both upload results close the
     * load counters so leftover loads build no further face.
     */
    private void create(Bitmap[] bitmap) {
        // gv is set only in group mode, which is the only path that reaches this method.
        Bitmap groupFace = gv.createGroupFace(2, this, bitmap);
        HttpUtils.getInstance().initPhoto(groupFace);
        HttpUtils.getInstance().setUpListener(new HttpUtils.UpListener() {
            @Override
            public void onUpSuccess(String url) {
                LogUtil.yu("回调上传成功:" + url);
                photoUrl = url;
                current = 0;
                // The counters are closed before the group is created, so leftover image callbacks
                // build no second face.
                listSize = -1;
                createGroup(url);
            }

            @Override
            public void onUpFailure() {
                // The upload failure closes the progress dialog and the counters, and the user can
                // tap finish again to retry from the start.
                DialogUtils.dismissProgressDialog();
                LogUtil.yu("群图像上传失败");
                current = 0;
                listSize = -1;
                DialogUtils.dismissProgressDialog();
                showToast("网络状态差，创建失败，请稍后再试!");
            }
        });
    }

    private String groupTitle = "";

    private void createGroup(String url) {
        LogUtil.yu("看看是啥");
        // The title packs name, uploaded image path and a trailing 0, separated by "<>".
        if (flag_Name) {
            LogUtil.yu("不是");
            String name = et_input.getText().toString().trim();
            groupTitle = name + "<>" + url + "<>" + 0;
        } else {
            LogUtil.yu("是");
            // Names up to 10 characters lose their trailing comma, and longer ones are cut to 10.
            // Example: "Li,Wang," becomes "Li,Wang..." and "Zhang,Wang,Li," becomes
            // "Zhang,Wang..." before the "<>" parts.
            if (titleName.length() <= 10) {
                groupTitle = titleName.substring(0, titleName.length() - 1).toString().trim() + "..." + "<>" + url + "<>0";
            } else if (titleName.length() > 10) {
                groupTitle = titleName.substring(0, 10).toString().trim() + "..." + "<>" + url + "<>0";
            }
        }
        // The creator's account id uses the same userId + phone + "1" format as the invitees.
        GroupChatHelper.getHelper().createGroupChat(groupTitle, SharedManager.getuesrID() + SharedManager.getUserPhone() + "1");
        GroupChatHelper.getHelper().setGroupCreateCallback(new GroupCreateCallback() {
            @Override
            public void createSuccess(final ECGroup ecGroup) {
                LogUtil.yu("创建成功");
                // The group id is kept as the discussion's house number for newOffice and for
                // dismissing the group on failure.
                final String houseNumber = ecGroup.getGroupId();
                // Every selected account in member is invited in one call, and the result reaches
                // the manage callback set below.
                GroupChatHelper.getHelper().inviteJoinGroup(ecGroup.getGroupId(), member);
                GroupChatHelper.getHelper().setGroupManageCallback(new GroupManageCallback() {
                    @Override
                    public void getMembersSuccess(List<ECGroupMember> ecGroupMembers) {

                    }

                    @Override
                    public void inviteSuccess() {
                        // Only after every invite succeeds is the discussion registered on the
                        // server.
                        newOffice(houseNumber);
                    }

                    @Override
                    public void inviteFailed() {
                        DialogUtils.dismissProgressDialog();
                        LogUtil.yu("会议成员邀请失败");
                        showToast("未知异常，讨论组创建失败");
                        // A failed invite dismisses the new group.
                        GroupChatHelper.getHelper().dismissGroup(houseNumber);
                    }

                    @Override
                    public void deleteMemberSuccess(String member) {

                    }
                });
            }

            @Override
            public void createFail() {
                // Creation failure closes the progress dialog, and no group id exists to clean up.
                showToast("当前网络差，会议创建失败");
                DialogUtils.dismissProgressDialog();
            }
        });
    }

    private void newOffice(final String hourNumber) {
        final NewOfficeBean officeBean = new NewOfficeBean();
        final NewOfficeBean.SecOfcDiscussionBean bean = new NewOfficeBean.SecOfcDiscussionBean();
        // The discussion name is the raw input, which can be empty when the title was built from
        // member names.
        bean.setDiscussionName(et_input.getText().toString().trim());
        bean.setHouseNumber(hourNumber);
        officeBean.setSecOfcDiscussion(bean);
        // The server receives the selected user ids collected in onClickRightTxt.
        officeBean.setSetDiscussionMem(ids);

        HttpUtils.getInstance().request("ofcmeet/saveDiscussion", new HttpUtils.PutParmartListener() {

            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", officeBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
                showToast("未知异常，讨论组创建失败");
                GroupChatHelper.getHelper().dismissGroup(hourNumber);
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                // Success is detected by "0000" anywhere in the raw response text, not by parsing
                // a status field.
                if (response.contains("0000")) {
                    LogUtil.yu("会议成员邀请成功");
                    showToast("讨论组创建成功！");
                    // The new group is stored locally as a chat entry with its id, packed title,
                    // photo path, current time and the current user as owner.
                    ImPersonDaoUtils.getDaoUtils().addChatPerson(
                            new ImPersonBean(
                                    hourNumber,
                                    groupTitle,
                                    "http://group-pictures.example/" + photoUrl,
                                    System.currentTimeMillis(),
                                    SharedManager.getuesrID(),
                                    null,
                                    SharedManager.getuesrID()));
                    finish();
                } else {
                    LogUtil.yu("会议成员邀请失败");
                    showToast("未知异常，讨论组创建失败");
                    // A rejected save dismisses the group that was already created and joined.
                    GroupChatHelper.getHelper().dismissGroup(hourNumber);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only group mode clears the shared selection. Other modes leave it for the screen that
        // opened this one.
        if (booleanExtra) {
            Constants.getInstance().infos.clear();
        }
        // The shared tree and member data are cleared, and the local lists and adapters released,
        // because every load refills them.
        Constants.getInstance().list.clear();
        Constants.getInstance().userInfos.clear();
        Constants.getInstance().orgInfos.clear();
        infos.clear();
        nodeList.clear();
        list.clear();
        selectAdapter = null;
        orgManagerAdapter = null;
        System.gc();
    }

    /**
     * Project addresses from the "select_address" extra, read only in rule-creation mode and sent
     * as sign places by newGuize.
     */
    private ArrayList<KaoqinProject.DataBean.BssProjetInfoOutListBean> selectAddress;

}
