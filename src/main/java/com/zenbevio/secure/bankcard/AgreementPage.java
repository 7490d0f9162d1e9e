/*
 * Shows the payment agreement in a WebView with JavaScript enabled, choosing one of two agreement
 * pages from the session's flagPayProduct. Every other lifecycle hook does nothing, and onKeyDown
 * returns false so key events are not consumed.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenbevio.secure.d.ActivityLayout;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.util.ConfigManager;

public class AgreementPage extends BasePage {
	private com.zenbevio.secure.model.PaymentConfig config;

	private WebView webView;

	@Override
	public void onActivityResult(int i, int j, Intent intent) {
	}

	@Override
	public void onCreate(Bundle bundle) {
		setPageView(new ActivityLayout(activity));
		setStep(0);
		setTitle(PayConstants.AGREEMENT_TITLE);
		webView = (WebView) findViewById(ViewIds.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		config = ConfigManager.getSession(activity.sessionKey).getPaymentConfig();
		// Only the exact string "1" selects the first page; any other value loads the default
		// agreement.
		if (config.flagPayProduct.equals("1"))
			webView.loadUrl("https://m.paysdk.example/agreement_vp.html");
		else
			webView.loadUrl("https://m.paysdk.example/agreement.html");
	}

	@Override
	public void onResume() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onRestoreState(Bundle bundle) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}
}
