/*
 * Feeds a RecyclerView with board entries from a list it holds by reference, showing each as a
 * round head plus a "NO:" label. Every row uses this adapter as its click listener.
 * onBindViewHolder stores the row's entry as the view tag, and onClick reads that tag back and
 * passes it to the listener set through setOnItemClickListener.
 */
package com.jalnovia.banbanapp.adapter.office;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.office.QueryBaiBanBean;
import com.jalnovia.banbanapp.custom.RoundHead;

import java.util.List;

/**
 * 作用：白板控制
 */

public class BaiBanAdapter extends RecyclerView.Adapter<BaiBanAdapter.ViewHolder>implements View.OnClickListener{
    private Context ctx;
    private List<QueryBaiBanBean.DataBean.ListBoardInfoOutBean> listBoardInfoOut;

    /**
     * Null until setOnItemClickListener is called; clicks before then are dropped by onClick.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //item的view响应click后要执行的动作接口
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , QueryBaiBanBean.DataBean.ListBoardInfoOutBean data);
    }

    //自定义类继承RecyclerView.Adapter，并实现点击item的回调
    @Override
    public void onClick(View v) {
        // The view passed in is a row root, so its tag is the entry stored by onBindViewHolder.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(QueryBaiBanBean.DataBean.ListBoardInfoOutBean) v.getTag());
        }
    }

    public BaiBanAdapter(Context ctx, List<QueryBaiBanBean.DataBean.ListBoardInfoOutBean> listBoardInfoOut) {
        this.ctx = ctx;
        this.listBoardInfoOut = listBoardInfoOut;
    }

    //设置监听的方法
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.baiban_layout_item, parent, false);
        // One listener serves all rows, so the clicked entry can only be told apart by the view
        // tag.
        inflate.setOnClickListener(this);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QueryBaiBanBean.DataBean.ListBoardInfoOutBean listBoardInfoOutBean = listBoardInfoOut.get(position);
        holder.bind(listBoardInfoOutBean);
        // Reset on every bind, so a reused row reports the entry it shows now, not one it showed
        // earlier.
        holder.rootView.setTag(listBoardInfoOutBean);
    }

    @Override
    public int getItemCount() {
        return listBoardInfoOut.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView baiban_item_code;
        public RoundHead baiban_item_head;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            baiban_item_head = rootView.findViewById(R.id.baiban_item_head);
            baiban_item_code = rootView.findViewById(R.id.baiban_item_code);
        }

        public void bind(QueryBaiBanBean.DataBean.ListBoardInfoOutBean outBean) {
            // The head draws the entry's code as text at size 10, and the label shows its remarks:
            // remarks "3" gives "NO:3".
            baiban_item_head.setTextHead(outBean.getCode(),10);
            baiban_item_code.setText("NO:"+outBean.getRemarks());
        }
    }

}
