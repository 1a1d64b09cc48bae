/*
 * Screen for creating a parallel or child department, or renaming or deleting an existing one, and
 * for choosing which members belong to it. onCreate binds the views, reads the intent to pick the
 * mode and parent id, starts an async fetch of members with no department, and fills the list with
 * the organization tree, preselecting the members already under the department. The two tabs swap
 * the same ListView between a tree adapter and an employee adapter, and both read and write the
 * shared infos selection shown in the horizontal RecyclerView. Tapping 完成 sends addOrg or
 * updateOrg; on success, if any members are selected, it posts them to addOrgMember, whose success
 * closes this screen and two organization screens.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.AddOrgAdapter;
import com.jalnovia.banbanapp.adapter.EmployeeAdapter;
import com.jalnovia.banbanapp.adapter.SelectAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.AddOrgBean;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.OrgManagerBean;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.login.DeleteOrg;
import com.jalnovia.banbanapp.bean.login.UpdateOrgBean;
import com.jalnovia.banbanapp.bean.login.UpdateOrgInfo;
import com.jalnovia.banbanapp.bean.org.AddOrg;
import com.jalnovia.banbanapp.bean.org.NoOrgMember;
import com.jalnovia.banbanapp.bean.org.UpOrg;
import com.jalnovia.banbanapp.bean.org.VipEntryOrg;
import com.jalnovia.banbanapp.context.Constants;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.custom.treeview.TreeListViewAdapter;
import com.jalnovia.banbanapp.store.SharedManager;
import com.dalvevex.app.common.utils.ActivityStack;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加部门
 */
public class AddChildActivity extends TitleActivity implements View.OnClickListener {

