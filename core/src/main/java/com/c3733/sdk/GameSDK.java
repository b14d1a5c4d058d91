/*
 * Public entry point the game calls. init stores the game's Activity in CoreApi, login shows
 * QuickLoginView, and exit shows ExitConfirmDialog. pay posts the order, together with the
 * session's member id and token, to the pay page in a WebViewDialog, and registers the order with
 * CoreApi so the page's callback can finish it. init must run before logout or pay, because both
 * use CoreApi.activity. pay also needs a session that a login has set. logout undoes a login by
 * clearing the session and token and turning auto login off.
 */
package com.c3733.sdk;

import android.app.Activity;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.common.LoginInfo;
import com.c3733.sdk.core.common.SdkUtils;
import com.c3733.sdk.core.config.UrlConfig;
import com.c3733.sdk.core.helper.SessionStore;
import com.c3733.sdk.core.login.QuickLoginView;
import com.c3733.sdk.core.widget.ExitConfirmDialog;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.PreferenceHelper;

// SDK 对外入口
public final class GameSDK {

  private static GameSDK sdk;

  /**
   * Creates the shared instance on the first call; later calls return the same object.
   */
  public static GameSDK defaultSDK() {
    if (sdk == null) {
      sdk = new GameSDK();
    }
    return sdk;
  }

  public void init(Activity activity, OnInitListener listener) {
    CoreApi.activity = activity;
    // Success is reported at once and synchronously, so initFailure is never called from here.
    listener.initSuccess();
  }

  public void login(Activity activity, OnLoginListener listener) {
    new QuickLoginView(activity).setLoginListener(listener).show();
  }

  // 结束会话, 移除悬浮球, 关闭自动登录
  public void logout() {
    SessionStore.setLoginInfo(null);
    CoreApi.getSDKParam().userToken = null;
    // Writing 0 makes SdkUtils.isAutoLoginEnabled false until the next CoreApi.loginSuccess writes
    // 1.
    PreferenceHelper.write(CoreApi.activity, "sdk_config", "auto_login", 0);
    // The float window is a view, so it is removed on the UI thread even when logout is called
    // from another thread.
    CoreApi.activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        CoreApi.removeFloat();
      }
    });
  }

  public void exit(Activity activity, OnExitListener listener) {
    ExitConfirmDialog dialog = new ExitConfirmDialog(activity);
    dialog.setListener(listener);
    dialog.show();
  }

  public void pay(Activity activity, PayParams params, OnPaymentListener listener) {
    LoginInfo info = SessionStore.getLoginInfo();
    // The price is sent in its String.valueOf form, e.g. 6 becomes "6.0". Null fields are sent as
    // empty values by toPostData, and info comes from the session stored at login.
    byte[] postData = SdkUtils.toPostData("role_id", params.roleId, "price", String.valueOf(params.price),
        "server_id", params.serverId, "product_name", params.productName, "product_desc", params.productDesc,
        "ext", params.ext, "order_id", params.orderId, "mem_id", info.memberId,
        "user_token", CoreApi.getSDKParam().userToken);
    // The dialog is handed to CoreApi so that paySuccess or payError can dismiss it and report to
    // this listener.
    CoreApi.startPay(params, listener, SdkUtils.openWebPage(activity, "支付", UrlConfig.getPayUrl(), postData));
  }
}
