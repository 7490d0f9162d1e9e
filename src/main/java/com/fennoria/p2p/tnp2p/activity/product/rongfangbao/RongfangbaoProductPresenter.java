/*
 * Loads a product detail screen in two chained POST requests: first the detail from the router
 * URL, then the CMS operation data for that product, using the type taken from the detail body.
 * The CMS request starts only after a non-null detail body has been shown to an attached view.
 * Every callback rechecks that a view is attached before touching it. onRelease separately loads
 * question text through an Rx stream bound to the activity lifecycle.
 */
package com.fennoria.p2p.tnp2p.activity.product.rongfangbao;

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

public class RongfangbaoProductPresenter extends BasePresenter<ProductContract.ProductDetailView> implements ProductContract.AutoToolPresenterContract<ProductContract.ProductDetailView>
{

	private final String tag = getClass().getSimpleName();
	/**
	 * Tags are built from the runtime class name, e.g. "RongfangbaoProductPresenter.detail", and
	 * each is passed to both addTag and postRequest.
	 */
	private final String detailTag = getClass().getSimpleName() + ".detail";
	private final String cmsTag = getClass().getSimpleName() + ".cms";

	/**
	 * getEmptyView serves as the loading step and getContentView in hideLoading ends it; both are
	 * skipped when no view is attached.
	 */
	public void showLoading()
	{
		if (isViewAttached())
		{
			getView().getEmptyView();
		}
	}

	public void hideLoading()
	{
		if (isViewAttached())
		{
			getView().getContentView();
		}
	}

	@Override
	public void loadAutoTool(long productId)
	{
		// Both callbacks call hideLoading first, so loading ends on every reply.
		showLoading();
		// Without a view no tag is registered, but the request is still posted.
		BaseActivity activity = getView() == null ? null : getView().getActivity2();
		if (activity != null)
		{
			activity.addTag(detailTag);
		}
		VolleyUtils.postRequest(detailTag,
				TengxinbaoJsonBodyModel.class,
				ApiRequestBuilder.getP2pRouterUrl(""),
				ApiRequestBuilder.getInstance().buildMicroCreditDetailParams(productId),
				new ObjectCallback()
				{
					@Override
					public void onSuccess(Object object)
					{
						handleSuccess((TengxinbaoJsonBodyModel) object);
					}

					@Override
					public void onError(Object object)
					{
						handleError((TengxinbaoJsonBodyModel) object);
					}

					public void handleSuccess(TengxinbaoJsonBodyModel model)
					{
						hideLoading();
						if ((model != null) && (model.body != null))
						{
							if (isViewAttached())
							{
								getView().showProductDetail(model.body);
								loadProductCms(model.body);
							}
						} else
						{
							// The reply is only logged: loading has ended, and no detail or CMS
							// request follows.
							Logger.log(tag, "model或model.body为空");
						}
					}

					public void handleError(TengxinbaoJsonBodyModel model)
					{
						hideLoading();
						if (isViewAttached())
						{
							// The error payload, possibly null, is passed on unchecked.
							getView().showJsonError(model);
						}
					}
				});
	}

	@Override
	public void loadProductCms(BaseProductModel body)
	{
		// body must not be null because both body.id and body.type are read below.
		BaseActivity activity = getView() == null ? null : getView().getActivity2();
		if (activity != null)
		{
			activity.addTag(cmsTag);
		}
		// The type sent is body.type as the detail reply gave it, so the detail reply decides
		// which CMS data is requested.
		VolleyUtils.postRequest(cmsTag,
				ProductDetailsCMSJsonBodyModel.class,
				ApiRequestBuilder.getBackstreetUrl("/productdetailoperation.json"),
				ApiRequestBuilder.getInstance().buildProductReserveParams(body.id, body.type, "0"),
				new ObjectCallback()
				{
					@Override
					public void onSuccess(Object object)
					{
						handleSuccess((ProductDetailsCMSJsonBodyModel) object);
					}

					@Override
					public void onError(Object object)
					{
						handleError((ProductDetailsCMSJsonBodyModel) object);
					}

					public void handleSuccess(ProductDetailsCMSJsonBodyModel model)
					{
						// Any body is shown, with or without images: showCmsResult builds the
						// banner from its text and link. Without a body nothing is shown.
						if ((model != null) &&
								(model.body != null))
						{
							if (isViewAttached())
							{
								getView().showCmsResult(model.body);
							}

						}
					}

					public void handleError(ProductDetailsCMSJsonBodyModel body)
					{
						// On failure the raw reply, possibly null, goes to showCmsBody rather than
						// showCmsResult.
						if (isViewAttached())
						{
							getView().showCmsBody(body);
						}
					}
				});
	}

	@Override
	public void onRelease()
	{
		String textUrl = ApiRequestBuilder.getInstance().getTextJsonUrl();
		// Without a view or activity, no question text is requested.
		BaseActivity activity = getView() == null ? null : getView().getActivity2();
		if (activity != null)
		{
			activity.addTag(textUrl);
			// observeOn delivers on the main thread, and bindUntilEvent(DESTROY) ends the
			// subscription when the activity is destroyed, so no result reaches a destroyed
			// activity.
			JsonLoader.getInstance(activity.getApplicationContext())
					.load(textUrl,
							QuestionHtmlModel.class)
					.observeOn(AndroidSchedulers.mainThread())
					.compose(activity.<QuestionHtmlModel>bindUntilEvent(ActivityEvent.DESTROY))
					.subscribe(new Action1<QuestionHtmlModel>()
					{
						@Override
						public void call(QuestionHtmlModel questionHtmlModel)
						{
							handleResult(questionHtmlModel);
						}

						public void handleResult(QuestionHtmlModel model)
						{
							if (isViewAttached())
							{
								getView().showQuestionHtml(model);
							}
						}
					}, new Action1<Throwable>()
					{
						@Override
						public void call(Throwable throwable)
						{
							// Failures are only logged, in the throwable's string form, and the
							// view is not updated.
							Logger.log(tag, String.valueOf(throwable));
						}
					});
		}
	}
}
