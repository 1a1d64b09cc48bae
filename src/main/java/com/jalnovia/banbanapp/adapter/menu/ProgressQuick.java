/*
 * Renders the progress history of one complaint. Each row splits the commit time into date and
 * time parts and shows a status label with a matching colour and icon, plus the content text. When
 * the entry has pictures, it also shows a horizontal nested list built with ProgressImageQuick.
 * The stored Activity is used only to build that nested list's layout manager and adapter.
 */
package com.jalnovia.banbanapp.adapter.menu;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.menu.ComplainDetailJson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProgressQuick extends BaseQuickAdapter<ComplainDetailJson.DataBean.ResultBean, BaseViewHolder> {

    private Activity activity;
    public ProgressQuick(Activity activity, int layoutResId, @Nullable List<ComplainDetailJson.DataBean.ResultBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainDetailJson.DataBean.ResultBean item) {
        bindProgress(helper,item);
    }

    protected void bindProgress(BaseViewHolder baseViewHolder, ComplainDetailJson.DataBean.ResultBean item) {
        if (item!=null){
            String commitTime = item.getCommitTime();
            //包含空格时拆分为日期和时间
            if (commitTime.contains(" ")){
                // Only the first two space-separated pieces are used: piece 0 goes to the year
                // view and piece 1 to the time view. Without a space, neither view is set.
                String[] split = commitTime.split(" ");
                baseViewHolder.setText(R.id.progress_item_tv_time,split[1]);
                baseViewHolder.setText(R.id.progress_item_tv_year,split[0]);
            }
            setStatusView(baseViewHolder,item);
            baseViewHolder.setText(R.id.progress_item_tv_content,item.getContent())
            ;

            List<String> picAddress = item.getPicAddress();
            // Each bind sets a fresh horizontal LinearLayoutManager and a new ProgressImageQuick
            // on the row's RecyclerView. The else branch hides the view, so a recycled row that
            // had pictures does not keep showing them for an entry without any.
            if (picAddress!=null&&picAddress.size()>0){
                baseViewHolder.setVisible(R.id.progress_item_rv,true) ;

                RecyclerView recyclerView  = baseViewHolder.getView(R.id.progress_item_rv);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
                recyclerView.setAdapter(new ProgressImageQuick(activity,R.layout.progress_image_layout_item,item.getPicAddress()));
            }
            else {
                baseViewHolder.setVisible(R.id.progress_item_rv,false) ;
            }
        }
    }

    /**
     * Status 1, 5 and 10 each pick their own label, colour and icon. Any other value shows the
     * same complete label, colour and icon as 10.
     */
    private void setStatusView(BaseViewHolder baseViewHolder, ComplainDetailJson.DataBean.ResultBean item) {
        item.getStatusMesg();
        int status = item.getStatus();
        if (status==1){
            baseViewHolder.setText(R.id.progress_item_tv_status,R.string.submitted).setTextColor(R.id.progress_item_tv_status, Color.parseColor("#28b932"))
            .setImageResource(R.id.progress_item_iv,R.drawable.lv_wodewenti_icon);
        }else if (status==5){
            baseViewHolder.setText(R.id.progress_item_tv_status,R.string.in_hand).setTextColor(R.id.progress_item_tv_status, Color.parseColor("#b97628"))
            .setImageResource(R.id.progress_item_iv,R.drawable.zong_wodewenti_icon);
        }else if (status==10){
            baseViewHolder.setText(R.id.progress_item_tv_status,R.string.complete).setTextColor(R.id.progress_item_tv_status, Color.parseColor("#3294f1"))
            .setImageResource(R.id.progress_item_iv,R.drawable.lan_wodewenti_icon);
        }else{
            baseViewHolder.setText(R.id.progress_item_tv_status,R.string.complete).setTextColor(R.id.progress_item_tv_status, Color.parseColor("#3294f1"))
            .setImageResource(R.id.progress_item_iv,R.drawable.lan_wodewenti_icon);
        }



    }
}
