/*
 * Declares the investment detail screen's view and presenter interfaces; the view extends
 * GenericMarker typed by the presenter, and neither declares methods of its own.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail.tengxinbao;

import com.fennoria.p2p.tnp2p.GenericMarker;

public class TengXinBaoInvestmentDetailsContract {
    public interface TengXinBaoInvestmentDetailsView extends GenericMarker<TengXinBaoInvestmentDetailsPresenter>{

    }

    public interface TengXinBaoInvestmentDetailsPresenter extends com.fennoria.p2p.tnp2p.Marker {

    }
}
