/*
 * Shares app content to Weibo, QQ, QZone, WeChat chat, WeChat Moments and SMS through ShareSDK.
 * Content comes either from a server list fetched by loadShareList and kept in CacheManager, or,
 * in CODE5 mode, from a list given to the constructor. share picks a ShareContentModel;
 * shareWithShortUrl appends user and tracking parameters to its link and asks a short-URL service
 * for a shorter one; dispatchShare then hands content and URL to the matching platform method,
 * whose result reaches platformListener. The string passed to share is both the content type
 * looked up and the channel chosen in dispatchShare. The fields shareUrl, currentUrl and imageUrl
 * are overwritten from one share to the next on the same instance.
 */
package com.fennoria.p2p.tnp2p.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.app.util.StringUtils;
import com.google.gson.Gson;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.ShareContentModel;
import com.fennoria.p2p.tnp2p.model.ShareListModel;
import com.fennoria.p2p.tnp2p.model.ShareModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {
    public static final String SINA = "sina";
    public static final String QQ_TYPE = "qq";
    public static final String QZONE_TYPE = "qzone";
    public static final String WECHAT_SESSION = "wxsession";
    public static final String WECHAT_TIMELINE = "wxtimeline";
    public static final String SMS = "sms";

    public static final String TRADE_COMPLETED = "TradeCompleted";
    public static final String TRADE_COMPLETED_B = "TradeCompletedB";

    public static final String INVESTMENT_NEW_USER = "InvestmentNewUser";
    public static final String INVESTMENT_YOU_DING_CUN = "InvestmentYouDingCun";
    public static final String INVESTMENT_RONG_CHE_BAO = "InvestmentRongCheBao";
    public static final String INVESTMENT_TENG_XIN_BAO = "InvestmentTengXinBao";
    public static final String INVESTMENT_RONG_QI_BAO = "InvestmentRongQiBao";
    public static final String INVESTMENT_TIERED = "InvestmentTiered";
    public static final String INVITATION = "Invitation";//邀请

    private static final String SHARE_LIST_KEY = "SHARE_LIST";
    private List<ShareContentModel> shareContents;
    private ShareContentModel defaultContent;
    private ApiRequestBuilder apiConfig;
    private LoadingDialog progressDialog;
    private String shareUrl;
    private ShareListListener listener;
    private ShareResultListener shareResultListener;
    private ShareListModel shareListModel;

    /**
     * Matched against ShareModel.ShareType in findContent. An investment or trade value can also
     * add the invest token to the link.
     */
    private String shareType; // 分享类型
    private String productId; // 产品 id
    private String investToken;
    /**
     * Only DEFAULT_SHARE_MODE changes behavior: share then reads the constructor-supplied
     * shareContents instead of the server list.
     */
    private String shareMode = "";

    /**
     * Fallback image for every platform that takes one. A share whose content has a usable image
     * overwrites this field, and the new value stays in use for later shares on this instance.
     */
    private String imageUrl = "http://static.example/public/share-default.jpg";
    private static final String DEFAULT_SHARE_MODE = "CODE5";
    /**
     * Set to the long URL before shortening; shareToQZone prefers it over the URL it is passed
     * when setting the title link.
     */
    private String currentUrl;
    public BaseActivity activity;

    public ShareHelper(BaseActivity activity, ShareListListener listener,
                       String shareType) {
        configure(activity, listener, shareType, "", null, "", null, null);
    }

    public ShareHelper(BaseActivity activity, ShareListListener listener,
                       String shareType, String productId) {
        configure(activity, listener, shareType, "", productId, "", null, null);
    }

    /**
     * The boolean only selects this overload. The value given as productId is stored as
     * investToken, and productId stays null, so findContent does not filter by product.
     */
    public ShareHelper(BaseActivity activity, ShareListListener listener,
                       String shareType, String productId, boolean test) {
        // 分享了产品， 把产品id 赋值给 investToken
        configure(activity, listener, shareType, productId, null, "", null, null);
    }

    /**
     * CODE5 mode: content comes from shareContents, and no share-list listener is set.
     */
    public ShareHelper(BaseActivity activity,
                       ShareResultListener shareResultListener,
                       List<ShareContentModel> shareContents) {
        configure(activity, null, "", "", null, DEFAULT_SHARE_MODE,
                shareResultListener, shareContents);

    }

    /**
     * Every constructor lands here. initShareSdk runs on each call, initialising the SDK again and
     * re-creating the blank default content.
     */
    public void configure(BaseActivity activity, ShareListListener listener,
                          String shareType, String investToken,
                          String productId, String shareMode,
                          ShareResultListener shareResultListener,
                          List<ShareContentModel> shareContents) {
        this.activity = activity;
        this.listener = listener;
        this.shareType = shareType;
        this.investToken = investToken;
        this.productId = productId;
        this.shareMode = shareMode;
        this.shareResultListener = shareResultListener;
        this.shareContents = shareContents;

        initShareSdk();
    }

    public String getShareType() {
        return shareType;
    }

    /**
     * defaultContent is the last fallback of both lookups. Its ImageType "0" keeps the fallback
     * image, and its empty LinkUrl makes the shared link start with "?".
     */
    private void initShareSdk() {
        ShareSDK.initSDK(activity);
        defaultContent = new ShareContentModel();
        defaultContent.Type = "";
        defaultContent.Content = "";
        defaultContent.LinkUrl = "";
        defaultContent.Title = "";
        defaultContent.ImageType = "0";
        defaultContent.ImageUrl = "";
        apiConfig = ApiRequestBuilder.getInstance();
    }

    public void shareToSina(ShareContentModel content, String shareUrl) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // Text is the escaped content followed directly by the URL with no separator; Weibo gets
        // no title or separate link.
        sp.setText(StringUtils.escape(content.Content, "%") + shareUrl);
        // The content image replaces the field only when ImageType is not "0" and ImageUrl passes
        // StringUtils.isUrl. Otherwise whatever imageUrl currently holds is sent.
        if (!content.ImageType.equals("0") && StringUtils.isUrl(content.ImageUrl)) {
            imageUrl = content.ImageUrl;
        }
        sp.setImageUrl(imageUrl);

        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(platformListener);
        sina.share(sp);
    }

    public void shareToQq(ShareContentModel content, String shareUrl) {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(content.Title);
        sp.setTitleUrl(shareUrl);

        sp.setText(StringUtils.escape(content.Content, "%") + shareUrl);

        if (!content.ImageType.equals("0") && StringUtils.isUrl(content.ImageUrl)) {
            imageUrl = content.ImageUrl;
        }
        sp.setImageUrl(imageUrl);

        Platform qzone = ShareSDK.getPlatform(QQ.NAME);
        qzone.setPlatformActionListener(platformListener);
        // 执行图文分享
        qzone.share(sp);
    }

    public void shareToQZone(ShareContentModel content, String shareUrl) {
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(content.Title);
        // currentUrl holds the long URL set in shareWithShortUrl. After that has run, the title
        // link is the long URL while the text carries the URL passed in, which may be the
        // shortened one.
        if (StringUtils.isEmpty(currentUrl)) {
            sp.setTitleUrl(shareUrl);
        } else {
            sp.setTitleUrl(currentUrl);
        }
        sp.setText(StringUtils.escape(content.Content, "%") + shareUrl);
        sp.setSite("示例应用");
        sp.setSiteUrl("www.share-site.example");
        if (!content.ImageType.equals("0") && StringUtils.isUrl(content.ImageUrl)) {
            imageUrl = content.ImageUrl;
        }
        sp.setImageUrl(imageUrl);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(platformListener);
        qzone.share(sp);
    }

    public void shareToWechat(ShareContentModel content, String shareUrl) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // Image mode sends content.ImageUrl as given, with no title, text or link and without the
        // imageUrl fallback. Any other ShareType posts a web page card.
        if (content.ShareType == 2) { //ShareType == 2 分享图片
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageUrl(content.ImageUrl);
        } else {
            sp.setTitle(content.Title);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setText(StringUtils.escape(content.Content, "%") + shareUrl);
            if (!content.ImageType.equals("0") && StringUtils.isUrl(content.ImageUrl)) {
                imageUrl = content.ImageUrl;
            }
            sp.setImageUrl(imageUrl);
            sp.setUrl(shareUrl);
        }
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(platformListener);
        wechat.share(sp);
    }

    public void shareToWechatMoments(ShareContentModel content, String shareUrl) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        // Same split as shareToWechat: type 2 posts only the content image, and anything else
        // posts a titled web page with the link.
        if (content.ShareType == 2) { //ShareType == 2 分享图片
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageUrl(content.ImageUrl);
        } else {
            sp.setTitle(content.Title);
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setText(StringUtils.escape(content.Content, "%") + shareUrl);
            if (!content.ImageType.equals("0") && StringUtils.isUrl(content.ImageUrl)) {
                imageUrl = content.ImageUrl;
            }
            sp.setImageUrl(imageUrl);
            sp.setUrl(shareUrl);
        }
        Platform wechatMoments = ShareSDK
                .getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(platformListener);
        wechatMoments.share(sp);
    }

    /**
     * SMS carries only the title and the text with the URL appended; no image is set.
     */
    public void shareToSms(ShareContentModel content, String shareUrl) {
        ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
        sp.setTitle(content.Title);

        sp.setText(StringUtils.escape(content.Content, "%") + shareUrl);

        Platform qzone = ShareSDK.getPlatform(ShortMessage.NAME);
        qzone.setPlatformActionListener(platformListener);
        qzone.share(sp);
    }

    /**
     * Shows the progress dialog and fetches the share configuration. On success the list is stored
     * in shareListModel and the cache, which findContent and listContentTypes read later; listener
     * learns of success or failure.
     */
    public void loadShareList() {
        progressDialog = getProgressDialog();
        if (activity != null)
            activity.addTag(SHARE_LIST_KEY);
        VolleyUtils.getRequest(SHARE_LIST_KEY,
                String.class,
                ApiRequestBuilder.getBackstreetUrl("/share.json"),
                null,
                new ObjectCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        handleSuccess((String) param);
                    }

                    @Override
                    public void onError(Object param) {
                        handleError((String) param);
                    }

                    public void handleSuccess(String response) {
                        progressDialog.dismiss();
                        Gson gson = GsonFactory.createGson();
                        // The response is a bare list, so it is wrapped under a list key to map
                        // onto ShareListModel. A null model or an empty list takes the failure
                        // path with a toast.
                        String resCopy = "{'list':" + response + "}";
                        ShareListModel model = gson.fromJson(resCopy, ShareListModel.class);
                        if (model != null && model.list.size() != 0) {
                            shareListModel = model;
                            // findContent and listContentTypes fall back to this cache entry when
                            // their own shareListModel field is still null.
                            CacheManager.getInstance().put("shareListModel", shareListModel);
                            if (listener != null)
                                listener.onSuccess();
                        } else {
                            if (listener != null)
                                listener.onFailure();
                            ToastHelper.getInstance().show("与服务器通信失败, 请稍后再试");
                        }
                    }

                    public void handleError(String error) {
                        progressDialog.dismiss();
                        if (listener != null)
                            listener.onFailure();
                        ToastHelper.getInstance().show("与服务器通信失败, 请稍后再试");
                    }
                });
    }

    /**
     * This needs a share list already loaded by loadShareList or present in CacheManager. With
     * neither, shareListModel stays null and the loop cannot run.
     */
    private ShareContentModel findContent(String contentType) {
        if (shareListModel == null) {
            shareListModel = (ShareListModel) CacheManager.getInstance().get("shareListModel");
        }

        ShareContentModel specificContent = null;
        ShareContentModel specificCommonContent = null;
        ShareContentModel commonContent = null;
        ShareContentModel commonCommonContent = null;
        // An entry for shareType returns an exact contentType match at once. Its Common items, and
        // the items of the Common entry, are only remembered; when several are found, the last one
        // wins.
        for (ShareModel shareModel : shareListModel.list) {
            if (shareModel.ShareType.equals(shareType)) { // 分享类型存在， 判断内容

                if (productId == null) {

                    for (ShareContentModel shareContentModel : shareModel.ShareContent) {
                        if (shareContentModel.Type.equals(contentType)) {
                            return shareContentModel;
                        } else if (shareContentModel.Type.equals("Common")) {
                            specificCommonContent = shareContentModel;
                        }
                    }
                } else {
                    // With a productId set, entries of the right share type but another product
                    // are skipped entirely.
                    if (shareModel.ProductId.equals(productId)) { // 产品类型存在，判断内容
                        for (ShareContentModel shareContentModel : shareModel.ShareContent) {
                            if (shareContentModel.Type.equals(contentType)) {
                                return shareContentModel;
                            } else if (shareContentModel.Type.equals("Common")) {
                                specificCommonContent = shareContentModel;
                            }
                        }
                    } else {
                        continue; // 分享类型存在，但是没有找到产品类型
                    }
                }
            } else if (shareModel.ShareType.equals("Common")) { // 分享类型不存在， 判断有没有通用， 如果通用的话分享具体的内容。
                for (ShareContentModel shareContentModel : shareModel.ShareContent) {
                    if (shareContentModel.Type.equals(contentType)) {
                        commonContent = shareContentModel;
                    } else if (shareContentModel.Type.equals("Common")) {
                        commonCommonContent = shareContentModel;
                    }
                }
            }
        }
        // Fallback order: the Common item of the matching type, then the Common entry's item for
        // this contentType, then the Common entry's Common item, then the blank defaultContent.
        // For example, with shareType Invitation and contentType sina, suppose the Invitation
        // entry holds only Common and the Common entry holds sina: the Invitation Common item
        // wins.
        if (true) {
            if (specificCommonContent != null) {
                return specificCommonContent;
            } else if (commonContent != null) {// 既没有找到具体内容，也没有找到具体内容的公共版本（指同一产品的不同内容）
                return commonContent;
            } else if (commonCommonContent != null) {
                return commonCommonContent;
            }
        }
        return defaultContent;
    }

    /**
     * Exact type first, then the first Common item, then the blank default. shareContents must be
     * non-null; the CODE5 constructor provides it, while the other constructors pass null.
     */
    private ShareContentModel findDefaultContent(String contentType) {
        for (ShareContentModel item : shareContents) {
            if (item.Type.equals(contentType)) {
                return item;
            }
        }

        for (ShareContentModel item : shareContents) {
            if (item.Type.equals("Common")) {
                return item;
            }
        }

        return defaultContent;
    }

    /**
     * Returns the types of the first list entry whose ShareType is either shareType or Common,
     * whichever comes first. A Common entry placed before the specific one therefore hides it, and
     * the result is null when neither appears. Like findContent, this needs the share list loaded
     * or cached.
     */
    public List<String> listContentTypes(String shareType) {
        if (shareListModel == null) {
            shareListModel = (ShareListModel) CacheManager.getInstance().get("shareListModel");
        }
        List<String> contentTypes = new ArrayList<String>();
        List<String> commonTypes = new ArrayList<String>();
        for (ShareModel model : shareListModel.list) {
            if (model.ShareType.equals(shareType)) {
                for (ShareContentModel contentModel : model.ShareContent) {
                    contentTypes.add(contentModel.Type);
                }
                return contentTypes;
            } else if (model.ShareType.equals("Common")) {
                for (ShareContentModel contentModel : model.ShareContent) {
                    commonTypes.add(contentModel.Type);
                }
                contentTypes = commonTypes;
                return contentTypes;
            }
        }
        return null;
    }

    public List<String> getContentTypes() {
        return listContentTypes(getShareType());
    }

    // Common for when there doesn't have other specific content
    public void shareCommon() {
        share("Common");
    }

    /**
     * The content choice depends on shareMode. The LinkUrl put into shareUrl here is replaced by
     * the long URL in shareWithShortUrl before any platform call.
     */
    public void share(String contentType) {
        ShareContentModel content = null;
        if (shareMode.equals(DEFAULT_SHARE_MODE)) {
            content = findDefaultContent(contentType);
        } else {
            content = findContent(contentType);
        }
        shareUrl = content.LinkUrl;
        shareWithShortUrl(contentType, content);
    }

    /**
     * Builds the long link from the content and the current user. It then requests a short URL and
     * dispatches the share from the request callback, so the platform call happens asynchronously.
     */
    private void shareWithShortUrl(String contentType,
                                   final ShareContentModel content) {
        UserModelManager userModelManager = UserModelManager.getInstance();
        UserModel user = userModelManager.getUser();

        String longUrl = "";
        String oldUrl = "";
        String encodedUrl = "";

        // The link gets "&" when it already has a query string and "?" otherwise. For example,
        // "/p?a=1" becomes "/p?a=1&", and "/p" becomes "/p?".
        if (content.LinkUrl == null) {
            oldUrl = content.LinkUrl + "&";
        } else if (content.LinkUrl.contains("?")) {
            oldUrl = content.LinkUrl + "&";
        } else {
            oldUrl = content.LinkUrl + "?";
        }

        try {
            // Anonymous users get only the tracking pair. Logged-in users also get phone and
            // invite code, plus nickname when a name is set. Values are appended without
            // per-parameter encoding.
            if (user == null) {
                longUrl = oldUrl + "utm_source=app&"
                        + "utm_medium=" + contentType;
            } else {
                if (StringUtils.isEmpty(user.name)) {
                    longUrl = oldUrl
                            + "mobileNo=" + user.phone
                            + "&inviteCode=" + user.inviteCode
                            + "&utm_source=app" + "&utm_medium="
                            + contentType;
                } else {
                    longUrl = oldUrl
                            + "nickname=" + user.name
                            + "&mobileNo=" + user.phone
                            + "&inviteCode=" + user.inviteCode
                            + "&utm_source=app" + "&utm_medium="
                            + contentType;


                    // The invest token is added only in the named-user branch, and only for the
                    // types listed in isInvestmentType.
                    if (shareType != null && isInvestmentType(shareType)) {
                        longUrl += "&investShareToken=" + investToken;
                    }
                }
            }
            // the long url is shared when no short url is returned
            shareUrl = longUrl;
            currentUrl = shareUrl;
            // The whole long URL is encoded as a single value and appended to the short-URL
            // prefix.
            encodedUrl = URLEncoder.encode(shareUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        progressDialog = getProgressDialog();
        if (activity != null)
            activity.addTag(SHARE_LIST_KEY);

        final String finalContentType = contentType;
        // Uses the same SHARE_LIST_KEY tag as loadShareList. Both callbacks dismiss the dialog and
        // then share, so a failed shortening still shares the long URL.
        VolleyUtils.getRequest(SHARE_LIST_KEY,
                String.class,
                apiConfig.getShortUrlPrefix() + encodedUrl,
                null,
                new ObjectCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        handleSuccess((String) param);
                    }

                    @Override
                    public void onError(Object param) {
                        handleError((String) param);
                    }

                    public void handleSuccess(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject res = new JSONObject(response);
                            // Only status 0 swaps in tinyurl. Any other status, or a parse error,
                            // leaves the long URL in shareUrl.
                            if (res.getInt("status") == 0) {
                                shareUrl = res.getString("tinyurl");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dispatchShare(finalContentType, content, shareUrl);
                    }

                    public void handleError(String error) {
                        progressDialog.dismiss();
                        dispatchShare(finalContentType, content, shareUrl);
                    }
                });


    }

    /**
     * shareChannel is the content type passed to share, so it must equal one of the channel
     * constants for anything to be shared. Any other value, such as Common from shareCommon,
     * shares nothing. release runs in every case and clears activity.
     */
    private void dispatchShare(String shareChannel, ShareContentModel content, String shareUrl) {
        /** 分享到新浪微博 */
        if (shareChannel.equals(SINA)) {
            shareToSina(content, shareUrl);
        }
        /** 分享到腾讯QQ */
        else if (shareChannel.equals(QQ_TYPE)) {
            shareToQq(content, shareUrl);
        }
        /** 分享到微信朋友圈 */
        else if (shareChannel.equals(WECHAT_TIMELINE)) {
            shareToWechatMoments(content, shareUrl);
        }
        /** 分享到微信好友 */
        else if (shareChannel.equals(WECHAT_SESSION)) {
            shareToWechat(content, shareUrl);
        }
        /** 分享到QQ空间 */
        else if (shareChannel.equals(QZONE_TYPE)) {
            shareToQZone(content, shareUrl);
        }
        /** 分享到短信 */
        else if (shareChannel.equals(SMS)) {
            shareToSms(content, shareUrl);
        }
        release();
    }

    /**
     * Covers the six investment types and both trade-completed types; INVITATION is not among
     * them.
     */
    private boolean isInvestmentType(String shareType) {
        return
                shareType.equals(INVESTMENT_NEW_USER) ||
                        shareType.equals(INVESTMENT_RONG_CHE_BAO) ||
                        shareType.equals(INVESTMENT_RONG_QI_BAO) ||
                        shareType.equals(INVESTMENT_YOU_DING_CUN) ||
                        shareType.equals(INVESTMENT_TENG_XIN_BAO) ||
                        shareType.equals(INVESTMENT_TIERED) ||
                        shareType.equals(TRADE_COMPLETED) ||
                        shareType.equals(TRADE_COMPLETED_B);
    }

    /**
     * There is one dialog per instance. It is created non-cancelable on first use and shown again
     * on each later request; the request callbacks dismiss it.
     */
    private LoadingDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(activity.getString(R.string.common_pls_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.show();
        }

        return progressDialog;
    }

    // the listener
    PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> hashMap) {
            ToastHelper.getInstance().show("分享成功");
            if (shareResultListener != null)
                shareResultListener.onComplete();
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            ToastHelper.getInstance().show("分享失败");
            if (shareResultListener != null)
                shareResultListener.onError();
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastHelper.getInstance().show("分享取消");
            if (shareResultListener != null)
                shareResultListener.onCancel();
        }
    };

    /**
     * Clears activity only; the dialog, listeners and loaded list stay. Later calls skip addTag
     * because activity is null.
     */
    public void release() {
        this.activity = null;
    }


    public interface ShareResultListener {
        void onComplete();

        void onError();

        void onCancel();
    }

    public interface ShareListListener {
        void onSuccess();

        void onFailure();
    }
}
