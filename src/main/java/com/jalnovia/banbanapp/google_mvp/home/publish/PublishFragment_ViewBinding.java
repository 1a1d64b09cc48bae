/*
 * Binds the views of a PublishFragment from its layout into the fragment's fields, and routes
 * clicks on four of them to the fragment's onViewClicked. The constructor looks up every view by
 * id in the given source view, fills the matching target field, and keeps its own reference to
 * each clickable view. unbind must be called once, after the constructor: it clears the fragment's
 * fields and removes the four click listeners. A second unbind call throws.
 */
package com.jalnovia.banbanapp.google_mvp.home.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnovia.banbanapp.R;

public class PublishFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so that a second unbind call can be detected.
   */
  private PublishFragment target;

  /**
   * The four clickable views are stored here as well as in the target, so unbind can still detach
   * their listeners after it has cleared the target's fields.
   */
  private View tvLabelView;
  private View tvUnitView;
  private View tvDateView;
  private View tvCenterView;

  @UiThread
  public PublishFragment_ViewBinding(final PublishFragment target, View source) {
    this.target = target;

    target.tvTitleType = Utils.findRequiredViewAsType(source, R.id.tv_title_type, "field 'tvTitleType'", TextView.class);
    target.tvTitleLocation = Utils.findRequiredViewAsType(source, R.id.tv_title_location, "field 'tvTitleLocation'", TextView.class);
    target.tvTitleDate = Utils.findRequiredViewAsType(source, R.id.tv_title_date, "field 'tvTitleDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTitleTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_title, "field 'tvTitleTitle'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvTitleLabel = Utils.findRequiredViewAsType(source, R.id.tv_title_label, "field 'tvTitleLabel'", TextView.class);
    // Views that have a click handler are first fetched as a plain View and then cast. The same
    // reference can then fill the typed field and also receive the listener.
    View tvLabel = Utils.findRequiredView(source, R.id.tv_label, "field 'tvLabel' and method 'onViewClicked'");
    target.tvLabel = Utils.castView(tvLabel, R.id.tv_label, "field 'tvLabel'", TextView.class);
    tvLabelView = tvLabel;
    // The debouncing listener drops a click that comes in while an earlier one is still pending,
    // so a fast double tap reaches onViewClicked once. All four views share onViewClicked, which
    // has to tell them apart by the View it is given.
    tvLabel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitlePrice = Utils.findRequiredViewAsType(source, R.id.tv_title_price, "field 'tvTitlePrice'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.etActivityLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'etActivityLocation'", EditText.class);
    View tvUnit = Utils.findRequiredView(source, R.id.tv_unit, "field 'tvUnit' and method 'onViewClicked'");
    target.tvUnit = Utils.castView(tvUnit, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    tvUnitView = tvUnit;
    tvUnit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id tv_date fills the field tvActivityDate, and the description strings use the field
    // name, so any error message refers to tvActivityDate.
    View tvDate = Utils.findRequiredView(source, R.id.tv_date, "field 'tvActivityDate' and method 'onViewClicked'");
    target.tvActivityDate = Utils.castView(tvDate, R.id.tv_date, "field 'tvActivityDate'", TextView.class);
    tvDateView = tvDate;
    tvDate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleDesc = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tvTitleDesc'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    // These row and divider views are bound as plain View, with no type check.
    target.llActivityLocation = Utils.findRequiredView(source, R.id.ll_activity_location, "field 'llActivityLocation'");
    target.llActivityDate = Utils.findRequiredView(source, R.id.ll_activity_date, "field 'llActivityDate'");
    target.vActivityDate = Utils.findRequiredView(source, R.id.v_activity_date, "field 'vActivityDate'");
    target.vActivityLocation = Utils.findRequiredView(source, R.id.v_activity_location, "field 'vActivityLocation'");
    target.vPrice = Utils.findRequiredView(source, R.id.v_price, "field 'vPrice'");
    target.llPrice = Utils.findRequiredView(source, R.id.ll_price, "field 'llPrice'");
    target.vCenter = Utils.findRequiredView(source, R.id.v_activity_center, "field 'vCenter'");
    target.llCenter = Utils.findRequiredViewAsType(source, R.id.ll_activity_center, "field 'llCenter'", LinearLayout.class);
    View tvCenter = Utils.findRequiredView(source, R.id.tv_center, "field 'tvCenter' and method 'onViewClicked'");
    target.tvCenter = Utils.castView(tvCenter, R.id.tv_center, "field 'tvCenter'", TextView.class);
    tvCenterView = tvCenter;
    tvCenter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvCenterTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before any other work. A second
    // call therefore throws IllegalStateException instead of clearing everything again.
    PublishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleType = null;
    target.tvTitleLocation = null;
    target.tvTitleDate = null;
    target.tvType = null;
    target.tvTitleTitle = null;
    target.etTitle = null;
    target.tvTitleLabel = null;
    target.tvLabel = null;
    target.tvTitlePrice = null;
    target.etPrice = null;
    target.etActivityLocation = null;
    target.tvUnit = null;
    target.tvActivityDate = null;
    target.tvTitleDesc = null;
    target.etDesc = null;
    target.rvPic = null;
    target.llActivityLocation = null;
    target.llActivityDate = null;
    target.vActivityDate = null;
    target.vActivityLocation = null;
    target.vPrice = null;
    target.llPrice = null;
    target.vCenter = null;
    target.llCenter = null;
    target.tvCenter = null;
    target.tvCenterTitle = null;

    // Removing each listener drops the anonymous listener, which holds the captured target, so the
    // views stop keeping the fragment reachable.
    tvLabelView.setOnClickListener(null);
    tvLabelView = null;
    tvUnitView.setOnClickListener(null);
    tvUnitView = null;
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    tvCenterView.setOnClickListener(null);
    tvCenterView = null;
  }
}
