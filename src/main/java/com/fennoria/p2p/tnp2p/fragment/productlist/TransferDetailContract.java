/*
 * Declares a presenter and view pair for transfer details, with the same presenter methods as the
 * product list contract: loading a page and handling filter tabs. The view receives
 * TransferDetailsJsonBodyModel results or errors, the applied filter and loading state, and has no
 * popup visibility methods.
 */
package com.fennoria.p2p.tnp2p.fragment.productlist;

import android.support.annotation.NonNull;

import com.fennoria.p2p.tnp2p.GenericMarker;
import com.fennoria.p2p.tnp2p.Marker;
import com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel;
import com.fennoria.p2p.tnp2p.model.transfer.TransferDetailsJsonBodyModel;

public interface TransferDetailContract {
    interface TransferDetailPresenter extends Marker {

        void loadProducts(String tag, int page, @NonNull String type, @NonNull String filter);

        void initFilters();

        void onFilterSelected(RadioButtonModel radioButtonModel);

        void resetFilter();
    }

    interface TransferDetailView extends GenericMarker<TransferDetailPresenter> {

        void showTransferDetails(TransferDetailsJsonBodyModel microCreditProductJsonBodyModel);

        void showFilterSelection(RadioButtonModel filterItem);

        void showTransferDetailsError(TransferDetailsJsonBodyModel o);

        /**
         * 加载弹出层
         */
        void showLoading(String tag);

        /**
         * 加载完成
         */
        void hideProgress();

    }
}
