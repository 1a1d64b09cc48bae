/*
 * Binds each DialogSJBean to a dialog row showing the head picture, the name, the address and a
 * time line. The bean's type chooses the wording of the time line: type 1 reads as sign-in (签到)
 * and any other type as sign-out (签退). When the time is missing, the row shows "no time yet"
 * wording in place of a time. The adapter keeps the list it was given and reads it directly for
 * binding and for the count.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.DialogSJBean;
import com.jalnovia.banbanapp.custom.BaseHead;

import java.util.List;

public class KaoqinSJDialogAdapter extends RecyclerView.Adapter<KaoqinSJDialogAdapter.DialogViewHolder>{
    private Activity activity;
    private List<DialogSJBean> datas;

    public KaoqinSJDialogAdapter(Activity activity, List<DialogSJBean> dialogSJBeanList) {
        this.activity = activity;
        this.datas = dialogSJBeanList;
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DialogViewHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_sj_item_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, int position) {
        DialogSJBean dialogSJBean=datas.get(position);
        holder.dialog_head.setImgHead(dialogSJBean.getPhotoUrl());
        holder.dialog_tv_address.setText(dialogSJBean.getAddress());
        holder.dialog_tv_name.setText(dialogSJBean.getUserName());
        String time=dialogSJBean.getTime();
        // Only the value 1 picks the sign-in wording; 0, 2 or any other type falls to the sign-out
        // branch.
        if(dialogSJBean.getType()==1){
            // `"".equals(time)` cannot throw on null, so null and empty both reach the
            // placeholder. For example, type 2 with a null time shows "暂无签退时间".
            if("".equals(time)||time==null){
                holder.dialog_tv_time.setText("暂无签到时间");
            }else {
                holder.dialog_tv_time.setText("签到时间 " + dialogSJBean.getTime());
            }
        }else {
            if("".equals(time)||time==null){
                holder.dialog_tv_time.setText("暂无签退时间");
            }else {
                holder.dialog_tv_time.setText("签退时间 " + dialogSJBean.getTime());
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class DialogViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public BaseHead dialog_head;
        public TextView dialog_tv_name;
        public TextView dialog_tv_time;
        public TextView dialog_tv_address;

        public DialogViewHolder(View itemView) {
            super(itemView);
            // rootView is the holder's item view itself, kept under a second name for the lookups
            // below.
            rootView = itemView;
            dialog_head=rootView.findViewById(R.id.dialog_head);
            dialog_tv_name=rootView.findViewById(R.id.dialog_tv_name);
            dialog_tv_time=rootView.findViewById(R.id.dialog_tv_time);
            dialog_tv_address=rootView.findViewById(R.id.dialog_tv_address);

        }
    }
}
