/*
 * Runs a whole session as a Robolectric test acting on the game's side. It starts
 * stubs.SignInServer, points c3733.base_url at it, creates an Activity and registers a Recorder
 * with BzSDK. It then logs in by typing into the form, opens a payment and leaves it unpaid, logs
 * out and confirms exit. main passes the player name and password to the JUnit run through system
 * properties and prints the trace of any failure.
 */
package com.c3733.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.c3733.sdk.core.widget.WebViewDialog;
import com.u8.sdk.C3733SDK;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

// The game: plays the host's part under Robolectric. Usage: Game <name> <password>
@RunWith(RobolectricTestRunner.class)
public class Game {

  // The game's side of BzSDK: keeps every result it hears
  public static class Recorder implements BzSDK.Listener {
    /**
     * Appended to by the SDK callbacks and searched and trimmed by await.
     */
    public final List<String> events = new ArrayList<String>();

    public void onResult(int code, String msg) {
      events.add("onResult " + code + " " + msg);
    }

    public void onLoginResult(String data) {
      events.add("onLoginResult " + data);
    }

    public void onSwitchAccount() {
      events.add("onSwitchAccount");
    }

    public void onLogout() {
      events.add("onLogout");
    }

    // Runs the main looper until an event starting with prefix arrives, and takes it
    public String await(String prefix) throws InterruptedException {
      // Up to 500 rounds of about 10 ms each, so roughly five seconds plus idle time before the
      // assertion fails.
      for (int i = 0; i < 500; i++) {
        // Idling the main looper runs the tasks posted to it, such as StatusView's login result,
        // before the events are checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (String event : events) {
          if (event.startsWith(prefix)) {
            // Returning straight after remove avoids a ConcurrentModificationException from
            // continuing the for-each loop.
            events.remove(event);
            return event;
          }
        }
        Thread.sleep(10);
      }
      throw new AssertionError("no " + prefix + " in " + events);
    }
  }

  public static void main(String[] args) {
    // play reads these back, because JUnit creates the test class itself and passes it no
    // arguments.
    System.setProperty("player.name", args[0]);
    System.setProperty("player.password", args[1]);
    Result result = JUnitCore.runClasses(Game.class);
    for (Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    System.exit(1); // confirming exit ends the process before this
  }

  // The content of the dialog shown last
  public static View dialogContent() {
    // Robolectric's record of the dialog shown last; its window's decor view is the root that find
    // searches.
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }

  // The first view of the type whose text or hint is text (any, when text is null)
  public static <T extends View> T find(View root, Class<T> type, String text) {
    // The cast to TextView is reached only when text is given, so type must then be a TextView
    // subtype. A Button matches on its label and an EditText on its hint.
    if (type.isInstance(root) && (text == null || text.equals(String.valueOf(((TextView) root).getText()))
        || text.equals(String.valueOf(((TextView) root).getHint())))) {
      return type.cast(root);
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        // Searches depth-first in child order, so the first match in layout order wins.
        T found = find(((ViewGroup) root).getChildAt(i), type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  // Types into the login form and presses login, as a player would
  public static void typeLogin(String name, String password) {
    View form = dialogContent();
    find(form, EditText.class, "请输入账号").setText(name);
    find(form, EditText.class, "请输入密码").setText(password);
    // performClick runs LoginFormView.onClick synchronously, which caches the account and opens
    // the status panel.
    find(form, Button.class, "登录").performClick();
  }

  @Test
  public void play() throws Exception {
    stubs.SignInServer server = new stubs.SignInServer(false);
    // Set before any URL is built; UrlConfig reads the property on each call.
    System.setProperty("c3733.base_url", server.baseUrl());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Recorder game = new Recorder();
    BzSDK.getInstance().init(activity, game);
    C3733SDK sdk = C3733SDK.getInstance();

    sdk.initSDK(activity, new SDKParams());
    sdk.login();
    typeLogin(System.getProperty("player.name"), System.getProperty("player.password"));
    // Waits for the background login thread to post its result through the main looper.
    game.await("onLoginResult");

    sdk.pay(new PayParams("role-1", 6, "server-1", "元宝", "60 元宝", "order-1"));
    // A null text makes find return the first WebViewDialog under the latest dialog's content.
    find(dialogContent(), WebViewDialog.class, null).goToGame(0); // the stand-in pay page: unpaid
    game.await("onResult 11");

    sdk.logout();
    sdk.exit();
    find(dialogContent(), Button.class, "确认退出").performClick();
  }
}
