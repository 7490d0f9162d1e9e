/*
 * Drives the detail screen for a plan product fetched by id, through a view that may detach.
 * loadAutoTool posts the plan detail request and restores the content view on either outcome. When
 * the body holds a planDetail, it shows that detail and chains loadProductCms with it; otherwise
 * the view is sent down the JSON error path. Callbacks check isViewAttached first, because
 * responses can arrive after the view detaches. onRelease does nothing here.
 */
package com.fennoria.p2p.tnp2p.activity.product.youdingcun;

import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.product.base.BasePresenter;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductContract;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.PlanDetailJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

public class YoudingcunProductPresenter extends BasePresenter<ProductContract.ProductDetailView> implements ProductContract.AutoToolPresenterContract<ProductContract.ProductDetailView> {
    private final String tag = getClass().getSimpleName();
    private final String detailTag = getClass().getSimpleName() + ".detail";
    /**
     * Separate suffixes keep the detail and CMS request tags distinct from each other and from the
     * log tag.
     */
    private final String cmsTag = getClass().getSimpleName() + ".cms";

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
     * Does nothing; this presenter makes no request on release.
     */
    @Override
    public void onRelease() {

    }

    @Override
    public void loadAutoTool(long id) {
        showLoading();
        // With no view attached the tag is not registered, yet the request is still posted.
        BaseActivity activity = getView() == null ? null : getView().getActivity2();
        if (activity != null) {
            activity.addTag(detailTag);
        }
        // Plan detail params are built from id alone and posted to the router URL with an empty
        // path under detailTag.
        VolleyUtils.postRequest(detailTag, PlanDetailJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildPlanDetailParams(id), new ObjectCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((PlanDetailJsonBodyModel) response);
            }

            @Override
            public void onError(Object errorResponse) {
                handleError((PlanDetailJsonBodyModel) errorResponse);
            }

            private void handleSuccess(PlanDetailJsonBodyModel model) {
                // The content view comes back before any check, so every answer ends the loading
                // state.
                hideLoading();
                // A null model or body returns without any error being shown.
                if (model == null || model.body == null) {
                    return;
                }
                if (isViewAttached()) {
                    if (model.body.planDetail != null) {
                        getView().showProductDetail(model.body.planDetail);
                        // The CMS request needs the plan detail's id and secondary type, so it
                        // runs only after a detail is present.
                        loadProductCms(model.body.planDetail);
                    } else {
                        // A body without planDetail is reported through showJsonError with the
                        // successful response, and no CMS request is made.
                        getView().showJsonError(model);
                    }
                }
            }

            private void handleError(PlanDetailJsonBodyModel model) {
                hideLoading();
                if (isViewAttached()) {
                    getView().showJsonError(model);
                }
            }
        });
    }

    @Override
    public void loadProductCms(BaseProductModel model) {
        BaseActivity activity = getView() == null ? null : getView().getActivity2();
        if (activity != null) {
            activity.addTag(cmsTag);
        }
        // The detail's secondary type is passed unchanged as the CMS type, with a fixed "0"; model
        // must not be null.
        VolleyUtils.postRequest(cmsTag, ProductDetailsCMSJsonBodyModel.class, ApiRequestBuilder.getBackstreetUrl("/productdetailoperation.json"), ApiRequestBuilder.getInstance().buildProductReserveParams(model.id, model.getSecondaryType(), "0"), new ObjectCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((ProductDetailsCMSJsonBodyModel) response);
            }

            @Override
            public void onError(Object errorResponse) {
                handleError((ProductDetailsCMSJsonBodyModel) errorResponse);
            }

            private void handleSuccess(ProductDetailsCMSJsonBodyModel model) {
                // Answers with a null body or an empty image list are ignored, so showCmsResult
                // only sees bodies holding at least one image.
                if (model == null || model.body == null || model.body.Images == null || model.body.Images.size() <= 0) {
                    return;
                }
                if (isViewAttached()) {
                    getView().showCmsResult(model.body);
                }
            }

            private void handleError(ProductDetailsCMSJsonBodyModel model) {
                // On failure the whole error response goes to showCmsBody.
                if (isViewAttached()) {
                    getView().showCmsBody(model);
                }
            }
        });
    }
}
