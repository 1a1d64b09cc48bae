/*
 * Shows a briefing's recipients in a five-column grid of sections. The bean arrives through
 * fragment arguments, and buildSections turns it into a flat list of header and member entries.
 * The section adapter then draws headers and member cells with separate layouts. Tapping a member
 * opens that user's personal detail. Paging and pull-to-refresh are switched off, so the list is
 * filled once in onViewCreated.
 */
package com.dalvevex.briefing.target;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.BriefingBean;
import com.dalvevex.briefing.bean.TargetSection;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BriefingTargetFragment extends BaseRvFragment<TargetSection, BriefingTargetContract.Presenter>
        implements BriefingTargetContract.View2 {

    /**
     * Stores the bean under "data", the key onViewCreated reads it back from.
     */
    public static BriefingTargetFragment newInstance(BriefingBean briefing) {
        Bundle args = new Bundle();
        args.putSerializable("data", briefing);
        BriefingTargetFragment fragment = new BriefingTargetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each non-null user list adds one header followed by one entry per user. For example, two
     * users from getHbList() and a null getCsList() give three entries: one header and two
     * members. A null bean yields an empty list, and an empty user list still adds its header.
     */
    public List<TargetSection> buildSections(BriefingBean briefing) {
        List<TargetSection> datas = new ArrayList<>();
        if (briefing != null) {
            List<BriefingBean.User> hbUsers = briefing.getHbList();
            if (hbUsers != null) {
                datas.add(new TargetSection(true, getResources().getString(R.string.hui_bao_ren)));
                for (BriefingBean.User hbUser : hbUsers) {
                    datas.add(new TargetSection(hbUser));
                }
            }

            List<BriefingBean.User> csUsers = briefing.getCsList();
            if (csUsers != null) {
                datas.add(new TargetSection(true, getResources().getString(R.string.chao_song_ren)));
                for (BriefingBean.User csUser : csUsers) {
                    datas.add(new TargetSection(csUser));
                }
            }
        }
        return datas;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are off because the whole list comes from the arguments in a single showData call.
        setEnableLoadMore(false);
        setEnablePullToRefresh(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackgroundResource(R.color.white);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data, so headers are counted; header rows and
                // entries without a user are ignored.
                TargetSection item = (TargetSection) BriefingTargetFragment.this.adapter.getData().get(position);
                if (!item.isHeader && item.t != null) {
                    RouteNavigator.openPersonalDetail(BriefingTargetFragment.this.getContext(), item.t.getUserId());
                }
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            final BriefingBean briefing = (BriefingBean) bundle.getSerializable("data");
            showData(buildSections(briefing));
        }
    }


    @NonNull
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Five grid columns for the member cells.
        return new GridLayoutManager(getContext(), 5);
    }

    @Override
    public BaseQuickAdapter<TargetSection, BaseViewHolder> createAdapter(List<TargetSection> datas) {
        // Member entries use bf_item_label_member and headers use
        // bf_item_briefing_target_section_head; the section adapter picks the layout from each
        // entry's isHeader flag.
        return new BaseSectionQuickAdapter(R.layout.bf_item_label_member, R.layout.bf_item_briefing_target_section_head, datas) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                TargetSection target = ((TargetSection) item);

                bindMember(helper, target);

            }

            @Override
            protected void convertHead(BaseViewHolder helper, SectionEntity item) {

                TargetSection section = (TargetSection) item;
                setHeaderText(helper, section);
            }

            // Headers carry only the title string that buildSections put into the entry.
            protected void setHeaderText(BaseViewHolder helper, TargetSection item) {
                helper.setText(R.id.tv_title, item.header);
            }

            // Passes the user's icon and name to the avatar view and shows the name in tv_name.
            protected void bindMember(BaseViewHolder holder, TargetSection section) {

                BaseHead head = (BaseHead) holder.getView(R.id.head);
                TextView nameTv = (TextView) holder.getView(R.id.tv_name);
                BriefingBean.User u = section.t;

                head.setHead(u.getUserIcon(), u.getUserName());
                nameTv.setText(u.getUserName());
            }


        };
    }

}
