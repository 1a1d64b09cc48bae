/*
 * Shows a list of board entries from a query result in a RecyclerView and reports row taps to a
 * registered listener. The adapter itself is the click listener of every row root it inflates.
 * Binding stores the row's bean in that root's tag, so a tap hands the listener the bean of
 * whatever row the recycled view shows at that moment. The list field refers to the caller's list,
 * so changes to it appear once the owner notifies the adapter.
 */
package com.jalnovia.banbanapp.adapter.baiban;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.office.QueryBaiBanBean;
import com.dalvevex.app.common.widget.BaseHead;

import java.util.List;

public class BaibanAdapter extends RecyclerView.Adapter<BaibanAdapter.BaibanViewHolder> implements View.OnClickListener {
    private Context context;
    private List<QueryBaiBanBean.DataBean.ListBoardInfoOutBean> listBoardInfoOut;
    private OnItemClickListener2 itemClickListener = null;

    public BaibanAdapter(Context context,
                         List<QueryBaiBanBean.DataBean.ListBoardInfoOutBean> listBoardInfoOut) {
        this.context = context;
        this.listBoardInfoOut = listBoardInfoOut;
    }

    @Override
    public BaibanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.baiban_layout_item, parent, false);
        // Attached once per created view rather than on every bind; it stays correct across
        // recycling because the row data travels in the tag, not in the listener.
        view.setOnClickListener(this);
        return new BaibanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaibanViewHolder holder, int position) {
        QueryBaiBanBean.DataBean.ListBoardInfoOutBean listBoardInfoOutBean = listBoardInfoOut.get(position);
        // The tag is overwritten on every bind, so a recycled view never carries the bean of the
        // row it showed before.
        holder.bind(listBoardInfoOutBean);
        //将数据保存在itemView的Tag中，以便点击时进行获取
        holder.rootView.setTag(listBoardInfoOutBean);
    }

    @Override
    public int getItemCount() {
        return listBoardInfoOut.size();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is registered are ignored; the cast relies on onBindViewHolder
        // having set the tag, which happens before a bound row can be tapped.
        if (itemClickListener != null) {
            //注意这里使用getTag方法获取数据
            itemClickListener.onItemClick(v, (QueryBaiBanBean.DataBean.ListBoardInfoOutBean) v.getTag());
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(View rootView, QueryBaiBanBean.DataBean.ListBoardInfoOutBean bean);
    }

    public class BaibanViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public BaseHead headView;
        public TextView codeText;

        public BaibanViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            headView = this.rootView.findViewById(R.id.baiban_item_head);
            codeText = this.rootView.findViewById(R.id.baiban_item_code);
        }

        public void bind(QueryBaiBanBean.DataBean.ListBoardInfoOutBean bean) {
            headView.setTextHead(bean.getCode(), 10.0F);
            // The remarks field is shown after the "NO:" prefix, while the code field goes to the
            // head view.
            codeText.setText("NO:" + bean.getRemarks());
        }
    }
}
