/*
 * Shows one row per member, with a head picture and a name, and lets the user pick one member by
 * tapping. The bean's select flag decides how a row is drawn: the marker icon is shown and the
 * head gets the highlighted background. A tap moves the flag from the previously tapped bean to
 * the tapped one. It then asks the presenter to load that member's attendance log, passing the
 * member's id, position, latitude, longitude and photo, and redraws the list.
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
import com.jalnovia.banbanapp.custom.BaseHead;
import com.jalnovia.banbanapp.mvp.presenter.KaoqinLocationPresenter;

import java.util.List;

public class KaoqinLocationMemberAdapter extends RecyclerView.Adapter<KaoqinLocationMemberAdapter.LocationMemberViewHolder> {
    private Activity activity;
    private List<LocationBean> locationBeanList;//加载的数据
    private KaoqinLocationPresenter presneter;
    /**
     * The bean tapped most recently, kept so its flag can be cleared on the next tap; it is null
     * until the first tap.
     */
    private LocationBean lastLocationBean;

    public KaoqinLocationMemberAdapter(Activity activity, List<LocationBean> locationBeanList, KaoqinLocationPresenter mpresenter) {
        this.activity = activity;
        this.locationBeanList = locationBeanList;
        presneter =mpresenter;
    }

    @Override
    public LocationMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocationMemberViewHolder(LayoutInflater.from(activity).inflate(
                R.layout.item_image_view, parent, false));
    }

    @Override
    public void onBindViewHolder(KaoqinLocationMemberAdapter.LocationMemberViewHolder holder, int position) {
        LocationBean bean=locationBeanList.get(position);
        holder.head.setImgHead(bean.getUserPhoto());
        // Both branches set visibility and background because a reused holder may still show the
        // previous row's state.
        if(bean.isSelect()) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.head.setBackgroundResource(R.drawable.kaoqin_address_shape2);
        }else{
            holder.imageView.setVisibility(View.GONE);
            holder.head.setBackgroundResource(R.drawable.kaoqin_address_shape);
        }
        holder.tv_name.setText(bean.getUserName());
    }

    @Override
    public int getItemCount() {
        return locationBeanList.size();
    }

    class LocationMemberViewHolder extends RecyclerView.ViewHolder{
        public BaseHead head;
        public ImageView imageView;
        public TextView tv_name;
        public LocationMemberViewHolder(View itemView) {
            super(itemView);

            head=itemView.findViewById(R.id.item_image_head);
            imageView=itemView.findViewById(R.id.kaoqin_item_iv);
            tv_name=itemView.findViewById(R.id.kaoqin_item_tv_name);
            // The position is read with getLayoutPosition when the tap happens, not when the row
            // is bound, so it matches the row currently on screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationBean bean=locationBeanList.get(getLayoutPosition());
                    // For example, tapping row 0 first finds no previous bean and only selects row
                    // 0. Tapping row 2 next clears row 0's flag, selects row 2 and stores row 2 as
                    // the last bean.
                    if(lastLocationBean==null){
                        bean.setSelect(true);
                        notifyItemChanged(getLayoutPosition());
                    }else {
                        lastLocationBean.setSelect(false);
                        bean.setSelect(true);
                    }
                    //请求位置数据
                    presneter.findKaoqinLog(bean.getUserId(),getLayoutPosition(),bean.getLat(),bean.getLng(),bean.getUserPhoto());
                    // A full redraw repaints both the old and the new selection, whose positions
                    // are not tracked here.
                    notifyDataSetChanged();
                    lastLocationBean=bean;
                }
            });
        }
    }
}
