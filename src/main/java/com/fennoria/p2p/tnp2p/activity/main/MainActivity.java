/*
 * Hosts the app's tabbed home screen, but builds it only when started with the action
 * DO_FIRST_INIT and not from history. Any other launch either finishes at once (an exit request)
 * or starts analytics and hands its action and extras to WelcomeActivity before finishing. Once
 * the screen is built, each incoming intent is routed by handleIntent to a tab, an activity or a
 * scheme link: the launching one, one from onNewIntent, or the latest one again after a login.
 * getFragmentWithModel finds or creates tab fragments by tag, and switchFragmentWithModel swaps
 * them. Unread badges refresh on each resume and on local broadcasts, and the initialized flag
 * gates lifecycle work and cleanup.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.fenlalia.libaray.util.Logger;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;
import com.fennoria.p2p.tnp2p.activity.HongBaoActivity;
import com.fennoria.p2p.tnp2p.activity.InviteFriendsActivity;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.MyReserveActivity;
import com.fennoria.p2p.tnp2p.activity.WelcomeActivity;
import com.fennoria.p2p.tnp2p.activity.more.MessageCenterActivity;
import com.fennoria.p2p.tnp2p.activity.accounts.CouponActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity;
import com.fennoria.p2p.tnp2p.EventBusRegistry;
import com.fennoria.p2p.tnp2p.MyApplication;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.MoreFragment;
import com.fennoria.p2p.tnp2p.fragment.SecondFragment;
import com.fennoria.p2p.tnp2p.fragment.ThirdFragment;
import com.fennoria.p2p.tnp2p.fragment.WebFragment;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.fragment.first.FirstFragment;
import com.fennoria.p2p.tnp2p.model.CommonOperateModel;
import com.fennoria.p2p.tnp2p.model.Exit;
import com.fennoria.p2p.tnp2p.model.NoReadJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.NoReadModel;
import com.fennoria.p2p.tnp2p.model.NoticeModel;
import com.fennoria.p2p.tnp2p.model.PushModel;
import com.fennoria.p2p.tnp2p.model.TokenModelManager;
import com.fennoria.p2p.tnp2p.model.UriIntentModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.NoReadModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.scheme.SchemeForUserCenterModel;
import com.fennoria.p2p.tnp2p.model.scheme.SchemeModel;
import com.fennoria.p2p.tnp2p.service.EnterpriseService;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.ChannelUtil;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.dialog.ExitDialog;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseTitleBarActivity {

    /**
     * Bundle key under which the selected tab index survives recreation; onSaveInstanceState
     * writes it and onCreate reads it back.
     */
    private static final String SAVE_DATA_KEY = "SAVEDATA";
    /**
     * Request code for the LoginActivity opened from a push link; onActivityResult matches it to
     * route the intent again.
     */
    private static final int REQUEST_LOGIN = 1;
    public static final int REQUEST_CODE = 0x666;

    /**
     * The dialog shown after a registration, built once by requestJson and reused afterwards;
     * CancelDialogListener dismisses it through this field.
     */
    CustomDialog dialog;
    /**
     * Index of the selected tab, 0 to 3 for the tabs getFragmentWithModel knows. It picks the
     * fragment for visibility callbacks and badge refreshes.
     */
    int currentTab;
    TabHost tabHost;
    long lastClickTime;
    int clickCount = 0;
    String[] serverNames = {"线上", "预生产", "UAT", "测试", "test1", "test2", "test3"};
    /**
     * Static, so the time of the last back press outlives this instance; onBackPressed compares it
     * against a 2000 ms window.
     */
    private static long lastBackPressTime = 0L;

    /**
     * Created lazily in onPostResume, registered there, and unregistered in onPause.
     */
    private BroadcastReceiver actionReceiver;

    //初始化判断,如果 initialized=false 那就不进行正式初始化
    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // shouldInitialize is true for every launch except a DO_FIRST_INIT action not taken from
        // history, so ordinary launches take this forwarding branch and never build the screen.
        if (shouldInitialize()) {
            // An exit request reaching a fresh instance just finishes, so the app closes instead
            // of reopening the welcome screen.
            if (getIntent().hasExtra("ACTION_EXIT_APP")) {
                initialized = false;
                finish();
                return;
            }

            startFindPaymentPassword();
        } else {
            initialized = true;

            setContentView(R.layout.activity_main);
            // The tabs must exist before the saved tab is selected below. setupTabs also needs
            // tabHost, which initViews assigns.
            initComponents();
            if (savedInstanceState != null) {
                // When nothing was saved under the key, the default 0 selects the first tab.
                currentTab = savedInstanceState.getInt(SAVE_DATA_KEY, 0);
                tabHost.setCurrentTab(currentTab);
            }
            // The launching intent is routed only after the tabs exist, because most branches
            // select a tab.
            handleIntent(getIntent());

            EventBusRegistry.getInstance().add(this);
        }
    }

    /**
     * Starts app-wide state: the running flag, the HTTP client, Zhuge logging, and Umeng analytics
     * when a channel is known. It then hands the launch to WelcomeActivity with the same action
     * and extras so that screen can route it. This instance finishes with initialized false, so
     * its lifecycle overrides skip their work.
     */
    private void startFindPaymentPassword() {
        initialized = false;
        //设置应用开启状态为开
        MyApplication.isRunning = true;
        HttpUtils.init(getApplicationContext());
        //开启诸葛打点
        ZhugeSDK.getInstance().openLog();
        ZhugeSDK.getInstance().openDebug();

        //记录打点
        String channel = ChannelUtil.getChannel(getApplicationContext());
        // Umeng analytics starts only when the channel read for this package is not empty.
        if (StringUtils.isNotEmpty(channel)) {
            MobclickAgent.startWithConfigure(
                    new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), "YOUR_UMENG_APPKEY", channel));
        }

        Intent intent = new Intent();
        String action = getIntent().getAction();
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        // replaceExtras copies every extra of the launching intent, for example a push payload
        // under ACTION_PUSH_HANDLER, so the payload reaches WelcomeActivity.
        intent.replaceExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, WelcomeActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * Builds the tabs, starts both push SDKs, checks for updates, loads the notice board, and
     * uploads a stored crash message if one exists.
     */
    private void initComponents() {
        setupTabs();

        currentTab = 0;
        // Baidu push binds with the api_key meta-data from the manifest, and its location service
        // is turned off right after.
        PushManager.startWork(getApplicationContext(), 0,
                ChannelUtil.getMetaData(getApplicationContext(), "api_key"));

        PushManager.disableLbs(getApplicationContext());

        // 个推 sdk 初始化
        com.igexin.sdk.PushManager.getInstance().initialize(getApplicationContext());

        checkUpdate();
        loadBoard();

        // 检查是否保存有crash数据
        if (PreferenceHelper.getInstance(getApplicationContext()).contains("ACTION_SAVEDATA_CRASH")) {
            String crashMessage =
                    PreferenceHelper.getInstance(getApplicationContext())
                            .getString("ACTION_SAVEDATA_CRASH");
            if (!TextUtils.isEmpty(crashMessage)) {
                System.err.println(crashMessage);
                uploadCrashLog(crashMessage);
            }
        }
    }

    /**
     * When the server config says an upgrade is needed, the SDK popup is turned off and
     * UpdateListener handles the check result. Otherwise the SDK shows its own popup and no
     * listener is set. The feedback sync runs after either branch.
     */
    private void checkUpdate() {
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        if (ConfigModelManager.getInstance().getConfig().needToUpgrade) {
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
        } else {
            UmengUpdateAgent.setUpdateAutoPopup(true);
            UmengUpdateAgent.setUpdateListener((UmengUpdateListener) null);
        }
        // 友盟 更新检查
        UmengUpdateAgent.update(this);
        initFeedback();
    }

    /**
     * Schedules MainActivity to start 1.5 s later through AlarmManager, then finishes this
     * instance. The scheduled intent carries no action, so that launch takes shouldInitialize's
     * forwarding path to WelcomeActivity. FLAG_CANCEL_CURRENT replaces any restart still pending
     * under request code 0.
     */
    final void restartApp() {
        Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent restartIntent =
                PendingIntent.getActivity(
                        MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr =
                (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1500, restartIntent); // 1.5秒后重启应用
        finish();
    }

    /**
     * Returns false only when the action is DO_FIRST_INIT and the launch does not come from the
     * recents list. For example, DO_FIRST_INIT reopened from recents returns true and is forwarded
     * again, and so is a launch with no action at all.
     */
    private boolean shouldInitialize() {
        String action = getIntent().getAction();
        if (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                && !TextUtils.isEmpty(action)
                && action.equals("DO_FIRST_INIT")) {
            Logger.debug(TAG, "不进行初始化");
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        // An uninitialized instance has already called finish(), so the superclass resume work is
        // skipped for it.
        if (initialized) {
            super.onResume();
        }
    }

    /**
     * False until the first onPostResume finishes, so only later resumes tell the current fragment
     * it is visible again.
     */
    boolean hasResumed = false;
    @Override
    protected void onPostResume() {
        if (initialized) {
            super.onPostResume();
            if (actionReceiver == null) {
                actionReceiver = new ActionReceiver();
            }
            // Counts are fetched on every resume, so changes made while the screen was paused show
            // up.
            refreshNoReadCounts();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_PUSH_HANDLER");
            intentFilter.addAction("ACTION_ENTERPRISE_CACHE");
            // The receiver listens only while the screen is resumed; onPause unregisters this same
            // instance.
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .registerReceiver(actionReceiver, intentFilter);

            if (hasResumed) {
                // Pairs with onHiddenChanged(true) in onPause, so the tab fragment treats the
                // activity leaving and returning to the foreground as a hide and a show.
                getFragment(currentTab)
                        .onHiddenChanged(false);
            }

            hasResumed = true;
        }
    }

    @Override
    protected void onPause() {
        if (initialized) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .unregisterReceiver(actionReceiver);

            super.onPause();

            getFragment(currentTab)
                    .onHiddenChanged(true);
        }
    }

    /**
     * Handles local broadcasts: a push arrival refetches the unread counts, and an enterprise
     * cache broadcast hides the tab 1 badge.
     */
    class ActionReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!TextUtils.isEmpty(action)) {
                if (action.equals("ACTION_PUSH_HANDLER")) {
                    refreshNoReadCounts();
                } else if (action.equals("ACTION_ENTERPRISE_CACHE")) {
                    hideSecondBadge();
                }
            }
        }
    }

    /**
     * A pending sticky UriIntentModel takes priority and is removed, so it is acted on only once.
     * Otherwise the first matching extra in the chain below decides and later ones are ignored.
     * Any exception while routing is logged instead of crashing the screen.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {

            // 优先处理事件总线中的数据
            UriIntentModel uriIntentModel =
                    EventBus.getDefault().getStickyEvent(UriIntentModel.class);
            if (uriIntentModel != null) {
                EventBus.getDefault().removeStickyEvent(UriIntentModel.class);

                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, uriIntentModel.uri, null);
                return;
            }

            try {
                // After a registration, tab 2 is selected. The dialog appears only if a title or
                // message arrives with a SIGN equal to the signature computed over them.
                if (intent.hasExtra("ACTION_REGISTER_DONE")) {
                    // 注册成功
                    tabHost.setCurrentTab(2);
                    String title = intent.getStringExtra("title");
                    String message = intent.getStringExtra("message");
                    String sign = intent.getStringExtra("SIGN");
                    // TreeMap keeps its keys sorted, so the signature is computed in a fixed key
                    // order; an intent with only a title yields a map holding just title.
                    TreeMap<String, String> map = new TreeMap<>();
                    if (!TextUtils.isEmpty(title)) {
                        map.put("title", title);
                    }
                    if (!TextUtils.isEmpty(message)) {
                        map.put("message", message);
                    }
                    // With neither title nor message, the map is empty and both the signature
                    // check and the dialog are skipped.
                    if (map.size() > 0) {
                        String payload = getApiManager().buildSignature(map);
                        if (StringUtils.isNotEmpty(sign) && (StringUtils.isNotEmpty(title)
                                || StringUtils.isNotEmpty(message))) {
                            if (payload.equals(sign)) {
                                requestJson(title, message);
                            }
                        }
                    }

                    // The cached token is read on the IO thread, passed through TokenFilter,
                    // delivered on the main thread, and dropped if the activity is destroyed
                    // first.
                    new TokenModelManager().getTokenFromCache()
                            .subscribeOn(Schedulers.io())
                            .filter(new TokenFilter(this))
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new TokenSubscriber(this));
                } else if (intent.hasExtra("1014")) {
                    promptRelogin();
                } else if (intent.hasExtra("ACTION_NEED_LOAD_USER_INFO")) {
                    // 无需处理

                } else if (intent.hasExtra("ACTION_PAY_SUCCESS")) {
                    tabHost.setCurrentTab(2);
                    startActivity(new Intent(this, MyInvestmentNewActivity.class));
                } else if (intent.hasExtra("ACTION_WITHDRAW_SUCCESS")) {
                    tabHost.setCurrentTab(0);
                } else if (intent.hasExtra("ACTION_SHOW_PRODUCTLIST")) {
                    tabHost.setCurrentTab(1);
                } else if (intent.hasExtra("ACTION_SHOW_MYRESERVE")) {
                    // 我的预约
                    tabHost.setCurrentTab(2);
                    startActivity(new Intent(this, MyReserveActivity.class));
                } else if (intent.hasExtra("ACTION_PUSH_HANDLER")) {
                    // 推送通知
                    MobclickAgent.onEvent(getApplicationContext(), "PushNotificationEvent");
                    String sourceData =
                            intent.getStringExtra("ACTION_PUSH_HANDLER");
                    // The push payload is a JSON string parsed into PushModel; a null result ends
                    // routing.
                    PushModel push = GsonFactory.createGson()
                            .fromJson(sourceData, PushModel.class);
                    if (push == null) {
                        return;
                    }
                    // The push is acted on only if its wsg_sign equals the signature over its
                    // description, ticker and title; a mismatch does nothing.
                    TreeMap<String, String> map = new TreeMap<>();
                    map.put("description", push.description);
                    map.put("ticker", push.ticker);
                    map.put("title", push.title);
                    String payload = ApiRequestBuilder.getInstance().buildSignature(map);
                    if (payload.equals(push.wsg_sign)) {
                        // Types "we" and "sc" both hand the link to SchemeUtils, while "na" maps a
                        // short link code to an activity.
                        if (push.custom_content.type.equals("we")) {
                            //web
                            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, push.custom_content.link, null);
                        } else if (push.custom_content.type.equals("na")) {
                            //native
                            Intent localIntent = new Intent();
                            // Link "mc" opens without login. Every other native link needs login,
                            // otherwise LoginActivity opens for a result. After login,
                            // onActivityResult re-runs handleIntent on the latest intent.
                            if (push.custom_content.link.equals("mc") || UserModelManager
                                    .getInstance()
                                    .isLogin()) {
                                // 消息中心或已登录
                                if (push.custom_content.link.equals(
                                        "iv")) {
                                    localIntent.setClass(this, InviteFriendsActivity.class);
                                    tabHost.setCurrentTab(2);
                                } else if (push.custom_content.link.equals(
                                        "cp")) {
                                    // 优惠券
                                    localIntent.setClass(this, CouponActivity.class);
                                    tabHost.setCurrentTab(2);
                                } else if (push.custom_content.link.equals(
                                        "re")) {
                                    // 领返现
                                    localIntent.setClass(this, HongBaoActivity.class);
                                    tabHost.setCurrentTab(2);
                                } else if (push.custom_content.link.equals(
                                        "mc")) {
                                    // 消息中心
                                    localIntent.setClass(this, MessageCenterActivity.class);
                                    // Only the message-centre code selects tab 3; the other codes
                                    // select tab 2.
                                    tabHost.setCurrentTab(3);
                                } else if (push.custom_content.link.equals(
                                        "it")) {
                                    // 我的投资
                                    localIntent.setClass(this, MyInvestmentNewActivity.class);
                                    tabHost.setCurrentTab(2);
                                }
                                startActivity(localIntent);
                            } else {
                                //未登录
                                localIntent.setClass(this, LoginActivity.class);
                                // The result comes back to onActivityResult under REQUEST_LOGIN.
                                startActivityForResult(localIntent, REQUEST_LOGIN);
                            }
                        } else if (push.custom_content.type.equals("sc")) {
                            // scheme
                            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, push.custom_content.link, null);
                        }
                    }
                } else if (intent.hasExtra("1013")) {
                    // 登录
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (intent.hasExtra("ACTION_SCHEME")) {
                    // scheme路由
                    String scheme = intent.getStringExtra("ACTION_SCHEME");
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(this, scheme, null);
                } else if (intent.hasExtra("ACTION_SCHEME_DATA")) {
                    // scheme路由
                    SchemeModel schemeModel = intent.getParcelableExtra("ACTION_SCHEME_DATA");
                    // A parcelled SchemeModel is routed through handleScheme instead of through a
                    // link string.
                    handleScheme(schemeModel);
                } else if (intent.hasExtra("ACTION_EXIT_APP")) {
                    // A direct call rather than an event post, so only this instance finishes.
                    onExit(new Exit());
                }
            } catch (Exception e) {
                //防止崩溃
                Logger.error(TAG, "Intent 异常" + e);
            }
        }
    }

    /**
     * User-centre schemes are posted sticky so a subscriber that registers later still receives
     * them. A tab of -1 means no tab change; any other value selects that tab.
     */
    private void handleScheme(SchemeModel schemeModel) {
        if (schemeModel != null) {
            if (schemeModel instanceof SchemeForUserCenterModel) {
                EventBus.getDefault().postSticky(schemeModel);
            }
            if (schemeModel.tab != -1) {
                selectTab(schemeModel.tab);
            }
        }
    }

    @Override
    protected void initData(Bundle extras) {
        super.initData(extras);
    }

    /**
     * Shows the cached counts at once when present, then requests fresh counts, which
     * NoReadCallback handles. It also restarts the tab 1 badge refresh.
     */
    private void refreshNoReadCounts() {
        NoReadModel noReadModel = NoReadModelManager.getInstance().getNoReadModel();
        if (noReadModel != null) {
            updateBadges(NoReadModelManager.getInstance().getNoReadModel());
        }
        HttpUtils.request(TAG, NoReadJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().noReadParams(), new NoReadCallback(this));
        // 刷新企业宝角标
        refreshEnterpriseBadge();
    }

    private void hideSecondBadge() {
        getTabBadge(1).setVisibility(View.GONE);
    }

    /**
     * 获取角标View
     *
     * @param index 序号
     * @return 角标View
     */
    private TextView getTabBadge(int index) {
        // Each indicator built by createTabView holds its own item_tab_noread badge; index is the
        // tab position.
        return (TextView) tabHost.getTabWidget().getChildTabViewAt(index)
                .findViewById(R.id.item_tab_noread);
    }

    /**
     * The request is tagged CRASH_LOG, and CrashLogCallback handles its response.
     */
    private void uploadCrashLog(String crashMessage) {
        addTag("CRASH_LOG");
        HttpUtils.request("CRASH_LOG", EnterpriseJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().crashLogParams(crashMessage), new CrashLogCallback(this));
    }

    /**
     * Hides the tab 1 badge and resizes it to a 10 dp dot with 1 dp top and bottom margins and -4
     * dp side margins. It then requests enterprise data, and EnterpriseBadgeCallback receives the
     * badge to show.
     */
    private void refreshEnterpriseBadge() {
        TextView badge = getTabBadge(1);
        badge.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badge.getLayoutParams();
        params.height = AppFormatUtils.dipToPx(this, 10.0f);
        params.width = AppFormatUtils.dipToPx(this, 10.0f);
        int offsetTop = AppFormatUtils.dipToPx(this, 1.0f);
        int offsetRight = AppFormatUtils.dipToPx(this, -4.0f);
        params.setMargins(offsetRight, offsetTop, offsetRight, offsetTop);
        badge.setLayoutParams(params);

        addTag("TAG_ENTERPRISE_MAIN");
        HttpUtils.request("TAG_ENTERPRISE_MAIN", EnterpriseJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().enterpriseParams(), new EnterpriseBadgeCallback(this, badge));
    }

    /**
     * The tab 2 badge shows the sum of five counts and the tab 3 badge shows the ad count. Each
     * shows its number up to 999 and "..." above that, and is hidden at zero or less. For example,
     * 3 coupons + 2 red packages + 1 investment gives 6 and shows "6"; a sum of 1200 shows "...".
     */
    void updateBadges(NoReadModel infos) {
        TextView badge = getTabBadge(2);
        int sum =
                infos.couponCounts + infos.friendsCounts + infos.redPackageCounts + infos.investmentCounts
                        + infos.managementFundCounts;
        if (sum > 0) {
            if (sum <= 999) {
                badge.setText(sum + "");
            } else {
                badge.setText("...");
            }
            badge.setVisibility(View.VISIBLE);
            AppFormatUtils.playBadgeAnimation(badge);
        } else {
            badge.setVisibility(View.GONE);
        }

        badge = getTabBadge(3);
        if (infos.adCounts > 0) {
            if (infos.adCounts <= 999) {
                badge.setText(Integer.toString(infos.adCounts));
            } else {
                badge.setText("...");
            }
            badge.setVisibility(View.VISIBLE);
            AppFormatUtils.playBadgeAnimation(badge);
        } else {
            badge.setVisibility(View.GONE);
        }

        // Only tabs 2 and 3 have fragments told to refresh their own unread views. A failing cast
        // or refresh is caught, so the badge update above still stands.
        switch (currentTab) {
            case 2:
                try {
                    ((ThirdFragment) getFragment(currentTab)).refreshNoRead();
                } catch (Exception e) {

                }
                break;
            case 3:
                try {
                    ((MoreFragment) getFragment(currentTab)).refreshNoReadCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(SAVE_DATA_KEY, currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent makes getIntent return this intent, which onActivityResult routes again after
        // a login.
        setIntent(newIntent);
        handleIntent(newIntent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabHost = (TabHost) findView(android.R.id.tabhost);

    }

    /**
     * Same lookup with no model, so a missing fragment is created as the tab's native one.
     */
    public BaseFragment getFragment(int currentTab) {
        return getFragmentWithModel(null, currentTab);
    }

    /**
     * Finds the tab's fragment by its tag in the fragment manager, and creates one only when none
     * is found. Without a model it creates the tab's own fragment; with one it creates a
     * WebFragment loading model.LinkUrl under the same tag. A fragment that already exists is
     * returned even when the model asks for a web page. Tabs outside 0 to 3 give null.
     */
    public BaseFragment getFragmentWithModel(CommonOperateModel model, int currentTab) {
        BaseFragment f = null;
        switch (currentTab) {
            case 0:
                f = (BaseFragment) getSupportFragmentManager().findFragmentByTag("FirstFragment");
                if (f == null) {
                    if (model == null) {
                        f = FirstFragment.Companion.getInstance();
                    } else {
                        f = new WebFragment();
                        // With this tag, once switchFragmentWithModel adds the fragment, later
                        // lookups return this WebFragment.
                        f.tag = "FirstFragment";
                        Bundle bundle = new Bundle();
                        bundle.putString("ExtraUrl", model.LinkUrl);
                        f.setArguments(bundle);
                    }
                }
                break;
            case 1:
                f = (BaseFragment) getSupportFragmentManager().findFragmentByTag("SecondFragment");
                if (f == null) {
                    if (model == null) {
                        f = SecondFragment.getInstance();
                    } else {
                        f = new WebFragment();
                        f.tag = "SecondFragment";
                        Bundle bundle = new Bundle();
                        bundle.putString("ExtraUrl", model.LinkUrl);
                        f.setArguments(bundle);
                    }
                }
                break;
            case 2:
                f = (BaseFragment) getSupportFragmentManager().findFragmentByTag("ThirdFragment");
                if (f == null) {
                    if (model == null) {
                        f = ThirdFragment.newInstance();
                    } else {
                        f = new WebFragment();
                        f.tag = "ThirdFragment";
                        Bundle bundle = new Bundle();
                        bundle.putString("ExtraUrl", model.LinkUrl);
                        f.setArguments(bundle);
                    }
                }
                break;
            case 3:
                f = (BaseFragment) getSupportFragmentManager().findFragmentByTag("MoreFragment");
                if (f == null) {
                    if (model == null) {
                        f = MoreFragment.getInstance();
                    } else {
                        f = new WebFragment();
                        f.tag = "MoreFragment";
                        Bundle bundle = new Bundle();
                        bundle.putString("ExtraUrl", model.LinkUrl);
                        f.setArguments(bundle);
                    }
                }
                break;
            default:
                break;
        }

        return f;
    }

    public void switchFragment(int newTab, int oldTab) {
        switchFragmentWithModel(null, newTab, oldTab);
    }

    /**
     * Adds the fragment if it is not yet added, then hides the old tab and shows the new one. When
     * the tabs are equal it only shows. Entering tab 1 also starts EnterpriseService. The title bar
     * is shown for every tab and cleared of the last tab's views and colours; a tab that has none
     * (the home tab) hides it again when it is shown.
     */
    public void switchFragmentWithModel(CommonOperateModel model, int newTab, int oldTab) {
        showTitlebar();
        getTitleBar().reset();
        initTitleBar();
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment f = getFragmentWithModel(model, newTab);
        if (f != null) {
            if (!f.isAdded()) {
                // Added under its tag so the next getFragmentWithModel call finds it instead of
                // creating another.
                transaction.add(R.id.act_main_frame, f, f.tag);
            }
            if (newTab != oldTab) {
                // When the tabs differ, the old tab's fragment is looked up the same way and
                // hidden in the same transaction.
                transaction.hide(getFragmentWithModel(model, oldTab)).show(f);
            } else {
                transaction.show(f);
            }

            // commitAllowingStateLoss does not throw when state is already saved, but the switch
            // can then be lost if the activity is restored.
            transaction.commitAllowingStateLoss();

            if (newTab == 1) {
                EnterpriseService.start(this);
            }
        }
    }

    /**
     * Goes through the TabHost, so the listener set in setupTabs sees the change.
     */
    public void selectTab(int tab) {
        tabHost.setCurrentTab(tab);
    }

    /**
     * Sets the alpha of a tab's selected layer: 1 shows it fully and 0 hides it.
     */
    void animateTabIcon(int tab, float alpha) {
        android.support.v4.view.ViewCompat.setAlpha(tabHost.getTabWidget().getChildAt(tab)
                .findViewById(R.id.item_tab_selected_layout), alpha);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Equal tabs make switchFragment only show the current fragment, with nothing hidden.
        switchFragment(currentTab, currentTab);
    }

    /**
     * Adds one tab per entry of R.array.menu_items, tagged by its index. Icons are looked up by
     * name; for example, index 0 uses ic_tab_1_normal and ic_tab_1_selected, and getIdentifier
     * returns 0 for a missing name.
     */
    private void setupTabs() {
        tabHost.setup();
        //bottom tab
        String[] tabNames = getResources().getStringArray(R.array.menu_items);
        for (int i = 0; i < tabNames.length; i++) {
            int[] icons = new int[2];
            icons[0] = getResources().getIdentifier("ic_tab_" + (i + 1) + "_normal",
                    "mipmap", getPackageName());
            icons[1] = getResources().getIdentifier("ic_tab_" + (i + 1) + "_selected",
                    "mipmap", getPackageName());
            addTab("" + i, tabNames[i], icons);
        }
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        // currentTab still holds its default 0 here, so the first tab's selected layer is shown.
        animateTabIcon(currentTab, 1.0f);

    }

    private void addTab(String tabTag, String name, int... icons) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTag);
        tabSpec.setIndicator(createTabView(name, icons));

        tabSpec.setContent(new TabContentFactory(this));
        tabHost.addTab(tabSpec);
        // 消除分隔
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    /**
     * The indicator stacks a normal layer and a selected layer with the same name; below Honeycomb
     * the selected layer starts fully transparent.
     */
    private View createTabView(String name, int... icons) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView normalName = (TextView) view.findViewById(R.id.item_tab_normal_tv);
        normalName.setText(name);

        TextView selectedName = (TextView) view.findViewById(R.id.item_tab_selected_tv);
        selectedName.setText(name);

        ImageView normalIcon = (ImageView) view.findViewById(R.id.item_tab_normal_iv);
        normalIcon.setImageResource(icons[0]);

        ImageView selectedIcon = (ImageView) view.findViewById(R.id.item_tab_selected_iv);
        selectedIcon.setImageResource(icons[1]);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.support.v4.view.ViewCompat.setAlpha(view.findViewById(R.id.item_tab_selected_layout), 0.0f);
        }

        return view;
    }

    /**
     * Syncs the default feedback conversation; FeedbackListener gets the result together with the
     * conversation.
     */
    private void initFeedback() {
        Conversation agent = new FeedbackAgent(MainActivity.this).getDefaultConversation();
        agent.sync(new FeedbackListener(this, agent));
    }

    /**
     * Title and message are set only on the first call, when the dialog is built; later calls show
     * that same dialog again. It cannot be cancelled by back or an outside touch, so one of its
     * buttons must close it.
     */
    private void requestJson(String title, String message) {
        if (dialog == null) {
            dialog = new CustomDialog(this);
            dialog.setNegativeButton(R.string.common_cancel, new CancelDialogListener(this));
            dialog.setPositiveButton(R.string.common_recharge, new RechargeDialogListener(this));
            dialog.setMessage(message);
            dialog.setTitle(title);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    /**
     * Negative button of the dialog shown after a registration: it only closes the dialog.
     */
    static class CancelDialogListener implements View.OnClickListener {

        private final MainActivity activity;

        CancelDialogListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // With the config flag set, back opens ExitDialog; otherwise two presses within 2000 ms
        // exit. For example, presses at 10000 and 11500 ms exit, while a second press at 12500 ms
        // only shows the tip again and restarts the window.
        if (ConfigModelManager.getInstance()
                .getConfig().exitDailogShow) {
            ExitDialog dialog = new ExitDialog(MainActivity.this);
            dialog.show();
        } else {
            if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
                onExit(new Exit());
            } else {
                ToastHelper.getInstance().show(R.string.exit_tips);
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onStart() {
        if (initialized) {
            super.onStart();
            // Registration happens again on every start; onStop unregisters directly from the
            // default bus.
            EventBusRegistry.getInstance().add(this);
        }
    }

    @Override
    protected void onStop() {
        if (initialized) {
            EventBus.getDefault().unregister(this);
            super.onStop();
        }
    }

    /**
     * Posted Exit events arrive on the main thread. The running flag is cleared and the registry
     * emptied before finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExit(Exit exit) {
        MyApplication.isRunning = false;
        Logger.debug(TAG, "退出APP");
        EventBusRegistry.clear();
        finish();
    }

    @Override
    public void unregisterReceivers() {
        super.unregisterReceivers();
        // Clearing caches, cancelling requests, freeing Glide memory and flushing Zhuge happen
        // only for an instance that built its screen.
        if (initialized) {
            Logger.debug(TAG, "清除数据");

            // 清除数据/缓存数据
            CacheManager.getInstance().clear();
            // 取消全部请求
            HttpUtils.cancelAll();
            com.bumptech.glide.Glide.get(this)
                    .clearMemory();

            ZhugeSDK.getInstance().flush(getApplicationContext());
        }

    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
    }

    @Override
    public void initTitleBar() {
        getTitleBar().getCenterTitleView().setOnClickListener(
                new ServerSwitchClickListener(this));
        // the tabs put white titles and icons on the bar, so it takes the colour of the products tab's bar
        getTitleBar().setBackgroundColorRes(R.color.orange_7);
    }

    /**
     * The view last placed by setTitleBarCustomView, kept so the next call can take it out first.
     */
    private View titleBarCustomView;

    /**
     * Puts the layout in the title bar's right row, before the icons there, in place of the view
     * that an earlier call put there, and returns the inflated view.
     */
    public View setTitleBarCustomView(int layoutId) {
        if (titleBarCustomView != null && titleBarCustomView.getParent() != null) {
            ((ViewGroup) titleBarCustomView.getParent()).removeView(titleBarCustomView);
        }
        // Inflating with attachToRoot false gives the view the title bar's layout params without
        // adding it, leaving addRightView to place it.
        titleBarCustomView = LayoutInflater.from(this).inflate(layoutId, getTitleBar(), false);
        getTitleBar().addRightView(titleBarCustomView);
        return titleBarCustomView;
    }

    /**
     * After a successful login, the latest intent is handled again so the original target is
     * reached.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed login leaves the intent unrouted.
        switch (requestCode) {
            case REQUEST_LOGIN: {
                if (resultCode == RESULT_OK) {
                    handleIntent(getIntent());
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Fetches board.json as text, maps it on the IO thread with BoardMapper, and delivers it to
     * BoardSubscriber on the main thread, stopping if the activity is destroyed first.
     */
    private void loadBoard() {
        String requestUrl = ApiRequestBuilder.getBackstreetUrl("/board.json");

        addTag(requestUrl);

        JsonLoader.getInstance(getApplicationContext()).load(requestUrl, String.class)
                .observeOn(Schedulers.io())
                .map(new BoardMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BoardSubscriber(this));
    }

    /**
     * The notice text is itself JSON with Title, Message, CancelButton and LinkButton keys; a
     * missing key becomes an empty string. Text that is not JSON shows no dialog. Both button
     * listeners receive the dialog and the notice.
     */
    void showNoticeDialog(NoticeModel noticeModel) {
        try {
            JSONObject jsonObject = new JSONObject(noticeModel.Text);
            String title = jsonObject.optString("Title");
            String message = jsonObject.optString("Message");
            String cancelButton = jsonObject.optString("CancelButton");
            String linkButton = jsonObject.optString("LinkButton");

            CustomDialog dialogBuilder = new CustomDialog(this);
            dialogBuilder.setNegativeButton(cancelButton, new NoticeCancelListener(this, dialogBuilder, noticeModel));
            dialogBuilder.setPositiveButton(linkButton, new NoticeLinkListener(this, dialogBuilder, noticeModel));

            dialogBuilder.setTitle(title);
            dialogBuilder.setMessage(message);
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
