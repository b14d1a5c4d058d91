/*
 * Phone-binding prompt with two buttons that share one click handler. Both buttons close the login
 * view; only the bind button then opens the user center page with the session's member id and
 * token.
 */
package com.c3733.sdk.core.login.page;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.c3733.sdk.core.common.SdkUtils;
import com.c3733.sdk.core.config.UrlConfig;
import com.c3733.sdk.core.login.QuickLoginView;

// 绑定手机提示
public final class BindTipView extends LinearLayout implements View.OnClickListener {

  private final QuickLoginView owner;
  private final Button bindButton;

  public BindTipView(QuickLoginView owner, Context context) {
    super(context);
    this.owner = owner;
    Pages.setup(this);
    Pages.addText(this, "为了您的账号安全，请绑定手机", 16, 0xFF767575);
    bindButton = Pages.addButton(this, "立即绑定", this);
    Pages.addButton(this, "以后再说", this);
  }

  @Override
  public void onClick(View v) {
    // Either button dismisses first, and only the bind button goes on to open a page.
    owner.dismiss();
    if (v == bindButton) {
      SdkUtils.openWebPage(getContext(), "", UrlConfig.getUserCenterUrl(), SdkUtils.getWebExtras());
    }
  }
}
