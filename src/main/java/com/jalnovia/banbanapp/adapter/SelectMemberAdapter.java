/*
 * Lists members on a selection screen, each row showing avatar, name and phone, with a mark whose
 * image depends on the member's roleId. Beans are read by position from the list passed in, and
 * views are recycled through a holder kept in the row's tag.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.SelectMemberBean;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

public class SelectMemberAdapter extends BaseAdapter {
    private Context context;
    private List<SelectMemberBean.DataBean.ResultBean> result;

    public SelectMemberAdapter(Context context, List<SelectMemberBean.DataBean.ResultBean> result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectMemberHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.select_member_item_layout, null);
            holder = new SelectMemberHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectMemberHolder) convertView.getTag();
        }
        SelectMemberBean.DataBean.ResultBean bean = result.get(position);
        holder.nameText.setText(bean.userName);
        holder.phoneText.setText(bean.userPhone);
        // The avatar takes the photo URL and the user name together.
        holder.photo.setHead(bean.photoUrl, bean.userName);

        // roleId "2" shows the no_select image, "3" shows onselect, and any other value hides the
        // mark; the comparison is on the exact string, so "02" or " 3" fall through to hidden.
        String userType = bean.roleId;
        LogUtils.debugLog(userType);
        if (userType.equals("2")) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(R.mipmap.no_select);
        } else if (userType.equals("3")) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(R.mipmap.onselect);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's views so each layout is searched only once, on inflation.
     */
    public static class SelectMemberHolder {
        public View rootView;
        public BaseHead photo;
        public TextView nameText;
        public TextView phoneText;
        public ImageView selectIcon;

        public SelectMemberHolder(View convertView) {
            rootView = convertView;
            photo = rootView.findViewById(R.id.select_member_photo);
            nameText = rootView.findViewById(R.id.select_member_item_tv_name);
            phoneText = rootView.findViewById(R.id.select_member_item_tv_phone);
            selectIcon = rootView.findViewById(R.id.select_member_item_iv);
        }
    }
}
