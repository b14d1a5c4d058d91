/*
 * Wraps android.util.Log so that debug output is gated by the public debugMode flag, while error
 * always logs under the fixed tag.
 */
package com.c3733.sdk.core.log;

import android.util.Log;

// 调试日志只在 debugMode 打开后输出, 错误总是输出
public final class Logger {

  private static final String TAG = "C3733SDK";

  /**
   * Off by default, so log and debug print nothing until it is set to true.
   */
  public static boolean debugMode;

  public static void log(String msg) {
    debug(TAG, msg);
  }

  public static void log(String tag, String msg) {
    debug(tag, msg);
  }

  public static void debug(String msg) {
    debug(TAG, msg);
  }

  public static void debug(String tag, String msg) {
    if (debugMode) {
      Log.d(tag, msg);
    }
  }

  public static void error(Exception e) {
    Log.e(TAG, e.toString(), e);
  }
}
