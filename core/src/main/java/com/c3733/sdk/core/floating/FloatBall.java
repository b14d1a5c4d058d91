/*
 * Draggable floating ball with a horizontal pop-out menu, shown in a window that its FloatListener
 * moves. Touches on the icon are split by the system touch slop into taps, which toggle the menu,
 * and drags, which send each new top-left position through listener.moveTo. Releasing after a drag
 * starts a ValueAnimator whose SnapAnimationListener slides the window to the nearer side.
 * Releasing after a tap schedules the delayed tuck, which later calls slideToSide. The icon and
 * the menu items share onClick, which tells them apart by view id.
 */
package com.c3733.sdk.core.floating;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.common.SdkUtils;
import com.c3733.sdk.core.config.UrlConfig;
import com.c3733.sdk.core.res.ResourceUtils;
import com.c3733.sdk.core.util.UiUtils;
import com.c3733.sdk.core.widget.FloatBaseView;

// 浮动球(拖动+菜单+吸边)
public final class FloatBall extends FloatBaseView implements View.OnTouchListener {

  /**
   * Value FloatWindow sets on the messages it posts and removes from its EdgeSnapHandler.
   */
  static final int MSG_FLOAT_BALL_SNAP = 1; // 隐藏到侧边

  private ImageView icon;
  private LinearLayout menu; // 菜单
  private FloatMenuItem[] menuItems;
  /**
   * Side of the square icon in pixels; also the menu height and the basis for every half-ball
   * offset in drag, snap and tuck.
   */
  private int size; // 背景大小
  /**
   * Set once movement passes the touch slop; on ACTION_UP it decides whether the gesture was a tap
   * or a drag.
   */
  private boolean dragging; // 拖动标识
  /**
   * Raw screen point of ACTION_DOWN, used only for the slop distance check.
   */
  private PointF downPoint;
  private boolean menuOpen; // 菜单展开标识
  /**
   * Package-visible so SnapAnimationListener can move the window; while null, drags and snaps move
   * nothing.
   */
  FloatListener listener;

  public FloatBall(Context context) {
    super(context);
  }

  // 供菜单项换算尺寸
  final int dpToPx(float value) {
    return dp(value);
  }

  @Override
  protected final void initState(Context context) {
    // buildViews reads size and menuItems, so both must be set before it runs.
    size = dp(60);
    downPoint = new PointF();
    // Empty titles leave each label blank, so only the item icons show.
    menuItems = new FloatMenuItem[3];
    menuItems[0] = new FloatMenuItem(FloatMenuItemView.ID_MENU_USER, "",
        "float_icon_user");
    menuItems[1] = new FloatMenuItem(FloatMenuItemView.ID_MENU_GIFT, "",
        "float_icon_gift");
    menuItems[2] = new FloatMenuItem(FloatMenuItemView.ID_MENU_HELP, "",
        "float_icon_help");
  }

  @Override
  protected final void buildViews(Context context) {
    // 图标
    icon = new ImageView(context);
    icon.setPadding(dp(5), dp(5), dp(5), dp(5));
    // This id sends taps to the toggle branch of onClick, including the performClick issued from
    // onTouch.
    icon.setId(FloatMenuItemView.ID_FLOAT_ICON);
    icon.setScaleType(ImageView.ScaleType.FIT_XY);
    icon.setImageBitmap(ResourceUtils.loadBitmap("float_icon"));

    // 菜单
    menu = new LinearLayout(context);
    menu.setId(FloatMenuItemView.ID_FLOAT_MENU);
    menu.setOrientation(LinearLayout.HORIZONTAL);
    // A corner radius of half the height rounds both ends of the strip into a pill as tall as the
    // ball.
    menu.setBackgroundDrawable(UiUtils.createRoundDrawable(0x88000000, size / 2));
    // Left padding makes room for the icon drawn over the strip's left end: with size 60dp it is
    // 42dp, and the first item's 18dp margin puts content at 60dp, just past the ball.
    menu.setPadding(size - dp(18), 0, size / 2, 0);
    RelativeLayout.LayoutParams menuParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, size);
    addView(menu, menuParams);

