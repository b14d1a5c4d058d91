/*
 * Base class for these tests. Before each test it clears the static singletons, starts a
 * SignInServer, builds an activity, hands it and a Recorder to BzSDK, and initialises C3733SDK.
 * After each test it stops the server. Its helpers log in through the form, click by text, press
 * back, advance the main looper and find the ball among the window manager's views, so subclasses
 * only script steps and assertions.
 */
package com.c3733.sdk.core.widget;

import static com.c3733.example.Game.dialogContent;
import static com.c3733.example.Game.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.SDKParams;
import com.c3733.example.Game;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.floating.FloatBall;
import com.c3733.sdk.core.log.Logger;
import com.u8.sdk.C3733SDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import stubs.SignInServer;

// Each test: a fresh sign-in stand-in, a game activity given to BzSDK, and C3733SDK initialised
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

  SignInServer server;
  Activity activity;
  Game.Recorder game = new Game.Recorder();
  C3733SDK sdk;

  @Before
  public void startGame() throws Exception {
    // the process-wide singletons outlive a test under Robolectric
    java.lang.reflect.Field field = C3733SDK.class.getDeclaredField("instance");
    // Both fields are static, so set(null, null) clears them, and getInstance and the ball are
    // then built new for this test's activity.
    field.setAccessible(true);
    field.set(null, null);
    field = CoreApi.class.getDeclaredField("floatWindow");
    field.setAccessible(true);
    field.set(null, null);
    // debugMode is static as well and is reset so that the debug-password test starts with it off.
    Logger.debugMode = false;
    // The server starts before the activity and the SDK are built, so c3733.base_url already names
    // its port.
    startServer(false);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    BzSDK.getInstance().init(activity, game);
    sdk = C3733SDK.getInstance();
    sdk.initSDK(activity, new SDKParams());
  }

  void startServer(boolean userItemOnly) throws Exception {
    // Stopping the old server first lets a test swap in one with a different user_item_only
    // answer. The property is then rewritten to the new port.
    if (server != null) {
      server.stop();
    }
    server = new SignInServer(userItemOnly);
    System.setProperty("c3733.base_url", server.baseUrl());
  }

  @After
  public void stopServer() {
    server.stop();
  }

  // Logs in through the form; a bind tip, if shown, is put off
  String login(String name, String password) throws Exception {
    sdk.login();
    Game.typeLogin(name, password);
    // Returns the recorded onLoginResult line for the caller to parse.
    String result = game.await("onLoginResult");
    if (ShadowDialog.getLatestDialog().isShowing()) {
      click("以后再说");
    }
    return result;
  }

  static void click(String text) {
    find(dialogContent(), TextView.class, text).performClick();
  }

  static void pressBack() {
    ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }

  static void idle(long millis) {
    // idleFor advances the looper clock and runs every task that falls due within that span, while
    // idle(0) runs only the tasks due now.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  FloatBall floatBall() {
    // Returns the first FloatBall the shadow window manager holds, or null if none is attached.
    // Tests use null to check that the ball was removed.
    for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
      if (view instanceof FloatBall) {
        return (FloatBall) view;
      }
    }
    return null;
  }
}
