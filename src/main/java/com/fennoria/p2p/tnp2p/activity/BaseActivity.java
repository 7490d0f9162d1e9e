/*
 * Base activity holding the lifecycle work shared by every screen. init runs from onCreate and
 * sets up the request-tag set, the push receiver and the ApiHelper. onStop cancels the HttpUtils
 * requests for each tag collected there, including tags added by subscribeRequest. The push
 * receiver is registered in onPostResume and removed in onPause, so broadcasts are handled only
 * while the screen is resumed. Each setContentView triggers onContentChanged, which calls the
 * initViews and initListeners hooks. The class also hosts the payment-password keyboard flow, the
 * trade-password and login dialogs, and a 1000 ms click debounce that routes to onViewClick and
 * onListItemClick.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.annotation.TargetApi;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.ShareContentModel;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.scheme.SchemeData;
import com.fennoria.p2p.tnp2p.util.ApiHelper;
import com.fennoria.p2p.tnp2p.util.CacheLoader;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.statusbar.StatusBarUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;
import com.fennoria.p2p.tnp2p.view.PasswordKeyboardView;
import com.fennoria.p2p.tnp2p.view.dialog.PopupDialog;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The title and right-button methods here are empty or return null; BaseTitleBarActivity supplies
 * working versions backed by its title bar.
 */
