/*
 * Shows a strip of image URLs and opens DragPhotoActivity when one is tapped. It hands that
 * activity the thumbnail's on-screen bounds, the whole URL list and the tapped position.
 */
package com.jalnovia.banbanapp.adapter.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.DragPhotoActivity;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProgressImageQuick extends BaseQuickAdapter<String, BaseViewHolder> {
    private Activity activity;
    /**
     * The same list the adapter displays, held as an ArrayList so it can be put into an Intent
     * string-list extra.
     */
    private ArrayList<String> picList;

    public ProgressImageQuick(Activity activity, int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
       this.activity = activity;
       picList = (ArrayList<String>) data;
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindImage(helper,item);
    }
    protected void bindImage(final BaseViewHolder baseViewHolder, String item) {
        final ImageView imageView = baseViewHolder.getView(R.id.image_item);
        ImageLoaderFacade.getInstance().loadUrl(imageView,item);

        // Location and size are read at click time rather than at bind time, so they reflect where
        // the thumbnail sits after layout and scrolling. getLayoutPosition gives the row's current
        // index in the list.
        baseViewHolder.setOnClickListener(R.id.image_item,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DragPhotoActivity.class);
                int[] loc = new int[2];
                imageView.getLocationOnScreen(loc);
                intent.putExtra("left", loc[0]);
                intent.putExtra("top", loc[1]);
                intent.putExtra("height",imageView.getHeight());
                intent.putExtra("width",imageView.getWidth());
                // The full list goes under the key "date" together with the index, so the viewer
                // receives every picture, not only the tapped one.
                intent.putStringArrayListExtra("date",picList);
                intent.putExtra("index",baseViewHolder.getLayoutPosition());
                activity.startActivity(intent);
                activity.overridePendingTransition(0,0);//去掉过渡动画
            }
        });

    }

}
