/*
 * Shows one guide page: an image picked by position, plus a title and body text, all taken from
 * the fragment's arguments. The layout is inflated in onCreateView and the views are looked up in
 * initViews. bindData then fills them, so it relies on initViews having run first. onCreate also
 * registers the page name with the analysis library.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.analysislibrary.AnalysisLib;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import java.util.Objects;

public class GuideImageFragmentForSplash extends BaseFragment {

    private ImageView bannerView;
    private LinearLayout splashLayout;
    public TextView titleView;
    public TextView contentView;


    @Override
    protected void initViews() {
        bannerView = (ImageView) findViewById2(R.id.iv_find_top_banner_for_splsh);
        splashLayout = (LinearLayout) findViewById2(R.id.ll_shouciqidong_splash);
        titleView = (TextView) findViewById2(R.id.tv_bottome_title);
        contentView = (TextView) findViewById2(R.id.tv_bottome_content);

    }

    @Override
    protected void initListeners() {
        bindData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    protected void bindData() {
        splashLayout.setVisibility(View.VISIBLE);
        // Builds a drawable name from the zero-based pos argument, so pos 0 gives ic_guide1 and
        // pos 2 gives ic_guide3. getIdentifier returns 0 when no such drawable exists, and
        // requireNonNull throws if the fragment is detached.
        int imageId = getResources().getIdentifier("ic_guide" + (getArguments().getInt("pos")+1), "drawable", Objects.requireNonNull(getActivity()).getPackageName());
        ImageUtils.loadImageRes(this, imageId, bannerView);
        // getArguments() must be non-null here; the keys title and name feed the two text views.
        titleView.setText(getArguments().getString("title"));
        contentView.setText(getArguments().getString("name"));
        getArguments().getInt("pos");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalysisLib.Companion.getInstance().setPageName(this, tag);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_for_splash, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View view = getView();
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
