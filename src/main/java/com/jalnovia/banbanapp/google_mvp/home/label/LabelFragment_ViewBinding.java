/*
 * Binds LabelFragment's views. The constructor looks up the required recycler view and OK button
 * in source, stores the first in the fragment and wires the second to onViewClicked through a
 * debouncing listener. unbind clears both references and the listener, and may be called only
 * once.
 */
package com.jalnovia.banbanapp.google_mvp.home.label;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnovia.banbanapp.R;

public class LabelFragment_ViewBinding implements Unbinder {
  private LabelFragment target;

  private View okButton;

  @UiThread
  public LabelFragment_ViewBinding(final LabelFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelFragment target = this.target;
    // A second unbind throws, since target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    okButton.setOnClickListener(null);
    okButton = null;
  }
}
