/*
 * A row for a field that can only be filled in on PC: it shows the first label and a right-hand
 * icon, hides the value text, and shows an error toast when tapped. validate always passes, and no
 * values are written.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.dalvevex.app.common.utils.ToastUtils;

/**
 * 仅PC（右跳转图标）
 */

public class PcOnlyFieldHolder extends BaseComponent{
    private TextView tvTitle;

    public PcOnlyFieldHolder(ViewGroup parent) {
        super(parent);
    }

    @Override protected View createView(final ViewGroup parent) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_single, parent, false);
        tvTitle= view.findViewById(R.id.tv_title);
        ImageView ivRight= view.findViewById(R.id.iv_right);
        ivRight.setImageResource(R.drawable.fujian_shenp_icon);
        // INVISIBLE keeps the text's space in the row, so the icon stays in place.
        view.findViewById(R.id.tv_text).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ToastUtils.showErrorToast(getView().getContext().getString(R.string.please_up_to_pc));
            }
        });
        return view;
    }

    public void bindComponent(ComponentBean.Component component) {
        ComponentBean.Component.PropsBean props = component.getProps();
        // The title is set only when props and a non-empty label list exist.
        if(props!=null && props.getLabel()!=null && props.getLabel().size()>0){
            tvTitle.setText(props.getLabel().get(0));
        }
    }

    @Override public boolean validate() {
        return true;
    }

    @Override
    public void bindData(Object o) {
        bindComponent((ComponentBean.Component)o);
    }
}
