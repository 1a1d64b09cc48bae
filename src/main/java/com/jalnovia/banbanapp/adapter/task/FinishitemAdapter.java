/*
 * Renders FinishitemInfo entries as item_infomation_finish rows showing the outcome, user name,
 * finish time, message, score, and either a 1-based rank or an icon. getView uses the usual
 * holder-in-tag reuse and sets both states of every toggled view, so recycled rows are fully
 * overwritten. Missing names, times and scores get placeholder text, and an empty message hides
 * its view. setcallback only stores a Callback in a field.
 */
package com.jalnovia.banbanapp.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.task.FinishitemInfo;

import java.util.List;

public class FinishitemAdapter extends BaseAdapter {
    private Context context;
    private List<FinishitemInfo> finishDInfo;
    private Callback callback;

    /**
     * Row click hook that receives the row's position.
     */
    public interface Callback {
        void oncallClick(int position);
    }

    public FinishitemAdapter(Context context, List<FinishitemInfo> finishDInfo) {
        this.context = context;
        this.finishDInfo = finishDInfo;
    }

    public void clear() {
        finishDInfo.clear();
    }

    @Override
    public int getCount() {
        return finishDInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        FinishitemInfo info = finishDInfo.get(i);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_infomation_finish, null);
            holder = new ViewHolder();
            holder.line_view = view.findViewById(R.id.line_view);
            holder.item_infofinish_isfinish = view.findViewById(R.id.item_infofinish_isfinish);
            holder.item_infofinish_username = view.findViewById(R.id.item_infofinish_username);
            holder.item_infofinish_pingfen = view.findViewById(R.id.item_infofinish_pingfen);
            holder.item_infofinish_fintime = view.findViewById(R.id.item_infofinish_fintime);
            holder.item_infofinish_finmessage = view.findViewById(R.id.item_infofinish_finmessage);
            holder.finish_kkk = view.findViewById(R.id.finish_kkk);
            holder.finish_im = view.findViewById(R.id.finish_im);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The divider is hidden only on the last row; with 3 items that is position 2. Both
        // branches are needed because a recycled row may arrive in either state.
        if (i + 1 == finishDInfo.size()) {
            holder.line_view.setVisibility(View.GONE);
        } else {
            holder.line_view.setVisibility(View.VISIBLE);
        }

        // Status 4 shows the completed text; every other status value shows the refused text, not
        // only one specific refusal code.
        if (info.getStauts() == 4) {
            holder.item_infofinish_isfinish.setText("任务完成");
        } else  {
            holder.item_infofinish_isfinish.setText("任务拒绝");
        }

        // 难度等级：1-重要性；2-紧急性；3-重要紧急
        if (info.getDijin() == 3) {
            // Concatenating with "" turns the int into a String; passing a bare int to setText
            // would be read as a string resource id.
            holder.finish_kkk.setText("" + (i + 1));
            holder.finish_kkk.setVisibility(View.VISIBLE);
            holder.finish_im.setVisibility(View.GONE);
        } else {
            holder.finish_kkk.setVisibility(View.GONE);
            holder.finish_im.setVisibility(View.VISIBLE);
        }


        // A null or empty message hides the view, so a recycled row does not keep an earlier row's
        // text on screen.
        if (info.getFinishmessage() == null || info.getFinishmessage().equals("")) {
            holder.item_infofinish_finmessage.setVisibility(View.GONE);
        } else {
            holder.item_infofinish_finmessage.setVisibility(View.VISIBLE);
            holder.item_infofinish_finmessage.setText(info.getFinishmessage());
        }
        // Only null gets the placeholder; an empty name is shown as it is, and the finish time
        // below follows the same rule.
        if (info.getFinishName() == null) {
            holder.item_infofinish_username.setText("名称没有");
        } else {
            holder.item_infofinish_username.setText(info.getFinishName());
        }
        if (info.getFinishtime() == null) {
            holder.item_infofinish_fintime.setText("时间没有");
        } else {
            holder.item_infofinish_fintime.setText(info.getFinishtime());
        }

        // The score counts as missing when it is null, empty, or the literal text "null", and the
        // placeholder label is shown instead.
        if (info.getPingfen() == null || info.getPingfen().equals("null") || info.getPingfen().isEmpty()) {
            holder.item_infofinish_pingfen.setText("评论");
        } else {
            holder.item_infofinish_pingfen.setText(info.getPingfen());
        }


        return view;

    }

    private class ViewHolder {
        View line_view;
        TextView item_infofinish_isfinish;
        TextView item_infofinish_username;
        TextView item_infofinish_pingfen;
        TextView item_infofinish_fintime;
        TextView item_infofinish_finmessage;
        TextView finish_kkk;
        ImageView finish_im;
    }

    /**
     * Replaces any previously stored callback; null is accepted.
     */
    public void setcallback(Callback callback) {
        this.callback = callback;
    }


}
