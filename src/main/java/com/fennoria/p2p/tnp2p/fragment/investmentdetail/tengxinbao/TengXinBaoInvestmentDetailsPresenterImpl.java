/*
 * Supplies values for the layout binding from the model: an arrow icon for overdue investments and
 * a coloured overdue-penalty earnings text; it stores the view but never calls it.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail.tengxinbao;

import android.text.Html;
import android.text.Spanned;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultModel;

public class TengXinBaoInvestmentDetailsPresenterImpl implements TengXinBaoInvestmentDetailsContract.TengXinBaoInvestmentDetailsPresenter {
    private TengXinBaoInvestmentDetailsContract.TengXinBaoInvestmentDetailsView view;

    public TengXinBaoInvestmentDetailsPresenterImpl(TengXinBaoInvestmentDetailsContract.TengXinBaoInvestmentDetailsView view){
        this.view = view;
    }

    public int getOverdueArrowRes(InvestmentShowResultModel model){
        if(model!=null && model.status.equals("OVERDUE")){
            return  R.mipmap.ic_arrow_right_grey_small;
        }
        // 0 stands for no drawable, returned for a null model or any status other than OVERDUE.
        return 0;
    }

    public Spanned buildOverdueProfitText(String profit){
        return Html.fromHtml("逾期违约金收益"+"<font color='#ff6633'>"+profit+"元"+"</font>");
    }
}
