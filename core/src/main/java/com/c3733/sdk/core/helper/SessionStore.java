/*
 * Keeps the signed-in account in a static field and the saved accounts as a JSON array of username
 * and password under the accounts key of the sdk_config preferences. persist and remove both
 * reload the list, edit it by username and write the whole array back. Because of this, the
 * account persisted most recently is always first.
 */
package com.c3733.sdk.core.helper;

import android.content.Context;

import com.c3733.sdk.core.common.LoginInfo;
import com.c3733.sdk.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// 当前登录账号, 以及保存过的账号列表
public final class SessionStore {

  private static LoginInfo loginInfo;

  public static LoginInfo getLoginInfo() {
    return loginInfo;
  }

  public static void setLoginInfo(LoginInfo info) {
    loginInfo = info;
  }

  /**
   * Any parse failure yields the entries read so far: the empty string stored when nothing was
   * saved gives an empty list, and an entry missing a field stops the loop there. Only username
   * and password are restored.
   */
  public static List<LoginInfo> loadAccounts(Context context) {
    List<LoginInfo> accounts = new ArrayList<LoginInfo>();
    try {
      JSONArray array = new JSONArray(PreferenceHelper.readString(context, "sdk_config", "accounts"));
      for (int i = 0; i < array.length(); i++) {
        LoginInfo info = new LoginInfo();
        info.username = array.getJSONObject(i).getString("username");
        info.password = array.getJSONObject(i).getString("password");
        accounts.add(info);
      }
    } catch (JSONException e) {
      // 还没有保存过账号
    }
    return accounts;
  }

  // 保存当前账号 (同名则更新)
  public static void persist(Context context) {
    // loginInfo must be set here, because a null session makes loginInfo.username throw.
    List<LoginInfo> accounts = loadAccounts(context);
    // Dropping same-name entries before inserting at index 0 keeps usernames unique and moves the
    // current account to the top.
    remove(accounts, loginInfo.username);
    accounts.add(0, loginInfo);
    save(context, accounts);
  }

  public static void remove(Context context, LoginInfo info) {
    List<LoginInfo> accounts = loadAccounts(context);
    remove(accounts, info.username);
    save(context, accounts);
  }

  private static void remove(List<LoginInfo> accounts, String username) {
    // Walking backwards lets remove(i) drop every match without skipping the element that shifts
    // into slot i.
    for (int i = accounts.size() - 1; i >= 0; i--) {
      if (accounts.get(i).username.equals(username)) {
        accounts.remove(i);
      }
    }
  }

  private static void save(Context context, List<LoginInfo> accounts) {
    JSONArray array = new JSONArray();
    try {
      for (LoginInfo info : accounts) {
        array.put(new JSONObject().put("username", info.username).put("password", info.password));
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    // apply writes to disk asynchronously, but later reads in the same process see the new value
    // at once.
    PreferenceHelper.write(context, "sdk_config", "accounts", array.toString());
  }
}
