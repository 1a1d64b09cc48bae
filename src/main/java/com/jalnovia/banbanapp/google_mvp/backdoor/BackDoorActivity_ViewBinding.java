/*
 * Assigns the @BindView fields of a BackDoorActivity from a view tree and clears them again in
 * unbind. The one-argument constructor uses the activity window's decor view as the root. Each
 * lookup fails with an exception that names the field if its id is missing or has another view
 * type. unbind may be called once per binding.
 */
package com.jalnovia.banbanapp.google_mvp.backdoor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnovia.banbanapp.R;

public class BackDoorActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are bound; it becomes null after unbind, which marks the binding as
   * cleared.
   */
  private BackDoorActivity target;

  @UiThread
  public BackDoorActivity_ViewBinding(BackDoorActivity target) {
    // Passes on the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackDoorActivity_ViewBinding(BackDoorActivity target, View source) {
    this.target = target;

    // Each lookup checks both presence and type; the quoted text is used only in the error
    // message.
    target.rbOl = Utils.findRequiredViewAsType(source, R.id.rb_ol, "field 'rbOl'", RadioButton.class);
    target.rbTest = Utils.findRequiredViewAsType(source, R.id.rb_test, "field 'rbTest'", RadioButton.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.cbShake = Utils.findRequiredViewAsType(source, R.id.cb_shake, "field 'cbShake'", CheckBox.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.etInputUrl = Utils.findRequiredViewAsType(source, R.id.et_input_url, "field 'etInputUrl'", EditText.class);
    target.btnCustom = Utils.findRequiredViewAsType(source, R.id.btn_custom, "field 'btnCustom'", Button.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.rbYu = Utils.findRequiredViewAsType(source, R.id.rb_yu, "field 'rbYu'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackDoorActivity target = this.target;
    // A second unbind throws IllegalStateException instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding no longer holds the activity.
    this.target = null;

    // Nulls every bound field so the activity no longer keeps the views; any later use of them
    // sees null.
    target.rbOl = null;
    target.rbTest = null;
    target.etInput = null;
    target.btnOk = null;
    target.cbShake = null;
    target.radioGroup = null;
    target.etInputUrl = null;
    target.btnCustom = null;
    target.ll = null;
    target.content = null;
    target.rbYu = null;
  }
}
