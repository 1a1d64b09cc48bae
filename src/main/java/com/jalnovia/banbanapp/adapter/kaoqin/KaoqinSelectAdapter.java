/*
 * Lists projects by name and address, but only the projects whose select flag is set take up
 * space. Unselected rows stay in the adapter and are collapsed to GONE with a height of zero. Each
 * holder records the height its inflated layout gave it, so a recycled row that was collapsed can
 * be restored when it is bound to a selected project.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinProject;

import java.util.List;

public class KaoqinSelectAdapter extends RecyclerView.Adapter<KaoqinSelectAdapter.KaoqinSelectViewHolder> {

    private final Activity activity;
    /**
     * The count includes hidden projects, so adapter positions line up one-to-one with indices in
     * this list.
     */
    private List<KaoqinProject.DataBean.BssProjetInfoOutListBean> datas;

    public KaoqinSelectAdapter(Activity activity, List<KaoqinProject.DataBean.BssProjetInfoOutListBean> bssProjetInfoOutList) {
        this.activity = activity;
        this.datas = bssProjetInfoOutList;
    }

    @Override
    public KaoqinSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KaoqinSelectViewHolder(LayoutInflater.from(activity).inflate(R.layout.kaoqin_select_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(KaoqinSelectViewHolder holder, int position) {
        KaoqinProject.DataBean.BssProjetInfoOutListBean bssProjetInfoOutListBean=datas.get(position);
        // Visibility and height are set both ways because a recycled holder may carry the other state.
        ViewGroup.LayoutParams params = holder.rootView.getLayoutParams();
        if(bssProjetInfoOutListBean.isSelect()) {
            holder.rootView.setVisibility(View.VISIBLE);
            params.height = holder.itemHeight;
        }else {
            holder.rootView.setVisibility(View.GONE);
            // Setting the height to zero alongside GONE keeps a hidden row from leaving a gap in
            // the list.
            params.height = 0;
        }
        holder.rootView.setLayoutParams(params);
        holder.name_item_tv.setText(bssProjetInfoOutListBean.getProjectName());
        holder.address_item_tv.setText(bssProjetInfoOutListBean.getAddressDetail());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class KaoqinSelectViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView name_item_tv;
        public TextView address_item_tv;
        public int itemHeight;
        public KaoqinSelectViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Inflating with the parent and attachToRoot false gives the view its XML layout
            // params. itemHeight is therefore the declared layout_height, which may be a constant
            // such as WRAP_CONTENT rather than a pixel count.
            itemHeight = rootView.getLayoutParams().height;
            name_item_tv=rootView.findViewById(R.id.name_item_tv);
            address_item_tv=rootView.findViewById(R.id.address_item_tv);
        }
    }
}
