/*
 * Fills each participant row: the name goes into the title, the microphone icon follows the mute
 * status, and the host label shows only when the entry's device external user id matches the host
 * id given at construction.
 */
package com.dalvevex.videoconferencing.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.videoconferencing.R;
import com.dalvevex.videoconferencing.bean.MeetingStatusList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MeetingStatusAdapter extends BaseQuickAdapter<MeetingStatusList, BaseViewHolder> {

    /**
     * The host's user id, compared as its decimal string against each entry's device external user
     * id.
     */
    private int hostUserId;

    public MeetingStatusAdapter (@Nullable List<MeetingStatusList> data,int hostUserId) {
        super(R.layout.vc_meeting_status_item, data);
        this.hostUserId = hostUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingStatusList item) {
        bindMeetingStatus(helper,item);
    }

    /**
     * Protected, so a subclass can change how a row is bound; a null item leaves the row's views
     * untouched.
     */
    protected void bindMeetingStatus(BaseViewHolder helper, MeetingStatusList item){
        if(item != null){
            helper.setText(R.id.tv_title, item.getName());
            ImageView imageView = helper.getView(R.id.iv_icon);
            // A mute status of exactly 1 shows the mic-off icon; any other value, 0 included,
            // shows mic-on.
            if(item.getMuteStatus() == 1){
                imageView.setImageResource(R.drawable.vc_participants_mic_off);
            } else {
                imageView.setImageResource(R.drawable.vc_participants_mic_on);
            }

            TextView textView = helper.getView(R.id.tv_is_host);
            // Example: with hostUserId 1025, only an external id of exactly "1025" shows the
            // label, while an empty or null id hides it.
            if(!TextUtils.isEmpty(item.getDevice().getExternalUserId()) && item.getDevice().getExternalUserId().equals(String.valueOf(hostUserId))){
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
