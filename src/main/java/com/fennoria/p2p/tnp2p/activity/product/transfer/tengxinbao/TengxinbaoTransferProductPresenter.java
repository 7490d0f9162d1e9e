/*
 * Drives the detail screen for a transfer product fetched by id, through a view that may detach.
 * loadAutoTool posts the transfer detail request. When the body holds a transferDetail, it marks
 * that detail as a transfer, shows it and chains loadProductCms with it. The CMS request first
 * translates the detail's secondary type through mapSecondaryType. onRelease loads question HTML
 * through JsonLoader, bound to the activity's lifetime. Each callback checks isViewAttached before
 * touching the view, since answers can arrive after the view has gone.
 */
package com.fennoria.p2p.tnp2p.activity.product.transfer.tengxinbao;

import com.fenlalia.libaray.util.Logger;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.product.base.BasePresenter;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductContract;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.transfer.TengxinbaoTransferJsonbodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TengxinbaoTransferProductPresenter extends BasePresenter<ProductContract.ProductDetailView> implements ProductContract.AutoToolPresenterContract<ProductContract.ProductDetailView> {
    private final String tag = getClass().getSimpleName();
    /**
     * Suffixes keep the detail and CMS request tags apart while tag itself serves the log lines.
     */
    private final String detailTag = getClass().getSimpleName() + ".detail";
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

    @Override
    public void loadAutoTool(long id) {
        showLoading();
        // With no view attached the tag is not registered, but the request below is still sent.
        BaseActivity activity = getView() == null ? null : getView().getActivity2();
        if (activity != null) {
            activity.addTag(detailTag);
        }
        // Transfer detail params are built from id alone and posted to the router URL with an
        // empty path, tagged with the same string registered on the activity above.
        VolleyUtils.postRequest(detailTag, TengxinbaoTransferJsonbodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildTransferDetailParams(id), new ObjectCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((TengxinbaoTransferJsonbodyModel) response);
            }

            @Override
            public void onError(Object errorResponse) {
                handleError((TengxinbaoTransferJsonbodyModel) errorResponse);
            }

            private void handleSuccess(TengxinbaoTransferJsonbodyModel model) {
                // Loading ends first, so a response missing its body or transferDetail still
                // leaves the empty view.
                hideLoading();
                if (model == null || model.body == null || model.body.transferDetail == null) {
                    Logger.log(tag, "model或model.body为空");
                    return;
                }
                // The type is overwritten on the received object before the view and the CMS
                // request see it, so both get "TRANSFER_REQUEST" whatever the server sent.
                model.body.transferDetail.type = "TRANSFER_REQUEST";
                if (isViewAttached()) {
                    getView().showProductDetail(model.body.transferDetail);
                    // The CMS request needs the detail's id and secondary type, so it can only
                    // start from here.
                    loadProductCms(model.body.transferDetail);
                }
            }

            private void handleError(TengxinbaoTransferJsonbodyModel model) {
                // Failure restores the content view rather than showing a net error view, then
                // hands the error response to showJsonError.
                hideLoading();
                if (!isViewAttached()) {
                    return;
                }
                getView().showJsonError(model);
            }
        });
    }

    @Override
    public void loadProductCms(BaseProductModel model) {
        BaseActivity activity = getView() == null ? null : getView().getActivity2();
        if (activity != null) {
            activity.addTag(cmsTag);
        }
        // The CMS type is the mapped secondary type, not model.type, so a detail whose secondary
        // type is "LOAN_REQUEST" is requested as "LOAN_REQUEST_TRUST".
        VolleyUtils.postRequest(cmsTag, ProductDetailsCMSJsonBodyModel.class, ApiRequestBuilder.getBackstreetUrl("/productdetailoperation.json"), ApiRequestBuilder.getInstance().buildProductReserveParams(model.id, mapSecondaryType(model.getSecondaryType()), "0"), new ObjectCallback() {
            @Override
            public void onSuccess(Object response) {
                handleSuccess((ProductDetailsCMSJsonBodyModel) response);
            }

            @Override
            public void onError(Object errorResponse) {
                handleError((ProductDetailsCMSJsonBodyModel) errorResponse);
            }

            private void handleSuccess(ProductDetailsCMSJsonBodyModel model) {
                // Answers with a null body or no images are dropped, so showCmsResult only sees
                // bodies holding at least one image.
                if (model == null || model.body == null || model.body.Images == null || model.body.Images.size() <= 0) {
                    return;
                }
                if (isViewAttached()) {
                    getView().showCmsResult(model.body);
                }
            }

            private void handleError(ProductDetailsCMSJsonBodyModel model) {
                if (isViewAttached()) {
                    // On failure the whole error response goes to showCmsBody.
                    getView().showCmsBody(model);
                }
            }
        });
    }

    /**
     * Maps the product's secondary type to the type used for the CMS request of a transfer.
     */
    public String mapSecondaryType(String secondaryType) {
        // A switch on a String needs a non-null value, so a null secondaryType throws
        // NullPointerException. Example: "HOUSE_REQUEST" becomes "HOUSE_TRANSFER_REQUEST", while
        // any other value, such as "TRANSFER_REQUEST", is returned unchanged.
        switch (secondaryType) {
            case "LOAN_REQUEST":
                secondaryType = "LOAN_REQUEST_TRUST";
                break;
            case "HOUSE_REQUEST":
                secondaryType = "HOUSE_TRANSFER_REQUEST";
                break;
        }
        return secondaryType;
    }

    @Override
    public void onRelease() {
        String url = ApiRequestBuilder.getInstance().getTextJsonUrl();
        BaseActivity activity = getView() == null ? null : getView().getActivity2();
        // Without an activity there is nothing to bind the load's lifetime to, so nothing is
        // loaded.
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
                // Failure is only logged; the view gets no callback.
                Logger.log(tag, "question html load failed: " + throwable);
            }
        });
    }
}
