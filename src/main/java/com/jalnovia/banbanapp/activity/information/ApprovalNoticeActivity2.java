/*
 * Lists approval records from five server endpoints in one paged AutoListView, for either the side
 * the user sent (auditType 1) or the side the user reviews (auditType 2). A popup holds a status
 * row, stored in auditStatus, and a category row, stored in currentTab. A click copies both into
 * that category's request object, resets the page counters and runs a loader, recording which one
 * in flag. onLoad reruns that loader to append a page, and reloadData reruns it from page 0. Each
 * answer with status "0000" replaces or extends the shared list and adapter.
 */
package com.jalnovia.banbanapp.activity.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.information.ApprovalNoticeAdapter;
import com.jalnovia.banbanapp.adapter.information.ApprovalNoticeAdapter2;
import com.jalnovia.banbanapp.adapter.information.AuditWaitAdapter;
import com.jalnovia.banbanapp.adapter.information.ListSignComplainAdapter;
import com.jalnovia.banbanapp.adapter.information.OfcAuditWaitAdapter;
import com.jalnovia.banbanapp.adapter.information.SignComplainAdapter;
import com.jalnovia.banbanapp.adapter.information.UserLeaveAdapter;
import com.jalnovia.banbanapp.adapter.information.UserLeaveResultAdapter;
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
import com.jalnovia.banbanapp.tools.PopupHelper;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.dalvevex.app.common.widget.listener.LoadMoreCallback;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Registered with ARouter under this path, and start and startWithType open it with a plain
 * Intent. The list, the popup tabs and the title toggles all share the fields declared further
 * down. A loader's result therefore depends on which click last set currentTab, flag, auditType
 * and auditStatus.
 */
@Route(path = "/main/ApprovalNoticeActivity2")
public class ApprovalNoticeActivity2 extends TitleActivity implements View.OnClickListener, AutoListView.OnLoadListener {

