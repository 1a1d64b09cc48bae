/*
 * A leave-request field that combines a leave-type chooser with an embedded DateRangeFieldHolder.
 * Choosing a type shows it, reports it under "HolidayTableField", copies that option's unit into
 * the props and the range, and enables the range, which starts disabled. When the type is not
 * shown, the chooser row is hidden and the range is enabled at once. Both fields share one props
 * values list: the type comes first, followed by the range's start, end and duration.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.widget.SingleChooseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间请假
 */

public class HolidayFieldHolder extends BaseComponent{
    private TextView tvTitle;
    private TextView valueText;
    private ComponentBean.Component component;

    /**
     * Embedded range field; it binds to the same component and writes into the same values list.
     */
    private DateRangeFieldHolder dateRangeField;
    private String placeholder;
    private SingleChooseDialog chooseDialog;
    private View rootLayout;
    private boolean typeHidden;//类型是否隐藏

    public HolidayFieldHolder(ViewGroup parent) {
        super(parent);
    }

    @Override protected View createView(final ViewGroup parent) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_holiday, parent, false);
        tvTitle= view.findViewById(R.id.tv_title);
        valueText= view.findViewById(R.id.tv_text);

        LinearLayout container= view.findViewById(R.id.ll_container);
        // The range inflates its own view against the container, which is then added at full
        // width.
        dateRangeField =new DateRangeFieldHolder(container);
        // Stays disabled until a type is chosen, so picked dates use that type's unit.
        dateRangeField.setEnable(false);
        LinearLayout.LayoutParams  param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(dateRangeField.getView(),param);

        if(chooseDialog==null){
            chooseDialog=new SingleChooseDialog(valueText.getContext());
            chooseDialog.setOnChooseListener(new SingleChooseDialog.OnChooseListener() {
                @Override public void onChoose(String value) {
                    valueText.setText(value);
                    if(changeListener!=null){
                        changeListener.onValueChanged("HolidayTableField",value);
                    }
                    // Relies on component having been set by bindComponent before the chooser can
                    // be opened.
                    takeType(component.getProps(), value);
                }

                @Override public void onCancel() {

                }
            });
        }
        rootLayout=view.findViewById(R.id.ll_root);
        return view;
    }

    /** Takes the unit of the leave type named value for the range, and enables the range. */
    private void takeType(ComponentBean.Component.PropsBean props, String value) {
        if(props!=null){
            List<ComponentBean.Component.PropsBean.Option> options = props.getOptions();
            if(options!=null){
                // The loop does not stop at the first match, so when several options share a name
                // the last one's unit wins; with no match the unit is left alone but the range is
                // still enabled.
                for (ComponentBean.Component.PropsBean.Option option:options){
                    if(TextUtils.equals(value,option.getName())){
                        props.setUnit(option.getUnit());
                        dateRangeField.setType(option.getUnit());
                    }
                }
            }
        }
        dateRangeField.setEnable(true);
    }

    public void bindComponent(ComponentBean.Component component) {
        this.component = component;
        ComponentBean.Component.PropsBean props = component.getProps();
        if(props!=null){
            if(props.isShowType()){
                if(!TextUtils.isEmpty(props.getAttendTypeLabel())){
                    tvTitle.setText(props.getAttendTypeLabel());
                }

                // A text equal to this later counts as "no type chosen" in validate.
                placeholder=(TextUtils.isEmpty(props.getPlaceholder())?"请选择" : props.getPlaceholder())+(props.isRequired()?"(必填)":"");
                valueText.setText(placeholder);

                List<ComponentBean.Component.PropsBean.Option> options = props.getOptions();
                if(options!=null){
                    final ArrayList<String> values=new ArrayList<>();
                    for (ComponentBean.Component.PropsBean.Option option:options) {
                        values.add(option.getName());
                    }
                    // The row reacts to taps only when options exist; the names are collected once
                    // at bind time.
                    rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            chooseDialog.setData(values);
                            chooseDialog.show();
                        }
                    });
                }

                // Example: saved values ["事假", "09:00", "18:00", "1"] show "事假", apply its unit,
                // and leave ["09:00", "18:00", "1"] for the range, which reads its three texts
                // from the front of the list.
                List<String> itemValues = props.getValues();
                if(itemValues!=null && itemValues.size()>0){
                    String chosen = itemValues.get(0);
                    valueText.setText(chosen);
                    takeType(props, chosen);
                    itemValues.remove(0);
                }

            }else {
                typeHidden=true;
                rootLayout.setVisibility(View.GONE);
                dateRangeField.setEnable(true);
            }
        }
        // Runs after takeType, so the range reads the option's unit that was already copied into
        // props.getUnit().
        dateRangeField.bindComponent(component);
    }

    /**
     * Version 1 routes the listener to this field, which gets type choices; any other version
     * routes it only to the range, which gets durations.
     */
    @Override public void setChangeListener(OnValueChangeListener changeListener, int version) {
        if(version==1){
            super.setChangeListener(changeListener, version);
        }else {
            dateRangeField.setChangeListener(changeListener, version);
        }
    }

    /**
     * When the type is hidden, placeholder stays null, so the type check never fails and the
     * values list is cleared with no type added; the range then appends its three entries.
     */
    @Override public boolean validate() {
        if(component.getProps()!=null){
            String text=valueText.getText().toString().trim();
            if(!typeHidden && component.getProps().isRequired() && TextUtils.equals(text,placeholder)){
                setMessage(component.getProps().getAttendTypeLabel()+"为必填项！请输入后再次提交");
                return false;
            }
            if(!TextUtils.equals(text,placeholder)){
                List<String> values = component.getProps().getValues();
                if(values==null){
                    values=new ArrayList<>();
                }else {
                    values.clear();
                }
                // After this the list holds just the type, which the range's validate keeps as the
                // first entry before appending start, end and duration.
                if(!typeHidden){
                    values.add(text);
                }
                component.getProps().setValues(values);
            }
        }
        // The range is checked only when the type check passed, and its error message becomes this
        // field's message.
        boolean validate = dateRangeField.validate();
        if(!validate){
            setMessage(dateRangeField.getMessage());
        }
        return validate;
    }

    @Override
    public void bindData(Object o) {
        bindComponent((ComponentBean.Component)o);
    }

    @Override public String getComponentId() {
        return component.getProps()!=null?component.getProps().getId():"";
    }
}
