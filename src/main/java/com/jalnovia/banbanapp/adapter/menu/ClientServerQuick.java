/*
 * Binds ClientServerBean items into list rows. Each row's image is loaded from the bean's resource
 * through ImageLoaderFacade, and a divider line shows only on the first two rows.
 */
package com.jalnovia.banbanapp.adapter.menu;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.menu.ClientServerBean;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClientServerQuick extends BaseQuickAdapter<ClientServerBean,BaseViewHolder> {

    private Activity activity;
    public ClientServerQuick(Activity activity, int layoutResId, @Nullable List<ClientServerBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClientServerBean item) {
        bindItem(helper, item);
    }
    protected void bindItem(BaseViewHolder baseViewHolder, ClientServerBean item){
        // Both branches set the visibility because row views are recycled. Positions 0 and 1 show
        // the line and every later position hides it, so a reused row never keeps the other state.
        if (baseViewHolder.getLayoutPosition() >= 2) {//前两条以外隐藏线条
            baseViewHolder.setVisible(R.id.clientserver_layout_item_lv, false);
        } else {//前两条显示线条
            baseViewHolder.setVisible(R.id.clientserver_layout_item_lv, true);
        }
        ImageView imageView = baseViewHolder.getView(R.id.clientserver_item_iv);
        ImageLoaderFacade.getInstance().load(imageView,item.getRes());

    }
}
