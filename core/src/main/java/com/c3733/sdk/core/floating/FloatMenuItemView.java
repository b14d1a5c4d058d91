/*
 * Vertical icon-over-label cell used for each entry in the ball's pop-out menu. The constructor
 * builds empty children sized through the ball's dp conversion; setItem later fills them and sets
 * the view id that FloatBall.onClick and showUserItemOnly match on.
 */
package com.c3733.sdk.core.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.ResourceUtils;

// 展开菜单项
@SuppressLint("ResourceAsColor")
final class FloatMenuItemView extends LinearLayout {

  // 菜单项 ID
  final static int ID_FLOAT_MENU = 0x00010002;
  /**
   * These ids must stay distinct, since FloatBall tells its icon, strip and items apart only by
   * id.
   */
  final static int ID_FLOAT_ICON = 0x00010001;
  final static int ID_MENU_USER = 0x00010003;  // 会员中心
  final static int ID_MENU_GIFT = 0x00010004;  // 礼包
  final static int ID_MENU_HELP = 0x00010005;  // 客服

  private TextView label;
  private ImageView icon;
  private FloatBall ball;

  public FloatMenuItemView(FloatBall ball, Context context) {
    super(context);
    this.ball = ball;
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);

    // 图标(20dp)
    icon = new ImageView(context);
    icon.setScaleType(ImageView.ScaleType.FIT_XY);
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ball.dpToPx(20), ball.dpToPx(20));
    addView(icon, iconParams);

    // 文字
    label = new TextView(context);
    label.setTextSize(9);
    label.setTextColor(Color.WHITE);
    label.setGravity(Gravity.CENTER_HORIZONTAL);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    addView(label, labelParams);
  }

  public final void setItem(FloatMenuItem item) {
    // A null item leaves the cell blank and its id unset.
    if (item != null) {
      setId(item.id);
      icon.setImageBitmap(ResourceUtils.loadBitmap(item.iconName));
      label.setText(item.title);
    }
  }
}
