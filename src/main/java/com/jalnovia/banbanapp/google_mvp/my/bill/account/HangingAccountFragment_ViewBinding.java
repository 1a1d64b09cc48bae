/*
 * Binds the views of a HangingAccountFragment layout to the fragment's fields and releases them
 * again, as a ButterKnife Unbinder. The constructor looks up each field by layout id inside the
 * source view and assigns it straight to the target's field, so those fields must be reachable
 * from this package; unbind undoes every assignment. unbind must follow construction and can
 * succeed only once.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnovia.banbanapp.R;

public class HangingAccountFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the binding as cleared.
   */
  private HangingAccountFragment target;

  @UiThread
  public HangingAccountFragment_ViewBinding(HangingAccountFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another type, naming
    // the field in the message, so a layout that drops one of these ids fails at binding time
    // rather than later.
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDoubt = Utils.findRequiredViewAsType(source, R.id.tv_doubt, "field 'tvDoubt'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvOperateTime = Utils.findRequiredViewAsType(source, R.id.tv_operate_time, "field 'tvOperateTime'", TextView.class);
    target.tvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tvOperator'", TextView.class);
    target.llDoubtDetail = Utils.findRequiredViewAsType(source, R.id.ll_doubt_detail, "field 'llDoubtDetail'", LinearLayout.class);
    target.llDoubts = Utils.findRequiredViewAsType(source, R.id.ll_doubts, "field 'llDoubts'", LinearLayout.class);
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'btnSign'", Button.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    target.rlSigned = Utils.findRequiredViewAsType(source, R.id.rl_signed, "field 'rlSigned'", RelativeLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field can be cleared before the views are released.
    HangingAccountFragment target = this.target;
    // A second unbind call lands here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the fragment outlive its view hierarchy without holding on to it.
    target.tvHead = null;
    target.tvPrice = null;
    target.tvName = null;
    target.tvCompany = null;
    target.tvTitle = null;
    target.tvDoubt = null;
    target.tvLocation = null;
    target.tvOperateTime = null;
    target.tvOperator = null;
    target.llDoubtDetail = null;
    target.llDoubts = null;
    target.btnSign = null;
    target.llSign = null;
    target.ivSign = null;
    target.rlSigned = null;
    target.cardView = null;
  }
}
