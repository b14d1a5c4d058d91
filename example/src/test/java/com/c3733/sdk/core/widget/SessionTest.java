/*
 * Tests payment, the network check, switching account, logout and the exit dialog of C3733SDK,
 * each against what the game's Recorder hears. The pay test pays one fixed order twice, once for
 * each result that a pay page reports through goToGame.
 */
package com.c3733.sdk.core.widget;

import static com.c3733.example.Game.dialogContent;
import static com.c3733.example.Game.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.bzsuper.sdk.PayParams;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.helper.SessionStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SessionTest extends SdkTest {

  /**
   * The int price 6 must appear in the post body as 6.0.
   */
  private final PayParams order = new PayParams("role-1", 6, "server-1", "元宝", "60 元宝", "order-1");

  @Test
  public void payNeedsLoginThenPostsTheOrderAndReportsThePage() throws Exception {
    // Paying before login must report code 2 and open no page.
    sdk.pay(order);
    assertEquals("onResult 2 The sdk is not logined.", game.await("onResult 2"));

    login("gina", "pw");
    sdk.pay(order);
    WebViewDialog page = find(dialogContent(), WebViewDialog.class, null);
    assertEquals(server.baseUrl() + "/pay", page.url);
    // The body is decoded as UTF-8 and checked in two pieces: role, price and server at the front,
    // then order, member id and token. gina is the first name on this fresh server, so her member
    // id is 10001, and the product fields in between are not checked.
    String post = new String(page.postData, "UTF-8");
    assertTrue(post, post.contains("role_id=role-1&price=6.0&server_id=server-1&") && post.contains(
        "&order_id=order-1&mem_id=10001&user_token=" + CoreApi.getSDKParam().userToken));
    // goToGame(1) must report success as code 10 and close the page, and goToGame(0) must report
    // failure as code 11.
    page.goToGame(1);
    assertEquals("onResult 10 支付成功", game.await("onResult 10"));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());

    sdk.pay(order);
    find(dialogContent(), WebViewDialog.class, null).goToGame(0);
    assertEquals("onResult 11 支付失败", game.await("onResult 11"));
  }

  @Test
  public void noNetworkStopsLoginAndPay() throws Exception {
    login("hana", "pw");
    // With no active network, the SDK's network check fails, so login and pay both report code 0
    // and stop, even with a session.
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    sdk.login();
    assertEquals("onResult 0 The network now is unavailable", game.await("onResult 0"));
    sdk.pay(order);
    assertEquals("onResult 0 The network now is unavailable", game.await("onResult 0"));
  }

  @Test
  public void switchAccountAndLogoutEndTheSession() throws Exception {
    login("ivan", "pw");
    // switchLogin must report onSwitchAccount and clear the stored login info, the token and the
    // ball. logout must clear the login info and the ball.
    sdk.switchLogin();
    assertEquals("onSwitchAccount", game.await("onSwitchAccount"));
    assertNull(SessionStore.getLoginInfo());
    assertNull(CoreApi.getSDKParam().userToken);
    assertNull(floatBall());

    login("ivan", "pw");
    sdk.logout();
    assertEquals("onLogout", game.await("onLogout"));
    assertNull(SessionStore.getLoginInfo());
    assertNull(floatBall());
  }

  @Test
  public void exitDialogReturnsToTheGame() {
    // Each of three ways out must close the exit dialog and leave the activity running: the text
    // button, the first ImageView in the dialog and the back key.
    for (int way = 0; way < 3; way++) {
      sdk.exit();
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (way == 0) {
        click("返回游戏");
      } else if (way == 1) {
        find(dialogContent(), ImageView.class, null).performClick();
      } else {
        pressBack();
      }
      assertFalse(dialog.isShowing());
      assertFalse(activity.isFinishing());
    }
  }
}
