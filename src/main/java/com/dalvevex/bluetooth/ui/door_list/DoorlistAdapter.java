/*
 * Renders each door row as the project name followed directly by the door name, in one text view.
 */
package com.dalvevex.bluetooth.ui.door_list;

import android.support.annotation.Nullable;

import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.bean.BluePassJson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Raw adapter: items are typed Object and convert casts each one to ResultMapBean, so the list
 * must hold only that type.
 */
public class DoorlistAdapter extends BaseQuickAdapter {

    public DoorlistAdapter(@Nullable List data) {
        super(R.layout.blue_item_doorlist_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDoorItem(helper, ((BluePassJson.ResultMapBean) item));
    }

    protected void bindDoorItem(final BaseViewHolder helper, final BluePassJson.ResultMapBean bean) {
        helper.setText(R.id.item_tv_doorname, bean.getProjectName() + bean.getDoorName());
    }

}
