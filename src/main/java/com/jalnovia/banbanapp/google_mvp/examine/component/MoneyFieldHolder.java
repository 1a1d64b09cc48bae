/*
 * An amount input. Each text change reports the trimmed text under "MoneyField" and redraws a line
 * with the amount in Chinese capital numerals. bindComponent sets the hint, the title and the
 * first saved value. validate requires non-empty text when the field is required and replaces the
 * props values with the entered text.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.tools.CapitalAmountFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 金额
 */

public class MoneyFieldHolder extends BaseComponent{
    private TextView tvTitle;
    private EditText editText;
    private TextView bigText;
    private ComponentBean.Component component;

    public MoneyFieldHolder(ViewGroup parent) {
        super(parent);
    }

    @Override protected View createView(final ViewGroup parent) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_money, parent, false);
        editText= view.findViewById(R.id.et);
        bigText= view.findViewById(R.id.tv_big);
        tvTitle=  view.findViewById(R.id.tv_title);
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The listener gets every change, including ones made by bindComponent and
            // setChangeListener, whenever a listener is attached.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(changeListener!=null){
                    changeListener.onValueChanged("MoneyField",s.toString().trim());
                }

                try {
                    // Any text BigDecimal cannot parse, such as "" or "1.2.3", throws and falls
                    // through to the "大写：-" line.
                    String chineseCapital = CapitalAmountFormatter.toChineseCapital(new BigDecimal(s.toString()));
                    bigText.setText(String.format(Locale.getDefault(),"大写：%s", chineseCapital));
                } catch (Exception e) {
                    e.printStackTrace();
                    bigText.setText("大写：-");
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    /**
     * Clearing the text after attaching sends an empty value to the new listener when there was
     * text before.
     */
    @Override public void setChangeListener(OnValueChangeListener changeListener, int version) {
        super.setChangeListener(changeListener, version);
        editText.getText().clear();
    }

    public void bindComponent(ComponentBean.Component component) {
        this.component = component;
        ComponentBean.Component.PropsBean props = component.getProps();
        if(props!=null){
            if(!TextUtils.isEmpty(props.getPlaceholder())){
                // The required marker is added only when a placeholder exists; without one the
                // hint is left as the layout set it.
                editText.setHint(props.getPlaceholder()+(props.isRequired()?"(必填)":""));
            }
            if(props.getLabel()!=null && props.getLabel().size()>0){
                tvTitle.setText(props.getLabel().get(0));
            }

            List<String> values = props.getValues();
            if(values!=null && values.size()>0){
                // Setting the text triggers the watcher, so the capital line is redrawn for the
                // restored amount.
                editText.setText(values.get(0));
            }
        }
    }

    @Override public boolean validate() {
        if(component.getProps()!=null){
            String text=editText.getText().toString().trim();
            if(component.getProps().isRequired() && TextUtils.isEmpty(text)){
                List<String> label = component.getProps().getLabel();
                // With no labels the message starts directly with "为必填项".
                setMessage((label!=null && label.size()>0 ? label.get(0) : "")+"为必填项！请输入后再次提交");
                return false;
            }

            if(!TextUtils.isEmpty(text)){
                // Replaces values with a fixed-size one-entry list. Empty optional input clears
                // previous values.
                component.getProps().setValues(Arrays.asList(text));
            } else {
                component.getProps().setValues(new ArrayList<String>());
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
