/*
 * Builds the home screen: a banner carousel with dot indicators, paged product tabs, a notice
 * popup and a floating image placed from a config fetched in the background. Products are loaded
 * one of two ways by login state: logged-in users get an ApiRequest with
 * ProductListResponseListener, others a GenericJsonRequest decoded into ProductJsonBodyModel.
 * Banner requests use requestTag and product requests PRODUCT_LIST_TAG, so cancelling one kind
 * leaves the other running. setupBanner reads bannerModel.body, so bannerModel must be filled
 * first. The product list and pageSize are written to the saved-state bundle in e and read back in
 * d.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.widget.TabPageIndicator;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.BannerAdapter;
import com.fennoria.p2p.tnp2p.adapter.ProductListAdapter;
import com.fennoria.p2p.tnp2p.model.BannerJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiClient;
import com.fennoria.p2p.tnp2p.util.GsonHelper;
import com.fennoria.p2p.tnp2p.util.JsonHttpClient;
import com.fennoria.p2p.tnp2p.util.RequestManager;
import com.fennoria.p2p.tnp2p.util.StringUtils;
import com.fennoria.p2p.tnp2p.util.request.ApiRequest;
import com.fennoria.p2p.tnp2p.util.request.GenericJsonRequest;
import com.fennoria.p2p.tnp2p.view.PopupForNotice;
import com.fennoria.p2p.tnp2p.view.RearrangeableLayout;
import com.fennoria.p2p.tnp2p.view.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class FirstFragment extends BaseFragment {

    /**
     * Registered in requestTags in initData and used for every product request, kept apart from
     * requestTag.
     */
    private static final String PRODUCT_LIST_TAG = "PRODUCT_LIST";
    /**
     * Intent extra key for web page addresses.
     */
    public static final String EXTRA_URL = "ExtraUrl";
    private ImageView floatImageView;

    ViewPager viewPager;
    TabPageIndicator tabIndicator;
    ProductListAdapter productAdapter;
    private ApiClient apiHelper;

    private AutoScrollViewPager bannerPager;
    private LinearLayout pointContainer;
    /**
     * One dot per banner, filled in setupBanner, so a dot's index equals its banner's page
     * position.
     */
    List<ImageView> pointViews;
    private PopupForNotice noticePopup;

    /**
     * Saved and restored under "page_size"; no other code here changes it.
     */
    int pageSize = 0;
    BannerJsonBodyModel bannerModel;
    /**
     * Records which product branch af took last.
     */
    boolean notLoggedIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_first, container, false);
    }

    @Override
    public void I() {
        super.I();
        // startBannerScroll returns without effect when the pager is missing or has no pages yet.
        startBannerScroll();
    }

    @Override
    public void J() {
        super.J();
        stopBannerScroll();
    }

    private void startBannerScroll() {
        if (bannerPager == null) {
            return;
        }
        // The pager has child views only after an adapter gave it pages, so an empty pager is
        // never set scrolling.
        if (bannerPager.getChildCount() > 0) {
            bannerPager.startAutoScroll();
        }
    }

    private void stopBannerScroll() {
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void af() {
        super.af();
        // 根据是否登录加载产品
        if (UserModelManager.getInstance().isLogin()) {
            notLoggedIn = false;
            loadProductList();
        } else {
            notLoggedIn = true;
            loadProductsByModel();
        }

        // The field stays set once built, so the popup is created and shown only on the first pass
        // for this fragment instance.
        if(noticePopup == null){
            // Anchored to the banner frame.
            noticePopup = new PopupForNotice(getActivity(),"HomeAnnouncemet",findView(R.id.fl_banner));
            noticePopup.show();
        }

        // A new task each time, because an AsyncTask instance can run only once.
        YunYingConfigTask configTask = new YunYingConfigTask();
        // executeParallel runs on the thread-pool executor, so this fetch does not wait behind
        // other AsyncTasks.
        android.support.v4.os.AsyncTaskCompat.executeParallel(configTask, new Void[0]);
    }

    @Override
    public void ag() {
        super.ag();
        stopBannerScroll();
    }

    @Override
    protected void initData() {
        apiHelper = ApiClient.getInstance(getActivity());
        requestTags.add(PRODUCT_LIST_TAG);
    }

    @Override
    protected void initViews() {
        bannerPager = (AutoScrollViewPager) findView(R.id.vp_banner);
        pointContainer = (LinearLayout) findView(R.id.ll_point);
        viewPager = (ViewPager) findView(R.id.fra_first_viewpager);
        tabIndicator = (TabPageIndicator) findView(R.id.fra_first_sliding_tabs);
        floatImageView = (ImageView) findView(R.id.fra_first_float);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // A null bundle means a fresh start with nothing to restore.
        if (savedInstanceState == null) {
            return;
        }
        pageSize = savedInstanceState.getInt("page_size");
        // Restores only when no adapter exists yet, so a list that is already loaded is not
        // replaced.
        if (viewPager != null && productAdapter == null) {
            // Reads the JSON that e stored under the requestTag key.
            String jsonBody = savedInstanceState.getString(requestTag);
            if (!TextUtils.isEmpty(jsonBody)) {
                // ProductListTypeToken supplies the generic list type Gson needs to rebuild the
                // elements.
                ArrayList productList = (ArrayList) GsonHelper.getInstance().fromJson(jsonBody,
                        new ProductListTypeToken(this).getType());
                productAdapter = new ProductListAdapter(t(), productList);
                viewPager.setAdapter(productAdapter);
                // The indicator is bound only after the pager has its adapter.
                tabIndicator.setViewPager(viewPager);
            }
        }
    }

    @Override
    protected void initListeners() {
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        // The page listener is in place before any banner data can arrive.
        loadBanners();
    }

    private void loadBanners() {
        // Cancels any banner request still tagged requestTag, so only the newest one delivers.
        RequestManager.getInstance().cancelAll(requestTag);
        // 0 = GET
        StringRequest request = new StringRequest(0, apiHelper.getBannerUrl(),
                new BannerResponseListener(this), new BannerErrorListener(this));
        RequestManager.getInstance().add(request).setTag((Object) requestTag);
    }

    final void setupBanner() {
        pointViews = new ArrayList<ImageView>();
        // One LayoutParams object is shared by every dot, each with 10 px side margins.
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < bannerModel.body.size(); i++) {
            ImageView point = new ImageView(getActivity());
            point.setBackgroundResource(R.drawable.shape_oval_indicator);
            pointParams.leftMargin = 10;
            pointParams.rightMargin = 10;
            pointContainer.addView(point, pointParams);
            pointViews.add(point);
        }
        BannerAdapter adapter = new BannerAdapter(getActivity(), bannerModel.body, t());
        bannerPager.setAdapter(adapter);
        // With three banners, three dots are added and this marks the first as current before
        // scrolling starts.
        selectPoint(0);
        bannerPager.startAutoScroll();
    }

    /**
     * A position outside the list leaves every dot plain; with three dots, position 5 matches
     * none.
     */
    private void selectPoint(int position) {
        for (int i = 0; i < pointViews.size(); i++) {
            if (i == position) {
                pointViews.get(i).setBackgroundResource(R.drawable.shape_oval_indicator_hover);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.shape_oval_indicator);
            }
        }
    }

    private void loadProductList() {
        // Shared with loadProductsByModel, so whichever branch ran last replaces any product
        // request still pending.
        RequestManager.getInstance().cancelAll(PRODUCT_LIST_TAG);
        // 1 = POST
        ApiRequest request = new ApiRequest(1, apiHelper.getRequestUrl(""), apiHelper.getProductListParams(),
                new ProductListResponseListener(this), new ProductListErrorListener(this));
        RequestManager.getInstance().add(request).setTag((Object) PRODUCT_LIST_TAG);
    }

    /**
     * Sends the default parameters, and no error listener is passed, unlike loadProductList.
     */
    final void loadProductsByModel() {
        RequestManager.getInstance().cancelAll(PRODUCT_LIST_TAG);
        // 1 = POST
        GenericJsonRequest<ProductJsonBodyModel> request = new GenericJsonRequest<ProductJsonBodyModel>(
                ProductJsonBodyModel.class, 1, apiHelper.getRequestUrl(""),
                apiHelper.getDefaultProductListParams(), new ProductModelResponseListener(this));
        RequestManager.getInstance().add(request).setTag((Object) PRODUCT_LIST_TAG);
    }

    @Override
    public void e(Bundle outState) {
        // pageSize is always saved; the product list only when the adapter and its list exist.
        outState.putInt("page_size", pageSize);
        if (productAdapter != null && productAdapter.productList != null) {// save data
            // Stored as JSON under requestTag, the key d reads back.
            outState.putString(requestTag, GsonHelper.getInstance().toJson(productAdapter.productList));
        }
        super.e(outState);
    }

    @Override
    protected void initTitle() {
        getTitleBar().setTitle(b(R.string.TENG_NIU_WANG));
        getToolbar().showButtons();
        getToolbar().setLeftButton(R.string.common_activity, new ActivityButtonClickListener(this));
        // Clears all compound drawables so the left button shows text only.
        getToolbar().getLeftButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        getToolbar().setRightButton(R.string.common_invite, new InviteButtonClickListener(this));
    }

    /**
     * Inner class that reads the fragment's fields and calls its methods directly.
     */
    class YunYingConfigTask extends AsyncTask<Void,Void,YunYingJsonBodyModel> {
        int screenHeight;
        int screenWidth;
        @Override
        protected YunYingJsonBodyModel doInBackground(Void... params) {
            // Screen size is read only when ah() is true; otherwise both fields stay 0.
            if(ah()){
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                screenHeight = dm.heightPixels;
                screenWidth = dm.widthPixels;
            }
            // The fetch runs even when ah() was false.
            return JsonHttpClient.getInstance(context).getJson(apiHelper.getStaticUrl("/static/integration/appOperateConfig~mgnlArea=appJSON~.json"),YunYingJsonBodyModel.class);
        }
        @Override
        protected void onPostExecute(YunYingJsonBodyModel result) {
            showHomeFloat(result);
        }

        protected void showHomeFloat(YunYingJsonBodyModel model){
            super.onPostExecute(model);
            // ah() is checked again because the fetch may finish long after the task started.
            if(!ah()){
                return;
            }
            if(model == null){
                return;
            }
            if(model.body.HomeFloatView != null ){
                ImageLoader.getInstance().displayImage(model.body.HomeFloatView.ImageUrl,floatImageView);
                RearrangeableLayout.LayoutParams param= (RearrangeableLayout.LayoutParams)floatImageView.getLayoutParams();
                // The starting place is set only once, so later runs keep whatever position is
                // already set.
                if(!param.positioned){
                    // Puts the image at the right edge, halfway down: width 1080, image width 120
                    // and height 1920 give x = 960 and y = 960.
                    param.x = screenWidth - getResources().getDimension(R.dimen.floatview_width);
                    param.y = screenHeight / 2;
                    param.positioned = true;
                }
                // A click handler is added only when a link is present, so an image with no link
                // does nothing when tapped.
                if(StringUtils.isNotEmpty(model.body.HomeFloatView.LinkUrl)){
                    floatImageView.setOnClickListener(new FloatViewClickListener(this, model));
                }
            }
        }
    }
}
