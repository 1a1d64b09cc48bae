/*
 * Shows a paged list of tasks fetched from the server with fixed filter values, with
 * pull-to-refresh, load-more at the list end, tap to open a task and long-press to delete one.
 * onResume, onRefreshBegin and onLoad set the shared isLoadingMore flag and page counter, then
 * call sendRequest. sendRequest posts to findTaskInfo/listSecTaskInfo, parses the reply with Gson
 * and maps each row into an AccAllBean. setData then replaces or appends those rows in the list
 * that AccAllAdapter also reads. A long-press confirms through a bottom popup, posts
 * secTask/deleteTaskInfo and removes the row locally when the reply signals success.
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

public class AccProcessedtaskFragment extends BaseTaskFragment implements AutoListView.OnLoadListener {
    private View view;
    /**
     * Backing list handed to AccAllAdapter; it is only cleared, appended to or trimmed in place,
     * never reassigned, so notifyDataSetChanged keeps the adapter in step with it.
     */
    private List<AccAllBean> list = new ArrayList<>();
    private AutoListView processedtask_list_rlv;
    private PtrClassicFrameLayout processedtask_list_srl;
    private AccAllAdapter adapter;
    /**
     * Mode flag read by sendRequest and setData: true appends the next page, false reloads page 0
     * and replaces the list.
     */
    private boolean isLoadingMore;
    /**
     * Index of the last page requested; it is pre-incremented when a load-more request is built
     * and rolled back if that request fails.
     */
    private int page;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_acc_processed_fragment, container, false);
        initView();


        processedtask_list_rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override   // Listitem不包含Header
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.yu(view + ".............." + position + "*******" + id);
                // Rows with a negative id are skipped, and list indexes are shifted down by one
                // because the list view's positions count one leading row.
                if (id >= 0) {
                    Intent intent = new Intent(getActivity(), TaskInfomationActivity.class);
                    intent.putExtra("taskId", list.get(position - 1).getTaskId());
                    intent.putExtra("dijin", list.get(position - 1).getTaskType());
                    startActivity(intent);
                }
            }
        });
        processedtask_list_rlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override   // Listitem不包含Header
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                if (id >= 0) {
                    // Builds the delete payload before the popup opens, so it captures the task at
                    // this position even if the user confirms later.
                    final SecTaskMember secTaskMember = new SecTaskMember();
                    secTaskMember.setCancelStatus((byte) 2);   //取消状态
                    secTaskMember.setCompleteStatus(list.get(position - 1).getType());
                    secTaskMember.setTaskId(list.get(position - 1).getTaskId());
                    secTaskMember.setUserId((long) SharedManager.getuesrID());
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
                            // The popup is closed before the request goes out, so a slow or failed
                            // reply leaves no dialog open.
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
                                    // The message text is cut out of the raw string before the
                                    // status is checked; without a "message" field it is empty.
                                    String[] parts = response.split("\"message\":\"");
                                    // For example, {"status":"1001","message":"fail","data":null}
                                    // splits on the first pattern into a tail beginning
                                    // fail","data":null}, and the second split leaves "fail" in
                                    // parts[0] for the toast.
                                    parts = (parts.length > 1 ? parts[1] : "").split("\",\"data\"");
                                    // Success is detected by "0000" appearing anywhere in the raw
                                    // body; only then is the row removed locally, without
                                    // reloading the page.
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

                // Returning true consumes the long-press, so the item-click handler does not also
                // open the task.
                return true;
            }
        });

        return view;
    }

    private void initView() {
        processedtask_list_srl = view.findViewById(R.id.processedtask_list_srl);
        processedtask_list_rlv = view.findViewById(R.id.processedtask_list_rlv);
        processedtask_list_rlv.setOnLoadListener(this);
        processedtask_list_srl.setLastUpdateTimeRelateObject(this);
        processedtask_list_srl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list content is scrolled to its top, so the pull
                // gesture does not fight normal scrolling.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i("TaskDev", "开始刷新");
                // Clearing the rows and notifying the adapter before the request makes stale rows
                // disappear at once; page 0 is then requested with replace semantics.
                isLoadingMore = false;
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

    /**
     * Builds the query once and relies on the mode flag to choose the page: a refresh always asks
     * for page 0 with size 10, and a load-more asks for the next page.
     */
    private void sendRequest() {
        final AccAllInfo accAllInfo = new AccAllInfo();
        accAllInfo.setCompanyId(SharedManager.getCompanyId());
        accAllInfo.setUserId(SharedManager.getuesrID());
        accAllInfo.setStatus(3);
        accAllInfo.setType(2);
        if (!isLoadingMore) {
            page = 0;
        }
        HttpUtils.getInstance().request("findTaskInfo/listSecTaskInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                if (isLoadingMore) {
                    // Pre-increment means the first load-more after a refresh asks for page 1, the
                    // next for page 2, and so on.
                    params.setPage(++page);
                    params.setPagesize(10);
                    map.put("object",
                            accAllInfo);
                } else {
                    params.setPage(0);
                    params.setPagesize(10);
                    map.put("object",
                            accAllInfo);
                }
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                call.cancel();
                // The pull-to-refresh header is stopped on both failure and success, so it never
                // stays spinning.
                processedtask_list_srl.refreshComplete();
                if (isLoadingMore) {
                    processedtask_list_rlv.resetLoading();
                    // Rolling back the increment makes a retried load-more ask for the same page
                    // again; for example page 1 fails, page returns to 0 and the next onLoad asks
                    // for 1 again.
                    page--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.zty("Data返回++++++" + response);
                // The reply is parsed into AccAllResoposnBean and its status field picks one of
                // three branches below.
                processedtask_list_srl.refreshComplete();
                AccAllResoposnBean accAllResoposnBean = GsonUtils.getGsonHelper().fromJson(response, AccAllResoposnBean.class);
                if (accAllResoposnBean.getStatus().equals("0000")) {
                    List<AccAllBean> list_copy = new ArrayList<AccAllBean>();

                    // The loop bound is the count field rather than the size of the result list,
                    // so the result list must hold at least count entries.
                    for (int i = 0; i < accAllResoposnBean.getData().getCount(); i++) {
                        AccAllBean accAllBean = new AccAllBean();
                        // Every row built here is marked with chare 2, and the server fields are
                        // copied into the display bean's fields one by one.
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
                    setData(list_copy);
                } else if (accAllResoposnBean.getStatus().equals("5021")) {
                    // In both non-success branches the list is left unchanged and the list view is
                    // told the result size is zero.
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
        // Dropping the adapter makes the next setData build a new AccAllAdapter and attach it to
        // the list view again.
        if (adapter != null) {
            adapter = null;
        }
        // Each return to the fragment reloads from page 0; setData's refresh branch then clears
        // whatever rows the list still holds.
        isLoadingMore = false;
        sendRequest();

    }

    /**
     * Called by AutoListView when the user reaches the end of the list; it switches to append mode
     * before requesting the next page.
     */
    @Override
    public void onLoad() {
        isLoadingMore = true;
        sendRequest();
    }

    private void setData(List<AccAllBean> list_) {
        if (isLoadingMore) { //加载更多
            // Append path: stops the list's loading state, reports how many rows arrived and keeps
            // the rows already shown.
            processedtask_list_rlv.resetLoading();
            processedtask_list_rlv.setResultSize(list_.size());
            list.addAll(list_);
        } else {  //下拉刷新
            // Refresh path: the old rows are replaced by the new page.
            processedtask_list_rlv.setResultSize(list_.size());
            list.clear();
            list.addAll(list_);
        }
        // The adapter is created lazily on the first successful load and reused after that, so
        // later loads only notify it.
        if (adapter == null) {
            adapter = new AccAllAdapter(getActivity(), list);
            processedtask_list_rlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
