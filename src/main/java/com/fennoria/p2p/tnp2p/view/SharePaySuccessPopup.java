/*
 * A full-screen, dimmed share popup that shows a grid of share targets and an operator-configured
 * image with text. Every constructor ends in initView, which inflates the layout, wires the close
 * button and starts loading "/operateConfig.json". It then fills the grid at once from
 * getContentTypes() when the cache key "shareListModel" is present; otherwise it asks the
 * ShareHelper to load the list, and the listener calls showShareList on success. dismiss cancels
 * the config request and its subscription, and trackEvent reports only after setPageName has been
 * called.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.adapter.ShareIconAdapter;
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.ShareHelper;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SharePaySuccessPopup extends PopupWindow {

    private ShareHelper shareManager;
    private BaseActivity activity;
    private View contentView;
    private ImageView bgImage;
    private TextView contentText;
    private Subscription configSubscription;
    private String pageName;
    private String source;

    public SharePaySuccessPopup(BaseActivity activity, ShareHelper shareManager) {
        super(activity);
        this.initView(activity, shareManager);
    }

    public SharePaySuccessPopup(final BaseActivity activity, String shareGroupKey) {
        super(activity);

        // Created before initView runs, but it reads the shareManager field only when invoked,
        // which happens after initView has assigned it.
        ShareHelper.ShareListListener listener = new ShareHelper.ShareListListener() {

            @Override
            public void onSuccess() {
                SharePaySuccessPopup.this.showShareList(shareManager.getContentTypes());
            }

            @Override
            public void onFailure() {
            }
        };
        // A failed list load does nothing, leaving the grid empty.
        this.initView(activity, new ShareHelper(activity, listener, shareGroupKey));
    }

    public SharePaySuccessPopup(final BaseActivity activity, String shareGroupKey, String pageName) {
        super(activity);

        ShareHelper.ShareListListener listener = new ShareHelper.ShareListListener() {

            @Override
            public void onSuccess() {
                SharePaySuccessPopup.this.showShareList(shareManager.getContentTypes());
            }

            @Override
            public void onFailure() {
            }
        };
        // Hands pageName to the helper only; the popup's own pageName stays null until
        // setPageName, so trackEvent stays silent otherwise.
        this.initView(activity, new ShareHelper(activity, listener, shareGroupKey, pageName, true));
    }

    /**
     * Fields are assigned first because the click listener, loadOperateConfig and showShareList
     * all read them.
     */
    private void initView(final BaseActivity activity, ShareHelper shareHelper) {
        this.activity = activity;
        this.shareManager = shareHelper;
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_sharepaysuccess, null);
        final View closeView = contentView.findViewById(R.id.iv_popup_close);
        bgImage = (ImageView) contentView.findViewById(R.id.iv_popup_bg);
        contentText = (TextView) contentView.findViewById(R.id.tv_popup_content);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (v.getId() == closeView.getId()) {
                    shareManager.release();
                    // Reports the close as a non-click (isClick 0) with an empty share name.
                    trackEvent(0, "");
                    dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Unclipped, MATCH_PARENT size and a translucent black background together make the popup
        // cover and dim the whole window.
        this.setClippingEnabled(false);
        this.setContentView(contentView);
        this.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        // Must follow setContentView, because loadOperateConfig gets its Context through
        // getContentView().
        loadOperateConfig();
        // With the constructor that takes a ShareHelper, a fresh load is shown only if the
        // caller's own listener calls showShareList.
        if (CacheManager.getInstance().get("shareListModel") == null) {
            shareManager.loadShareList();
        } else {
            showShareList(shareManager.getContentTypes());
        }
    }

    private void loadOperateConfig() {
        configSubscription = JsonLoader.getInstance(getContentView().getContext().getApplicationContext())
                .load(ApiRequestBuilder.getBackstreetUrl("/operateConfig.json"), YunYingJsonBodyModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YunYingJsonBodyModel>() {
                    @Override
                    public void call(final YunYingJsonBodyModel model) {
                        // A missing response or missing TradeSuccessShareImage section leaves the
                        // layout's default image and text.
                        if (model == null || model.body.TradeSuccessShareImage == null)
                            return;
                        contentText.setText(model.body.TradeSuccessShareImage.Content);
                        ImageUtils.loadImage(activity, model.body.TradeSuccessShareImage.ImageUrl, bgImage);
                        // The image becomes clickable only when LinkUrl is non-empty; the link is
                        // opened through SchemeUtils.
                        if (StringUtils.isNotEmpty(model.body.TradeSuccessShareImage.LinkUrl))
                            bgImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    VdsAgent.onClick(this, v);
                                    SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, model.body.TradeSuccessShareImage.LinkUrl);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                    }
                });
    }

    /**
     * Fewer than three targets narrow the grid to that count (two targets give two columns); three
     * or more keep the layout's column count. A null list leaves the grid untouched.
     */
    public void showShareList(List<String> list) {
        GridView grid = (GridView) contentView.findViewById(R.id.gv_popup);
        if (list != null) {
            if (list.size() < 3) {
                grid.setNumColumns(list.size());
            }
            grid.setAdapter(new ShareIconAdapter(activity, list, shareManager, this));
        }
    }

    public void trackEvent(int isClick, String shareName) {
        // No-op until a page name is set; isClick 1 is sent as a click, any other value as not.
        if (TextUtils.isEmpty(pageName))
            return;
        EventTracker.createAll()
                .setEventName(pageName)
                .setProperties(AnalysisEventNames.buildShareProperties(pageName, isClick == 1, shareName))
                .send();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Restores the popup's activity on the helper when the helper's reference has been cleared;
     * called after each show.
     */
    private void ensureActivity() {
        if (shareManager != null && shareManager.activity == null && activity != null) {
            shareManager.activity = activity;
        }
    }

    @Override
    public void dismiss() {
        // Cancels pending Volley requests tagged with the config URL, then unsubscribes, so the
        // config callback cannot touch views after the popup closes.
        VolleyUtils.getRequestQueue().cancelAll(ApiRequestBuilder.getBackstreetUrl("/operateConfig.json"));
        if (configSubscription != null && !configSubscription.isUnsubscribed()) {
            configSubscription.unsubscribe();
        }
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ensureActivity();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        ensureActivity();
    }
}
