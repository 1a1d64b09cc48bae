/*
 * Shows the current user's processed tasks in a pull-to-refresh list that pages in 10 rows at a
 * time, opens a task's details on tap and deletes it after a long press and confirmation. A
 * refresh, onResume or the list's load-more callback all go through sendRequest, which posts the
 * filter to findTaskInfo/listSecTaskInfo. Its response is mapped into AccAllBean rows and handed
 * to setData. The isLoadingMore flag and the page counter are shared by these paths; the flag must
 * be set before sendRequest runs, because it decides both the page sent and whether rows are
 * appended or replace the list.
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

/**
 * Fragment behind the processed-task tab; it also serves as the list's load-more listener.
 */
public class NewProcessedtaskFragment extends BaseTaskFragment implements AutoListView.OnLoadListener { // 已处理任务
    private PtrClassicFrameLayout processedtask_list_srl;
    private AutoListView processedtask_list_rlv;
    /**
     * Backing rows for the adapter. The field is never reassigned, only cleared and refilled, so
     * the adapter built over it in setData keeps seeing its current contents.
     */
    private List<AccAllBean> list = new ArrayList<>();
    private AccAllAdapter adapter;
    /**
     * Last page number requested; 0 is the first page.
     */
    private int page; // 页数
    private View view;
    /**
     * True while a load-more request is in flight; false for a refresh or the first load.
     */
    private boolean isLoadingMore; // 是否为加载更多

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_new_processed_fragment, container, false);
        initView();
        processedtask_list_rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.yu(view + ".............." + position + "*******" + id);
                // Clicks whose id is negative are ignored. Row positions are offset by one from
                // list, so position 1 reads list.get(0).
                if (id >= 0) {
                    Intent intent = new Intent(getActivity(), TaskInfomationActivity.class);
                    // The detail activity receives the marker 1 under "char", plus the task id and
                    // the task type under "dijin".
                    intent.putExtra("char", 1);
                    intent.putExtra("taskId", list.get(position - 1).getTaskId());
                    intent.putExtra("dijin", list.get(position - 1).getTaskType());
                    startActivity(intent);
                }
            }
        });
        processedtask_list_rlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Builds the delete request body from the pressed row: cancel status 1, the row's
                // type as complete status, its task id and the logged-in user id.
                if (id >= 0) {
                    final SecTaskMember secTaskMember = new SecTaskMember();
                    secTaskMember.setCancelStatus((byte) 1);
                    secTaskMember.setCompleteStatus(list.get(position - 1).getType());
                    secTaskMember.setTaskId(list.get(position - 1).getTaskId());
                    secTaskMember.setUserId((long) SharedManager.getuesrID());
                    // Opens a bottom confirmation popup anchored to the list; only the sure button
                    // sends the delete.
                    View view_pop = PWUtils.onCreateSetLocation(getActivity(), Gravity.BOTTOM, R.layout.popup_delete_bottom, processedtask_list_rlv);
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
                                    LogUtil.yu(response);
                                    // The server message is cut out of the raw text instead of
                                    // parsed: for {"status":"1001","message":"fail","data":null}
                                    // the first split leaves fail","data":null} and the second
                                    // leaves "fail". With no message key, parts[0] is the empty
                                    // string.
                                    String parts[] = response.split("\"message\":\"");
                                    parts = (parts.length > 1 ? parts[1] : "").split("\",\"data\"");
                                    // Any occurrence of 0000 in the body counts as success. The
                                    // row is then removed at the same position-1 index captured
                                    // when the popup opened.
                                    if (response.contains("0000")) {
                                        list.remove(position - 1);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), parts[0], Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
                // Returning true consumes the long press, so the item click does not fire as well.
                return true;
            }
        });
        return view;
    }

    private void initView() {
        processedtask_list_srl = view.findViewById(R.id.processedtask_list_srl);
        processedtask_list_rlv = view.findViewById(R.id.processedtask_list_rlv);
        processedtask_list_rlv.setOnLoadListener(this);
        processedtask_list_srl.setLastUpdateTimeRelateObject(this); // 设置刷新的时间
        processedtask_list_srl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i("yujj", "开始刷新");
                // A refresh resets load-more state, empties the visible list at once and asks for
                // page 0 again.
                isLoadingMore = false; // 下拉刷新
                processedtask_list_rlv.clearLoadFull();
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
        // Filter sent with every page: company and user from SharedManager, status 3 and type 1.
        accAllInfo.setStatus(3);
        accAllInfo.setType(1);
        // Anything other than load-more restarts from the first page.
        if (!isLoadingMore) {
            page = 0;// 下拉刷新
        }
        HttpUtils.getInstance().request("findTaskInfo/listSecTaskInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                if (isLoadingMore) {
                    // Pre-increment: after a refresh page is 0, so the first load-more asks for
                    // page 1, the next for 2.
                    params.setPage(++page);
                    params.setPagesize(10);
                    map.put("object", accAllInfo);
                } else {
                    // Refresh and first load always ask for page 0 with the same page size of 10.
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
                // The pull header is closed on failure too, so it does not stay spinning.
                processedtask_list_srl.refreshComplete();
                if (isLoadingMore) {
                    processedtask_list_rlv.resetLoading();
                    // Undoes the increment in putObject, so the next load-more retries the same
                    // page instead of skipping it.
                    page--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.zty("Data返回++++++" + response);
                processedtask_list_srl.refreshComplete();
                // Gson maps the whole body to AccAllResoposnBean; status "0000" means rows came
                // back.
                AccAllResoposnBean accAllResoposnBean = GsonUtils.getGsonHelper().fromJson(response, AccAllResoposnBean.class);
                if (accAllResoposnBean.getStatus().equals("0000")) {
                    List<AccAllBean> list_copy = new ArrayList<AccAllBean>();
                    // Runs getCount() times and reads the i-th entry of getResult() on each pass,
                    // renaming server fields into the row bean, for example emergency to
                    // difficulty and taskNature to cycle.
                    for (int i = 0; i < accAllResoposnBean.getData().getCount(); i++) {
                        AccAllBean accAllBean = new AccAllBean();
                        // Every row is tagged 1 under chare.
                        accAllBean.setChare(1);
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
                    // setData decides from isLoadingMore whether this batch is appended or
                    // replaces the list.
                    setData(list_copy);
                } else if (accAllResoposnBean.getStatus().equals("5021")) {
                    // Status 5021 reports zero results through setResultSize_copy; every other
                    // non-0000 status uses setResultSize(0).
                    processedtask_list_rlv.setResultSize_copy(0);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        processedtask_list_rlv.setAdapter(adapter);
                    }
                } else {
                    processedtask_list_rlv.setResultSize(0);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        processedtask_list_rlv.setAdapter(adapter);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Dropping the adapter makes the next setData build a new AccAllAdapter over list and
            // attach it to the list view again.
            adapter = null;
        }
        // Returning to the fragment always reloads from page 0.
        isLoadingMore = false;
        sendRequest();
    }

    @Override
    public void onLoad() {
        // Called by AutoListView when it wants the next page; the flag makes sendRequest increment
        // page and setData append.
        isLoadingMore = true;   //加载更多
        sendRequest();
    }

    private void setData(List<AccAllBean> list_) {
        // Load-more ends the list's loading state and appends the batch after the rows already
        // shown.
        if (isLoadingMore) {
            processedtask_list_rlv.resetLoading(); // 加载完毕
            // The batch size, at most 10 here, is passed to the list view on both paths.
            processedtask_list_rlv.setResultSize(list_.size());
            list.addAll(list_);
        } else { // 下拉刷新
            processedtask_list_rlv.setResultSize(list_.size());
            // A refresh replaces the rows, so a stale page never mixes with page 0.
            list.clear();
            list.addAll(list_);
        }
        // The adapter is created once over list; later batches only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new AccAllAdapter(getActivity(), list);
            processedtask_list_rlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