abstract public class BaseActivity extends RxAppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code 0x102 (258) for starting an activity whose RESULT_OK should replay a pending
     * SchemeData in onActivityResult.
     */
    public static final int SCHEME_REQUEST_CODE = 0x102;
    /**
     * Simple class name of the concrete subclass. It serves as the log tag, as the default HTTP
     * request tag, and in onPostResume to recognise GestureLockActivity.
     */
    public final String TAG = getClass().getSimpleName();

    protected PushReceiver pushReceiver;
    /**
     * Tags whose HttpUtils requests are cancelled in onStop. It starts with TAG in init and grows
     * through addRequestTag and subscribeRequest; being a HashSet, a tag added twice is cancelled
     * once.
     */
    public HashSet<String> requestTags;
    private ApiHelper encryptor;
    private List<ShareContentModel> shareContents;

    /**
     * Last ticket, payment type and amount passed to the five-argument showSetPasswordDialog,
     * which the shorter overloads reuse. Before any such call they are null, -1 and 0.0.
     */
    private String ticket;
    private int paymentType = -1;
    private double amount;

    /**
     * Values for the mode argument of showSetPasswordDialog, matching cases 0 and 1 in its text
     * watcher.
     */
    public final int passwordModeSet = 0;
    public final int passwordModeVerify = 1;

    /**
     * Replaced on every verification request in verifyPassword and dismissed by that request's
     * callbacks.
     */
    LoadingDialog loadingDialog;
    /**
     * Built on the first showLoginDialog call and reused after that.
     */
    com.e.a.a_2 confirmDialog;

    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        com.d.b.a_2.a(TAG, TAG + " onCreate");
        // Subclasses that override init should call super, because requestTags, pushReceiver and
        // the encryptor are created there.
        init(savedInstance);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计SDK
        ZhugeSDK.a().a(getApplicationContext());
        MobclickAgent.b(this);
        com.d.b.a_2.a(TAG, TAG + "  onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.a(this);
        com.d.b.a_2.a(TAG, TAG + "  onPause");
        //推送接受
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(pushReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.d.b.a_2.a(TAG, TAG + "  onStop");
        // Cancels pending HttpUtils requests under each collected tag. If init never ran and
        // requestTags is still null, it cancels only the class tag.
        if (requestTags != null) {
            for (String tag : requestTags) {
                HttpUtils.getInstance().cancelRequests(tag);
            }
        } else {
            HttpUtils.getInstance().cancelRequests(TAG);
        }

    }

    /**
     * 资源释放
     */
    public void releaseResources() {

    }

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs before super.onDestroy, while the activity is still alive.
        releaseResources();
        super.onDestroy();
        com.d.b.a_2.a(TAG, TAG + "  onDestroy");
    }

    public ApiHelper getEncryptor() {
        // Lazy fallback only; init already assigns the ApiHelper singleton.
        if (encryptor == null) {
            encryptor = ApiHelper.getInstance();
        }
        return encryptor;
    }

    protected void init(Bundle savedInstance) {
        requestTags = new HashSet<>();
        addRequestTag(TAG);
        pushReceiver = new PushReceiver();
        encryptor = ApiHelper.getInstance();
    }


    protected void initViews() {
    }

    protected void initListeners() {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setStatusBarColorRes(@ColorRes int resId) {
        setStatusBarColor(ContextCompat.getColor(this, resId));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setStatusBarColor(@ColorInt int color) {
        StatusBarUtils.setColor(this, color);
    }

    private void applyStatusBarTint() {
        // Acts only on API 19 and 20, making the status bar translucent; other versions are left
        // unchanged. Every setContentView overload calls this after setting content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setTranslucent(this);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        super.setContentView(layoutResID);
        applyStatusBarTint();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyStatusBarTint();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyStatusBarTint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SCHEME_REQUEST_CODE is handled; any other request code does nothing beyond the
        // super call.
        switch (requestCode) {
            case SCHEME_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Takes the pending SchemeData and then removes it so it is handled only once;
                    // a RESULT_OK with nothing pending does nothing.
                    SchemeData schemeData = EventBus.getDefault().a(SchemeData.class);
                    if (schemeData != null) {
                        EventBus.getDefault().b(SchemeData.class);
                        SchemeUtils.parseSchemeOrUrl(this, schemeData.bundle, schemeData.uri);
                    }
                }
                break;
        }
    }

    @Override
    public void onContentChanged() {
        // The framework calls this after the content view changes. initViews and initListeners
        // therefore run after every setContentView, once the layout's views can be found.
        super.onContentChanged();
        initViews();
        initListeners();
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {

    }

    /**
     * 设置标题
     */
    public void setTitleText(String text) {
    }

    @Override
    public void setTitle(int titleId) {
    }

    /**
     * 获取右边按钮
     */

    public ImageView getRightImageView() {
        return null;
    }

    /**
     * 获取右边文字
     */
    public TextView getRightTextView() {
        return null;
    }

    /**
     * 右边文字
     *
     * @param text
     * @param clickListener
     */
    public void setRightText(String text, View.OnClickListener clickListener) {
    }

    /**
     * 右边图标
     *
     * @param drawableId
     * @param clickListener
     */
    public void setRightImage(int drawableId, View.OnClickListener clickListener) {
    }

    /**
     * 显示重新登录对话框
     */
    public void showReloginDialog() {
        // Uses the fixed relogin string; showLoginDialog explains which message is actually shown.
        showLoginDialog(getString(R.string.login_relogin));
    }

    /**
     * 登录弹窗
     */
    public void showLoginDialog(String msg) {
        // The dialog is built and configured only on the first call. Later calls reshow that same
        // instance, so a msg passed on a later call is not used. Confirm opens LoginActivity.
        if (confirmDialog == null) {
            confirmDialog = new com.e.a.a_2(this);
            confirmDialog.b(R.string.common_cancel, (dialog, which) -> confirmDialog.dismiss());
            confirmDialog.a(R.string.common_confirm, (dialog, which) -> {
                //执行登录
                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                dialog.dismiss();
            });
            confirmDialog.b(msg);
            confirmDialog.b(R.string.common_nologin);
            confirmDialog.b(false);
        }
        confirmDialog.a();
    }

    /**
     * 设置支付密码对话框
     */
    public void showSetPasswordDialog(BaseActivity.SetPasswordCallback callback, int mode) {
        // Reuses the payment type, amount and ticket stored by the last five-argument call.
        showSetPasswordDialog(callback, mode, paymentType, amount, ticket);
    }

    public void showSetPasswordDialog(BaseActivity.SetPasswordCallback callback, int mode, int payType, double amount) {
        // Only the ticket comes from the stored fields; type and amount are taken from the
        // arguments.
        showSetPasswordDialog(callback, mode, payType, amount, ticket);
    }

    //快捷支付密码键盘 mode 0：设置密码，其他：验证支付密码
    public void showSetPasswordDialog(BaseActivity.SetPasswordCallback callback, int mode, int payType, double amount, String ticket) {
        // Stored so the next call to a shorter overload repeats them.
        paymentType = payType;
        this.amount = amount;
        this.ticket = ticket;
        View rootView = View.inflate(this, R.layout.dialog_setpassword, null);
        EditText et_setPassword = (EditText) rootView.findViewById(R.id.et_setpassword);
        // TYPE_NULL keeps the system keyboard from editing the field. Digits arrive from the
        // PasswordKeyboardView bound to it further down.
        et_setPassword.setInputType(InputType.TYPE_NULL);
        TextView passwordText1 = (TextView) rootView.findViewById(R.id.tv_setpassword1);
        TextView passwordText2 = (TextView) rootView.findViewById(R.id.tv_setpassword2);
        TextView passwordText3 = (TextView) rootView.findViewById(R.id.tv_setpassword3);
        TextView passwordText4 = (TextView) rootView.findViewById(R.id.tv_setpassword4);
        TextView passwordText5 = (TextView) rootView.findViewById(R.id.tv_setpassword5);
        TextView passwordText6 = (TextView) rootView.findViewById(R.id.tv_setpassword6);
        final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        // A new keyboard view is created on each call and kept in the passwordKeyboard field. The
        // watcher and the forgot-password action both read it from there.
        passwordKeyboard = new PasswordKeyboardView(this, getContentFrame());
        et_setPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwdString = s.toString();
                // Fires once six digits are in. Mode 0 passes the password to onConfirm(String)
                // and closes the keyboard, mode 1 checks it with the server, and any other mode
                // does neither. Clearing the field afterwards re-enters this watcher with an empty
                // string.
                if (pwdString.length() > 5) {
                    switch (mode) {
                        case 0://设置密码
                            if (callback != null)
                                callback.onConfirm(pwdString);
                            passwordKeyboard.dismiss(() -> {
                            });
                            break;
                        case 1://验证密码
                            // Must run before the field is cleared below, because verifyPassword
                            // reads the six digits from the EditText.
                            verifyPassword(et_setPassword, passwordKeyboard, callback, rootView, shake);
                            break;
                    }
                    et_setPassword.setText("");
                    passwordText1.setText("");
                    passwordText2.setText("");
                    passwordText3.setText("");
                    passwordText4.setText("");
                    passwordText5.setText("");
                    passwordText6.setText("");
                    return;
                }
                // Blanks all masks, then draws one "*" per digit typed.
                passwordText1.setText("");
                passwordText2.setText("");
                passwordText3.setText("");
                passwordText4.setText("");
                passwordText5.setText("");
                passwordText6.setText("");
                // Example: after the third digit the length is 3, so slots 1 to 3 show * and slots
                // 4 to 6 stay blank.
                switch (s.toString().length()) {
                    case 1:
                        passwordText1.setText("*");
                        break;
                    case 2:
                        passwordText1.setText("*");
                        passwordText2.setText("*");
                        break;
                    case 3:
                        passwordText1.setText("*");
                        passwordText2.setText("*");
                        passwordText3.setText("*");
                        break;
                    case 4:
                        passwordText1.setText("*");
                        passwordText2.setText("*");
                        passwordText3.setText("*");
                        passwordText4.setText("*");
                        break;
                    case 5:
                        passwordText1.setText("*");
                        passwordText2.setText("*");
                        passwordText3.setText("*");
                        passwordText4.setText("*");
                        passwordText5.setText("*");
                        break;
                    case 6:
                        passwordText1.setText("*");
                        passwordText2.setText("*");
                        passwordText3.setText("*");
                        passwordText4.setText("*");
                        passwordText5.setText("*");
                        passwordText6.setText("*");
                        break;
                }

            }
        });
        // If the content root is not a FrameLayout, the method returns before binding or showing
        // the keyboard, so nothing appears.
        if (getContentFrame() == null) {
            com.d.b.a_2.a(TAG, " not FrameLayout");
            return;
        }
        passwordKeyboard.setPasswordView(rootView);
        passwordKeyboard.bindEditText(et_setPassword);
        et_setPassword.requestFocus();
        // Closes any open system keyboard so only the custom password keyboard is visible.
        hideSystemSoftKeyboard(getContentFrame());
        // Mode 0 shows the set-password title. Any other value shows the verify title plus a
        // forgot-password action, which closes the keyboard and then opens VerifyPhoneActivity.
        if (mode == 0) {
            passwordKeyboard.setTitle("设置快捷支付密码");
        } else {
            passwordKeyboard.setTitle("输入快捷支付密码");
            passwordKeyboard.setAction("忘记密码？", v -> {
                passwordKeyboard.dismiss(() -> {
                    startFindPaymentPassword();
                });
            });
        }
        passwordKeyboard.setPaymentInfo(paymentType, amount, ticket);
        passwordKeyboard.show();
        passwordKeyboard.showKeyboard();
    }

    /**
     * 找回支付密码
     */
    private void startFindPaymentPassword() {
        Intent intent = new Intent(this, VerifyPhoneActivity.class);
        intent.putExtra("type", "FindPaymentPassword");
        startActivity(intent);
    }

    /**
     * 验证支付密码
     *
     * @param passwordCallback
     */
    private void verifyPassword(EditText et_setPassword, PasswordKeyboardView passwordKeyboard, BaseActivity.SetPasswordCallback passwordCallback, View rootView, Animation shake) {
        // Only an entry of exactly six characters is sent; any other length shakes the dialog
        // instead of making a request.
        if (et_setPassword.getText().toString().length() == 6) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(getString(R.string.common_pls_wait));
            loadingDialog.show();
            // The request is tagged with TAG, so onStop cancels it if the screen stops
            // mid-request.
            HttpUtils.request(TAG, TokenUserJsonBodyModel.class, ApiHelper.buildUrl(""), encryptor.paymentPasswordParams(et_setPassword.getText().toString()),
                    new ApiHelper.RequestJsonListener<TokenUserJsonBodyModel>() {

                        @Override
                        public void onLogicError(TokenUserJsonBodyModel entity) {
                            // Returns early if the activity is finishing, before any dialog is
                            // touched.
                            if (!isActive()) return;
                            loadingDialog.dismiss();
                            // Wrong-password and frozen-password errors both clear the input and
                            // show a dialog; the frozen case uses the server's message. Other
                            // account errors only close the loading dialog.
                            switch (entity.error.accountError) {
                                case INVALID_PAYMENT_PWD:
                                    et_setPassword.setText("");
                                    final com.e.a.a_2 alertDialogBuilder = new com.e.a.a_2(BaseActivity.this);
                                    alertDialogBuilder.b("快捷支付密码")
                                            .b(getString(R.string.paymentpassword_error))
                                            .a(getString(R.string.common_confirm), (dialog1, which) -> alertDialogBuilder.dismiss())
                                            .a();
                                    break;
                                case FREEZED_PAYMENT_PWD:
                                    et_setPassword.setText("");
                                    new com.e.a.a_2(BaseActivity.this).a(entity.error.message).b(R.string.common_confirm, (dialog1, which) -> dialog1.dismiss()).a();
                                    break;
                            }
                        }

                        @Override
                        public void onSuccess(TokenUserJsonBodyModel entity) {
                            if (!isActive()) return;
                            loadingDialog.dismiss();
                            // The no-argument onConfirm runs only after the keyboard has finished
                            // dismissing.
                            passwordKeyboard.dismiss(() -> {
                                if (passwordCallback != null)
                                    passwordCallback.onConfirm();
                            });
                        }

                        @Override
                        public void onError(String entity) {
                            // Network failures close the loading dialog without a message;
                            // onCodeError below also shows the text as a toast.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onCodeError(String entity) {
                            loadingDialog.dismiss();
                            showToast(entity);
                        }
                    });
        } else {
            rootView.startAnimation(shake);
        }
    }

    PasswordKeyboardView passwordKeyboard;

    /**
     * 获取根节点
     */
    public FrameLayout getContentFrame() {
        // Returns the android.R.id.content view when it is a FrameLayout, otherwise null. The
        // password keyboard attaches to this view.
        final View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView instanceof FrameLayout)
            return (FrameLayout) contentView;
        return null;
    }

    /**
     * 隐藏键盘
     */
    public void hideSystemSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 支付密码弹窗
     */
    public void showTradePasswordDialog(TradePasswordCallback callback) {
        // Confirming with empty text only shows a toast. Non-empty text dismisses the dialog and
        // goes to onConfirm(String), while cancel dismisses and calls onConfirm() with no
        // argument. callback must not be null.
        final com.e.a.a_2 builder = new com.e.a.a_2(this);
        builder.a("请输入交易密码");
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.b(editText);
        editText.requestFocus();
        builder.a("确定", (dialogInterface, i) -> {
            if (TextUtils.isEmpty(editText.getText().toString())) {
                showToast("请输入交易密码");
            } else {
                builder.dismiss();
                callback.onConfirm(editText.getText().toString());
            }
        });
        builder.b("取消", (dialogInterface, i) -> {
            builder.dismiss();
            callback.onConfirm();
        });
        builder.a(true);
    }

    public void addRequestTag(String tag) {
        requestTags.add(tag);
    }

    protected void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int msgId) {
        Toast.makeText(getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
    }

    protected <T extends View> T findView(@IdRes int resId) {
        // Unchecked cast: the caller's expected type decides T, so a wrong type fails with
        // ClassCastException where the result is used.
        return (T) findViewById(resId);
    }

    /**
     * 显示请求失败对话框
     */
    protected void showRequestFailedDialog(DialogInterface.OnClickListener listener) {
        // The retry button calls listener; the cancel button only dismisses.
        new AlertDialog.Builder(this)
                .setMessage("请求失败")
                .setPositiveButton("重新请求", listener)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }


    public boolean isActive() {
        return !isFinishing() && this != null;
    }

    /**
     * Shared by onClick and onItemClick, so one 1000 ms window covers both button and list taps.
     */
    private long lastClickTime = 0;

    @Override
    final public void onClick(View v) {
        long time = SystemClock.elapsedRealtime();
        // Example: a click at 5000 ms is handled. One at 5600 ms is dropped, and one at 6000 ms is
        // handled and becomes the new reference time.
        if (time - lastClickTime >= 1000) {
            lastClickTime = time;
            onViewClick(v);
        }
    }

    /**
     * override to handle clicks that are at least 1000 millis apart
     */
    public void onViewClick(View v) {

    }

    @Override
    final public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime >= 1000) {
            lastClickTime = time;
            onListItemClick(parent, view, position, id);
        }
    }

    public void onDataLoaded() {
    }

    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    // Public Inner Classes
    public interface SetPasswordCallback {
        /**
         * has password
         */
        void onConfirm(String pwd);

        /**
         * not has password
         */
        void onConfirm();
    }

    /**
     * onConfirm(String) receives the entered text; onConfirm() is called when the dialog is
     * cancelled.
     */
    public interface TradePasswordCallback {
        /**
         * has password
         */
        void onConfirm(String pwd);

        /**
         * not has password
         */
        void onConfirm();
    }

    /**
     * subscribe request
     */
    final public <T> Subscription subscribeRequest(String lbl, final Class<T> clazz,
                                                   Subscriber<T> subscriber) {
        // Adding lbl lets onStop cancel the HttpUtils request under that tag. Results arrive on
        // the main thread, and the subscription ends at DESTROY.
        addRequestTag(lbl);
        return CacheLoader.getInstance(getApplicationContext()).load(lbl, clazz)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(subscriber);
    }

    /**
     * subscribe request
     */
    final public <T> Subscription subscribeRequest(String lbl, final Class<T> clazz,
                                                   final Action1<T> action) {
        // Works like the overload above, but the error action prints failures so they never reach
        // RxJava's handler for a missing onError.
        addRequestTag(lbl);
        return CacheLoader.getInstance(getApplicationContext()).load(lbl, clazz)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(action, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Listens for the two actions registered in onPostResume.
     */
    class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // Logs the user out and asks them to log in again, but only while the activity is
                // not finishing.
                case "1014":
                    if (isActive()) {
                        UserModelManager.getInstance().logOut(context);
                        showReloginDialog();
                    }
                    break;

                // Sends the userId and channelId extras to the server through requestJson.
                case "ACTION_PUSH_STARTED":
                    String userId = intent.getStringExtra("userId");
                    String channelId = intent.getStringExtra("channelId");
                    requestJson(userId, channelId);
                    break;
            }
        }
    }

    private void requestJson(String userId, String channelId) {
        // Parameters come from pushChannelParams, and the request is tagged with TAG so onStop can
        // cancel it.
        HttpUtils.request(TAG, BaseJsonModel.class, ApiHelper.buildUrl(""),
                getEncryptor().pushChannelParams(userId, channelId), new ApiHelper.RequestJsonListener<BaseJsonModel>() {
                    @Override
                    public void onSuccess(BaseJsonModel entity) {
                    }

                    @Override
                    public void onCodeError(String error) {
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onLogicError(BaseJsonModel entity) {
                    }
                });

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        com.d.b.a_2.a(TAG, TAG + "  onPostResume");
        // Registered here and removed in onPause, so each resume registers the same receiver
        // again.
        IntentFilter intentFilter = new IntentFilter("1014");
        intentFilter.addAction("ACTION_PUSH_STARTED");
        // Recreates the receiver if init did not create it.
        if (pushReceiver == null)
            pushReceiver = new PushReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(pushReceiver, intentFilter);
        // No pending popup is shown over GestureLockActivity; it stays pending until another
        // screen resumes.
        if (!TAG.equals(GestureLockActivity.class.getSimpleName())) {
            //弹窗
            PopupDialog.PopupData dialogModel = EventBus.getDefault().a(PopupDialog.PopupData.class);
            if (dialogModel != null) {
                EventBus.getDefault().b(PopupDialog.PopupData.class);
                new PopupDialog(this, dialogModel).show();
            }
        }
    }
}
