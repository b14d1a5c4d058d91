/*
 * Builds a fixed-layout confirmation card asking whether to delete an account and shows it in an
 * AlertDialog that is created on the first show and reused after that. initViews creates the
 * buttons, and setListeners then points them at this object's onClick, so the views must exist
 * before the listeners are set. Every button tap closes the dialog. Only the confirm button then
 * calls the DialogActionHandler given to setCallback.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.util.UiUtils;

@SuppressLint("ResourceAsColor")
public final class ConfirmDeleteDialog extends BaseLayout
{
	private Dialog dialog;
	private TextView messageView;
	private Button cancelButton;
	private Button confirmButton;

	private DialogActionHandler callback;

	public ConfirmDeleteDialog(Context context)
	{
		super(context);
	}

	@Override
	protected final void initViews(Context context)
	{
		setBackgroundDrawable(UiUtils.createRoundDrawable(Color.WHITE, dp2px(5)));

		messageView = new TextView(context);
		messageView.setTextSize(16);
		messageView.setTextColor(0xFF767575);
		messageView.setText("确认要删除账号？");
		messageView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams messageViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(80));
		addView(messageView, messageViewLayout);
		View splitView = new View(context);
		splitView.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams splitViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(0.5F));
		// A 79.5dp margin with a 0.5dp height puts the divider on the last half-dp of the 80dp
		// message area, so it adds no height before the buttons at 80dp.
		splitViewLayout.topMargin = dp2px(79.5F);
		addView(splitView, splitViewLayout);
		cancelButton = new Button(context);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setTextColor(0xFF767575);
		cancelButton.setTextSize(16F);
		cancelButton.setText("取消");
		cancelButton.setGravity(Gravity.CENTER);
		StateListDrawable cancelButtonBackground = new StateListDrawable();
		// The pressed entry must be added before the empty state set, because a StateListDrawable
		// picks the first matching entry and an empty set matches every state.
		cancelButtonBackground.addState(new int[] {android.R.attr.state_pressed}, UiUtils.createCornerDrawable(Color.LTGRAY, 0, dp2px(5), 0, 0));
		cancelButtonBackground.addState(new int[] {}, UiUtils.createCornerDrawable(Color.WHITE, 0, dp2px(5), 0, 0));
		cancelButton.setBackgroundDrawable(cancelButtonBackground);
		// Two 120dp buttons exactly fill the 240dp width that show gives the content, one at the
		// left edge and one aligned right.
		RelativeLayout.LayoutParams cancelButtonLayout = new RelativeLayout.LayoutParams(dp2px(120), dp2px(40));
		cancelButtonLayout.topMargin = dp2px(80);
		addView(cancelButton, cancelButtonLayout);
		confirmButton = new Button(context);
		confirmButton.setPadding(0, 0, 0, 0);
		confirmButton.setTextColor(0xFFFF6905);
		confirmButton.setTextSize(16F);
		confirmButton.setText("确定");
		confirmButton.setGravity(Gravity.CENTER);
		StateListDrawable confirmButtonBackground = new StateListDrawable();
		// This matches the cancel background except that the 5dp radius is passed in a different
		// corner argument.
		confirmButtonBackground.addState(new int[] {android.R.attr.state_pressed}, UiUtils.createCornerDrawable(Color.LTGRAY, 0, 0, 0, dp2px(5)));
		confirmButtonBackground.addState(new int[] {}, UiUtils.createCornerDrawable(Color.WHITE, 0, 0, 0, dp2px(5)));
		confirmButton.setBackgroundDrawable(confirmButtonBackground);
		RelativeLayout.LayoutParams confirmButtonLayout = new RelativeLayout.LayoutParams(dp2px(120), dp2px(40));
		confirmButtonLayout.topMargin = dp2px(80);
		confirmButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(confirmButton, confirmButtonLayout);
		View middleSplitView = new View(context);
		middleSplitView.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams middleSplitViewLayout = new RelativeLayout.LayoutParams(dp2px(0.5F), dp2px(40));
		middleSplitViewLayout.topMargin = dp2px(80);
		middleSplitViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(middleSplitView, middleSplitViewLayout);
	}

	@Override
	protected final void initData(Context context) { }

	@Override
	protected final void setListeners()
	{
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view)
	{
		// Both buttons dismiss the dialog before the confirm check, so the handler runs with the
		// dialog already closed; with a null callback, confirm only closes the dialog.
		dialog.dismiss();
		
		if (view == confirmButton && callback != null)
			callback.onConfirm();
	}

	public final void show()
	{
		if (dialog == null)
		{
			// setContentView comes after show because an AlertDialog installs its own layout when
			// first shown, which would replace content set earlier.
			dialog = new AlertDialog.Builder(getContext()).create();
			dialog.show();
			dialog.setContentView(this, new RelativeLayout.LayoutParams(dp2px(240), RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		else dialog.show();
	}

	/**
	 * Returns this, so creation, setCallback and show can be chained.
	 */
	public final ConfirmDeleteDialog setCallback(DialogActionHandler callback)
	{
		this.callback = callback;
		return this;
	}
}
