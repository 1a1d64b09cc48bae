/*
 * Displays contact members in a RecyclerView, one row per ResultBean in the list given to the
 * constructor. onCreateViewHolder inflates the contacts item layout into a ViewHolder that looks
 * up its views once. onBindViewHolder passes the bean at each position to that holder, which fills
 * in the avatar, the name and the phone number.
 */
package com.jalnovia.banbanapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.office.ShowMemberBean;
import com.jalnovia.banbanapp.custom.RoundHead;

import java.util.List;

/**
 * 显示通信录的列表的适配器
 * */
public class ShowMemberAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * This is the same list object the caller passed in, not a copy, so the caller must call a
     * notify method after changing it.
     */
    private List<ShowMemberBean.DataBean.ResultBean> result;

    public ShowMemberAdapter(Context context, List<ShowMemberBean.DataBean.ResultBean> result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the view is not attached here; RecyclerView attaches it
        // itself.
        View view = View.inflate(context, R.layout.contacts_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        ShowMemberBean.DataBean.ResultBean resultBean = result.get(position);
        //绑定数据
        viewHolder.onBing(resultBean);
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public RoundHead add_address_item_iv;
        public TextView add_address_item_tv_name;
        public TextView add_address_item_tv_number;
        public ImageView add_address_item_iv_select;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.add_address_item_iv = rootView.findViewById(R.id.add_address_item_iv);
            this.add_address_item_tv_name = rootView.findViewById(R.id.add_address_item_tv_name);
            this.add_address_item_tv_number = rootView.findViewById(R.id.add_address_item_tv_number);
            this.add_address_item_iv_select = rootView.findViewById(R.id.add_address_item_iv_select);
        }

        /**
         * Passes the photo URL and the user name to the avatar view, then writes the name and
         * phone into the two text views.
         */
        public void onBing(ShowMemberBean.DataBean.ResultBean resultBean) {
            add_address_item_iv.setHead(resultBean.getPhotoUrl(),resultBean.getUserName());
            add_address_item_tv_name.setText(resultBean.getUserName());
            add_address_item_tv_number.setText(resultBean.getUserPhone());
        }
    }
}
