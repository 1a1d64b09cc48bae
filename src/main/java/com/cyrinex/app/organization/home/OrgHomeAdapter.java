/*
 * Lists one department level. Rows of item type 0 show a sub-department name; rows of type 1 show
 * a member with avatar, admin badge, job name and a selection icon. The type and isRemoveSelf
 * flags given at construction decide how that icon is shown.
 */
package com.cyrinex.app.organization.home;

import android.text.TextUtils;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserCache;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrinex.app.organization.R;

import java.util.List;

public class OrgHomeAdapter extends BaseMultiItemQuickAdapter<UserBean, BaseViewHolder> {
    private boolean isRemoveSelf;
    private int type;


    public OrgHomeAdapter(List<UserBean> data, int type, boolean trueOrFalse) {
        super(data);
        this.type = type;
        this.isRemoveSelf = trueOrFalse;
        addItemType(0, R.layout.org_item_org_layout);
        addItemType(1, R.layout.org_item_member_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        if (item != null) {
            if (item.getItemType() == 0) {
                helper.setText(R.id.tv_department, item.orgName);
            } else {
                ((BaseHead) helper.getView(R.id.head)).setHead(item.userIcon, item.getNikeName(), 40);
                // The admin badge shows when getIsRole() is non-zero, and a job name equal to the
                // literal placeholder shows as blank. The status icon is visible only when type is
                // 2, the multi-select mode.
                helper.setText(R.id.tv_name, item.userName)
                        .setVisible(R.id.tv_admin, item.getIsRole() != 0)
                        .setText(R.id.tv_job, TextUtils.equals("未分配", item.getJobName()) ? "" : item.getJobName())
                        .setGone(R.id.iv_status, type == 2);
                // When isRemoveSelf is false, the current user's row, matched by user id or by
                // phone, gets the enabled icon whatever its select flag. Every other row shows
                // selected or unselected from isSelect().
                if (!isRemoveSelf && (UserCache.getUserId() == item.getUserId().longValue() || TextUtils.equals(UserCache.getUserPhone(), item.getUserPhone()))) {
                    helper.setImageResource(R.id.iv_status, R.drawable.org_enable_icon);
                } else {
                    helper.setImageResource(R.id.iv_status, item.isSelect() ? R.drawable.org_select_icon : R.drawable.org_unselect_icon);
                }
            }
        }
    }
}
