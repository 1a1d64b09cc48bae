/*
 * Binds ImageItem entries to the picture cells of the create screen, using
 * bf_item_create_picture_layout for each cell. The item whose path is "canmer", which
 * CreateDailyPresenter.addPictures puts first, becomes the add tile. Every other item shows its
 * image together with a delete button.
 */
package com.dalvevex.briefing.create;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.briefing.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

public class PictureAdapter extends BaseQuickAdapter {


    public PictureAdapter(@Nullable List data) {
        super(R.layout.bf_item_create_picture_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        // Every item must be an ImageItem, because the cast here fails for any other type.
        bindPicture(helper, (ImageItem) object);
    }

    protected void bindPicture(BaseViewHolder holder, ImageItem item) {

        ImageView imageView = holder.getView(R.id.item_picture_iv);
        // The add tile is stretched to fit and has no delete button. A picture is loaded from its
        // path and centre-cropped.
        if ("canmer".equals(item.path)) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderFacade.getInstance().loadResource(imageView, R.drawable.shangchuan_toushu_icon);
            holder.setVisible(R.id.delete, false);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderFacade.getInstance().loadUrl(imageView, item.path);
            holder.setVisible(R.id.delete, true);
        }
        // Delete clicks are registered for every cell, including the add tile where the button is
        // hidden. They reach the adapter's item-child click listener, if one is set.
        holder.addOnClickListener(R.id.delete);
    }
}
