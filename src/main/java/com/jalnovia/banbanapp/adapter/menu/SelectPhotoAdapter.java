/*
 * Shows picked photos as thumbnails. An item whose path is the marker "canmer" is treated as a
 * placeholder tile drawn from a fixed drawable resource.
 */
package com.jalnovia.banbanapp.adapter.menu;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

public class SelectPhotoAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
   private int res = R.drawable.shangchuan_toushu_icon;
    public SelectPhotoAdapter(int layoutResId, @Nullable List<ImageItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageItem item) {
        bindPhoto(helper,item);

    }

    protected void bindPhoto(BaseViewHolder baseViewHolder, ImageItem item) {
        // equals is called on the literal, so a null path falls to the else branch and is handed
        // to loadUrl like every other non-marker path.
        if ("canmer".equals(item.path)){
            ImageLoaderFacade.getInstance().loadResource(baseViewHolder.getView(R.id.select_image_iv),res);
        }else {
            ImageLoaderFacade.getInstance().loadUrl(baseViewHolder.getView(R.id.select_image_iv), item.path);
        }
    }
}
