/*
 * Click handler bound to one CMS intro row that passes the row's Link to
 * SchemeUtils.parseSchemeOrUrl, with the detail activity as context.
 */
package com.fennoria.p2p.tnp2p.activity.enterprise;

import android.view.View;

import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

/**
 * A CMS intro row with a link opens the link (a scheme or a page).
 */
final class CmsLinkClickListener implements View.OnClickListener {
    private final EnterpriseDetailsActivity activity;
    private final ProductDetailsCMSModel item;

    CmsLinkClickListener(EnterpriseDetailsActivity activity, ProductDetailsCMSModel item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The item is captured when the listener is built, so the link opened is the one the row
        // had at bind time.
        SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, item.Link);
    }
}
