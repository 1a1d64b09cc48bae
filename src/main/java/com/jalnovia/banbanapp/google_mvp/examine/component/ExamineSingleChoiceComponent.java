/*
 * Shows one field whose value is picked from a list in a SingleChooseDialog. createView builds the
 * views and a single dialog; a choice made in it is written into valueView and reported under
 * "SelectField". bindComponent sets the title and computes the placeholder. It also makes a row
 * click open the dialog with the option names and shows any stored first value. The placeholder
 * text doubles as the empty state: validate compares valueView against it and setChangeListener
 * resets valueView to it, so no separate selected flag exists.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.widget.SingleChooseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExamineSingleChoiceComponent extends BaseComponent<ComponentBean.Component> {

    private TextView tvTitle;
    private TextView valueView;
    private View rootLayout;
    /**
     * The text shown while nothing is chosen. validate also uses it to tell that the field is
     * unchosen.
     */
    private String placeholder;
    private ComponentBean.Component component;
    /**
     * Created once in createView and reused for every open. Its option list is set again on each
     * click.
     */
    private SingleChooseDialog chooseDialog;

    @Override
    public void bindData(ComponentBean.Component data) {
        bindComponent(data);
    }

    public ExamineSingleChoiceComponent(ViewGroup rootLayout) {
        super(rootLayout);
    }

    @Override
    protected View createView(ViewGroup rootLayout) {
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.item_examine_single, rootLayout, false);
        tvTitle = view.findViewById(R.id.tv_title);
        valueView = view.findViewById(R.id.tv_text);
        if (chooseDialog == null){
            chooseDialog = new SingleChooseDialog(valueView.getContext());
            chooseDialog.setOnChooseListener(new SingleChooseDialog.OnChooseListener() {
                @Override
                public void onChoose(String key) {
                    // The chosen name replaces the placeholder, so validate will then treat the
                    // field as filled.
                    valueView.setText(key);
                    if (changeListener != null){
                        changeListener.onValueChanged("SelectField", key);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        this.rootLayout = view.findViewById(R.id.ll_root);
        return view;
    }

    public void bindComponent(ComponentBean.Component component){

        this.component = component;

        ComponentBean.Component.PropsBean propsBean = component.getProps();
        if (propsBean != null){
            if (propsBean.getLabel() != null) tvTitle.setText(propsBean.getLabel().get(0));
            // An empty placeholder falls back to the default prompt. For example, an empty
            // placeholder on a required field gives "请选择(必填)".
            placeholder = (TextUtils.isEmpty(propsBean.getPlaceholder()) ? "请选择" : propsBean.getPlaceholder()) + (propsBean.isRequired() ? "(必填)" : "");
            valueView.setText(placeholder);

            List<ComponentBean.Component.PropsBean.Option> options = propsBean.getOptions();
            if (options != null){
                final List<String> optionNames = new ArrayList<>();
                for (ComponentBean.Component.PropsBean.Option option : options){
                    optionNames.add(option.getName());
                }
                // The click handler is installed only when options exist, so a field without
                // options never opens the dialog.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseDialog.setData(optionNames);
                        chooseDialog.show();
                    }
                });
            }

            List<String> values = propsBean.getValues();
            if (values != null && values.size()>0){
                // A stored value replaces the placeholder in the display, and validate then counts
                // the field as already chosen.
                valueView.setText(values.get(0));
            }
        }
    }

    @Override
    public void setChangeListener(OnValueChangeListener changeListener, int position) {
        super.setChangeListener(changeListener, position);
        // Attaching a listener resets the display to the placeholder, which drops any value shown
        // by bindComponent.
        valueView.setText(placeholder);
    }

    @Override
    public boolean validate() {
        if (component.getProps() != null){
            String value = valueView.getText().toString().trim();
            // Unchosen means the displayed text equals the placeholder. An option whose name
            // matches the placeholder text would also count as unchosen.
            if (component.getProps().isRequired() && TextUtils.equals(value, placeholder)){
                setMessage(component.getProps().getLabel().get(0) + "为必填项！请输入后再次提交");
                return false;
            }

            // An unchosen optional field leaves the props values as they were. The text components
            // clear them in that case.
            if (!TextUtils.equals(value, placeholder)){
                component.getProps().setValues(Arrays.asList(value));
            }
        }
        return true;
    }

    @Override
    public String getComponentId() {
        // Returns an empty id when the component has no props.
        return component.getProps() != null ? component.getProps().getId() : "";
    }
}
