/*
 * Binds a list of image URL strings to item_legdetail_pic_layout cells and loads each URL into the
 * cell's ImageView through ImageLoaderFacade.
 */
package com.jalnovia.banbanapp.activity.kaoqin.legwork;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PicAdapter extends BaseQuickAdapter {

    public PicAdapter(@Nullable List data) {
        super(R.layout.item_legdetail_pic_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each item is cast to String, so the list given to the constructor must hold only
        // strings; any other element throws ClassCastException here.
        loadImage(helper, (String) item);
    }

    protected void loadImage(BaseViewHolder helper, String item){
        ImageView iv = helper.getView(R.id.iv);
        ImageLoaderFacade.getInstance().loadUrl(iv, item);
    }
}
