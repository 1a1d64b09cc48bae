/*
 * Lists projects (name and detailed address) from KaoqinProject's BssProjetInfoOutListBean
 * entries. Only the entries flagged as selected are visible; the rest stay in the adapter and
 * count in getItemCount but are hidden with GONE. Creation and binding go through createItemHolder
 * and bindItem, both reading the list held by reference from the constructor.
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

public class KaoqinProjectAdapter2 extends RecyclerView.Adapter<KaoqinProjectAdapter2.SelectViewHolder> {
    /**
     * getItemCount and bindItem read this list directly; the adapter never copies or filters it,
     * so hiding happens per row instead.
     */
    private List<KaoqinProject.DataBean.BssProjetInfoOutListBean> datas;
    private final Activity activity;


    public KaoqinProjectAdapter2(Activity activity, List<KaoqinProject.DataBean.BssProjetInfoOutListBean> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SelectViewHolder holder, int position) {
        this.bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public SelectViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(activity).inflate(R.layout.kaoqin_select_item_layout, parent, false));
    }

    public void bindItem(SelectViewHolder holder, int position) {
        KaoqinProject.DataBean.BssProjetInfoOutListBean bean = datas.get(position);
        // Visibility is set in both branches because holders are recycled. A row hidden for an
        // unselected item must be made visible again when it is rebound to a selected one.
        if (bean.isSelect()) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
        holder.nameView.setText(bean.getProjectName());
        holder.addressView.setText(bean.getAddressDetail());
    }


    /**
     * Caches the name and address views of one kaoqin_select_item_layout row.
     */
    class SelectViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView nameView;
        public TextView addressView;

        public SelectViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.name_item_tv);
            addressView = itemView.findViewById(R.id.address_item_tv);
        }
    }
}
