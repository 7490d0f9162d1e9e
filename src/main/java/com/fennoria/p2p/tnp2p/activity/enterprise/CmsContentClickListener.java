/*
 * Click handler bound to one CMS intro row. It opens a CustomDialog with the row's title and its
 * content rendered as HTML, and the dialog has a single confirm button.
 */
package com.fennoria.p2p.tnp2p.activity.enterprise;

import android.text.Html;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * A CMS intro row without a link shows its title and content in a dialog.
 */
final class CmsContentClickListener implements View.OnClickListener {
    private final EnterpriseDetailsActivity activity;
    private final ProductDetailsCMSModel item;

    CmsContentClickListener(EnterpriseDetailsActivity activity, ProductDetailsCMSModel item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(item.Title);
        // Content is HTML, so its tags and entities are rendered as styled text instead of shown
        // raw.
        dialog.setMessage(Html.fromHtml(item.Content));
        dialog.setPositiveButton(R.string.common_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The dialog is declared final so this inner listener can reach it; confirming
                // only closes the dialog and changes nothing else.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
