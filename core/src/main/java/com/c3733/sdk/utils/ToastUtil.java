/*
 * Shows toasts from any thread by posting to the UI thread of CoreApi.activity, which GameSDK.init
 * must have set.
 */
package com.c3733.sdk.utils;

import android.widget.Toast;

import com.c3733.sdk.core.CoreApi;

// 在主线程用 SDK 初始化时的 Activity 弹出提示
public final class ToastUtil {

  public static void showShortToast(String msg) {
    show(msg, Toast.LENGTH_SHORT);
  }

  public static void showLongToast(String msg) {
    show(msg, Toast.LENGTH_LONG);
  }

  private static void show(final String msg, final int duration) {
    CoreApi.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // CoreApi.activity is read when the toast runs, not when show was called.
        Toast.makeText(CoreApi.activity, msg, duration).show();
      }
    });
  }
}
