/*
 * Binds each UserBean to a member row: avatar, name, admin badge, job and a status icon. The icon
 * shows selected or unselected from the bean's flag, except that when isRemoveSelf is false the
 * signed-in user, matched by id or phone, gets a fixed icon, which matches the click rule in
 * SelectedActivity.
 */
package com.cyrinex.app.organization.selected;

import android.text.TextUtils;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrinex.app.organization.R;

import java.util.List;

public class SelectedAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    /**
     * The status icon is shown only when this is 2, the value SelectedActivity passes; any other
     * value removes it from the layout.
     */
    private int type;
    private boolean isRemoveSelf;

    public SelectedAdapter(List<UserBean> data,int type,boolean isRemoveSelf) {
        super(R.layout.org_item_member_layout, data);
        this.type=type;
        this.isRemoveSelf=isRemoveSelf;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        if(item!=null){
            BaseHead head=helper.getView(R.id.head);
            head.setHead(item.userIcon,item.getNikeName(),40);
            helper.setText(R.id.tv_name,item.userName)
                    .setVisible(R.id.tv_admin,item.getIsRole()!=0)
                    .setText(R.id.tv_job,item.getJobName())
                    .setGone(R.id.iv_status,type==2);
            if(!isRemoveSelf&&(UserPrefs.getUserId()==item.getUserId().longValue()|| TextUtils.equals(UserPrefs.getUserPhone(),item.getUserPhone()))){
                helper.setImageResource(R.id.iv_status,R.drawable.org_enable_icon);
            }else{
                helper.setImageResource(R.id.iv_status,item.isSelect()?R.drawable.org_select_icon:R.drawable.org_unselect_icon);
            }
        }
    }
}