    // 展开的菜单项
    for (FloatMenuItem itemData : menuItems) {
      // Each item view uses the ball for dp conversion and shares this onClick; setItem gives it
      // the id the switch matches.
      FloatMenuItemView itemView = new FloatMenuItemView(this, context);
      itemView.setItem(itemData);
      itemView.setOnClickListener(this);
      LinearLayout.LayoutParams itemParams =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.MATCH_PARENT);
      itemParams.leftMargin = dp(18);
      menu.addView(itemView, itemParams);
    }

    // 添加到布局
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(size, size);
    addView(icon, iconParams);
  }

  @Override
  protected final void bindListeners() {
    // Because onTouch consumes every event, clicks reach onClick only through performClick in
    // onTouch.
    icon.setOnClickListener(this);
    icon.setOnTouchListener(this);
  }

  @Override
  protected final void onReset(Context context) {
    // A reset ball starts with its menu collapsed.
    closeMenu();
  }

  @Override
  public final void onClick(View v) {
    Context context = getContext();
    switch (v.getId()) {
      case FloatMenuItemView.ID_FLOAT_ICON:
        if (menuOpen) {
          closeMenu();
        } else {
          menuOpen = true;
          menu.setVisibility(View.VISIBLE);
        }
        break;
      case FloatMenuItemView.ID_MENU_USER:
        // Each menu action collapses the menu before opening its page with the shared web extras.
        closeMenu();
        SdkUtils.openWebPage(context, "", UrlConfig.getUserCenterUrl(), SdkUtils
            .getWebExtras());
        break;
      case FloatMenuItemView.ID_MENU_GIFT:
        closeMenu();
        SdkUtils.openWebPage(context, "", UrlConfig.getGiftUrl(), SdkUtils
            .getWebExtras());
        break;
      case FloatMenuItemView.ID_MENU_HELP:
        closeMenu();
        SdkUtils.openWebPage(context, "", UrlConfig.getHelpUrl(), SdkUtils
            .getWebExtras());
        break;
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Every gesture starts as a tap; cancelling the pending tuck and clearing the icon
        // animation brings a tucked ball fully back while it is touched.
        dragging = false;
        downPoint.x = event.getRawX();
        downPoint.y = event.getRawY();
        if (listener != null) {
          listener.cancelHide();
        }
        icon.clearAnimation();
        break;
      case MotionEvent.ACTION_UP:
        if (!dragging) {
          // A tap toggles the menu through onClick, then the tuck is scheduled again.
          icon.performClick();
          if (listener != null) {
            listener.scheduleHide();
          }
        } else {
          // 吸边
          int fromX = (int) (event.getRawX() - size / 2);
          int fingerY = (int) (event.getRawY() - size / 2);
          int toX = getScreenWidth();
          if (fromX <= toX / 2 - size / 2) {
            toX = 0;
          }
          // Over 300 ms the animated x goes to SnapAnimationListener, which keeps y at the release
          // height and schedules the tuck at the final value.
          ValueAnimator animator = ValueAnimator.ofFloat(fromX, toX);
          animator.setDuration(300);
          animator.addUpdateListener(new SnapAnimationListener(this, toX, fingerY));
          animator.start();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (dragging) {
          if (listener != null) {
            // 按手指位置减去球半径作为悬浮窗左上角开始,使手指位于球心
            int x = (int) (event.getRawX() - size / 2);
            int y = (int) (event.getRawY() - size / 2);
            listener.moveTo(x, y);
          }
        } else {
          // Moves shorter than the scaled touch slop from the down point are ignored, so a shaky
          // tap still counts as a click; crossing it starts the drag and hides the menu.
          float move = SdkUtils.distance(downPoint, new PointF(event.getRawX(), event.getRawY()));
          ViewConfiguration config = ViewConfiguration.get(getContext());
          int min = config.getScaledTouchSlop();
          if (move >= min) {
            dragging = true;
            closeMenu();
          }
        }
        break;
    }
    // Returning true keeps the whole gesture in this listener and skips the icon's own touch
    // handling.
    return true;
  }

  /**
   * Tucks the ball by shifting only the icon's drawing half its size toward the given side;
   * fillAfter holds it there until the next touch clears the animation, and the window itself
   * stays put.
   */
  public final void slideToSide(boolean toLeft) {
    closeMenu();
    Animation animation;
    if (toLeft) {
      animation = new TranslateAnimation(0, -size / 2, 0, 0);
    } else {
      animation = new TranslateAnimation(0, size / 2, 0, 0);
    }
    animation.setFillAfter(true);
    animation.setDuration(200);
    icon.startAnimation(animation);
  }

  public final void setListener(FloatListener listener) {
    this.listener = listener;
  }

  private void closeMenu() {
    menuOpen = false;
    menu.setVisibility(View.GONE);
  }

  public final int getSize() {
    return size;
  }

  /**
   * Matches children by the ids setItem gave them, so it needs buildViews to have filled the menu
   * first.
   */
  public final void showUserItemOnly() {
    int visibleItem = FloatMenuItemView.ID_MENU_USER;
    int count = menu.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = menu.getChildAt(i);
      child.setVisibility(child.getId() == visibleItem ? View.VISIBLE : View.GONE);
    }
  }
}
