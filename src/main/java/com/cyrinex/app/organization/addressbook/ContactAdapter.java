/*
 * Binds each contact to a row showing a selected or unselected icon, the name, the number and a
 * text avatar. Selection state lives on the Contact objects, so the activity flips the flag and
 * notifies the changed item to redraw that row.
 */
package com.cyrinex.app.organization.addressbook;

import android.support.annotation.Nullable;

import com.dalvevex.app.common.utils.ContactsUtils;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrinex.app.organization.R;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<ContactsUtils.Contact, BaseViewHolder> {
    public ContactAdapter(@Nullable List<ContactsUtils.Contact> data) {
        super(R.layout.org_item_contract_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsUtils.Contact item) {
        // The icon is chosen only from isSelect, so it stays in step with the flag the click
        // handler toggles.
        helper.setImageResource(R.id.iv_status, item.isSelect() ? R.drawable.org_select_icon : R.drawable.org_unselect_icon)
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_number, item.getNumber());
        BaseHead baseHead = helper.getView(R.id.iv_img);
        // The avatar is drawn from the contact's name in the app's primary colour.
        baseHead.setTextHead(item.getName(), 20, mContext.getResources().getColor(R.color.colorPrimary));
    }
}
