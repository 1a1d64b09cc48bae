/*
 * Renders a multi-line text field for a ComponentBean.Component and caps its length by a weighted
 * count. createView inflates the row and installs a watcher. After each edit, the watcher checks
 * the text against twice MAX_MULTI_LENGTH, and when the text is over that limit it shows an error
 * toast and trims the text. bindComponent sets the title, the hint and the first stored value.
 * validate later checks the required rule and writes the trimmed text back into props. Edits are
 * never passed to a change listener here.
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
import com.dalvevex.app.common.utils.StringUtils;
import com.dalvevex.app.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExamineMultiInputComponent extends BaseComponent<ComponentBean.Component> {


    private EditText editText;
    private TextView tvTitle;
    /**
     * Set by bindComponent. validate and getComponentId read it, so both need a prior bind.
     */
    private ComponentBean.Component component;


    /**
     * 最大多行输入长度
     */
    public static final int MAX_MULTI_LENGTH = 2000;

    @Override
    public void bindData(ComponentBean.Component data) {
        bindComponent(data);
    }

    public ExamineMultiInputComponent(ViewGroup rootLayout) {
        super(rootLayout);
    }

    @Override
    protected View createView(ViewGroup rootLayout) {
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.item_examine_multi_inpout, rootLayout, false);
        tvTitle = view.findViewById(R.id.tv_title);
        editText = view.findViewById(R.id.et);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The weight adds countWideChars to the plain length, which is why the limit is
                // doubled. For example, 3000 characters of which 1200 are counted wide weigh 4200,
                // which is above 4000, so the text is cut.
                int countAll = s.length()+ StringUtils.countWideChars(s);
                if(countAll >  MAX_MULTI_LENGTH * 2){
                    // The message is the maxt_input_xxx string resource formatted with 2000, the
                    // limit before doubling.
                    ToastUtils.showErrorToast(String.format(getView().getContext().getString(R.string.maxt_input_xxx), MAX_MULTI_LENGTH));
                    // Keeps the longest leading run whose weight fits the limit, with the cursor at
                    // its end. setText re-enters this watcher with the trimmed text.
                    int end = StringUtils.fittingEnd(s, MAX_MULTI_LENGTH * 2);
                    editText.setText(s.subSequence(0, end));
                    editText.setSelection(end);
                }

            }
        });
        return view;
    }

    public void bindComponent(ComponentBean.Component component){

        this.component = component;

        ComponentBean.Component.PropsBean propsBean = component.getProps();
        if (propsBean != null){
            if (propsBean.getLabel() != null) tvTitle.setText(propsBean.getLabel().get(0));
            // The required suffix is appended only when the props mark the field as required.
            editText.setHint(propsBean.getPlaceholder() + (propsBean.isRequired() ? "(必填)" : ""));

            List<String> values = propsBean.getValues();
            if (values != null && values.size()>0){
                // Only the first stored value is shown. A null or empty list leaves the field
                // unchanged.
                editText.setText(values.get(0));
            }
        }
    }

    @Override
    public boolean validate() {
        if (component.getProps() != null){
            String value = editText.getText().toString().trim();
            if (component.getProps().isRequired() && TextUtils.isEmpty(value)){
                // The message uses the first label entry and is read back through getMessage. On
                // this path the props values are left as they were.
                setMessage(component.getProps().getLabel().get(0) + "为必填项！请输入后再次提交");
                return false;
            }

            // Only non-empty input is written back, as a one-element list. An empty optional field
            // clears earlier values.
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
        // Returns an empty id when the component has no props.
        return component.getProps() != null ? component.getProps().getId() : "";
    }
}
