/*
 * Helpers shared across the SDK: opening a web dialog with form data, encoding form bodies,
 * reading the auto-login flag, and converting dp to pixels.
 */
package com.c3733.sdk.core.common;

import android.content.Context;
import android.graphics.PointF;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.helper.SessionStore;
import com.c3733.sdk.core.widget.WebViewDialog;
import com.c3733.sdk.utils.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class SdkUtils {

  /**
   * Shows the dialog before returning it, so callers such as pay get a page that is already on
   * screen.
   */
  public static WebViewDialog openWebPage(Context context, String title, String url, byte[] postData) {
    WebViewDialog dialog = new WebViewDialog(context);
    dialog.setTitle(title);
    dialog.setUrl(url);
    dialog.setPostData(postData);
    dialog.show();
    return dialog;
  }

  // 网页需要的会话参数
  public static byte[] getWebExtras() {
    LoginInfo info = SessionStore.getLoginInfo();
    // Before login the member id is sent empty, and a null token becomes an empty value through
    // toPostData.
    return toPostData("mem_id", info == null ? "" : info.memberId, "user_token", CoreApi.getSDKParam().userToken);
  }

  // 键值对编码为表单
  public static byte[] toPostData(String... pairs) {
    StringBuilder sb = new StringBuilder();
    try {
      // Pairs are read two at a time, with keys left raw and values URL-encoded. For example,
      // ("a","x y","b",null) gives a=x+y&b=. An odd count makes pairs[i + 1] throw
      // ArrayIndexOutOfBoundsException.
      for (int i = 0; i < pairs.length; i += 2) {
        sb.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
            .append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
      }
      return sb.toString().getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Java always supports UTF-8, so this line is not expected to be reached.
      throw new IllegalStateException(e);
    }
  }

  public static float distance(PointF a, PointF b) {
    return (float) Math.hypot(a.x - b.x, a.y - b.y);
  }

  // 上次登录后没有注销过才自动登录
  public static boolean isAutoLoginEnabled(Context context) {
    // The default of 1 means auto login is on when the flag was never written; in the shown code
    // only logout writes 0.
    return PreferenceHelper.readInt(context, "sdk_config", "auto_login", 1) == 1;
  }

  public static int dp2px(Context context, float dp) {
    // Adding 0.5 before truncation rounds to the nearest pixel for positive values. For example,
    // 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
  }
}
