/*
 * List item that reports its own layout resource and binds itself into a view holder.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface ComponentItemConverter<T extends MultiItemEntity> extends MultiItemEntity {
    int getLayoutRes();

    void convert(BaseViewHolder helper, T item);
}
