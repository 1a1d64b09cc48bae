/*
 * Lists attendance sign-in rules in a RecyclerView and shows a check icon on the rule whose bean
 * is marked selected. Tapping a row clears the select flag on every rule, sets it on the tapped
 * one and redraws all rows. If a dialog was given through setDialog, the tap also dismisses it and
 * passes the rule's id to KaoqinPresenter.selectRule. Binding reads the flag to show or hide the
 * icon, so the selection lives in the beans of the caller's list rather than in the adapter.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.RuleListJson;
import com.jalnovia.banbanapp.mvp.presenter.KaoqinPresenter;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.dialog.CustomDialog;

import java.util.List;

public class RuleListAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final List<RuleListJson.ListSecOfcSignRuleOutParamBean> rules;
    private final LayoutInflater inflater;
    private RuleListJson.ListSecOfcSignRuleOutParamBean selectedRule;
    private final KaoqinPresenter presenter;
    /**
     * This is optional; while it is null, tapping a row only moves the check icon and no rule is
     * sent to the presenter.
     */
    private CustomDialog dialog;

    public void setDialog(CustomDialog dialog) {
        this.dialog = dialog;
    }

    public RuleListAdapter(KaoqinPresenter presenter,
                           Context context, List<RuleListJson.ListSecOfcSignRuleOutParamBean> list) {
        super();
        this.mContext = context;
        this.rules = list;
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;

    }

    class RuleViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tv_name;
        public ImageView iv;

        public RuleViewHolder(View view) {
            super(view);
            this.view = view;
            tv_name = view.findViewById(R.id.kaoqin_list_item_tv_name);
            iv = view.findViewById(R.id.kaoqin_list_item_iv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting the tapped one keeps at most one rule
                    // selected after a tap.
                    for (RuleListJson.ListSecOfcSignRuleOutParamBean rule : rules
                            ) {
                        rule.setSelect(false);
                    }
                    //当前点击的条目置为选中
                    rules.get(getLayoutPosition()).setSelect(true);
                    LogUtils.logError("当前点击" + getLayoutPosition() + "===" + lastPosition);
                    // All rows are rebound because the previously checked row may be anywhere in
                    // the list, not just next to the tapped one.
                    notifyDataSetChanged();
                    if (dialog != null) {
                        dialog.dismiss();
                        //选择打卡规则
                        presenter.selectRule(rules.get(getLayoutPosition()).getRuleId());
                    }

                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRuleItem((RuleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * 最后绑定的条目位置
     */
    private int lastPosition;

    public RuleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new RuleViewHolder(
                inflater.inflate(R.layout.kaoqin_list_dialog_item, parent, false));
    }

    public void bindRuleItem(RuleViewHolder holder, int position) {
        // selectedRule and lastPosition are overwritten on every bind, so they hold the row bound
        // last (for example position 4 after scrolling down), not the rule the user chose.
        selectedRule = rules.get(position);
        lastPosition = position;
        holder.tv_name.setText(selectedRule.getRuleName());
        // The icon shows only for the flagged rule; because rows are recycled, both branches must
        // set the visibility or a reused row would keep a stale check.
        if (selectedRule.isSelect()) {
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            holder.iv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }
}
