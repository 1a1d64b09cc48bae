/*
 * Binds each space to a row with a thumbnail, a title and an address. It picks English or Chinese
 * fields by a locale check made once in the constructor.
 */
package com.jalnovia.banbanapp.google_mvp.space.list;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.space.SpacesBean;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SpaceListAdapter extends BaseQuickAdapter<SpacesBean, BaseViewHolder> {

    private final boolean isEnglish;

    public SpaceListAdapter(@Nullable List<SpacesBean> data) {
        super(R.layout.item_space_list_layout, data);
        isEnglish = LanguageUtils.isNotChinese(AppUrls.getContext());
    }

    @Override
    protected void convert(BaseViewHolder helper, SpacesBean item) {
        convertSpace(helper, item);
    }

    protected void convertSpace(BaseViewHolder helper, SpacesBean item) {
        // A null item returns early, leaving the recycled row's earlier image and text in place.
        if (item == null) return;

        ImageView iv = helper.getView(R.id.iv);
        // Appends an OSS image-processing query so the server returns the picture scaled to fit
        // within 200 wide by 120 high. This assumes getDescPicture carries no query string of its
        // own.
        String url = item.getDescPicture() + "?x-oss-process=image/resize,m_lfit,h_120,w_200";
        ImageLoaderFacade.getInstance().loadUrl(iv, url);

        if (isEnglish) {
            helper.setText(R.id.tv_title, item.getEnName())
                    .setText(R.id.tv_desc, item.getEnAddress());
        } else {
            helper.setText(R.id.tv_title, item.getCnName())
                    .setText(R.id.tv_desc, item.getCnAddress());
        }
    }
}
