/*
 * Builds one full-screen image page from its fragment arguments. If an image URL is given, the
 * image is loaded from it, and a non-empty link URL makes the image clickable. onBannerClick opens
 * the link with a banner flag and sends two analytics events that carry the link and the page
 * position. Without an image URL, a mipmap resource is looked up by the "id" argument and loaded
 * instead. When requests are cancelled, the image's drawable is cleared.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvania.analysislibrary.AnalysisLib;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.AnalysisEvents;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

public class GuideImageFragment extends BaseFragment {

    /**
     * Argument keys: the remote image URL, the link opened on click, and the page position sent to
     * analytics.
     */
    public static final String IMG_URL_KEY = "URL_IMG";
    public static final String LINK_URL_KEY = "URL_LINK";
    public static final String PAGE_POSITION_KEY = "PAGE_POSITION";

    /**
     * Set only on the URL branch of onCreateView; onBannerClick reads it.
     */
    private String linkUrl;

    // banner的位置,用于统计
    private int pagePosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalysisLib.Companion.getInstance().ignoreFragment(getActivity(), this);
    }

    /**
     * 装在静态提供的资源，如果服务器没有下发，默认加载资源包资源
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // 获取图片地址,如果为空就使用默认资源,否则使用图片地址
        String imgUrl = getArguments().getString(IMG_URL_KEY);
        // The page's whole view is this ImageView, stretched with FIT_XY to fill its parent in
        // both directions.
        ImageView tv = new ImageView(getActivity());

        tv.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        // Both a missing key (null) and "" take the resource branch.
        if (TextUtils.isEmpty(imgUrl)) {
            Resources resources = container.getResources();
            // getIdentifier returns 0 when no mipmap has that name in this package.
            int id = resources.getIdentifier(getArguments().getString("id"), "mipmap", container.getContext().getPackageName());
            ImageUtils.loadImageRes(this, id, tv);
        } else {
            // 获取链接的地址,并为图片添加监听
            linkUrl = getArguments().getString(LINK_URL_KEY);
            // Read only on the URL branch; on the resource branch pagePosition stays at its
            // default of 0.
            pagePosition = getArguments().getInt(PAGE_POSITION_KEY);
            ImageUtils.loadImage(this, imgUrl, tv);
            String link = linkUrl;
            // With an empty link no listener is set, so the image is not clickable.
            if (!TextUtils.isEmpty(link))
                tv.setOnClickListener(new GuideImageClickListener(this));
        }

        return tv;
    }

    /**
     * Passes the link to the scheme or URL handler with EXTRA_FROM_BANNER set to true. It then
     * sends one type-0 event with the link and one type-1 event with the link and the page
     * position.
     */
    final void onBannerClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_FROM_BANNER", true);
        SchemeUtils.INSTANCE.parseSchemeOrUrl(GuideImageFragment.this, bundle, linkUrl);

        EventTracker.forType(0)
                .setEventName(AnalysisEventNames.getBannerClickEventName())
                .setProperties(AnalysisEventNames.getBannerClickProperties(linkUrl))
                .send();

        EventTracker.forType(1)
                .setEventName(AnalysisEvents.getEVENT_NAME_HOME_PAGE_BANNER())
                .setProperties(AnalysisEvents.onClickHomePageBanner(linkUrl, pagePosition))
                .send();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onShown() {

    }

    @Override
    protected void cancelRequests() {
        super.cancelRequests();

        View view = getView();
        // The root view is the ImageView from onCreateView; dropping its drawable releases the
        // image once the page's requests are cancelled.
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
