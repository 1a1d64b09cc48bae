/*
 * Shows the current user's pending accepted tasks in a pull-to-refresh list that loads ten rows
 * per page. Each fetch goes through sendRequest. The page and isLoadingMore fields decide whether
 * it reloads the first page or appends the next one. Replies are mapped into AccAllBean rows and
 * handed to setData, which fills the shared list behind a lazily created AccAllAdapter. Loads
 * start from onResume, from a pull-down, or from the list's load-more callback. A tap opens the
 * task's detail screen, and a long press offers a confirm popup that deletes the task on the
 * server and drops the row on success.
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

public class AccPendingtaskFragment extends BaseTaskFragment implements AutoListView.OnLoadListener {
    private View view;
    private PtrClassicFrameLayout pendingtask_list_srl;
    private AutoListView pendingtask_list_rlv;
    /**
     * True while the current request fetches the next page, false for a fresh first-page load.
     * sendRequest, its callbacks and setData all branch on it, so it must be set before
     * sendRequest is called.
     */
    private boolean isLoadingMore;
    /**
     * Index of the last page requested. It is reset to 0 on fresh loads and advanced just before
     * each load-more request is built.
     */
    private int page;
    /**
     * Rows backing the adapter. The adapter is built on this same list object, so the list is
     * cleared and refilled in place rather than reassigned.
     */
    private List<AccAllBean> list = new ArrayList<>();
    private AccAllAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_acc_pendingtask_fragment, container, false);
        initView();
        pendingtask_list_rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.yu(view + ".............." + position + "*******" + id);
                // Rows with a negative id are skipped. Position is shifted by one because the code
                // treats the first list row as not belonging to list, so position 1 maps to list
                // index 0.
                if (id >= 0) {
                    Intent intent = new Intent(getActivity(), TaskInfomationActivity.class);
                    // The row's task id and task type are passed as the taskId and dijin extras.
                    intent.putExtra("taskId", list.get(position - 1).getTaskId());
                    intent.putExtra("dijin", list.get(position - 1).getTaskType());
                    startActivity(intent);
                }
            }
        });
        pendingtask_list_rlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0) {
                    // Builds the delete request body before the popup opens: cancel status 2, the
                    // row's type as complete status, its task id and the stored user id cast to
                    // long.
                    final SecTaskMember secTaskMember = new SecTaskMember();
                    secTaskMember.setCancelStatus((byte) 2);
                    secTaskMember.setCompleteStatus(list.get(position - 1).getType());
                    secTaskMember.setTaskId(list.get(position - 1).getTaskId());
                    secTaskMember.setUserId(((long) SharedManager.getuesrID()));
                    // Opens a bottom popup anchored on the list; both buttons close it before
                    // doing anything else.
                    View view_pop = PWUtils.onCreateSetLocation(getActivity(), Gravity.BOTTOM,
                            R.layout.popup_delete_bottom, pendingtask_list_rlv);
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
                                    // Pulls the server message out of the raw text without parsing
                                    // JSON. For a reply like
                                    // {"status":"1001","message":"busy","data":null}, the first
                                    // split leaves busy","data":null} and the second leaves busy.
                                    // With no message key, the toast text is empty.
                                    String[] parts = response.split("\"message\":\"");
                                    parts = (parts.length > 1 ? parts[1] : "").split("\",\"data\"");
                                    // Success is judged by 0000 appearing anywhere in the reply.
                                    // The row is then removed at the same shifted index used to
                                    // build the request.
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
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        return view;
    }


    private void initView() {
        pendingtask_list_srl = view.findViewById(R.id.pendingtask_list_srl);
        pendingtask_list_rlv = view.findViewById(R.id.pendingtask_list_rlv);
        pendingtask_list_rlv.setOnLoadListener(this);
        pendingtask_list_srl.setLastUpdateTimeRelateObject(this);
        pendingtask_list_srl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i("pendingtask", "开始刷新");
                // A pull-down always restarts from page 0. Load-more state and the list's full
                // flag are cleared and the old rows removed before the request, so the list stays
                // empty until the reply arrives.
                isLoadingMore = false;
                pendingtask_list_rlv.clearLoadFull();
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
        // Filters are fixed: company and user come from SharedManager, with status 1 and type 2.
        final AccAllInfo accAllInfo = new AccAllInfo();
        accAllInfo.setCompanyId(SharedManager.getCompanyId());
        accAllInfo.setUserId(SharedManager.getuesrID());
        accAllInfo.setStatus(1);
        accAllInfo.setType(2);
        // Fresh loads start at page 0; for load-more, page is advanced inside putObject instead.
        if (!isLoadingMore) {
            page = 0;
        }
        HttpUtils.getInstance().request("findTaskInfo/listSecTaskInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                if (isLoadingMore) {
                    // Pre-increment advances page before sending. After the first page (0), a
                    // load-more asks for page 1, then page 2, each of ten rows.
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
                // The pull-down spinner is stopped on error as well as on success.
                pendingtask_list_srl.refreshComplete();
                if (isLoadingMore) {
                    // The failed page is requested again on the next load-more.
                    page--;
                    pendingtask_list_rlv.resetLoading();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.zty("Data返回++++++" + response);
                pendingtask_list_srl.refreshComplete();
                AccAllResoposnBean accAllResoposnBean = GsonUtils.getGsonHelper().fromJson(response,
                        AccAllResoposnBean.class);
                if (accAllResoposnBean.getStatus().equals("0000")) {
                    List<AccAllBean> list_copy = new ArrayList<AccAllBean>();
                    AccAllBean accAllBean;
                    // Copies count entries from result into AccAllBean rows, renaming each field
                    // to the adapter bean's name and tagging every row with chare 2.
                    for (int i = 0; i < accAllResoposnBean.getData().getCount(); i++) {
                        accAllBean = new AccAllBean();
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
                    // Hands the mapped rows to setData, which appends or replaces them depending
                    // on isLoadingMore.
                    setData(list_copy);
                } else if (accAllResoposnBean.getStatus().equals("5021")) {
                    pendingtask_list_rlv.setResultSize_copy(0);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    else
                        pendingtask_list_rlv.setAdapter(adapter);
                } else {
                    pendingtask_list_rlv.setResultSize(0);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    else
                        pendingtask_list_rlv.setAdapter(adapter);
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Dropping the adapter makes the next setData create and attach a new one over list.
        if (adapter != null)
            adapter = null;
        // Returning to the screen always reloads page 0.
        isLoadingMore = false;
        sendRequest();
    }

    @Override
    public void onLoad() {
        // Called by the list view when more rows are wanted. Setting the flag makes the next
        // sendRequest ask for page + 1 and append the rows it gets.
        isLoadingMore = true;
        sendRequest();
    }

    private void setData(List<AccAllBean> list_) {
        // Load-more ends the list's loading state and appends to the existing rows, while a fresh
        // load replaces all rows. In both cases, the received count is passed to setResultSize.
        if (isLoadingMore) {
            pendingtask_list_rlv.resetLoading();
            pendingtask_list_rlv.setResultSize(list_.size());
            list.addAll(list_);
        } else {
            pendingtask_list_rlv.setResultSize(list_.size());
            list.clear();
            list.addAll(list_);
        }
        // The adapter is created on the first data and afterwards only notified, since it wraps
        // list directly.
        if (adapter == null) {
            adapter = new AccAllAdapter(getActivity(), list);
            pendingtask_list_rlv.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

}
