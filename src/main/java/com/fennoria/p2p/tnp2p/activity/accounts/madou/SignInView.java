/*
 * Callback contract between SignInPresenter and the sign-in screen. The presenter pushes loading
 * state and parsed replies into it and asks it for the hosting activity.
 */
package com.fennoria.p2p.tnp2p.activity.accounts.madou;

import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.UserSignInfoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserSignInfoResultModel;

public interface SignInView{
    /**
     * 显示等待效果
     */
    void showLoading();

    /**
     * 隐藏等待效果
     */
    void hideLoading();

    void showSignInStatus(BaseJsonModel result);
    void showSignInResult(UserSignInfoResultModel result);
    void showSignInInfo(UserSignInfoJsonBodyModel result);
    void showSignInError(BaseJsonModel result);

    void showSignInEmpty();

    /**
     * May return null; the presenter then skips registering its request tag.
     */
    BaseActivity getActivity();

}
