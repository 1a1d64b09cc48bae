/*
 * Lists users in a ListView grouped under letter headers, with each row showing a head image,
 * name, job name and organization name. getView compares a user's first pinyin letter with the
 * previous user's to decide whether the row opens a section. A row that opens a section shows the
 * header and hides the divider line. Each row also gets a click that opens FriendsPageActivity for
 * that user, with a shared-element transition on the head image. Rows are reused through
 * ViewHolder.getHolder, which builds the holder on first use and keeps it in the view's tag.
 */
package com.jalnovia.banbanapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.organization.FriendsPageActivity;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.jalnovia.banbanapp.custom.RoundHead;

import java.util.List;

public class HaoHanAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrganizationBean.DataBean.UserInfosBean> userInfos;
	private Activity activity;

	public HaoHanAdapter(Activity activity,Context mContext, List<OrganizationBean.DataBean.UserInfosBean> userInfos) {
		this.mContext = mContext;
		this.userInfos = userInfos;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return userInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return userInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Stays true unless this row starts a section, and it then drives the divider line: rows
		// with a header hide it and all other rows show it.
		Boolean flag = true;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_list, null);
		}
		final ViewHolder mViewHolder = ViewHolder.getHolder(convertView);
		final OrganizationBean.DataBean.UserInfosBean userInfosBean = this.userInfos.get(position);
		// non-null only when this item starts a new letter section
		String sectionLetter = null;
		String currentLetter;
		// This uses the same section logic as the contacts list: only the previous item is
		// compared, so users must be ordered by pinyin. An empty or missing pinyin here or in the item before
		// gives "#" with no header.
		try{
			currentLetter = (userInfosBean.getPinying().charAt(0) + "").toUpperCase();
			// Example with pinyins an, bo, bi: row 0 gets header A; row 1 gets B because it
			// differs from A; row 2 gets no header because its B equals the B before it, so its
			// divider is shown.
			if (position == 0) {
				sectionLetter = currentLetter;
				flag = false;
			} else {
				String previousLetter = (userInfos.get(position-1).getPinying().charAt(0) + "").toUpperCase();
				if (!TextUtils.equals(previousLetter,currentLetter)){
					sectionLetter = currentLetter;
					flag = false;
				}
			}
		}catch (StringIndexOutOfBoundsException | NullPointerException e){
			currentLetter = "#";
			e.printStackTrace();
		}

		mViewHolder.mIndex.setVisibility(sectionLetter == null ? View.GONE : View.VISIBLE);
		mViewHolder.mIndex.setText(currentLetter);

		mViewHolder.iv_photo.setHeadInListView(userInfosBean.getPhotoUrl(),userInfosBean.getUserName() );
		mViewHolder.tv_group.setText(userInfosBean.getJobName());
		mViewHolder.tv_job.setText(userInfosBean.getOrgName());
		mViewHolder.mName.setText(userInfosBean.getUserName());
		mViewHolder.org_view_line.setVisibility(flag ? View.VISIBLE : View.GONE);
		// A new listener is made on each bind so that it captures this call's position and holder.
		// The user data is read again from userInfos at click time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FriendsPageActivity.class);
				intent.putExtra("userId", userInfos.get(position).getUserId());
				intent.putExtra("companyId", userInfos.get(position).getCompanyId());
				intent.putExtra("photoUrl", userInfos.get(position).getPhotoUrl());
				intent.putExtra("isFromMe",false);
				// The head image is the shared element, paired with the name transitionPic. The
				// started activity needs a view with that transition name for the animation to
				// match it.
				ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
						mViewHolder.iv_photo, "transitionPic");
				ActivityCompat.startActivity(activity, intent, activityOptions.toBundle());
			}
		});
		return convertView;
	}

	/**
	 * 此类的作用是，如果第一次从缓存拿对象，可能拿到的是null
	 */
	static class ViewHolder {
		TextView mIndex;
		RoundHead iv_photo;
		TextView mName;
		TextView tv_group;
		TextView tv_job;
		View org_view_line;
		/**
		 * Returns the holder already stored in the view's tag. For a freshly inflated view, it
		 * instead looks up the six child views and stores a new holder there.
		 */
		public static ViewHolder getHolder(View view) {
			Object o = view.getTag();
			ViewHolder holder;
			if (o != null) {
				holder = (ViewHolder) o;
			} else {
				holder = new ViewHolder();
				holder.mIndex = (TextView) view.findViewById(R.id.tv_index);
				holder.mName = (TextView) view.findViewById(R.id.org_tv_name);
				holder.tv_group = (TextView) view.findViewById(R.id.org_tv_group);
                holder.tv_job = (TextView) view.findViewById(R.id.org_tv_job);
				holder.iv_photo = (RoundHead) view.findViewById(R.id.org_iv_photo);
				holder.org_view_line = view.findViewById(R.id.org_view_line);
				view.setTag(holder);
			}
			return holder;
		}
	}
}
