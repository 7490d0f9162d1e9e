/*
 * Process-wide holder of the logged-in user, backed by a JSON copy stored in preferences under
 * FINTCH_LOGIN_USER. getUser restores that copy into memory on demand and makes sure the user has
 * a non-null token. setUser writes memory and preferences together. logOut clears both, removes
 * the token session and cancels requests tagged with TAG. getUserModel and getUserInfoAsync fetch
 * the user from the router endpoint and store it through setUser, while sign-in info lives in
 * memory only.
 */
package com.fennoria.p2p.tnp2p.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cleanup.annotation.ReleaseMethod;

import com.fennoria.p2p.tnp2p.model.TokenModel;
import com.fennoria.p2p.tnp2p.model.TokenModelManager;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.find.model.UserSignInfoResult;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.response.ResponseValidator;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FintchUserModelManager extends BaseModelManager {


    /**
     * Set and read only through setUserSignInfo and getmUserSignInfo, and never written to
     * preferences in this class.
     */
    private UserSignInfoResult mUserSignInfoResult;

    /**
     * Tag for every request this class sends; logOut cancels by it and getUserInfoAsync returns
     * it.
     */
    String TAG = "FintchUserModelManager";
    public enum UserABTestType {
        A,
        B
    }

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FintchUserModelManager mUserManager = null;

    /**
     * Checks without the lock first, then again inside it, so two threads that both see null still
     * create only one instance.
     */
    public static FintchUserModelManager getInstance() {
        if (mUserManager == null) {
            synchronized (FintchUserModelManager.class) {
                if (mUserManager == null) {
                    mUserManager = new FintchUserModelManager();
                }
            }
        }
        return mUserManager;
    }

    private FintchUserModelManager() {
    }

    private UserModel mUser;

    @ReleaseMethod
    public static void release() {
        if (mUserManager != null) {
            mUserManager.mUser = null;
            mUserManager = null;
        }
    }

    /**
     * getUser may first restore the cached user, and after that any held user has a non-null
     * token, so the result follows whether a user is held or can be restored.
     */
    public boolean isLogin() {
        return getUser() != null && getUser().token != null;
    }

    /**
     * Restores only when memory is empty and the stored string is non-empty; the empty string that
     * setUser(null) writes leaves the result null.
     */
    public UserModel getUser() {
        //内存中没有时从本地缓存恢复用户信息
        if (null == mUser) {
            String userI = PreferenceHelper.getInstance(null).getString("FINTCH_LOGIN_USER");
            if (!TextUtils.isEmpty(userI)) {
                setUser(GsonFactory.createGson().fromJson(userI, UserModel.class));
            }
        }
        // Runs on restored users and on users set directly alike, and it changes the shared
        // instance in place.
        if (mUser != null && mUser.token == null) {// 保证 token 不为空
            mUser.token = new TokenModel();
        }
        return mUser;
    }

    public String getLatestUser() {
        return PreferenceHelper.getInstance(null).getString("FINTCH_LOGIN_LAST_USER_NAME");
    }

    /**
     * A non-null user is written asynchronously as JSON, while null is written synchronously as an
     * empty string, so the clear is stored before the method returns and getUser will not bring
     * the old user back.
     */
    public void setUser(UserModel user) {
        mUser = user;
        if (mUser != null) {
            PreferenceHelper.getInstance(null).putStringAsync("FINTCH_LOGIN_USER", GsonFactory.createGson().toJson(mUser));
        } else {
            PreferenceHelper.getInstance(null).putStringSync("FINTCH_LOGIN_USER", "");
        }
    }

    public void logOut(Context context) {
        logOut(context, false);
    }

    /**
     * With toLogin true the gesture password is removed along with the token session; in both
     * cases the user is cleared before the tokens.
     */
    public void logOut(Context context, boolean toLogin) {
        // 退出登录取消异步请求
        VolleyUtils.cancelRequests(TAG);
        setUser(null);
        if (toLogin) {
            TokenModelManager tokenManager = new TokenModelManager();
            tokenManager.removeTokenSesionAndGesturePwd();
        } else {
            TokenModelManager tokenManager = new TokenModelManager();
            tokenManager.removeTokenSesion();
        }
        // Uses the given context, unlike the other preference lookups here, and deletes the key
        // that setUser(null) just blanked.
        PreferenceHelper.getInstance(context).remove("FINTCH_LOGIN_USER");
    }


    /**
     * Emits on the computation scheduler. A valid, ok response that carries a user replaces the
     * held user; otherwise the user already held, possibly null, is emitted. mUser is read
     * directly, so no restore from preferences happens here.
     */
    public Observable<UserModel> getUserModel() {
        return VolleyUtils.postObservable(TAG, UserJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().userParams()).observeOn(Schedulers.computation()).flatMap(bodyModel -> {
            if (ResponseValidator.isSuccess(bodyModel)) {
                if (bodyModel.isOk() && bodyModel.body.user != null) {
                    setUser(bodyModel.body.user);
                } else {
                    Observable.just(new Throwable());
                }
            }
            return Observable.just(mUser);
        });
    }

    /**
     * Refresh with asyncUserParams that does not wait for a reply: success stores the returned
     * user, and errors are ignored. Returns TAG, the tag logOut cancels by.
     */
    public String getUserInfoAsync() {
        VolleyUtils.postRequest(TAG, UserJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().asyncUserParams(), new ObjectCallback<UserJsonBodyModel>() {
            @Override
            public void onSuccess(UserJsonBodyModel data) {
                setUser(data.body.user);
            }

            @Override
            public void onError(UserJsonBodyModel response) {

            }
        });
        return TAG;
    }

    //设置用户签到信息
    public void setUserSignInfo(UserSignInfoResult userSignInfoRequestModel) {
        mUserSignInfoResult = userSignInfoRequestModel;
    }

    public UserSignInfoResult getmUserSignInfo() {
        return mUserSignInfoResult;
    }

}
