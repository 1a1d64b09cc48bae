/*
 * Shows attendee strings in a RecyclerView, one row per string with a round head and a name.
 * onBindViewHolder logs each string and passes it to the holder, whose onBind splits it into a
 * name and an optional head address.
 */
package com.jalnovia.banbanapp.adapter.office;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.RoundHead;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.List;

public class EntryMeetAdapter extends RecyclerView.Adapter {
    private Context ctx;
    private List<String> attendMeet;

    public EntryMeetAdapter(Context ctx, List<String> attendMeet) {
        this.ctx = ctx;
        this.attendMeet = attendMeet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.recyclerview_entrymeet_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        LogUtil.yu(attendMeet.get(position));
        h.onBind(attendMeet.get(position));
    }

    @Override
    public int getItemCount() {
        return attendMeet.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RoundHead img_select_head;
        public TextView text_select_name;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.img_select_head = rootView.findViewById(R.id.img_select_head);
            this.text_select_name = rootView.findViewById(R.id.text_select_name);
        }

        // bean格式为 "名字||头像地址"，头像部分可能没有
        public void onBind(String bean) {
            // Both pipes are escaped, so "Ann||a.png" splits into {"Ann", "a.png"}, while "Ann"
            // alone yields one element.
            String[] split = bean.split("\\|\\|");
            // With a second part, that part is loaded as an image head; with only a name, the head
            // shows the name as text at size 16.
            if (split.length>1) {
                LogUtil.yu(split[0]+"===="+split[1]);
                if (split[1]!=null){
                    LogUtil.yu(split[1]);
                    img_select_head.setImgHead(split[1]);
                }else {
                    img_select_head.setTextHead(bean, 16f);
                }
            }else {
                img_select_head.setTextHead(split[0], 16f);
            }
            // The label always takes the first part, so "Ann||a.png" shows "Ann".
            text_select_name.setText(split[0]);
        }
    }
}
