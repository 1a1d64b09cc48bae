/*
 * Shows organisation users in a flat list, one row per UserInfosBean with avatar, name, job name
 * and a select mark. The list is handed to DataListAdapter, and this class only supplies the row
 * view and binds the bean at each position.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.OrganizationBean;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

public class OrgUserAdapter extends DataListAdapter<OrganizationBean.DataBean.UserInfosBean, OrgUserAdapter.OrgUserHolder> {

    private Context context;

    public OrgUserAdapter(List orgTopDatas, Context context) {
        super(orgTopDatas);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgUserHolder holder;
        // Rows are recycled; the holder cached in the tag avoids repeating the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.add_org_listview_item2, null);
            holder = new OrgUserHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrgUserHolder) convertView.getTag();
        }
        OrganizationBean.DataBean.UserInfosBean userInfosBean = datas.get(position);
        holder.photo.setHead(userInfosBean.getPhotoUrl(), userInfosBean.getUserName());
        holder.nameText.setText(userInfosBean.getUserName());
        holder.jobText.setText(userInfosBean.getJobName());
        // Only the mark's image changes here, switching between a check drawable and an unselected
        // image, not its visibility.
        if (userInfosBean.isSelect()) {
            holder.selectIcon.setImageResource(R.drawable.duihao);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.noselect);
        }
        return convertView;
    }

    /**
     * Looks up each row view once, when a layout is inflated.
     */
    public static class OrgUserHolder {
        public View rootView;
        public BaseHead photo;
        public TextView nameText;
        public TextView orgNameText;
        public TextView jobText;
        public ImageView selectIcon;

        public OrgUserHolder(View parent) {
            rootView = parent;
            photo = rootView.findViewById(R.id.add_org_item_iv_photo);
            nameText = rootView.findViewById(R.id.add_org_item_tv_name);
            orgNameText = rootView.findViewById(R.id.org_name);
            jobText = rootView.findViewById(R.id.add_org_item_tv_job);
            selectIcon = rootView.findViewById(R.id.add_org_item_iv_select);
        }
    }


}
