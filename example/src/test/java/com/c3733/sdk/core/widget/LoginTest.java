/*
 * Tests the login flows of C3733SDK against the local SignInServer: the one-time init report, the
 * account form and its errors, the bind tip, auto login, the saved-account list and the
 * debug-password prompt. The tests drive the UI by visible text through click, find and
 * Game.typeLogin. They check what the game hears through the Recorder's events and await.
 */
package com.c3733.sdk.core.widget;

import static com.c3733.example.Game.dialogContent;
import static com.c3733.example.Game.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.example.Game;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.common.LoginInfo;
import com.c3733.sdk.core.helper.SessionStore;
import com.c3733.sdk.core.log.Logger;
import com.c3733.sdk.core.login.QuickLoginView;
import com.c3733.sdk.core.login.page.AutoLoginView;
import com.c3733.sdk.core.login.page.BindTipView;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTest {

  @Test
  public void initReportsOnceAndLoginDoesNotInitAgain() throws Exception {
    // The check after sdk.login needs await to have taken the init line out of game.events. If the
    // line comes back, login ran init a second time.
    assertEquals("onResult 1 初始化成功", game.await("onResult 1"));
    sdk.login();
    assertFalse(game.events.contains("onResult 1 初始化成功"));
  }

  @Test
  public void formLoginReportsSessionShowsBallAndSavesAccount() throws Exception {
    // login returns the whole "onLoginResult <json>" line, and cutting off the prefix leaves the
    // JSON. alice is the first name this fresh server registers, so she gets member id 10001. Her
    // token must be the one CoreApi now holds.
    JSONObject result = new JSONObject(login("alice", "pw").substring("onLoginResult ".length()));
    assertEquals("10001", result.getString("user_id"));
    assertEquals(CoreApi.getSDKParam().userToken, result.getString("user_token"));
    assertTrue(sdk.isLogined());
    assertEquals(View.VISIBLE, floatBall().getVisibility());
    assertEquals("alice", SessionStore.loadAccounts(activity).get(0).username);
  }

  @Test
  public void formMistakesKeepTheForm() throws Exception {
    game.await("onResult 1");
    sdk.login();
    // An empty password is refused on the device with a toast. Even after a second of looper time,
    // the game hears nothing.
    Game.typeLogin("bob", "");
    assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
    idle(1000);
    assertTrue(game.events.isEmpty());

    // bob is registered with pw first, so that "wrong" reaches the server's mismatch branch. It
    // comes back as code 5 with the server's message, which is also shown as a toast, and the form
    // stays up.
    login("bob", "pw");
    sdk.logout();
    sdk.login();
    Game.typeLogin("bob", "wrong");
    assertEquals("onResult 5 密码错误", game.await("onResult 5"));
    assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    assertFalse(sdk.isLogined());
    assertNotNull(find(dialogContent(), EditText.class, "请输入账号"));

    // Back from the saved-accounts list returns to the form, and a second back closes the dialog.
    click("已保存的账号");
    pressBack();
    assertNotNull(find(dialogContent(), EditText.class, "请输入账号"));
    pressBack();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void bindTipOnFirstAndEveryThirdLoginOfAnUnboundAccount() throws Exception {
    String shown = "";
    // The server always answers bound=false, so carol stays unbound across four logins. Each round
    // records Y if the bind tip shows and n if not, and YnnY means the first login and then every
    // third.
    for (int i = 0; i < 4; i++) {
      sdk.login();
      Game.typeLogin("carol", "pw");
      game.await("onLoginResult");
      shown += find(dialogContent(), BindTipView.class, null) != null ? "Y" : "n";
      if (i == 0) {
        // On the first round, the tip's bind button must open the /user page. The fourth round
        // puts the tip off, and rounds two and three show no tip to dismiss.
        click("立即绑定");
        assertEquals(server.baseUrl() + "/user", find(dialogContent(), WebViewDialog.class, null).url);
      } else if (i == 3) {
        click("以后再说");
      }
      sdk.logout();
    }
    assertEquals("YnnY", shown);

    // When onLoginSuccess gets a bound account, the quick-login dialog must close with no tip, and
    // login_count must then read 1.
    QuickLoginView view = new QuickLoginView(activity);
    view.show();
    LoginInfo bound = new LoginInfo();
    bound.username = "dan";
    bound.password = "pw";
    bound.bound = true;
    view.onLoginSuccess(bound);
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(1, PreferenceHelper.readInt(activity, "sdk_config", "login_count"));
  }

  @Test
  public void autoLoginUnlessSwitchedAndOffAfterLogout() throws Exception {
    // After one form login, the next sdk.login shows AutoLoginView, which finishes the login by
    // itself within two seconds.
    login("dave", "pw");
    sdk.login();
    assertNotNull(find(dialogContent(), AutoLoginView.class, null));
    idle(2000);
    game.await("onLoginResult");

    // Switching account before that time is up must drop to the form, and no login result may
    // arrive even after the two seconds.
    sdk.login();
    idle(0);
    click("切换账号");
    assertNotNull(find(dialogContent(), EditText.class, "请输入账号"));
    idle(2000);
    assertFalse(game.events.toString().contains("onLoginResult"));

    // After a logout, auto login is off, and one form login turns it back on.
    sdk.logout();
    sdk.login();
    assertNull(find(dialogContent(), AutoLoginView.class, null));
    Game.typeLogin("dave", "pw");
    game.await("onLoginResult");
    sdk.login();
    assertNotNull(find(dialogContent(), AutoLoginView.class, null));
  }

  @Test
  public void savedAccountsFillTheFormAndDeleteOnlyWhenConfirmed() throws Exception {
    // Two accounts are saved, and frank, the newer one, must head the list.
    login("erin", "pw");
    sdk.logout();
    login("frank", "pw");
    sdk.logout();
    sdk.login();
    click("已保存的账号");
    AccountManagerView list = find(dialogContent(), AccountManagerView.class, null);
    assertEquals("frank", list.accountAdapter.getItem(0).username);
    // Clicking position 1 picks erin and must put her name in the account field.
    list.performItemClick(null, 1, 1);
    idle(0);
    assertEquals("erin", find(dialogContent(), EditText.class, "请输入账号").getText().toString());

    click("已保存的账号");
    // Delete on row 0 (frank) asks first. Cancel keeps both rows. Confirm removes frank from the
    // list and from SessionStore, which leaves only erin.
    find(list.accountAdapter.getView(0, null, list), TextView.class, "删除").performClick();
    click("取消");
    assertEquals(2, list.accountAdapter.getCount());
    find(list.accountAdapter.getView(0, null, list), TextView.class, "删除").performClick();
    click("确定");
    assertEquals(1, list.accountAdapter.getCount());
    assertEquals("erin", SessionStore.loadAccounts(activity).get(0).username);
    assertEquals(1, SessionStore.loadAccounts(activity).size());
  }

  @Test
  public void debugPasswordTurnsOnLoggingOnlyWhenRight() {
    sdk.login();
    // The form is captured before any prompt opens, so every round long-clicks the same form. In
    // each round, 1234 must leave debug mode off and 3263 must turn it on, with the toast.
    View form = dialogContent();
    for (String password : new String[] {"1234", "3263"}) {
      assertFalse(Logger.debugMode);
      find(form, TextView.class, "账号登录").performLongClick();
      find(dialogContent(), EditText.class, null).setText(password);
      click("Confirm");
    }
    assertTrue(Logger.debugMode);
    assertEquals("已开启调试模式", ShadowToast.getTextOfLatestToast());
  }
}
