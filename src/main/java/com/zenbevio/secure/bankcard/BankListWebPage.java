/*
 * Shows a hosted bank list or info page in a WebView, with the address built from the current
 * session's payment settings. onCreate reads an optional BankItem from the launching Intent into
 * bankItem. It then attaches the web client, the chrome client and a JavaScript bridge named
 * mobileclient, and loads the address from buildUrl. buildUrl picks the page from bankItem and the
 * config and appends query parameters. The other lifecycle hooks are empty, and onKeyDown returns
 * false.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.d.ActivityLayout;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.util.ConfigManager;

/**
 * 支持的银行列表
 */
public class BankListWebPage extends BasePage {
    WebView webView;

    /**
     * Stays null when the Intent carries no bank item, and buildUrl then picks a general page
     * instead of the bank list.
     */
    private BankItem bankItem = null;

    private String buildUrl() {
        String partnerId = "";
        // Defaults to test mode when the session has no PaymentConfig, so the test host is chosen.
        boolean isTest = true;
        // sessionInfo is used without a null check, so a session must exist for
        // activity.sessionKey.
        SessionInfo sessionInfo = ConfigManager.getSession(activity.sessionKey);
        PayConfig payConfig = sessionInfo.getPayConfig();
        PaymentConfig paymentConfig = sessionInfo.getPaymentConfig();
        String token = "";
        if (payConfig != null) {
            token = payConfig.token;
        }
        if (paymentConfig != null) {
            partnerId = paymentConfig.partnerId;
            isTest = paymentConfig.testMode;
        }
        String timestamp = System.currentTimeMillis() + "";
        String action = "";
        String baseUrl = "";
        if (bankItem != null) {
            // Joins code and card type with no separator, e.g. bank code "0102" and card type "1"
            // give hashcode=01021.
            action = "&hashcode=" + bankItem.bankCode + bankItem.cardType;
            baseUrl = (isTest ? "https://test.paygate.example"
                    : "https://paygate.example") + "/llpayh5/bank_list.html";
        } else {
            // Without a bank item, a flagPayProduct of "1" selects the standalone about page, and
            // any other value uses the more page on the test or live host.
            if(paymentConfig != null && "1".equals(paymentConfig.flagPayProduct)){
                baseUrl = "https://m.paygate.example/about.html";
            }else{
                baseUrl = (isTest ? "https://test.paygate.example"
                        : "https://paygate.example") + "/llpayh5/more.html";
            }
        }
        // A missing token or partner id becomes an empty parameter rather than null. The
        // millisecond timestamp in t differs on each load, and action is appended only when a bank
        // item exists.
        String url = baseUrl + "?token=" + token + "&pro_id=10" + "&oid_partener=" + partnerId + "&flag_pay_product="
        + (paymentConfig != null ? paymentConfig.flagPayProduct : "") + "&t=" + timestamp + action;
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setPageView(new ActivityLayout(activity));

        // support bank list
        bankItem = (BankItem) activity.getIntent().getParcelableExtra(
                "EXTRA_SUPPORT_BANKITEM");

        // web view
        webView = (WebView) findViewById(ViewIds.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        // common
        setStep(0);
        setTitle("");
        setLoading(false);

        // 重写WebViewClient
        webView.setWebViewClient(new BankListWebViewClient(this));
        WebView view = webView;
        BankListAdapter chromeClient = new BankListAdapter(this);
        if (!(view instanceof WebView)) {
            view.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient((WebView) view, chromeClient);
        }
        webView.addJavascriptInterface(new BankListJsInterface(this), "mobileclient");

        // Must run after bankItem is read from the Intent, since buildUrl depends on it.
        String url = buildUrl();
        webView.loadUrl(url);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key, including back, to default handling.
        return false;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
