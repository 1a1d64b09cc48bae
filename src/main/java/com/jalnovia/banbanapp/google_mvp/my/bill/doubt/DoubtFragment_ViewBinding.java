/*
 * Binds DoubtFragment's input field and submit button from the inflated layout by id and nulls
 * both on unbind. A second unbind throws because the target is already null.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.doubt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnovia.banbanapp.R;

public class DoubtFragment_ViewBinding implements Unbinder {
  private DoubtFragment target;

  @UiThread
  public DoubtFragment_ViewBinding(DoubtFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field name when the id is absent or the view has a different
    // type.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoubtFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.btnSubmit = null;
  }
}
