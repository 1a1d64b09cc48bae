/*
 * Shows a paged, pull-to-refresh list of tasks fetched from "findTaskInfo/listSecTaskInfo", opens
 * a detail screen when a row is tapped, and deletes a task through "secTask/deleteTaskInfo" after
 * a long-press confirmation. onResume and the pull-down handler reset paging to page 0, and onLoad
 * asks for the next page; each path ends in sendRequest. sendRequest turns each response row into
 * an AccAllBean and passes the batch to setData, which replaces or extends the shared list field.
 * The same list feeds the adapter and is indexed by the click handlers, so its order must match
 * what is on screen.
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

public class NewAlltaskFragment extends BaseTaskFragment implements AutoListView.OnLoadListener {
    private View view;
    private AutoListView alltask_list_rlv;
    private PtrClassicFrameLayout alltask_list_srl;
    /**
     * Rows currently shown; setData fills it and the delete callback removes from it, always
     * changing it in place rather than reassigning it.
     */
    private List<AccAllBean> list = new ArrayList<>();
    private AccAllAdapter adapter;
    /**
     * Page index of the last requested page; load-more pre-increments it and a failed load-more
     * decrements it back.
     */
    private int page;
    /**
     * Selects append (true) versus replace (false) in sendRequest and setData; it also decides the
     * page number that is sent.
     */
    private boolean isLoadingMore;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.activity_new_alltask_fragment, container, false);
        initView();
        alltask_list_rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long id) {

                LogUtil.yu(arg1 + ".............." + arg2 + "*******" + id);
                // Only rows with a non-negative id open details; data rows sit one position after
                // their list index, so position 1 reads list.get(0).
                if (id >= 0) {
                    Intent intent = new Intent(getActivity(), TaskInfomationActivity.class);
                    // Fixed extras and the row's task id and type are passed to
                    // TaskInfomationActivity; their keys must match what that screen reads.
                    intent.putExtra("char", 1);
                    intent.putExtra("taskId", list.get(arg2 - 1).getTaskId());
                    LogUtil.yu("******************" + list.get(arg2 - 1).getTaskId());
                    intent.putExtra("dijin", list.get(arg2 - 1).getTaskType());
                    startActivity(intent);
                }


            }

        });
        alltask_list_rlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long id) {

                if (id >= 0) {
                    // Builds the delete payload now, from the pressed row (cancel status 1 and the
                    // row's type as complete status), and captures it as final so the confirm
                    // button's callback sends this exact object.
                    final SecTaskMember secTaskMember = new SecTaskMember();
                    secTaskMember.setCancelStatus((byte) 1);
                    secTaskMember.setCompleteStatus(list.get(arg2 - 1).getType());
                    secTaskMember.setTaskId(list.get(arg2 - 1).getTaskId());
                    secTaskMember.setUserId((long) SharedManager.getuesrID());

                    // Position captured for the success callback, which removes index positin - 1,
                    // the same offset used when reading the row above.
                    final int positin = arg2;
                    View view_pop = PWUtils.onCreateSetLocation(getActivity()
                            , Gravity.BOTTOM
                            , R.layout.popup_delete_bottom
                            , alltask_list_rlv);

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

                            // The request is only sent after the user confirms; cancelling just
                            // closes the popup and nothing is sent.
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
                                    // Pulls the server's message out of the raw JSON text by
                                    // splitting on the "message" key and the following "data" key;
                                    // the shorter array guards against a response without a
                                    // message.
                                    String[] parts = response.split("\"message\":\"");
                                    parts = (parts.length > 1 ? parts[1] : "").split("\",\"data\"");
                                    // Success is decided by the response text containing "0000";
                                    // only then is the row dropped locally, without refetching the
                                    // page.
                                    if (response.contains("0000")) {
                                        list.remove(positin - 1);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), parts[0], Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire for the same touch.
                return true;
            }
        });
        return view;
    }

    private void initView() {
        alltask_list_srl = view.findViewById(R.id.alltask_list_srl);
        alltask_list_rlv = view.findViewById(R.id.alltask_list_rlv);
        alltask_list_rlv.setOnLoadListener(this);
        // Lets the pull header track its last-update time per this fragment.
        alltask_list_srl.setLastUpdateTimeRelateObject(this);
        alltask_list_srl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down only starts a refresh when the list content is already scrolled to
                // the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i("devlog", "开始刷新");
                isLoadingMore = false;
                // Clears the list's "no more data" state so load-more works again after a refresh.
                alltask_list_rlv.clearLoadFull();
                // The old rows are cleared and the adapter notified before the request, so stale
                // rows are not shown while waiting.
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
        accAllInfo.setType(1);
        // A plain reload always starts from page 0, whatever earlier load-more calls left in page.
        if (!isLoadingMore) {
            page = 0;
        }
        HttpUtils.getInstance().request("findTaskInfo/listSecTaskInfo", new HttpUtils.PutParmartListener() {
                    @Override
                    public void putObject(Map map, CommonParams params) {
                        if (isLoadingMore) {    //上拉加载更多
                            // The increment happens when the parameters are built. Example: after
                            // a refresh page is 0, the first load-more sends page 1 and the next
                            // sends page 2.
                            params.setPage(++page);
                            params.setPagesize(10);
                            map.put("object", accAllInfo);
                        } else {        //刷新或者第一次创建的网络访问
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
                        // Ends the pull-down header animation on failure as well as on success.
                        alltask_list_srl.refreshComplete();
                        if (isLoadingMore) {
                            // Undoes the increment from putObject, so a retry asks for the same
                            // page; e.g. a failed request for page 2 leaves page at 1 and the next
                            // onLoad sends page 2 again.
                            page--;
                            alltask_list_rlv.resetLoading();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.zty("Data返回++++++" + response);
                        alltask_list_srl.refreshComplete();
                        // Only the status and data fields of the parsed response are read; a
                        // status other than "0000" adds no rows.
                        AccAllResoposnBean accAllResoposnBean = GsonUtils.getGsonHelper().fromJson(response, AccAllResoposnBean.class);
                        if (accAllResoposnBean.getStatus().equals("0000")) {
                            List<AccAllBean> list_copy = new ArrayList<>();
                            // Copies the first getCount() result entries into display beans,
                            // renaming server fields to the adapter's fields; setChare is always 1
                            // here.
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
                            // The new batch is handed over whole; setData decides whether to
                            // append it or replace the list.
                            setData(list_copy);

                        } else if (accAllResoposnBean.getStatus().equals("5021")) {
                            // Status "5021" reports a zero result size through setResultSize_copy,
                            // while any other non-success status uses setResultSize; in both cases
                            // the rows already shown stay as they are.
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
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Dropping the adapter makes setData create a fresh AccAllAdapter over list and attach
            // it again after this reload.
            adapter = null;
        }
        // Reloads on every resume, including return from the detail screen. isLoadingMore is reset
        // here, so the reload starts again from page 0 and replaces the list.
        isLoadingMore = false;
        sendRequest();
    }

    @Override
    public void onLoad() {
        // Called by AutoListView when the user reaches the end of the list; sendRequest will
        // advance page by one.
        isLoadingMore = true;
        sendRequest();
    }

    private void setData(List<AccAllBean> list_) {

        // Load-more appends to the rows already shown; any other request replaces them. Example: a
        // refresh with 10 rows leaves 10, and a load-more with 10 more leaves 20.
        if (isLoadingMore) {
            // Ends the footer's loading state; setResultSize then gets the batch size, which
            // AutoListView uses to tell if another page may exist.
            alltask_list_rlv.resetLoading();  //通知加载完成
            alltask_list_rlv.setResultSize(list_.size());   //设置返回结果的大小
            list.addAll(list_);
        } else {
            alltask_list_rlv.setResultSize(list_.size());
            list.clear();
            list.addAll(list_);
        }
        // The adapter is created once over the shared list and attached; after that, changes to
        // list only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new AccAllAdapter(getActivity(), list);
            alltask_list_rlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
