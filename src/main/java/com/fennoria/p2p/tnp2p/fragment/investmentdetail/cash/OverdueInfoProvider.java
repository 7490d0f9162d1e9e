/*
 * Supplies display helpers for the overdue part of the cash investment layout;
 * CashInvestmentDetailsFragment passes itself in and hands the instance to its binding with
 * setPresenter.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail.cash;

import android.text.Html;
import android.text.Spanned;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.tengxinbao.TengXinBaoInvestmentDetailsContract;
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultModel;

public class OverdueInfoProvider implements TengXinBaoInvestmentDetailsContract.TengXinBaoInvestmentDetailsPresenter {
    private TengXinBaoInvestmentDetailsContract.TengXinBaoInvestmentDetailsView fragment;

    public OverdueInfoProvider(TengXinBaoInvestmentDetailsContract.TengXinBaoInvestmentDetailsView fragment) {
        this.fragment = fragment;
    }

    public int getOverdueIconRes(InvestmentShowResultModel model) {
        // Returns the small grey arrow only for OVERDUE, and 0, meaning no resource, for a null
        // model or any other status; a non-null model must have a non-null status.
        return (model != null && model.status.equals("OVERDUE")) ? R.mipmap.ic_arrow_right_grey_small : 0;
    }

    public Spanned getOverdueText(String overdueText) {
        // Wraps the amount in a coloured font tag with the 元 unit after the fixed label, so
        // "12.50" shows as "12.50元" in that colour.
        return Html.fromHtml("逾期违约金收益<font color='#ff6633'>" + overdueText + "元</font>");
    }
}
