/*
 * Login outcome callbacks, handed to QuickLoginView by GameSDK.login.
 */
package com.c3733.sdk.listener;

public interface OnLoginListener {

  void loginSuccess(LoginCallback loginCallback);

  void loginError(String errMsg);

  void loginCancel();
}
