/*
 * Shows the supported-bank list as a web page inside a WebView. buildBankListUrl picks the test or
 * live page from the session's PaymentConfig and appends the partner id and the pay-product flag.
 * onCreate sets the layout and title, enables JavaScript and loads that URL once. The remaining
 * lifecycle hooks do nothing.
 */
package com.zenbevio.secure.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.d.ActivityLayout;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.util.ConfigManager;

/**
 * 支持的银行列表
 */
public class BankListPage extends BasePage {

    private WebView webView;

    /**
     * The URL falls back in steps. With no session it is the test page with an empty partner id
     * and flag 1. With a session but no PaymentConfig it is the same test URL, because isTest
     * keeps its true default. Otherwise testMode picks the host, and the config's partnerId and
     * flagPayProduct go into the query.
     */
    private String buildBankListUrl() {
        String partnerId = "";
        boolean isTest = true; // 默认为测试环境
        SessionInfo sessionInfo = ConfigManager.getSession(activity.sessionKey);
        String url = "";
        if (sessionInfo != null) {
            PaymentConfig paymentConfig = sessionInfo.getPaymentConfig();
            if (paymentConfig != null) {
                partnerId = paymentConfig.partnerId;
                isTest = paymentConfig.testMode;
            }
            url = isTest ? "http://test.paygate.example/llpayh5/bank_list.html"
                    : "https://paygate.example/llpayh5/bank_list.html";
            url = url + "?pro_id=10&oid_partener="
                    + partnerId + "&flag_pay_product="
                    + (paymentConfig != null ? paymentConfig.flagPayProduct : "1");
        } else {
            url = "http://test.paygate.example/llpayh5/bank_list.html" + "?pro_id=10&oid_partener="
                    + partnerId + "&flag_pay_product=1";
        }
        return url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setPageView(new ActivityLayout(activity));

        // common
        setStep(0);
        setTitle(PayConstants.BANK_LIST_TITLE);
        // web view
        webView = (WebView) findViewById(ViewIds.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(buildBankListUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }
}
