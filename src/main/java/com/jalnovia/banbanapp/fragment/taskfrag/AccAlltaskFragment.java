/*
 * Shows the current user's type 2 tasks in a list that supports pull-to-refresh and load-more,
 * fetched ten at a time from findTaskInfo/listSecTaskInfo, and deletes a task through
 * secTask/deleteTaskInfo after a long press. The field list is the one backing store. sendRequest
 * fetches a page, its callback maps each result into an AccAllBean, and setData either replaces or
 * appends to list before it creates or notifies the adapter that wraps that same list.
 * isLoadingMore and page together choose which page is requested: pull-to-refresh and onResume
 * clear the flag, and onLoad sets it. Tapping a row opens TaskInfomationActivity with that row's
 * task id and type.
 */
package com.jalnovia.banbanapp.fragment.taskfrag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.task.TaskInfomationActivity;
import com.jalnovia.banbanapp.adapter.task.AccAllAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.task.AccAllBean;
import com.jalnovia.banbanapp.bean.task.AccAllInfo;
import com.jalnovia.banbanapp.bean.task.AccAllResoposnBean;
import com.jalnovia.banbanapp.bean.task.SecTaskMember;
import com.jalnovia.banbanapp.custom.AutoListView;
import com.jalnovia.banbanapp.fragment.BaseTaskFragment;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AccAlltaskFragment extends BaseTaskFragment implements AutoListView.OnLoadListener {
    /**
     * The adapter holds this list by reference, so each change must be followed by
     * notifyDataSetChanged. The click handlers read it at position - 1, so list row 1 maps to
     * index 0.
     */
    private List<AccAllBean> list = new ArrayList<>();
    private AutoListView alltask_list_rlv;
    private AccAllAdapter adapter;
    private AccAllResoposnBean accAllResoposnBean;
    private View view;
    /**
     * Zero-based page last requested. It only moves forward inside putObject during load-more, and
     * it is stepped back if that request fails.
     */
    private int page;
    /**
     * True while AutoListView is asking for the next page. It decides whether a response is
     * appended to list or replaces it.
     */
    private boolean isLoadingMore;
    private PtrClassicFrameLayout alltask_list_srl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_acc_alltask_fragment, container, false);
        initView();
        alltask_list_rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.yu(view + ".............." + position + "*******" + id);
                // Rows with a negative id are ignored. For data rows the list position is one
                // ahead of the index into list, so tapping row 1 opens list.get(0).
                if (id >= 0) {
                    Intent intent = new Intent(getActivity(), TaskInfomationActivity.class);
                    intent.putExtra("taskId", list.get(position - 1).getTaskId());
                    intent.putExtra("dijin", list.get(position - 1).getTaskType());
                    startActivity(intent);
                }
            }
        });
        alltask_list_rlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                LogUtil.yu(view + ".............." + position + "*******" + id);
                if (id >= 0) {
                    // The delete request body is built now, from the row that was pressed, and the
                    // confirm handler captures it. position is final for the same reason.
                    final SecTaskMember secTaskMember = new SecTaskMember();
                    secTaskMember.setCancelStatus((byte) 2);
                    secTaskMember.setCompleteStatus(list.get(position - 1).getType());
                    secTaskMember.setTaskId(list.get(position - 1).getTaskId());
                    secTaskMember.setUserId((long) SharedManager.getuesrID());
                    // Opens the bottom popup anchored to the list. Both buttons close it through
                    // PWUtils.closePopup, but only the confirm button sends the request.
                    View view_pop = PWUtils.onCreateSetLocation(getActivity(), Gravity.BOTTOM, R.layout.popup_delete_bottom, alltask_list_rlv);
                    TextView popup_sure = view_pop.findViewById(R.id.popup_sure);
                    TextView popup_cancel = view_pop.findViewById(R.id.popup_cancel);
                    popup_cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PWUtils.closePopup();
                        }
                    });
                    popup_sure.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PWUtils.closePopup();
                            HttpUtils.getInstance().request("secTask/deleteTaskInfo", new HttpUtils.PutParmartListener() {
                                @Override
                                public void putObject(Map map, CommonParams params) {
                                    map.put("object", secTaskMember);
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
                                    DialogUtils.dismissProgressDialog();
                                    LogUtil.yu(response);
                                    // The message is cut out of the raw text, not parsed. For
                                    // {"status":"1001","message":"fail","data":null}, parts[1] is
                                    // fail","data":null}, and splitting that on ","data" leaves
                                    // fail. Without a message key, the text falls back to an empty
                                    // string.
                                    String[] parts = response.split("\"message\":\"");
                                    String[] messageParts = (parts.length > 1 ? parts[1] : "").split("\",\"data\"");
                                    // Success is judged by the substring 0000 appearing anywhere
                                    // in the response. The row is then removed at the index
                                    // captured when the long press happened.
                                    if (response.contains("0000")) {
                                        list.remove(position - 1);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), messageParts[0], Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }

                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        return view;
    }

    private void initView() {
        alltask_list_srl = view.findViewById(R.id.alltask_list_srl);
        alltask_list_rlv = view.findViewById(R.id.alltask_list_rlv);
        alltask_list_rlv.setOnLoadListener(this);
        // Ties the pull header's last-update time to this fragment.
        alltask_list_srl.setLastUpdateTimeRelateObject(this);
        //下拉刷新正式开始调用
        alltask_list_srl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i("yujj", "开始刷新");
                // Clears the load-more state, the load-full marker and the rows before requesting.
                // The first page then replaces the old rows instead of being appended after them.
                isLoadingMore = false;
                alltask_list_rlv.clearLoadFull();
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 0;
                sendRequest();
            }
        });
    }

    private void sendRequest() {
        final AccAllInfo accAllInfo = new AccAllInfo();
        accAllInfo.setCompanyId(SharedManager.getCompanyId());
        accAllInfo.setUserId(SharedManager.getuesrID());
        accAllInfo.setStatus(0);
        accAllInfo.setType(2);
        // Any call that is not a load-more asks for page 0, whatever page currently holds.
        if (!isLoadingMore) {
            page = 0;
        }
        HttpUtils.getInstance().request("findTaskInfo/listSecTaskInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                if (isLoadingMore) {
                    // Pre-increment: the first load-more after a refresh sends page 1 and the next
                    // sends page 2, each with 10 items.
                    params.setPage(++page);
                    params.setPagesize(10);
                    map.put("object", accAllInfo);
                } else {
                    params.setPage(0);
                    params.setPagesize(10);
                    map.put("object", accAllInfo);

                }
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                call.cancel();
                // The refresh header is closed on both failure and success, so the spinner does
                // not stay visible.
                alltask_list_srl.refreshComplete();
                if (isLoadingMore) {
                    // Undoes the increment made in putObject so a retry asks for the same page. If
                    // page 3 fails, page goes back to 2 and the next onLoad sends 3 again.
                    page--;
                    alltask_list_rlv.resetLoading();
                }
            }

            @Override
            public void onResponse(String object, int id) {
                LogUtil.zty("Data返回++++++" + object);
                alltask_list_srl.refreshComplete();
                accAllResoposnBean = GsonUtils.getGsonHelper().fromJson(object, AccAllResoposnBean.class);
                // Status 0000 means success. The other branches treat 5021 and any other status as
                // zero results.
                if (accAllResoposnBean.getStatus().equals("0000")) {
                    List<AccAllBean> list_copy = new ArrayList<AccAllBean>();
                    // Loops getCount() times, reading result i on each pass and copying its fields
                    // into a new AccAllBean whose chare is fixed at 2. The copies go to setData,
                    // which decides whether to append or replace.
                    for (int i = 0; i < accAllResoposnBean.getData().getCount(); i++) {
                        AccAllBean accAllBean = new AccAllBean();
                        accAllBean.setChare(2);
                        accAllBean.setDifficulty(accAllResoposnBean.getData().getResult().get(i).getEmergency());
                        accAllBean.setCycle(accAllResoposnBean.getData().getResult().get(i).getTaskNature());
                        accAllBean.setDetails(accAllResoposnBean.getData().getResult().get(i).getTaskContent());
                        accAllBean.setEndtime(accAllResoposnBean.getData().getResult().get(i).getDeadLine());
                        accAllBean.setInitiator(accAllResoposnBean.getData().getResult().get(i).getUserName());
                        accAllBean.setOpenstatus(accAllResoposnBean.getData().getResult().get(i).getCompleteStatus());
                        accAllBean.setStarttime(accAllResoposnBean.getData().getResult().get(i).getReceiveTime());
                        accAllBean.setTaskname(accAllResoposnBean.getData().getResult().get(i).getTaskTitle());
                        accAllBean.setTaskId(accAllResoposnBean.getData().getResult().get(i).getTaskId());
                        accAllBean.setTaskType(accAllResoposnBean.getData().getResult().get(i).getTaskType());
                        accAllBean.setType(accAllResoposnBean.getData().getResult().get(i).getType());
                        list_copy.add(accAllBean);
                    }
                    LogUtil.yu("+++++++++++++++++" + list_copy.size());
                    setData(list_copy);
                } else if (accAllResoposnBean.getStatus().equals("5021")) {
                    // For 5021 the zero count goes through setResultSize_copy. Any other status
                    // uses setResultSize below. In both branches list is left unchanged.
                    alltask_list_rlv.setResultSize_copy(0);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        alltask_list_rlv.setAdapter(adapter);
                    }

                } else {
                    alltask_list_rlv.setResultSize(0);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        alltask_list_rlv.setAdapter(adapter);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dropping the adapter makes setData build and attach a new AccAllAdapter over list on the
        // next successful response. Resetting the flag makes that response replace the rows with
        // page 0.
        if (adapter != null) {
            adapter = null;
        }
        isLoadingMore = false;
        sendRequest();
    }

    @Override
    public void onLoad() {
        // Called by AutoListView for the next page; the flag stays true until the next
        // pull-to-refresh or resume clears it.
        isLoadingMore = true;
        sendRequest();
    }

    private void setData(List<AccAllBean> list_) {
        LogUtil.yu("----------------------" + isLoadingMore + list.size());
        if (isLoadingMore) {
            // Load-more clears the list view's loading state and appends. A refresh clears list
            // first, so stale rows disappear in one step.
            alltask_list_rlv.resetLoading();
            // The list view receives the number of items in this page only, not the running total.
            alltask_list_rlv.setResultSize(list_.size());
            list.addAll(list_);
        } else {
            alltask_list_rlv.setResultSize(list_.size());
            list.clear();
            list.addAll(list_);
        }
        LogUtil.yu("*******************************" + list.size());
        // The adapter wraps list itself, so once it exists, later pages only need a notify.
        if (adapter == null) {
            adapter = new AccAllAdapter(getActivity(), list);
            alltask_list_rlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
