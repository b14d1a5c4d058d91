/*
 * Tests the floating ball that C3733SDK shows after login, using Robolectric: its menu toggles,
 * its items open pages in a WebViewDialog, and a drag snaps it to the nearer screen edge, saves
 * that edge and later slides it half out of view. The page dialog's own methods are also tested:
 * copying a gift code, refreshing the post data, handling links and logging out. Each test first
 * logs in through SdkTest.login and then gets the ball from the window manager's views. It clicks
 * or touches the ball and idles the main looper so that posted work and animations run.
 */
package com.c3733.sdk.core.widget;

import static com.c3733.example.Game.dialogContent;
import static com.c3733.example.Game.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;

import com.c3733.sdk.core.common.SdkUtils;
import com.c3733.sdk.core.floating.FloatBall;
import com.c3733.sdk.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FloatWebTest extends SdkTest {

  /**
   * Builds a one-pointer event with down time 0 and the current uptime. It sends the event through
   * dispatchTouchEvent, so the view's own touch handling runs, the same as for a finger.
   */
  private static void touch(View view, int action, float x, float y) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
  }

  // Drags the ball's icon to x and lets it go; returns how far the slide 3 s later moves it
  private static float dragAndSlide(FloatBall ball, View icon, float x) {
    // The gesture starts at (100, 10) and ends with the finger lifted at x. The assertions below
    // show that x, compared with half the screen width, decides the edge.
    touch(icon, MotionEvent.ACTION_DOWN, 100, 10);
    touch(icon, MotionEvent.ACTION_MOVE, x, 100);
    touch(icon, MotionEvent.ACTION_MOVE, x, 100);
    touch(icon, MotionEvent.ACTION_UP, x, 100);
    // Idling 3.5 s of looper time passes the 3 s delay, so the slide has been set on the icon by
    // the time getAnimation is called.
    idle(3500);
    Animation slide = icon.getAnimation();
    Transformation moved = new Transformation();
    // Initialising with the ball's size as both the view and the parent size lets the animation
    // resolve its values. The transform is then sampled 1000 ms after the animation's start time.
    slide.initialize(ball.getSize(), ball.getSize(), 0, 0);
    slide.getTransformation(slide.getStartTime() + 1000, moved);
    float[] values = new float[9];
    moved.getMatrix().getValues(values);
    // Only the X translation is returned. For example, a 100 px ball on the left edge should give
    // -50, and the same ball on the right edge should give 50.
    return values[Matrix.MTRANS_X];
  }

  @Test
  public void ballMenuOpensPagesAndDragSnapsSavesAndSlides() throws Exception {
    login("judy", "pw");
    FloatBall ball = floatBall();
    View icon = ball.findViewById(0x00010001);
    View menu = ball.findViewById(0x00010002);
    // Each click on the icon toggles the menu: visible after one click, gone after two, and open
    // again before the item that opens /gift is clicked.
    icon.performClick();
    assertEquals(View.VISIBLE, menu.getVisibility());
    icon.performClick();
    assertEquals(View.GONE, menu.getVisibility());
    icon.performClick();
    ball.findViewById(0x00010004).performClick();
    WebViewDialog page = find(dialogContent(), WebViewDialog.class, null);
    // The page must load /gift on the local server, and the body it posts must equal
    // SdkUtils.getWebExtras() byte for byte.
    assertEquals(server.baseUrl() + "/gift", page.url);
    assertArrayEquals(SdkUtils.getWebExtras(), page.postData);

    int width = activity.getResources().getDisplayMetrics().widthPixels;
    // Releasing 10 px left of centre must snap the ball left: it slides by minus half its size and
    // saves position_x as 0. Releasing 10 px right of centre snaps it right and saves the full
    // width. On a 1080 px screen the releases are at 530 and 550.
    assertEquals(-ball.getSize() / 2, dragAndSlide(ball, icon, width / 2 - 10), 0.5);
    assertEquals(0, PreferenceHelper.readInt(activity, "sdk_config", "position_x"));
    assertEquals(ball.getSize() / 2, dragAndSlide(ball, icon, width / 2 + 10), 0.5);
    assertEquals(width, PreferenceHelper.readInt(activity, "sdk_config", "position_x"));

    // Logging out and back in builds a new ball, whose window x must come from the saved
    // position_x, here the width saved by the last drag.
    sdk.logout();
    login("judy", "pw");
    assertEquals(width, ((WindowManager.LayoutParams) floatBall().getLayoutParams()).x);
  }

  @Test
  public void ballShowsOnlyTheUserItemWhenTheServerSaysSo() throws Exception {
    // This replaces the server that startGame made with one that answers user_item_only=true, and
    // points the base url at it before login.
    startServer(true);
    login("kate", "pw");
    // With that flag, only the 0x00010003 item shows. The items that open /gift (0x00010004) and
    // /help (0x00010005) are gone.
    assertEquals(View.VISIBLE, floatBall().findViewById(0x00010003).getVisibility());
    assertEquals(View.GONE, floatBall().findViewById(0x00010004).getVisibility());
    assertEquals(View.GONE, floatBall().findViewById(0x00010005).getVisibility());
  }

  @Test
  public void pageBridgeAndLinks() throws Exception {
    login("liam", "pw");
    // The menu is opened first so that the item that opens /help can be clicked.
    floatBall().findViewById(0x00010001).performClick();
    floatBall().findViewById(0x00010005).performClick();
    WebViewDialog page = find(dialogContent(), WebViewDialog.class, null);
    assertEquals(server.baseUrl() + "/help", page.url);

    // goToGift must put exactly the code it was given on the clipboard and show the copy toast.
    page.goToGift("GIFT-1");
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("GIFT-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("复制成功，请尽快使用", ShadowToast.getTextOfLatestToast());

    // The test clears postData and calls updateSession, then idles once so any posted work runs.
    // The extras must then be back.
    page.setPostData(null);
    page.updateSession();
    idle(0);
    assertArrayEquals(SdkUtils.getWebExtras(), page.postData);

    WebView webView = find(page, WebView.class, null);
    // checkActivities(true) makes Robolectric's startActivity throw when no activity matches the
    // intent. The weixin: link therefore finds no app: the client must report it as handled (true)
    // and show the not-found toast. An https link returns false and is left to the WebView.
    shadowOf(activity.getApplication()).checkActivities(true);
    assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://pay"));
    assertEquals("未找到相关应用", ShadowToast.getTextOfLatestToast());
    assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/"));

    // logout on the page must send action.logout as the first broadcast and remove the ball. The
    // back key then closes the dialog that is still showing.
    page.logout();
    assertEquals("action.logout", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    assertNull(floatBall());
    pressBack();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }
}