    private LinearLayout top;
    private EditText et_input;
    private TextView tv_left, tv_right;
    private AddOrgAdapter adapter;
    private ListView listview;
    private RecyclerView recyclerview;
    private SelectAdapter selectAdapter;
    private TextView tv_select;
    private LinearLayout show;
    /**
     * Points at the singleton Constants list, so the select flags set on its items are visible to
     * every other user of that list.
     */
    private ArrayList<OrgManagerBean> userinfos;
    /**
     * Gets the members preselected in the first initData pass; the shown code only adds to it and
     * logs its size.
     */
    private ArrayList<OrgManagerBean> list = new ArrayList<>();
    /**
     * This is the current selection. SelectAdapter holds this same list, so every change must be
     * followed by a notify call on selectAdapter.
     */
    private  ArrayList<Node>infos=new ArrayList<>();
    private String sign;
    private String sendmap;
    /**
     * add is the mode code: 100 adds a parallel department, 101 adds a child department, and any
     * other value edits department id. parentId is the parent sent when a department is created.
     */
    private int add,id,parentId;
    private String orgname;
    /**
     * Row of the tree list to scroll to once the adapter is set.
     */
    private int position;
    private Button btn_delete;
    private JSONObject jsonObject;
    private JSONArray array;
    private String addsign;
    private String addsendmap;
    /**
     * Members with no department, as returned by requetWeiFengPei. It stays null until that
     * response arrives, and setEmployee skips the merge while it is null.
     */
    private List<NoOrgMember.DataBean.ResultBean> result;
    /**
     * Index in infos of the entry to remove. It is shared by forMethod and the employee-tab click
     * handler.
     */
    int select;
    private JSONObject placeholderJson = new JSONObject();
    private JSONObject secondaryJson = new JSONObject();
    private UpOrg org;
    /**
     * -100 means the server has not yet returned a department id. addOrg and updateOrg set it on
     * success, before vipEntryOrg reads it.
     */
    private int orgIdNew = -100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child);
        // initView must run before doIntent, because doIntent writes et_input and btn_delete.
        // initData must run after doIntent, because it needs userinfos and id.
        initView();
        doIntent();
        setRightTvText("完成");
        setRightTextColor("#3f81ec");
        // Runs asynchronously, so initData builds the tree without waiting for the unassigned
        // members.
        requetWeiFengPei();
        initData();
    }

    /**
     * Reads the department fields from the intent and picks the mode. For example, add=101 with
     * id=7 gives parentId 7, so the new department goes under 7. add=100 with pid=3 gives parentId
     * 3, making it a sibling of 7. Only the edit mode shows the delete button.
     */
    private void doIntent() {
        Intent intent = getIntent();
        orgname = intent.getStringExtra("orgname");
        et_input.setText(orgname);
        id = intent.getIntExtra("id", 0);
        int pid = intent.getIntExtra("pid", 0);
        add = intent.getIntExtra("add",0);
        position = intent.getIntExtra("position",0);
        userinfos = Constants.getInstance().list;
        // size() is called right away, so a null Constants list throws here.
        LogUtil.yu(id+"-------"+userinfos.size());
        parentId=-1;
        if (add==100) {
            setTitle("添加平行部门");
            parentId = pid;
        } else if (add==101){
            setTitle("添加子部门");
            parentId = id;
        }else{
            setTitle("修改部门");
            parentId = pid;
            btn_delete.setVisibility(View.VISIBLE);
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View popupView = PWUtils.onCreatePop(AddChildActivity.this, R.layout.popup_delete);
                    TextView tv_info = popupView.findViewById(R.id.delete_tv_info);
                    TextView tv_cancle = popupView.findViewById(R.id.popup_cancal_tv);
                    TextView tv_delete = popupView.findViewById(R.id.popup_delete_tv);
                    String info="删除该部门将会删除部门下";
                    // Appends each department in orgInfos whose parentId equals id, followed by
                    // "、", to build the warning text about what the delete removes.
                    for (int i = 0; i < Constants.getInstance().orgInfos.size(); i++) {
                        OrganizationBean.DataBean.OrgInfosBean orgInfosBean = Constants.getInstance().orgInfos.get(i);
                        if (orgInfosBean.getParentId()==id){
                            info+=orgInfosBean.getOrgName()+"、";
                        }
                    }
                    info+="等所有子部门及员工，请问是否继续?";
                    tv_info.setText(info.substring(0,info.length()-1));
                    tv_cancle.setOnClickListener(popClick);
                    tv_delete.setOnClickListener(popClick);
                }
            });
        }
    }

    /**
     * Handles the two buttons of the delete popup. Cancel only closes it. Delete closes it, shows
     * progress and posts secOrg/deleteOrg. A success only shows a toast and leaves the screen
     * open.
     */
    View.OnClickListener popClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.popup_cancal_tv:
                    PWUtils.closePopup();
                    break;
                case R.id.popup_delete_tv:
                    LogUtil.yu("正在删除。。。。");
                    PWUtils.closePopup();
                    DialogUtils.showProgressDialog(AddChildActivity.this,"正在删除...");
                    LogUtil.yu("正在删除。。。。");
                    HttpUtils.getInstance().request("secOrg/deleteOrg", new HttpUtils.PutParmartListener() {
                        @Override
                        public void putObject(Map map, CommonParams params) {
                            // Here id is the activity's department id, because putObject has no
                            // parameter of that name. In the callbacks below, the int id parameter
                            // is the request id and hides the field.
                            map.put("object",id+"");
                        }
                    }, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            call.cancel();
                            DialogUtils.dismissProgressDialog();
                            showToast("删除部门失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            DialogUtils.dismissProgressDialog();
                            DeleteOrg deleteOrg = GsonUtils.getGsonHelper().fromJson(response, DeleteOrg.class);
                            // Status "0000" is the success code that every request in this class
                            // checks.
                            if(deleteOrg.getStatus().equals("0000")){
                                showToast("删除部门成功");
                            }else{
                                showToast("删除部门失败");
                            }
                        }
                    });
                    break;
            }
        }
    };

    private void initView() {
        top = findViewById(R.id.top);
        tv_select = findViewById(R.id.tv_select);
        recyclerview = findViewById(R.id.add_rv);
        show = findViewById(R.id.show);
        listview = findViewById(R.id.listview);
        et_input = findViewById(R.id.et_input);
        tv_left = findViewById(R.id.add_org_tv_left);
        tv_right = (TextView) findViewById(R.id.add_org_tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        btn_delete = findViewById(R.id.btn_detele);
    }


    /**
     * 1 before the first initData call and 2 after it. The first pass preselects from the
     * department's members, and later passes restore flags from infos through showOrg.
     */
    private int first=1;
    private void initData() {
        try {
            if (first==1) {
                // For example, with id=7, a member whose pId is 7 and whose userName is non-empty
                // is marked selected and copied into a new Node in infos. A row with pId 7 but an
                // empty userName, or any other pId, is unselected.
                for (OrgManagerBean obm : userinfos) {
                    if (obm.getpId() == id && !obm.getUserName().equals("")) {
                        obm.setSelect(true);
                        list.add(obm);
                        Node node = new Node();
                        node.setPhotoUrl(obm.getPhotoUrl());
                        node.setId(obm.getoId());
                        node.setName(obm.getorgName());
                        node.setUserId(obm.getUserId());
                        node.setUserName(obm.getUserName());
                        node.setPhone(obm.getUserPhone());
                        node.setpId(obm.getpId());
                        node.setJobName(obm.getJobName());
                        node.setCompanyId(obm.getCompanyId());
                        node.setOrgId(obm.getOrgId());
                        infos.add(node);
                    } else {
                        obm.setSelect(false);
                    }
                }
                first=2;
            }else{
                showOrg();
            }

            LogUtil.yu(list.size() + "大小");
            // A new tree adapter and click listener are created on every initData call. This also
            // replaces the EmployeeAdapter when the user returns to the left tab.
            adapter = new AddOrgAdapter(listview, this, userinfos, 10, true);
            listview.setAdapter(adapter);
            listview.setSelection(position);

            adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // Nodes with id 0 are ignored. A selected node is deselected and removed from
                    // infos through forMethod, and an unselected node is added only if it has a
                    // user name.
                    if (node.getId() != 0) {
                        if (node.isSelect()) {
                            node.setSelect(false);
                            forMethod(node);
                        } else if (!node.getUserName().equals("")) {
                            // When infos is empty, this block adds the node, and the loop below
                            // then finds that same userId, so flagAdd becomes true and the node is
                            // not added twice.
                            if (infos.size() == 0) {
                                node.setSelect(true);
                                infos.add(node);
                                selectAdapter.notifyItemInserted(infos.size() - 1);
                            }
                            boolean flagAdd = false;
                            // The duplicate check is by userId, so the same person reached through
                            // two departments in the tree enters the selection once.
                            for (Node n : infos) {
                                if (n.getUserId() == node.getUserId()) {
                                    flagAdd = true;
                                    break;
                                }
                            }
                            if (!flagAdd){
                                node.setSelect(true);
                                infos.add(node);
                                selectAdapter.notifyItemInserted(infos.size() - 1);
                            }
                            recyclerview.scrollToPosition(infos.size() - 1);
                        }
                        // Refreshes the tree so the changed select flag is drawn.
                        adapter.notifyDataSetChanged();
                    }
                }

            });
                LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recyclerview.setLayoutManager(manager);
                // Every call wraps the same infos list in a new SelectAdapter. The click listener
                // above reads selectAdapter only when a click happens, so the adapter exists by
                // then.
                selectAdapter = new SelectAdapter(this, infos);
                recyclerview.setAdapter(selectAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a tree node from the selection by matching both id and name. If several entries
     * match, the last one's index is removed. Nodes without a user name are never in infos, so
     * they are skipped.
     */
    private void forMethod(Node node) {
        if (!node.getUserName().equals("")) {
            for (int i = 0; i < infos.size(); i++) {
                Node n = infos.get(i);
                LogUtil.yu(node.getId()+">>>>"+n.getId()+node.getName()+">>>>"+n.getName()+">>>>"+n.isSelect());
                if (n.getId() == node.getId()&&n.getName().equals(node.getName())) {
                    LogUtil.yu(i+"++++");
                    select = i;
                    n.setSelect(false);
                }
            }
            // The removal by index is followed by notifyItemRemoved at the same index, which keeps
            // the RecyclerView in step with the shared list.
            infos.remove(select);
            selectAdapter.notifyItemRemoved(select);
            recyclerview.scrollToPosition(infos.size() - 1);
        }
    }

    @Override
    protected void onClickRightTxt() {
        DialogUtils.showProgressDialog(this, "正在更新...");
        String trim = et_input.getText().toString().trim();
        if (trim.equals("")) {
            DialogUtils.dismissProgressDialog();
            showToast("名称不能为空");
        } else {
            // Modes 100 and 101 create a department under parentId with the current company and
            // user as creator. Every other mode renames department id.
            if (add==100||add==101){
                final AddOrg org = new AddOrg();
                org.companyId = SharedManager.getCompanyId();
                org.createrId = SharedManager.getuesrID();
                org.orgName = trim;
                org.parentId = parentId;
                HttpUtils.getInstance().request("secOrg/addOrg", new HttpUtils.PutParmartListener() {
                    @Override
                    public void putObject(Map map, CommonParams params) {
                        map.put("object", org);
                    }
                }, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        call.cancel();
                        e.printStackTrace();
                        DialogUtils.dismissProgressDialog();
                        showToast("更新失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.yu(response);
                        Gson gson = new Gson();
                        AddOrgBean addOrgBean = gson.fromJson(response, AddOrgBean.class);
                        if ("0000".equals(addOrgBean.getStatus())) {
                            orgIdNew = addOrgBean.getData().getResult().getOrgId();
                            // onDestroy sets infos to null, so a response that arrives after the
                            // screen closes must not read it.
                            if (infos != null && infos.size() > 0) {
                                vipEntryOrg();
                            } else {
                                DialogUtils.dismissProgressDialog();
                                showToast("部门创建成功!");
                            }
                        }else{
                            DialogUtils.dismissProgressDialog();
                            showToast("更新失败");
                        }

                    }
                });
            }else {
                // The update carries only the department id and the new name, so parentId is not
                // sent in edit mode.
                final UpdateOrgBean updateOrgBean = new UpdateOrgBean();
                updateOrgBean.setOrgId(id);
                updateOrgBean.setOrgName(trim);
                HttpUtils.getInstance().request("secOrg/updateOrg", new HttpUtils.PutParmartListener() {
                    @Override
                    public void putObject(Map map, CommonParams params) {
                        map.put("object", updateOrgBean);
                    }
                }, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        call.cancel();
                        DialogUtils.dismissProgressDialog();
                        showToast("更改部门名称失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                     UpdateOrgInfo updateOrgInfo = GsonUtils.getGsonHelper().fromJson(response, UpdateOrgInfo.class);
                     if(updateOrgInfo.getStatus().equals("0000")){
                         // The department id returned by the server becomes the target id for the
                         // member entries.
                         orgIdNew = updateOrgInfo.getData().getResult().getOrgId();
                         if (infos != null && infos.size() > 0) {
                             vipEntryOrg();
                         } else {
                             DialogUtils.dismissProgressDialog();
                             showToast("部门修改成功!");
                         }
                     }else{
                         showToast("更改部门名称失败");
                         DialogUtils.dismissProgressDialog();
                     }
                    }

                });
            }
        }
    }

    /**
     * 将会员加入到部门
     */
    private void vipEntryOrg() {
        final VipEntryOrg vip = new VipEntryOrg();
        List<VipEntryOrg.ParamListBean> paramListBeanList = new ArrayList<>();
        // Builds one entry per selected node, carrying its company, job, user name and user id,
        // the current user as operator, and the department id from orgIdNew.
        for (int i = 0; i <infos.size() ; i++) {
            VipEntryOrg.ParamListBean p = new VipEntryOrg.ParamListBean();
            Node node = infos.get(i);
            p.setCompanyId(node.getCompanyId());
            p.setJobName(node.getJobName());
            p.setOperId(SharedManager.getuesrID());
            if(orgIdNew==-100){
                p.setOrgId(node.getOrgId());
            }else{
                p.setOrgId(orgIdNew);
            }
            p.setOrgId(orgIdNew);
            p.setUserName(node.getUserName());
            p.setUserId(node.getUserId());
            paramListBeanList.add(p);
        }
        vip.setParamList(paramListBeanList);
        HttpUtils.getInstance().request("secOrgMember/addOrgMember", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", vip);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtils.dismissProgressDialog();
                e.printStackTrace();
                call.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                LogUtil.yu("会员加入组织:" + response);
                PublicBean publicBean = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class);
                // On success, the server message is shown and this screen, OrgManagerActivity and
                // OrgArchitectureActivity are finished. On failure, only the message is shown.
                if(publicBean.getStatus().equals("0000")){
                    showToast(publicBean.getMessage());
                    ActivityStack.getInstance().finishActivity(AddChildActivity.class);
                    ActivityStack.getInstance().finishActivity(OrgManagerActivity.class);
                    ActivityStack.getInstance().finishActivity(OrgArchitectureActivity.class);
                }else {
                    showToast(publicBean.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_org_tv_left:
                tv_right.setEnabled(true);
                show.setBackgroundResource(R.mipmap.kuang_left);
                tv_left.setTextColor(Color.parseColor("#3f81ec"));
                tv_right.setTextColor(Color.parseColor("#485567"));
                initData();
                break;
            case R.id.add_org_tv_right:
                tv_right.setEnabled(false);
                tv_right.setTextColor(Color.parseColor("#3f81ec"));
                tv_left.setTextColor(Color.parseColor("#485567"));
                show.setBackgroundResource(R.mipmap.kuang_right);
                setEmployee();
                break;
        }
    }

    /**
     * Clears every tree row's flag, then marks a row selected when infos holds a node with the
     * same userId and orgId. This restores the selection made on either tab.
     */
    private void showOrg(){
        for (OrgManagerBean obm : userinfos) {
            obm.setSelect(false);
            for (Node n:infos) {
                 if(n.getUserId()==100147){
                    LogUtil.yu(n.getUserId()+"==????"+n.getOrgId()+n.getName()+"------->"+obm.getUserId()+"------->"+obm.getOrgId());
                }
                if(obm.getUserId()==n.getUserId()&&obm.getOrgId()==n.getOrgId()){
                    obm.setSelect(true);
                    break;
               }
            }
        }
    }

    /**
     * Asks for the company's members that have no department, using the stored company id.
     */
    private void requetWeiFengPei() {
        DialogUtils.showProgressDialog(AddChildActivity.this,"正在获取成员信息...");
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
                DialogUtils.dismissProgressDialog();
                NoOrgMember noOrgMember = gson.fromJson(response, NoOrgMember.class);
                if (noOrgMember.getStatus().equals("0000")) {
                    // The result is only stored here. It is used the next time the right tab
                    // opens, not immediately.
                    result = noOrgMember.getData().getResult();
                }else{
                    showToast(noOrgMember.getMessage());
                }
            }
        });
    }

    /**
     * Fills the employee tab. Each unassigned member becomes a UserInfosBean with job "未分配", its
     * userId also used as orgId and its userName used as orgName, appended to the shared
     * Constants.userInfos. The list is then deduplicated, flags are synced with infos, and it is
     * shown in the ListView.
     */
    private void setEmployee() {
        if (result != null) {
            for (NoOrgMember.DataBean.ResultBean rb : result) {
                OrganizationBean.DataBean.UserInfosBean userInfosBean = new OrganizationBean.DataBean.UserInfosBean();
                userInfosBean.setPhotoUrl(rb.getPhotoUrl());
                userInfosBean.setUserPhone(rb.getUserPhone());
                userInfosBean.setJobName("未分配");
                userInfosBean.setUserId(rb.getUserId());
                userInfosBean.setCompanyId(rb.getCompanyId());
                userInfosBean.setOrgId(rb.getUserId());
                userInfosBean.setUserName(rb.getUserName());
                userInfosBean.setSelect(false);
                userInfosBean.setOrgName(rb.getUserName());
                Constants.getInstance().userInfos.add(userInfosBean);
            }
            LogUtil.yu("分配后" + Constants.getInstance().list.size());
        }

        // Merges entries with the same userId into the earlier one and removes the later one. j
        // runs downward, so a removal never shifts entries still to be compared. For example, [u5
        // 经理, u9 未分配, u5 会计] becomes [u5 会计、经理, u9 未分配]. Re-added unassigned copies share the same
        // job, so they keep a single 未分配.
        for (int i = 0; i < Constants.getInstance().userInfos.size()-1; i++) {
            for (int j = Constants.getInstance().userInfos.size()-1; j >i ; j--) {
                if(Constants.getInstance().userInfos.get(j).getUserId()==Constants.getInstance().userInfos.get(i).getUserId()) {
                    String jobName = Constants.getInstance().userInfos.get(j).getJobName();
                    String jobName1 = Constants.getInstance().userInfos.get(i).getJobName();
                    if(jobName.equals(jobName1)){
                        Constants.getInstance().userInfos.get(i).setJobName(jobName);
                    }else{
                        Constants.getInstance().userInfos.get(i).setJobName(jobName+"、"+jobName1);
                    }
                    Constants.getInstance().userInfos.remove(j);
                }
            }
        }


        // Selection on this tab matches by userId only, unlike showOrg, which also compares orgId.
        for (OrganizationBean.DataBean.UserInfosBean ufi : Constants.getInstance().userInfos) {
            ufi.setSelect(false);
            for (Node n:infos) {
                if(ufi.getUserId()==n.getUserId()){
                    ufi.setSelect(true);
                    break;
                }
            }
        }

        // The adapter and the click handler both index Constants.userInfos, so the position passed
        // to onItemClick refers to that list.
        final EmployeeAdapter adapter = new EmployeeAdapter(Constants.getInstance().userInfos, this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrganizationBean.DataBean.UserInfosBean userInfosBean = Constants.getInstance().userInfos.get(position);
                // The flags were synced with infos just above, so a selected row has a node in
                // infos. Deselecting removes the first node with that userId, and selecting adds a
                // new Node whose id is the userId.
                if (userInfosBean.isSelect()) {
                    userInfosBean.setSelect(false);
                    for (int i = 0; i < infos.size(); i++) {
                        Node n = infos.get(i);
                        if (n.getUserId() == userInfosBean.getUserId()) {
                            select = i;
                            break;
                        }
                    }
                    infos.remove(select);

                    selectAdapter.notifyItemRemoved(select);
                } else {
                    userInfosBean.setSelect(true);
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
                    LogUtil.yu(node.getId()+"=="+node.getOrgId()+"=="+node.getName());
                    infos.add(node);
                    selectAdapter.notifyItemInserted(infos.size() - 1);
                }
                // Scrolls the selection bar to its last item and redraws the list so the flag
                // change shows.
                recyclerview.scrollToPosition(infos.size() - 1);
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        userinfos = null;
        list = null;
        infos = null;
        selectAdapter = null;
        System.gc();
    }
}
