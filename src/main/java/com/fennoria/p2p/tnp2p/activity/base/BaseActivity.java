/*
 * Supplies the shared lifecycle behaviour every screen inherits. onCreate runs initData and
 * registers a local-broadcast finish receiver; onContentChanged wires the prompt view and the
 * refresh layout, then calls findViews, initViews and initListeners in that order. onPostResume
 * registers a push receiver that onPause removes, and onStop cancels every Volley request tagged
 * by the screen. Loading, error and content states are shown through one reused LoadingDialog, a
 * PromptView and a SwipyRefreshLayout found under fixed ids, and Rx transformers can drive them.
 * It also shows relogin, six-digit payment-password and trade-password dialogs, and debounces
 * clicks through one shared timestamp.
 */
package com.fennoria.p2p.tnp2p.activity.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.util.StringUtils;
import com.fenlalia.libaray.util.Logger;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.GestureLockActivity;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.RefreshPromptHost;
import com.fennoria.p2p.tnp2p.activity.VerifyPhoneActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.scheme.SchemeData;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fenlalia.libaray.util.StatusBarUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;
import com.fennoria.p2p.tnp2p.view.PayPasswordDialog;
import com.fennoria.p2p.tnp2p.view.ad.AdDialog;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.HashSet;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * BaseActivity
 * 所有activity继承自{@link BaseActivity} 或其子类
 *
 * 子类重写，需注意以下方法的调用顺序
 *  {@link BaseActivity#initData(Bundle)}
 *  {@link BaseActivity#initViews()}
 *  {@link BaseActivity#initListeners()}
 */
public abstract class BaseActivity extends RxAppCompatActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, RefreshPromptHost,
        PromptView.OnPromptClickListener {

    /**
     * Request code for scheme pages started for a result; onActivityResult opens the pending
     * sticky SchemeData only when both this code and RESULT_OK come back.
     */
    public static final int SCHEME_REQUEST_CODE = 258; // scheme页面结束后，返回标志

    /**
     * Runtime simple class name, so each subclass gets its own tag; it is also the default Volley
     * tag, and onPostResume compares it to decide whether to skip the ad dialog.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Mode values passed to showDepositDialog: MODE_SET (0) creates a new payment password through
     * the server, and MODE_INPUT (1) hands the typed password straight back to the callback.
     */
    public final int MODE_SET = 0;
    public final int MODE_INPUT = 1;

    /**
     * Volley request tags cancelled together in onStop; initData creates it with TAG inside, and
     * addTag and subscribeEvent append more, duplicates collapsing in the set.
     */
    public HashSet<String> tags;
    protected PushReceiver pushReceiver;
    private FinishReceiver finishReceiver;
    /**
     * Shared by onClick (1000 ms window) and onItemClick (500 ms window), so a view click also
     * suppresses an item click that comes too soon after it, and the other way round.
     */
    protected long lastClickTime = 0;
    private ApiRequestBuilder apiManager;
    private CustomDialog loginDialog;
    private PayPasswordDialog payPasswordDialog;
    /**
     * payType, amount, payExtra and spannableTitle remember the last payment shown; the
     * two-argument showDepositDialog reuses them, and they start at -1, 0, null and null.
     */
    private int payType = -1;
    private double amount;
    private String payExtra;
    private SpannableString spannableTitle;
    private PromptView promptView = null;
    private LoadingDialog loadingDialog = null;
    private SwipyRefreshLayout refreshLayout = null;

    /**
     * Lazily falls back to the singleton when initData has not set apiManager yet, such as when a
     * subclass overrides initData without calling super.
     */
    public ApiRequestBuilder getApiManager() {
        if (apiManager == null) {
            apiManager = ApiRequestBuilder.getInstance();
        }
        return apiManager;
    }

    /**
     * 发送本地广播
     *
     * @param action 广播action
     */
    protected void sendLocalBroadcast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void setTheme(@StyleRes int resid) {
        // Any request for the plain application theme is swapped for the swipe-back theme; every
        // other style id passes through unchanged.
        super.setTheme(resid == R.style.ApplicationTheme ? R.style.Theme_SwipeBack : resid);
    }

    /**
     * 以下部分为{@link android.app.Activity} 生命周期方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(TAG, TAG + " onCreate");

        // initData runs after super.onCreate but before any setContentView in the subclass, so
        // tags, pushReceiver and apiManager exist before views are wired in onContentChanged.
        initData(savedInstanceState);
        registerLoginReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //友盟统计本页面
        MobclickAgent.onResume(this);
        Logger.log(TAG, TAG + "  onResume");
    }

    /**
     * @param superOnly true时只执行父类的onResume()
     */
    protected void callOnResume(boolean superOnly) {
        // The call*(superOnly) helpers let a subclass bypass BaseActivity's own override; for
        // example, callOnPause(true) skips the analytics pause call and leaves pushReceiver
        // registered.
        if (superOnly) {
            super.onResume();
        } else {
            onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.log(TAG, TAG + "  onPause");

        //友盟统计本页面
        MobclickAgent.onPause(this);
        // Pairs with the registration in onPostResume, so push broadcasts reach only a screen
        // between post-resume and pause.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(pushReceiver);
    }

    /**
     * @param superOnly true时只执行父类的onPause()
     */
    protected void callOnPause(boolean superOnly) {
        if (superOnly) {
            super.onPause();
        } else {
            onPause();
        }
    }

    /**
     * @param superOnly true时只执行父类的onStop()
     */
    protected void callOnStop(boolean superOnly) {
        if (superOnly) {
            super.onStop();
        } else {
            onStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.log(TAG, TAG + "  onStop");
        // Every tag collected in tags is cancelled; TAG alone is used only when tags was never
        // created, because initData is the only place that builds the set.
        if (tags != null) {
            for (String value : tags) {
                VolleyUtils.getRequestQueue().cancelAll(value);
            }
        } else {
            VolleyUtils.getRequestQueue().cancelAll(TAG);
        }

    }

    @Override
    protected void onDestroy() {
        // The finish receiver is removed before super.onDestroy so no login-group broadcast can
        // call finish on an activity that is already being torn down.
        unregisterReceivers();
        super.onDestroy();

        Logger.log(TAG, TAG + "  onDestroy");

    }

    /**
     * @param superOnly true时只执行父类的onDestroy()
     */
    protected void callOnDestroy(boolean superOnly) {
        if (superOnly) {
            super.onDestroy();
        } else {
            onDestroy();
        }
    }

    /**
     * {@link BaseActivity} 生命周期方法
     * 以上
     */

    /**
     * 初始化数据 setContentView()前调用
     */
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Subclasses that override this must call super first; otherwise tags stays null and
        // addTag or subscribeEvent throws a NullPointerException.
        tags = new HashSet<>();
        addTag(TAG);
        pushReceiver = new PushReceiver();
        apiManager = ApiRequestBuilder.getInstance();
    }

    /**
     * 查找布局中的view，initViews()前调用
     */
    protected void findViews() {

    }

    /**
     * 初始化布局，setContentView()后调用
     */
    protected void initViews() {

    }

    /**
     * 添加监听，initViews()后调用
     */
    protected void initListeners() {

    }

    /**
     * 设置状态栏背景色
     *
     * @param colorResId color res id
     */
    public void setStatusBarColorRes(@ColorRes int colorResId) {
        // Resolves the colour resource against this activity's theme through ContextCompat, then
        // applies it the same way setStatusBarColor does.
        setStatusBarColor(ContextCompat.getColor(this, colorResId));
    }

    /**
     * 设置状态栏背景色
     *
     * @param color
     */
    public void setStatusBarColor(@ColorInt int color) {
        StatusBarUtils.setStatusBarColor(this, color);
    }

    /**
     * {@link Build.VERSION_CODES#KITKAT} 至 {@link Build.VERSION_CODES#LOLLIPOP} 之前设置systembar的颜色
     */
    private void applyStatusBarTint() {
        // Only API 19 to 20 get the translucent status bar; newer versions are left to
        // setStatusBarColor, and older ones have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setTranslucentStatusBar(this);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // All three setContentView overloads reapply the status-bar tint after the layout is set,
        // so a screen that swaps its content keeps the same bar.
        super.setContentView(layoutResID);
        //应用状态栏颜色
        applyStatusBarTint();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        //应用状态栏颜色
        applyStatusBarTint();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        //应用状态栏颜色
        applyStatusBarTint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SchemeData is removed from the sticky store before it is parsed, so a later
        // onActivityResult or doOpenSchemeWhenResult cannot open the same link twice.
        if (requestCode == SCHEME_REQUEST_CODE && resultCode == RESULT_OK) {
            SchemeData info = EventBus.getDefault().getStickyEvent(SchemeData.class);
            // 处理数据
            if (info != null) {
                EventBus.getDefault().removeStickyEvent(SchemeData.class);
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, info.uri, info.bundle);
            }
        }
    }

    /**
     * Opens the scheme that waited for this page's result (the sticky SchemeData), once.
     */
    public void doOpenSchemeWhenResult() {
        SchemeData info = EventBus.getDefault().getStickyEvent(SchemeData.class);
        if (info != null) {
            EventBus.getDefault().removeStickyEvent(SchemeData.class);
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, info.uri, info.bundle);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // Both ids are optional in a layout; a missing prompt leaves promptView null, and every
        // state method below checks it before use.
        promptView = findView(R.id.prompt);
        // a SmartRefreshLayout under the same id belongs to the screen itself
        View scroll = findView(R.id.scroll);
        // Only a SwipyRefreshLayout under R.id.scroll is kept; any other view type under that id
        // leaves refreshLayout null, and the refresh spinner is then never touched.
        refreshLayout = scroll instanceof SwipyRefreshLayout ? (SwipyRefreshLayout) scroll : null;
        if (promptView != null) {
            promptView.setOnPromptClickListener(this);
        }

        // The framework calls onContentChanged after each setContentView, so these three hooks run
        // again whenever a subclass sets new content.
        findViews();

        initViews();

        initListeners();
    }

    @Override
    public void setLoadingView(PromptView promptView) {
        this.promptView = promptView;
    }

    @Override
    public PromptView getLoadingView() {
        return promptView;
    }

    @Override
    public SwipyRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public LoadingDialog getDialogView() {
        return loadingDialog;
    }

    /**
     * 显示loading
     */
    @Override
    public void showLoading() {
        showMessageRes(0);
    }

    /**
     * 显示loading
     *
     * @param messageRes 提示消息的资源id
     */
    @Override
    public void showMessageRes(@StringRes int messageRes) {
        // A message resource of 0 stands for the default please-wait text, which is how
        // showLoading reuses this method.
        if (messageRes == 0) {
            messageRes = R.string.common_pls_wait;
        }
        // One LoadingDialog is created lazily and reused, so repeated calls only update its
        // message, and hideLoading dismisses the same instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getString(messageRes));
        loadingDialog.show();
    }

    /**
     * Observable流程自动管理 Loading
     *
     * @param <T> 泛型T
     * @return Transformer
     */
    public <T> Observable.Transformer<T, T> loadingTransformer() {
        // The dialog shows on subscribe and hides on completion, error or unsubscribe; subscribeOn
        // the main thread makes the subscribe-time side effect run on the UI thread.
        return tObservable -> tObservable
                .doOnSubscribe(this::showLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(this::hideLoading)
                .doOnCompleted(this::hideLoading)
                .doOnError(throwable->hideLoading());
    }

    /**
     * 订阅时显示加载，出错时显示网络错误
     */
    public <T> Observable.Transformer<T, T> loadingErrorTransformer() {
        // The subscribe step puts the page into its loading state (spinner plus prompt loading),
        // and an error switches it to the network-error prompt; success must be handled by the
        // subscriber, for example through getContentView.
        return tObservable -> tObservable
                .doOnSubscribe(this::getEmptyView)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> getNetErrorView());
    }


    /**
     * 隐藏loading
     */
    @Override
    public void hideLoading() {
        // Safe to call before any loading was shown, because the dialog is created only by the
        // show methods.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示loading
     *
     * @param message loading提示信息
     */
    @Override
    public void showMessage(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    @Override
    public PromptView getEmptyView() {
        if (refreshLayout != null) {
            // Turns the pull-to-refresh spinner on as part of the loading state; the error,
            // net-error and content methods turn it off again only if it is still spinning.
            refreshLayout.setRefreshing(true);
        }

        if (getLoadingView() != null) {
            promptView.showLoading();
        }

        return promptView;
    }

    @Override
    public PromptView getErrorView() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (getLoadingView() != null) {
            promptView.showError();
        }

        return promptView;
    }

    @Override
    public PromptView getNetErrorView() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (getLoadingView() != null) {
            promptView.showError(true);
        }

        return promptView;
    }

    @Override
    public PromptView getContentView() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (getLoadingView() != null) {
            promptView.showSuccess();
        }

        return promptView;
    }


    /**
     * 更新推送信息
     */
    private void updatePushInfo(String userId, String channelId) {
        // Posts the push user id and channel id to the router URL under TAG, so onStop cancels it
        // with the screen's other requests; the response handlers below change no state.
        VolleyUtils.postRequest(TAG
                , BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().buildPushTokenRefreshParams(userId, channelId), new ObjectCallback<BaseJsonModel>() {
            @Override
            public void onError(BaseJsonModel baseJsonModel) {
                handleError(baseJsonModel);
            }

            @Override
            public void onSuccess(BaseJsonModel baseJsonModel) {
                handleSuccess(baseJsonModel);
            }

            public void handleSuccess(BaseJsonModel baseJsonModel) {

            }

            public void handleError(BaseJsonModel baseJsonModel) {

            }
        });
    }

    /**
     * Subclasses override this to join a broadcast group; FinishReceiver finishes the activity
     * only when a received action equals this key.
     */
    protected String getGroupKey() {
        return GroupActions.MAIN_GROUP;
    }

    protected void registerLoginReceiver() {
        if (finishReceiver == null) {
            finishReceiver = new FinishReceiver();
        }
        // The filter admits only the LOGIN_GROUP action, so with the default MAIN_GROUP key the
        // receiver matches nothing; only a subclass returning LOGIN_GROUP from getGroupKey is
        // closed by that broadcast.
        IntentFilter intentFilter = new IntentFilter(GroupActions.LOGIN_GROUP);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, intentFilter);
    }

    /**
     * LocalBroadcastManager.getInstance resolves to the application context internally, so this
     * removes the receiver from the same manager registerLoginReceiver used.
     */
    private void unregisterLoginReceiver() {
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        Logger.log(TAG, TAG + "  onPostResume");
        // Registered on every post-resume and removed in onPause; pushReceiver is recreated here
        // if initData never built it.
        IntentFilter intentFilter = new IntentFilter("1014");
        intentFilter.addAction("ACTION_PUSH_STARTED");
        if (pushReceiver == null) {
            pushReceiver = new PushReceiver();
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(pushReceiver, intentFilter);

        //广告弹窗
        if (TAG.equals(GestureLockActivity.class.getSimpleName())) {
            return;
        }
        AdDialog.AdConfig config = EventBus.getDefault().getStickyEvent(AdDialog.AdConfig.class);
        if (config != null) {
            // The sticky ad config is removed before the dialog opens, so it is shown on exactly
            // one screen and only once.
            EventBus.getDefault().removeStickyEvent(AdDialog.AdConfig.class);
            new AdDialog(this, config).show();
        }

    }

    /**
     * @param superOnly true时只执行父类的onPostResume()
     */
    protected void callOnPostResume(boolean superOnly) {
        if (superOnly) {
            super.onPostResume();
        } else {
            onPostResume();
        }
    }


    /**
     * 查找view
     *
     * @param viewId view的查找id
     * @param <T>    view的类型
     * @return View cast成T
     */
    protected <T extends View> T findView(@IdRes int viewId) {
        // Unchecked cast: a wrong T throws ClassCastException at the caller's assignment, and an
        // id missing from the layout returns null.
        return (T) findViewById(viewId);
    }

    /**
     * Offers a retry button wired to the caller's listener; cancel just closes the dialog without
     * notifying the caller.
     */
    protected void showRequestFailedDialog(DialogInterface.OnClickListener retry) {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage("请求失败")
                .setPositiveButton("重新请求", retry)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.cancel();
                    }
                })
                .create();
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    public void promptRelogin() {
        showReLoginDialog(getString(R.string.login_relogin));
    }

    public void showReLoginDialog(String message) {
        // The dialog and its buttons are built only once per activity, so the message given on the
        // first call is kept; later calls reshow that dialog with that message.
        if (loginDialog == null) {
            loginDialog = new CustomDialog(this);
            loginDialog.setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(final View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    loginDialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            loginDialog.setPositiveButton(R.string.common_confirm, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(final View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    loginDialog.dismiss();
                    // Confirming opens LoginActivity on top of this screen without finishing it,
                    // and cancelling only closes the dialog because setCancelable(false) blocks
                    // back and outside taps.
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            loginDialog.setMessage(message);
            loginDialog.setTitle(R.string.common_nologin);
            // 不可取消
            loginDialog.setCancelable(false);
        }
        loginDialog.show();
    }

    public void showDepositDialog(final DepositCallback callback, final int mode) {
        // Reuses the pay type, title, amount and extra stored by the previous showDepositDialog
        // call on this activity.
        showDepositDialog(callback, mode, payType, spannableTitle, amount, payExtra);
    }

    /**
     * 显示支付密码输入框
     */
    public void showDepositDialog(final DepositCallback callback, final int mode, int payType, double amount) {
        showDepositDialog(callback, mode, payType, null, amount, payExtra);
    }

    public void showDepositDialog(final DepositCallback callback, final int mode, SpannableString spannableTitle, double amount) {
        // This overload always uses pay type 4 together with the given title, keeping the
        // previously stored payExtra.
        showDepositDialog(callback, mode, 4, spannableTitle, amount, payExtra);
    }


    public void showDepositDialog(final DepositCallback callback, final int mode, int payType, double amount, String payExtra) {
        showDepositDialog(callback, mode, payType, null, amount, payExtra);
    }

    /**
     * 显示支付密码输入框
     */
    public void showDepositDialog(final DepositCallback callback, final int mode, int payType, SpannableString spannableTitle, double amount, String payExtra) {
        // 存管模式下直接回调，无需输入密码
        if (ConfigModelManager.getInstance().getConfig().switchToDepositMode) {
            // In deposit mode no panel is shown and the callback receives an empty password
            // straight away, so callers must accept "" as a valid result.
            callback.onClick("");
        } else {
            this.payType = payType;
            this.amount = amount;
            this.payExtra = payExtra;
            this.spannableTitle = spannableTitle;

            final View inputView = View.inflate(this, R.layout.dialog_setpassword, null);

            final EditText editPassword = inputView.findViewById(R.id.et_setpassword);
            // TYPE_NULL stops the system keyboard from editing the field; digits come from the
            // keypad bound by bindEditText, and the six TextViews mirror them.
            editPassword.setInputType(InputType.TYPE_NULL);
            final TextView pwdKey1 = inputView.findViewById(R.id.tv_setpassword1);
            final TextView pwdKey2 = inputView.findViewById(R.id.tv_setpassword2);
            final TextView pwdKey3 = inputView.findViewById(R.id.tv_setpassword3);
            final TextView pwdKey4 = inputView.findViewById(R.id.tv_setpassword4);
            final TextView pwdKey5 = inputView.findViewById(R.id.tv_setpassword5);
            final TextView pwdKey6 = inputView.findViewById(R.id.tv_setpassword6);
            final Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
            payPasswordDialog = new PayPasswordDialog(BaseActivity.this, getContentFrame());

            editPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each length n from 1 to 5 is either a new digit or a backspace from n+1: if
                    // slot n+1 is still empty, the last char goes into slot n; otherwise slot n+1
                    // is cleared. Typing "12" makes n=2, slot 3 is empty, so slot 2 shows "2";
                    // deleting from "123" to "12" finds slot 3 filled and clears it.
                    int length = s.toString().length();
                    String stringKey = VdsAgent.trackEditTextSilent(editPassword).toString();
                    switch (length) {
                        // Reaching length 0 can only come from a backspace from one digit, so slot
                        // 1 is cleared.
                        case 0:
                            pwdKey1.setText("");
                            break;
                        case 1:
                            // 第一步：判断是输入还是退格
                            if (StringUtils.isEmpty(pwdKey2.getText().toString())) {
                                pwdKey1.setText(stringKey);
                            } else {
                                pwdKey2.setText("");
                            }
                            break;
                        case 2:
                            // 第一步：判断是输入还是退格
                            if (StringUtils.isEmpty(pwdKey3.getText().toString())) {
                                pwdKey2.setText(stringKey.substring(stringKey.length() - 1));
                            } else {
                                pwdKey3.setText("");
                            }
                            break;
                        case 3:
                            // 第一步：判断是输入还是退格
                            if (StringUtils.isEmpty(pwdKey4.getText().toString())) {
                                pwdKey3.setText(stringKey.substring(stringKey.length() - 1));
                            } else {
                                pwdKey4.setText("");
                            }
                            break;
                        case 4:
                            // 第一步：判断是输入还是退格
                            if (StringUtils.isEmpty(pwdKey5.getText().toString())) {
                                pwdKey4.setText(stringKey.substring(stringKey.length() - 1));
                            } else {
                                pwdKey5.setText("");
                            }
                            break;
                        case 5:
                            // 第一步：判断是输入还是退格
                            if (StringUtils.isEmpty(pwdKey6.getText().toString())) {
                                pwdKey5.setText(stringKey.substring(stringKey.length() - 1));
                            } else {
                                pwdKey6.setText("");
                            }
                            break;
                        case 6:
                            // The sixth digit completes the password; the panel is closed before
                            // the mode decides whether to return it or send it to the server.
                            pwdKey6.setText(stringKey.substring(stringKey.length() - 1));

                            if (mode == MODE_INPUT) {
                                payPasswordDialog.close();
                                // 回调payPassword
                                if (callback != null) {
                                    callback.onClick(VdsAgent.trackEditTextSilent(editPassword).toString());
                                }
                            } else if (mode == MODE_SET) {
                                payPasswordDialog.close();
                                // Reached only at six digits, so verifyAndSetPassword's length
                                // check always passes from here and the shake animation does not
                                // run on this path.
                                verifyAndSetPassword(editPassword, payPasswordDialog, callback, inputView, shakeAnim);
                            }
                            break;
                    }
                }
            });

            FrameLayout contentFrame=getContentFrame();
            // The panel is shown only when the window's content view is a FrameLayout; otherwise
            // the request is logged and nothing appears, and the callback is never called.
            if (contentFrame == null) {
                Logger.log(TAG, " not FrameLayout");
            } else {
                payPasswordDialog.setContentView(inputView);
                payPasswordDialog.bindEditText(editPassword);
                editPassword.requestFocus();
                // Hides any system keyboard already open on this window so that only the in-panel
                // keypad is visible.
                hideSystemSoftKeyboard(contentFrame);
                // 0 equals MODE_SET, so the set-password title is used; any other mode gets the
                // input title plus a forgot-password link that opens phone verification.
                if (mode == 0) {
                    payPasswordDialog.setTitle("设置快捷支付密码");
                } else {
                    payPasswordDialog.setTitle("输入快捷支付密码");
                    payPasswordDialog.setExtraButton("忘记密码？", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            openFindPaymentPassword();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                payPasswordDialog.setPayInfo(this.payType, this.amount, this.payExtra, this.spannableTitle);
                payPasswordDialog.open();
                payPasswordDialog.showKeypad();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open payment-password panel and only otherwise leaves the screen.
        if (payPasswordDialog != null && payPasswordDialog.isOpen()) {
            payPasswordDialog.close();
        } else {
            super.onBackPressed();
        }
    }

    private void openFindPaymentPassword() {
        Intent intent = new Intent(BaseActivity.this, VerifyPhoneActivity.class);
        // The "type" extra tells VerifyPhoneActivity which flow to run; it must match the value
        // that screen expects.
        intent.putExtra("type", "FindPaymentPassword");
        startActivity(intent);
    }

    private void verifyAndSetPassword(final EditText editPassword, final PayPasswordDialog passwordDialog, final DepositCallback callback, final View inputView, Animation shakeAnim) {
        // A password shorter than six characters only shakes the input view, and no request is
        // sent.
        if (VdsAgent.trackEditTextSilent(editPassword).toString().length() == 6) {
            showLoading();
            VolleyUtils.postRequest(TAG
                    , TokenUserJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.buildPaymentPasswordCreateParams(VdsAgent.trackEditTextSilent(editPassword).toString()), new ObjectCallback<TokenUserJsonBodyModel>() {
                @Override
                public void onError(TokenUserJsonBodyModel responseModel) {
                    handleError(responseModel);
                }

                @Override
                public void onSuccess(TokenUserJsonBodyModel responseModel) {
                    handleSuccess(responseModel);
                }

                public void handleSuccess(TokenUserJsonBodyModel tokenUserJsonBodyModel) {
                    hideLoading();
                    HashMap<String, String> props = new HashMap<>();
                    props.put("type", "set");
                    props.put("result", "success");
                    passwordDialog.close();
                    // Marks the cached user as having a payment password, so later flows can
                    // switch to MODE_INPUT without asking the server again.
                    UserModelManager.getInstance().getUser().hasPaymentPassword = true;
                    showToast("设置成功");

                    // 回调设置成功的密码
                    if (callback != null) {
                        callback.onClick(VdsAgent.trackEditTextSilent(editPassword).toString());
                    }
                }

                public void handleError(TokenUserJsonBodyModel tokenUserJsonBodyModel) {
                    hideLoading();
                    HashMap<String, String> props = new HashMap<>();
                    props.put("type", "set");
                    props.put("result", "fail");
                    // On failure the callback gets onCancel rather than a password, so callers
                    // treat a server rejection the same as the user backing out.
                    showToast("设置失败");
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        } else {
            inputView.startAnimation(shakeAnim);
        }
    }

    public FrameLayout getContentFrame() {
        // Looks up android.R.id.content on the decor view; a null result makes showDepositDialog
        // skip showing the panel.
        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    public void hideSystemSoftKeyboard(View view) {
        // The flags value 0 hides the keyboard without requiring that it was shown implicitly or
        // forced; the view only supplies the window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * onClick receives the six-digit password, or "" in deposit mode; onCancel fires when setting
     * a password fails on the server.
     */
    public interface DepositCallback {
        void onClick(String password);

        void onCancel();
    }

    public interface TradePasswordCallback {
        void onClick(String password);

        void onCancel();
    }

    /**
     * 交易密码对话框
     */
    public void showTradePasswordDialog(final TradePasswordCallback callback) {
        // 存管模式下直接回调，无需输入密码
        if (ConfigModelManager.getInstance().getConfig().switchToDepositMode) {
            // Same deposit-mode shortcut as the payment dialog: no prompt, and an empty password
            // is passed to the callback.
            callback.onClick("");
        } else {
            final CustomDialog dialog = new CustomDialog(this);
            dialog.setTitle("请输入交易密码");
            final EditText editText = new EditText(this);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            dialog.setContentView(editText);
            editText.requestFocus();
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(final View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // An empty field keeps the dialog open with no callback, so the user must type
                    // something or press cancel.
                    if (StringUtils.isNotEmpty(VdsAgent.trackEditTextSilent(editText).toString())) {
                        dialog.dismiss();
                        // 回调输入的密码
                        callback.onClick(VdsAgent.trackEditTextSilent(editText).toString());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(final View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            dialog.show();
        }
    }

    /**
     * 添加任务的tag
     *
     * @param key task id
     */
    public void addTag(String key) {
        // Tags added here are cancelled in onStop; calling it before initData has created the set
        // throws a NullPointerException.
        tags.add(key);
    }


    /**
     * 注销Receiver
     */
    public void unregisterReceivers() {
        unregisterLoginReceiver();
    }

    /**
     * Action strings for local broadcasts; LOGIN_GROUP is the only action FinishReceiver listens
     * for.
     */
    public static class GroupActions {
        public static final String MAIN_GROUP = "MAIN_GROUP";
        public static final String LOGIN_GROUP = "LOGIN_REGISTER_GROUP";
    }

    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and empty actions, and finishes only when the action equals
            // this screen's group key.
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (getGroupKey().equals(action)) {
                        finish();
                    }
                }
            }
        }
    }

    protected void showToast(String message) {
        // The application context is used so the toast outlives the activity if the screen
        // finishes right after showing it.
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    protected void showToast(int messageId) {
        Toast toast = Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    public class PushReceiver extends BroadcastReceiver {
        PushReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the two actions registered in onPostResume; "1014" logs the user out and
            // prompts relogin, while ACTION_PUSH_STARTED forwards the push ids to the server.
            switch (intent.getAction()) {
                case "1014":
                    // isRefreshing is true whenever the activity is not finishing, so a screen
                    // already closing neither logs out nor shows the dialog.
                    if (isRefreshing()) {
                        UserModelManager.getInstance().logOut(context);
                        promptRelogin();
                    }
                    break;
                case "ACTION_PUSH_STARTED":
                    String userId = intent.getStringExtra("userId");
                    String channelId = intent.getStringExtra("channelId");
                    BaseActivity.this.updatePushInfo(userId, channelId);
                    break;
            }
        }
    }

    @Override
    public boolean isRefreshing() {
        // Used as "still alive": it stays true from creation until finish is called.
        return !isFinishing();
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Clicks closer than 1000 ms to the last accepted click or item click are dropped. With
        // lastClickTime 10000, a click at 10600 is ignored and one at 11000 goes to onViewClick;
        // the first click always passes because the field starts at 0.
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            onViewClick(view);
        }
    }

    /**
     * Subclasses override this instead of onClick, which is final so the debounce cannot be
     * bypassed.
     */
    public void onViewClick(@NotNull View view) {

    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // Item clicks use a 500 ms window against the same timestamp; an item click at 10300 after
        // a view click at 10000 is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime >= 500) {
            lastClickTime = SystemClock.elapsedRealtime();
            onItemClickDelayed(adapterView, view, position, id);
        }
    }

    public void onPostInit() {

    }

    public void onItemClickDelayed(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * 订阅事件
     *
     * @param loadTag   标签
     */
    public final <T> Subscription subscribeEvent(final String loadTag, final Class<T> responses,
                                                 final Action1<T> onNext) {
        // The load tag is recorded so onStop cancels the matching request; results arrive on the
        // main thread, and the subscription ends at the DESTROY lifecycle event.
        addTag(loadTag);
        return JsonLoader.getInstance(getApplicationContext())
                .load(loadTag, responses)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(onNext, Throwable::printStackTrace);
    }

    public final <T> Subscription subscribeEvent(final String loadTag, final Class<T> responses,
                                                 final Subscriber<T> subscriber) {
        // Same tagging, main-thread delivery and destroy binding as the Action1 overload, but the
        // caller's Subscriber also receives onError and onCompleted.
        addTag(loadTag);
        return JsonLoader.getInstance(getApplicationContext())
                .load(loadTag, responses)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    @Override
    public BaseActivity getActivity2() {
        // Returns this activity typed as BaseActivity for code that holds only the host interface.
        return this;
    }

}
