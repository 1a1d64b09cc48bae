/*
 * Shows the members of a discussion meeting, identified by a house number that arrives as an
 * intent extra. The number is sent as the "object" entry to "ofcmeet/showDiscussionMem", and the
 * returned list is shown in a vertical RecyclerView. onCreate reads the extra before starting the
 * request so the request carries it, and finds the views before any response can reach setData. A
 * progress dialog covers the request and is dismissed in both the error and the success callback.
 */
package com.jalnovia.banbanapp.activity.imchat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.ShowMemberAdapter;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.office.ShowMemberBean;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShowMemberActivity extends TitleActivity {
	private RecyclerView recyclerview;
	private RelativeLayout activity_show_member;
	/**
	 * Intent extra key under which callers pass the house number; doIntent reads it back.
	 */
	public static final String HOUSE_NUMBER = "houseNumber";

	private String houseNumber;
	private ShowMemberAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_member);
		setTitle("人员列表");
		doIntent();
		initView();
		initData();
	}

	private void doIntent() {
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is missing, and that null is then sent as the
		// request object.
		houseNumber = intent.getStringExtra(HOUSE_NUMBER);
	}

	private void initData() {
		DialogUtils.showProgressDialog(this, "正在获取会议人员...");
		HttpUtils.getInstance().request("ofcmeet/showDiscussionMem", new HttpUtils.PutParmartListener() {
			@Override
			public void putObject(Map map, CommonParams params) {
				// Page and page size are set to null for this request; only the house number is
				// added to the map.
				params.setPage(null);
				params.setPagesize(null);
				map.put("object", houseNumber);
			}
		}, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				DialogUtils.dismissProgressDialog();
				call.cancel();
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response, int id) {
				LogUtil.yu(response);
				DialogUtils.dismissProgressDialog();
				ShowMemberBean showMemberBean = GsonUtils.getGsonHelper().fromJson(response, ShowMemberBean.class);
				// Status "0000" counts as success and fills the list; any other status only shows
				// a toast and leaves the list as it was.
				if (showMemberBean.getStatus().equals("0000")) {
					setData(showMemberBean);
				} else {
					showToast("获取成员信息失败!");
				}
			}
		});
	}

	private void setData(ShowMemberBean showMemberBean) {

		recyclerview.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
		List<ShowMemberBean.DataBean.ResultBean> result = showMemberBean.getData().getResult();
		// The first successful response creates the adapter over the returned list and attaches
		// it; later calls only call notifyDataSetChanged on the existing adapter.
		if (adapter==null){
			adapter = new ShowMemberAdapter(this,result );
			recyclerview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}


	}

	private void initView() {
		recyclerview = findViewById(R.id.recyclerview);
		activity_show_member = findViewById(R.id.activity_show_member);
	}

}
