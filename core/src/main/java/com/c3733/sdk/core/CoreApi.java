/*
 * Holds the SDK's process-wide static state and ties a payment's web callback back to the game.
 * startPay remembers the order, listener and dialog, and paySuccess or payError later finishes
 * that payment once on the UI thread. activity must be set by GameSDK.init before any method here
 * uses it. The float window is created on the first showFloat and reused afterwards.
 */
package com.c3733.sdk.core;

import android.app.Activity;

import com.c3733.sdk.core.common.LoginInfo;
import com.c3733.sdk.core.floating.FloatWindow;
import com.c3733.sdk.core.widget.WebViewDialog;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.listener.PaymentInfo;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.PreferenceHelper;

// SDK 内部共享的状态: 游戏的 Activity, 登录参数, 悬浮球, 当前订单
public final class CoreApi {

  /**
   * Set by GameSDK.init and used as the context for preferences, the float window, toasts and
   * UI-thread posts.
   */
  public static Activity activity;
  private static final SDKParam sdkParam = new SDKParam();
  private static FloatWindow floatWindow;
  private static OnPaymentListener payListener;
  private static PayParams order;
  private static WebViewDialog payDialog;

  // 登录接口返回的参数
  public static final class SDKParam {
    public String userToken;
    public boolean userItemOnly; // 悬浮球只显示会员中心
  }

  public static SDKParam getSDKParam() {
    return sdkParam;
  }

  public static void loginSuccess(LoginInfo loginInfo) {
    // Only the auto-login flag is stored; the loginInfo argument is not read here.
    PreferenceHelper.write(activity, "sdk_config", "auto_login", 1);
  }

  public static void showFloat() {
    if (floatWindow == null) {
      floatWindow = new FloatWindow(activity);
    }
    floatWindow.show();
    floatWindow.reveal();
  }

  public static void removeFloat() {
    if (floatWindow != null) {
      floatWindow.remove();
    }
  }

  public static void startPay(PayParams params, OnPaymentListener listener, WebViewDialog dialog) {
    // A second startPay replaces the first order, listener and dialog, so only the latest payment
    // can be reported.
    order = params;
    payListener = listener;
    payDialog = dialog;
  }

  public static void paySuccess(String msg) {
    finishPay(msg, true);
  }

  public static void payError(String msg) {
    finishPay(msg, false);
  }

  // 网页回调在后台线程, 回到主线程关闭支付页并通知游戏
  private static void finishPay(final String msg, final boolean success) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        OnPaymentListener listener = payListener;
        // Clearing payListener before reporting means each payment reports at most once; a
        // repeated callback finds null and returns.
        if (listener == null) {
          return;
        }
        payListener = null;
        payDialog.dismiss();
        if (success) {
          PaymentInfo info = new PaymentInfo();
          // The amount reported is the order's own price, not a value taken from the page.
          info.amount = order.price;
          info.msg = msg;
          listener.paySuccess(info);
        } else {
          listener.payError(msg);
        }
      }
    });
  }
}
