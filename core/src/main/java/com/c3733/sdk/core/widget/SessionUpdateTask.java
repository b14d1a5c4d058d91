/*
 * Runnable that posts the dialog's current URL again with the latest member id and token, read
 * when it runs rather than when it is created.
 */
package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.common.SdkUtils;

// 用当前会话参数重新提交网页
final class SessionUpdateTask implements Runnable {

  private final WebViewDialog dialog;

  SessionUpdateTask(WebViewDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.postUrl(dialog.url, SdkUtils.getWebExtras());
  }
}
