/*
 * Click handler that builds the rules page address from a relative path with
 * ApiRequestBuilder.getH5Url, then lets SchemeUtils open it from HongBaoActivity.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.view.View;

import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

/**
 * "红包说明" in the title bar opens the red-packet rules page.
 */
class HongBaoRuleClickListener implements View.OnClickListener {

    private final HongBaoActivity activity;

    HongBaoRuleClickListener(HongBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, ApiRequestBuilder.getH5Url("/hongbao/rule.html"));
    }
}
