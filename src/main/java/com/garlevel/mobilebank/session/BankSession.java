/*
 * The pay page is built in code, and the bank's return is read from static fields that the
 * PayReturn activities fill. launch replaces the activity's whole content view. getResult may be
 * asked any number of times and reports each return once, because it clears the field it reads.
 */
package com.garlevel.mobilebank.session;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevel.mobilebank.R;
import com.garlevel.mobilebank.activity.PayReturnActivity;
import com.garlevel.mobilebank.activity.PayReturnBOCActivity;
import com.garlevel.mobilebank.activity.PayReturnCMBActivity;
import com.garlevel.mobilebank.config.BankConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mobile-bank payment: launch() shows the bank's WAP pay page in the activity (a title bar
 * with the back button R.id.mb_iv_title_back above a web view). When the bank's app hands control
 * back through a PayReturn*Activity, getResult() gives the result for the merchant: the
 * transaction was handled outside the SDK (LE0002, as for leaving the WAP page) with the data the
 * bank returned, for the merchant to check with its server; null while nothing came back.
 */
public class BankSession {

    private final Activity activity;
    private final BankConfig config;

    BankSession(Activity activity, BankConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void launch() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView back = new TextView(activity);
        back.setId(R.id.mb_iv_title_back);
        back.setText("‹ 返回");
        back.setTextSize(18.0F);
        back.setTextColor(Color.parseColor("#333333"));
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(24, 24, 24, 24);
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT: the title bar spans the width
        // at its own height.
        root.addView(back, new LinearLayout.LayoutParams(-1, -2));
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links and redirects on the pay page load inside this web view
        // instead of being handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 lets the web view take all the height the title bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        activity.setContentView(root);
        // Without a config, or with an empty payUrl, no page is loaded, leaving a blank web view
        // under the title bar.
        if (config != null && config.payUrl.length() > 0) {
            webView.loadUrl(config.payUrl);
        }
    }

    public JSONObject getResult() {
        String returned = null;
        // The fields are checked in this order, and only the first non-null one is taken and set
        // back to null; any other filled field waits for a later call.
        if (PayReturnActivity.ccbParam != null) {
            returned = PayReturnActivity.ccbParam;
            PayReturnActivity.ccbParam = null;
        } else if (PayReturnActivity.bankabcParam != null) {
            returned = PayReturnActivity.bankabcParam;
            PayReturnActivity.bankabcParam = null;
        } else if (PayReturnActivity.returnUri != null) {
            returned = PayReturnActivity.returnUri;
            PayReturnActivity.returnUri = null;
        } else if (PayReturnBOCActivity.returnUri != null) {
            returned = PayReturnBOCActivity.returnUri;
            PayReturnBOCActivity.returnUri = null;
        } else if (PayReturnCMBActivity.returnUri != null) {
            returned = PayReturnCMBActivity.returnUri;
            PayReturnCMBActivity.returnUri = null;
        }
        if (returned == null) {
            return null;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("ret_code", "LE0002");
            result.put("ret_msg", "交易在银行客户端中处理完成");
            result.put("bank_code", config == null ? "" : config.bankCode);
            result.put("bank_return", returned);
            return result;
        } catch (JSONException e) {
            // A JSON failure is reported like no return at all, although the return field has
            // already been cleared.
            return null;
        }
    }
}
