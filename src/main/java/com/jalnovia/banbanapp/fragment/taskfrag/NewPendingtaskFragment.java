/*
 * Shows the current user's pending tasks in a pull-to-refresh list that also loads more pages,
 * opens a task's details on tap and offers deletion on long press. onResume and pull-to-refresh
 * request page 0, while the list's load callback sets isLoadingMore so sendRequest asks for the
 * next page. Each successful response is mapped into AccAllBean rows and passed to setData, which
 * replaces or appends to the shared list behind the adapter. Deletion posts a SecTaskMember and,
 * on a response containing "0000", removes the row locally.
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

public class NewPendingtaskFragment extends BaseTaskFragment implements AutoListView.OnLoadListener {

    private PtrClassicFrameLayout pendingtask_list_srl;
    private AutoListView pendingtask_list_rlv;


    private AccAllAdapter adapter;
    /**
     * Backing list for the adapter, which is built with this same instance, so rows are changed by
     * clearing or adding here and then notifying the adapter.
     */
    private List<AccAllBean> list = new ArrayList<>();
    private View view;
    /**
     * Server page index: set to 0 for a fresh load, raised before each load-more request and
     * lowered again if that request fails.
     */
    private int page;
    private boolean isLoadingMore;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be assigned before initView, which looks up both list widgets from it.
        view = inflater.inflate(R.layout.activity_new_pendingtask_fragment, container, false);
        initView();
        pendingtask_list_rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.yu(view + ".............." + position + "*******" + id);
                // Header and footer rows of a ListView report an id of -1, so only data rows get
                // through. Indexing uses position-1, which treats the list as having one leading
                // row, so position 1 maps to list.get(0).
                if (id >= 0) {
                    Intent intent = new Intent(getActivity(), TaskInfomationActivity.class);
                    intent.putExtra("char", 1);
                    intent.putExtra("taskId", list.get(position-1).getTaskId());
                    intent.putExtra("dijin", list.get(position-1).getTaskType());
                    startActivity(intent);
                }
            }
        });
        pendingtask_list_rlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (id >= 0) {
                    // Request body for the delete call: cancel status 1, completion status taken
                    // from the row's type, and the task and current user ids.
                    final SecTaskMember secTaskMember = new SecTaskMember();
                    secTaskMember.setCancelStatus((byte) 1);
                    secTaskMember.setCompleteStatus(list.get(position-1).getType());
                    secTaskMember.setTaskId(list.get(position-1).getTaskId());        //任务ID
                    secTaskMember.setUserId(((long) SharedManager.getuesrID()));            //用户ID
                    View view_pop = PWUtils.onCreateSetLocation(getActivity(), Gravity.BOTTOM, R.layout.popup_delete_bottom, pendingtask_list_rlv);
                    TextView popup_sure = view_pop.findViewById(R.id.popup_sure);
                    final TextView popup_cancel= view_pop.findViewById(R.id.popup_cancel);
                    popup_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PWUtils.closePopup();
                        }
                    });
                    popup_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup closes before the request goes out, so the confirm button
                            // cannot be pressed again while it is in flight.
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
                                    // Pulls the error text out of the raw JSON: for a response
                                    // such as {"message":"x","data":..} the first split gives a
                                    // second part starting with x, and the second split leaves
                                    // "x". With no message key, messageParts[0] is an empty
                                    // string.
                                    String[] parts = response.split("\"message\":\"");
                                    String messageParts[] = (parts.length > 1 ? parts[1] : "").split("\",\"data\"");
                                    // Success is read as the response text containing "0000"
                                    // anywhere, not as a parsed status field.
                                    if (response.contains("0000")) {
                                        // position is the value captured when the long press
                                        // happened, so the removed row is the one the popup was
                                        // opened for as long as the list has not changed since.
                                        list.remove(position-1);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), messageParts[0], Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        }
                    });

                }
                // Returning true consumes the long press, so the item click listener does not also
                // open the task.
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
                // A pull starts a refresh only when the list content is already scrolled to its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.i("pendingtask", "开始刷新");
                // Clears load-more mode and the visible rows first, so the request made below asks
                // for page 0 and setData replaces instead of appending.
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
        // Fixed query for this screen: status 1 and type 1 for the stored company and user.
        final AccAllInfo accAllInfo = new AccAllInfo();
        {
            accAllInfo.setCompanyId(SharedManager.getCompanyId());
            accAllInfo.setUserId(SharedManager.getuesrID());
            accAllInfo.setStatus(1);
            accAllInfo.setType(1);
        }
        // Any non-load-more request starts again from the first page.
        if (!isLoadingMore) {
            page = 0;
        }
        HttpUtils.getInstance().request("findTaskInfo/listSecTaskInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                if (isLoadingMore) {
                    // Pre-increment means the first load-more after a fresh load asks for page 1
                    // with 10 rows; page is then 1 until the next request.
                    params.setPage(++page);
                    params.setPagesize(10);

                    map.put("object", accAllInfo);
                } else {
                    params.setPage(0);
                    params.setPagesize(10);         //初始刷新把页面条数记录
                    map.put("object", accAllInfo);
                }

            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                call.cancel();
                pendingtask_list_srl.refreshComplete();
                // Rolls the page back after a failed load-more, so the next attempt asks for the
                // same page again.
                if (isLoadingMore) {
                    page--;
                    pendingtask_list_rlv.resetLoading();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                final List<AccAllBean> list_copy = new ArrayList<>();
                LogUtil.zty("Data返回++++++" + response);
                // The refresh header is stopped before parsing, so it stops whichever status
                // branch follows.
                pendingtask_list_srl.refreshComplete();
                AccAllResoposnBean accAllResoposnBean = GsonUtils.getGsonHelper().fromJson(response, AccAllResoposnBean.class);
                if (accAllResoposnBean.getStatus().equals("0000")) {

                    // The loop runs up to the count field from the response, reading that many
                    // entries from the result list.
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
                    setData(list_copy);
                }
                else if(accAllResoposnBean.getStatus().equals("5021")){
                    pendingtask_list_rlv.setResultSize_copy(0);
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }else {
                        pendingtask_list_rlv.setAdapter(adapter);
                    }
                }

                else {
                    // Any other status reports zero results to the list.
                    pendingtask_list_rlv.setResultSize(0);
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }else {
                        pendingtask_list_rlv.setAdapter(adapter);
                    }

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dropping the adapter on resume makes setData build a new one over the shared list and
        // set it on the list view again.
        if (adapter != null) {
            adapter = null;
        }
        // A resume always reloads from the first page, so setData clears the list before adding
        // the new rows.
        isLoadingMore = false;
        sendRequest();
    }

    @Override
    public void onLoad() {
        // Stays true until the next pull-to-refresh or resume. While it is set, every request pages forward
        // and its results are appended.
        isLoadingMore = true;
        sendRequest();
    }

    private void setData(List<AccAllBean> list_) {

        // In load-more mode the loading footer is reset and the new rows are appended; the size
        // passed to setResultSize is the count of this page alone, e.g. 10 for a full page.
        if (isLoadingMore) {
            pendingtask_list_rlv.resetLoading();
            pendingtask_list_rlv.setResultSize(list_.size());
            list.addAll(list_);
        } else {
            pendingtask_list_rlv.setResultSize(list_.size());
            // A fresh load clears the list again here, since onResume does not clear it before
            // requesting.
            list.clear();
            list.addAll(list_);
        }
        // The adapter is created only once per resume; later pages only notify it of changes to
        // the shared list.
        if (adapter == null) {
            adapter = new AccAllAdapter(getActivity(), list);
            pendingtask_list_rlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }
}
