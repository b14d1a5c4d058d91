/*
 * Builds the shared look of the login pages. setup makes a white vertical page with 15 dp padding,
 * and addText and addButton append a child at the end and return it so callers can keep a
 * reference.
 */
package com.c3733.sdk.core.login.page;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.common.SdkUtils;

// 登录各页的公共样式: 白底竖排, 文字和按钮依次加入
final class Pages {

  static void setup(LinearLayout page) {
    page.setOrientation(LinearLayout.VERTICAL);
    page.setBackgroundColor(Color.WHITE);
    // For example, 15 dp at density 2 gives 30 px on every side.
    int padding = SdkUtils.dp2px(page.getContext(), 15);
    page.setPadding(padding, padding, padding, padding);
  }

  static TextView addText(LinearLayout page, String text, int size, int color) {
    TextView view = new TextView(page.getContext());
    view.setText(text);
    // The size is in sp, the unit that setTextSize(float) uses.
    view.setTextSize(size);
    view.setTextColor(color);
    page.addView(view);
    return view;
  }

  static Button addButton(LinearLayout page, String text, View.OnClickListener listener) {
    Button button = new Button(page.getContext());
    button.setText(text);
    button.setOnClickListener(listener);
    page.addView(button);
    return button;
  }
}
