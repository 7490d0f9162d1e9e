/*
 * Drives the detail screen for one product through a view that may detach at any time.
 * loadAutoTool posts a detail request and moves the view from its empty view to its content view
 * or net error view. On a usable body it hands the body to the view and chains loadProductCms with
 * that same body. onRelease separately loads question HTML through JsonLoader. Every callback
 * checks isViewAttached before touching the view, because answers arrive after the request is made
 * and the view may be gone by then.
 */
package com.fennoria.p2p.tnp2p.activity.product.tengxinbao;

import com.fenlalia.libaray.util.Logger;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.product.base.BasePresenter;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductContract;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TengxinbaoProductPresenter extends BasePresenter<ProductContract.ProductDetailView> implements ProductContract.AutoToolPresenterContract<ProductContract.ProductDetailView> {
    /**
     * Used only for log lines; the request tags below add a suffix so the detail and CMS requests
     * carry different names.
     */
    private final String tag = getClass().getSimpleName();
    private final String detailTag = getClass().getSimpleName() + ".detail";
    private final String cmsTag = getClass().getSimpleName() + ".cms";

    /**
     * Runs before the detail request is sent; it calls getEmptyView on the view and does nothing
     * once the view is detached.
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

    public void showError() {
        if (isViewAttached()) {
            getView().getNetErrorView();
        }
    }

    @Override
    public void loadAutoTool(long id) {
        showLoading();
        // The activity is reached through the view, so with no view attached the tag is not
        // registered but the request is still sent.
        BaseActivity activity = getView() == null ? null : getView().getActivity2();
        if (activity != null) {
            activity.addTag(detailTag);
        }
        // The same detailTag string is registered on the activity and given to the request, so
        // both refer to this request by one name. The params are built from id alone and posted to
        // the router URL with an empty path.
        VolleyUtils.postRequest(detailTag, TengxinbaoJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildMicroCreditDetailParams(id), new ObjectCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((TengxinbaoJsonBodyModel) response);
            }

            @Override
            public void onError(Object errorResponse) {
                handleError((TengxinbaoJsonBodyModel) errorResponse);
            }

            private void handleSuccess(TengxinbaoJsonBodyModel model) {
                // The content view is restored before the null check, so a response without a body
                // still leaves the loading state.
                hideLoading();
                if (model == null || model.body == null) {
                    Logger.log(tag, "model或model.body为空");
                    return;
                }
                if (isViewAttached()) {
                    getView().showProductDetail(model.body);
                    // The CMS request starts only after a usable detail arrives, because it needs
                    // the product's id and type; it is skipped when the view has detached.
                    loadProductCms(model.body);
                }
            }

            private void handleError(TengxinbaoJsonBodyModel model) {
                // Failure switches to the net error view and then passes the error response to
                // showJsonError.
                showError();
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
        // Posts the product's id and type, plus a fixed "0", to the operation JSON endpoint; model
        // must not be null, since its fields are read while building the params.
        VolleyUtils.postRequest(cmsTag, ProductDetailsCMSJsonBodyModel.class, ApiRequestBuilder.getBackstreetUrl("/productdetailoperation.json"), ApiRequestBuilder.getInstance().buildProductReserveParams(model.id, model.type, "0"), new ObjectCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((ProductDetailsCMSJsonBodyModel) response);
            }

            @Override
            public void onError(Object errorResponse) {
                handleError((ProductDetailsCMSJsonBodyModel) errorResponse);
            }

            private void handleSuccess(ProductDetailsCMSJsonBodyModel model) {
                // A CMS answer with no images is dropped without notice, so showCmsResult only
                // ever receives a body holding at least one image.
                if (model == null || model.body == null || model.body.Images == null || model.body.Images.size() <= 0) {
                    return;
                }
                if (isViewAttached()) {
                    getView().showCmsResult(model.body);
                }
            }

            private void handleError(ProductDetailsCMSJsonBodyModel model) {
                if (isViewAttached()) {
                    // On failure the whole error response, not its body, goes to showCmsBody.
                    getView().showCmsBody(model);
                }
            }
        });
    }

    @Override
    public void onRelease() {
        String url = ApiRequestBuilder.getInstance().getTextJsonUrl();
        BaseActivity activity = getView() == null ? null : getView().getActivity2();
        // Nothing is loaded when no view is attached, since the request is bound to its activity.
        if (activity == null) {
            return;
        }
        activity.addTag(url);
        JsonLoader.getInstance(
activity.getApplicationContext()).load(url, QuestionHtmlModel.class).observeOn(AndroidSchedulers.mainThread()).compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Action1() {
            @Override
            public void call(Object data) {
                handleResult((QuestionHtmlModel) data);
            }

            private void handleResult(QuestionHtmlModel model) {
                if (isViewAttached()) {
                    getView().showQuestionHtml(model);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed load is only logged; the view is not told.
                Logger.log(tag, "question load failed: " + throwable);
            }
        });
    }
}
