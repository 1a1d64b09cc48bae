/*
 * Lists map search results (PoiInfo) as address rows in a RecyclerView. The adapter works from its
 * own copy of the results, and addData replaces that copy in full. Each tap toggles a check mark,
 * whose state is kept per position in marked, so binding can restore it on recycled holders. When
 * ifFromChuChai is true, a tap also hands the tapped address and coordinates back to the hosting
 * activity as result 200 and finishes it.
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
import com.jalnovia.banbanapp.tools.LogUtil;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private final LayoutInflater inflater;
    private Activity context;
    /**
     * Filled by addAll, so later changes to a list the caller passed in do not show here until
     * addData is called again.
     */
    private List<PoiInfo> allPoi = new ArrayList<>();
    private boolean ifFromChuChai;
    private int last = 0;
    /**
     * Holds the positions whose check mark is shown. Binding reads it instead of trusting the
     * recycled view's state.
     */
    private final Set<Integer> marked = new HashSet<>();

    public AddressAdapter(Activity context, List<PoiInfo> allPoi,boolean ifFromChuChai) {
        this.context = context;
        this.ifFromChuChai = ifFromChuChai;
        this.allPoi.clear();
        this.allPoi.addAll(allPoi);
        inflater = LayoutInflater.from(context);
    }

    public void addData(List<PoiInfo> allPoi) {
        // Marks are keyed by position, so they are cleared along with the data. Otherwise a check
        // on row 2 of the old results would appear on row 2 of the new ones.
        marked.clear();
        this.allPoi.clear();
        this.allPoi.addAll(allPoi);
        notifyDataSetChanged();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(inflater.inflate(R.layout.address_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, final int position) {
        final PoiInfo poiInfo = allPoi.get(position);
        holder.tv_address.setText(poiInfo.address);
        // Set on every bind, so a holder recycled from a checked row shows no mark unless its new
        // position is in marked.
        holder.iv_select.setVisibility(marked.contains(position) ? View.VISIBLE : View.GONE);
        // The listener captures the position from bind time. This stays correct because addData
        // rebinds every row through notifyDataSetChanged.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifFromChuChai){
                    LogUtil.yu("======="+ifFromChuChai);
                    PoiInfo poiInfo = allPoi.get(position);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("address", poiInfo.address);
                    // location must be non-null here, or reading latitude throws before the result
                    // is set.
                    mIntent.putExtra("wq_lat", poiInfo.location.latitude);
                    mIntent.putExtra("wq_lon", poiInfo.location.longitude);
                    // Uses result code 200, not RESULT_OK, so the receiving activity has to test
                    // for 200. The toggle below still runs after finish.
                    context.setResult(200, mIntent);
                    context.finish();
                }
                // The toggle follows the mark's current visibility and keeps marked in step. For
                // example, tapping an unmarked row 3 shows the mark and adds 3, and a second tap
                // hides it and removes 3.
                if (holder.iv_select.getVisibility() == View.VISIBLE){
                    holder.iv_select.setVisibility(View.GONE);
                    marked.remove(position);
                }else {
                    holder.iv_select.setVisibility(View.VISIBLE);
                    marked.add(position);
                }
                last = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        return  allPoi.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_address;
        public ImageView iv_select;

        public AddressViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tv_address = itemView.findViewById(R.id.address_item_tv);
            iv_select = itemView.findViewById(R.id.address_item_select);

        }
    }
}
