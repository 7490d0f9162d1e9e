/*
 * Runs the splash screen. It shows a cached start image with a countdown while it fetches
 * start-page settings for the next launch, preloads question text, loads the app config and, when
 * a saved session exists, refreshes the login. Two flags gate navigation: countdownFinished, set
 * by the timer or the skip button, and dataReady, set by the config or user chain.
 * navigateToActivity does nothing until both are true, so whichever side finishes second leaves
 * the screen. Login failures log the user out and mark the outgoing intent.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.fenlalia.libaray.util.Logger;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;
import com.google.gson.JsonSyntaxException;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.MyApplication;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.GestureLockActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.ConfigJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.GestureLockModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.StartPageJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.TokenModel;
import com.fennoria.p2p.tnp2p.model.TokenModelManager;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.hotfix.HotFix;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.dialog.RetryDialog;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;
import com.fenlalia.libaray.bus.RxBus;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WelcomeFragment extends BaseFragment {

    private static final String START_PAGE_KEY = "START_PAGE";

    private ImageView welcomeImage;
    private TextView skipText;

    private ApiRequestBuilder appSettings;
    private String redirectCode;
    private CustomDialog errorDialog;

    /**
     * Set by the timer's finish or by the skip button; together with dataReady it gates
     * navigateToActivity.
     */
    private boolean countdownFinished;
    /**
     * Set once the config and user requests reach an outcome, whether success, no saved session,
     * or a login failure.
     */
    private boolean dataReady;
    private CountDownTimer countDownTimer;
    /**
     * Filled only when the start-page request succeeds; the welcome image click posts it on the
     * bus.
     */
    private StartPageJsonBodyModel startPageModel;
    /**
     * The one-second default is overwritten in showStartPage before the timer is built, using the
     * cached countdown in seconds times 1000, so a cached 3 gives 3000 ms.
     */
    private long countdownMillis = 1 * 1000;//倒计时时间

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // showStartPage runs before loadStartPage, so this launch uses the values cached from an
        // earlier response. The new response is only saved for the next launch.
        showStartPage();
        loadStartPage();
        preloadQuestions();
        loadConfig();
    }


    @Override
    protected void initData(final Bundle savedInstanceState) {
        appSettings = ApiRequestBuilder.getInstance();
    }

    @Override
    protected void initViews() {
        welcomeImage = (ImageView) findViewById2(R.id.iv_welcomfragment);
        skipText = (TextView) findViewById2(R.id.tv_welcomefragment);
    }

    @Override
    protected void initListeners() {
        skipText.setOnClickListener(this);
        welcomeImage.setOnClickListener(this);
    }

    @Override
    protected void onShown() {
    }


    private void showStartPage() {
        String androidImgUrl = PreferenceHelper.getInstance(getActivity()).getString("STARTPAGE_ANDROID");
        // Both countdown values default to 1 second when no start-page response has been cached
        // yet.
        final int countdown = PreferenceHelper.getInstance(getActivity()).getInt("STARTPAGE_COUNTDOWN", 1);
        final String skipButton = PreferenceHelper.getInstance(getActivity()).getString("STARTPAGE_SKIPBUTTON");
        int defaultCountdown = PreferenceHelper.getInstance(getActivity()).getInt("STARTPAGE_DEFAULTCOUNTDOWN", 1);
        // The bundled background is loaded first so something is always shown. A cached image URL,
        // when present, then replaces it.
        ImageUtils.loadImageRes(this, R.mipmap.ic_welcome_page_bg, welcomeImage);
        if (!TextUtils.isEmpty(androidImgUrl)) {
            ImageUtils.loadImage(this, androidImgUrl, welcomeImage);
        }
        // An empty skip label keeps the label hidden and uses the server's default duration.
        // Otherwise the label is shown with the seconds left, for example a label plus 5 gives
        // "<label> 5S".
        if (StringUtils.isEmpty(skipButton)) {
            //APP不显示，有服务器设定固定时间
            countdownMillis = defaultCountdown * 1000;
            startCountdown(skipButton, false);
        } else {
            countdownMillis = countdown * 1000;
            skipText.setText(skipButton + " " + countdown + "S");
            skipText.setVisibility(View.VISIBLE);
            startCountdown(skipButton, true);
        }

    }

    /**
     * Cancels any earlier timer so only one countdown can finish and route.
     */
    private void startCountdown(final String skipButton, final boolean isVisible) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                if (isVisible) {
                    // Integer division truncates, so 2900 ms left shows as 2.
                    skipText.setText(skipButton + " " + millisUntilFinished / 1000 + "S");
                }
            }

            // Marks the countdown side done. routeNextPage then reaches navigateToActivity, which
            // still waits for dataReady.
            public void onFinish() {
                countdownFinished = true;
                if (isVisible) {
                    skipText.setVisibility(View.GONE);
                }
                routeNextPage();
            }
        }.start();
    }

    private void loadStartPage() {
        // Registers the request tag with the base fragment under the same key the request is sent
        // with.
        addTag(START_PAGE_KEY);
        VolleyUtils.getRequest(START_PAGE_KEY, StartPageJsonBodyModel.class,
                ApiRequestBuilder.getBackstreetUrl("/startpage.json"),
                getApiClient().buildStartPageParams(), new ObjectCallback<StartPageJsonBodyModel>() {
                    @Override
                    public void onError(StartPageJsonBodyModel model) {
                        handleError(model);
                    }

                    @Override
                    public void onSuccess(StartPageJsonBodyModel model) {
                        saveStartPage(model);
                    }

                    // Writes each body field asynchronously to preferences, where showStartPage
                    // and the image click read them on later use.
                    public void saveStartPage(StartPageJsonBodyModel model) {
                        PreferenceHelper.getInstance(getActivity()).putStringAsync("STARTPAGE_ANDROID", model.body.android);
                        PreferenceHelper.getInstance(getActivity()).putIntAsync("STARTPAGE_COUNTDOWN", model.body.countdown);
                        PreferenceHelper.getInstance(getActivity()).putStringAsync("STARTPAGE_SKIPBUTTON", model.body.skipButton);
                        PreferenceHelper.getInstance(getActivity()).putIntAsync("STARTPAGE_DEFAULTCOUNTDOWN", model.body.defaultCountdown);
                        PreferenceHelper.getInstance(getActivity()).putStringAsync("STARTPAGE_LINKURL", model.body.linkUrl);
                        startPageModel = model;
                    }

                    // A failed start-page request leaves the cached values and the flow untouched.
                    public void handleError(StartPageJsonBodyModel model) {
                        //无需处理错误
                    }
                });
    }

    private void navigateToActivity(final Class<? extends Activity> activityClass,
                                    String errorCode) {
        // Both flags must be set and the fragment active. An earlier call returns silently and
        // relies on the other side calling again.
        if (countdownFinished && dataReady && isActive()) {
            // Reuses the activity's incoming intent, so its extras travel on, only retargeted and
            // given the DO_FIRST_INIT action.
            final Intent intent = getActivity().getIntent();
            intent.setClass(getActivity(), activityClass);
            intent.setAction("DO_FIRST_INIT");
            if (activityClass.equals(MainActivity.class)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // A non-empty redirect code, set to "1014" after a login failure, adds the boolean
            // extra "1014".
            if (!TextUtils.isEmpty(errorCode)) {
                intent.putExtra("1014", true);
            }
            startActivity(intent);
            // Finishing is wrapped so an exception here is printed instead of propagating after
            // the new activity has started.
            try {
                getActivity().finish();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showErrorDialog(final String errMsg) {
        // The dialog and its message are built only on the first call. Later calls reshow it with
        // the first message.
        if (errorDialog == null) {
            errorDialog = new CustomDialog(getActivity());
            errorDialog.setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    errorDialog.dismiss();
                    getActivity().finish();
                }
            });
            errorDialog.setPositiveButton("重试", new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Counts retries for the config request. handleError switches to the
                    // RetryDialog once this reaches 3.
                    retryCount++;
                    errorDialog.dismiss();
                    loadConfig();
                }
            });
            errorDialog.setMessage(TextUtils.isEmpty(errMsg) ? getString(R.string.common_error) : errMsg);
            // Non-cancelable, so the user must choose cancel, which closes the activity, or retry.
            errorDialog.setCancelable(false);
        }
        errorDialog.show();
    }

    /**
     * Starts at 0 and rises only through the retry button. The first failure and the next three
     * show the error dialog, and a failure after the third retry shows the RetryDialog.
     */
    private int retryCount;//重试次数

    private void loadConfig() {
        // Sent with the fragment's own tag, unlike the start-page request.
        VolleyUtils.postRequest(tag, ConfigJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiClient().buildConfigParams(), new ObjectCallback<ConfigJsonBodyModel>() {
                    @Override
                    public void onError(ConfigJsonBodyModel model) {
                        handleError(model);
                    }

                    @Override
                    public void onSuccess(ConfigJsonBodyModel model) {
                        handleConfig(model);
                    }

                    public void handleConfig(final ConfigJsonBodyModel model) {
                        // Stops if the fragment has gone; a missing body is handled like a failed
                        // request, so the error dialog is shown.
                        if (!isActive()) {
                            return;
                        }
                        if (model.body == null) {
                            handleError(model);
                            return;
                        }
                        // Reads the cached token on an io thread, with the subscription bound to
                        // the fragment lifecycle. handleToken therefore runs on an io thread too.
                        final TokenModelManager tokenModelManager = new TokenModelManager();
                        tokenModelManager.getTokenFromCache()
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .compose(bindToLifecycle())
                                .subscribe(new Action1<TokenModel>() {
                                    @Override
                                    public void call(TokenModel tokenModel) {
                                        handleToken(tokenModel);
                                    }

                                    public void handleToken(final TokenModel tokenModel) {
                                        // 缓存配置参数
                                        ConfigModelManager.getInstance().saveConfig(model.body.config);
                                        // the hot fix patch is looked for when the config turns it on
                                        HotFix.checkPatchFile(MyApplication.getInstance());
                                        // Without a session there is nothing to refresh, so the
                                        // data side is done. Navigation happens now if the
                                        // countdown has ended, or later from the timer's
                                        // routeNextPage.
                                        if (tokenModel == null || TextUtils.isEmpty(tokenModel.session)) {
                                            dataReady = true;
                                            navigateToActivity(MainActivity.class, redirectCode);
                                        } else {
                                            // Installs a user holding only the cached token so the
                                            // token-refresh request can use it.
                                            UserModel userModel = new UserModel();
                                            userModel.token = tokenModel;
                                            UserModelManager.getInstance().setUser(userModel);
                                            loadUser();
                                        }
                                    }
                                });
                    }

                    public void handleError(final ConfigJsonBodyModel model) {
                        if (!isActive()) {
                            return;
                        }
                        // A model-less failure shows the error dialog with an empty message, which
                        // falls back to the common error string.
                        if (retryCount >= 3) {
                            RetryDialog dialog = new RetryDialog(getActivity(), true, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    getActivity().finish();
                                }
                            });
                            dialog.show();
                        } else {
                            showErrorDialog(model != null ? model.getMsg() : "");
                        }
                    }
                });
    }

    /**
     * Refreshes the session with the token installed by loadConfig. On success it continues to
     * loadUserInfo, and on failure it logs out and goes to the main screen.
     */
    private void loadUser() {
        VolleyUtils.postRequest(tag, TokenUserJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), appSettings.buildTokenRefreshParams(), new ObjectCallback<TokenUserJsonBodyModel>() {
            @Override
            public void onError(TokenUserJsonBodyModel model) {
                handleError(model);
            }

            @Override
            public void onSuccess(TokenUserJsonBodyModel model) {
                handleSuccess(model);
            }

            public void handleSuccess(final TokenUserJsonBodyModel model) {
                UserModelManager.getInstance().getUserModel().
                        compose(RxLifecycleAndroid.bindFragment(lifecycle())).subscribe(new Action1<UserModel>() {
                    @Override
                    public void call(UserModel userModel) {
                        handleUser(userModel);
                    }

                    public void handleUser(final UserModel userModel) {
                        // The refreshed session is copied onto the current user's token only when
                        // every link from the user down to the response token is present.
                        // Otherwise the old session stays.
                        if (userModel != null && userModel.token != null &&
                                model != null && model.body != null && model.body.token != null) {
                            userModel.token.session = model.body.token.session;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        logError(throwable);
                    }

                    public void logError(final Throwable throwable) {
                        Logger.error(tag, throwable.getMessage());
                    }
                });
                // Saves the session and requests the full user info right after subscribing,
                // without waiting for the subscriber above.
                new TokenModelManager().saveSession();
                loadUserInfo();
            }

            public void handleError(TokenUserJsonBodyModel model) {
                if (!isActive()) {
                    return;
                }
                // A failed refresh still counts as data ready. The logout and the "1014" code send
                // the user to the main screen with the redirect extra.
                dataReady = true;
                UserModelManager.getInstance().logOut(appContext);
                redirectCode = "1014";
                navigateToActivity(MainActivity.class, redirectCode);
            }
        });
    }

    private void loadUserInfo() {
        VolleyUtils.postRequest(tag, UserJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiClient().buildUserInfoParams(), new ObjectCallback<UserJsonBodyModel>() {
                    @Override
                    public void onError(UserJsonBodyModel model) {
                        handleError(model);
                    }

                    @Override
                    public void onSuccess(UserJsonBodyModel model) {
                        handleSuccess(model);
                    }

                    public void handleSuccess(final UserJsonBodyModel model) {
                        // Sets the flag before routing so routeNextPage can navigate if the
                        // countdown has already ended.
                        dataReady = true;
                        UserModelManager.getInstance().setUser(model.body.user);
                        routeNextPage();
                    }

                    // Same outcome as a failed token refresh. It has no isActive check of its own,
                    // but navigateToActivity still checks.
                    public void handleError(final UserJsonBodyModel model) {
                        dataReady = true;
                        UserModelManager.getInstance().logOut(appContext);
                        redirectCode = "1014";
                        navigateToActivity(MainActivity.class, redirectCode);
                    }
                });
    }

    private void preloadQuestions() {
        // publish().connect() starts loading at once with no subscriber here. The result is not
        // used in this class, and the load is bound to the fragment lifecycle.
        JsonLoader.getInstance(getActivity().getApplicationContext()).load(ApiRequestBuilder.getInstance().getTextJsonUrl(),
                QuestionHtmlModel.class)
                .compose(bindToLifecycle())
                .publish()
                .connect();
    }

    /**
     * Picks the next screen from the cached token, on an io thread. A session plus a gesture
     * password that parses as GestureLockModel JSON leads to the gesture lock screen. A missing
     * session or password leads to the main screen. A password that fails to parse is removed and
     * the main screen is used.
     */
    private void routeNextPage() {
        final TokenModelManager tokenModelManager = new TokenModelManager();
        tokenModelManager.getTokenFromCache()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe(new Action1<TokenModel>() {
                    @Override
                    public void call(TokenModel tokenModel) {
                        handleToken(tokenModel);
                    }

                    public void handleToken(final TokenModel tokenModel) {
                        if (tokenModel == null ||
                                TextUtils.isEmpty(tokenModel.session) ||
                                TextUtils.isEmpty(tokenModel.gesturePwd)) {
                            navigateToActivity(MainActivity.class, redirectCode);
                        } else {
                            try {
                                GsonFactory.createGson().fromJson(tokenModel.gesturePwd, GestureLockModel.class);
                                navigateToActivity(GestureLockActivity.class, redirectCode);
                            } catch (JsonSyntaxException parseException) {
                                new TokenModelManager().removeGesturePwd();
                                navigateToActivity(MainActivity.class, redirectCode);
                            }
                        }
                    }
                });
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == skipText.getId()) {
            // A skip only acts while the countdown is still running, so repeated taps route only
            // once.
            if (!countdownFinished) {
                countdownFinished = true;
                skipText.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                routeNextPage();
            }
        } else if (v.getId() == welcomeImage.getId()) {
            //启动页点击
            String linkUrl = PreferenceHelper.getInstance(getActivity()).getString("STARTPAGE_LINKURL");
            EventTracker.createAll()
                    .setEventName(AnalysisEventNames.startPageClick())
                    .send();
            if (!TextUtils.isEmpty(linkUrl)) {
                // Runs the timer's finish steps at once, marking the countdown done, hiding the
                // label when shown and routing, only when a link URL was cached.
                countDownTimer.onFinish();
                RxBus.getInstance().post(startPageModel);
            }
        }
    }

    @Override
    protected void cancelRequests() {
        super.cancelRequests();
        // Also clears the welcome image when requests are cancelled.
        welcomeImage.setImageDrawable(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it cannot route after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
