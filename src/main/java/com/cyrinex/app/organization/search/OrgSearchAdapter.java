/*
 * Binds each UserBean search hit to one row of org_item_search_layout. The row shows an avatar
 * drawn from the icon and nickname at size 40, the user and organization names, and an admin
 * label.
 */
package com.cyrinex.app.organization.search;

import android.support.annotation.Nullable;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrinex.app.organization.R;

import java.util.List;

public class OrgSearchAdapter extends BaseQuickAdapter<UserBean,BaseViewHolder> {

    public OrgSearchAdapter(@Nullable List<UserBean> data) {
        super(R.layout.org_item_search_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserBean dataBean) {
        ((BaseHead)baseViewHolder.getView(R.id.head)).setHead(dataBean.userIcon,dataBean.getNikeName(),40);

        baseViewHolder
                .setText(R.id.tv_name,dataBean.userName)
                .setText(R.id.tv_department,dataBean.orgName)
                .setVisible(R.id.tv_admin,dataBean.getIsRole() != 0)
                ;
    }
}
