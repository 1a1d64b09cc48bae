/*
 * Base class for clickable text spans that draw link text in a fixed colour, without underline or
 * shadow. Subclasses supply onClick(View).
 */
package com.dalvevex.app.common.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalvevex.app.common.base.delegate.AppUrls;

public abstract class ColorClickableSpan extends ClickableSpan implements View.OnClickListener {

  /**
   * Resolved to a colour value in the constructors.
   */
  private int textColor;

  private int defaultTextColorId = com.dalvevex.app.common.R.color.color_8290AF;

  public ColorClickableSpan() {
    // Reads the colour through AppUrls.getContext(), so that context must be available before this
    // constructor runs.
    this.textColor = AppUrls.getContext().getResources().getColor(defaultTextColorId);
  }

  public ColorClickableSpan(int textColor) {
    this.textColor = textColor;
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // The super call applies ClickableSpan's link styling first, and the lines after it replace
    // the colour and remove the underline and shadow.
    super.updateDrawState(ds);
    ds.setColor(textColor);
    ds.setUnderlineText(false);
    ds.clearShadowLayer();
  }
}
