/*
 * Per-frame update of the edge snap: moves the ball's window to each animated x at a fixed y, and
 * schedules the tuck once the value equals the target.
 */
package com.c3733.sdk.core.floating;

import android.animation.ValueAnimator;

final class SnapAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  private FloatBall owner;
  private final int targetX, fixedY;

  SnapAnimationListener(FloatBall owner, int targetX, int fixedY) {
    this.owner = owner;
    this.targetX = targetX;
    this.fixedY = fixedY;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    float value = (float) animation.getAnimatedValue();
    if (owner.listener != null) {
      owner.listener.moveTo((int) value, fixedY);
      if (value == targetX) {
        owner.listener.scheduleHide();
      }
    }
  }
}
