/*
 * Hosts the product tabs: a ViewPager of product-list pages tied to a TabIndicatorView, with an
 * analytics event sent each time a page is selected. getInstance hands out one shared instance,
 * which onDestroyView clears. When the fragment is shown again, a sticky SelectModel on RxBus can
 * switch the pager to a given page. If that model carries a type, it is posted again after the
 * switch. onShown sets the orange status bar and title bar, and onHiddenChanged clears the status
 * bar.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.analysislibrary.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rey.material.widget.TabIndicatorView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.ProductListPagerAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseMainMenuFragment;
import com.fennoria.p2p.tnp2p.model.eventbus.SelectModel;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fenlalia.libaray.util.StatusBarUtils;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.fenlalia.libaray.bus.RxBus;

import rx.Subscription;

public class SecondFragment extends BaseMainMenuFragment {

    private TabIndicatorView tabIndicator;
    private ViewPager viewPager;
    private Subscription selectSubscription;

    private static SecondFragment instance;

    /**
     * Creates the instance on the first call and returns the same one until onDestroyView clears
     * it; the next call then builds a new fragment.
     */
    public static SecondFragment getInstance() {
        if(instance == null){
            instance = new SecondFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_second, container, false);
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {//隐藏
            StatusBarUtils.clearStatusBar(getActivity());
        } else {//显示
            // The null check skips the subscription until initViews has bound the tab indicator.
            if (tabIndicator != null) {
                // Sticky SelectModel events pick the tab. Each is removed once handled so it fires
                // only once. Each time the fragment is shown, the previous subscription is replaced;
                // the current one lives until DESTROY_VIEW at most.
                if (selectSubscription != null && !selectSubscription.isUnsubscribed()) {
                    selectSubscription.unsubscribe();
                }
                selectSubscription = RxBus.getInstance().getStickyEvent(SelectModel.class)
                        .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(model -> {
                            if(model != null){
                                //销毁此次的事件
                                RxBus.getInstance().removeStickyEvent(model);
                                //执行跳转的任务
                                viewPager.setCurrentItem(model.position);
                                // Posting to the pager's queue delays sending the event again
                                // until after setCurrentItem has been handled. Only events with a
                                // non-empty type are sent again.
                                viewPager.post(() -> {
                                    if(!TextUtils.isEmpty(model.type)){
                                        //延迟跳转
                                        RxBus.getInstance().post(model);
                                    }

                                });
                            }
                        });

            }
        }
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById2(R.id.fra_second_viewpager);
        tabIndicator = (TabIndicatorView) findViewById2(R.id.fra_second_sliding_tabs);
    }

    @Override
    protected void initListeners() {
        // Pages come from the child fragment manager, so they belong to this fragment rather than
        // to the activity.
        viewPager.setAdapter(new ProductListPagerAdapter(this.getChildFragmentManager()));

        TabIndicatorView.ViewPagerIndicatorFactory viewPagerIndicatorFactory=new TabIndicatorView.ViewPagerIndicatorFactory(viewPager);
        tabIndicator.setTabIndicatorFactory(viewPagerIndicatorFactory);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Records a tab-selection event whose properties carry the selected page's title.
                // The NBS enter and exit calls wrap this handler.
                EventTracker.forType(1).setEventName(AnalysisEventNames.tabSelectedEvent()).setProperties(AnalysisEventNames.tabProperties(viewPager.getAdapter().getPageTitle(position).toString())).send();
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before the view is torn down. The shared instance is cleared
        // afterwards so getInstance will not return this destroyed fragment.
        viewPager.setAdapter(null);
        super.onDestroyView();
        instance = null;
    }

    @Override
    protected void onShown() {
        // Status bar and title bar both use orange_7. The title bar gets -1 as its left icon and a
        // fixed title text.
        StatusBarUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.orange_7));
        getMainActivity().getTitleBar().setLeftIcon(-1).setBackgroundColorRes(R.color.orange_7).setTitle("产品");
    }
}
