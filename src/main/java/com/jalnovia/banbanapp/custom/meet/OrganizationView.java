/*
 * Builds the company picker page of a meeting-member selection screen. It has an organization tree
 * tab and a flat member tab, and both read and write the host activity's shared list of selected
 * nodes. initData starts a request chain: members without an organization are fetched first, then
 * the organization and member data. That data is flattened on a background thread into managerList
 * and handed to a tree adapter on the main thread. Taps on either tab add or remove entries in the
 * activity's list, capped at eight, and each tab mirrors that list through its select flags.
 */
package com.jalnovia.banbanapp.custom.meet;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.SelectMemberAcgtivity;
import com.jalnovia.banbanapp.adapter.OrgUserAdapter;
import com.jalnovia.banbanapp.adapter.meet.SelectTreeAdapter;
import com.jalnovia.banbanapp.bean.OrgManagerBean;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.jalnovia.banbanapp.bean.org.NoOrgMember;
import com.jalnovia.banbanapp.bean.org.QueryMember;
import com.jalnovia.banbanapp.custom.treeview.BaseTreeAdapter;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.LogUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrganizationView extends BaseMeetView implements View.OnClickListener {

    private View view;
    private TextView orgTab;
    private TextView memberTab;
    private ListView orgListView, memberListView;
    /**
     * Scratch values written for each organization by addOrgAndMembers, which runs on an
     * io-scheduler thread; after a load they hold the last organization processed.
     */
    int orgId, parentId;
    private ArrayList<OrgManagerBean> managerList = new ArrayList<>();
    private List<OrganizationBean.DataBean.UserInfosBean> memberInfoList = new ArrayList<>();
    private OrganizationBean organizationBean;
    private Context context;
    /**
     * The same object as context, cast once; the selection list, the current node and tab
     * switching all go through it.
     */
    private SelectMemberAcgtivity selectActivity;
    private String companyName;
    /**
     * select holds the index found by the last removal and is shared by the tree and member-list
     * removal paths; rootOrgId is the id of an organization whose parent id is 0 and becomes the
     * parent of the extra no-organization group.
     */
    int select, rootOrgId;
    /**
     * 1 while the organization tab is shown, 2 while the member tab is shown; the activity's
     * member callback uses it to decide which list to update.
     */
    private int type = 1;
    private OrgUserAdapter memberAdapter;
    /**
     * Maps an organization node's id to its child nodes; it is filled after the tree is built so
     * deselectNode can find a member's siblings by its parent id.
     */
    private Map<Integer, List<Node>> childrenMap = new HashMap<>();
    private SelectTreeAdapter treeAdapter;
    /**
     * Members with no organization from the first request; stays null if that request fails or
     * returns another status than "0000", and then no extra group is added.
     */
    private List<NoOrgMember.DataBean.ResultBean> result;


    /**
     * The context must be a SelectMemberAcgtivity; any other context makes the cast throw
     * ClassCastException.
     */
    public OrganizationView(Context context) {
        this.context = context;
        this.selectActivity = (SelectMemberAcgtivity) context;
    }

    @Override
    public View createView() {
        LogUtils.logDebug("initView");
        // Inflating and registering happen only on the first call, so later calls return the same
        // view without adding a second listener to the activity.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.organization_layout_view, null, false);
            orgTab = view.findViewById(R.id.organization_view_org);
            memberTab = view.findViewById(R.id.organization_view_member);
            orgTab.setOnClickListener(this);
            memberTab.setOnClickListener(this);
            orgListView = view.findViewById(R.id.organization_view_listview);

            memberListView = view.findViewById(R.id.listview_member);
            // Receives a node and a phone from the activity and clears the matching selection in
            // whichever tab is currently shown.
            selectActivity.addMemberListener(new SelectMemberAcgtivity.MemberListener() {
                @Override
                public void onMemberAdded(Node node, String phone) {
                    LogUtils.logDebug("orgView" + phone);
                    // 同步取消对应联系人的选中状态
                    if (type == 1) {
                        if (null != treeAdapter) {
                            for (Node node1 : treeAdapter.getSelectedNodes()) {
                                if (node1.isSelect() && phone.equals(node1.getPhone())) {
                                    node1.setSelect(false);
                                    break;
                                }
                            }

                            deselectNode(node);
                            treeAdapter.notifyDataSetChanged();
                        }

                    } else if (type == 2) {
                        for (int i = 0; i < memberInfoList.size(); i++) {
                            OrganizationBean.DataBean.UserInfosBean user = memberInfoList.get(i);
                            if (user.isSelect() && phone.equals(user.getUserPhone())) {
                                user.setSelect(false);
                                break;
                            }
                        }
                        memberAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        return view;
    }

    /**
     * Clears every child of the node's parent that has the same user id, so a user listed twice
     * under one organization loses both marks; nodes in other organizations are not touched. If
     * the parent id has no entry in childrenMap, only the parent flags are cleared.
     */
    private void deselectNode(Node node) {
        // 取消其在树结构中的选中状态
        int parentId = node.getpId();
        List<Node> children = childrenMap.get(parentId);
        if (children != null) {
            for (Node child : children) {
                if (child.getUserId() == node.getUserId()) {
                    child.setSelect(false);
                }
            }
        }

        // 取消父节点的全选状态
        Node parentNode = node.getParent();
        if (parentNode != null) {
            parentNode.setAllSelect(false);
            parentNode.setSelect(false);
        }
    }


    @Override
    public void initData() {
        LogUtils.logDebug("initData");
        companyName = DalvevexPrefs.getCompanyName();
        // Data is loaded only while managerList is empty, so returning to this page after a
        // successful load does not refetch.
        if (managerList.size() == 0) {
            loadNoOrgMembers();
        }
    }

    /**
     * First request of the load chain; any parsed response leads on to loadOrgMembers, while a
     * network error ends the chain with only the progress dialog dismissed.
     */
    private void loadNoOrgMembers() {

        OssUploader.getInstance().postWithFilledParams("banbanbao-api/secCompanyMember/listCompanyMemberNoOrgs", new OssUploader.ParamsFiller() {
            @Override
            public void fillParams(Map params) {

                // The company id goes under the "object" key of the request parameters.
                params.put("object", DalvevexPrefs.getCompanyId());
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                NoOrgMember organizationBean = new Gson().fromJson(response, NoOrgMember.class);
                // Only on "0000" are the members kept in result; the other branch still loads the
                // organization data, so the tree appears without the extra group.
                if (organizationBean.getStatus().equals("0000")) {
                    result = organizationBean.getData().getResult();
                    loadOrgMembers();
                } else {
                    loadOrgMembers();
                    DialogUtils.dismissProgress();
                }

            }
        });

    }

    /**
     * Second request; its parsed response is stored in the organizationBean field, which
     * setupMemberList reads later when the member tab is opened.
     */
    private void loadOrgMembers() {

        QueryMember queryMember = new QueryMember();
        queryMember.setCompanyId(DalvevexPrefs.getCompanyId());
        OssUploader.getInstance().postWithFilledParams("banbanbao-api/secOrgMember/listOrgMemberInfo", new OssUploader.ParamsFiller() {
            @Override
            public void fillParams(Map params) {

                params.put("object", queryMember);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.logDebug(response);
                Gson gson = new Gson();
                organizationBean = gson.fromJson(response, OrganizationBean.class);
                // Any other status logs the server message and leaves the tree unbuilt.
                if (organizationBean.getStatus().equals("0000")) {
                    setData();
                } else {
                    LogUtils.logDebug(organizationBean.getMessage());
                    DialogUtils.dismissProgress();
                }

            }
        });

    }

    /**
     * managerList is cleared first because addOrgAndMembers appends to it; without that a reload
     * would duplicate every organization and member.
     */
    private void setData() {
        managerList.clear();

        List<OrganizationBean.DataBean.OrgInfosBean> orgInfos = organizationBean.getData().getOrgInfos();
        List<OrganizationBean.DataBean.UserInfosBean> userInfos = organizationBean.getData().getUserInfos();

        // Each organization is processed on an io thread and the stream is observed on the main
        // thread, where onComplete builds the view; it is composed with the activity's lifecycle
        // binding. A failure in any item goes to onError and the tree is not built.
        Observable.fromIterable(orgInfos).compose(selectActivity.<OrganizationBean.DataBean.OrgInfosBean>bindToLifecycle()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<OrganizationBean.DataBean.OrgInfosBean, Object>() {
            @Override
            public Object apply(OrganizationBean.DataBean.OrgInfosBean orgInfosBean) throws Exception {
                LogUtils.logWarn("call" + Thread.currentThread());
                addOrgAndMembers(orgInfosBean, userInfos);
                // The mapped value itself is not used; the observer here overrides only onComplete
                // and onError, so only completion matters.
                return orgInfosBean;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onComplete() {
                buildManagerList();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Runs on the main thread after every organization has been flattened, so managerList already
     * holds the tree data when the extra group is appended.
     */
    private void buildManagerList() {
        if (result != null) {
            // Adds an extra group entry with id 55555555 under rootOrgId, and each no-organization
            // member below uses 55555555 as its parent id. For example, with rootOrgId 10 and two
            // such members, three entries are added: the group (id 55555555, parent 10) and two
            // members (parent 55555555).
            managerList.add(new OrgManagerBean(55555555, rootOrgId, context.getString(R.string.info7), ""));
            for (NoOrgMember.DataBean.ResultBean userInfo : result) {
                OrgManagerBean oneManager = new OrgManagerBean(userInfo.getUserId(), 55555555, context.getString(R.string.info7), userInfo.getUserName());
                oneManager.setPhotoUrl(userInfo.getPhotoUrl());
                oneManager.setUserPhone(userInfo.getUserPhone());
                oneManager.setJobName(context.getString(R.string.info7));
                oneManager.setUserId(userInfo.getUserId());
                oneManager.setCompanyId(userInfo.getCompanyId());
                // The org id is set to the user's own id rather than to an organization id.
                oneManager.setOrgId(userInfo.getUserId());
                oneManager.setUserName(userInfo.getUserName());
                oneManager.setName(userInfo.getUserName());
                managerList.add(oneManager);
            }
        }
        // The adapter must exist before childrenMap is filled and before syncTreeSelection runs,
        // since both read its node list.
        setupTreeView();

        // 在这里填充 childrenMap
        for (Node root : treeAdapter.getSelectedNodes()) {
            // Entries with an empty user name are organization nodes; only they are keyed into
            // childrenMap, by their id.
            if ("".equals(root.getUserName())) {
                childrenMap.put(root.getId(), root.getChildren());
            }
        }

        syncTreeSelection();
    }

    /**
     * Creates the adapter and its two listeners only on the first call, and later calls just
     * refresh it. The adapter constructor declares IllegalAccessException, which is caught and
     * printed here.
     */
    private void setupTreeView() {

        try {
            if (treeAdapter == null) {
                treeAdapter = new SelectTreeAdapter(orgListView, context, managerList, 1, true);
                orgListView.setAdapter(treeAdapter);

                // The long-press handler toggles a whole organization: if it is already
                // all-selected its members are cleared, otherwise its members are added up to the
                // cap.
                treeAdapter.setItemLongClickListener(new SelectTreeAdapter.OnSelectListener() {
                    @Override
                    public void onSelect(Node node, int position) {
                        // Node id 0 is ignored by both listeners.
                        if (node.getId() == 0) return;
                        if (node.isAllSelect()) {
                            if ("".equals(node.getUserName())) {
                                deselectChildren(node);
                                // After deselection, entries that are now unselected are dropped
                                // from the activity list, except the signed-in user and entries
                                // with a null photo URL. Removing through the iterator keeps the
                                // loop valid while the list shrinks.
                                Iterator<Node> iterator = selectActivity.getTreeNodes().iterator();
                                while (iterator.hasNext()) {
                                    Node next = iterator.next();
                                    if (!next.isSelect()
                                            && next.getUserId() != DalvevexPrefs.getUserId()
                                            && next.getPhotoUrl() != null) {
                                        iterator.remove();
                                    }
                                }
                                selectActivity.refreshMemberList();
                            }
                        } else {
                            // Eight is the largest size of the selection list; at that size
                            // nothing more can be added.
                            if (selectActivity.getTreeNodes().size() == 8) {
                                ToastUtils.showStatusResource(R.string.eight_party_meeting);
                                return;
                            }
                            if ("".equals(node.getUserName())) {
                                selectChildren(node);
                                selectActivity.refreshMemberList();
                            }
                        }
                        // 通知适配器更新，刷新树形视图
                        treeAdapter.notifyDataSetChanged();
                    }
                });

                treeAdapter.setItemClickListener(new BaseTreeAdapter.ItemClickListener() {
                    @Override
                    public void onItemClicked(Node node, int position) {
                        // A single tap toggles one member: a selected member is removed, and an
                        // unselected one is added after the cap and duplicate checks.
                        if (node.getId() == 0) return;
                        List<Node> selectedNodes = selectActivity.getTreeNodes();
                        if (node.isSelect()) {
                            Node currentNode = selectActivity.getCurrentNode();
                            // The activity's current node cannot be removed; it is matched by both
                            // user id and phone.
                            if (currentNode.getUserId() == node.getUserId()
                                    && currentNode.getPhone().equals(node.getPhone())) {
                                ToastUtils.showSuccessToast(context.getString(R.string.not_del));
                                return;
                            }
                            node.setSelect(false);
                            removeSelectedNode(node, selectedNodes);
                        } else {
                            if (selectedNodes.size() == 8) {
                                ToastUtils.showStatusResource(R.string.eight_party_meeting);
                                return;
                            }
                            // A different node with the same phone counts as already selected, so
                            // one phone number cannot appear twice in the list.
                            if (isNodeSelected(selectedNodes, node)) {
                                ToastUtils.showStatusResource(R.string.member_exist);
                                return;
                            }

                            // Organization rows (empty user name) are not added on a single tap;
                            // only member rows reach the list.
                            if (!node.getUserName().equals("")) {
                                // 如果节点没有被选中，则添加到 selectedItems 列表中
                                boolean isExist = false;
                                for (Node n : selectedNodes) {
                                    if (n.getUserId() == node.getUserId()) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    // Type 3 tags the node as added from this tree; selectChildren
                                    // sets the same value.
                                    node.setType(3);
                                    node.setSelect(true);
                                    selectedNodes.add(node);
                                }
                                // Moves the activity's tab to the newly added last entry.
                                selectActivity.selectTab(selectedNodes.size() - 1);
                            }
                        }

                        treeAdapter.notifyDataSetChanged();
                    }
                });

            } else {
                treeAdapter.notifyDataSetChanged();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Makes the tree flags mirror the activity's list: a member node stays selected if any entry
     * matches both its user id and its org id, and is cleared otherwise. Organization nodes never
     * match, so they are cleared whenever the list is non-empty; with an empty list the inner loop
     * does not run and every node keeps its flags.
     */
    private void syncTreeSelection() {
        List<Node> treeSelectedNodes = treeAdapter.getSelectedNodes();

        selectActivity.getCurrentNode();

        for (Node treeNode : treeSelectedNodes) {

            for (Node selectedNode : selectActivity.getTreeNodes()) {
                // Clearing runs for each non-matching entry, but a later match sets the flag again
                // and breaks, so the final state depends only on whether any entry matched.
                if (!"".equals(treeNode.getUserName())
                        && selectedNode.getUserId() == treeNode.getUserId()
                        && selectedNode.getOrgId() == treeNode.getOrgId()) {
                    treeNode.setSelect(true);
                    break;
                }
                // 未匹配到已选成员时清除选中状态
                treeNode.setAllSelect(false);
                treeNode.setSelect(false);
            }
        }
        // A second pass marks the signed-in user's node and clears nodes named
        // "dalvevex_tongxunlu" and top-level nodes (parent id 0). It stops at the first node of
        // the signed-in user, so nodes after that one keep the state from the first pass.
        for (Node node : treeSelectedNodes) {
            //将用户自己设为选中
            if (node.getUserId() == DalvevexPrefs.getUserId()) {
                node.setSelect(true);
                break;
            }
            if ("dalvevex_tongxunlu".equals(node.getName())) {
                node.setSelect(false);
            }
            if (node.getpId() == 0) {
                node.setSelect(false);
            }
        }

        treeAdapter.notifyDataSetChanged();
    }

    /**
     * Recursively clears a subtree but leaves the signed-in user's node selected. For each member
     * child other than the signed-in user, the entries in the activity list with that user id lose
     * their select flag, which lets the long-press handler remove them next.
     */
    private void deselectChildren(Node node) {
        if (node.getUserId() != DalvevexPrefs.getUserId()) {
            node.setSelect(false);
            node.setAllSelect(false);
        }
        List<Node> children = node.getChildren();

        if (children != null) {
            for (Node n : children) {
                for (Node selectedNode : selectActivity.getTreeNodes()) {
                    if (n.getUserId() == selectedNode.getUserId()
                            && !"".equals(n.getUserName())
                            && n.getUserId() != DalvevexPrefs.getUserId()) {
                        selectedNode.setSelect(false);
                        n.setAllSelect(false);
                    }
                }
                deselectChildren(n);
            }
        }
    }

    /**
     * Recursively adds the subtree's members to the activity list until it holds eight. The node
     * itself is marked all-selected only if its direct children fit in the remaining slots and at
     * least one slot is free. With 5 entries and 3 children, 3 <= 3 marks it; with 4 children it
     * is not marked, yet children are still added until the list is full.
     */
    private void selectChildren(Node node) {
        List<Node> children = node.getChildren();
        if (children != null) {
            ArrayList<Node> selectedItems = selectActivity.getTreeNodes();
            if (children.size() <= 8 - selectedItems.size()
                    && (8 - selectedItems.size()) != 0) {
                node.setSelect(true);
                node.setAllSelect(true);
            }
            for (Node n : children) {
                boolean isExist = false;
                // A member already in the list by user id is skipped, so a user who sits in two
                // organizations is added only once.
                for (Node selectedItem : selectActivity.getTreeNodes()) {
                    if (selectedItem.getUserId() == n.getUserId()) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist && selectActivity.getTreeNodes().size() < 8
                        && !n.getUserName().equals("")) {
                    n.setType(3);
                    n.setSelect(true);
                    n.setAllSelect(true);
                    selectActivity.getTreeNodes().add(n);
                }
                // Recursion runs for every child and continues even when the list is full; nothing
                // more is added then.
                selectChildren(n); // 递归处理子节点
            }
        }
    }

    /**
     * Matches on phone only; the first equal phone returns true.
     */
    private boolean isNodeSelected(List<Node> selectedItems, Node node) {
        for (Node n : selectedItems) {
            if (n.getPhone().equals(node.getPhone())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Organization nodes are ignored. The entry is found by id and name, and if several match the
     * last index wins. That index is passed to the activity together with the new last index so it
     * can update its member range.
     */
    private void removeSelectedNode(Node node, List<Node> selectedItems) {
        if (!node.getUserName().equals("")) {
            for (int i = 0; i < selectedItems.size(); i++) {
                Node n = selectedItems.get(i);
                if (n.getId() == node.getId() && n.getName().equals(node.getName())) {
                    select = i;
                    n.setSelect(false);
                }
            }
            selectedItems.remove(select);
            selectActivity.updateMemberRange(select, selectedItems.size() - 1);
            deselectNode(node);
        }
    }

    /**
     * Appends one organization, then every user whose org id and parent org id both equal this
     * organization's, scanning the whole user list once per organization. For example,
     * organization 7 with parent 2 takes users with org 7 and parent org 2; a user in org 7 whose
     * parent org is 3 is not added here.
     */
    private void addOrgAndMembers(OrganizationBean.DataBean.OrgInfosBean orgInfosBean, List<OrganizationBean.DataBean.UserInfosBean> userInfos) {

        orgId = orgInfosBean.getOrgId();
        String orgName = orgInfosBean.getOrgName();
        parentId = orgInfosBean.getParentId();
        String companyId = orgInfosBean.getCompanyId();
        // If several organizations have parent 0, the last one processed sets rootOrgId.
        if (parentId == 0) {
            rootOrgId = orgId;
        }
        OrgManagerBean org = new OrgManagerBean(
                orgId, parentId, orgName, "");
        org.setCompanyId(companyId);
        managerList.add(org);

        for (int i = 0; i < userInfos.size(); i++) {
            OrganizationBean.DataBean.UserInfosBean userInfosBean = userInfos.get(i);
            int userOrgId = userInfosBean.getOrgId();
            int parentOrgId = userInfosBean.getParentOrgId();
            int userId = userInfosBean.getUserId();
            String userOrgName = userInfosBean.getOrgName();
            String jobName = userInfosBean.getJobName();
            String userName = userInfosBean.getUserName();
            if (orgId == userOrgId && parentId == parentOrgId) {
                OrgManagerBean member = new OrgManagerBean(userId, userOrgId, userOrgName,
                        userName);
                member.setPhotoUrl(userInfosBean.getPhotoUrl());
                member.setUserPhone(userInfosBean.getUserPhone());
                member.setJobName(jobName);
                member.setUserId(userId);
                member.setCompanyId(userInfosBean.getCompanyId());
                member.setOrgId(userInfosBean.getOrgId());
                managerList.add(member);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Switching tabs swaps the visible list, restyles the tabs and refreshes the newly shown
        // tab from the activity's list, since the other tab may have changed that list.
        switch (v.getId()) {
            case R.id.organization_view_org:
                type = 1;
                memberListView.setVisibility(View.GONE);
                orgListView.setVisibility(View.VISIBLE);

                setTabSelected(true);
                syncTreeSelection();
                break;
            case R.id.organization_view_member:
                type = 2;
                memberListView.setVisibility(View.VISIBLE);
                orgListView.setVisibility(View.GONE);
                setTabSelected(false);
                setupMemberList();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the flat member list from the stored response each time the member tab opens;
     * without loaded data it returns and leaves the list as it was.
     */
    private void setupMemberList() {
        if (organizationBean == null || organizationBean.getData() == null || organizationBean.getData().getUserInfos() == null) {
            return;
        }
        memberInfoList.clear();
        // Each user is copied through a Gson round trip, so the job-name merge and select flags
        // below change the copies and not organizationBean, and each rebuild starts from the
        // original job names.
        Gson gson = new Gson();
        for (OrganizationBean.DataBean.UserInfosBean userInfo : organizationBean.getData().getUserInfos()) {
            memberInfoList.add(gson.fromJson(gson.toJson(userInfo), OrganizationBean.DataBean.UserInfosBean.class));
        }

        // Merges users listed under several organizations into their first row, joining job names
        // with "、", later one first. For rows [A "X", B, A "Y"], i = 0 and j = 2 match: row 0
        // becomes "Y、X" and row 2 is removed, leaving [A "Y、X", B]. Walking j downwards keeps each
        // removal from skipping a row.
        for (int i = 0; i < memberInfoList.size() - 1; i++) {
            for (int j = memberInfoList.size() - 1; j > i; j--) {
                int laterUserId = memberInfoList.get(j).getUserId();
                int earlierUserId = memberInfoList.get(i).getUserId();
                if (laterUserId == earlierUserId) {
                    String laterJobName = memberInfoList.get(j).getJobName();
                    String earlierJobName = memberInfoList.get(i).getJobName();
                    memberInfoList.get(i).setJobName(laterJobName + "、" + earlierJobName);
                    memberInfoList.remove(j);
                }
            }
        }
        // No-organization members are appended after the merge, so they are never merged with
        // organization rows. Their org name is set to the user name, and that value becomes the
        // node name when the row is selected.
        if (result != null) {
            for (NoOrgMember.DataBean.ResultBean resultBean : result) {
                OrgManagerBean oneManager = new OrgManagerBean(resultBean.getUserId(), 0,
                        context.getString(R.string.info7), resultBean.getUserName());
                OrganizationBean.DataBean.UserInfosBean userInfosBean = new OrganizationBean.DataBean.UserInfosBean();
                userInfosBean.setPhotoUrl(resultBean.getPhotoUrl());
                userInfosBean.setUserPhone(resultBean.getUserPhone());
                userInfosBean.setJobName(context.getString(R.string.info7));
                userInfosBean.setUserId(resultBean.getUserId());
                userInfosBean.setCompanyId(resultBean.getCompanyId());
                userInfosBean.setOrgId(resultBean.getUserId());
                userInfosBean.setUserName(resultBean.getUserName());
                userInfosBean.setOrgName(resultBean.getUserName());
                memberInfoList.add(userInfosBean);
            }
        }

        // Every row's flag is reset, then set again only if its user id appears in the activity's
        // list.
        for (OrganizationBean.DataBean.UserInfosBean userInfosBean : memberInfoList) {
            userInfosBean.setSelect(false);
            for (Node node : selectActivity.getTreeNodes()) {
                if (userInfosBean.getUserId() == node.getUserId()) {
                    userInfosBean.setSelect(true);
                    break;
                }
            }

        }

        // The adapter and click listener are created once around memberInfoList; later rebuilds
        // clear and refill the same list and only notify.
        if (memberAdapter == null) {
            memberAdapter = new OrgUserAdapter(memberInfoList, selectActivity);
            memberListView.setAdapter(memberAdapter);
            memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    OrganizationBean.DataBean.UserInfosBean userInfosBean = memberInfoList.get(position);
                    ArrayList<Node> selectedItems = selectActivity.getTreeNodes();
                    if (userInfosBean.isSelect()) {
                        Node currentNode = selectActivity.getCurrentNode();
                        // The activity's current node cannot be removed from this tab either.
                        if (currentNode.getUserId() == userInfosBean.getUserId() && currentNode.getPhone().equals(userInfosBean.getUserPhone())) {
                            Toast.makeText(context, R.string.no_remove, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        userInfosBean.setSelect(false);
                        // The entry is located by user id and the first match is removed; the
                        // activity then updates its range from that index to the new last index.
                        for (int i = 0; i < selectedItems.size(); i++) {
                            Node node = selectedItems.get(i);
                            if (node.getUserId() == userInfosBean.getUserId()) {
                                select = i;
                                break;
                            }
                        }
                        selectedItems.remove(select);
                        selectActivity.updateMemberRange(select, selectedItems.size() - 1);
                    } else {
                        if (selectedItems.size() == 8) {
                            ToastUtils.showStatusResource(R.string.eight_party_meeting);
                            return;
                        }
                        // As in the tree tab, an entry with the same phone blocks the add.
                        if (isMemberSelected(selectedItems, userInfosBean)) {
                            Toast.makeText(context, "该联系人已在已选人员列表中!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        userInfosBean.setSelect(true);
                        // The flat list holds no tree nodes, so a new Node is built from the row;
                        // both its id and its user id are the user id, and its name is the row's
                        // org name.
                        Node selectItem = new Node();
                        selectItem.setId(userInfosBean.getUserId());
                        selectItem.setName(userInfosBean.getOrgName());
                        selectItem.setPhotoUrl(userInfosBean.getPhotoUrl());
                        selectItem.setUserId(userInfosBean.getUserId());
                        selectItem.setUserName(userInfosBean.getUserName());
                        selectItem.setPhone(userInfosBean.getUserPhone());
                        selectItem.setpId(userInfosBean.getParentOrgId());
                        selectItem.setJobName(userInfosBean.getJobName());
                        selectItem.setCompanyId(userInfosBean.getCompanyId());
                        selectItem.setOrgId(userInfosBean.getOrgId());
                        selectItem.setSelect(true);
                        selectedItems.add(selectItem);
                        selectActivity.selectTab(selectedItems.size() - 1);
                    }
                    memberAdapter.notifyDataSetChanged();
                }
            });
        } else {
            memberAdapter.notifyDataSetChanged();
        }
    }

    private boolean isMemberSelected(ArrayList<Node> selectedItems, OrganizationBean.DataBean.UserInfosBean userInfosBean) {
        for (Node node : selectedItems) {
            if (node.getPhone().equals(userInfosBean.getUserPhone())) {
                return true;
            }
        }
        return false;
    }

    /**
     * true styles the organization tab as active and the member tab as inactive; false does the
     * reverse.
     */
    private void setTabSelected(boolean badgeSelected) {
        if (badgeSelected) {
            orgTab.setTextColor(Color.WHITE);
            memberTab.setTextColor(Color.parseColor("#495359"));
            orgTab.setBackgroundResource(R.drawable.select_shape_select);
            memberTab.setBackgroundResource(R.drawable.select_shape_noselect);

        } else {
            memberTab.setTextColor(Color.WHITE);
            orgTab.setTextColor(Color.parseColor("#495359"));
            orgTab.setBackgroundResource(R.drawable.select_shape_noselect);
            memberTab.setBackgroundResource(R.drawable.select_shape_select);
        }
    }

    @Override
    public void release() {

    }
}
