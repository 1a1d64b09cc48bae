/*
 * Binds InvoiceFragment's ButterKnife fields to views in the given layout and routes clicks on the
 * pick button to onViewClicked; unbind clears them again.
 */
package com.jalnovia.banbanapp.google_mvp.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnovia.banbanapp.R;

public class InvoiceFragment_ViewBinding implements Unbinder {
  private InvoiceFragment target;

  private View pickView;

  @UiThread
  public InvoiceFragment_ViewBinding(final InvoiceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, so binding fails at
    // once rather than leaving a null field.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_pick, "field 'btn_pick' and method 'onViewClicked'");
    target.btn_pick = Utils.castView(view, R.id.btn_pick, "field 'btn_pick'", Button.class);
    pickView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another one, so a double tap
    // submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceFragment target = this.target;
    // Unbinding twice throws; the target reference is cleared first so it is no longer held after
    // this call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvCode = null;
    target.tvNumber = null;
    target.tvMoney = null;
    target.tvDate = null;
    target.tvStatus = null;
    target.llStatus = null;
    target.btn_pick = null;

    // The listener is removed so the button no longer calls into the fragment.
    pickView.setOnClickListener(null);
    pickView = null;
  }
}
