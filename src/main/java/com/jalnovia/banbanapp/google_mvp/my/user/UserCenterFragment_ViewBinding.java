/*
 * Connects the user-center fragment's fields to the views in its inflated layout and routes clicks
 * from seven views to the fragment's onViewClicked. The constructor looks up each view by id,
 * casts it to the field type and attaches a debouncing click listener where a click handler is
 * needed. It also keeps its own references to the clicked views. unbind reverses all of this once,
 * clearing the fragment's fields and removing each listener.
 */
package com.jalnovia.banbanapp.google_mvp.my.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.widget.BaseHead;

public class UserCenterFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind so the listeners can reach the fragment; setting it to null there marks
     * the binding as cleared.
     */
    private UserCenterFragment target;

    /**
     * Runs on the main thread after the layout is inflated. Each required lookup throws an
     * exception naming the field or method when its id is missing from source.
     */
    @UiThread
    public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
        View view;
        // The description string is used only in the error message when the view is absent.
        view = Utils.findRequiredView(source, R.id.tv_load_more, "field 'tvLoadMore' and method 'onViewClicked'");
        target.tvLoadMore = Utils.castView(view, R.id.tv_load_more, "field 'tvLoadMore'", TextView.class);
        // Kept separately from the fragment field so unbind can still remove the listener after
        // that field is cleared.
        tvLoadMoreView = view;
        // A debouncing listener ignores clicks on any debounced view until a runnable posted by
        // the first click has run. It then passes the clicked view on, so onViewClicked can switch
        // on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_user_phone, "field 'fragmentUserPhone' and method 'onViewClicked'");
        target.fragmentUserPhone = Utils.castView(view, R.id.fragment_user_phone, "field 'fragmentUserPhone'", TextView.class);
        userPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_user_video, "field 'fragmentUserVideo' and method 'onViewClicked'");
        target.fragmentUserVideo = Utils.castView(view, R.id.fragment_user_video, "field 'fragmentUserVideo'", TextView.class);
        userVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_user_message, "field 'fragmentUserMessage' and method 'onViewClicked'");
        target.fragmentUserMessage = Utils.castView(view, R.id.fragment_user_message, "field 'fragmentUserMessage'", TextView.class);
        userMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These profile views only need fields, so no listener is attached.
        target.head = Utils.findRequiredViewAsType(source, R.id.fragment_user_center_head, "field 'head'", BaseHead.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.fragmnt_user_center_tv_name, "field 'tv_name'", TextView.class);
        target.iv_sex = Utils.findRequiredViewAsType(source, R.id.fragmnt_user_center_iv_sex, "field 'iv_sex'", ImageView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.fragmnt_user_center_tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_email = Utils.findRequiredViewAsType(source, R.id.fragmnt_user_center_tv_email, "field 'tv_email'", TextView.class);
        target.tv_telephone = Utils.findRequiredViewAsType(source, R.id.fragmnt_user_center_tv_telephone, "field 'tv_telephone'", TextView.class);

        // These three views have no field in the fragment; only their clicks are bound, and the
        // references are kept here so unbind can reach them.
        phoneView = Utils.findRequiredView(source, R.id.fragment_phone, "method 'onViewClicked'");
        phoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        emailView = Utils.findRequiredView(source, R.id.fragment_email, "method 'onViewClicked'");
        emailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        callView = Utils.findRequiredView(source, R.id.fragment_call, "method 'onViewClicked'");
        callView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserCenterFragment target = this.target;
        // A second call fails with an exception instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields drops its references to this view hierarchy while the
        // fragment object itself stays alive.
        target.tabLayout = null;
        target.llList = null;
        target.tvLoadMore = null;
        target.fragmentUserPhone = null;
        target.fragmentUserVideo = null;
        target.fragmentUserMessage = null;
        target.head = null;
        target.tv_name = null;
        target.iv_sex = null;
        target.tv_phone = null;
        target.tv_email = null;
        target.tv_telephone = null;

        // Each listener is removed before its reference is dropped, so these views no longer call
        // back into the fragment.
        tvLoadMoreView.setOnClickListener(null);
        tvLoadMoreView = null;
        userPhoneView.setOnClickListener(null);
        userPhoneView = null;
        userVideoView.setOnClickListener(null);
        userVideoView = null;
        userMessageView.setOnClickListener(null);
        userMessageView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        emailView.setOnClickListener(null);
        emailView = null;
        callView.setOnClickListener(null);
        callView = null;
    }

    /**
     * Views that carry click listeners, kept only so unbind can detach them.
     */
    private View tvLoadMoreView;
    private View userPhoneView;
    private View userVideoView;
    private View userMessageView;
    private View phoneView;
    private View emailView;
    private View callView;
}
