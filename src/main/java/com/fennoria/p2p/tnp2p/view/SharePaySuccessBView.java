/*
 * Shows a share banner built from a remote operation config: an image, a text with a clickable
 * "查看详情>" label appended, and a share button. Construction inflates the layout, finds the views
 * and starts loading operateConfig.json. The result is delivered on the main thread to
 * handleOperateConfig, which stores it, fills the text and image and sizes the image from the
 * screen width. Taps on the content text, the appended label and the share button go to one
 * optional OnClickShareListener. Detaching from the window unsubscribes the load.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.device.DeviceInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rey.material.widget.Button;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Desc   :b组，投标成功分享banner背景图
 */
public class SharePaySuccessBView extends LinearLayout {

    private ImageView shareImageView;

    private TextView contentView;

    private Button shareButton;

    private OnClickShareListener shareListener;

    /**
     * Assigned by loadConfig during construction and released in onDetachedFromWindow.
     */
    private Subscription subscription;

    /**
     * Stays null until a config arrives. The content-text click handler reads it to find the link.
     */
    private YunYingJsonBodyModel operateConfig = null;



    /**
     * onShareClick comes from the share button. onLinkClick comes from a tap on the content text
     * or on the appended label and carries the config's LinkUrl.
     */
    public interface OnClickShareListener {
        public void onShareClick();

        public void onLinkClick(String link);
    }



    /**
     * Each constructor calls initView, so loading starts as soon as the view is created.
     */
    public SharePaySuccessBView(Context context) {
        super(context);
        initView();
    }

    public SharePaySuccessBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SharePaySuccessBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnClickShareListener(OnClickShareListener shareListener){
        this.shareListener = shareListener;
    }

    public OnClickShareListener getOnClickShareListener(){
        return shareListener;
    }

    private void initView() {
        inflate(getContext(), R.layout.popup_sharepaysuccess_b, this);
        shareImageView = (ImageView) findViewById(R.id.share_image);

        contentView = (TextView) findViewById(R.id.share_content);
        shareButton = (Button) findViewById(R.id.share_button);

        contentView.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        // Runs after the views are looked up, because handleOperateConfig writes into contentView
        // and shareImageView.
        loadConfig();
    }


    /**
     * 加载动态配置
     */
    public void loadConfig() {
        //加载动态配置
        subscription = JsonLoader.getInstance(this.getContext().getApplicationContext()).load(ApiRequestBuilder.getBackstreetUrl("/operateConfig.json"), YunYingJsonBodyModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YunYingJsonBodyModel>() {
                    @Override
                    public void call(YunYingJsonBodyModel yunYingJsonBodyModel) {
                        // Runs on the main thread because observeOn switches there before
                        // subscribe, so touching the views is allowed here.
                        handleOperateConfig(yunYingJsonBodyModel);
                    }
                });
    }

    private void handleOperateConfig(YunYingJsonBodyModel operateConfig) {
        // Stored before the null checks, so a null result also clears any earlier config used by
        // the click handler.
        this.operateConfig = operateConfig;
        if (operateConfig != null && operateConfig.body != null && operateConfig.body.TradeSuccessShareImageTypeB != null) {

            // setText replaces the whole text, which also drops a label appended for an earlier
            // config before a new one is added.
            contentView.setText(operateConfig.body.TradeSuccessShareImageTypeB.Content);

            appendDetailLink(contentView, operateConfig.body.TradeSuccessShareImageTypeB.LinkUrl);

            ImageUtils.loadImage(SharePaySuccessBView.this.getContext(), operateConfig.body.TradeSuccessShareImageTypeB.ImageUrl, shareImageView);
            ViewGroup.LayoutParams layoutParams = shareImageView.getLayoutParams();
            // The width is the full screen width, and the height keeps a 32:7 ratio.
            layoutParams.width = (int) DeviceInfo.getScreenSize(this.getContext()).width;
            // Multiplying before dividing keeps precision. For example, width 1080 gives 1080 * 7
            // = 7560, then 7560 / 32 = 236 in integer division.
            layoutParams.height = layoutParams.width * 7 / 32;
            shareImageView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Only changes the label. The button still calls onShareClick.
     */
    public void setButtonText(String shareButtonContent){
        this.shareButton.setText(shareButtonContent);
    }

    /**
     * Appends one clickable label whose span covers the whole label, indexes 0 to its length.
     * linkUrl is captured as final so the span's onClick can use it later.
     */
    private void appendDetailLink(TextView targetTextView, final String linkUrl) {
        String checkDetailContent = "查看详情>";
        SpannableString checkDetailSpannable = new SpannableString(checkDetailContent);

        checkDetailSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the default link colour with blue_1. super keeps the rest of the
                // default link styling.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.blue_1));
            }

            @Override
            @Instrumented
            public void onClick(View widget) {
                NBSEventTraceEngine.onClickEventEnter(widget, this);
                VdsAgent.onClick(this, widget);
                if (shareListener != null) {
                    // Passes the captured linkUrl as is, without the emptiness check that the
                    // content-text tap applies.
                    shareListener.onLinkClick(linkUrl);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        }, 0, checkDetailContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        targetTextView.append(checkDetailSpannable);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
        targetTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending config delivery from updating this view after it has left the window.
        subscription.unsubscribe();
    }

    /**
     * Shared by the content text and the share button, and dispatched by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.share_content:
                    // A tap on the content text opens the link only once a config with a non-empty
                    // LinkUrl has arrived. Before loading finishes, the tap is ignored. A tap on the
                    // appended link, which LinkMovementMethod selects on touch, is left to its span.
                    if (shareListener != null 
                            && contentView.getSelectionStart() == -1
                            && operateConfig != null 
                            && operateConfig.body != null 
                            && operateConfig.body.TradeSuccessShareImageTypeB != null
                            && !TextUtils.isEmpty(operateConfig.body.TradeSuccessShareImageTypeB.LinkUrl)) {
                        shareListener.onLinkClick(operateConfig.body.TradeSuccessShareImageTypeB.LinkUrl);
                    }
                    break;
                case R.id.share_button:
                    if (shareListener != null) {
                        // Fires whether or not a config has loaded.
                        shareListener.onShareClick();
                    }
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
}
