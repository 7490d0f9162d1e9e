/*
 * Embeds the user-center ad block as a view, inflating the older ad layout into itself in every
 * constructor. setData then sizes and loads a header image and one or two button images from
 * AdData and attaches click handlers. The button handlers send an analytics event and then open
 * MainActivity with the ad's link. The header handler parses its link against the hosting
 * BaseActivity. Unlike the dialog version, these clicks are not debounced.
 */
package com.fennoria.p2p.tnp2p.view.ad;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.util.ResourceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.model.CommonOperateModel;
import com.fennoria.p2p.tnp2p.util.ContextUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

public class AdForUserCenter extends FrameLayout {

    public AdForUserCenter(Context context) {
        super(context);

        initView();
    }

    public AdForUserCenter(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public AdForUserCenter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdForUserCenter(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    /**
     * Passing this with attach=true makes the layout's views children of this FrameLayout, which
     * is what lets setData find them with findViewById.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_yunyingad_usercenter, this,
                true);
    }

    public void setData(final AdData data) {
        // Needs a header plus at least one side ad. With less, the call changes nothing and leaves
        // the inflated layout as it was.
        if (data != null && data.headerAd != null && (data.leftAd != null || data.rightAd != null)) {
            //初始化数据
            ImageView headerView = (ImageView) findViewById(R.id.include_yunyingad_usercenter_1);
            ImageView leftView = (ImageView) findViewById(R.id.include_yunyingad_usercenter_2);
            ImageView rightView = (ImageView) findViewById(R.id.include_yunyingad_usercenter_3);
            // Uses the same sizing as AdDialog: at 1080 px width the views are 810 wide, the
            // buttons 145 high and the header 688 high.
            int width = (int) (ResourceUtil.getDisplayMetrics(getContext()).widthPixels * 0.75);
            int height = (int) (width * 0.18);
            headerView.setLayoutParams(new LinearLayout
                    .LayoutParams(width, (int) (width * 0.85)));
            ImageUtils.loadImage(getContext(), data.headerAd.ImageUrl, headerView);
            if (data.leftAd != null) {
                leftView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                ImageUtils.loadImage(getContext(), data.leftAd.ImageUrl, leftView);
                // The anonymous listener holds the final data reference and reads
                // data.leftAd.LinkUrl at click time, not when it is attached.
                leftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // The trace-engine enter and exit calls bracket the handler body, with
                        // exit as its last statement.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        // The analytics event is sent before navigation, so a tap is recorded even
                        // if starting the activity fails.
                        EventTracker.createAll().setEventName(AnalysisEventNames.userCenterLeftAdClick()).send();
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("ACTION_SCHEME", data.leftAd.LinkUrl);
                        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                        // MainActivity so that it receives the scheme extra.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getContext().startActivity(intent);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

            }
            if (data.rightAd != null) {
                // The right button gets the same size as the left, so both rows line up at 75% of
                // screen width.
                rightView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                ImageUtils.loadImage(getContext(), data.rightAd.ImageUrl, rightView);
                rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        EventTracker.createAll().setEventName(AnalysisEventNames.userCenterRightAdClick()).send();
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("ACTION_SCHEME", data.rightAd.LinkUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getContext().startActivity(intent);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

            }
            // The header is clickable only when its link is non-empty; otherwise it stays a plain
            // image.
            if (!TextUtils.isEmpty(data.headerAd.LinkUrl)) {
                headerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        // The cast requires the view's context to resolve to a BaseActivity.
                        SchemeUtils.INSTANCE.parseSchemeOrUrl((BaseActivity) ContextUtils
                                .getActivityContext(v), data.headerAd.LinkUrl);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Immutable-by-convention holder whose fields are public; any of the three may be null, and
     * setData decides from those nulls what to show.
     */
    public static class AdData {
        public CommonOperateModel headerAd;
        public CommonOperateModel leftAd;
        public CommonOperateModel rightAd;

        public AdData(CommonOperateModel headerAd, CommonOperateModel
                leftAd, CommonOperateModel rightAd) {
            this.headerAd = headerAd;
            this.leftAd = leftAd;
            this.rightAd = rightAd;
        }
    }

}
