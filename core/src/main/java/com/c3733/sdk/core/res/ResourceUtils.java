/*
 * Loads PNG images packed under /c3733_res on the classpath by bare name, e.g. the name icon reads
 * /c3733_res/icon.png.
 */
package com.c3733.sdk.core.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

// 图片随 jar 打包, 按名字从 classpath 读取
public final class ResourceUtils {

  public static Bitmap loadBitmap(String name) {
    InputStream in = ResourceUtils.class.getResourceAsStream("/c3733_res/" + name + ".png");
    // A missing resource returns null instead of throwing, and decodeStream also returns null for
    // data it cannot decode.
    if (in == null) {
      return null;
    }
    try {
      return BitmapFactory.decodeStream(in);
    } finally {
      try {
        in.close();
      } catch (IOException ignored) {
      }
    }
  }

  public static Drawable getDrawable(String name) {
    // A missing image still yields a BitmapDrawable, built around a null bitmap.
    return new BitmapDrawable(loadBitmap(name));
  }
}
