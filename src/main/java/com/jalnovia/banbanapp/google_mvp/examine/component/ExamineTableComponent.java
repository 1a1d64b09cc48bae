/*
 * Renders a repeatable group of child fields as numbered rows, and each row is a copy of the
 * component's children. bindComponent resets the component's value list to one copied row and
 * draws it; the add button appends another copy and draws that one. addRow keeps two parallel
 * structures in step: the copied Component lists in component.getValueList(), and the built child
 * components in the valueLists field. A row's delete button removes the row from both structures
 * and renumbers the titles. validate walks the built children row by row and reports the first
 * failure.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.tools.ListUtils;
import com.dalvevex.app.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamineTableComponent extends BaseComponent<ComponentBean.Component> {

    /**
     * The outer container that holds every row view, plus a divider before each row after the
     * first.
     */
    private LinearLayout container;
    /**
     * Holds one list of built child components per drawn row, in the order the rows were added.
     * validate and getValueLists read it.
     */
    private List<List<BaseComponent<ComponentBean.Component>>> valueLists = new ArrayList<>();
    /**
     * Passed through to ComponentFactory when each row's children are built.
     */
    private Fragment fragment;
    private TextView actionView;
    private ComponentBean.Component component;

    @Override
    public void bindData(ComponentBean.Component data) {
        bindComponent(data);
    }

    public ExamineTableComponent(ViewGroup rootLayout, Fragment fragment) {
        super(rootLayout);
        this.fragment = fragment;
    }

    @Override
    protected View createView(ViewGroup rootLayout) {
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.item_examine_table, rootLayout, false);
        actionView = view.findViewById(R.id.tv_action);
        container = view.findViewById(R.id.ll_container);
        view.findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each new row gets its own copy of the children, so its values stay apart from
                // other rows. If copying throws, the error is only printed.
                List<ComponentBean.Component> valueList = null;
                try {
                    valueList = ListUtils.copyList(component.getChildren());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<List<ComponentBean.Component>> dataList = component.getValueList();
                // The new copy is appended before addRow runs, so its index is size - 1. With one
                // existing row, the new row gets index 1 and the title label(2).
                dataList.add(valueList);

                String title = "";
                if (component.getProps() != null && component.getProps().getLabel() != null){
                    title = component.getProps().getLabel().get(0);
                }

                addRow(valueList, title, component.getValueList().size() - 1);
            }
        });
        return view;
    }

    public void bindComponent(ComponentBean.Component data){

        this.component = data;

        ComponentBean.Component.PropsBean propsBean = component.getProps();
        final List<ComponentBean.Component> children = this.component.getChildren();
        if (propsBean != null && children != null){

            actionView.setText(propsBean.getActionName());

            // This local list shadows the field of the same name. It becomes the component's value
            // list and holds only the first row.
            List<List<ComponentBean.Component>> valueLists = new ArrayList<>();

            List<ComponentBean.Component> valueList = null;
            try {
                valueList = ListUtils.copyList(children);
            } catch (Exception e) {
                e.printStackTrace();
            }

            valueLists.add(valueList);
            component.setValueList(valueLists);

            String title = "";
            if (propsBean.getLabel() != null){
                title = propsBean.getLabel().get(0);
            }

            // The first row is drawn with index 0, so it has no delete button.
            addRow(valueList, title, 0);

        }
    }

    private void addRow(final List<ComponentBean.Component> valueList,final String title, int position){

        final ViewGroup itemView = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.item_examine_table_item, container, false);
        TextView deleteView = itemView.findViewById(R.id.tv_delete);
        TextView titleView = itemView.findViewById(R.id.tv_title);
        // Titles count from 1, so index 0 shows label(1).
        titleView.setText(title + "(" + (position + 1) + ")");
        LinearLayout container = itemView.findViewById(R.id.ll_container);
        container.removeAllViews();

        // Builds this row's child components inside the row's own inner container. The local
        // container here shadows the field that holds all rows.
        final List<BaseComponent<ComponentBean.Component>> rowList = ComponentFactory.createComponents(fragment, container, valueList, false);
        valueLists.add(rowList);

        // Row 0 is permanent. Each later row gets a divider added just before it and a working
        // delete button.
        if (position == 0){
            deleteView.setVisibility(View.GONE);
        }else {
            final View divider = ComponentFactory.createDivider(this.container);
            this.container.addView(divider);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup)itemView.getParent()).removeView(itemView);
                    ((ViewGroup)divider.getParent()).removeView(divider);
                    // Both lists are updated on removal by object, so this row's data copy and its
                    // built components leave together. The remaining titles are then renumbered.
                    component.getValueList().remove(valueList);
                    valueLists.remove(rowList);
                    refreshTitles(title);
                }
            });
        }
        this.container.addView(itemView);
    }

    /**
     * Numbers each ViewGroup child of the outer container from 1, in view order. For example,
     * after the second of three rows is deleted, the former third row becomes label(2).
     */
    private void refreshTitles(String title){
        int i = 1;
        for (int position = 0; position < container.getChildCount(); position++) {
            View childAt = container.getChildAt(position);
            LogUtils.logError("position:" + position + "/view:" + childAt.getClass().getSimpleName());
            if (childAt instanceof ViewGroup){
                TextView titleView = childAt.findViewById(R.id.tv_title);
                titleView.setText(title + "(" + i + ")");
                i++;
            }
        }
    }

    @Override
    public boolean validate() {
        // Rows are checked in order, and the check stops at the first invalid child. That child's
        // message becomes this component's message.
        for (List<BaseComponent<ComponentBean.Component>> valueList : valueLists){
            for (BaseComponent<ComponentBean.Component> component : valueList){
                if (!component.validate()){
                    setMessage(component.getMessage());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the live list, not a copy, so callers see later adds and deletes.
     */
    public List<List<BaseComponent<ComponentBean.Component>>> getValueLists() {
        return valueLists;
    }

    @Override
    public String getComponentId() {
        // Returns an empty id when the component has no props.
        return component.getProps() != null ? component.getProps().getId() : "";
    }
}
