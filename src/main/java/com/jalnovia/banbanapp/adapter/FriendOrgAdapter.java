/*
 * Backs a ListView of contacts, where each row shows a contact's name, job name, and a head image
 * built from the photo URL and user name. getView reuses rows through a ViewHolder kept in the
 * view's tag. The row count follows the size of the list passed to the constructor.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.FriendOrgBean;
import com.jalnovia.banbanapp.custom.RoundHead;

import java.util.List;

public class FriendOrgAdapter extends BaseAdapter {
	private List<FriendOrgBean.DataBean.ResultBean.ListContactBean> listContact;
	private Context context;

	public FriendOrgAdapter(Context context,List<FriendOrgBean.DataBean.ResultBean.ListContactBean> listContact) {
		this.listContact=listContact;
		this.context=context;
	}

	@Override
	public int getCount() {
		return listContact.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The three child views are looked up only when a row is first inflated; later calls take
		// them from the tag set here.
		if (convertView ==null){
			convertView = View.inflate(context, R.layout.friends_org_item, null);
			holder = new ViewHolder();
			holder.friends_item_tv_name = (TextView) convertView.findViewById(R.id.friends_item_tv_name);
			holder.friends_item_tv_job = (TextView) convertView.findViewById(R.id.friends_item_tv_job);
			holder.friends_org_item_iv = (RoundHead) convertView.findViewById(R.id.friends_org_item_iv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every shown field is set on each call, so a recycled row shows only the current contact.
		FriendOrgBean.DataBean.ResultBean.ListContactBean listContactBean = listContact.get(position);
		holder.friends_item_tv_job.setText(listContactBean.getJobName());
		holder.friends_item_tv_name.setText(listContactBean.getUserName());
		holder.friends_org_item_iv.setHead(listContactBean.getPhotoUrl(),listContactBean.getUserName());
		return convertView;
	}
	public class ViewHolder{
		public TextView friends_item_tv_name;
		public TextView friends_item_tv_job;
		public RoundHead friends_org_item_iv;
	}
}
