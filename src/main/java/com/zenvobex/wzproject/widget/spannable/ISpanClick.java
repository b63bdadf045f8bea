/*
 * Single-method callback that reports a click as an integer position.
 */
package com.zenvobex.wzproject.widget.spannable;

public interface ISpanClick {
  void onClick(int position);
}
