/*
 * Keeps http and https navigation inside the WebViewDialog and sends any other scheme to
 * loadUrlToBrowse. After a page loads, it fills an empty dialog title from the page title.
 */
package com.c3733.sdk.core.widget;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// http(s) 留在对话框里, 其他协议交给外部应用
public final class DialogWebViewClient extends WebViewClient {

  private final WebViewDialog dialog;

  public DialogWebViewClient(WebViewDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // The prefix test matches both http and https, and also any scheme that begins with those
    // letters.
    if (url.startsWith("http")) {
      // Returning false lets the WebView load the page itself.
      return false;
    }
    dialog.loadUrlToBrowse(url);
    return true;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // A title the caller set, such as the pay page's, is kept; only an empty title is replaced.
    if (TextUtils.isEmpty(dialog.titleView.getText())) {
      dialog.setTitle(view.getTitle());
    }
  }
}
