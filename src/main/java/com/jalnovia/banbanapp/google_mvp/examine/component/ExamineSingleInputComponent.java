/*
 * Renders a single-line text field for a ComponentBean.Component with a weighted length cap.
 * createView inflates the row and adds a watcher that trims the text with an error toast once its
 * weight passes twice MAX_SINGLE_LENGTH. bindComponent fills the hint, the title and the first
 * stored value, each only when its source is present. validate applies the required rule and
 * writes the trimmed text back into props. Edits are not passed to a change listener.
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

public class ExamineSingleInputComponent extends BaseComponent<ComponentBean.Component> {

    /**最大单行输入长度*/
    public static final int MAX_SINGLE_LENGTH = 1000;
    private EditText editText;
    private TextView tvTitle;
    /**
     * Set by bindComponent, and read by validate and getComponentId.
     */
    private ComponentBean.Component component;

    @Override
    public void bindData(ComponentBean.Component data) {
        bindComponent(data);
    }

    public ExamineSingleInputComponent(ViewGroup rootLayout) {
        super(rootLayout);
    }

    @Override
    protected View createView(ViewGroup rootLayout) {
        View view = LayoutInflater.from(rootLayout.getContext()).inflate(R.layout.item_examine_single_input, rootLayout, false);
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
                // Weight is the length plus countWideChars, so the limit is doubled. For example,
                // 1500 characters with 600 counted wide weigh 2100, which is above 2000, so the
                // text is trimmed.
                int countAll = s.length()+ StringUtils.countWideChars(s);
                if(countAll > MAX_SINGLE_LENGTH * 2){
                    // The toast text is the maxt_input_xxx resource formatted with 1000, the limit
                    // before doubling.
                    ToastUtils.showErrorToast(String.format(getView().getContext().getString(R.string.maxt_input_xxx), MAX_SINGLE_LENGTH));
                    // Keeps the longest leading run whose weight fits the limit, and puts the cursor
                    // at its end. setText calls this watcher again with the trimmed text.
                    int end = StringUtils.fittingEnd(s, MAX_SINGLE_LENGTH * 2);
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
            // The hint is set only when a placeholder exists, and the title only when the label
            // list has at least one entry.
            if (propsBean.getPlaceholder() != null) editText.setHint(propsBean.getPlaceholder() + (propsBean.isRequired() ? "(必填)" : ""));
            if (propsBean.getLabel() != null && propsBean.getLabel().size()>0)
            tvTitle.setText(propsBean.getLabel().get(0));

            List<String> values = propsBean.getValues();
            if (values != null && values.size()>0){
                // Only the first stored value is shown. A null or empty list leaves the field as
                // it was.
                editText.setText(values.get(0));
            }
        }
    }

    @Override
    public boolean validate() {
        if (component.getProps() != null){
            String value = editText.getText().toString().trim();
            if (component.getProps().isRequired() && TextUtils.isEmpty(value)){
                // The message is built from the first label entry and read back through
                // getMessage. On this path the props values are not changed.
                setMessage(component.getProps().getLabel().get(0) + "为必填项！请输入后再次提交");
                return false;
            }

            // Non-empty input is written back as a one-element list. An empty optional field clears
            // earlier values.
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
