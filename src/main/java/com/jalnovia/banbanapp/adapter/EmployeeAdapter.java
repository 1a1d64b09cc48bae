/*
 * Fills a ListView with employees. Each row shows a head image, the name, the job name, and a
 * select image that switches between the onselect and noselect resources. Item data comes from the
 * datas list held by SimpleBaseAdapter, and getView casts each entry to UserInfosBean, so that
 * list must contain only that type.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.jalnovia.banbanapp.custom.RoundHead;

import java.util.List;

public class EmployeeAdapter extends SimpleBaseAdapter {
	private Context context;

	public EmployeeAdapter(List datas, Context context) {
		super(datas);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no view is offered for reuse. Recycled rows take their
		// holder from the tag, which saves repeating the view lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.add_org_listview_item2, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrganizationBean.DataBean.UserInfosBean user = (OrganizationBean.DataBean.UserInfosBean) datas.get(position);
		holder.add_org_item_iv_photo.setHeadInListView(user.getPhotoUrl(),user.getUserName());
		holder.add_org_item_tv_name.setText(user.getUserName());
		holder.add_org_item_tv_job.setText(user.getJobName());
		// Both branches set an image, so a reused row never keeps the previous user's selection
		// mark.
		if (user.isSelect()) {
			holder.add_org_item_iv_select.setImageResource(R.mipmap.onselect);
		} else {
			holder.add_org_item_iv_select.setImageResource(R.mipmap.noselect);
		}

		return convertView;
	}

	public static class ViewHolder {
		public View rootView;
		public RoundHead add_org_item_iv_photo;
		public TextView add_org_item_tv_name;
		public TextView org_name;
		public TextView add_org_item_tv_job;
		public ImageView add_org_item_iv_select;
		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.add_org_item_iv_photo = rootView.findViewById(R.id.add_org_item_iv_photo);
			this.add_org_item_tv_name = rootView.findViewById(R.id.add_org_item_tv_name);
			this.org_name = rootView.findViewById(R.id.org_name);
			this.add_org_item_tv_job = rootView.findViewById(R.id.add_org_item_tv_job);
			this.add_org_item_iv_select = rootView.findViewById(R.id.add_org_item_iv_select);
		}


	}
}
