/*
 * Drives the sign-in screen: two requests go to the same router URL under one shared tag, and
 * their replies are routed to SignInView methods. loadUserSignInfo fetches the page's sign-in data
 * behind a loading indicator. loadSignInStatus posts the sign-in parameters with no indicator.
 * Every show and hide helper forwards to the view only when the view is non-null.
 */
package com.fennoria.p2p.tnp2p.activity.accounts.madou;

import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.UserSignInfoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserSignInfoResultModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

public class SignInPresenter {
    private SignInView view;
    private final String tag = this.getClass().getSimpleName();
    /**
     * Built from the class's simple name, e.g. "SignInPresenter.userSignInfo", so both requests
     * use one value. It is registered on the activity and also passed as the request tag, which
     * lets the activity track both requests under a single name.
     */
    private final String userSignInfoKey = this.getClass().getSimpleName() + ".userSignInfo";

    SignInPresenter(SignInView view) {
        this.view = view;
    }

    public void loadUserSignInfo() {
        // Shown before the request goes out. On success it is hidden here only when the reply has
        // no result; otherwise hideLoading is not called in this method.
        showLoading();
        BaseActivity ac = view.getActivity();
        // getActivity() may return null. In that case the tag is simply not registered, and the
        // request is still posted.
        if (ac != null) {
            ac.addTag(userSignInfoKey);
        }
        VolleyUtils.postRequest(userSignInfoKey, UserSignInfoJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildSignInfoParams(), new ObjectCallback<UserSignInfoJsonBodyModel>() {
                    @Override
                    public void onSuccess(UserSignInfoJsonBodyModel response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onError(UserSignInfoJsonBodyModel object) {
                        handleError(object);
                    }

                    private void handleSuccess(UserSignInfoJsonBodyModel info) {
                        // Each level is checked because body or userSignInfoResult may be missing.
                        // For example, a reply whose body is null takes the else branch and only
                        // hides the loading indicator.
                        if (info != null && info.body != null && info.body.userSignInfoResult != null) {
                            showSignInResult(info.body.userSignInfoResult);
                        } else {
                            hideLoading();
                        }
                    }

                    // The error object is passed unchanged to showSignInInfo.
                    private void handleError(UserSignInfoJsonBodyModel info) {
                        showSignInInfo(info);
                    }
                });
    }

    /**
     * Sends the sign-in parameters under the same tag as loadUserSignInfo, but without a loading
     * indicator. The reply is parsed only as BaseJsonModel.
     */
    public void loadSignInStatus() {
        BaseActivity ac = view.getActivity();
        if (ac != null) {
            ac.addTag(userSignInfoKey);
        }
        VolleyUtils.postRequest(userSignInfoKey, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildSignInParams(), new ObjectCallback<BaseJsonModel>() {
                    @Override
                    public void onSuccess(BaseJsonModel response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onError(BaseJsonModel object) {
                        handleError(object);
                    }

                    private void handleSuccess(BaseJsonModel response) {
                        showSignInError(response);
                    }

                    private void handleError(BaseJsonModel response) {
                        showSignInStatus(response);
                    }
                });

    }

    /**
     * Guarded against a null view, as are all the forwarders below.
     */
    public void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    public void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    public void showSignInResult(UserSignInfoResultModel userSignInResultModel) {
        if (view != null) {
            view.showSignInResult(userSignInResultModel);
        }
    }

    /**
     * 显示当前签到页面的信息
     */
    public void showSignInInfo(UserSignInfoJsonBodyModel result) {
        if (view != null) {
            view.showSignInInfo(result);
        }
    }


    public void showSignInError(BaseJsonModel response) {
        if (view != null) {
            view.showSignInError(response);
        }
    }


    public void showSignInStatus(BaseJsonModel result) {
        if (view != null) {
            view.showSignInStatus(result);
        }
    }
}
