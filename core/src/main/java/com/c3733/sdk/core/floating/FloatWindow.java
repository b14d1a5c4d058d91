/*
 * Owns the window that holds the floating ball and carries out the moves and timing the ball
 * requests through FloatListener. show lazily creates the ball, window manager and layout params,
 * restoring the saved position, and adds the ball invisibly, so reveal must follow to make it
 * visible. scheduleHide posts a delayed message to EdgeSnapHandler and saves the position, while
 * cancelHide withdraws that message. remove detaches the ball and drops all three objects, so the
 * next show starts fresh.
 */
package com.c3733.sdk.core.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.log.Logger;
import com.c3733.sdk.utils.PreferenceHelper;

// 浮动球(调度)
public final class FloatWindow implements FloatController, FloatListener {

  private Activity activity;
  private WindowManager windowManager;
  FloatBall floatBall;
  WindowManager.LayoutParams layoutParams;
  /**
   * Bound to the looper of the thread that constructs this object; when a message fires it reads
   * floatBall, layoutParams and screenWidth.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new EdgeSnapHandler(this);
  /**
   * Captured once at construction, so later display changes are not seen.
   */
  int screenWidth;

  public FloatWindow(Activity activity) {
    this.activity = activity;
    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
    screenWidth = dm.widthPixels;
  }

  @Override
  public final void show() {
    if (floatBall == null) {
      floatBall = new FloatBall(activity);
      floatBall.setListener(this);

      if (CoreApi.getSDKParam().userItemOnly) {
        floatBall.showUserItemOnly();
      }
    }

    if (windowManager == null) {
      windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    if (layoutParams == null) {
      layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
              .FLAG_TRANSLUCENT_STATUS,
          PixelFormat.RGBA_8888);
      layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
      layoutParams.x = PreferenceHelper.readInt(activity, "sdk_config",
          "position_x");
      layoutParams.y = PreferenceHelper.readInt(activity, "sdk_config",
          "position__y");
    }

    // Added invisible until reveal; a failing addView is logged rather than thrown to the host.
    floatBall.setVisibility(View.INVISIBLE);
    try {
      windowManager.addView(floatBall, layoutParams);
    } catch (Exception e) {
      Logger.error(e);
    }
  }

  @Override
  public final void moveTo(int x, int y) {
    // Runs for every drag and snap frame; needs show to have run, since layoutParams and
    // windowManager are null before it and after remove.
    layoutParams.x = x;
    layoutParams.y = y;
    windowManager.updateViewLayout(floatBall, layoutParams);
  }

  @Override
  public final void remove() {
    if (windowManager != null && floatBall != null) {
      try {
        windowManager.removeView(floatBall);
      } catch (Exception e) {
        Logger.error(e);
      }
    }
    windowManager = null;
    floatBall = null;
    layoutParams = null;
  }

  @Override
  public final void reveal() {
    floatBall.setVisibility(View.VISIBLE);
    windowManager.updateViewLayout(floatBall, layoutParams);
  }

  @Override
  public final void cancelHide() {
    handler.removeMessages(FloatBall.MSG_FLOAT_BALL_SNAP);
  }

  @Override
  public final void scheduleHide() {
    Message msg = handler.obtainMessage();
    msg.what = FloatBall.MSG_FLOAT_BALL_SNAP;
    // The tuck fires after 3 seconds unless cancelHide runs first; the position saved here is what
    // show reads when it next builds layout params.
    handler.sendMessageDelayed(msg, 3000);
    //更新小球存储的位置
    PreferenceHelper.write(activity, "sdk_config", "position_x",
        layoutParams.x);
    PreferenceHelper.write(activity, "sdk_config", "position__y",
        layoutParams.y);
  }
}
