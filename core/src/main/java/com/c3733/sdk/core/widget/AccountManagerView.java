/*
 * List of the saved accounts, loaded from SessionStore once at construction. Each row shows the
 * username and a delete link. Delete records the row's account in selectedAccount and opens
 * ConfirmDeleteDialog with a DialogActionHandler bound to this view. The adapter's remove also
 * deletes the account from preferences, so the list and the saved data change together.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.common.LoginInfo;
import com.c3733.sdk.core.common.SdkUtils;
import com.c3733.sdk.core.helper.SessionStore;

// 保存过的账号列表, 每行可删除
public final class AccountManagerView extends ListView {

  final ArrayAdapter<LoginInfo> accountAdapter;
  LoginInfo selectedAccount;

  public AccountManagerView(final Context context) {
    super(context);
    // Resource id 0 is never inflated, because getView builds every row in code.
    accountAdapter = new ArrayAdapter<LoginInfo>(context, 0, SessionStore.loadAccounts(context)) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is built on every call.
        final LoginInfo info = getItem(position);
        int padding = SdkUtils.dp2px(context, 10);
        LinearLayout row = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setTextColor(0xFF333333);
        name.setPadding(padding, padding, padding, padding);
        name.setText(info.username);
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView delete = new TextView(context);
        delete.setTextColor(0xFFFF6905);
        delete.setPadding(padding, padding, padding, padding);
        delete.setText("删除");
        delete.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            selectedAccount = info;
            new ConfirmDeleteDialog(context).setCallback(new DialogActionHandler(AccountManagerView.this)).show();
          }
        });
        row.addView(delete);
        return row;
      }

      @Override
      public void remove(LoginInfo object) {
        // The adapter updates the list first; SessionStore then reloads, drops every entry with
        // this username and saves.
        super.remove(object);
        SessionStore.remove(context, object);
      }
    };
    setAdapter(accountAdapter);
  }
}
