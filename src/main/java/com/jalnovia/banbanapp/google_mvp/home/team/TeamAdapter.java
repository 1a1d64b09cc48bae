/*
 * Binds each join request to a row of item_team_layout, showing photo, name and an info line that
 * depends on the status. Rows with status 0 expose the agree and jujue buttons, whose clicks reach
 * the child-click listener in TeamFragment; every other status hides them and shows a read-only
 * opinion label instead.
 */
package com.jalnovia.banbanapp.google_mvp.home.team;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.TeamBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeamAdapter extends BaseQuickAdapter<TeamBean.UserInfoBean, BaseViewHolder> {

    public TeamAdapter(@Nullable List<TeamBean.UserInfoBean> data) {
        super(R.layout.item_team_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamBean.UserInfoBean item) {
        convertTeamItem(helper, item);
    }

    /**
     * Every branch sets the visibility of all three views, which matters because recycled holders
     * keep whatever the previous row left.
     */
    protected void convertTeamItem(BaseViewHolder helper, TeamBean.UserInfoBean item) {
        ImageView imageView = helper.getView(R.id.item_team_iv_head);
        ImageLoaderFacade.getInstance().loadUrl(imageView, item.getPhotoUrl(), ImageOptions.create().setShape(ImageOptions.ImageShape.ROUND).setCornerRadius(10));
        helper.setText(R.id.item_team_tv_title, item.getUserName());
        TextView tvjujue = helper.getView(R.id.item_team_tv_jujue);
        TextView tvAgree = helper.getView(R.id.item_team_agree);
        TextView tvOpinion = helper.getView(R.id.item_team_opinion);

        // Registered for every row, even ones whose buttons end up hidden; gone views cannot be
        // tapped, so only status 0 rows produce these clicks.
        helper.addOnClickListener(R.id.item_team_agree).addOnClickListener(R.id.item_team_tv_jujue);
        // Status 0 fills the shenqinjiaru text with the company name from DalvevexPrefs rather
        // than the user's name.
        if (item.getStatus() == 0) {
            helper.setText(R.id.item_team_tv_info, mContext.getString(R.string.shenqinjiaru, DalvevexPrefs.getCompanyName()));
            tvjujue.setVisibility(View.VISIBLE);
            tvAgree.setVisibility(View.VISIBLE);
            tvOpinion.setVisibility(View.GONE);
        } else if (item.getStatus() == 2) {
            helper.setText(R.id.item_team_tv_info, mContext.getString(R.string.jujue_opinion, item.getUserName()))
                    .setText(R.id.item_team_opinion, mContext.getString(R.string.yijujue));
            tvjujue.setVisibility(View.GONE);
            tvAgree.setVisibility(View.GONE);
            tvOpinion.setVisibility(View.VISIBLE);
        } else if (item.getStatus() == 1) {
            helper.setText(R.id.item_team_tv_info, mContext.getString(R.string.tongyi_opinion, item.getUserName()))
                    .setText(R.id.item_team_opinion, mContext.getString(R.string.yitongyi));
            tvjujue.setVisibility(View.GONE);
            tvAgree.setVisibility(View.GONE);
            tvOpinion.setVisibility(View.VISIBLE);
        } else {
            helper.setText(R.id.item_team_tv_info, mContext.getString(R.string.jujue_opinion, item.getUserName()))
                    .setText(R.id.item_team_opinion, item.getStatusRemark());
            tvjujue.setVisibility(View.GONE);
            tvAgree.setVisibility(View.GONE);
            tvOpinion.setVisibility(View.VISIBLE);
        }
    }

}
