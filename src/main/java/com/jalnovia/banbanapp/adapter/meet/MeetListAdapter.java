/*
 * Binds one meeting record per list row on top of BaseQuickAdapter. convert hands each item to
 * bindMeet, which fills in the type and name and then styles the row by meeting status. Status 1
 * gets the active colours, drawables and the raw start time. Any other status gets grey styling
 * and a formatted start-to-end range. The Context passed in is kept only to look up the status
 * label strings.
 */
package com.jalnovia.banbanapp.adapter.meet;

import android.content.Context;
import android.graphics.Color;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.meet.MeetListJson;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MeetListAdapter extends BaseQuickAdapter<MeetListJson.ResultBean, BaseViewHolder> {

    /**
     * Used by bindMeet to resolve the status label strings, so it must be non-null before any row
     * is bound.
     */
    private Context context;

    public MeetListAdapter(Context context,int layoutResId, List<MeetListJson.ResultBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetListJson.ResultBean item) {
        bindMeet(helper,item);
    }

    /**
     * Does nothing for a null item, so a recycled row keeps whatever it showed before.
     */
    protected void bindMeet(BaseViewHolder helper, MeetListJson.ResultBean item) {
        if (item != null) {
            int startStatus = item.getMeetStatus();
            LogUtils.logWarn("类型"+startStatus);
            helper.setText(R.id.meet_list_item_tv_type, item.getMeetType())
                    .setText(R.id.meet_list_item_tv_theme,item.getMeetName())
            ;
            // Only the value 1 takes the first branch. Every other status, including 0 or negative
            // values, falls to the else branch.
            if(startStatus == 1){
                //进行中
                helper.setTextColor(R.id.meet_list_item_tv_type, Color.parseColor("#3294f1"));
                helper.setBackgroundRes(R.id.meet_list_item_view_bg,R.drawable.meet_member_icon);
                helper.setTextColor(R.id.meet_list_item_tv_theme, Color.parseColor("#333333"))
                        .setText(R.id.meet_list_item_tv_time,item.getStartTime())
                        .setText(R.id.meet_list_layout_tv_process,context.getString(R.string.jinxingzhong))
                        .setTextColor(R.id.meet_list_layout_tv_process,Color.WHITE)
                        .setBackgroundRes(R.id.meet_list_layout_tv_process,R.drawable.meet_list_layout_tv_process)
                ;
            }else{
                //结束
                helper.setTextColor(R.id.meet_list_item_tv_type, Color.parseColor("#cccccc"));
                helper.setBackgroundRes(R.id.meet_list_item_view_bg,R.drawable.meet_member_icon_hui);
                helper.setTextColor(R.id.meet_list_item_tv_theme, Color.parseColor("#cccccc"))
                        .setText(R.id.meet_list_layout_tv_process,context.getString(R.string.yijieshu))
                        .setTextColor(R.id.meet_list_layout_tv_process,Color.parseColor("#cccccc"))
                        .setBackgroundColor(R.id.meet_list_layout_tv_process,Color.TRANSPARENT)
                ;
                // Both times are parsed with the pattern yyyy-MM-dd HH:mm:ss. The start is shown
                // with date and time, the end with only HH:mm, and the two are joined by a hyphen.
                helper.setText(R.id.meet_list_item_tv_time,
                        DateUtils.formatDatePattern(DateUtils.parseQuietly(item.getStartTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日 HH:mm") + "-" +
                                DateUtils.formatDatePattern(DateUtils.parseQuietly(item.getEndTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));

            }
        }
    }


}
