/*
 * Shows a one-line text field with a Confirm label in an AlertDialog, and sets the static
 * Logger.debugMode flag when the entered text matches a fixed code. show builds the dialog once
 * and forces the soft keyboard up for the field. Any Confirm tap closes the dialog.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.log.Logger;
import com.c3733.sdk.core.util.UiUtils;
import com.c3733.sdk.utils.ToastUtil;

public final class DebugPasswordDialog extends BaseLayout{

	private Dialog dialog;
	private TextView confirmButton;
	private EditText inputField;
	public DebugPasswordDialog(Context context) {
		super(context);
	}
	@SuppressLint("ResourceAsColor")
	@Override
	protected final void initViews(Context context) {
		setBackgroundColor(Color.WHITE);
		setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
		inputField = new EditText(context);
		inputField.setMaxLines(1);
		inputField.setBackground(UiUtils.createStrokeDrawable(Color.WHITE, dp2px(5), dp2px(0.5F), Color.LTGRAY));
		RelativeLayout.LayoutParams inputFieldLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(inputField, inputFieldLayout);
		confirmButton = new TextView(context);
		confirmButton.setText("Confirm");
		confirmButton.setTextSize(14F);
		confirmButton.setTextColor(0xFFFF6905);
		confirmButton.setPadding(0, dp2px(10), 0, dp2px(10));
		confirmButton.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams confirmButtonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// No relative rule is used; the 50dp top margin alone places the Confirm label under the
		// input field.
		confirmButtonLayout.topMargin = dp2px(50);
		addView(confirmButton, confirmButtonLayout);
	}
	@Override
	protected final void initData(Context context) {
	}
	public final void show() {
		if(dialog == null) {
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.setCancelable(true);
			dialog.show();
			// Content is set after show because an AlertDialog installs its own layout on first
			// show. The flag clearing below then lets this EditText receive the keyboard, which
			// that flag would otherwise withhold.
			dialog.setContentView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			//清除FLAG_ALT_FOCUSABLE_IM参数并设置软键盘显示
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} else {
			dialog.show();
		}
	}
	@Override
	protected final void setListeners() {
		confirmButton.setOnClickListener(this);

	}
	@Override
	public final void onClick(View v) {
		String s = inputField.getText().toString();
		// Only an exact match enables debug mode, and nothing here turns it off again; any other
		// text, including empty, just closes the dialog.
		if("3263".equals(s)){
			Logger.debugMode = true;
			ToastUtil.showShortToast("已开启调试模式");
		}
		dialog.dismiss();
	}




}
