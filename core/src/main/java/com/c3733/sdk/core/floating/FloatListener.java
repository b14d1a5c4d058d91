/*
 * Callbacks through which the ball moves its window and times the tuck.
 */
package com.c3733.sdk.core.floating;

public interface FloatListener {

  // 在拖拽过程中移动位置
  void moveTo(int x, int y);

  // 取消消息隐藏
  void cancelHide();

  // 开始消息隐藏
  void scheduleHide();
}
