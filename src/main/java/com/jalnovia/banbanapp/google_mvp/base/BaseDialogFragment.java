/*
 * Base for dialog-style fragments that use the shared layout R.layout.fragment_dialog and inflate
 * each subclass's own content into its container. A click on the confirm button or on the root
 * view calls the matching hook and then goes back through the host activity. Subclasses supply the
 * content layout and onConfirm, and may override onCancel.
 */
package com.jalnovia.banbanapp.google_mvp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.mvp.Presenter;

/**
 * 基础dialog
 */
public abstract class BaseDialogFragment<P extends Presenter> extends BaseViewImplFragment<P> implements View.OnClickListener {

    /**
     * 内容部分布局
     */
    protected abstract int getContentLayoutId();

    /**
     * 确认
     */
    protected abstract void onConfirm();

    /**
     * 取消
     */
    protected void onCancel(){

    }

    @Override
    public void onViewCreated(View root, Bundle bundle) {
        // card_view gets the listener too but has no case in onClick, so a click that lands on it
        // does nothing.
        root.findViewById(R.id.root).setOnClickListener(this);
        root.findViewById(R.id.card_view).setOnClickListener(this);
        root.findViewById(R.id.fab_ok).setOnClickListener(this);
        FrameLayout fl_container = root.findViewById(R.id.fl_container);
        // The content is inflated with attachToRoot false and then added by hand, so the
        // container's layout params apply. getContentLayoutId must return a valid layout resource.
        fl_container.addView(LayoutInflater.from(getContext()).inflate(getContentLayoutId(), fl_container, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fab_ok:
                // Each hook runs before onBackPressed, so it runs while the fragment is still
                // shown and attached.
                onConfirm();
                getActivity().onBackPressed();
                break;

            case R.id.root:
                onCancel();
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog;
    }
}
