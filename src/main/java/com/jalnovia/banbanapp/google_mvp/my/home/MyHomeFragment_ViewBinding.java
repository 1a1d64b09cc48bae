/*
 * The constructor looks up twenty-one views by id, casts five of them into typed fields on the
 * fragment, and gives every one of them a debouncing listener that calls the fragment's single
 * onViewClicked. unbind() undoes both halves: it nulls the fragment fields, then detaches and
 * forgets each listener. The two methods must be called once each and in that order, because
 * unbind() uses the fragment reference as its only marker of being bound.
 */
package com.jalnovia.banbanapp.google_mvp.my.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.entry.mvp.personal.PersonalFragment;

/**
 * Binds the views of PersonalFragment's layout to its fields and routes their clicks to
 * onViewClicked. Each clickable view is kept in a field so unbind() can remove its listener.
 */
public class MyHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which nulls it so a second unbind() can be
   * detected.
   */
  private PersonalFragment fragment;

  /**
   * The view fields exist only so unbind() can detach listeners. The five views also stored in
   * fragment fields need them too, because those fragment fields are nulled before the listeners
   * are removed.
   */
  private View headView;

  private View companyNameView;

  private View nameView;

  private View vipLevelView;

  private View logView;

  private View rootView;

  private View editView;

  private View setView;

  private View scanView;

  private View companyView;

  private View limitView;

  private View orderView;

  private View vipView;

  private View serviceView;

  private View activityView;

  private View couponView;

  private View feedbackView;

  private View orgView;

  private View demandView;

  private View billView;

  private View jifenView;

  /**
   * Must run on the main thread with source being the inflated layout. findRequiredView throws if
   * an id is absent and castView throws if the view has a different type, so a layout change that
   * drops or retypes one of these views fails here at bind time.
   */
  @UiThread
  public MyHomeFragment_ViewBinding(final PersonalFragment target, View source) {
    this.fragment = target;

    View view;
    // The description string is used only in the exception message when the view is missing,
    // naming the field and method that required it.
    view = Utils.findRequiredView(source, R.id.fragment_my_head, "field 'fragmentMyHead' and method 'onViewClicked'");
    target.fragmentMyHead = Utils.castView(view, R.id.fragment_my_head, "field 'fragmentMyHead'", BaseHead.class);
    // Saved before the listener is attached so unbind() can still reach this view after
    // target.fragmentMyHead has been cleared.
    headView = view;
    // DebouncingOnClickListener suppresses further clicks on any debounced view until a re-enable
    // posted to the main thread runs, so a quick double tap calls onViewClicked once. The clicked
    // view is passed along so the one shared handler can tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_company_name, "field 'tv_companyName' and method 'onViewClicked'");
    target.tv_companyName = Utils.castView(view, R.id.fragment_my_company_name, "field 'tv_companyName'", TextView.class);
    companyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_name, "field 'tv_name' and method 'onViewClicked'");
    target.tv_name = Utils.castView(view, R.id.fragment_my_name, "field 'tv_name'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_vip_level_tv, "field 'tv_vip' and method 'onViewClicked'");
    target.tv_vip = Utils.castView(view, R.id.fragment_my_vip_level_tv, "field 'tv_vip'", TextView.class);
    vipLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_log, "field 'fragment_log' and method 'onViewClicked'");
    target.fragment_log = Utils.castView(view, R.id.fragment_log, "field 'fragment_log'", TextView.class);
    logView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, views are bound only for clicks and no fragment field receives them. The
    // fragment sees them only as the argument to onViewClicked.
    view = Utils.findRequiredView(source, R.id.fragment_root, "method 'onViewClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_edit, "method 'onViewClicked'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_set, "method 'onViewClicked'");
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_scan, "method 'onViewClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_company, "method 'onViewClicked'");
    companyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_limit, "method 'onViewClicked'");
    limitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_order, "method 'onViewClicked'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_vip, "method 'onViewClicked'");
    vipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_service, "method 'onViewClicked'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_activity, "method 'onViewClicked'");
    activityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_coupon, "method 'onViewClicked'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_org, "method 'onViewClicked'");
    orgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_demand, "method 'onViewClicked'");
    demandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This id lacks the fragment_my_ prefix the others share, but it must still exist in the same
    // layout or construction throws.
    view = Utils.findRequiredView(source, R.id.tv_bill, "method 'onViewClicked'");
    billView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_my_jifen, "method 'onViewClicked'");
    jifenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.fragment;
    // The fragment field was nulled by the first call, so a repeated unbind() lands here instead
    // of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // After this, the fragment's bound fields read as null, and any code that touches them later
    // in the fragment's lifecycle must allow for that.
    target.fragmentMyHead = null;
    target.tv_companyName = null;
    target.tv_name = null;
    target.tv_vip = null;
    target.fragment_log = null;

    // Each anonymous listener captures target. Removing it before dropping the reference stops a
    // view that outlives the binding from keeping the fragment reachable.
    headView.setOnClickListener(null);
    headView = null;
    companyNameView.setOnClickListener(null);
    companyNameView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    vipLevelView.setOnClickListener(null);
    vipLevelView = null;
    logView.setOnClickListener(null);
    logView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    editView.setOnClickListener(null);
    editView = null;
    setView.setOnClickListener(null);
    setView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    companyView.setOnClickListener(null);
    companyView = null;
    limitView.setOnClickListener(null);
    limitView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    vipView.setOnClickListener(null);
    vipView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    activityView.setOnClickListener(null);
    activityView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    orgView.setOnClickListener(null);
    orgView = null;
    demandView.setOnClickListener(null);
    demandView = null;
    billView.setOnClickListener(null);
    billView = null;
    jifenView.setOnClickListener(null);
    jifenView = null;
  }
}
