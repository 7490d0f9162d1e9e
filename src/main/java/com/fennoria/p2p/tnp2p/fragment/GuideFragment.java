/*
 * Shows a five-page swipeable guide and finishes it when the user taps the button on the last
 * page. GuidePagerAdapter fills the pager with GuideImageFragment pages, and each page is told
 * which mipmap image to show by a name built from its position. The indicator is bound to the
 * pager, and its page listener shows the button only on the final page. The tap writes a done flag
 * and the app version code to preferences, then asks the hosting WelcomeActivity to show its
 * welcome fragment. initListeners uses the views found in initViews, so it must run after them.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.util.device.DeviceInfo;
import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.WelcomeActivity;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.viewpager.indicator.CirclePageIndicator;

import java.lang.ref.WeakReference;

public class GuideFragment extends BaseFragment {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private View button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sends the device's density dpi as a string property of the screen-density event, once
        // per data initialisation.
        EventTracker.createAll().setEventName(AnalysisEventNames.getScreenDensityEventName())
                .setProperties(AnalysisEventNames.getScreenDensityProperties(String.valueOf(DeviceInfo.getDensityDpi(getContext()))))
                .send();
    }

    @Override
    protected void onShown() {

    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById2(R.id.fra_guide_viewPager);
        indicator = (CirclePageIndicator) findViewById2(R.id.fra_guide_indicator_dot);
        button = findViewById2(R.id.fra_guide_btn);
    }

    @Override
    protected void initListeners() {
        // The fragment itself is the click listener; onViewClick below tells this button apart by
        // its id.
        button.setOnClickListener(this);
        // The child fragment manager is used because the pages are nested inside this fragment,
        // not inside the activity.
        viewPager.setAdapter(new GuidePagerAdapter(this, getChildFragmentManager()));
        viewPager.setPageMargin(0);
        indicator.setViewPager(viewPager);
        // The listener is set on the indicator, which was bound to the pager on the line before.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The two trace calls bracket the body so the tracer sees the whole page
                // selection.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // With a count of 5 only position 4 shows the button; swiping back to positions
                // 0–3 hides it again with GONE.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        if (v.getId() == button.getId()) {
            // The flag is written asynchronously under "GUIDE_IS_DONE", before the version code
            // and before the fragment is switched.
            PreferenceHelper.getInstance(appContext).putBooleanAsync("GUIDE_IS_DONE", true);

            // 把版本号记录
            if (appContext != null) {
                int versionCode = DeviceInfo.getAppVersionCode(appContext);
                PreferenceHelper.getInstance(appContext).putIntAsync("VERSION_CODE", versionCode);
            }

            ((WelcomeActivity) getActivity()).showWelcomeFragment();
        }
    }

    /**
     * Holds the guide fragment through a WeakReference, so the adapter does not keep it reachable.
     */
    static class GuidePagerAdapter extends FragmentPagerAdapter {

        WeakReference<GuideFragment> fragmentRef;

        public GuidePagerAdapter(GuideFragment fragment, FragmentManager fm) {
            super(fm);

            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Maps positions 0–4 to the names "ic_guide1" to "ic_guide5"; GuideImageFragment looks
            // these up as mipmap resources.
            String id = "ic_guide" + (position + 1);
            bundle.putString("id", id);
            bundle.putInt("pos", position);

            // No image URL is put in the bundle, so every guide page takes the local-resource
            // branch in GuideImageFragment.
            return Fragment.instantiate(fragmentRef.get().getActivity(), GuideImageFragment.class.getName(), bundle);
        }

        @Override
        public int getCount() {
            // Fixed at five pages; this must match the number of ic_guideN images and also sets
            // which page shows the button.
            return 5;
        }
    }
}
