/*
 * Holds the signed-in user as a lazily created singleton, loading it from the stored "LOGIN_USER"
 * JSON on first access and refreshing it from the server. setUser is the path the cache updates go
 * through: when a token-less user arrives it carries the existing token over, then persists the
 * result and re-sends user properties to the tracker. Logging out cancels requests under the
 * shared tag, clears the cached user, removes the token session and deletes the stored JSON.
 * release drops the instance, so the next getInstance starts empty and reloads from preferences.
 */
package com.fennoria.p2p.tnp2p.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cleanup.annotation.ReleaseMethod;
import com.google.gson.Gson;
import com.pelvania.analysislibrary.UserPropertyTracker;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.model.ABtestVOsModel;
import com.fennoria.p2p.tnp2p.model.TokenModel;
import com.fennoria.p2p.tnp2p.model.TokenModelManager;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.userProperty.UserPropertyUtil;
import com.fennoria.p2p.tnp2p.util.response.ResponseValidator;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class UserModelManager extends BaseModelManager {
    public static enum UserABTestType {
        A,B
    }
    String TAG = "UserModelManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile UserModelManager mUserManager = null;
    private UserModel mUser;

    private UserModelManager() {
    }

    @ReleaseMethod
    public static void release() {
        // Clears the user and the instance; a later getInstance builds a new manager, and getUser
        // then reloads from preferences.
        if (mUserManager != null) {
            mUserManager.mUser = null;
            mUserManager = null;
        }

    }

    public static UserModelManager getInstance() {
        if (mUserManager == null) {
            synchronized (UserModelManager.class) {
                if (mUserManager == null) {
                    mUserManager = new UserModelManager();
                }
            }
        }

        return mUserManager;
    }

    public boolean isLogin() {
        // Reads only the in-memory user, so this is false until getUser has loaded the stored
        // JSON, even if one exists.
        return !(mUser == null || mUser.token == null);
    }

    public UserModel getUser() {
        if (mUser == null) {
            String userkey = PreferenceHelper.getInstance(null).getString("LOGIN_USER");
            if(!TextUtils.isEmpty(userkey)){
                Gson gson = GsonFactory.createGson();
                // Loading goes through setUser, so a stored user without a token clears the
                // session instead of being cached, and a loaded user is written back and tracked
                // again.
                setUser(NBSGsonInstrumentation.fromJson(gson,userkey,UserModel.class));
            }
        }
        return mUser;
    }

    public String getLatestUser(){
        return PreferenceHelper.getInstance(null).getString("LOGIN_LAST_USER_NAME");
    }

    public Observable<UserModel> getUserModel(){
        Observable.just(mUser)
                .observeOn(Schedulers.io())
                .map(aocService->{
                    if(aocService == null){
                        String userkey = PreferenceHelper.getInstance(null).getString("LOGIN_USER");
                        if(!TextUtils.isEmpty(userkey)){
                            Gson gson = GsonFactory.createGson();
                            mUser = NBSGsonInstrumentation.fromJson(gson,userkey,UserModel.class);
                        }
                    }
                    return mUser;
                });
        // Posts the user-info request; a successful response with a non-null user goes through
        // setUser. The stream emits the cached user either way, so a failed check emits the
        // previous value, possibly null.
        return VolleyUtils.postObservable(TAG,
                UserJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildUserInfoParams())
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<UserJsonBodyModel, Observable<UserModel>>() {
                    @Override
                    public Observable<UserModel> call(UserJsonBodyModel userJsonBodyModel) {
                        if(ResponseValidator.isSuccess(userJsonBodyModel) && userJsonBodyModel.body.user != null){
                            setUser(userJsonBodyModel.body.user);
                        }
                        return Observable.just(mUser);
                    }
                });
    }

    private com.fennoria.p2p.tnp2p.model.find.model.UserSignInfoResult userSignInfo;

    /** The user's sign-in state as the discover page last loaded it. */
    public void setUserSignInfo(com.fennoria.p2p.tnp2p.model.find.model.UserSignInfoResult userSignInfo) {
        this.userSignInfo = userSignInfo;
    }

    public void setUser(UserModel user) {
        // A user with a token, or null on logout, replaces the cache outright. Example: cached
        // user holding token T plus an incoming token-less user gives the incoming user with T
        // attached.
        if (user == null || user.token != null) {
            mUser = user;
        } else {
            // A token-less user replaces the cache only when a token already exists to carry over;
            // otherwise the session is cleared, including when no user is cached yet.
            if (mUser == null || mUser.token == null) {
                // This early return also skips the write to preferences and the property tracking
                // below.
                mUser = null;
                return;
            }

            //如果外部传进来的没有token，重新赋值一个
            TokenModel tmpToken = mUser.token;
            // The incoming object itself is changed to receive the old token.
            mUser = user;
            mUser.token = tmpToken;
        }
        // 表示登录成功
        if(user != null){
            // Persisted only for a non-null user, so logging out relies on the later remove call
            // to drop the stored JSON.
            PreferenceHelper.getInstance(null).putStringAsync("LOGIN_USER",NBSGsonInstrumentation.toJson(GsonFactory.createGson(), mUser));
        }
        // 设置用户属性
        UserPropertyTracker.create()
                .setProperties(UserPropertyUtil.getUserProperities())
                .track();
    }

    /**
     * Gives B only when an entry for the recharge view has currentType "A"; no login, no entries
     * or no match give A.
     */
    public UserABTestType getRechageUserType(){
        if(getUser() == null){  // 用户无登录
            return UserABTestType.A;
        }else {
            List<ABtestVOsModel> models = getUser().aBtestVOs;
            if(models != null && models.size() > 0){
                for(ABtestVOsModel model:models){
                    if(model.view.equals(ABtestVOsModel.ABTEST_VIEW_RECHARGE) && model.currentType.equals("A")){
                        return UserABTestType.B;
                    }
                }
            }
        }
        return UserABTestType.A;
    }

    public UserABTestType getPaySusessUserType(){
        // Gives B only when an entry for the trade-success view has currentType "B"; otherwise A.
        List<ABtestVOsModel> models = getUser().aBtestVOs;
        if(models != null && models.size() > 0){
            for(ABtestVOsModel model:models){
                if(model.view.equals(ABtestVOsModel.ABTEST_VIEW_TRADESUCCESS) && model.currentType.equals("B")){
                    return UserABTestType.B;
                }
            }
        }
        return UserABTestType.A;
    }

    /**
     * 更新用户信息
     */
    public String getUserInfoAsync() {
        // Fire-and-forget refresh; the returned tag is the one logOut cancels, so an in-flight
        // refresh is dropped on logout.
        VolleyUtils.postRequest(TAG,
                UserJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildUserInfoParams(),
                new ObjectCallback<UserJsonBodyModel>() {
                    @Override
                    public void onError(UserJsonBodyModel response) {
                    }

                    @Override
                    public void onSuccess(UserJsonBodyModel response) {
                        // A successful response with a null user reaches setUser(null) and clears
                        // the cached user.
                        setUser(response.body.user);
                    }
                });
        return TAG;
    }

    public void logOut(Context context) {
        logOut(context, false);
    }


    public void logOut(Context context, boolean shouldRemoveGesturePwd) {

        // Cancelling first keeps a late user-info response from setting the user again after it is
        // cleared.
        VolleyUtils.getRequestQueue().cancelAll(TAG);

        //清空已登录的用户信息
        setUser(null);
        if (shouldRemoveGesturePwd) {
            new TokenModelManager().removeTokenSesionAndGesturePwd();
        } else {
            new TokenModelManager().removeTokenSesion();
        }
        // setUser(null) does not touch preferences, so without this removal getUser would reload
        // the logged-out user from storage.
        PreferenceHelper.getInstance(context).remove("LOGIN_USER");
    }
}
