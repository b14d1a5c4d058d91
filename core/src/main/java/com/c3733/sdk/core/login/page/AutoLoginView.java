/*
 * Auto-login page. setAccount shows the saved username and schedules the cache-and-submit steps on
 * the main looper after 1.5 seconds. Leaving the page before then removes the task, so no login
 * starts.
 */
package com.c3733.sdk.core.login.page;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.LoginInfo;
import com.c3733.sdk.core.login.QuickLoginView;

// 自动登录: 稍等片刻后用保存的账号登录, 可切换账号
public final class AutoLoginView extends LinearLayout {

  private final QuickLoginView owner;
  private final TextView message;
  /**
   * Bound to the main looper, so the delayed task runs on the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private Runnable loginTask;

  public AutoLoginView(QuickLoginView owner, Context context) {
    super(context);
    this.owner = owner;
    Pages.setup(this);
    message = Pages.addText(this, "", 16, 0xFF767575);
    Pages.addButton(this, "切换账号", new OnClickListener() {
      @Override
      public void onClick(View v) {
        AutoLoginView.this.owner.cancelLogin();
      }
    });
  }

  public void setAccount(final LoginInfo account) {
    message.setText(account.username + " 正在自动登录...");
    // Caches the account and then calls showStatePanel, the same entry into StatusView that the
    // form uses.
    loginTask = new Runnable() {
      @Override
      public void run() {
        owner.putCache("account", account);
        owner.cancelLogin();
        owner.showStatePanel();
      }
    };
    // A 1500 ms delay leaves time to press switch account before the login starts.
    handler.postDelayed(loginTask, 1500);
  }

  // 离开本页 (切换账号, 返回键, 关闭) 时不再自动登录
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    handler.removeCallbacks(loginTask);
  }
}
