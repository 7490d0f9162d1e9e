/*
 * Holds the signed-in user's account info and the new-user guide steps in a single lazily built
 * instance. getUserCenterModel first emits whatever info is cached, then posts a user-center
 * request and emits the refreshed info. A successful answer with user info replaces the cache, and
 * any other answer re-emits the old value. release drops the instance, so the next getInstance
 * starts with nothing cached.
 */
package com.fennoria.p2p.tnp2p.model.manager;

import com.cleanup.annotation.ReleaseMethod;
import com.fennoria.p2p.tnp2p.model.UserCenterJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserCenterModel;
import com.fennoria.p2p.tnp2p.model.userguide.UserGuideModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.response.ResponseValidator;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccountInfoManager extends BaseModelManager {

    private static final String TAG = "AccountInfoManager";

    public void setUserCenterModel(UserCenterModel userCenterModel) {
        mUserCenterModel = userCenterModel;
    }

    /**
     * Null until a setter runs or a request brings back user info; it may be written from the
     * computation thread.
     */
    private UserCenterModel mUserCenterModel;

    /**
     * The new-user guide steps of the latest home page answer ("new.user.guide").
     */
    private UserGuideModel mUserGuideModel;

    public UserGuideModel getmUserGuideModel() {
        return mUserGuideModel;
    }

    public void setUserGuideModel(UserGuideModel userGuideModel) {
        mUserGuideModel = userGuideModel;
    }
    /**
     * Volatile so that another thread never sees a half-built instance through the unlocked first
     * check.
     */
    private static volatile AccountInfoManager mAcconutManager;

    /**
     * With RxJava 1 the first emission can be null if nothing is cached; the request starts only
     * after that item completes, because concatWith subscribes to the second source after the
     * first one ends.
     */
    public Observable<UserCenterModel> getUserCenterModel() {

        //先发出缓存的账户信息，再发出接口返回的最新账户信息
        return Observable.just(mUserCenterModel)
                .concatWith(VolleyUtils
                        .postObservable(TAG, UserCenterJsonBodyModel.class,
                                ApiRequestBuilder.getP2pRouterUrl(""),
                                ApiRequestBuilder.getInstance().buildUserCenterInfoParams())
                        .observeOn(Schedulers.computation())
                        .flatMap(new Func1<UserCenterJsonBodyModel, Observable<UserCenterModel>>() {
                            @Override
                            public Observable<UserCenterModel> call(UserCenterJsonBodyModel userCenterJsonBodyModel) {
                                if (userCenterJsonBodyModel != null &&
                                        ResponseValidator.isSuccess(userCenterJsonBodyModel)) {
                                    if (userCenterJsonBodyModel.body.userInfo != null) {
                                        mUserCenterModel = userCenterJsonBodyModel.body.userInfo;
                                    }
                                }
                                // Returns the cached value even when the answer failed or lacked
                                // user info, so each subscriber gets exactly two items.
                                return Observable.just(mUserCenterModel);
                            }
                        }));
    }

    //双重检查加锁的单例
    public static AccountInfoManager getInstance() {
        if (mAcconutManager == null) {
            synchronized (UserModelManager.class) {
                if (mAcconutManager == null) {
                    mAcconutManager = new AccountInfoManager();
                }
            }
        }
        return mAcconutManager;
    }

    /**
     * Only clears the reference; a caller still holding the old instance keeps its cached data.
     */
    @ReleaseMethod
    public static void release() {
        if (mAcconutManager != null) {
            mAcconutManager = null;
        }
    }
}
