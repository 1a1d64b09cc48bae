/*
 * Lists the meeting notices for the current user and company, with pull-to-refresh, paged loading
 * and delete on long press. reflush runs on every onResume and on each pull-down: it empties the
 * list, resets the page and the load mode, then asks "ofcmeet/searchListNoticeMeet" for page 0
 * with 10 rows per page. onLoad, called by AutoListView, turns on load-more mode and asks for the
 * next page. The shared fields isLoadingMore and page decide, both while the request is built and
 * when the reply is handled, whether new rows are appended or replace the list and its adapter.
 * Confirming a delete posts the row's houseNumber to "ofcmeet/delUserMeet" and removes the row
 * locally when the reply contains "0000".
 */
package com.jalnovia.banbanapp.activity.office;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.office.OfficeMessageAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.office.MeetMessageModel;
import com.jalnovia.banbanapp.bean.office.MeetParms;
import com.jalnovia.banbanapp.custom.AutoListView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OfficeMessageActivity extends TitleActivity implements AutoListView.OnLoadListener{
    private AutoListView office_message_listView;
    private PtrClassicFrameLayout store_house_ptr_frame;
    /**
     * Raised before each load-more request, so the first load after a refresh asks for page 1,
     * then page 2, and so on; reflush sets it back to 0.
     */
    private int page = 0;
    /**
     * The same object is sent as "object" with every list request; userId and companyId are set
     * once in initView.
     */
    private MeetParms meetParms = new MeetParms();
    /**
     * Backing list for the adapter. A refresh reply replaces this reference, and a load-more reply
     * appends to it.
     */
    private List<MeetMessageModel.DataBean.ListMeetInfoOutBean> mConferenceOutBeanList = new ArrayList<>();
    private OfficeMessageAdapter officeMessageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_message);
        // No request is sent here. onResume runs right after onCreate, and its reflush loads the
        // first page.
        setTitle("会议通知");
        initView();

    }

    public void initView() {
        office_message_listView = findViewById(R.id.office_message_listView);
        store_house_ptr_frame = findViewById(R.id.store_house_ptr_frame);
        assert store_house_ptr_frame != null;
        store_house_ptr_frame.setLastUpdateTimeRelateObject(this);

        meetParms.setUserId(SharedManager.getuesrID());
        meetParms.setCompanyId(SharedManager.getCompanyId());

        // The adapter must exist before the first onResume, because reflush calls
        // notifyDataSetChanged on it without a null check. It is attached to the ListView only
        // when the first refresh reply arrives.
        officeMessageAdapter = new OfficeMessageAdapter(OfficeMessageActivity.this, mConferenceOutBeanList);

        // Long press: confirm and delete the meeting notice
        office_message_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The list position is taken as one past the data index: a long press at position
                // 3 reads item 2.
                String houseNumber = mConferenceOutBeanList.get(position -1).getHouseNumber();
                // A new bean holding only houseNumber is the whole delete payload.
                final MeetMessageModel.DataBean.ListMeetInfoOutBean meetInfoOut=new MeetMessageModel.DataBean.ListMeetInfoOutBean();
                meetInfoOut.setHouseNumber(houseNumber);
                View  view_pop = PWUtils.onCreateSetLocation(OfficeMessageActivity.this, Gravity.BOTTOM, R.layout.popup_delete_bottom, office_message_listView);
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
                        // The popup closes before the request is sent, so the user sees no confirm
                        // screen while it runs.
                        PWUtils.closePopup();
                        HttpUtils.getInstance().request("ofcmeet/delUserMeet", new HttpUtils.PutParmartListener() {
                            @Override
                            public void putObject(Map map, CommonParams commonParams) {
                                map.put("object",meetInfoOut);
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
                                // Pulls the text between "message":" and ","data" out of the raw
                                // reply. For {"status":"5001","message":"fail","data":null} this
                                // gives "fail". If the first marker is missing, the text shown is
                                // whatever rest holds.
                                String[] parts = response.split("\"message\":\"");
                                String rest = parts.length > 1 ? parts[1] : "";
                                String[] messageParts = rest.split("\",\"data\"");
                                // Success is a substring test for "0000" anywhere in the raw
                                // reply; the status field is not parsed.
                                if(response.contains("0000")){
                                    // Removes the index captured at long-press time and redraws
                                    // without reloading from the server.
                                    mConferenceOutBeanList.remove(position -1);
                                    officeMessageAdapter.notifyDataSetChanged();
                                }else{
                                    Toast.makeText(OfficeMessageActivity.this,messageParts[0],Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                return true;
            }
        });
        store_house_ptr_frame.setPtrHandler(new PtrHandler() {


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            reflush();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back into view, so the list always reloads from page 0.
        reflush();
    }

    public void initJson() {
      HttpUtils.getInstance().request("ofcmeet/searchListNoticeMeet", new HttpUtils.PutParmartListener() {
          @Override
          public void putObject(Map map, CommonParams commonParams) {
              // Every request asks for 10 rows.
              commonParams.setPagesize(10);
              if(isLoadingMore){
                  // The pre-increment updates the field before sending. On a refresh, page 0 is
                  // sent and the field is left alone, because reflush has already set it to 0.
                  commonParams.setPage(++page);
                  map.put("object",meetParms);
              }else{
                  commonParams.setPage(0);
                  map.put("object",meetParms);
              }
          }
      }, new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
              call.cancel();
              e.printStackTrace();
              DialogUtils.dismissProgressDialog();
              // refreshComplete runs in both callbacks to close the pull header; the list footer
              // is reset only in load-more mode.
              store_house_ptr_frame.refreshComplete();
              if (isLoadingMore) {
                  office_message_listView.resetLoading();
              }
          }

          @Override
          public void onResponse(String response, int id) {
              DialogUtils.dismissProgressDialog();
              LogUtil.yu(response);
              store_house_ptr_frame.refreshComplete();
              Gson gson = new Gson();
              MeetMessageModel meetMessageModel = gson.fromJson(response, MeetMessageModel.class);
              // The status field must be non-null here, because equals is called on it directly.
              if (meetMessageModel.getStatus().equals("0000")) {
                  if (meetMessageModel.getData() != null) {
                      if (isLoadingMore) {
                          office_message_listView.resetLoading();
                          // The size of each page is passed to AutoListView, for both load-more
                          // and refresh replies.
                          office_message_listView.setResultSize(meetMessageModel.getData().getListMeetInfoOut().size());
                          mConferenceOutBeanList.addAll(meetMessageModel.getData().getListMeetInfoOut());
                      } else {
                          office_message_listView.setResultSize(meetMessageModel.getData().getListMeetInfoOut().size());
                          // This replaces the list reference, so the old adapter still points at
                          // the previous list. That is why the refresh branch below builds a new
                          // adapter.
                          mConferenceOutBeanList = meetMessageModel.getData().getListMeetInfoOut();
                      }
                      if (isLoadingMore) {
                          officeMessageAdapter.notifyDataSetChanged();
                      } else {
                          officeMessageAdapter = new OfficeMessageAdapter(OfficeMessageActivity.this, mConferenceOutBeanList);
                          office_message_listView.setAdapter(officeMessageAdapter);
                      }

                  } else {

                      // A "0000" reply with no data sets the list view's page size to 0 and
                      // redraws the rows already shown.
                      office_message_listView.setPageSize(0);
                      if(officeMessageAdapter !=null) {
                          officeMessageAdapter.notifyDataSetChanged();
                      }
                  }
              }
              // This is a separate check, not an else branch. On "5021" the shown list is emptied
              // and the page size is set to 0.
              if (meetMessageModel.getStatus().equals("5021")) {
                  office_message_listView.setPageSize(0);
                  if(mConferenceOutBeanList !=null){
                      mConferenceOutBeanList.clear();

                  }
                  if (officeMessageAdapter != null) {
                      officeMessageAdapter.notifyDataSetChanged();
                  }
              }
          }
      });
    }


    public void reflush() {
        // isLoadingMore must be false before initJson, so that both the request builder and the
        // reply handler take the refresh branch.
        isLoadingMore = false;
        page = 0;
            if (mConferenceOutBeanList != null) {
                // The old rows vanish at once while the new request is loading.
                mConferenceOutBeanList.clear();
                officeMessageAdapter.notifyDataSetChanged();
            }

            // Clears AutoListView's full-load state before the new first page is requested.
            office_message_listView.clearLoadFull();
        initJson();
    }

    /**
     * onLoad sets it to true and reflush sets it to false; it stays true between load-mores until
     * the next refresh.
     */
    private boolean isLoadingMore;
    @Override
    public void onLoad() {
        isLoadingMore = true;
        initJson();
    }
}
