/*
 * Declares the presenter and view pair for the product list. The presenter loads pages and handles
 * the filter tabs. The view shows products, errors, the applied filter, loading state and popup
 * visibility. GenericMarker ties each view type to its presenter.
 */
package com.fennoria.p2p.tnp2p.fragment.productlist;

import android.support.annotation.NonNull;

import com.fennoria.p2p.tnp2p.GenericMarker;
import com.fennoria.p2p.tnp2p.Marker;
import com.fennoria.p2p.tnp2p.model.microcredit.MicroCreditProductJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel;

public interface ProductListContract {

    interface ProductListPresenter extends Marker {

        void loadProducts(String tag, int page, @NonNull String type, @NonNull String filter);

        void initFilters();

        void onFilterSelected(RadioButtonModel radioButtonModel);

        void resetFilter();
    }

    interface ProductListView extends GenericMarker<ProductListPresenter> {

        void showProducts(MicroCreditProductJsonBodyModel microCreditProductJsonBodyModel);

        void showFilterSelection(RadioButtonModel filterItem);

        void showProductsError(MicroCreditProductJsonBodyModel o);

        /**
         * 加载弹出层
         */
        void showLoading(String tag);

        /**
         * The presenter reads and toggles this when the product-type tab is tapped.
         */
        void setPopupVisible(boolean visible);

        boolean isPopupVisible();

        /**
         * 加载完成
         */
        void hideProgress();


    }

}
