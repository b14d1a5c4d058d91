/*
 * Login dialog content that hosts a stack of login pages inside a centred container sized from the
 * shorter screen side. Pages call back into this class to navigate, to share values through
 * putCache and getCache, and to report onLoginSuccess or onLoginError. On success it saves the
 * session and credentials, notifies the SDK and listener, then closes or pushes a bind prompt
 * depending on bind state and a saved counter. Back presses go to the top page first and otherwise
 * step back or cancel.
 */
package com.c3733.sdk.core.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.common.LoginInfo;
import com.c3733.sdk.core.common.SdkUtils;
import com.c3733.sdk.core.log.Logger;
import com.c3733.sdk.core.helper.SessionStore;
import com.c3733.sdk.core.helper.ViewStack;
import com.c3733.sdk.core.login.page.AccountView;
import com.c3733.sdk.core.login.page.AutoLoginView;
import com.c3733.sdk.core.login.page.BindTipView;
import com.c3733.sdk.core.login.page.LoginFormView;
import com.c3733.sdk.core.login.page.StatusView;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.sdk.utils.ToastUtil;

import java.util.HashMap;

// 快速登录
public final class QuickLoginView extends FrameLayout implements DialogInterface.OnKeyListener {

  /**
   * Key-value map pages use to hand data to each other through putCache and getCache.
   */
  private HashMap cache;
  /**
   * Keeps AccountView and StatusView by class name, so reopening a page reuses the same instance.
   */
  private LruCache viewCache;
  private ViewStack stack;
  private Dialog dialog;
  private ViewGroup container;
  private OnLoginListener loginListener;

