/*
 * Keeps the login token as JSON under the preference key "TOKEN" and changes it by reading,
 * editing and writing it back. getTokenFromCache reads and parses the stored text and migrates the
 * older plain-session format. Every other method either reads through getTokenFromCache or writes
 * through saveToken. The fire-and-forget methods start their RxJava chains on the io scheduler
 * with publish().connect(), so they return before the write happens and report nothing to the
 * caller. saveSessionObservable, saveGesturePwd and saveFingerPwd edit the token of
 * UserModelManager's current user and then persist it.
 */
package com.fennoria.p2p.tnp2p.model;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class TokenModelManager {

    /**
     * Drops any user model that is null or has a null token, so such a user produces no item at
     * all. For each model that passes, the chain emits true once the user's token has been merged
     * with the cached one and saved, or false when that step throws.
     */
    public Observable<Boolean> saveSessionObservable() {
        return UserModelManager.getInstance().getUserModel()
                .filter(userModel -> userModel != null && userModel.token != null)
                .flatMap(new Func1<UserModel, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(UserModel userModel) {
                        return getTokenFromCache().subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .flatMap(new Func1<TokenModel, Observable<Boolean>>() {
                                    @Override
                                    public Observable<Boolean> call(TokenModel tokenModel) {
                                        try {
                                            // The cached gesture password replaces the user's
                                            // value only when it is non-empty. For example, a
                                            // cached password and a null one on the user token
                                            // give a saved token that carries the cached password.
                                            if (tokenModel != null && !TextUtils.isEmpty(tokenModel.gesturePwd)) {
                                                userModel.token.gesturePwd = tokenModel.gesturePwd;
                                            }
                                            // the fingerprint switch is kept the same way
                                            if (tokenModel != null) {
                                                // Unlike the gesture password, fingerPwd is copied
                                                // whenever a cached token exists, so a cached false
                                                // turns a true on the user token into false.
                                                userModel.token.fingerPwd = tokenModel.fingerPwd;
                                            }
                                            saveToken(userModel.token);
                                        } catch (Exception e) {
                                            ThrowableExtension.printStackTrace(e);
                                            // A failure becomes a plain false item instead of an
                                            // error, so subscribers never get onError from this
                                            // step.
                                            return Observable.just(false);
                                        }

                                        return Observable.just(true);
                                    }
                                })
                                .observeOn(Schedulers.io());
                    }
                });
    }

    /**
     * Connecting starts the chain with no subscriber, and the true/false result is dropped. The
     * save itself runs on the io scheduler, so this call may return before it is done.
     */
    public void saveSession() {
        saveSessionObservable().publish().connect();
    }

    public void saveToken(TokenModel tokenModel) {
        Gson gson =GsonFactory.createGson();
        // gson is typed Gson, so the instanceof test is true for any non-null instance and
        // NBSGsonInstrumentation does the serializing.
        String tokenModelJSON = !(gson instanceof Gson) ? gson.toJson(tokenModel) : NBSGsonInstrumentation.toJson((Gson) gson, tokenModel);
        // Overwrites the whole stored token; getTokenFromCache reads the same key back.
        PreferenceHelper.getInstance(null).putStringSync("TOKEN", tokenModelJSON);
    }

    /**
     * The transformer runs after the switch to io and before the save, so whatever it emits is
     * what gets stored, and if it emits nothing, nothing is saved.
     */
    public void saveGesturePwd(GestureLockModel pwd, Observable.Transformer<GestureLockModel, GestureLockModel> transformer) {
        Observable.just(pwd)
                .observeOn(Schedulers.io())
                .compose(transformer)
                .subscribe(new Action1<GestureLockModel>() {
                    @Override
                    public void call(GestureLockModel gestureLockModel) {
                        // The current user is read when the item arrives, not when the method is
                        // called; with no user or no token, the gesture model is dropped unsaved.
                        UserModel userModel=UserModelManager.getInstance().getUser();
                        if (userModel != null && userModel.token != null) {
                            TokenModel tokenModel = userModel.token;
                            Gson gson =GsonFactory.createGson();
                            // gesturePwd holds the whole GestureLockModel serialized as a JSON
                            // string.
                            tokenModel.gesturePwd = !(gson instanceof Gson) ? gson.toJson(gestureLockModel) : NBSGsonInstrumentation.toJson((Gson) gson, gestureLockModel);
                            saveToken(userModel.token);
                        }
                    }
                });
    }

    /**
     * Turns fingerprint login on or off in the logged-in user's token and saves it.
     */
    public void saveFingerPwd(boolean fingerPwd) {
        // There is no scheduler switch here, so the save starts on the caller's thread.
        UserModel userModel = UserModelManager.getInstance().getUser();
        if (userModel != null && userModel.token != null) {
            userModel.token.fingerPwd = fingerPwd;
            saveToken(userModel.token);
        }
    }

    /**
     * Clears both session and gesture password and saves, even when they were already null. It
     * returns this at once, before the io work runs, so chained calls do not wait for one another.
     */
    public TokenModelManager removeTokenSesionAndGesturePwd() {
        getTokenFromCache().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<TokenModel, Boolean>() {
                    @Override
                    public Boolean call(TokenModel tokenModel) {
                        if (tokenModel != null) {
                            tokenModel.session = null;
                            tokenModel.gesturePwd = null;
                            saveToken(tokenModel);
                        }
                        // Returning false keeps every item from going downstream, so the filter is
                        // used only for its side effect.
                        return false;
                    }
                }).publish().connect();
        return this;
    }

    /**
     * Writes only when a non-empty gesture password was stored; the true/false it builds is
     * discarded by publish().connect().
     */
    public TokenModelManager removeGesturePwd() {
        getTokenFromCache().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<TokenModel, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(TokenModel tokenModel) {
                        try {
                            if (tokenModel != null && !TextUtils.isEmpty(tokenModel.gesturePwd)) {
                                tokenModel.gesturePwd = null;
                                saveToken(tokenModel);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            return Observable.just(false);
                        }

                        return Observable.just(true);
                    }
                })
                .publish().connect();
        return this;
    }

    /**
     * Same pattern for the session alone: nothing is written when the stored session is already
     * null or empty.
     */
    public TokenModelManager removeTokenSesion() {
        getTokenFromCache().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<TokenModel, Boolean>() {
                    @Override
                    public Boolean call(TokenModel tokenModel) {
                        if (tokenModel != null && !TextUtils.isEmpty(tokenModel.session)) {
                            tokenModel.session = null;
                            saveToken(tokenModel);
                        }
                        return false;
                    }
                }).publish().connect();
        return this;
    }

    /**
     * Each subscription reads storage afresh, then emits the parsed token, a migrated one, or
     * null, and completes in the finally block.
     */
    public Observable<TokenModel> getTokenFromCache() {
        return Observable.create(new Observable.OnSubscribe<TokenModel>() {
            @Override
            public void call(Subscriber<? super TokenModel> subscriber) {
                String json = PreferenceHelper.getInstance(null).getString("TOKEN");
                try {
                     Gson gson=GsonFactory.createGson();
                    // Gson returns null for null or empty input, so when nothing is stored this
                    // emits null rather than failing.
                    TokenModel tokenModel =!(gson instanceof Gson) ? gson.fromJson(json,TokenModel.class):NBSGsonInstrumentation.fromJson((Gson) gson,json,TokenModel.class);
                    subscriber.onNext(tokenModel);
                } catch (JsonSyntaxException jex) {//兼容老版,没有梯度手势密码
                    // Text that is not a TokenModel object, such as a bare session string abc, is
                    // taken to be the session itself. It is rewritten as JSON so the next read
                    // parses normally.
                    TokenModel tokenModel = new TokenModel();
                    tokenModel.session = json;
                    String gesturePwd = PreferenceHelper.getInstance(null).getString("Gesture_Lock_Password");
                    if (!TextUtils.isEmpty(gesturePwd)) {
                        // The separate gesture key is removed once its value moves into the token,
                        // so this migration does not repeat.
                        PreferenceHelper.getInstance(null).remove("Gesture_Lock_Password");
                        tokenModel.gesturePwd = gesturePwd;
                    }
                    saveToken(tokenModel);
                    subscriber.onNext(tokenModel);
                    // return still runs the finally block, so onCompleted follows this onNext.
                    return;
                } catch (Exception e) {
                    //尝试删除error的tokenModel
                    PreferenceHelper.getInstance(null).remove("TOKEN");
                    // The bad stored text is removed before null is emitted, so later reads do not
                    // hit the same failure.
                    subscriber.onNext(null);
                }finally {
                    subscriber.onCompleted();
                }
            }
        });
    }

}
