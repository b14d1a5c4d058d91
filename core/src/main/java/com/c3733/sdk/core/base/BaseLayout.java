/*
 * Base for layouts that listen to their own clicks, running the four setup hooks in a fixed order
 * from the constructor.
 */
package com.c3733.sdk.core.base;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.common.SdkUtils;

// 自身即点击监听的布局: 构造时依次调用 preInit, initViews, initData, setListeners
public abstract class BaseLayout extends RelativeLayout implements View.OnClickListener {

  public BaseLayout(Context context) {
    super(context);
    // These hooks run during super's constructor, before subclass field initializers, so a
    // subclass's initialized fields are not yet set inside them.
    preInit(context);
    initViews(context);
    initData(context);
    setListeners();
  }

  protected void preInit(Context context) {
  }

  protected abstract void initViews(Context context);

  protected abstract void initData(Context context);

  protected abstract void setListeners();

  /**
   * Converts using the view's context density; see SdkUtils.dp2px for the rounding.
   */
  protected final int dp2px(float dp) {
    return SdkUtils.dp2px(getContext(), dp);
  }
}