  public QuickLoginView(Context context) {
    super(context);
    cache = new HashMap();
    viewCache = new LruCache(512);
    // The context must be an Activity or this cast throws; its theme is switched to full screen
    // with no title.
    Activity activity = (Activity) context;
    activity.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    container = new FrameLayout(context);
    container.setPadding(0, 0, 0, 0);

    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    int shortSide = screenWidth < screenHeight ? screenWidth : screenHeight;
    // Container width is about 86% of the shorter side, so a 720-pixel side gives roughly 620; the
    // guard keeps it at least one pixel.
    int w = (int) (shortSide * 0.8611111F);
    LayoutParams lp = new LayoutParams(w <= 0 ? 1 : w, LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.CENTER;
    addView(container, lp);
    stack = new ViewStack(container);
    // The form is pushed first so it stays underneath; with a saved account and auto-login
    // enabled, the auto-login page goes above it.
    stack.push(new LoginFormView(QuickLoginView.this, context));

    LoginInfo loginInfo = loadSavedAccount();  // 获取记住密码的用户名和密码
    if (loginInfo != null && SdkUtils.isAutoLoginEnabled(context)) {
      Logger.debug("QuickLogin", "user name：" + loginInfo.username);
      AutoLoginView autoLoginView = new AutoLoginView(QuickLoginView.this, context);
      stack.push(autoLoginView);
      autoLoginView.setAccount(loginInfo);
    }
  }

  /**
   * Returns the cached page for the class name or builds it; only the AccountView and StatusView
   * names are built here.
   */
  private View obtainView(String viewClassName) {
    View v = (View) viewCache.get(viewClassName);
    if (v == null) {
      if (viewClassName.equals(AccountView.class.getName())) {
        v = new AccountView(this, getContext());
      } else if (viewClassName.equals(StatusView.class.getName())) {
        v = new StatusView(this, getContext());
      }
      viewCache.put(viewClassName, v);
    }
    return v;
  }

  public final QuickLoginView setLoginListener(OnLoginListener loginListener) {
    this.loginListener = loginListener;
    return this;
  }

  public final Object getCache(String key) {
    Logger.debug("getCache", key);
    return cache.get(key);
  }

  public final void show() {
    if (dialog == null) {
      // The dialog is shown before setContentView so the AlertDialog's own content setup has
      // already run; clearing FLAG_ALT_FOCUSABLE_IM and asking for visible soft input let the
      // form's fields raise the keyboard.
      dialog = new AlertDialog.Builder(getContext()).create();
      dialog.setCancelable(false);
      dialog.setOnKeyListener(this);
      dialog.show();

      dialog.setContentView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.WRAP_CONTENT));
      dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
      dialog.getWindow().setGravity(Gravity.CENTER);
    } else {
      dialog.show();
    }
  }

  public final void onLoginSuccess(LoginInfo loginInfo) {
    // 成功，值保存
    SessionStore.setLoginInfo(loginInfo);
    SessionStore.persist(getContext());

    PreferenceHelper.write(getContext(), "sdk_config", "username", loginInfo.username);
    // The password key must match the one loadSavedAccount reads.
    PreferenceHelper.write(getContext(), "sdk_config", "", loginInfo.password);

    CoreApi.loginSuccess(loginInfo);  // 触发登录后行为
    CoreApi.showFloat();  // 显示浮动窗

    if (loginListener != null) {
      LoginCallback cb = new LoginCallback();
      cb.mem_id = loginInfo.memberId;
      // The token comes from the SDK parameters, not from loginInfo.
      cb.user_token = CoreApi.getSDKParam().userToken;
      loginListener.loginSuccess(cb);
    }

    // 判断是否要弹出绑定手机弹框
    if (loginInfo.bound) {
      this.dismiss();
      return;
    }

    // 未绑定时按登录次数决定是否弹出绑定提示
    int loginCount = PreferenceHelper.readInt(getContext(), "sdk_config", "login_count", 0);
    if (loginCount == 0) { // 弹出绑定提示框
      Logger.debug("showBindTip");
      BindTipView bindTipView = new BindTipView(QuickLoginView.this, getContext());
      stack.push(bindTipView);
    } else { // 已无须弹框，关闭窗口
      this.dismiss();
    }
    loginCount++;
    PreferenceHelper.write(getContext(), "sdk_config", "login_count", loginCount < 3 ? loginCount : 0);
  }

  // 登录失败: 提示服务器的消息, 回到表单
  public final void onLoginError(String msg) {
    ToastUtil.showShortToast(msg);
    if (loginListener != null) {
      loginListener.loginError(msg);
    }
    // Steps back one page, or at the root reports cancel and closes the dialog, before the shake
    // runs.
    cancelLogin();
    shake();
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean handled = false;
    // The top page sees the key first; only an unhandled back key-down becomes cancelLogin, and
    // returning true stops the dialog's default handling.
    View lastView = stack.peek();
    if (lastView != null) {
      handled = lastView.onKeyDown(keyCode, event);
    }
    if (!handled) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        cancelLogin();
        handled = true;
      }
    }
    return handled;
  }

  public final void putCache(String key, Object cachedObj) {
    Logger.debug("setCache", "key=" + key + ";value=" + cachedObj);
    cache.put(key, cachedObj);
  }

  public final void dismiss() {
    // Does nothing when the dialog was never created or is already hidden.
    if (dialog != null && dialog.isShowing()) {
      stack.clear();
      dialog.dismiss();
    }
  }

  public final LoginInfo loadSavedAccount() {
    LoginInfo savedAccount = null;
    String username = PreferenceHelper.readString(getContext(), "sdk_config", "username");
    String password = PreferenceHelper.readString(getContext(), "sdk_config", "");
    // Both values must be non-empty; otherwise null is returned and the constructor skips
    // auto-login.
    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
      savedAccount = new LoginInfo();
      savedAccount.username = username;
      savedAccount.password = password;
    }
    return savedAccount;
  }

  public final void showAccountPage() {
    AccountView accountView = (AccountView) obtainView(AccountView.class.getName());
    stack.push(accountView);
  }

  public final void showStatePanel() {
    StatusView statusView = (StatusView) obtainView(StatusView.class.getName());
    // The reused page is reset here, but refreshed in refreshStatePanel, before it is pushed
    // again.
    statusView.reset();
    stack.push(statusView);
  }

  public final void refreshStatePanel() {
    StatusView statusView = (StatusView) obtainView(StatusView.class.getName());
    statusView.refresh();
    stack.push(statusView);
  }

  public final void shake() {
    View view = container;
    int offset = SdkUtils.dp2px(view.getContext(), 5.0F);
    // Eight 10 ms runs reversing between -5dp and +5dp make a quick horizontal jiggle of the
    // container.
    TranslateAnimation animation = new TranslateAnimation(-offset, offset, 0.0F, 0.0F);
    animation.setRepeatCount(7);
    animation.setInterpolator(new LinearInterpolator());
    animation.setRepeatMode(Animation.REVERSE);
    animation.setDuration(10L);
    view.startAnimation(animation);
  }

  public final void cancelLogin() {
    // At the root this needs show to have created the dialog before it can be dismissed.
    if (stack.hasPrevious()) {
      stack.back(null, null);
    } else {
      if (loginListener != null) {
        loginListener.loginCancel();
      }
      stack.clear();
      dialog.dismiss();
    }
  }

  public final void showTopView() {
    stack.showTop();
  }
}
