// Stand-in for the aggregation host's BzSDK (not the real host framework): it keeps the game's
// activity, prints every result a channel SDK reports and hands it on to the game's listener.
package com.bzsuper.sdk;

import android.app.Activity;

public class BzSDK {

  // What the game hears from the channel SDK
  public interface Listener {
    void onResult(int code, String msg);

    void onLoginResult(String data);

    void onSwitchAccount();

    void onLogout();
  }

  private static BzSDK instance;
  private Activity context;
  private Listener listener;
  private ActivityCallbackAdapter activityCallback;

  public static BzSDK getInstance() {
    if (instance == null) {
      instance = new BzSDK();
    }
    return instance;
  }

  // The game hands over its activity and its listener
  public void init(Activity context, Listener listener) {
    this.context = context;
    this.listener = listener;
  }

  public Activity getContext() {
    return context;
  }

  public void setActivityCallback(ActivityCallbackAdapter callback) {
    this.activityCallback = callback;
  }

  public void onResult(int code, String msg) {
    System.out.println("BzSDK onResult: " + code + " " + msg);
    listener.onResult(code, msg);
  }

  public void onLoginResult(String data) {
    System.out.println("BzSDK onLoginResult: " + data);
    listener.onLoginResult(data);
  }

  public void onSwitchAccount() {
    System.out.println("BzSDK onSwitchAccount");
    listener.onSwitchAccount();
  }

  public void onLogout() {
    System.out.println("BzSDK onLogout");
    listener.onLogout();
  }
}
