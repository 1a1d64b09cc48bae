/*
 * Lists sign-in rules by name in a RecyclerView, marks the selected one with an icon, and acts as
 * a single-choice picker inside a dialog. A row click clears every rule's select flag, sets the
 * clicked rule's flag, and refreshes the list. If setDialog has supplied a dialog, the click also
 * closes it and passes the chosen rule id to the presenter's selectRule. The select flags live on
 * the beans in the caller's list, so the choice stays recorded there.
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
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.jalnovia.banbanapp.mvp.presenter.KaoqinPresenter;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.List;

public class KaoQinAdapter extends RecyclerView.Adapter<KaoQinAdapter.KaoQinViewHolder> {


    private final Context mContext;
    private final LayoutInflater inflater;
    private final List<RuleListJson.ListSecOfcSignRuleOutParamBean> listSecOfcSignRule;
    private final KaoqinPresenter presenter;
    /**
     * Bean and position of the most recent bind. lastPosition is read only by the click log and
     * holds the last row drawn, not the last row clicked.
     */
    private RuleListJson.ListSecOfcSignRuleOutParamBean listSecOfcSignRuleOutParamBean;
    private CustomDialog alertDialog;
    private int lastPosition;

    public KaoQinAdapter(KaoqinPresenter presenter,Context mContext, List<RuleListJson.ListSecOfcSignRuleOutParamBean> listSecOfcSignRule) {
        this.mContext = mContext;
        this.listSecOfcSignRule = listSecOfcSignRule;
        inflater = LayoutInflater.from(mContext);
        this.presenter = presenter;
    }

    @Override
    public KaoQinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KaoQinViewHolder(inflater.inflate(R.layout.kaoqin_list_dialog_item, parent, false));

    }

    @Override
    public void onBindViewHolder(KaoQinViewHolder holder, int position) {
         // The icon's visibility is set from the bean's flag on every bind, because a recycled
         // holder may still carry the previous row's visibility.
         listSecOfcSignRuleOutParamBean = listSecOfcSignRule.get(position);
        lastPosition = position;
        holder.tv_name.setText(listSecOfcSignRuleOutParamBean.getRuleName());
        if(listSecOfcSignRuleOutParamBean.isSelect()){
            holder.iv.setVisibility(View.VISIBLE);
        }else {
            holder.iv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listSecOfcSignRule.size();
    }
    /**
     * Must be called before a click for the selection to close the dialog and reach the presenter;
     * without it, a click only updates the flags and the list.
     */
    public void setDialog(CustomDialog alertDialog){
        this.alertDialog=alertDialog;
    }

    class KaoQinViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tv_name;
        public ImageView iv;

        public KaoQinViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_name = itemView.findViewById(R.id.kaoqin_list_item_tv_name);
            iv = itemView.findViewById(R.id.kaoqin_list_item_iv);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing all flags before setting one keeps at most one rule selected.
                    for (RuleListJson.ListSecOfcSignRuleOutParamBean bean:listSecOfcSignRule){
                        bean.setSelect(false);
                    }

                  // getLayoutPosition gives the row as currently laid out, so the click maps to
                  // the rule now shown in this holder.
                  listSecOfcSignRule.get(getLayoutPosition()).setSelect(true);
                    LogUtil.yuE("当前点击"+getLayoutPosition()+"==="+lastPosition);
                    notifyDataSetChanged();
                    if(alertDialog!=null){
                        alertDialog.dismiss();
                        presenter.selectRule(listSecOfcSignRule.get(getLayoutPosition()).getRuleId());
                    }


                }
            });
        }


    }
}
