/*
 * Base for floating views that renames BaseLayout's constructor hooks and makes the originals
 * final. The new hooks run from the constructor in the order initState, buildViews, onReset,
 * bindListeners. Subclasses implement these four hooks and get helpers for dp conversion and
 * screen width.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;

import com.c3733.sdk.core.base.BaseLayout;

// 悬浮视图: 把 BaseLayout 的构造步骤映射到悬浮球的步骤
public abstract class FloatBaseView extends BaseLayout {

  public FloatBaseView(Context context) {
    super(context);
  }

  protected abstract void initState(Context context);

  protected abstract void buildViews(Context context);

  protected abstract void bindListeners();

  protected abstract void onReset(Context context);

  @Override
  protected final void preInit(Context context) {
    initState(context);
  }

  @Override
  protected final void initViews(Context context) {
    buildViews(context);
  }

  @Override
  protected final void initData(Context context) {
    // onReset fills BaseLayout's data step, so it runs before the listeners are bound.
    onReset(context);
  }

  @Override
  protected final void setListeners() {
    bindListeners();
  }

  protected final int dp(float value) {
    return dp2px(value);
  }

  protected final int getScreenWidth() {
    // The display width in pixels, read from resources on each call, so it follows orientation
    // changes.
    return getResources().getDisplayMetrics().widthPixels;
  }
}
