/*
 * Account record passed between the login pages, the session store and pay requests; only username
 * and password are persisted.
 */
package com.c3733.sdk.core.common;

// 账号信息
public class LoginInfo {
  public String username;
  public String password;
  public String memberId;
  public boolean bound; // 已绑定手机
}
