/*
 * Renders one numeric form field from a ComponentBean.Component. createView inflates the row,
 * hides the tv_big view and attaches a watcher, and bindComponent fills the title, the hint and
 * any stored first value. While the user types, each change goes to the change listener under the
 * key "NumberField". validate is the write-back step: it rejects a blank required field with a
 * message built from the first label, and otherwise replaces the props values with the trimmed
 * text. bindComponent must run before validate or getComponentId, because both read the stored
 * component.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExamineMoneyComponent extends BaseComponent<ComponentBean.Component> {

    private EditText editText;
    private TextView tvTitle;
    /**
     * Set by bindComponent, and read later by validate and getComponentId.
     */
    private ComponentBean.Component component;

    @Override
    public void bindData(ComponentBean.Component data) {
        bindComponent(data);
    }

    public ExamineMoneyComponent(ViewGroup rootLayout) {
        super(rootLayout);
    }

    @Override
    protected View createView(ViewGroup rootLayout) {
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.item_examine_money, rootLayout, false);
        view.findViewById(R.id.tv_big).setVisibility(View.GONE);
        tvTitle = view.findViewById(R.id.tv_title);
        editText = view.findViewById(R.id.et);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the trimmed text on every edit, so the listener sees each keystroke.
                // Nothing is sent while no listener is set.
                if (changeListener != null){
                    changeListener.onValueChanged("NumberField", s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    public void bindComponent(ComponentBean.Component component){

        this.component = component;

        ComponentBean.Component.PropsBean propsBean = component.getProps();
        if (propsBean != null){
            if (propsBean.getLabel() != null) tvTitle.setText(propsBean.getLabel().get(0));
            // The hint is the placeholder plus a suffix for required fields: placeholder "Amount"
            // on a required field shows "Amount(必填)".
            editText.setHint(propsBean.getPlaceholder() + (propsBean.isRequired() ? "(必填)" : ""));
            List<String> values = propsBean.getValues();
            // Only the first stored value is shown. A null or empty list leaves the field as it
            // was.
            if (values != null && values.size()>0){
                editText.setText(values.get(0));
            }
        }
    }

    @Override
    public void setChangeListener(OnValueChangeListener changeListener, int position) {
        super.setChangeListener(changeListener, position);
        // Clearing here means that once a listener is attached, any value that bindComponent
        // showed earlier is gone from the field.
        editText.getText().clear();
    }

    @Override
    public boolean validate() {
        if (component.getProps() != null){
            String value = editText.getText().toString().trim();
            if (component.getProps().isRequired() && TextUtils.isEmpty(value)){
                // The message uses the first label entry and is left for getMessage. The props
                // values are not touched on this path.
                setMessage(component.getProps().getLabel().get(0) + "为必填项！请输入后再次提交");
                return false;
            }

            // Only non-empty input is written back, as a one-element list. An empty optional field
            // clears whatever values props already held.
            if (!TextUtils.isEmpty(value)){
                component.getProps().setValues(Arrays.asList(value));
            } else {
                component.getProps().setValues(new ArrayList<String>());
            }

        }
        return true;
    }

    @Override
    public String getComponentId() {
        // Falls back to an empty id when the component has no props.
        return component.getProps() != null ? component.getProps().getId() : "";
    }
}
