package com.fennoria.p2p.tnp2p.model;

import com.chad.library.adapter.base.entity.SectionEntity;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

/**
 * Function: 基金定制区域section
 */
@Metadata(mv = {1, 1, 15}, bv = {1, 0, 3}, k = 1, d1 = {"\u0000\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u000e\n\u0002\b\t\u0018\u00002\n\u0012\u0006\u0012\u0004\u0018\u00010\u00020\u0001B\u0019\b\u0016\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007B\u0011\b\u0016\u0012\b\u0010\b\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0002\u0010\tR\u001a\u0010\n\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u000f"}, d2 = {"Lcom/fennoria/p2p/tnp2p/model/FundProductSection;", "Lcom/chad/library/adapter/base/entity/SectionEntity;", "Lcom/fennoria/p2p/tnp2p/model/FundProductModel;", "isHeader", "", "header", "", "(ZLjava/lang/String;)V", "bean", "(Lcom/fennoria/p2p/tnp2p/model/FundProductModel;)V", "showMore", "getShowMore", "()Z", "setShowMore", "(Z)V", "tengniup2p_release"})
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


    public FundProductSection(boolean isHeader, @Nullable String header) {
        super(isHeader, header);
    }

    public FundProductSection(@Nullable FundProductModel bean) {
        super(bean);
    }
}
