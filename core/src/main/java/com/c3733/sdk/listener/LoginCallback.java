/*
 * Login result for the game; its field names match the mem_id and user_token form keys.
 */
package com.c3733.sdk.listener;

// 登录结果
public class LoginCallback {
  public String mem_id;
  public String user_token;
}
