/*
 * Builds GradientDrawable backgrounds: a fill with one corner radius, a fill with four separate
 * radii, or a rounded fill with a border. It also copies plain text to the clipboard.
 */
package com.c3733.sdk.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public final class UiUtils {

  public static GradientDrawable createRoundDrawable(int color, float radius) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    drawable.setCornerRadius(radius);
    return drawable;
  }

  // 圆角顺序: 左上, 左下, 右上, 右下
  public static GradientDrawable createCornerDrawable(int color, float topLeft, float bottomLeft, float topRight,
      float bottomRight) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    // GradientDrawable takes eight values, an x and y radius per corner, in the order top-left,
    // top-right, bottom-right, bottom-left. Each argument is therefore repeated and the parameters
    // reordered; for example, (c, 8, 0, 8, 0) rounds only the two top corners.
    drawable.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
        bottomLeft, bottomLeft});
    return drawable;
  }

  public static GradientDrawable createStrokeDrawable(int color, float radius, int strokeWidth, int strokeColor) {
    GradientDrawable drawable = createRoundDrawable(color, radius);
    // The stroke width is in pixels as given, with no dp conversion here.
    drawable.setStroke(strokeWidth, strokeColor);
    return drawable;
  }

  public static void copyToClipboard(Context context, String text) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    // The clip label is always "text"; only the content varies.
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
  }
}
