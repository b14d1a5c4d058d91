/*
 * Builds every server address by appending a fixed path to the c3733.base_url system property.
 */
package com.c3733.sdk.core.config;

// 所有地址都基于系统属性 c3733.base_url (如 http://127.0.0.1:8080)
public final class UrlConfig {

  private static String base() {
    // The property is read on every call, so setting it after class loading still takes effect.
    return System.getProperty("c3733.base_url", "");
  }

  public static String getLoginUrl() {
    return base() + "/login";
  }

  public static String getPayUrl() {
    return base() + "/pay";
  }

  public static String getUserCenterUrl() {
    return base() + "/user";
  }

  public static String getGiftUrl() {
    return base() + "/gift";
  }

  public static String getHelpUrl() {
    return base() + "/help";
  }
}
