/*
 * Full-screen in-app browser: a 40dp title bar with back, title and close sits over a
 * JavaScript-enabled WebView, hosted in a DialogWrapper. setUrl and setPostData store a request
 * that show then loads. The back button and the back key both step back through history and close
 * the dialog once no history is left. The page can call the methods marked @JavascriptInterface to
 * report a payment result, copy gift text, log out, open a url externally or refresh the session.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.log.Logger;
import com.c3733.sdk.core.res.ResourceUtils;
import com.c3733.sdk.core.util.UiUtils;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint({"ResourceAsColor", "JavascriptInterface"})
public class WebViewDialog extends BaseLayout implements DialogInterface.OnKeyListener {

	private TextView backButton;
	TextView titleView;
	private ImageView closeButton;
	WebView webView;
	DialogWrapper helper;

	String url;
	byte[] postData;
	public WebViewDialog(Context context) {
		super(context);
	}

	@Override
	protected final void preInit(Context context) {
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected final void initViews(Context context) {
		setBackgroundColor(Color.WHITE);

		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setBackgroundColor(0xFF555555);
		addView(titleBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp2px(40)));

		backButton = new TextView(context);
		backButton.setTextSize(16);
		backButton.setTextColor(Color.WHITE);
		backButton.setText("返回");
		backButton.setCompoundDrawablePadding(dp2px(5));
		backButton.setPadding(dp2px(10), 0, dp2px(10), 0);
		backButton.setGravity(Gravity.CENTER_VERTICAL);
		Drawable leftArrow=ResourceUtils.getDrawable("arrow_left_white");
		leftArrow.setBounds(0, 0, dp2px(10), dp2px(15));//必须设置图片大小，否则不显示
		backButton.setCompoundDrawables(leftArrow, null, null, null);
		RelativeLayout.LayoutParams backButtonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp2px(40));
		titleBar.addView(backButton, backButtonLayout);

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.WHITE);
		titleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp2px(40));
		titleViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleBar.addView(titleView, titleViewLayout);

		closeButton = new ImageView(context);
		closeButton.setScaleType(ScaleType.FIT_XY);
		closeButton.setPadding(dp2px(8), dp2px(8), dp2px(8), dp2px(8));
		closeButton.setImageBitmap(ResourceUtils.loadBitmap("close_white"));
		RelativeLayout.LayoutParams closeButtonLayout = new RelativeLayout.LayoutParams(dp2px(40), dp2px(40));
		closeButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleBar.addView(closeButton, closeButtonLayout);

		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);  // 简单说这个就是重新排开WEB的界面
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Page scripts reach this object's @JavascriptInterface methods under this name; the
		// WebView calls them on its own background thread, not the main thread.
		webView.addJavascriptInterface(this, "ttw_w");
		RelativeLayout.LayoutParams webViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The 40dp top margin keeps the WebView under the 40dp title bar instead of behind it.
		webViewLayout.topMargin = dp2px(40);
		addView(webView, webViewLayout);
	}

	@Override
	protected final void initData(Context context) {
	}

	@Override
	protected final void setListeners()
	{
		webView.setWebViewClient(new DialogWebViewClient(this));
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		if (view == backButton)
			goBack();
		else if (view == closeButton)
		{
			// The close button destroys the WebView before closing the dialog, the same as goBack
			// does when no history is left.
			webView.destroy();
			helper.dismiss();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {

		// helper is null until the first show; after that, each configuration change re-applies
		// the full display size.
		if (helper != null) {
			helper.updateSize();
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Only the back key-down is consumed here; the wrapper's dialog is not cancelable, so this
		// is how back is handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			goBack();
			return true;
		}

		return false;
	}
	
	private void openExternalUrl(String url)
	{
		try {
			Logger.log("open url", url);
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK is added because the context may not be an Activity, and starting an
			// Activity from a non-Activity context needs it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (Exception e) {
			
			// Any exception, such as no app being able to handle the url, ends here with a toast
			// instead of propagating.
			ToastUtil.showShortToast("未找到相关应用");
			e.printStackTrace();
		}
	}
	
	private void goBack()
	{
		if (webView.canGoBack())
			webView.goBack();
		else
		{
			webView.destroy();
			helper.dismiss();
		}
	}

	public void postUrl(String url, byte[] postData) {

		this.url = url;
		this.postData = postData;
		// The request is also stored, so a later show repeats this POST.
		webView.postUrl(url, postData);
	}
	
	public void dismiss()
	{
		webView.destroy();
		helper.dismiss();
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
	
	public void setPostData(byte[] postData)
	{
		this.postData = postData;
	}
	
	public void setTitle(String title)
	{
		titleView.setText(title);
	}

	public void show() {

		if (helper == null) {
			// The wrapper is created once; its show attaches this view only on its first call.
			helper = new DialogWrapper(getContext(), false, this);
		}
		
		helper.show(this);

		// Loading needs a non-empty url starting with http, which also covers https; an empty url
		// or one starting with file: just shows the dialog.
		if (!TextUtils.isEmpty(url)&&url.startsWith("http")) {

			Logger.log("load url", url);
			// A null postData means a GET via loadUrl; any byte array, even an empty one, is sent
			// as POST data.
			if (postData == null) {
				webView.loadUrl(url);
			} else {
				webView.postUrl(url, postData);
			}
		}
	}

	@JavascriptInterface
	public void goToGame(){
		Logger.log("back to game");
		CoreApi.paySuccess("支付成功");
	}

	@JavascriptInterface
	public void verifyOrder() {
	}

	@JavascriptInterface
	public void goToGame(int result) {
		Logger.log("back to game");
		// A result of 1 reports payment success; any other value, such as 0 or 2, reports failure.
		if (result == 1) {
			CoreApi.paySuccess("支付成功");
		} else {
			CoreApi.payError("支付失败");
		}
	}

	@JavascriptInterface
	public void goToGift(String gift) {
		Logger.log("get gift", gift);
		// Passes the gift string to UiUtils.copyToClipboard, then shows a long toast.
		UiUtils.copyToClipboard(getContext(), gift);
		ToastUtil.showLongToast("复制成功，请尽快使用");
	}

	@JavascriptInterface
	public void logout() {
		// Calls the SDK's logout first, then sends an action.logout broadcast through
		// LightBroadcastManager.
		GameSDK.defaultSDK().logout();
		Intent intent = new Intent("action.logout");
		LightBroadcastManager.getInstance().sendBroadcast(intent);
	}


	@JavascriptInterface
	public void loadUrlToBrowse(String url) {
		openExternalUrl(url);
	}

	@JavascriptInterface
	public void updateSession() {
		// Posted to the main looper because bridge calls arrive on a WebView background thread.
		new Handler(Looper.getMainLooper()).post(new SessionUpdateTask(this));
	}
}
