/*
 * Static access to private SharedPreferences files, opened by name on every call. Missing ints
 * default to 0 unless a default is given, missing strings read as empty, and all writes use apply.
 */
package com.c3733.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

// 按文件名和键读写 SharedPreferences
public final class PreferenceHelper {

  private static SharedPreferences prefs(Context context, String name) {
    return context.getSharedPreferences(name, Context.MODE_PRIVATE);
  }

  public static int readInt(Context context, String name, String key) {
    return readInt(context, name, key, 0);
  }

  public static int readInt(Context context, String name, String key, int defValue) {
    return prefs(context, name).getInt(key, defValue);
  }

  public static String readString(Context context, String name, String key) {
    // Missing keys return an empty string, never null; SessionStore.loadAccounts treats that as an
    // empty list.
    return prefs(context, name).getString(key, "");
  }

  public static void write(Context context, String name, String key, int value) {
    // apply updates memory at once and writes to disk later, so a read right after sees the new
    // value.
    prefs(context, name).edit().putInt(key, value).apply();
  }

  public static void write(Context context, String name, String key, String value) {
    prefs(context, name).edit().putString(key, value).apply();
  }
}
