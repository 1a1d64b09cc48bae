/*
 * Multi-choice form field. loadComponent shows the first label and lists the options as checkbox
 * rows, and each checkbox writes its state straight into its option. validate then gathers the
 * names of the checked options into the props values.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选
 */

public class MultiSelect extends BaseComponent<ComponentBean.Component> {


    private TextView tvTitle;
    private Adapter adapter;
    /**
     * Description kept from bindData; validate and getComponentId dereference it, so bindData must
     * run first.
     */
    private ComponentBean.Component component;


    @Override
    public void bindData(ComponentBean.Component data) {
        loadComponent(data);
    }

    public MultiSelect(ViewGroup parentView) {
        super(parentView);
    }

    @Override
    protected View createView(ViewGroup parentView) {
        // Inflated without attaching, because ComponentFactory adds the view to the parent itself.
        View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_examine_rv, parentView, false);
        tvTitle = itemView.findViewById(R.id.tv_title);
        TextView tvRight = itemView.findViewById(R.id.tv_right);
        // The right-side text of the shared row layout is not used here.
        tvRight.setVisibility(View.GONE);
        RecyclerView recyclerView = itemView.findViewById(R.id.rv);


        // Set the adapter
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Half-dp grey divider between option rows.
        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(context, 0.5f), Color.parseColor("#dedfe0")));
        // Starts empty; the options arrive in loadComponent.
        adapter = new Adapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        return itemView;
    }

    public void loadComponent(ComponentBean.Component component) {
        this.component = component;
        ComponentBean.Component.PropsBean props = component.getProps();
        if (props != null) {
            // Only the first label is shown; an empty label list would throw on get(0).
            if (props.getLabel() != null)
                tvTitle.setText(props.getLabel().get(0));

            List<ComponentBean.Component.PropsBean.Option> options = props.getOptions();
            if (options != null) {
                // A null options list leaves the previous rows in place.
                adapter.setNewData(options);
            }
        }
    }

    @Override
    public boolean validate() {
        // Rebuilt on each call, so unchecking an option drops it from the submitted values; for
        // example, options A, B and C with B and C checked yield [B, C].
        List<String> values = new ArrayList<>();
        for (ComponentBean.Component.PropsBean.Option option : adapter.getData()) {
            if (option.isChecked()) {
                values.add(option.getName());
            }
        }
        if (component.getProps() != null) {
            component.getProps().setValues(values);
        }
        // Never blocks submission; an empty selection is accepted.
        return true;
    }

    @Override
    public String getComponentId() {
        // Empty id when the description has no props.
        return component.getProps() != null ? component.getProps().getId() : "";
    }

    public static class Adapter extends BaseQuickAdapter<ComponentBean.Component.PropsBean.Option, BaseViewHolder> {

        public Adapter(List<ComponentBean.Component.PropsBean.Option> data) {
            super(R.layout.item_examine_choose, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ComponentBean.Component.PropsBean.Option item) {
            bindItem(holder, item);
        }

        /**
         * The old listener is detached before setChecked; otherwise a recycled row's listener
         * would write the new item's checked state into the previous item.
         */
        protected void bindItem(final BaseViewHolder holder, final ComponentBean.Component.PropsBean.Option item) {
            ((CheckBox) holder.getView(R.id.check_box)).setOnCheckedChangeListener(null);
            holder.setText(R.id.tv, item.getName())
                    .setChecked(R.id.check_box, item.isChecked());

            CheckBox checkBox = holder.getView(R.id.check_box);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checkbox state is stored on the option itself, which is what validate reads.
                    item.setChecked(isChecked);
                }
            });
        }
    }

}
