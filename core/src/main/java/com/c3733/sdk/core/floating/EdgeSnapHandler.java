/*
 * When FloatWindow's delayed message arrives, tucks the ball half off the nearer screen edge,
 * judging by the window's current x against the centred position.
 */
package com.c3733.sdk.core.floating;

import android.os.Handler;
import android.os.Message;

// 悬浮球靠边滑动
final class EdgeSnapHandler extends Handler {

  private FloatWindow owner;

  EdgeSnapHandler(FloatWindow owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg) {
    FloatBall ball = owner.floatBall;
    if (ball != null) {
      // 小球在屏幕左半边时向左收起一半,否则向右收起一半
      boolean fold = owner.layoutParams.x < ((owner.screenWidth - ball.getSize()) / 2);
      ball.slideToSide(fold);
    }
  }
}
