/*
 * Keeps an ordered list of pages and shows only the last one in the container, replacing the
 * container's children on every change.
 */
package com.c3733.sdk.core.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;

// 页面栈, 容器里只显示栈顶
public final class ViewStack {

  private final ViewGroup container;
  private final ArrayList<View> views = new ArrayList<View>();

  public ViewStack(ViewGroup container) {
    this.container = container;
  }

  public void push(View view) {
    views.add(view);
    showTop();
  }

  public View peek() {
    // Returns null when the stack is empty; showTop and back both check for this.
    return views.isEmpty() ? null : views.get(views.size() - 1);
  }

  public void clear() {
    views.clear();
    container.removeAllViews();
  }

  public boolean hasPrevious() {
    return views.size() > 1;
  }

  // 退回到 target 页 (null 时退一页), enter 不为空时用于新的栈顶
  public void back(View target, Animation enter) {
    // At least one page is always popped. With a target, popping continues until the target is on
    // top or one page remains. For example, with [A,B,C], back(A) pops C and then B. An absent
    // target leaves only the first page, and an empty stack throws.
    do {
      views.remove(views.size() - 1);
    } while (target != null && hasPrevious() && peek() != target);
    showTop();
    if (enter != null && peek() != null) {
      peek().startAnimation(enter);
    }
  }

  public void showTop() {
    // Removing all views first keeps the container holding exactly one page.
    container.removeAllViews();
    if (peek() != null) {
      container.addView(peek());
    }
  }
}
