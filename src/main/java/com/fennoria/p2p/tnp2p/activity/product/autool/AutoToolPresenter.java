/*
 * Loads an auto-tool product's detail and then its operation content, and passes each result to
 * the attached view. loadAutoTool shows the loading state and posts the detail request. On success
 * it shows the detail, starts loadProductCms with it, and shows either the rate configs or an
 * empty state; on error it hides loading and hands over the error model. Every view call is
 * guarded by isViewAttached, because the view is held weakly and may be gone when a response
 * arrives. Each request has its own tag, which is also registered on the activity when there is
 * one.
 */
package com.fennoria.p2p.tnp2p.activity.product.autool;

import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.product.base.BasePresenter;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductContract;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.product.intelligent.AutoToolJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

public class AutoToolPresenter extends BasePresenter<ProductContract.AutoToolView> implements ProductContract.AutoToolPresenterContract<ProductContract.AutoToolView> {
    private final String tag = getClass().getSimpleName();
    /**
     * Tags are built from the runtime class's simple name; for this class they are
     * AutoToolPresenter.detail and AutoToolPresenter.cms.
     */
    private final String detailTag = getClass().getSimpleName() + ".detail";
    private final String cmsTag = getClass().getSimpleName() + ".cms";

    /**
     * The loading state is expressed by calling the view's getEmptyView, and hideLoading calls
     * getContentView; nothing is called while no view is attached.
     */
    public void showLoading() {
        if (isViewAttached()) {
            getView().getEmptyView();
        }
    }

    public void hideLoading() {
        if (isViewAttached()) {
            getView().getContentView();
        }
    }

    /**
     * Holds nothing to release; requests that are still pending are not cancelled here.
     */
    @Override
    public void onRelease() {

    }

    @Override
    public void loadAutoTool(long productId) {
        showLoading();
        // After detach getView returns null, so no tag is registered, but the request is still
        // posted and its callbacks skip the view.
        BaseActivity activity = getView() == null ? null : getView().getActivity2();
        if (activity != null)
            activity.addTag(detailTag);
        VolleyUtils.postRequest(detailTag, AutoToolJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildAutoToolsDetailParams(productId), new ObjectCallback() {
            @Override
            public void onError(Object o) {
                handleError((AutoToolJsonBodyModel) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((AutoToolJsonBodyModel) o);
            }

            public void handleError(AutoToolJsonBodyModel errModel) {
                hideLoading();
                if (isViewAttached()) {
                    getView().showJsonResult(errModel);
                }
            }

            public void handleSuccess(AutoToolJsonBodyModel jsonModel) {
                hideLoading();
                // A response without a body only hides loading; no detail, result or empty state
                // is shown.
                if (jsonModel != null && jsonModel.body != null) {
                    if (jsonModel.body.autoToolDetail != null) {
                        if (isViewAttached()) {
                            getView().showProductDetail(jsonModel.body.autoToolDetail);
                        }
                        // The operation content is fetched only when a detail exists, and only
                        // after that detail has been handed to the view.
                        loadProductCms(jsonModel.body.autoToolDetail);
                    } else {
                        if (isViewAttached()) {
                            getView().showJsonResult(jsonModel);
                        }
                    }

                    // Rate configs are checked apart from the detail, so a missing detail with an
                    // empty list leads to showJsonResult followed by showEmptyState.
                    if (jsonModel.body.autoToolsRateConfigResults != null && jsonModel.body.autoToolsRateConfigResults.size() > 0) {
                        if (isViewAttached()) {
                            getView().showRateConfigs(jsonModel.body.autoToolsRateConfigResults);
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().showEmptyState();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadProductCms(BaseProductModel productModel) {
        BaseActivity activity = getView() == null ? null : getView().getActivity2();
        if (activity != null)
            activity.addTag(cmsTag);
        // The request sends the product's id, the AUTO_TOOLS_REQUEST type and "0" to the operation
        // endpoint under the cms tag.
        VolleyUtils.postRequest(cmsTag, ProductDetailsCMSJsonBodyModel.class, ApiRequestBuilder.getBackstreetUrl("/productdetailoperation.json"), ApiRequestBuilder.getInstance().buildProductReserveParams(productModel.id, "AUTO_TOOLS_REQUEST", "0"), new ObjectCallback() {
            @Override
            public void onError(Object o) {
                handleError((ProductDetailsCMSJsonBodyModel) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((ProductDetailsCMSJsonBodyModel) o);
            }

            // In BaseProductActivity, showCmsBody leaves the banner as it is, so a failed load
            // keeps whatever was shown before.
            public void handleError(ProductDetailsCMSJsonBodyModel errModel) {
                if (isViewAttached()) {
                    getView().showCmsBody(errModel);
                }
            }

            public void handleSuccess(ProductDetailsCMSJsonBodyModel jsonModel) {
                // Any body reaches the view, with or without images: showCmsResult builds the
                // banner from its text and link. Without a body nothing is shown.
                if (jsonModel != null && jsonModel.body != null) {
                    if (isViewAttached()) {
                        getView().showCmsResult(jsonModel.body);
                    }
                }
            }
        });
    }
}
