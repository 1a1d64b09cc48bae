/*
 * Fills each row of an organisation tree as either a group, shown with an icon or a group name, or
 * a person, shown with a photo, name, job and a selection mark. The tree data and the constructor
 * arguments go to TreeListViewAdapter, and getConvertView is the override that lays out a single
 * node's row.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.RoundHead;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.custom.treeview.TreeListViewAdapter;

import java.util.List;

public class AddOrgAdapter extends TreeListViewAdapter {

	
	public AddOrgAdapter(ListView mTree, Context context, List datas,
						 int defaultExpandLevel, boolean isShow) throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel,isShow);
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		// Rows are recycled through the tag holder, so the steps below set each view's visibility
		// again rather than trusting the earlier state.
		ViewHolder holder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.add_org_listview_item,
					parent, false);
			holder = new ViewHolder();
			holder.tree_iv = (ImageView) convertView.findViewById(R.id.tree_iv);
			holder.add_org_item_iv_photo = (RoundHead) convertView.findViewById(R.id.add_org_item_iv_photo);
			holder.add_org_item_tv_name = (TextView) convertView.findViewById(R.id.add_org_item_tv_name);
			holder.add_org_item_tv_job = (TextView) convertView.findViewById(R.id.add_org_item_tv_job);
			holder.add_org_item_iv_select = (ImageView) convertView.findViewById(R.id.add_org_item_iv_select);
			holder.org_name = (TextView) convertView.findViewById(R.id.org_name);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// An icon of -1 means the node has no tree icon, so the person views are shown; any other
		// value is drawn as the icon and the text views are hidden.
		if (node.getIcon() == -1)
		{
			holder.tree_iv.setVisibility(View.GONE);
			holder.add_org_item_iv_photo.setVisibility(View.VISIBLE);
			holder.add_org_item_tv_name.setVisibility(View.VISIBLE);
			holder.add_org_item_tv_job.setVisibility(View.VISIBLE);
			holder.org_name.setVisibility(View.VISIBLE);
		} else
		{
			holder.add_org_item_tv_name.setVisibility(View.GONE);
			holder.add_org_item_iv_photo.setVisibility(View.GONE);
			holder.add_org_item_tv_job.setVisibility(View.GONE);
			holder.org_name.setVisibility(View.GONE);
			holder.tree_iv.setVisibility(View.VISIBLE);
			holder.tree_iv.setImageResource(node.getIcon());
		}

		// Leaf rows override the icon step: an empty user name marks a group leaf, shown with its
		// icon and group name, and any other name marks a person, whose node name appears as the
		// job. getUserName must not return null for a leaf here.
		if(node.isLeaf())
		{
			if(node.getUserName().equals(""))
			{
				holder.add_org_item_iv_photo.setVisibility(View.GONE);
				holder.tree_iv.setVisibility(View.VISIBLE);
				holder.tree_iv.setImageResource(node.getIcon());
				holder.add_org_item_tv_job.setVisibility(View.GONE);
				holder.add_org_item_tv_name.setVisibility(View.GONE);
				holder.org_name.setVisibility(View.VISIBLE);
				holder.org_name.setText(node.getName());
			}
			else{
				holder.org_name.setVisibility(View.GONE);
				holder.add_org_item_iv_photo.setVisibility(View.VISIBLE);
				holder.tree_iv.setVisibility(View.GONE);
				holder.add_org_item_tv_name.setVisibility(View.VISIBLE);
				holder.add_org_item_tv_name.setText(node.getUserName());
				holder.add_org_item_tv_job.setVisibility(View.VISIBLE);
				holder.add_org_item_tv_job.setText(node.getName());
			}
		 }else{
			// A non-leaf row keeps the icon step's layout and only adds the group name.
			holder.org_name.setVisibility(View.VISIBLE);
			holder.org_name.setText(node.getName());
		}

		// The selection mark follows the photo, so it appears only on rows drawn as a person.
		if(holder.add_org_item_iv_photo.getVisibility()==View.VISIBLE){
			holder.add_org_item_iv_select.setVisibility(View.VISIBLE);
		}else{
			holder.add_org_item_iv_select.setVisibility(View.GONE);
		}
		if (node.isSelect())
		{
			holder.add_org_item_iv_select.setImageResource(R.mipmap.onselect);
		}else{
			holder.add_org_item_iv_select.setImageResource(R.mipmap.noselect);

		}
		// Runs for every row, including rows where the photo is hidden.
		holder.add_org_item_iv_photo.setHeadInListView(node.getPhotoUrl(),node.getUserName());
		return convertView;
	}

	public   class ViewHolder
	{
		public ImageView tree_iv;
		public RoundHead add_org_item_iv_photo;
		public TextView add_org_item_tv_name;
		public TextView add_org_item_tv_job;
		public ImageView add_org_item_iv_select;
		public  TextView org_name;
	}
}
