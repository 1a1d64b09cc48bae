/*
 * Base for form components: the constructor builds the view through createView, bindData fills it,
 * and validate checks the input and leaves any failure text for getMessage.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseComponent<T> {
    protected String message = "";
    protected View mView;
    protected OnValueChangeListener changeListener;

    /**
     * createView runs before subclass field initializers, so it cannot use fields a subclass
     * constructor sets, and subclass initializers run after it.
     */
    public BaseComponent(ViewGroup parentView) {
        mView = createView(parentView);
    }

    protected abstract View createView(ViewGroup parentView);

    public View getView() {
        return mView;
    }

    public abstract void bindData(T data);

    public abstract boolean validate();

    public String getMessage() {
        return message;
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    public String getComponentId() {
        return "";
    }

    public void setChangeListener(OnValueChangeListener listener, int template) {
        changeListener = listener;
    }
}
