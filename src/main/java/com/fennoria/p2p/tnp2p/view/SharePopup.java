/*
 * A full-screen, dimmed share sheet with fixed buttons for six share targets plus a close button.
 * Constructors build a ShareHelper (with a null listener) or take one ready-made, and initView
 * wires every button to one shared listener. A click dismisses the popup, counts a Umeng "Share"
 * event, hands a target key to the ShareHelper and then reports to the optional ShareCallback.
 * Loading the share list is only triggered when the cache key is absent; nothing here waits for
 * it, since the buttons are fixed in the layout.
 */
package com.fennoria.p2p.tnp2p.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.ShareContentModel;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 分享弹出框
 */
public class SharePopup extends PopupWindow {

    private ShareHelper shareManager;
    private Activity activity;
    /**
     * Optional; when it is null, results are simply dropped.
     */
    private ShareCallback callback;
    private String titleText = "";
    private String descText = "";

    public SharePopup(Activity activity, ShareHelper shareManager) {
        super(activity);

        this.initView(activity, shareManager);
    }

    public SharePopup(final BaseActivity activity, String shareGroupKey) {
        super(activity);

        this.initView(activity, new ShareHelper(activity, null, shareGroupKey));
    }

    public SharePopup(final BaseActivity activity, String shareGroupKey, String templateId) {
        super(activity);

        this.initView(activity, new ShareHelper(activity, null, shareGroupKey, templateId));
    }

    /**
     * The helper is given the share contents directly instead of a group key.
     */
    public SharePopup(final BaseActivity activity, List<ShareContentModel> items) {
        super(activity);

        this.initView(activity, new ShareHelper(activity, null, items));
    }

    private void initView(final Activity activity, ShareHelper shareManager) {
        this.activity = activity;
        this.shareManager = shareManager;
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_share, null);
        View shareCloseView = contentView.findViewById(R.id.iv_share);
        View wxIconView = contentView.findViewById(R.id.ll_share_weixin);
        View wxCircleView = contentView.findViewById(R.id.ll_share_circle);
        View qqIconView = contentView.findViewById(R.id.ll_share_qq);
        View sinaIconView = contentView.findViewById(R.id.ll_share_sina);
        View qqZoneIconView = contentView.findViewById(R.id.ll_share_qzone);
        View smsIconView = contentView.findViewById(R.id.ll_share_sms);

        this.setClippingEnabled(false);
        this.setContentView(contentView);
        this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        if (CacheManager.getInstance().get("shareListModel") == null) {
            shareManager.loadShareList();
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Dismissing first means every button, close included, closes the sheet.
                dismiss();
                // Counted for every button, including close.
                MobclickAgent.onEvent(activity, "Share");
                switch (v.getId()) {
                    case R.id.iv_share:
                        // Close releases the helper and reports success 0 with an empty target.
                        SharePopup.this.shareManager.release();
                        notifyCallback(0, "");
                        break;
                    case R.id.ll_share_weixin:
                        // Each target key goes to ShareHelper.share, then a display name is
                        // reported, e.g. "wxsession" reports (1, "微信好友").
                        SharePopup.this.shareManager.share("wxsession");
                        notifyCallback(1, "微信好友");
                        break;
                    case R.id.ll_share_circle:
                        SharePopup.this.shareManager.share("wxtimeline");
                        notifyCallback(1, "微信朋友圈");
                        break;
                    case R.id.ll_share_qq:
                        SharePopup.this.shareManager.share("qq");
                        notifyCallback(1, "QQ");
                        break;
                    case R.id.ll_share_sina:
                        SharePopup.this.shareManager.share("sina");
                        notifyCallback(1, "新浪微博");
                        break;
                    case R.id.ll_share_qzone:
                        SharePopup.this.shareManager.share("qzone");
                        notifyCallback(1, "QQ空间");
                        break;
                    case R.id.ll_share_sms:
                        SharePopup.this.shareManager.share("sms");
                        notifyCallback(1, "短信");
                        break;
                    // Unreachable in practice: the listener is attached only to the seven views
                    // handled above.
                    default:
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        shareCloseView.setOnClickListener(listener);
        wxIconView.setOnClickListener(listener);
        wxCircleView.setOnClickListener(listener);
        qqIconView.setOnClickListener(listener);
        sinaIconView.setOnClickListener(listener);
        qqZoneIconView.setOnClickListener(listener);
        smsIconView.setOnClickListener(listener);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Called right after share() returns, so 1 means a target was tapped, not that sharing
     * finished.
     */
    private void notifyCallback(int success, String target) {
        if (callback != null) {
            callback.onResult(success, target);
        }
    }

    /**
     * success is 1 when a share target was tapped and 0 for close; target is the target's display
     * name, or "" for close.
     */
    public interface ShareCallback {
        void onResult(int success, String target);
    }
}
