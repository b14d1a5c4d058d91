/*
 * Wraps a non-cancelable AlertDialog that is stretched to the full display size and passes key
 * events to the given listener. The content view is attached only on the first show; later shows
 * redisplay the dialog and ignore their argument.
 */
package com.c3733.sdk.core.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class DialogWrapper
{
	private Context context;
	private Dialog dialog;
	private Window window;

	private boolean contentAttached = false;

	public DialogWrapper(Context context, boolean fullScreen, DialogInterface.OnKeyListener listener)
	{
		this.context = context;
		dialog = new AlertDialog.Builder(context).create();
		window = dialog.getWindow();
		// Because the dialog is not cancelable, back presses do not close it by themselves; they
		// reach only the key listener.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(listener);
	}

	public final void updateSize()
	{
		WindowManager.LayoutParams params = window.getAttributes();
		// Display pixels are read on every call, so calling again after rotation picks up the
		// swapped width and height.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		params.height = context.getResources().getDisplayMetrics().heightPixels;
		window.setAttributes(params);
	}

	public final void show(View content)
	{
		if (contentAttached)
		{
			dialog.show();
		}
		else
		{
			dialog.show();
			dialog.setContentView(content);
			//清除FLAG_ALT_FOCUSABLE_IM参数并设置软键盘显示
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			updateSize();
			// Translucent status is applied only on API 19 and above; older devices keep the
			// normal status bar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			contentAttached = true;
		}
	}

	public final void dismiss()
	{
		dialog.dismiss();
	}

	public final boolean isShowing()
	{
		return dialog.isShowing();
	}
}
