/*
 * List section entry for fund products: either a header row or a FundProductModel item, plus a
 * show-more flag for the section.
 */
package com.fennoria.p2p.tnp2p.model;

import com.chad.library.adapter.base.entity.SectionEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Function: 基金定制区域section
 */
public final class FundProductSection extends SectionEntity<FundProductModel> {

  /**
     * 定制基金标区域 是否展示 查看更多
     */
    private boolean showMore;

    public final boolean getShowMore() {
        return showMore;
    }

    public final void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }


    /**
     * Builds an entry flagged as header or not, with the given header text.
     */
    public FundProductSection(boolean isHeader, @Nullable String header) {
        super(isHeader, header);
    }

    public FundProductSection(@Nullable FundProductModel bean) {
        super(bean);
    }
}
