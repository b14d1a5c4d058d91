/*
 * Status panel that sends the cached account to the login URL on a background thread and hands the
 * outcome to QuickLoginView on the main thread. reset shows the message and starts the request;
 * refresh only updates the text. A reply with status 1 fills in the member id, the bound flag, the
 * shared token and the float setting before onLoginSuccess. Any other outcome ends in
 * onLoginError.
 */
package com.c3733.sdk.core.login.page;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.common.LoginInfo;
import com.c3733.sdk.core.common.SdkUtils;
import com.c3733.sdk.core.config.UrlConfig;
import com.c3733.sdk.core.login.QuickLoginView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 登录中面板: 用缓存里的账号请求登录
public final class StatusView extends LinearLayout {

  private final QuickLoginView owner;
  private final TextView message;

  public StatusView(QuickLoginView owner, Context context) {
    super(context);
    this.owner = owner;
    Pages.setup(this);
    message = Pages.addText(this, "", 16, 0xFF767575);
  }

  public void reset() {
    refresh();
    login((LoginInfo) owner.getCache("account"));
  }

  /**
   * An account must be in the cache here and in reset, otherwise account.username throws.
   */
  public void refresh() {
    LoginInfo account = (LoginInfo) owner.getCache("account");
    message.setText("正在登录 " + account.username + " ...");
  }

  // 输入的账号和保存的账号都走这里; 结果回到主线程
  private void login(final LoginInfo account) {
    // Created on the calling thread but bound to the main looper, so its posts run on the UI
    // thread.
    final Handler main = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      @Override
      public void run() {
        String error;
        try {
          JSONObject reply = new JSONObject(post(UrlConfig.getLoginUrl(),
              SdkUtils.toPostData("username", account.username, "password", account.password)));
          // Only status 1 counts as success; any other value uses the reply's msg field as the
          // error.
          if (reply.getInt("status") == 1) {
            account.memberId = reply.getString("mem_id");
            account.bound = reply.getBoolean("bound");
            // The token and float flag go into the shared CoreApi params before the success post,
            // so they are already set when onLoginSuccess runs.
            CoreApi.getSDKParam().userToken = reply.getString("user_token");
            CoreApi.getSDKParam().userItemOnly = reply.getBoolean("user_item_only");
            main.post(new Runnable() {
              @Override
              public void run() {
                owner.onLoginSuccess(account);
              }
            });
            // Returning skips the error post below, so exactly one of the two callbacks runs.
            return;
          }
          error = reply.getString("msg");
        } catch (Exception e) {
          error = "网络异常，请稍后重试";
        }
        final String msg = error;
        main.post(new Runnable() {
          @Override
          public void run() {
            owner.onLoginError(msg);
          }
        });
      }
    }).start();
  }

  private static String post(String url, byte[] data) throws Exception {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    // Each timeout is 10 seconds, so an unreachable server fails the login within about that time
    // per phase.
    conn.setConnectTimeout(10000);
    conn.setReadTimeout(10000);
    conn.setRequestMethod("POST");
    conn.setDoOutput(true);
    OutputStream out = conn.getOutputStream();
    // Closing the output stream ends the request body before the response is read.
    out.write(data);
    out.close();
    InputStream in = conn.getInputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    // read returns -1 at the end of the stream; the loop also stops on 0.
    for (int n; (n = in.read(buffer)) > 0; ) {
      body.write(buffer, 0, n);
    }
    in.close();
    // The body is decoded as UTF-8 whatever charset the response declares.
    return body.toString("UTF-8");
  }
}
