/*
 * A single date-time form field. Tapping the row opens a lazily built picker; the chosen date is
 * formatted with the unit in type, shown, and kept as the preset for the next opening.
 * bindComponent sets the title, unit and placeholder and restores the first saved value. validate
 * uses the placeholder text as the "unset" marker and stores the shown text as the only value.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.dalvevex.app.common.bean.DalveVexDate;
import com.dalvevex.app.common.widget.dialog.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期时间选择
 */

public class DateTimeFieldHolder extends BaseComponent{
    private TextView tvTitle;
    private TextView valueText;
    private ComponentBean.Component component;

    private int type;
    /**
     * Default used before binding; bindComponent replaces it. A text equal to it counts as unset
     * in validate.
     */
    private String placeholder="请选择";
    private DateTimePickerDialog pickerDialog;
    /**
     * Null until the user picks a date, so the first opening has no preset; a value restored by
     * bindComponent does not set it.
     */
    private DalveVexDate selectedDate;

    public DateTimeFieldHolder(ViewGroup parent) {
        super(parent);
    }

    @Override protected View createView(final ViewGroup parent) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_single, parent, false);
        valueText= view.findViewById(R.id.tv_text);
        tvTitle= view.findViewById(R.id.tv_title);
        view.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(pickerDialog==null){
                    pickerDialog =new DateTimePickerDialog(v.getContext());
                }

                // The listener is set again on every tap, replacing the previous one on the shared
                // dialog.
                pickerDialog.setOnDateTimeSelectedListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
                    @Override public void onDateTimeSelected(DalveVexDate dateTime) {
                        valueText.setText(dateTime.getString(type));
                        selectedDate=dateTime;
                    }
                });
                pickerDialog.showWithDate(selectedDate,type);
            }
        });
        return view;
    }

    public void bindComponent(ComponentBean.Component component) {
        this.component = component;
        ComponentBean.Component.PropsBean props = component.getProps();
        if(props!=null){
            if(props.getLabel()!=null){
                // Only the first label is used as the title.
                tvTitle.setText(props.getLabel().get(0));
            }
            type = props.getUnit();
            // With an empty placeholder and required set, this gives "请选择(必填)".
            placeholder=(TextUtils.isEmpty(props.getPlaceholder())?"请选择" : props.getPlaceholder())+(props.isRequired()?"(必填)":"");
            valueText.setText(placeholder);

            List<String> values = props.getValues();
            // Only the first saved value is shown; further entries are ignored here.
            if(values!=null && values.size()>0){
                valueText.setText(values.get(0));
            }
        }
    }

    @Override public boolean validate() {
        if(component.getProps()!=null){
            String text=valueText.getText().toString();
            if(component.getProps().isRequired() && TextUtils.equals(text,placeholder)){
                setMessage(component.getProps().getLabel().get(0)+"为必填项！请输入后再次提交");
                return false;
            }
            // When the field is optional and still unset, values are left as they were.
            if(!TextUtils.equals(text,placeholder)){
                List<String> values = component.getProps().getValues();
                if(values==null){
                    values=new ArrayList<>();
                }else {
                    // The existing list is emptied in place, so after the add it holds exactly one
                    // entry, the shown text.
                    values.clear();
                }
                if(!TextUtils.equals(text,placeholder)){
                    values.add(text);
                }
                component.getProps().setValues(values);
            }
        }
        return true;
    }

    @Override
    public void bindData(Object o) {
        bindComponent((ComponentBean.Component)o);
    }

    @Override public String getComponentId() {
        // An empty id is returned when the component has no props.
        return component.getProps()!=null?component.getProps().getId():"";
    }
}
