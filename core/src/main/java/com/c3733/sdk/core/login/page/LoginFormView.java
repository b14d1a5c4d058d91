/*
 * Username and password form inside QuickLoginView. The login button validates both fields, caches
 * a new LoginInfo under account, and moves to the status panel, which sends the request. The link
 * opens the saved-account page. When this view is attached again it refills its fields from the
 * same cache entry.
 */
package com.c3733.sdk.core.login.page;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.LoginInfo;
import com.c3733.sdk.core.login.QuickLoginView;
import com.c3733.sdk.core.widget.DebugPasswordDialog;
import com.c3733.sdk.utils.ToastUtil;

// 登录表单
public final class LoginFormView extends LinearLayout implements View.OnClickListener {

  private final QuickLoginView owner;
  private final EditText nameInput;
  private final EditText passwordInput;
  private final TextView accountsLink;

  public LoginFormView(QuickLoginView owner, final Context context) {
    super(context);
    this.owner = owner;
    Pages.setup(this);

    TextView title = Pages.addText(this, "账号登录", 18, 0xFFFF6905);
    title.setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        new DebugPasswordDialog(context).show();
        // Returning true consumes the long press, so no click follows it.
        return true;
      }
    });

    nameInput = new EditText(context);
    nameInput.setHint("请输入账号");
    nameInput.setSingleLine();
    addView(nameInput);
    passwordInput = new EditText(context);
    passwordInput.setHint("请输入密码");
    passwordInput.setSingleLine();
    // Combining the text class with the password variation masks the typed characters.
    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    addView(passwordInput);

    Pages.addButton(this, "登录", this);
    accountsLink = Pages.addText(this, "已保存的账号", 14, 0xFF3388FF);
    accountsLink.setOnClickListener(this);
  }

  // 从账号列表返回时填入选中的账号
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Runs on every attach, so whenever an account is cached it overwrites any text typed earlier.
    LoginInfo account = (LoginInfo) owner.getCache("account");
    if (account != null) {
      nameInput.setText(account.username);
      passwordInput.setText(account.password);
    }
  }

  @Override
  public void onClick(View v) {
    if (v == accountsLink) {
      owner.showAccountPage();
      return;
    }
    // Only the name is trimmed. Spaces in the password are kept, and a password of only spaces
    // counts as non-empty.
    String name = nameInput.getText().toString().trim();
    String password = passwordInput.getText().toString();
    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
      // Empty input shakes the view and shows a toast instead of submitting.
      owner.shake();
      ToastUtil.showShortToast("请输入账号和密码");
      return;
    }
    LoginInfo account = new LoginInfo();
    account.username = name;
    account.password = password;
    // The form does not send the request itself; StatusView reads this cache entry and posts it.
    owner.putCache("account", account);
    owner.showStatePanel();
  }
}
