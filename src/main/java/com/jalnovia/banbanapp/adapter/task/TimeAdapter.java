/*
 * Lists WeekSelectBean entries as rows that show the week label and a check icon only when
 * isSelect is true. The adapter is the click listener of every row it creates. onBindViewHolder
 * stores the bound bean as the row's tag, and onClick reads it back and passes it to the
 * registered OnItemClickListener. The adapter never changes isSelect itself.
 */
package com.jalnovia.banbanapp.adapter.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.task.WeekSelectBean;

import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<WeekSelectBean> times;
    /**
     * Public, so it can be assigned directly as well as through setOnItemClickListener.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, WeekSelectBean bean);
    }

    public TimeAdapter(Context context, List<WeekSelectBean> times) {
        this.context = context;
        this.times = times;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.time_layout, null);
        // One listener is registered per created row, not per bind; recycling still works because
        // the tag is refreshed on every bind.
        inflate.setOnClickListener(this);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        WeekSelectBean weekSelectBean = times.get(position);
        viewHolder.onBind(weekSelectBean);
        // The tag is set at bind time, not at creation, so a recycled row reports the bean it
        // currently shows; onClick casts it back to WeekSelectBean.
        viewHolder.rootView.setTag(weekSelectBean);
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView time_tv;
        public ImageView time_iv;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.time_tv = rootView.findViewById(R.id.time_tv);
            this.time_iv = rootView.findViewById(R.id.time_select);
        }

        public void onBind(WeekSelectBean bean) {
            time_tv.setText(bean.week);
            // Both visibility states are set because a recycled row may still show the previous
            // bean's icon.
            if (bean.isSelect) {
                time_iv.setVisibility(View.VISIBLE);
            } else {
                time_iv.setVisibility(View.GONE);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // Clicks that happen before a listener is set are dropped without effect.
        if (listener != null) {
            listener.onItemClick(v, (WeekSelectBean) v.getTag());
        }
    }
}
