/*
 * Init outcome callbacks; GameSDK.init only ever calls initSuccess.
 */
package com.c3733.sdk.listener;

public interface OnInitListener {

  void initSuccess();

  void initFailure(String errMsg);
}
