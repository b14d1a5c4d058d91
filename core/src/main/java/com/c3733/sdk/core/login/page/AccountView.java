/*
 * Page listing the saved accounts. Picking one stores it in the login view's cache under the key
 * account and then calls owner.cancelLogin.
 */
package com.c3733.sdk.core.login.page;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.c3733.sdk.core.login.QuickLoginView;
import com.c3733.sdk.core.widget.AccountManagerView;

// 已保存的账号: 选中后填入登录表单
public final class AccountView extends LinearLayout {

  public AccountView(final QuickLoginView owner, Context context) {
    super(context);
    Pages.setup(this);
    Pages.addText(this, "选择账号", 18, 0xFFFF6905);
    AccountManagerView list = new AccountManagerView(context);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // LoginFormView.onAttachedToWindow and StatusView read this same cache key.
        owner.putCache("account", parent.getItemAtPosition(position));
        owner.cancelLogin();
      }
    });
    addView(list);
  }
}
