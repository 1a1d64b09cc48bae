/*
 * Callback that receives a span's state as a plain int value.
 */
package com.dalvevex.app.common.text;

public interface SpanStateListener {
  void onStateChanged(int state);
}
