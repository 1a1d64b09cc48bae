/*
 * Binds the fragment's views and click handling. The constructor looks up each required view by
 * id, stores it in the matching fragment field, and routes clicks on the previous and next arrows
 * to the fragment's onClick through debouncing listeners. unbind undoes this once, nulling the
 * fields and detaching both listeners; the fragment must not use those fields afterwards.
 */
package com.jalnovia.banbanapp.activity.kaoqin.calender;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.FeedRootRecyclerView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class CalenderFragment_ViewBinding implements Unbinder {
  private CalenderFragment target;

  /**
   * The arrow views are kept here so that unbind can detach their listeners after the fragment
   * fields are nulled.
   */
  private View viewIvPre;

  private View viewIvNext;

  @UiThread
  public CalenderFragment_ViewBinding(final CalenderFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails if the layout lacks the id or the view has another type; the string
    // names the field in that error.
    target.calenderview = Utils.findRequiredViewAsType(source, R.id.calenderview, "field 'calenderview'", MaterialCalendarView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.calender_mrv, "field 'mRv'", FeedRootRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre' and method 'onClick'");
    target.ivPre = Utils.castView(view, R.id.iv_pre, "field 'ivPre'", ImageView.class);
    viewIvPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.panelLayout = Utils.findRequiredViewAsType(source, R.id.sliding, "field 'panelLayout'", SlidingUpPanelLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalenderFragment target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calenderview = null;
    target.mRv = null;
    target.ivPre = null;
    target.tvDate = null;
    target.ivNext = null;
    target.panelLayout = null;

    viewIvPre.setOnClickListener(null);
    viewIvPre = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
  }
}
