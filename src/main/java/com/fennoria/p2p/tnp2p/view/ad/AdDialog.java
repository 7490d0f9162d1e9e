/*
 * Shows a configurable ad popup, choosing between two layouts from config.isNewStyle and filling
 * them with images from the AdConfig passed to the constructor. onCreate sets the content view and
 * then calls showAds, which needs that view in place because it looks up the image views by id.
 * Taps on the image views come back to this dialog's own onClick, which drops repeat taps within
 * one second and hands the rest to onAdClick. onAdClick either opens MainActivity with the tapped
 * image's link or parses the top image's link, and then dismisses the dialog.
 */
package com.fennoria.p2p.tnp2p.view.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.util.ResourceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.model.CommonOperateModel;
import com.fennoria.p2p.tnp2p.util.ContextUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

public class AdDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Elapsed-realtime timestamp of the last accepted click; starting at 0 lets the first tap
     * through.
     */
    private long lastClickTime = 0L;
    private AdConfig config;

    public AdDialog(Context context, AdConfig config) {
        super(context);
        this.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact, case-sensitive string "true" selects the new layout; any other value
        // uses the older user-center layout.
        if (config.isNewStyle.equals("true")) {
            setContentView(R.layout.include_yunyingad_new_usercenter);
        } else {
            setContentView(R.layout.include_yunyingad_usercenter);
        }
        init();
    }

    private void init() {
        showAds();
    }

    /**
     * Public, but it reads views by id, so it must run after setContentView (as it does from
     * onCreate) or findViewById returns nothing to fill.
     */
    public void showAds() {

        if (config != null) {
            // The full-screen new style is used only when all four images are present; otherwise
            // control falls to the branch below, even if isNewStyle is "true".
            if (config.isNewStyle.equals("true") && config.topImage != null
                    && config.leftImage != null
                    && config.rightImage != null
                    && config.bottomImage != null) {
                Window dialogWindow = this.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                if (lp != null) {
                    // Stretches the dialog window to the whole screen, so the new layout positions
                    // its four images itself.
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                dialogWindow.setAttributes(lp);
                Window w = getWindow();
                // A ColorDrawable of 0 is fully transparent, so only the images show and the
                // default dialog frame does not.
                w.setBackgroundDrawable(new ColorDrawable(0));
                ImageView headerView = (ImageView) findViewById(R.id.include_yunyingad_usercenter_1);
                ImageView leftView = (ImageView) findViewById(R.id.include_yunyingad_usercenter_2);
                ImageView rightView = (ImageView) findViewById(R.id.include_yunyingad_usercenter_3);
                ImageView bottomView = (ImageView) findViewById(R.id.include_yunyingad_usercenter_4);
                ImageUtils.loadImage(getContext(), config.topImage.ImageUrl, headerView);
                if (config.leftImage != null) {
                    ImageUtils.loadImage(getContext(), config.leftImage.ImageUrl, leftView);
                    leftView.setOnClickListener(this);
                }
                if (config.rightImage != null) {
                    ImageUtils.loadImage(getContext(), config.rightImage.ImageUrl, rightView);
                    rightView.setOnClickListener(this);
                }
                if (config.bottomImage != null) {
                    ImageUtils.loadImage(getContext(), config.bottomImage.ImageUrl, bottomView);
                    bottomView.setOnClickListener(this);
                }
            } else if (config != null && config.topImage != null && (config.leftImage != null || config.rightImage != null)) {
                Window w = getWindow();
                w.setBackgroundDrawable(new ColorDrawable(0));
                //初始化数据
                ImageView headerView = (ImageView) findViewById(R.id.include_yunyingad_usercenter_1);
                ((View) headerView.getParent()).setBackgroundColor(0);
                ImageView leftView = (ImageView) findViewById(R.id.include_yunyingad_usercenter_2);
                ImageView rightView = (ImageView) findViewById(R.id.include_yunyingad_usercenter_3);
                // Sizes are taken from screen width: at 1080 px, width = 810, each button height =
                // (int) 145.8 = 145, and the header gets 810 x (int) 688.5 = 688.
                int width = (int) (ResourceUtil.getDisplayMetrics(getContext()).widthPixels * 0.75);
                int height = (int) (width * 0.18);
                headerView.setLayoutParams(new LinearLayout
                        .LayoutParams(width, (int) (width * 0.85)));
                ImageUtils.loadImage(getContext(), config.topImage.ImageUrl, headerView);
                if (config.leftImage != null) {
                    leftView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    ImageUtils.loadImage(getContext(), config.leftImage.ImageUrl, leftView);
                    leftView.setOnClickListener(this);
                }
                if (config.rightImage != null) {
                    rightView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    ImageUtils.loadImage(getContext(), config.rightImage.ImageUrl, rightView);
                    rightView.setOnClickListener(this);

                }
                // In this branch the header is clickable only when it has a non-empty link; the
                // new-style branch never gives the header a listener.
                if (!TextUtils.isEmpty(config.topImage.LinkUrl)) {
                    headerView.setOnClickListener(this);
                }
            }

        }
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A tap is ignored if it comes within 1000 ms of the last accepted one, and ignored taps
        // do not move the timestamp: accepted at 5000, a tap at 5600 is dropped and a tap at 6000
        // passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onAdClick(v);
    }

    /**
     * Dispatches on the view id. The left and right images open MainActivity with their LinkUrl in
     * the ACTION_SCHEME extra.
     */
    public void onAdClick(View v) {
        int id = v.getId();
        if (id == R.id.include_yunyingad_usercenter_2) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("ACTION_SCHEME", config.leftImage.LinkUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        } else if (id == R.id.include_yunyingad_usercenter_3) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("ACTION_SCHEME", config.rightImage.LinkUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        } else if (id == R.id.include_yunyingad_usercenter_1) {
            // The top link is opened with the BaseActivity found behind the clicked view's context.
            SchemeUtils.INSTANCE.parseSchemeOrUrl((BaseActivity) ContextUtils.getActivityContext(v), config.topImage
                    .LinkUrl);
        }
        // Runs for every click that gets past the debounce. A bottom-image tap matches no branch
        // above, so it only dismisses the dialog.
        cancel();
    }

    /**
     * Plain data holder filled by the caller. The dialog reads it in onCreate, when it first
     * shows, and again on clicks, so later changes to its fields are seen.
     */
    public static class AdConfig {
        public String isNewStyle;
        public CommonOperateModel topImage;
        public CommonOperateModel leftImage;
        public CommonOperateModel rightImage;
        public CommonOperateModel bottomImage;
        public String label;
    }
}
