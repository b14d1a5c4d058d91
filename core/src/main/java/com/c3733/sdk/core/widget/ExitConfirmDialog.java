/*
 * Builds an exit-confirmation card with a title, a close icon, a message and two equal buttons,
 * and shows it in a non-cancelable AlertDialog created on the first show. Every tap closes the
 * dialog first. The close icon, the return button and the back key all report onBackGame to the
 * OnExitListener. The exit button reports onExit, then finishes the host Activity and kills the
 * process.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.res.ResourceUtils;
import com.c3733.sdk.core.util.UiUtils;
import com.c3733.sdk.listener.OnExitListener;

@SuppressLint("ResourceAsColor")
public final class ExitConfirmDialog extends BaseLayout implements DialogInterface.OnKeyListener
{
	private Dialog dialog;
	private ImageView closeButton;
	private Button gameButton;
	private Button exitButton;
	private TextView titleView;
	private TextView messageView;

	private OnExitListener listener;

	public ExitConfirmDialog(Context context)
	{
		super(context);
	}

	/**
	 * The context must be an Activity, otherwise this cast throws ClassCastException; it switches
	 * that Activity to the platform full-screen black theme with no title bar.
	 */
	@Override
	protected final void preInit(Context context)
	{
		((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	@Override
	protected final void initViews(Context context)
	{
		setBackgroundDrawable(UiUtils.createRoundDrawable(Color.WHITE, dp2px(5)));

		titleView = new TextView(context);
		// These ids let the divider, message and buttons below be positioned with BELOW rules
		// against these views.
		titleView.setId(0x1001);
		titleView.setTextColor(0xFFFF6905);
		titleView.setTextSize(18);
		titleView.setText("退出游戏");
		titleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp2px(40));
		titleLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(titleView, titleLayout);
		closeButton = new ImageView(context);
		closeButton.setScaleType(ScaleType.FIT_XY);
		closeButton.setImageBitmap(ResourceUtils.loadBitmap("close"));
		int padding = dp2px(12);
		// 12dp padding on each side of the 40dp square leaves a 16dp area for the FIT_XY icon.
		closeButton.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(dp2px(40), dp2px(40));
		closeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(closeButton, closeLayout);
		View titleSplitView = new View(context);
		titleSplitView.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams titleSplitLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(0.5F));
		titleSplitLayout.addRule(RelativeLayout.BELOW, titleView.getId());
		addView(titleSplitView, titleSplitLayout);

		messageView = new TextView(context);
		messageView.setId(0x1002);
		messageView.setTextColor(0xFF767575);
		messageView.setTextSize(16);
		messageView.setText("确认要退出游戏？");
		messageView.setGravity(Gravity.CENTER);
		// The message also sits below the title, so the 0.5dp title divider overlaps its top
		// rather than pushing it down.
		RelativeLayout.LayoutParams messageLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp2px(120));
		messageLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		messageLayout.addRule(RelativeLayout.BELOW, titleView.getId());
		addView(messageView, messageLayout);
		View messageSplitView = new View(context);
		messageSplitView.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams messageSplitLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(0.5F));
		messageSplitLayout.addRule(RelativeLayout.BELOW, messageView.getId());
		// A -0.5dp margin pulls this divider up into the message's last half-dp, so the button
		// row, also placed below the message, does not cover it.
		messageSplitLayout.topMargin = -dp2px(0.5F);
		addView(messageSplitView, messageSplitLayout);

		LinearLayout buttonContainer = new LinearLayout(context);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		// Overall height is a 40dp title, a 120dp message and 40dp of buttons, 200dp in all.
		RelativeLayout.LayoutParams containerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(40));
		containerLayout.addRule(RelativeLayout.BELOW, messageView.getId());
		addView(buttonContainer, containerLayout);
		gameButton = new Button(context);
		gameButton.setPadding(0, 0, 0, 0);
		gameButton.setTextColor(0xFF767575);
		gameButton.setTextSize(16F);
		gameButton.setText("返回游戏");
		gameButton.setGravity(Gravity.CENTER);
		StateListDrawable gameButtonBackground = new StateListDrawable();
		gameButtonBackground.addState(new int[] {android.R.attr.state_pressed}, UiUtils.createCornerDrawable(Color.LTGRAY, 0, dp2px(5), 0, 0));
		gameButtonBackground.addState(new int[] {}, UiUtils.createCornerDrawable(Color.WHITE, 0, dp2px(5), 0, 0));
		gameButton.setBackgroundDrawable(gameButtonBackground);
		// Zero width with weight 1 on both buttons splits the row into two equal halves whatever
		// the dialog width.
		LinearLayout.LayoutParams gameButtonLayout = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
		gameButtonLayout.weight = 1;
		buttonContainer.addView(gameButton, gameButtonLayout);
		exitButton = new Button(context);
		exitButton.setPadding(0, 0, 0, 0);
		exitButton.setTextColor(0xFFFF6905);
		exitButton.setTextSize(16F);
		exitButton.setText("确认退出");
		exitButton.setGravity(Gravity.CENTER);
		StateListDrawable exitButtonBackground = new StateListDrawable();
		exitButtonBackground.addState(new int[] {android.R.attr.state_pressed}, UiUtils.createCornerDrawable(Color.LTGRAY, 0, 0, 0, dp2px(5)));
		exitButtonBackground.addState(new int[] {}, UiUtils.createCornerDrawable(Color.WHITE, 0, 0, 0, dp2px(5)));
		exitButton.setBackgroundDrawable(exitButtonBackground);
		LinearLayout.LayoutParams exitButtonLayout = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
		exitButtonLayout.weight = 1;
		buttonContainer.addView(exitButton, exitButtonLayout);
		View buttonSplitView = new View(context);
		buttonSplitView.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams buttonSplitLayout = new RelativeLayout.LayoutParams(dp2px(0.5F), dp2px(40));
		buttonSplitLayout.addRule(RelativeLayout.BELOW, messageView.getId());
		// Centred horizontally, this line sits on the seam between the two equal-width buttons.
		buttonSplitLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(buttonSplitView, buttonSplitLayout);
	}

	@Override
	protected final void initData(Context context) { }

	@Override
	protected final void setListeners()
	{
		gameButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v)
	{
		// The dialog is dismissed for every tap before any listener is called.
		dialog.dismiss();

		if(v == gameButton || v == closeButton)
		{
			if(listener != null)
				listener.onBackGame();
		}
		else if(v == exitButton)
		{
			if(listener != null)
				listener.onExit();

			// Finishing and killing happen only when the view's context is an Activity that is not
			// already finishing; otherwise onExit is the only effect.
			Context context = getContext();

			if (context != null&&context instanceof Activity) {
				Activity activity = (Activity) context;

				if (!activity.isFinishing()) {
					activity.finish();
					// Killing its own process right after finish ends the whole app, not just this
					// Activity.
					Process.killProcess(Process.myPid());
				}
			}
		}

	}

	public final void show()
	{
		if (dialog == null)
		{
			dialog = new AlertDialog.Builder(getContext()).create();
			// Because the dialog is not cancelable, back does not close it by itself; onKey
			// handles back instead.
			dialog.setCancelable(false);
			dialog.setOnKeyListener(this);
			dialog.show();
			// Content is set after show because an AlertDialog installs its own layout on first
			// show.
			dialog.setContentView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		else dialog.show();
	}

	public final void setListener(OnExitListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Only the back key-down is handled and consumed by returning true; the matching key-up
		// and all other keys return false and get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			dialog.dismiss();

			if(listener != null)
				listener.onBackGame();
			return true;
		}

		return false;
	}
}
