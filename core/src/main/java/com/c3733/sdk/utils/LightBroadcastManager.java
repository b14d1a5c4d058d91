/*
 * Sends broadcasts limited to this app by setting the intent's package to the app's own package
 * name and sending through the application context.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.c3733.sdk.core.CoreApi;

// 只发给本应用的广播
public final class LightBroadcastManager {

  private static LightBroadcastManager instance;

  public static LightBroadcastManager getInstance() {
    if (instance == null) {
      instance = new LightBroadcastManager();
    }
    return instance;
  }

  public void sendBroadcast(Intent intent) {
    // CoreApi.activity must already be set by GameSDK.init; the application context outlives that
    // Activity.
    Context context = CoreApi.activity.getApplicationContext();
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }
}
