/*
 * Binds attendance detail entries to quick-adapter rows. Each row gets a rounded color badge, a
 * head from the photo URL and name, and many status texts. Null addresses and departments get
 * fallback texts, and the two status fields are colored by whether they equal "是". Three checks on
 * times and the rule name choose whether the sign-in section, the sign-out section or both are
 * shown.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.TableXQJson;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Random;

public class TableXQAdapter extends BaseQuickAdapter {

    /**
     * Five ARGB colors; nextInt(5) gives 0 to 4, one per slot.
     */
    private int[] colors = new int[]{0xFF2A80BD, 0xFF4CB5A6,0xFF65C48F,0xFFF1B553,0xFFDA8249};

    public TableXQAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (TableXQJson.DataBean.InfoListBean) item);
    }

    protected void bindItem(BaseViewHolder helper, TableXQJson.DataBean.InfoListBean item) {
        // A null item binds nothing, so a recycled row keeps the views of the entry it showed
        // before.
        if (null != item) {

            GradientDrawable drawable = new GradientDrawable();//创建drawable
            drawable.setShape(GradientDrawable.RECTANGLE);
            // 5*2f is a radius of 10 pixels.
            drawable.setCornerRadius(5*2f);
            // A new random index on each bind, so a row's badge color can change when it is
            // rebound while scrolling.
            int i=new Random().nextInt(5);
            drawable.setColor(colors[i]);
            helper.setImageDrawable(R.id.kaoqin_list_top_tv, drawable);

            ((BaseHead) helper.getView(R.id.kaoqin_table_item_head)).setHead(item.getPhotoUrl(), item.getUserName());
            // These fields are set as given. The two "" + concatenations turn a null rule name
            // into the text "null" and the time value into a string.
            helper.setText(R.id.kaoqin_table_item_tv_chidao, item.getSignTime())
                    .setText(R.id.kaoqin_table_item_tv_zaotui, item.getSignInTime())
                    .setText(R.id.kaoqin_table_item_tv_weiqiandao, item.getSignInStatus())
                    .setText(R.id.kaoqin_table_item_tv_weiqiantui, item.getSignInLateApplyStatus())
                    .setText(R.id.kaoqin_table_item_tv_sbzhunshi, item.getNoSignIn())
                    .setText(R.id.kaoqin_table_item_tv_xbzhunshi, item.getNoSignInStatus())
                    .setText(R.id.kaoqin_table_item_tv_name, item.getUserName())
                    .setText(R.id.kaoqin_table_item_tv_guize, ""+item.getRuleName())
                    .setText(R.id.kaoqin_table_item_tv_time, ""+ item.getTime())
                    .setText(R.id.kaoqin_table_item_tv_xiaban, item.getOutTime())
                    .setText(R.id.kaoqin_table_item_tv_qiantui, item.getSignOutTime())
                    .setText(R.id.kaoqin_table_item_tv_tuizaotui, item.getSignOutStatus())
                    .setText(R.id.kaoqin_table_item_tv_zaotui_su, item.getSignOutEarlyApplyStatus())
                    .setText(R.id.kaoqin_table_item_tv_wei_qiantui, item.getNoSignOut())
                    .setText(R.id.kaoqin_table_item_tv_wei_qiantui_su, item.getNoSignOutApplyStatus());
            // Only null gets the fallback text; an empty address shows as empty.
            if (item.getSignInAddress() == null) {
                helper.setText(R.id.kaoqin_table_item_tv_address, "未签到无考勤地址");
            } else {
                helper.setText(R.id.kaoqin_table_item_tv_address, item.getSignInAddress());
            }

            if (item.getSignOutAddress() == null) {
                helper.setText(R.id.kaoqin_table_item_tv_tui_address, "未签退无考勤地址");
            } else {
                helper.setText(R.id.kaoqin_table_item_tv_tui_address, item.getSignOutAddress());
            }

            // With the literal first, a null status counts as not equal and gets #8b9299; only "是"
            // gets #d63030.
            if ("是".equals(item.getSignInStatus())){
                helper.setTextColor(R.id.kaoqin_table_item_tv_weiqiandao, Color.parseColor("#d63030"));
            } else {
                helper.setTextColor(R.id.kaoqin_table_item_tv_weiqiandao, Color.parseColor("#8b9299"));

            }

            // Same rule for the sign-out status field.
            if ("是".equals(item.getSignOutStatus())){
                helper.setTextColor(R.id.kaoqin_table_item_tv_tuizaotui, Color.parseColor("#d63030"));

            }else {
                helper.setTextColor(R.id.kaoqin_table_item_tv_tuizaotui, Color.parseColor("#8b9299"));

            }

            // A null department shows the fallback text; any other value is shown as given.
            if (item.getDepartMentName()==null) {
                helper.setText(R.id.kaoqin_table_item_tv_org, "未分配");
            } else {
                helper.setText(R.id.kaoqin_table_item_tv_org, item.getDepartMentName());
            }
            
            // First case: sign-out time "N/A", out time "待定" and that rule name, so it hides the
            // sign-out groups and divider and shows the sign-in groups. If both cases match, this
            // one wins.
            if ("N/A".equals(item.getSignOutTime()) && "待定".equals(item.getOutTime()) && "无考勤规则考勤".equals(item.getRuleName())) {
                helper.setVisible(R.id.kaoqin_table_item_linearlayout_tui1, false)
                        .setVisible(R.id.kaoqin_table_item_linearlayout_tui2, false)
                        .setVisible(R.id.kaoqin_table_item_linearlayout_tui3, false)
                        .setVisible(R.id.kaoqin_table_item_linearlayout_tui4, false)
                        .setVisible(R.id.table_xq_item_ll_tui, false)
                        .setVisible(R.id.table_xq_item_view, false);
                helper.setVisible(R.id.kaoqin_table_item_linearlayout1, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout2, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout3, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout4, true)
                        .setVisible(R.id.table_xq_item_ll, true);
            } else if ("N/A".equals(item.getSignInTime()) && "待定".equals(item.getSignTime()) && "无考勤规则考勤".equals(item.getRuleName())) {
                // Second case mirrors the first: sign-in time "N/A" and sign time "待定" hide the
                // sign-in groups and show the sign-out ones.
                helper.setVisible(R.id.kaoqin_table_item_linearlayout1, false)
                        .setVisible(R.id.kaoqin_table_item_linearlayout2, false)
                        .setVisible(R.id.kaoqin_table_item_linearlayout3, false)
                        .setVisible(R.id.kaoqin_table_item_linearlayout4, false)
                        .setVisible(R.id.table_xq_item_ll, false);
                helper.setVisible(R.id.kaoqin_table_item_linearlayout_tui1, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout_tui2, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout_tui3, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout_tui4, true)
                        .setVisible(R.id.table_xq_item_ll_tui, true)
                        .setVisible(R.id.table_xq_item_view, true);
            } else {
                // Otherwise every group shows. Each branch sets every group because a recycled row
                // keeps the visibility from its last bind.
                helper.setVisible(R.id.kaoqin_table_item_linearlayout1, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout2, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout3, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout4, true)
                        .setVisible(R.id.table_xq_item_ll, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout_tui1, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout_tui2, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout_tui3, true)
                        .setVisible(R.id.kaoqin_table_item_linearlayout_tui4, true)
                        .setVisible(R.id.table_xq_item_ll_tui, true)
                        .setVisible(R.id.table_xq_item_view, true);
            }
        }
    }
}
