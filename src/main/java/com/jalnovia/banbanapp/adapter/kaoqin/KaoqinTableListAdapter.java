/*
 * Binds one attendance summary row per employee: a rounded header strip in a randomly picked
 * color, the avatar and name, the department, and eight sign counters each followed by a count
 * unit. BaseQuickAdapter calls convert for each visible row, and convert hands the work to
 * bindInfo.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinTableJson;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Random;

public class KaoqinTableListAdapter extends BaseQuickAdapter<KaoqinTableJson.DataBean.InfoListBean, BaseViewHolder> {

    private Activity activity;

    /**
     * Palette for the row header strip. Its five entries match the bound of nextInt(5) in
     * bindInfo, so changing the number of colors means changing that bound too, or the index can
     * fall outside the array.
     */
    private int[] headerColors = {
            0xFF2A80BD,
            0xFF4CB5A6,
            0xFF65C48F,
            0xFFF1B553,
            0xFFDA8249
    };
    public KaoqinTableListAdapter(Activity activity,int layoutResId, List<KaoqinTableJson.DataBean.InfoListBean> data) {
        super(layoutResId, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, KaoqinTableJson.DataBean.InfoListBean item) {
        bindInfo(helper, item);
    }

    protected void bindInfo(BaseViewHolder helper, KaoqinTableJson.DataBean.InfoListBean item) {
        // A null item binds nothing, so a recycled row keeps whatever the previous bind wrote into
        // it.
        if (item != null) {

            // A new drawable is built on every bind, so no two rows share one background instance;
            // setCornerRadius takes pixels, so 10 is not scaled by screen density.
            final GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(10);

            Random random =new Random();
            // nextInt(5) returns 0 to 4, each a valid index into headerColors. The pick is made
            // again on every bind, so the same employee's header can change color when the row is
            // rebound.
            int number =  random.nextInt(5);

            gd.setColor(headerColors[number]);
            ImageView kaoqinList = helper.getView(R.id.kaoqin_list_top_tv);
            kaoqinList.setBackground(gd);

            BaseHead baseHead = helper.getView(R.id.kaoqin_table_item_head);
            baseHead.setHead(item.getPhotoUrl(),item.getUserName());
            // Each counter is concatenated with a unit character, so a value of 3 is shown as 3
            // followed by that unit.
            helper.setText(R.id.kaoqin_table_item_tv_chidao, item.getSignInLateTimes()+"次");
            helper.setText(R.id.kaoqin_table_item_tv_zaotui, item.getSignOutEarlyTimes()+"次");
            helper.setText(R.id.kaoqin_table_item_tv_weiqiandao, item.getNoSignInTimes()+"次");
            helper.setText(R.id.kaoqin_table_item_tv_weiqiantui, item.getNoSignOutTimes()+"次");
            helper.setText(R.id.kaoqin_table_item_tv_sbzhunshi, item.getSignInNomalTimes()+"次");
            helper.setText(R.id.kaoqin_table_item_tv_xbzhunshi, item.getSignOutNomalTimes()+"次");
            helper.setText(R.id.kaoqin_table_item_tv_zongshu, item.getNeedSignTimes()+"次");
            helper.setText(R.id.kaoqin_table_item_tv_shiji, item.getActualSignTimes()+"次");

            helper.setText(R.id.kaoqin_table_item_tv_name,item.getUserName());
            // The department is written only when it is non-empty; otherwise the org view is
            // cleared.
            if(item.getDepartMentName()!=null&&!TextUtils.isEmpty(item.getDepartMentName())){
                helper.setText(R.id.kaoqin_table_item_tv_org,item.getDepartMentName());
            } else {
                helper.setText(R.id.kaoqin_table_item_tv_org,"");
            }

        }
    }


}
