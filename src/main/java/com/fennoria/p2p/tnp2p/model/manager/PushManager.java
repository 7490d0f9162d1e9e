/*
 * Keeps each push channel's registration token in one process-wide instance and uploads every new
 * token to the router endpoint, then turns incoming push payloads into either a posted
 * notification or a launch of MainActivity. Both payload handlers follow the same path: parse the
 * JSON, pick the token for the channel string, post a receipt, and only then check isPushNotify,
 * which rejects a payload whose batch number already has a cached row or whose signature check
 * fails. A payload that passes is confirmed through PushService before it is shown or opened. The
 * token fields are written by the upload methods and read by the handlers, so a receipt sent
 * before the matching upload carries an empty token.
 */
package com.fennoria.p2p.tnp2p.model.manager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.fenlalia.libaray.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.PushCacheModel;
import com.fennoria.p2p.tnp2p.model.push.BasePushModel;
import com.fennoria.p2p.tnp2p.model.push.JGPushModel;
import com.fennoria.p2p.tnp2p.model.push.PushModel;
import com.fennoria.p2p.tnp2p.model.scheme.SchemeIntent;
import com.fennoria.p2p.tnp2p.service.PushService;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.BridgeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class PushManager {

    /**
     * Each upload kind gets its own request tag built from this prefix, so the four requests can
     * be told apart in the request queue.
     */
    private final String TAG = PushManager.class.getSimpleName();
    private final String TAG_UPLOAD_CLIENT_ID = TAG + ".upload_client_id";
    private final String TAG_UPLOAD_REG_ID = TAG + ".upload_reg_id";
    private final String TAG_UPLOAD_JPUSH_REG_ID = TAG + ".upload_jpush_reg_id";
    private final String TAG_UPLOAD_REPLY = TAG + ".upload_reply";
    /**
     * Tokens start as empty strings, not null, and the upload methods only overwrite them with
     * non-empty ids, so an empty upload keeps whatever token was stored before.
     */
    private String mGetuiToken = "";
    private String mXiaomiToken = "";

    private String mJPushToken = "";

    private String mBaiduToken = "";

    public void setBaiduToken(String baiduToken) {
        this.mBaiduToken = baiduToken;
    }

    public String getGetuiToken() {
        return mGetuiToken;
    }

    public void setGetuiToken(String mGetuiToken) {
        this.mGetuiToken = mGetuiToken;
    }

    public String getXiaomiToken() {
        return mXiaomiToken;
    }

    public void setXiaomiToken(String mXiaomiToken) {
        this.mXiaomiToken = mXiaomiToken;
    }

    public String getJPushToken() {
        return mJPushToken;
    }

    public void setJPushToken(String JPushToken) {
        this.mJPushToken = JPushToken;
    }

    /**
     * The private constructor plus the holder class below makes getInstance the only way to get
     * the instance.
     */
    private PushManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first loaded, on the first
     * getInstance call, and class loading makes that creation thread-safe without locks.
     */
    private static final class InsidePushHelper {
        private static final PushManager pushManager = new PushManager();
    }

    public static PushManager getInstance() {
        return InsidePushHelper.pushManager;
    }

    /***
     * 个推获取client id
     * @param clientId
     */
    public void uploadGetuiClientId(String clientId) {
        // An empty id is only logged; the request below is still sent with it, while the stored
        // token keeps its previous value.
        if (!TextUtils.isEmpty(clientId)) {
            setGetuiToken(clientId);
        } else {
            Logger.warn(TAG, "getui client id is null");
        }

        // Any exception thrown while building or queuing the request is caught and dropped here
        // without a log entry.
        try {
            VolleyUtils.postRequest(TAG_UPLOAD_CLIENT_ID,
                    BaseJsonModel.class,
                    ApiRequestBuilder.getP2pRouterUrl(""),
                    ApiRequestBuilder.getInstance().buildGetuiTokenRefreshParams(clientId),
                    new ObjectCallback<BaseJsonModel>() {


                        // The server message is logged only when the error response exists and
                        // carries a non-empty message.
                        @Override
                        public void onError(BaseJsonModel response) {
                            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                                Logger.info(TAG, response.getMsg());
                            }
                        }

                        @Override
                        public void onSuccess(BaseJsonModel response) {
                            Logger.info(TAG, "上传ClientId成功");
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * 激光推送上传cid
     */
    public void uploadJpushRegId(String regId) {

        if (!TextUtils.isEmpty(regId)) {
            setJPushToken(regId);
        } else {
            Logger.warn(TAG, "jpush reg id is null");
        }

        // Same flow as the Getui upload, but an exception here is logged before being dropped.
        try {
            VolleyUtils.postRequest(TAG_UPLOAD_JPUSH_REG_ID,
                    BaseJsonModel.class,
                    ApiRequestBuilder.getP2pRouterUrl(""),
                    ApiRequestBuilder.getInstance().buildJiguangTokenRefreshParams(regId),
                    new ObjectCallback<BaseJsonModel>() {


                        @Override
                        public void onError(BaseJsonModel response) {
                            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                                Logger.info(TAG, response.getMsg());
                            }
                        }

                        @Override
                        public void onSuccess(BaseJsonModel response) {
                            Logger.info(TAG, "上传jpush RegId成功");
                        }
                    });
        } catch (Exception e) {
            Logger.error(TAG, "jpush reg id exception");
        }

    }

    /**
     * 小米推送上传cid
     */
    public void uploadXiaomiRegId(String regId) {

        if (!TextUtils.isEmpty(regId)) {
            setXiaomiToken(regId);
        } else {
            Logger.warn(TAG, "xiaomi regid is null");
        }

        Logger.info(TAG, "上传regID");
        // Unlike the other two uploads, this call has no try block, so an exception raised while
        // queuing propagates to the caller.
        VolleyUtils.postRequest(TAG_UPLOAD_REG_ID,
                BaseJsonModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildXiaomiTokenRefreshParams(regId),
                new ObjectCallback<BaseJsonModel>() {


                    @Override
                    public void onError(BaseJsonModel response) {
                        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                            Logger.info(TAG, response.getMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BaseJsonModel response) {
                        Logger.info(TAG, "上传regId成功");
                    }
                });
    }

    /**
     * 推送回执上传
     */
    public void replyPushReceive(final String pushChannel, String pushToken, String batchNo) {

        Logger.info(TAG, "上传推送回执");

        // An empty token is only logged; the receipt is still posted with it.
        if (TextUtils.isEmpty(pushToken)) {
            Logger.info(TAG, "pushToke is null");
        }

        VolleyUtils.postRequest(TAG_UPLOAD_REPLY,
                BaseJsonModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildPushReceiveReplyParams(pushChannel,
                        pushToken, batchNo),
                new ObjectCallback<BaseJsonModel>() {


                    @Override
                    public void onError(BaseJsonModel response) {
                        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                            Logger.info(TAG, response.getMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BaseJsonModel response) {
                        Logger.info(TAG, "上传推送回执成功");
                    }
                });
    }

    /**
     * 个推信息处理
     */
    public void showNotification(Context context, EventBus event, String customContent) {
        // The EventBus argument is not used; the empty channel "" matches no case in the channel
        // switch, so receipts from this path carry a null token.
        showNotification(context, customContent, "");
    }

    /**
     * 小米 & 极光推送 消息处理
     */
    public void showNotification(Context context, final String customContent, final String pushChannel) {

        // A payload that fails to parse gives null, and the method then does nothing at all: no
        // receipt and no notification.
        PushModel pushModel = getPushModel(customContent);

        if (pushModel != null) {
            Logger.info(TAG, pushModel.toString());
            Logger.info(TAG, pushChannel);

            String pushToken;
            // Maps the channel string to its stored token; any other channel string sends a null
            // token with the receipt.
            switch (pushChannel) {
                case "GE_TUI":
                    pushToken = getGetuiToken();
                    break;
                case "XIAO_MI":
                    pushToken = getXiaomiToken();
                    break;
                case "JPUSH":
                    pushToken = getJPushToken();
                    break;
                default:
                    pushToken = null;
            }
            // The receipt is posted before the duplicate and signature check, so duplicate or
            // badly signed pushes are acknowledged too.
            replyPushReceive(pushChannel, pushToken, pushModel.custom_content.batchNo);

            if (isPushNotify(context, pushModel)) {
                //do push Confirmed here
                PushService.confirmPush(context, pushModel.custom_content.batchNo, pushChannel);


                // Seeded with the current time; the generator supplies both the default
                // notification id and the PendingIntent request code, and distinct request codes
                // keep separate notifications from sharing one PendingIntent and its extras.
                Random rand = new Random(System.currentTimeMillis());

                // The random id is kept unless the type and link below choose a fixed one; a fixed
                // id makes a newer notification of that kind replace the older one, since notify
                // with an existing id updates it.
                int nNotifyId = rand.nextInt();
                Intent it = new Intent();
                it.setClass(context, MainActivity.class);

                it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // MainActivity receives the raw payload string under this key, not the parsed
                // model.
                it.putExtra("ACTION_PUSH_HANDLER", customContent);

                PendingIntent pi;
                int randomNumber = rand.nextInt();
                pi = PendingIntent.getActivity(context, randomNumber, it,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // Title, ticker and description map to the notification's content title, ticker
                // and body text.
                Notification nt = createNotification(context, pushModel.title,
                        pushModel.ticker,
                        pushModel.description, pi);
                //解析pushs

                if (pushModel.custom_content.type.equals("we")) {
                    // Example: type "we" always posts with id 80, so only the latest such push
                    // stays visible.
                    nNotifyId = 80;
                } else if (pushModel.custom_content.type.equals("na")) {
                    // For type "na" the link picks the id, for example "cp" gives 82 and "it"
                    // gives 85; any other link keeps the random id.
                    if (pushModel.custom_content.link.equals("cp")) {
                        nNotifyId = 82;
                    } else if (pushModel.custom_content.link.equals("iv")) {
                        nNotifyId = 81;
                    } else if (pushModel.custom_content.link.equals("mc")) {
                        nNotifyId = 84;
                    } else if (pushModel.custom_content.link.equals("re")) {
                        nNotifyId = 83;
                    } else if (pushModel.custom_content.link.equals("it")) {
                        nNotifyId = 85;
                    }
                } else if (pushModel.custom_content.type.equals("sc")) {
                    try {
                        // For type "sc" the link is parsed as a scheme and the parsed model's id
                        // becomes the notification id; a null result or any exception keeps the
                        // random id.
                        SchemeIntent taget = BridgeUtil.INSTANCE.parseTnp2pScheme(context, pushModel.custom_content.link);
                        if (taget != null && taget.schemeModel != null) {
                            nNotifyId = taget.schemeModel.id;
                        }
                    } catch (Exception e) {

                    }
                }


                // The local broadcast carries no extras and goes out just before the notification
                // is posted.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_PUSH_HANDLER"));
                NotificationManagerCompat.from(context).notify(nNotifyId, nt);

            } else {
                Logger.info(TAG, "重复通知");
            }
        }
    }


    /**
     * 推送点击处理
     */
    public void proccessNotificationOpen(Context context, String customContent, String pushChannel) {

        // Opening uses the flat JGPushModel, whose batch number sits at top level rather than
        // under custom_content.
        JGPushModel pushModel = getJGPushModel(customContent);

        if (pushModel != null) {
            Logger.info(TAG, pushModel.toString());
            Logger.info(TAG, pushChannel);

            String pushToken;
            switch (pushChannel) {
                case "GE_TUI":
                    pushToken = getGetuiToken();
                    break;
                case "XIAO_MI":
                    pushToken = getXiaomiToken();
                    break;
                case "JPUSH":
                    pushToken = getJPushToken();
                    break;
                default:
                    pushToken = null;
            }
            replyPushReceive(pushChannel, pushToken, pushModel.batchNo);


            // Uses the same batch and signature check as showNotification, so an already cached
            // batch is not opened a second time.
            if (isPushNotify(context, pushModel)) {
                //do push Confirmed here
                PushService.confirmPush(context, pushModel.getBatchNo(), pushChannel);

                Intent it = new Intent(context, MainActivity.class);
                it.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP

                );
                // MainActivity reads a push with type, link and batchNo nested under custom_content
                JsonObject push = GsonFactory.createGson().toJsonTree(pushModel).getAsJsonObject();
                // The whole model is serialized a second time as the custom_content child.
                // Example: a model with batchNo "b1" becomes an object holding batchNo "b1" at top
                // level and again inside custom_content.
                push.add("custom_content", GsonFactory.createGson().toJsonTree(pushModel));
                it.putExtra("ACTION_PUSH_HANDLER",
                        push.toString());
                // The channel also travels as its own extra, separate from the payload JSON.
                it.putExtra(EXTRA_PUSH_CHANNEL, pushChannel);
                context.startActivity(it);
            } else {
                Logger.info(TAG, "重复通知");
            }
        }
    }

    /**
     * Public so the receiving activity can read the channel extra with the same key.
     */
    public static final String EXTRA_PUSH_CHANNEL = "extra_push_channel";

    /**
     * 判断当前推送是否需要通知，前提是和之前的推送没有冲突
     */
    private boolean isPushNotify(Context context, BasePushModel pushModel) {
        // True only when the model is non-null, has a batch number, no cached row exists for that
        // batch, and the signature check passes; a failed check logs the locally computed and the
        // received signature side by side.
        boolean isNeedPush = false;
        if (pushModel != null) {
            if (pushModel.getBatchNo() != null) {
                PushCacheModel tempCache = getPushCacheById(pushModel.getBatchNo());
                if (tempCache == null) {
                    if (!pushModel.isWsgSignOk()) {
                        Logger.info(TAG, "sign:" + pushModel.getLocalWsgSign() + ",wsg_sign:" + pushModel.wsg_sign) ;
                        isNeedPush = false;
                    } else {
                        isNeedPush = true;
                    }
                } else {
                    isNeedPush = false;
                }
            } else {
                isNeedPush = false;
            }
        }
        return isNeedPush;
    }


    /**
     * 通知更新缓存历史信息
     */
    private void updatePushCaches() {
        // Only logs every cached row; a null result is replaced by an empty list so the loop runs
        // zero times.
        List<PushCacheModel> pushCaches = new Select().from(PushCacheModel.class).execute();
        if (pushCaches == null) {
            pushCaches = new ArrayList<>();
        }
        for (PushCacheModel temp : pushCaches) {
            Logger.info(TAG, temp.toString());
        }
    }

    /**
     * 根据推送下发的ID，在本地数据库中查询这条推送是否已经提醒过
     */
    private PushCacheModel getPushCacheById(String pushId) {
        // Matches the batch number against the myId column; executeSingle gives null when no row
        // matches, which isPushNotify treats as "not yet shown".
        PushCacheModel currentCache = new Select().from(PushCacheModel.class).where("myId=?", pushId).executeSingle();
        if (currentCache != null) {
            Logger.info(TAG, currentCache.toString());
        } else {
            Logger.info(TAG, "无重复推送，可通知有推送");
        }
        return currentCache;
    }

    /**
     * 当前的推送完成后更新缓存表中记录
     */

    private void addPushed(String pushId) {
        // Records the push with an empty channel.
        addPushed(pushId, "");
    }

    /**
     * Saves one cache row holding the push id, its channel and the current time in milliseconds as
     * a string; this table is what getPushCacheById queries.
     */
    public void addPushed(String pushId, String pushChannel) {
        PushCacheModel newPushed = new PushCacheModel();
        newPushed.id = pushId;
        newPushed.pushChanel = pushChannel;
        newPushed.addTime = String.valueOf(System.currentTimeMillis());
        newPushed.save();
    }


    /**
     * 个推解析
     */
    private PushModel getPushModel(String payLoad) {
        // Returns null when the payload is not valid JSON for PushModel, so non-push messages are
        // dropped by the caller's null check.
        PushModel pushModel = null;
        try {
            Gson gson = GsonFactory.createGson();
            pushModel = NBSGsonInstrumentation.fromJson(gson,payLoad,PushModel.class);
        } catch (JsonSyntaxException e) {
            //过滤掉其他的消息，例如系统的消息（待完善）
        }
        return pushModel;
    }

    /**
     * 激光小米解析
     */
    private JGPushModel getJGPushModel(String customContent) {
        // Same parsing contract as getPushModel, but for the flat JGPushModel shape.
        JGPushModel pushModel = null;
        try {
            Gson gson = GsonFactory.createGson();
            pushModel = NBSGsonInstrumentation.fromJson(gson,customContent,JGPushModel.class);
        } catch (JsonSyntaxException e) {
            //过滤掉其他的消息，例如系统的消息（待完善）
        }
        return pushModel;
    }

    /**
     * 创建通知
     */
    private Notification createNotification(Context context, String summary, String ticker, String detail, PendingIntent pendingIntent) {

        int apiVersion = Build.VERSION.SDK_INT;
        Notification mNotification;
        //不区分版本
        {
            // One builder for every API level: high priority, all default sound, vibration and
            // light settings, auto-cancel on tap, and a big-text style so the full detail shows
            // when the notification is expanded.
            mNotification = new NotificationCompat.Builder(context)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setTicker(ticker)
                    .setContentTitle(summary)
                    .setContentText(detail)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setNumber(1)
                    .setAutoCancel(true)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(detail))
                    .build();
            // The timestamp is set again after build, overriding the value given to setWhen.
            mNotification.when = System.currentTimeMillis();
        }

        return mNotification;
    }

    /**
     * android 5.0 以上使用graytone 以下使用 color
     */
    private int getNotificationIcon() {
        // Lollipop and later get ic_launcher_small; earlier releases get the under-Lollipop
        // variant.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher_small : R.mipmap.ic_launcher_small_under_lollipop;
    }
}
