/*
 * Click handler that shows an introduction entry's text on MessageDetailActivity. It copies the
 * entry's title and content into a new AppNotifyModel and sends that model under the EXTRA_CONTENT
 * extra.
 */
package com.fennoria.p2p.tnp2p.activity.product.rongchebao;

import android.content.Intent;
import android.view.View;

import com.fennoria.p2p.tnp2p.activity.MessageDetailActivity;
import com.fennoria.p2p.tnp2p.model.AppNotifyModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;

/**
 * An introduction entry with a title and content but no link shows them on the message page.
 */
class IntroContentListener implements View.OnClickListener {

    private final RongchebaoProductActivity activity;
    private final ProductDetailsCMSModel cmsModel;

    IntroContentListener(RongchebaoProductActivity activity, ProductDetailsCMSModel cmsModel) {
        this.activity = activity;
        this.cmsModel = cmsModel;
    }

    @Override
    public void onClick(View v) {
        // Only title and content are copied over, so the message page receives text alone and
        // never the entry's Link.
        AppNotifyModel content = new AppNotifyModel();
        content.title = cmsModel.Title;
        content.content = cmsModel.Content;
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra(MessageDetailActivity.EXTRA_CONTENT, content);
        activity.startActivity(intent);
    }
}
