/*
 * Defines the contracts between product screens and their presenters. PresenterContract covers
 * attaching and detaching a view. Each view interface lists the callbacks a presenter may make for
 * one kind of screen, typed by product model and JSON model so that showProductDetail and
 * showJsonResult take matching types. DataPresenterContract and AutoToolPresenterContract add
 * loading operations; AutoToolPresenter implements the latter together with BasePresenter.
 */
package com.fennoria.p2p.tnp2p.activity.product.base;

import com.fennoria.p2p.tnp2p.activity.RefreshPromptHost;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.YunYingJsonModel;
import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;

import java.util.List;

public interface ProductContract {
    interface PresenterContract<V extends ProductView> {
        void attachView(V view);

        V getView();

        boolean isViewAttached();

        void detachView(boolean retainInstance);
    }

    /**
     * Declares no methods itself; it fixes the P and J parameters for the sub-interfaces and
     * brings in RefreshPromptHost, from which getActivity2 and isRefreshing come.
     */
    interface ProductView<P extends BaseProductModel, J extends BaseJsonModel> extends RefreshPromptHost {

    }

    interface ProductDetailView<P extends BaseProductModel, J extends BaseJsonModel> extends ProductView<P, J> {
        void showProductDetail(P productModel);

        void showCmsResult(ProductDetailsCMSJsonModel cmsJsonModel);

        void showCmsBody(ProductDetailsCMSJsonBodyModel cmsBodyModel);

        void showQuestionHtml(QuestionHtmlModel questionHtmlModel);

        void showJsonResult(J jsonModel);

        void showJsonError(J jsonModel);

        @Override
        BaseActivity getActivity2();

        @Override
        boolean isRefreshing();
    }

    interface YunYingView<P extends BaseProductModel, J extends BaseJsonModel> extends ProductView<P, J> {
        void showLoading3();

        void showProductDetail(P productModel);

        void showYunYingResult(YunYingJsonModel yunYingJsonModel);

        void showQuestionHtml(QuestionHtmlModel questionHtmlModel);

        void showJsonResult(J jsonModel);

        void showJsonError(J jsonModel);

        @Override
        BaseActivity getActivity2();

        @Override
        boolean isRefreshing();
    }

    /**
     * T types the rate config list; AutoToolPresenter fills it with autoToolsRateConfigResults
     * from the detail response.
     */
    interface AutoToolView<T extends BaseTermRateModel, P extends BaseProductModel, J extends BaseJsonModel> extends ProductView<P, J> {
        void showProductDetail(P productModel);

        void showCmsResult(ProductDetailsCMSJsonModel cmsJsonModel);

        void showCmsBody(ProductDetailsCMSJsonBodyModel cmsBodyModel);

        void showQuestionHtml(QuestionHtmlModel questionHtmlModel);

        void showJsonResult(J jsonModel);

        /**
         * AutoToolPresenter calls this only with a non-empty list; a null or empty list leads to
         * showEmptyState instead.
         */
        void showRateConfigs(List<T> configs);

        void showJsonError(J jsonModel);

        /**
         * Also reached when a response has an empty rate list, even if its detail was shown.
         */
        void showEmptyState();
    }

    interface DataPresenterContract<V extends ProductView> {
        void refreshData(long productId);

        void loadData(long productId);

        void showLoading2();

        void hideLoading2();
    }

    interface AutoToolPresenterContract<V extends ProductView> {
        void onRelease();

        void loadAutoTool(long productId);

        void loadProductCms(BaseProductModel productModel);
    }
}
