/*
 * Shows the user's in-hand tasks in a paged list that supports pull-to-refresh and load-more, and
 * opens a task's details on tap or deletes it after a confirmation popup on long press.
 * sendRequest posts a query for pages of 10 tasks, maps each returned record into an AccAllBean,
 * and hands the batch to setData. isLoadingMore decides whether that batch is appended or replaces
 * the list, and whether page is advanced. onResume, the refresh header and onLoad each reset or
 * set that flag before calling sendRequest. The list field is shared by the adapter and both click
 * handlers.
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
 * Registers itself as the AutoListView load listener in initView, so scrolling to the end calls
 * onLoad.
 */
public class NewInhandtaskFragment extends BaseTaskFragment implements AutoListView.OnLoadListener{
    private View view;
    private  AutoListView inhandtask_list_rlv;
    /**
     * The adapter keeps a reference to this list, so it is only cleared and refilled in place,
     * never reassigned.
     */
    private List<AccAllBean> list = new ArrayList<>();
    private AccAllAdapter adapter;
    private PtrClassicFrameLayout inhandtask_list_srl;
    /**
     * True only while an onLoad request is in flight: sendRequest then advances page, and setData
     * then appends instead of replacing.
     */
    private boolean isLoadingMore;
    /**
     * Index of the last page requested; 0 for a fresh load, raised by one just before each
     * load-more request and lowered again if that request fails.
     */
    private int page;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_new_inhand_fragment, container, false);
        initView();

        //子项点击
        inhandtask_list_rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.yu(view+".............."+position+"*******"+id);
                // Rows with a negative id are skipped, and data rows sit one position after their
                // list index, so position 1 reads list element 0.
                if (id >= 0) {
                    Intent intent = new Intent(getActivity(), TaskInfomationActivity.class);
                    intent.putExtra("char",1);
                    intent.putExtra("taskId",list.get(position-1).getTaskId());  //任务id
                    intent.putExtra("dijin",list.get(position-1).getTaskType());
                    startActivity(intent);
                }
            }
        });
        inhandtask_list_rlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same offset as the click handler; position 3 builds the delete request from list
                // element 2.
                if (id >= 0) {
                    final SecTaskMember secTaskMember = new SecTaskMember();
                    // Marks the request as a cancellation and copies the task's type as its
                    // completion status.
                    secTaskMember.setCancelStatus((byte) 1);
                    secTaskMember.setCompleteStatus(list.get(position-1).getType());
                    secTaskMember.setTaskId(list.get(position - 1).getTaskId());
                    secTaskMember.setUserId((long) SharedManager.getuesrID());
                    final View view_pop = PWUtils.onCreateSetLocation(getActivity(), Gravity.BOTTOM, R.layout.popup_delete_bottom, inhandtask_list_rlv);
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
                            // The popup is closed before the request is sent, and the item is
                            // removed only after the server answers.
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
                                    // Pulls the message text out by string splitting instead of
                                    // parsing JSON: for
                                    // {"status":"9","message":"fail","data":null} the part after
                                    // "message":" is fail","data":null}, and cutting at ","data"
                                    // leaves fail. With no message key the text is empty.
                                    String[] parts = response.split("\"message\":\"");
                                    String message = (parts.length > 1 ? parts[1] : "").split("\",\"data\"")[0];
                                    // Any occurrence of 0000 in the raw response counts as
                                    // success.
                                    if (response.contains("0000")) {
                                        list.remove(position - 1);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
                // Returning true consumes the long press, so the item click handler does not also
                // fire.
                return true;
            }
        });
        return view;
    }
    //初始化控件
    private void initView() {
        inhandtask_list_srl = view.findViewById(R.id.inhandtask_list_srl);
        inhandtask_list_rlv = view.findViewById(R.id.inhandtask_list_rlv);
        // setLastUpdateTimeRelateObject keys the header's last-refresh time to this fragment.
        inhandtask_list_rlv.setOnLoadListener(this);
        inhandtask_list_srl.setLastUpdateTimeRelateObject(this);
        inhandtask_list_srl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the content cannot scroll further up, so pulling in
                // the middle of the list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i("yujj","开始刷新");
                // A refresh throws away any load-more state and the shown rows, restarts at page
                // 0, and reloads from scratch; the adapter is notified at once so the list empties
                // before the response arrives.
                isLoadingMore = false;
                inhandtask_list_rlv.clearLoadFull();
                list.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                page = 0;
                sendRequest();
            }
        });

    }

    //initData
    private void sendRequest() {
        final AccAllInfo accAllInfo = new AccAllInfo();
        accAllInfo.setCompanyId(SharedManager.getCompanyId());
        accAllInfo.setUserId(SharedManager.getuesrID());
        // Fixed filter values for this screen's query; together with the company and user ids they
        // select the tasks listed here.
        accAllInfo.setStatus(2);
        accAllInfo.setType(1);
        // Makes a plain load always start from page 0, even if earlier load-more requests advanced
        // page.
        if (!isLoadingMore) page = 0;
        HttpUtils.getInstance().request("findTaskInfo/listSecTaskInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                if (isLoadingMore) {
                    // Pre-increment, so the first load-more after a fresh load asks for page 1,
                    // the next for page 2.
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
                inhandtask_list_srl.refreshComplete();
                if (isLoadingMore) {
                    // Undoes the increment from putObject so the next load-more retries the same
                    // page, then lets the list accept another load.
                    page--;
                    inhandtask_list_rlv.resetLoading();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.zty("Data返回++++++"+response);
                inhandtask_list_srl.refreshComplete();
                // The response is parsed into AccAllResoposnBean; its status string chooses one of
                // three branches.
                AccAllResoposnBean accAllResoposnBean = GsonUtils.getGsonHelper().fromJson(response, AccAllResoposnBean.class);
                if (accAllResoposnBean.getStatus().equals("0000")) {
                    //获取请求的任务内容集合
                    List<AccAllBean> list_copy = new ArrayList<AccAllBean>();
                    // Walks the result by the count the server reports, indexing getResult() from
                    // 0 to count minus 1, and copies each record's fields into a new AccAllBean
                    // shown by AccAllAdapter.
                    for (int i = 0; i < accAllResoposnBean.getData().getCount(); i++) {
                        AccAllBean accAllBean = new AccAllBean();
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
                    //刷ui
                    setData(list_copy);
                } else if(accAllResoposnBean.getStatus().equals("5021")){
                    // Status 5021 reports an empty result through setResultSize_copy, any other
                    // non-success status through setResultSize(0); both keep the current rows.
                    inhandtask_list_rlv.setResultSize_copy(0);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        inhandtask_list_rlv.setAdapter(adapter);
                    }
                }else {
                    inhandtask_list_rlv.setResultSize(0);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        inhandtask_list_rlv.setAdapter(adapter);
                    }
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Dropping the adapter here makes the next successful setData build a new AccAllAdapter
        // and attach it, so returning to the screen reloads page 0 into a fresh adapter.
        if (adapter != null) adapter = null;
        isLoadingMore = false;
        sendRequest();
    }

    @Override
    public void onLoad() {
        // onLoad only sets the flag; sendRequest then raises page and setData appends the result.
        isLoadingMore = true;
        sendRequest();
    }

    //列表加载刷新
    private void setData(List<AccAllBean> list_) {
        // Load-more appends the new page after the existing rows; a fresh load or refresh clears
        // the rows first and shows only this batch. Both pass the batch size to the list view.
        if (isLoadingMore) {
            inhandtask_list_rlv.resetLoading();
            inhandtask_list_rlv.setResultSize(list_.size());
            list.addAll(list_);
        } else {
            inhandtask_list_rlv.setResultSize(list_.size());
            list.clear();
            list.addAll(list_);
        }
        // The adapter is created lazily on the first successful batch over the shared list; later
        // batches only need a notify because the list was changed in place.
        if (adapter == null) {
            adapter = new AccAllAdapter(getActivity(), list);
            inhandtask_list_rlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
