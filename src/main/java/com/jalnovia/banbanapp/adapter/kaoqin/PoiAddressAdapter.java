/*
 * Lists address results, one row each, from a private copy of the given list. In pick mode a tap
 * sends the tapped address and coordinates back as the activity result and finishes the activity.
 * Every tap also toggles a check icon whose state is kept by position in a set, so rebinding
 * restores it. setData swaps in new results and clears all marks.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.baidu.mapapi.search.core.PoiInfo;
import com.dalvevex.app.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PoiAddressAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    /**
     * A private copy; later changes to the caller's list stay hidden until setData.
     */
    private List<PoiInfo> poiList = new ArrayList<>();
    /**
     * The position last tapped, written on each click.
     */
    private int selectedPosition = 0;
    private Activity activity;
    private boolean pickMode;
    /**
     * Positions whose check icon shows; binding reads the icon state from here, not from the view.
     */
    private final Set<Integer> marked = new HashSet<>();

    public PoiAddressAdapter(Activity activity, List<PoiInfo> list, boolean pickMode) {
        this.activity = activity;
        this.pickMode = pickMode;
        poiList.clear();
        poiList.addAll(list);
        inflater = LayoutInflater.from(activity);
    }

    public void setData(List<PoiInfo> list) {
        // Marks are cleared first because they hold positions, which would point at different
        // entries in the new list.
        marked.clear();
        poiList.clear();
        poiList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public PoiViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new PoiViewHolder(inflater.inflate(R.layout.address_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PoiViewHolder) holder, position);
    }

    public void bindItem(PoiViewHolder holder, int position) {
        PoiInfo info = poiList.get(position);
        holder.addressText.setText(info.address);
        // Set on every bind because a recycled view still has the previous row's icon visibility.
        holder.selectIcon.setVisibility(marked.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 200 with the extras "address", "wq_lat" and "wq_lon", the
                // last two being doubles from the location, then finishes. The toggle below still
                // runs after that.
                if (pickMode) {
                    LogUtils.logDebug("=======" + pickMode);
                    PoiInfo info = poiList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("address", info.address);
                    intent.putExtra("wq_lat", info.location.latitude);
                    intent.putExtra("wq_lon", info.location.longitude);
                    activity.setResult(200, intent);
                    activity.finish();
                }

                // Flips the icon and the set together. Tapping position 3 twice adds 3 and then
                // removes it.
                if (holder.selectIcon.getVisibility() == View.VISIBLE) {
                    holder.selectIcon.setVisibility(View.GONE);
                    // Set has only remove(Object), so the int is boxed and removed as a value, not
                    // used as an index.
                    marked.remove(position);
                } else {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    marked.add(position);
                }
                selectedPosition = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        return poiList.size();
    }

    class PoiViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView addressText;
        public ImageView selectIcon;

        public PoiViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            addressText = itemView.findViewById(R.id.address_item_tv);
            selectIcon = itemView.findViewById(R.id.address_item_select);

        }
    }
}
