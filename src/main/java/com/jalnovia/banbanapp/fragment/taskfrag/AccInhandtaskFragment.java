/*
 * Shows the current user's in-hand tasks in a list with pull-to-refresh and paging, fetching rows
 * in pages of ten from findTaskInfo/listSecTaskInfo. A pull-down, a return to the fragment and a
 * load-more from the list all go through sendRequest. The isLoadingMore flag decides which page is
 * requested and whether setData replaces or appends to the shared list. That list is the one the
 * adapter wraps, so each change to it is followed by notifyDataSetChanged. Tapping a row opens its
 * details, and a long press shows a bottom popup that asks the server to delete the task and
 * removes the row on success.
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

public class AccInhandtaskFragment extends BaseTaskFragment implements AutoListView.OnLoadListener {
    /**
     * Created in setData on the first successful response and set to null in onResume, so the next
     * load builds a new adapter around the same list.
     */
    private AccAllAdapter adapter;
    private AutoListView inhandtask_list_rlv;
    private PtrClassicFrameLayout inhandtask_list_srl;
    /**
     * Handed to the adapter as the same instance, so rows are added or removed here and then
     * announced with notifyDataSetChanged.
     */
    private List<AccAllBean> list=new ArrayList<>();
    /**
     * True only for a load-more request; sendRequest reads it to choose the page and setData reads
     * it to choose append or replace.
     */
    private boolean isLoadingMore;
    /**
     * Zero-based page last requested; putObject advances it for load-more and onError rolls it
     * back.
     */
    private int page;
    /**
     * Root layout kept so initView can look up its child views after inflation.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         view=inflater.inflate(R.layout.activity_acc_inhand_fragment,container,false);
        // Must run before the listeners below are attached, since it assigns inhandtask_list_rlv.
        initView();
        inhandtask_list_rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LogUtil.yu(view+".............."+position+"*******"+id);
                // Data rows start at list position 1, so position - 1 indexes list; a negative id
                // marks a row with no adapter item, such as a header or footer row, and such rows
                // are ignored.
                if(id>=0){
                    Intent intent=new Intent(getActivity(),TaskInfomationActivity.class);
                    intent.putExtra("taskId",list.get(position-1).getTaskId());
                    intent.putExtra("dijin",list.get(position-1).getTaskType());
                    startActivity(intent);
                }
            }
        });
        inhandtask_list_rlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0) {
                    // Declared final because the confirm handler sends it later; it carries cancel
                    // status 2, the row's type as complete status, the task id and the logged-in
                    // user id.
                    final SecTaskMember secTaskMember = new SecTaskMember();
                    secTaskMember.setCancelStatus((byte) 2);
                    secTaskMember.setCompleteStatus(list.get(position - 1).getType());
                    secTaskMember.setTaskId(list.get(position - 1).getTaskId());
                    secTaskMember.setUserId((long) SharedManager.getuesrID());
                    View view_pop = PWUtils.onCreateSetLocation(getActivity(), Gravity.BOTTOM, R.layout.popup_delete_bottom, inhandtask_list_rlv);
                    TextView popup_sure = view_pop.findViewById(R.id.popup_sure);
                    TextView popup_cancel = view_pop.findViewById(R.id.popup_cancel);
                    popup_cancel.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only dismisses the popup; no request is sent.
                            PWUtils.closePopup();
                        }
                    });
                    popup_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PWUtils.closePopup();
                            // Only the confirm button sends the delete, with the member built
                            // above as the object entry of the request body.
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
                                    // A failed delete leaves the row in place; only the progress
                                    // dialog is dismissed.
                                    DialogUtils.dismissProgressDialog();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    DialogUtils.dismissProgressDialog();
                                    LogUtil.yu(response);
                                    // The message text is cut from the raw body by splitting
                                    // instead of JSON parsing: for
                                    // {"status":"9","message":"busy","data":null} the first split
                                    // leaves busy","data":null} and the second leaves busy in
                                    // parts[0].
                                    String[] parts = response.split("\"message\":\"");
                                    parts = (parts.length > 1 ? parts[1] : "").split("\",\"data\"");
                                    // Success is recognised by the substring 0000 anywhere in the
                                    // body, and the row removed is the one that was long-pressed,
                                    // using the same position - 1 offset.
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
                // Returning true consumes the long press, so the item click handler does not also
                // open the details screen.
                return true;
            }
        });

        return view;
    }

    private void initView() {
        inhandtask_list_srl = view.findViewById(R.id.inhandtask_list_srl);
        inhandtask_list_rlv = view.findViewById(R.id.inhandtask_list_rlv);
        // Registers this fragment so that onLoad is called when the list asks for more rows.
        inhandtask_list_rlv.setOnLoadListener(this);
        inhandtask_list_srl.setLastUpdateTimeRelateObject(this);
        inhandtask_list_srl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list content can be pulled down, as
                // PtrDefaultHandler checks.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i("yujj","开始刷新");
                // A refresh restarts from page 0: the load-more flag and the list's full state are
                // reset and the old rows cleared before the request.
                isLoadingMore=false;
                inhandtask_list_rlv.clearLoadFull();
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page=0;
                sendRequest();

            }
        });
    }

    private void sendRequest() {

        // Filters are fixed at status 2 and type 2 for the current company and user.
        final AccAllInfo accAllInfo=new AccAllInfo();
        accAllInfo.setCompanyId(SharedManager.getCompanyId());
        accAllInfo.setUserId(SharedManager.getuesrID());
        accAllInfo.setStatus(2);
        accAllInfo.setType(2);
        if(!isLoadingMore)page=0;
        HttpUtils.getInstance().request("findTaskInfo/listSecTaskInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                // The pre-increment means the first load-more after a fresh load asks for page 1,
                // then 2, and so on; a fresh load asks for page 0 with the same page size of 10.
                if (isLoadingMore){
                    params.setPage(++page);
                    params.setPagesize(10);
                    map.put("object",accAllInfo);
                }
                else {
                    params.setPage(0);
                    params.setPagesize(10);
                    map.put("object",accAllInfo);
                }
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                call.cancel();
                // The pull-down indicator is stopped on error as well as on success.
                inhandtask_list_srl.refreshComplete();
                if (isLoadingMore) {
                    // Undoes the increment made in putObject so the next load-more asks for the
                    // same page again; a failed request for page 3 leaves page at 2.
                    page--;
                    inhandtask_list_rlv.resetLoading();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.zty("Data返回++++++"+response);
                inhandtask_list_srl.refreshComplete();
                AccAllResoposnBean accAllResoposnBean = GsonUtils.getGsonHelper().fromJson(response, AccAllResoposnBean.class);
                // A status of 0000 means result rows follow; other statuses show no new rows.
                if (accAllResoposnBean.getStatus().equals("0000")) {

                    List<AccAllBean> list_copy=new ArrayList<AccAllBean>();
                    // Copies getCount() entries from the result list into display beans, each
                    // tagged with chare 2 and carrying the task id, type and task type that the
                    // click and long-click handlers read.
                    for(int b=0;b<accAllResoposnBean.getData().getCount();b++) {
                        AccAllBean accAllBean = new AccAllBean();
                        accAllBean.setChare(2);
                        accAllBean.setDifficulty(accAllResoposnBean.getData().getResult().get(b).getEmergency());//紧急情况
                        accAllBean.setCycle(accAllResoposnBean.getData().getResult().get(b).getTaskNature());//任务周期  taskNature
                        accAllBean.setDetails(accAllResoposnBean.getData().getResult().get(b).getTaskContent());// 任务详情
                        accAllBean.setEndtime(accAllResoposnBean.getData().getResult().get(b).getDeadLine());//结束时间
                        accAllBean.setInitiator(accAllResoposnBean.getData().getResult().get(b).getUserName());//发起人
                        accAllBean.setOpenstatus(accAllResoposnBean.getData().getResult().get(b).getCompleteStatus());////查看状态
                        accAllBean.setStarttime(accAllResoposnBean.getData().getResult().get(b).getReceiveTime());////开始时间
                        accAllBean.setTaskname(accAllResoposnBean.getData().getResult().get(b).getTaskTitle());//标题
                        accAllBean.setTaskId(accAllResoposnBean.getData().getResult().get(b).getTaskId());
                        accAllBean.setTaskType(accAllResoposnBean.getData().getResult().get(b).getTaskType());
                        accAllBean.setType(accAllResoposnBean.getData().getResult().get(b).getType());
                        list_copy.add(accAllBean);
                    }
                    setData(list_copy);
                }
                else if(accAllResoposnBean.getStatus().equals("5021")){
                    inhandtask_list_rlv.setResultSize_copy(0);
                    if (adapter !=null) {
                        adapter.notifyDataSetChanged();
                    }
                    else
                        inhandtask_list_rlv.setAdapter(adapter);
                }
                else {
                    inhandtask_list_rlv.setResultSize(0);
                    if (adapter !=null) {
                        adapter.notifyDataSetChanged();
                    }
                    else
                        inhandtask_list_rlv.setAdapter(adapter);
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        ///////刷新Adapter
        if (adapter !=null) {
            adapter=null;
        }
        isLoadingMore=false;
        sendRequest();
    }

    @Override
    public void onLoad() {
        // Setting the flag before the request makes sendRequest ask for the next page and setData
        // append the rows.
        isLoadingMore=true;
        sendRequest();
    }

    /**
     * Load-more appends the batch and resets the list's loading state; otherwise the batch
     * replaces the whole list, so 10 rows followed by a load-more of 4 leaves 14, while a refresh
     * returning 10 leaves 10. The list is told the batch size in both cases.
     */
    private void setData(List<AccAllBean> list_){
        if(isLoadingMore) {
            inhandtask_list_rlv.resetLoading();
            inhandtask_list_rlv.setResultSize(list_.size());
            list.addAll(list_);
        } else{
            inhandtask_list_rlv.setResultSize(list_.size());
            list.clear();
            list.addAll(list_);
        }
        // The first successful load creates the adapter around list; later loads only notify it.
        if (adapter==null){
            adapter=new AccAllAdapter(getActivity(),list);
            inhandtask_list_rlv.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }
}
