/*
 * Plain holder for one menu entry's view id, label text and bitmap name.
 */
package com.c3733.sdk.core.floating;

final class FloatMenuItem {
  public int id;
  public String title;
  public String iconName;

  public FloatMenuItem(int id, String title, String iconName) {
    this.id = id;
    this.title = title;
    this.iconName = iconName;
  }
}
