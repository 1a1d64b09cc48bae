/*
 * Shows a strip of user avatars with names from LocationBean items and lets the user pick one. A
 * click flags that bean as selected and unflags the previous pick. It then asks
 * AttendanceLocationPresenter for that user's sign records, passing the user id, row position,
 * coordinates and photo, and redraws the list. The selection lives both in each bean's select
 * flag, which bindItem reads to show the check icon and highlighted border, and in selectedBean,
 * which the next click uses to clear it.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.LocationBean;
import com.jalnovia.banbanapp.mvp.presenter.AttendanceLocationPresenter;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ImageViewHolder> {

    private Activity activity;
    private List<LocationBean> beans;
    private AttendanceLocationPresenter presenter;
    /**
     * Bean picked by the most recent click; null until the first click, so the first click has
     * nothing to unflag.
     */
    private LocationBean selectedBean;

    public LocationListAdapter(Activity activity, List<LocationBean> beans, AttendanceLocationPresenter presenter) {
        this.activity = activity;
        this.beans = beans;
        this.presenter = presenter;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        this.bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public ImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_image_view, parent, false));
    }

    public void bindItem(ImageViewHolder holder, int position) {

        LocationBean bean = beans.get(position);
        holder.head.setImgHead(bean.getUserPhoto());
        // Both branches set the icon and background, because a recycled holder otherwise keeps the
        // previous item's selected look.
        if (bean.isSelect()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.head.setBackgroundResource(R.drawable.kaoqin_address_shape2);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.head.setBackgroundResource(R.drawable.kaoqin_address_shape);
        }
        holder.tv_name.setText(bean.getUserName());
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        public BaseHead head;
        public ImageView checkIcon;
        public TextView tv_name;

        public ImageViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.item_image_head);
            checkIcon = itemView.findViewById(R.id.kaoqin_item_iv);
            tv_name = itemView.findViewById(R.id.kaoqin_item_tv_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time with getLayoutPosition rather than stored
                    // at bind time, so it matches the row's current place in the layout.
                    LocationBean bean = beans.get(getLayoutPosition());
                    // On the first click only the new bean is flagged. Later clicks first clear
                    // the old bean's flag, so at most one bean set through this listener stays
                    // selected.
                    if (selectedBean == null) {
                        bean.setSelect(true);
                        notifyItemChanged(getLayoutPosition());
                    } else {
                        selectedBean.setSelect(false);
                        bean.setSelect(true);
                    }
                    presenter.querySignRecord(bean.getUserId(), getLayoutPosition(), bean.getLat(), bean.getLng(), bean.getUserPhoto());
                    // A full refresh redraws both the previously selected row and the new one,
                    // since the old row's position is not kept.
                    notifyDataSetChanged();
                    // Stored last so the next click can unflag this bean.
                    selectedBean = bean;
                }
            });

        }
    }

}