    /**
     * Handles the title toggles and both popup rows. Title clicks open the popup and switch side.
     * Status clicks only change auditStatus and reload the current category. Category clicks set
     * currentTab and flag directly and load with the current auditType and auditStatus. Example:
     * with auditType 2 and the unapprove button chosen (auditStatus 1), tapping the travel
     * category sets currentTab 3 and flag 4, and loadUserLeaveList then queries approverLeaveParam
     * with status 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approval_my_emit:
                // The popup layout inflated in initView is handed to PopupHelper with the title
                // layout as anchor before the side changes. switchToEmit then reloads the current
                // category with auditType 1.
                PopupHelper.showAnchoredPopupWindow(view, titleLayout2);
                switchToEmit();
                break;
            case R.id.approval_my_receive:
                // Same as the emit toggle, but switchToReceive reloads with auditType 2.
                PopupHelper.showAnchoredPopupWindow(view, titleLayout2);
                switchToReceive();
                break;

            case R.id.itemleft_all_btn:
                // Status buttons recolour themselves and store their value in auditStatus (null
                // here, 2 and 1 below). They then reload through loadCurrentTab, which copies that
                // value into the current category's request object and restarts from page 0.
                resetLeftTabs();
                allTabBtn.setTextColor(0xFF3F81EC);
                allTabBtn.setBackgroundColor(Color.WHITE);
                auditStatus = null;
                if (currentTab != null) {
                    loadCurrentTab();
                }
                break;
            case R.id.itemleft_approve_btn:
                resetLeftTabs();
                approveTabBtn.setTextColor(0xFF3F81EC);
                approveTabBtn.setBackgroundColor(Color.WHITE);
                auditStatus = 2;
                if (currentTab != null) {
                    loadCurrentTab();
                }
                break;
            case R.id.itemleft_unapprove_btn:
                resetLeftTabs();
                unapproveTabBtn.setTextColor(0xFF3F81EC);
                unapproveTabBtn.setBackgroundColor(Color.WHITE);
                auditStatus = 1;
                if (currentTab != null) {
                    loadCurrentTab();
                }
                break;
            // Category buttons each reset the whole row, highlight their own text and underline
            // and show their check mark. They set currentTab and flag together so that onLoad and
            // reloadData later call the same loader. Page counters are reset before status and
            // side are written, so the first request sends page 0.
            case R.id.itemrigth_addfriendOrg_linear:
                resetRightTabs();
                addFriendOrgTabBtn.setTextColor(0xFF3F81EC);
                addFriendOrgLine.setBackgroundColor(0xFF3F81EC);
                checkedFourText.setVisibility(View.VISIBLE);
                // loadingMore false makes the callback replace contactList and build a new adapter
                // instead of appending.
                loadingMore = false;
                currentTab = 4;
                flag = 3;
                resetPages();
                contactParam.setStatus(auditStatus);
                contactParam.setAuditType(auditType);
                loadContacts();
                break;
            case R.id.itemrigth_belate_linear:
                resetRightTabs();
                belateTabBtn.setTextColor(0xFF3F81EC);
                belateLine.setBackgroundColor(0xFF3F81EC);
                checkedOneText.setVisibility(View.VISIBLE);
                currentTab = 1;
                loadingMore = false;
                flag = 0;
                resetPages();
                belateParam.setStatus(auditStatus);
                belateParam.setAuditType(auditType);
                loadSignComplain();
                break;
            case R.id.itemrigth_joincompany_linear:
                resetRightTabs();
                joinCompanyTabBtn.setTextColor(0xFF3F81EC);
                joinCompanyLine.setBackgroundColor(0xFF3F81EC);
                checkedTwoText.setVisibility(View.VISIBLE);
                loadingMore = false;
                currentTab = 2;
                flag = 1;
                resetPages();
                auditWaitParam.setStatus(auditStatus);
                auditWaitParam.setAuditType(auditType);
                loadAuditWait();
                break;
            // The travel category has two loaders. auditType 1 reads the user's own leave list
            // through userLeaveParam (flag 2). auditType 2 reads leave where this user is approver
            // through approverLeaveParam (flag 4). Neither object receives auditType; the endpoint
            // choice carries the side.
            case R.id.itemrigth_travelauthorization_linear:
                resetRightTabs();
                travelAuthTabBtn.setTextColor(0xFF3F81EC);
                travelAuthLine.setBackgroundColor(0xFF3F81EC);
                checkedThreeText.setVisibility(View.VISIBLE);
                loadingMore = false;
                currentTab = 3;
                resetPages();
                if (auditType == 1) {
                    flag = 2;
                    userLeaveParam.setStatus(auditStatus);
                    loadLeaveList();
                }
                if (auditType == 2) {
                    flag = 4;
                    approverLeaveParam.setStatus(auditStatus);
                    loadUserLeaveList();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Loads one page of the user's own leave list for the travel category with auditType 1 (flag
     * 2). The page number is read from userLeavePage and then incremented, so after resetPages the
     * first request sends 0 and the next load-more sends 1. onError steps the counter back by one,
     * never below 0, so a retry asks for the same page. Rows go into resultList and are shown
     * through ApprovalNoticeAdapter.
     */
    private void loadLeaveList() {
        listView.clearLoadFull();
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/findUserLeaveRestful/findListByUserId",
                new OssUploader.ParamsInitializer() {
                    @Override
                    public void initParams(Map params, CommonParams commonParams) {
                        // Post-increment: the request uses the current value, and the counter then
                        // points at the following page.
                        commonParams.setPage(userLeavePage++);
                        params.put("object", userLeaveParam);
                    }
                }, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        call.cancel();
                        e.printStackTrace();
                        DialogUtils.dismissProgress();
                        // Example: a load-more sent page 2 and left the counter at 3. The failure
                        // sets it back to 2, so the next onLoad resends page 2.
                        userLeavePage = Math.max(0, userLeavePage - 1);
                        endFailedLoad();
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtils.dismissProgress();
                        LogUtils.logDebug(response);
                        // The refresh indicator is closed before parsing, so it closes for every
                        // status, not only for "0000".
                        refreshLayout.finishRefreshing();
                        listView.setPageSize(5);

                        ApprovalNoticeSetBean bean = new Gson().fromJson(response, ApprovalNoticeSetBean.class);
                        if (bean.getStatus().equals("0000")) {
                            if (loadingMore) {
                                listView.resetLoading();
                                // For an appended page the list view is told how many rows
                                // arrived. If both the new page and the existing list are empty,
                                // setResultSize_copy(0) is called. Otherwise the new page's count
                                // is passed; for example, 3 new rows onto 10 existing gives
                                // setResultSize(3) and 13 rows in resultList.
                                if (bean.getData().getResult().size() == 0 && resultList.size() == 0) {
                                    listView.setResultSize_copy(0);
                                } else {
                                    listView.setResultSize(bean.getData().getResult().size());
                                }
                                resultList.addAll(bean.getData().getResult());
                            } else {
                                // A first page replaces the list reference with the parsed one
                                // instead of copying into it.
                                resultList = bean.getData().getResult();
                            }
                            // The adapter is rebuilt and reattached for a first page, and only
                            // notified after an append.
                            if (loadingMore && leaveListAdapter != null) {
                                leaveListAdapter.notifyDataSetChanged();
                            } else {
                                leaveListAdapter = new ApprovalNoticeAdapter(ApprovalNoticeActivity2.this, resultList);
                                listView.setAdapter(leaveListAdapter);
                            }
                        }
                        // Status "5021" only counts on a first page. clearLists empties every list
                        // in place, then an adapter over the now empty listSignComplainOut is
                        // attached, replacing whatever category was shown. On a load-more nothing
                        // else in this callback runs for that status.
                        if (bean.getStatus().equals("5021") && !loadingMore) {
                            listView.setResultSize_copy(0);
                            clearLists();
                            emptyAdapter = new ListSignComplainAdapter(ApprovalNoticeActivity2.this, listSignComplainOut);
                            listView.setAdapter(emptyAdapter);
                        }
                    }
                });

    }

    /**
     * Loads leave entries where this user is the approver (travel category with auditType 2, flag
     * 4). It is paged by userLeaveListPage and fills userLeaveList, shown with
     * ApprovalNoticeAdapter2. Paging, error rollback, append handling and the "5021" empty view
     * follow the same steps as loadLeaveList.
     */
    private void loadUserLeaveList() {
        listView.clearLoadFull();
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/findUserLeaveRestful/listUserLeave", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                // This counter is separate from userLeavePage, so the two travel loaders page
                // independently until resetPages zeroes both.
                commonParams.setPage(userLeaveListPage++);
                params.put("object", approverLeaveParam);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
                userLeaveListPage = Math.max(0, userLeaveListPage - 1);
                endFailedLoad();
            }


            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(response);
                refreshLayout.finishRefreshing();
                listView.setPageSize(5);
                ApprovalNoticeGetBean bean = new Gson().fromJson(response, ApprovalNoticeGetBean.class);
                if (bean.getStatus().equals("0000")) {
                    if (loadingMore) {
                        listView.resetLoading();
                        if (bean.getData().getUserLeaveList().size() == 0 && userLeaveList.size() == 0) {
                            listView.setResultSize_copy(0);
                        } else {
                            listView.setResultSize(bean.getData().getUserLeaveList().size());
                        }
                        userLeaveList.addAll(bean.getData().getUserLeaveList());
                    } else {
                        // The field now points at the parsed list, and the adapter built below is
                        // constructed with this new list.
                        userLeaveList = bean.getData().getUserLeaveList();
                    }
                    if (loadingMore && userLeaveAdapter != null) {
                        userLeaveAdapter.notifyDataSetChanged();
                    } else {
                        userLeaveAdapter = new ApprovalNoticeAdapter2(ApprovalNoticeActivity2.this, userLeaveList);
                        listView.setAdapter(userLeaveAdapter);
                    }
                }
                if (bean.getStatus().equals("5021") && !loadingMore) {
                    listView.setResultSize_copy(0);
                    clearLists();
                    emptyAdapter = new ListSignComplainAdapter(ApprovalNoticeActivity2.this, listSignComplainOut);
                    listView.setAdapter(emptyAdapter);
                }
            }
        });
    }

    /**
     * Loads the category of currentTab 2 (flag 1) from auditWaitParam. Its page counter depends on
     * the auditType stored in the request object: auditWaitPageA for 1 and auditWaitPageB for 2,
     * so each side keeps its own position. Rows go into userInfoList, and the adapter is chosen by
     * side.
     */
    private void loadAuditWait() {
        listView.clearLoadFull();
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/audit/findAuditWait", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                // The side is read from the request object, which the click path set just before,
                // not from the auditType field.
                if (auditWaitParam.getAuditType() == 1) {
                    commonParams.setPage(auditWaitPageA++);
                }
                if (auditWaitParam.getAuditType() == 2) {
                    commonParams.setPage(auditWaitPageB++);
                }
                params.put("object", auditWaitParam);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
                // Rolls back the same counter that initParams advanced, chosen again from the
                // request object's auditType.
                if (auditWaitParam.getAuditType() == 1) {
                    auditWaitPageA = Math.max(0, auditWaitPageA - 1);
                }
                if (auditWaitParam.getAuditType() == 2) {
                    auditWaitPageB = Math.max(0, auditWaitPageB - 1);
                }
                endFailedLoad();
            }


            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(response);
                refreshLayout.finishRefreshing();
                listView.setPageSize(5);
                OfcAuditWaitModel model = new Gson().fromJson(response, OfcAuditWaitModel.class);
                if (model.getStatus().equals("0000")) {
                    if (loadingMore) {
                        listView.resetLoading();
                        if (model.getData().getUserInfo().size() == 0 && userInfoList.size() == 0) {
                            listView.setResultSize_copy(0);
                        } else {
                            listView.setResultSize(model.getData().getUserInfo().size());
                        }
                        userInfoList.addAll(model.getData().getUserInfo());
                    } else {
                        // reloadData does not replace userInfoList; a first-page answer replaces
                        // it here.
                        userInfoList = model.getData().getUserInfo();
                    }

                    // Side 2 uses OfcAuditWaitAdapter and side 1 uses AuditWaitAdapter. Each keeps
                    // its own field, so a load-more only notifies the adapter built for the
                    // current side.
                    if (auditWaitParam.getAuditType() == 2) {
                        if (loadingMore && auditApproveAdapter != null) {
                            auditApproveAdapter.notifyDataSetChanged();
                        } else {
                            auditApproveAdapter = new OfcAuditWaitAdapter(ApprovalNoticeActivity2.this, userInfoList);
                            listView.setAdapter(auditApproveAdapter);
                        }
                    }
                    if (auditWaitParam.getAuditType() == 1) {
                        if (loadingMore && auditPendingAdapter != null) {
                            auditPendingAdapter.notifyDataSetChanged();
                        } else {
                            auditPendingAdapter = new AuditWaitAdapter(ApprovalNoticeActivity2.this, userInfoList);
                            listView.setAdapter(auditPendingAdapter);
                        }
                    }
                }
                if (model.getStatus().equals("5021") && !loadingMore) {
                    listView.setResultSize_copy(0);
                    clearLists();
                    emptyAdapter = new ListSignComplainAdapter(ApprovalNoticeActivity2.this, listSignComplainOut);
                    listView.setAdapter(emptyAdapter);
                }
            }
        });

    }

    /**
     * Loads the category of currentTab 1 (flag 0, the category selected on entry) from
     * belateParam. The page comes from signComplainPageA or signComplainPageB, chosen by the
     * request's auditType. Rows go into listSignComplainOut. Side 2 shows them with
     * SignComplainAdapter, and side 1 with a ListSignComplainAdapter held in emptyAdapter, the
     * same field every "5021" empty view uses.
     */
    private void loadSignComplain() {
        listView.clearLoadFull();
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/signattendance/showSignComplain", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                if (belateParam.getAuditType() == 1) {
                    commonParams.setPage(signComplainPageA++);
                }
                if (belateParam.getAuditType() == 2) {
                    commonParams.setPage(signComplainPageB++);
                }
                params.put("object", belateParam);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
                if (belateParam.getAuditType() == 1) {
                    signComplainPageA = Math.max(0, signComplainPageA - 1);
                }
                if (belateParam.getAuditType() == 2) {
                    signComplainPageB = Math.max(0, signComplainPageB - 1);
                }
                endFailedLoad();
            }


            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(response);
                refreshLayout.finishRefreshing();
                listView.setPageSize(5);
                // This local named userLeaveList shadows the field of that name. Inside this
                // callback it is the parsed response, and the field is left untouched.
                UserLeaveList userLeaveList = new Gson().fromJson(response, UserLeaveList.class);
                if (userLeaveList.getStatus().equals("0000")) {
                    if (loadingMore) {
                        listView.resetLoading();
                        if (userLeaveList.getData().getListSignComplainOut().size() == 0 && listSignComplainOut.size() == 0) {
                            listView.setResultSize_copy(0);
                        } else {
                            listView.setResultSize(userLeaveList.getData().getListSignComplainOut().size());
                        }
                        listSignComplainOut.addAll(userLeaveList.getData().getListSignComplainOut());
                    } else {
                        listSignComplainOut = userLeaveList.getData().getListSignComplainOut();
                    }
                    if (belateParam.getAuditType() == 2) {
                        if (loadingMore && signComplainAdapter != null) {
                            signComplainAdapter.notifyDataSetChanged();
                        } else {
                            signComplainAdapter = new SignComplainAdapter(ApprovalNoticeActivity2.this, listSignComplainOut);
                            listView.setAdapter(signComplainAdapter);
                        }
                    }
                    // Side 1 shares emptyAdapter with the "5021" path. After a "5021" empty view,
                    // a side 1 load-more notifies that adapter, which was built over the same
                    // listSignComplainOut object that addAll now extends.
                    if (belateParam.getAuditType() == 1) {
                        if (loadingMore && emptyAdapter != null) {
                            emptyAdapter.notifyDataSetChanged();
                        } else {
                            emptyAdapter = new ListSignComplainAdapter(ApprovalNoticeActivity2.this, listSignComplainOut);
                            listView.setAdapter(emptyAdapter);
                        }
                    }
                }
                if (userLeaveList.getStatus().equals("5021") && !loadingMore) {
                    listView.setResultSize_copy(0);
                    clearLists();
                    emptyAdapter = new ListSignComplainAdapter(ApprovalNoticeActivity2.this, listSignComplainOut);
                    listView.setAdapter(emptyAdapter);
                }
            }
        });

    }

    /**
     * Loads the category of currentTab 4 (flag 3) from contactParam. It is paged by contactPageA
     * or contactPageB according to the request's auditType and fills contactList. Side 2 uses
     * UserLeaveAdapter and side 1 uses UserLeaveResultAdapter. Status handling matches the other
     * loaders.
     */
    private void loadContacts() {
        listView.clearLoadFull();
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/ofccontact/showContactApprovel", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map params, CommonParams commonParams) {
                if (contactParam.getAuditType() == 1) {
                    commonParams.setPage(contactPageA++);
                }
                if (contactParam.getAuditType() == 2) {
                    commonParams.setPage(contactPageB++);
                }
                params.put("object", contactParam);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
                if (contactParam.getAuditType() == 1) {
                    contactPageA = Math.max(0, contactPageA - 1);
                }
                if (contactParam.getAuditType() == 2) {
                    contactPageB = Math.max(0, contactPageB - 1);
                }
                endFailedLoad();
            }


            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(response);
                refreshLayout.finishRefreshing();
                listView.setPageSize(5);
                // The answer is parsed as UserLeaveModel, whose result rows fill contactList.
                UserLeaveModel model = new Gson().fromJson(response, UserLeaveModel.class);
                if (model.getStatus().equals("0000")) {
                    if (loadingMore) {
                        listView.resetLoading();
                        if (model.getData().getResult().size() == 0 && contactList.size() == 0) {
                            listView.setResultSize_copy(0);
                        } else {
                            listView.setResultSize(model.getData().getResult().size());
                        }
                        contactList.addAll(model.getData().getResult());
                    } else {
                        contactList = model.getData().getResult();
                    }

                    if (contactParam.getAuditType() == 2) {
                        if (loadingMore && contactApproveAdapter != null) {
                            contactApproveAdapter.notifyDataSetChanged();
                        } else {
                            contactApproveAdapter = new UserLeaveAdapter(ApprovalNoticeActivity2.this, contactList);
                            listView.setAdapter(contactApproveAdapter);
                        }
                    }
                    if (contactParam.getAuditType() == 1) {
                        if (loadingMore && contactListAdapter != null) {
                            contactListAdapter.notifyDataSetChanged();
                        } else {
                            contactListAdapter = new UserLeaveResultAdapter(ApprovalNoticeActivity2.this, contactList);
                            listView.setAdapter(contactListAdapter);
                        }
                    }
                }
                if (model.getStatus().equals("5021") && !loadingMore) {
                    listView.setResultSize_copy(0);
                    clearLists();
                    emptyAdapter = new ListSignComplainAdapter(ApprovalNoticeActivity2.this, listSignComplainOut);
                    listView.setAdapter(emptyAdapter);
                }
            }
        });
    }


    /**
     * Opens the screen with no type extra, which onCreate reads as 0, so it starts on the emit
     * side.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ApprovalNoticeActivity2.class);
        context.startActivity(intent);
    }

    /**
     * A type of 1 opens on the receive side (auditType 2); every other value opens on the emit
     * side.
     */
    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, ApprovalNoticeActivity2.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    /**
     * Rows for loadUserLeaveList (flag 4): replaced on a first page and extended on a load-more.
     */
    private List<ApprovalNoticeGetBean.DataBean.UserLeaveListBean> userLeaveList = new ArrayList<>();
    /**
     * view is the inflated popup holding both tab rows, and the four line views are the category
     * underlines.
     */
    private View view, belateLine, joinCompanyLine, travelAuthLine, addFriendOrgLine;
    private TextView allTabBtn;
    private TextView approveTabBtn;
    private TextView unapproveTabBtn;
    private TextView belateTabBtn;
    private TextView joinCompanyTabBtn;
    private TextView travelAuthTabBtn;
    private TextView addFriendOrgTabBtn;
    private TextView emitText;
    private TextView receiveText;
    /**
     * Check marks beside the four categories. A category click hides all four through
     * resetRightTabs, then shows its own.
     */
    private TextView checkedOneText, checkedTwoText, checkedThreeText, checkedFourText;
    /**
     * These request objects live for the whole screen, so the status and side written into one
     * stay there until that category is loaded again.
     */
    private SecOfcUserLeave userLeaveParam = new SecOfcUserLeave();//考勤出差
    private SecOfcUserLeave approverLeaveParam = new SecOfcUserLeave();//审核假条
    private OfcAuditWait auditWaitParam = new OfcAuditWait();//入职 离职
    private BeLateApproval belateParam = new BeLateApproval();//迟到早退
    private ContactParam contactParam = new ContactParam();//添加外部联系人
    /**
     * Set true only by onLoad. Every category click, loadCurrentTab and reloadData set it false
     * first. Callbacks read it to choose between append and replace, and to decide whether to call
     * resetLoading.
     */
    private boolean loadingMore;
    /**
     * Next page to request for each loader; the A/B pairs split by auditType 1 and 2. Each is
     * post-incremented when a request is built and decremented, with a floor of 0, on error.
     * resetPages zeroes all eight.
     */
    private int userLeavePage, userLeaveListPage, auditWaitPageA, auditWaitPageB, signComplainPageA, signComplainPageB, contactPageA, contactPageB;
    /**
     * Lists shown by the loaders: listSignComplainOut (flag 0 and every "5021" empty view),
     * resultList (flag 2), userInfoList (flag 1) and contactList (flag 3).
     */
    private List<UserLeaveList.DataBean.ListSignComplainOutBean> listSignComplainOut = new ArrayList<>();
    private List<ApprovalNoticeSetBean.DataBean.ResultBean> resultList = new ArrayList<>();
    private List<OfcAuditWaitModel.DataBean.UserInfoBean> userInfoList = new ArrayList<>();
    private List<UserLeaveModel.DataBean.ResultBean> contactList = new ArrayList<>();
    /**
     * Adapters are kept so a load-more can call notifyDataSetChanged on the one already attached
     * instead of replacing it.
     */
    private ApprovalNoticeAdapter leaveListAdapter;
    private ApprovalNoticeAdapter2 userLeaveAdapter;
    private AuditWaitAdapter auditPendingAdapter;
    private OfcAuditWaitAdapter auditApproveAdapter;
    private ListSignComplainAdapter emptyAdapter;
    private SignComplainAdapter signComplainAdapter;
    private UserLeaveResultAdapter contactListAdapter;
    private UserLeaveAdapter contactApproveAdapter;
    /**
     * 1 is the emit side and 2 is the receive side. Apart from this initial value it is set only
     * by switchToEmit and switchToReceive.
     */
    private Byte auditType = 1;
    /**
     * Status filter from the left row: null for the all button, 2 and 1 for the other two.
     */
    private Byte auditStatus = null;
    /**
     * Selected category: 1, 2, 3 and 4 for the belate, joincompany, travelauthorization and
     * addfriendOrg buttons. Starting at 1 makes the first load go through loadSignComplain.
     */
    private Byte currentTab = 1;


    private ImageView emitImage, receiveImage;
    private LinearLayout titleLayout2;
    private ReFreshLayout refreshLayout;
    private AutoListView listView;
    /**
     * Picks the loader for onLoad and reloadData: 0 loadSignComplain, 1 loadAuditWait, 2
     * loadLeaveList, 3 loadContacts, 4 loadUserLeaveList.
     */
    private int flag = 0;//请假=2  审核假条=4  外籍联系人添加=3  签到替签=0  员工转正离职=1
    /**
     * Skips the reload on the first onResume, since onCreate has already started the first load.
     */
    private boolean firstResume = true;

    /**
     * Builds the title bar and popup, then picks the starting side from the type extra. Either
     * switch calls loadCurrentTab, which with currentTab 1 issues the first request. initView must
     * run before the switches because they recolour views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_notice);
        StatusBarUtil.setTransparent(this);
        setTitle(getString(R.string.sp_tongzhi));
        setTitleColorRes(Color.WHITE);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        initView();
        hideTopLine(true);
        Intent intent = getIntent();
        if (intent != null) {
            int intExtra = intent.getIntExtra("type", 0);
            if (intExtra == 1) {
                switchToReceive();
            } else {
                switchToEmit();
            }
        }
    }

    /**
     * Fills the fixed parts of the five request objects and looks up the title, list and refresh
     * views. It also inflates the popup so its tab views exist before any click or switch. Status
     * and, for most objects, auditType are written later by the click paths.
     */
    private void initView() {
        // Company and user ids come from DalvevexPrefs. userLeaveParam filters by the user's own id,
        // while approverLeaveParam filters by approver id.
        userLeaveParam.setCompanyId(DalvevexPrefs.getCompanyId());
        userLeaveParam.setUserId((long) DalvevexPrefs.getUserId());

        approverLeaveParam.setCompanyId(DalvevexPrefs.getCompanyId());
        approverLeaveParam.setApproverUserId((long) DalvevexPrefs.getUserId());


        auditWaitParam.setCompanyId(DalvevexPrefs.getCompanyId());
        auditWaitParam.setAuditUserID((long) DalvevexPrefs.getUserId());

        // contactParam and auditWaitParam receive auditType only when their category loads;
        // belateParam also gets it here.
        belateParam.setAuditType(auditType);
        belateParam.setCompanyId(DalvevexPrefs.getCompanyId());
        belateParam.setAuditUserID((long) DalvevexPrefs.getUserId());

        contactParam.setCompanyId(DalvevexPrefs.getCompanyId());
        contactParam.setAuditUserID((long) DalvevexPrefs.getUserId());

        emitImage = findViewById(R.id.emit_img);
        emitImage.setOnClickListener(this);
        LinearLayout approvalMyEmit = findViewById(R.id.approval_my_emit);
        approvalMyEmit.setOnClickListener(this);
        receiveImage = (ImageView) findViewById(R.id.receive_img);
        receiveImage.setOnClickListener(this);
        LinearLayout title = findViewById(R.id.approval_my_receive);
        title.setOnClickListener(this);
        titleLayout2 = findViewById(R.id.linear_top_title);
        titleLayout2.setOnClickListener(this);
        listView = findViewById(R.id.frame_message_listview);
        listView.setOnLoadListener(this);
        refreshLayout = findViewById(R.id.store_house_ptr_frame);
        emitText = findViewById(R.id.emit_img_text);
        receiveText = findViewById(R.id.receive_img_text);
        // The popup is inflated without a parent. Its buttons are wired here so their clicks reach
        // onClick whenever PopupHelper shows it.
        view = LinearLayout.inflate(this,
                R.layout.popup_approval_notices, null);
        //左tab
        allTabBtn = view.findViewById(R.id.itemleft_all_btn);
        approveTabBtn = view.findViewById(R.id.itemleft_approve_btn);
        unapproveTabBtn = view.findViewById(R.id.itemleft_unapprove_btn);
        allTabBtn.setOnClickListener(this);
        approveTabBtn.setOnClickListener(this);
        unapproveTabBtn.setOnClickListener(this);
        //右tab
        View belateTab = view.findViewById(R.id.itemrigth_belate_linear);
        View joinCompanyLinear = view.findViewById(R.id.itemrigth_joincompany_linear);
        View travelAuthorizationLinear = view.findViewById(R.id.itemrigth_travelauthorization_linear);
        View addFriendOrgLinear = view.findViewById(R.id.itemrigth_addfriendOrg_linear);
        belateTab.setOnClickListener(this);
        joinCompanyLinear.setOnClickListener(this);
        travelAuthorizationLinear.setOnClickListener(this);
        addFriendOrgLinear.setOnClickListener(this);
        belateTabBtn = view.findViewById(R.id.itemrigth_belate_btn);
        joinCompanyTabBtn = view.findViewById(R.id.itemrigth_joincompany_btn);
        travelAuthTabBtn = view.findViewById(R.id.itemrigth_travelauthorization_btn);
        addFriendOrgTabBtn = view.findViewById(R.id.itemrigth_addfriendOrg_btn);
        addFriendOrgLine = view.findViewById(R.id.itemrigth_addfriendOrg_btn_line);
        belateLine = view.findViewById(R.id.itemrigth_belate_btn_line);
        joinCompanyLine = view.findViewById(R.id.itemrigth_joincompany_btn_line);
        travelAuthLine = view.findViewById(R.id.itemrigth_travelauthorization_btn_line);
        checkedOneText = view.findViewById(R.id.checked_one);
        checkedTwoText = (TextView) view.findViewById(R.id.checked_two);
        checkedThreeText = (TextView) view.findViewById(R.id.checked_three);
        checkedFourText = (TextView) view.findViewById(R.id.checked_four);
        // Returning true consumes every long press on the list.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,
                                        long id) {
                if (currentTab != 1 && currentTab != 2 && currentTab != 4) {
                    if (auditType == 1) {

                    }
                    if (auditType == 2) {

                    }
                }
                return true;
            }
        });
        // This callback restarts from page 0 through reloadData rather than appending; appending
        // comes only from AutoListView's onLoad.
        refreshLayout.setRefreshListener(new LoadMoreCallback() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                reloadData();
            }
        });
    }

    /**
     * Highlights the receive side, sets auditType 2 and reloads the current category from page 0
     * with that side.
     */
    private void switchToReceive() {
        emitText.setTextColor(0xFF485567);
        receiveText.setTextColor(0xFF3F81EC);
        emitImage.setImageResource(R.mipmap.black_top);
        receiveImage.setImageResource(R.mipmap.blue_buttom);
        auditType = 2;
        if (currentTab != null) {
            loadCurrentTab();
        }
    }

    /**
     * Mirror of switchToReceive for the emit side and auditType 1.
     */
    private void switchToEmit() {
        emitImage.setImageResource(R.mipmap.blue_buttom);
        receiveImage.setImageResource(R.mipmap.black_top);
        emitText.setTextColor(0xFF3F81EC);
        receiveText.setTextColor(0xFF485567);
        auditType = 1;
        if (currentTab != null) {
            loadCurrentTab();
        }
    }

    /**
     * Called by AutoListView to fetch the next page. It marks the load as an append, then runs the
     * loader recorded in flag without resetting the page counters, so it sends the counter's
     * current value. Example: after a first page sent 0, this sends 1.
     */
    @Override
    public void onLoad() {
        loadingMore = true;
        switch (flag) {
            case 0:
                loadSignComplain();
                break;
            case 1:
                loadAuditWait();
                break;
            case 2:
                loadLeaveList();
                break;
            case 3:
                loadContacts();
                break;
            case 4:
                loadUserLeaveList();
                break;

            default:
                break;
        }
    }

    /**
     * Every resume after the first reloads the current loader from page 0 when the screen returns
     * to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            reloadData();
        }
    }

    /**
     * Resets paging, replaces the lists with empty ones (the shown adapter keeps its rows until the
     * answer) and re-runs the loader chosen by flag as a first-page load.
     */
    public void reloadData() {
        loadingMore = false;
        resetPages();
        // userInfoList is not replaced here; loadAuditWait replaces it when its first-page answer
        // arrives.
        if (listSignComplainOut != null) {
            listSignComplainOut = new ArrayList<>();
        }
        if (userLeaveList != null) {
            userLeaveList = new ArrayList<>();
        }
        if (resultList != null) {
            resultList = new ArrayList<>();
        }
        if (contactList != null) {
            contactList = new ArrayList<>();
        }
        listView.clearLoadFull();
        switch (flag) {
            case 0:
                loadSignComplain();
                break;
            case 1:
                loadAuditWait();
                break;
            case 2:
                loadLeaveList();
                break;
            case 3:
                loadContacts();
                break;
            case 4:
                loadUserLeaveList();
                break;

            default:
                break;
        }
    }


    /**
     * Zeroes all eight counters, not only the current loader's, so switching category, status or
     * side always restarts every list at page 0.
     */
    public void resetPages() {
        userLeavePage = 0;
        userLeaveListPage = 0;
        auditWaitPageA = 0;
        auditWaitPageB = 0;
        signComplainPageA = 0;
        signComplainPageB = 0;
        contactPageA = 0;
        contactPageB = 0;
    }

    /**
     * Returns the category row to its unselected colours and hides all check marks before a click
     * highlights one.
     */
    public void resetRightTabs() {
        belateTabBtn.setTextColor(0xFF485567);
        joinCompanyTabBtn.setTextColor(0xFF485567);
        travelAuthTabBtn.setTextColor(0xFF485567);
        addFriendOrgTabBtn.setTextColor(0xFF485567);
        addFriendOrgLine.setBackgroundColor(0xFFE1E6EB);
        belateLine.setBackgroundColor(0xFFE1E6EB);
        joinCompanyLine.setBackgroundColor(0xFFE1E6EB);
        travelAuthLine.setBackgroundColor(0xFFE1E6EB);
        checkedThreeText.setVisibility(View.INVISIBLE);
        checkedTwoText.setVisibility(View.INVISIBLE);
        checkedOneText.setVisibility(View.INVISIBLE);
        checkedFourText.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the status row highlight, using a transparent background.
     */
    public void resetLeftTabs() {
        allTabBtn.setTextColor(0xFF485567);
        approveTabBtn.setTextColor(0xFF485567);
        unapproveTabBtn.setTextColor(0xFF485567);
        allTabBtn.setBackgroundColor(0x00FFFFFF);
        approveTabBtn.setBackgroundColor(0x00FFFFFF);
        unapproveTabBtn.setBackgroundColor(0x00FFFFFF);
    }

    /**
     * Empties the lists in place rather than replacing them, before the "5021" empty view is
     * attached.
     */
    public void clearLists() {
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
        if (contactList != null) {
            contactList.clear();
        }
    }

    /**
     * Reloads the selected category from page 0 with the current auditType and auditStatus, and
     * sets flag to match. Status clicks and side switches use it. Unlike the category clicks, it
     * leaves the popup highlight as it is. For currentTab 3 the side picks loadLeaveList (1) or
     * loadUserLeaveList (2).
     */
    public void loadCurrentTab() {
        if (currentTab == 1) {
            loadingMore = false;
            flag = 0;
            resetPages();
            belateParam.setStatus(auditStatus);
            belateParam.setAuditType(auditType);
            loadSignComplain();
        }
        if (currentTab == 2) {
            loadingMore = false;
            flag = 1;
            resetPages();
            auditWaitParam.setStatus(auditStatus);
            auditWaitParam.setAuditType(auditType);
            loadAuditWait();
        }
        if (currentTab == 3) {
            loadingMore = false;
            resetPages();
            if (auditType == 1) {
                flag = 2;
                userLeaveParam.setStatus(auditStatus);
                loadLeaveList();
            } else if (auditType == 2) {
                flag = 4;
                approverLeaveParam.setStatus(auditStatus);
                loadUserLeaveList();
            }
        }
        if (currentTab == 4) {
            loadingMore = false;
            flag = 3;
            resetPages();
            contactParam.setStatus(auditStatus);
            contactParam.setAuditType(auditType);
            loadContacts();
        }
    }

    /** A failed page ends the refresh and the load-more; the caller steps its page back. */
    private void endFailedLoad() {
        // resetLoading is needed only when a load-more was running; a failed first-page load ends
        // with finishRefreshing alone.
        refreshLayout.finishRefreshing();
        if (loadingMore) {
            listView.resetLoading();
        }
    }
}
