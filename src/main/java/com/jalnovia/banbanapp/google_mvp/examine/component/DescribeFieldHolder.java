/*
 * Shows the first label as read-only describe text. When the placeholder holds a URL, that URL
 * becomes the only value, the text turns blue, and tapping opens it in BrowserActivity using the
 * fragment's context. validate always passes.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;

import java.util.Arrays;

/**
 * 事由
 */

public class DescribeFieldHolder extends BaseComponent{
    private TextView describeText;
    /**
     * Supplies the context used to start the browser screen.
     */
    private Fragment fragment;

    public DescribeFieldHolder(ViewGroup parent,Fragment mFragment) {
        super(parent);
        this.fragment = mFragment;
    }

    @Override protected View createView(final ViewGroup parent) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_describe, parent, false);
        describeText = view.findViewById(R.id.tv);
        return view;
    }

    public void bindComponent(ComponentBean.Component component) {
        ComponentBean.Component.PropsBean props = component.getProps();
        // Nothing is shown when props or labels are missing or empty.
        if(props!=null && props.getLabel()!=null && props.getLabel().size()>0){
            describeText.setText(props.getLabel().get(0));
            final String url = props.getPlaceholder();
            if (!TextUtils.isEmpty(url)) {
                // Arrays.asList returns a fixed-size list, so later code that adds to or removes
                // from these values would get an UnsupportedOperationException.
                props.setValues(Arrays.asList(url));
                describeText.setTextColor(describeText.getContext().getResources().getColor(R.color.v2_blue));
                describeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.startWithUrl(fragment.getContext(), url);
                    }
                });
            }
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
