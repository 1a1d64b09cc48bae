/*
 * Butter Knife binding for QrEmptyActivity: it looks up the TextView for the tv field when
 * constructed and clears that field on unbind.
 */
package com.jalnovia.banbanapp.google_mvp.qr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnovia.banbanapp.R;

public class QrEmptyActivity_ViewBinding implements Unbinder {
  private QrEmptyActivity target;

  @UiThread
  public QrEmptyActivity_ViewBinding(QrEmptyActivity target) {
    // With no explicit view, the lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrEmptyActivity_ViewBinding(QrEmptyActivity target, View source) {
    this.target = target;

    // Fails if R.id.tv is missing or is not a TextView, and names the field in the message.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrEmptyActivity target = this.target;
    // target is nulled on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
