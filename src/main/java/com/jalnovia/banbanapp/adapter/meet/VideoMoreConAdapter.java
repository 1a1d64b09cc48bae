/*
 * Binds each video control bean to a row. Its res is loaded into the image view through the shared
 * image loader, and its name is set as the text.
 */
package com.jalnovia.banbanapp.adapter.meet;

import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.meet.VideoConcrolBean;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VideoMoreConAdapter extends BaseQuickAdapter<VideoConcrolBean,BaseViewHolder>{

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoConcrolBean videoConcrolBean) {
        bindVideo(baseViewHolder,videoConcrolBean);
    }

    /**
     * The raw List is accepted unchecked. Its elements must be VideoConcrolBean, or binding fails
     * with a cast error.
     */
    public VideoMoreConAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindVideo(BaseViewHolder helper, VideoConcrolBean item) {
        ImageLoaderFacade.getInstance().loadResource((ImageView) helper.getView(R.id.video_con_iv),item.res);
        helper.setText(R.id.video_con_tv,item.name);
    }
}
