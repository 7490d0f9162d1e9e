/*
 * Section entry holding a header or a ProductNewModel, plus public type and show-more fields that
 * are set after construction.
 */
package com.fennoria.p2p.tnp2p.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class JinFuHomeProductSection extends SectionEntity<ProductNewModel> {

    public JinFuHomeProductSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public JinFuHomeProductSection(ProductNewModel t) {
        super(t);
    }

    public String type;

    public boolean showMore;
}
