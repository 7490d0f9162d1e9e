/*
 * Shows a pull-to-refresh list of investment products under a banner header, with a countdown and
 * user alarm clocks, all fed by one merged POST request. loadData sends the request.
 * parseMergeResult splits the merged results on a computation thread into product rows,
 * countdownModel, canBuyNewUserInvest and bannerList. setProductList then binds the rows and calls
 * refreshCountdown, which drives the timer and loadClockAlarms. The fields productList,
 * clockModels, countdownModel and productAdapter are shared by these steps and the lifecycle
 * callbacks, and cancelRequests drops the adapter so onResume rebuilds it around the cached list.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.app.util.StringUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.product.autool.AutoToolActivity;
import com.fennoria.p2p.tnp2p.activity.product.youdingcun.ProductDetailsActivity;
import com.fennoria.p2p.tnp2p.adapter.ProductListAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.CanBuyNewInvestJsonModel;
import com.fennoria.p2p.tnp2p.model.ClockModel;
import com.fennoria.p2p.tnp2p.model.CommonOperateModel;
import com.fennoria.p2p.tnp2p.model.CountdownModel;
import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.model.ProductPlanListJsonModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.ShareModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseModel;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.productlist.MergeApiResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.productlist.MergeApiResultJsonModel;
import com.fennoria.p2p.tnp2p.model.productlist.MergeApiResultModel;
import com.fennoria.p2p.tnp2p.model.productlist.PlanAreaModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.InvestTypeUtil;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.alarm.AlarmUtil;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.AnalysisEvents2;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.SharePopup;
import com.fennoria.p2p.tnp2p.view.banner.AutoScrollBannerWidget;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.fenlalia.libaray.bus.RxBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class YouDingCunFragment extends BaseFragment {
    /**
     * Bundle key for the saved clock list; it is also added to requestTags in initData, while the
     * product list is saved under the base class's tag instead.
     */
    private static final String CLOCK_LIST_KEY = "TAG_2";

    public static final int REQUEST_CODE_ALARM = 0x110;
    private ApiRequestBuilder appHelper;
    private PullToRefreshListView listView;

    /**
     * Rows shown by the adapter, mixing group-title rows (onlyShowTitle) with product rows; kept
     * across view recreation and saved in onSaveInstanceState only when not empty.
     */
    private ArrayList<BaseProductModel> productList;
    private View headerView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView countdownIntroView;
    private CountDownTimer countDownTimer;
    /**
     * Whether the user may still buy new-user products; set to "not logged in" in onResume and
     * overwritten by the merged "can.buy.new.user.invest" result, which decides isShare on
     * NEW_USER_INVEST rows.
     */
    private boolean canBuyNewUserInvest;
    /**
     * Target time of the last countdown started; zero means none was started, so onResume restarts
     * the timer only when this is non-zero.
     */
    private long serverTargetTime;
    private SharePopup shareDialog;
    private ProductListAdapter productAdapter;
    private CountdownModel countdownModel;
    private ArrayList<ClockModel> clockModels;
    /**
     * Label passed to the adapter for the share action; replaced by
     * NewProductShareButtonTitles.Product once loadQuestionHtml returns it.
     */
    private String shareButtonTitle = "分享";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_youdingcun, container, false);
    }
    /**
     * Banner entries rebuilt from the "operateconfig.json" merged result and handed to
     * bannerWidget by bindBanner.
     */
    private  List<CommonOperateModel> bannerList = new ArrayList<>();
    @Override
    public void onResume() {
        super.onResume();
        // onPause cancelled the timer, so it is rebuilt from the stored target; the remaining time
        // is recomputed against the server clock rather than resumed from where it stopped.
        if (serverTargetTime != 0) {
            startCountdown(serverTargetTime);
        }
        // Provisional value that holds only until a merged response supplies the real one.
        canBuyNewUserInvest = !UserModelManager.getInstance().isLogin();
        // With a cached list (from an earlier view or the saved state), the adapter that
        // cancelRequests set to null is rebuilt and the clocks reloaded, instead of showing the
        // loading view and fetching again.
        if (productList != null && productList.size() > 0) {
            prepareAdapter();
            ((ListView) listView.getRefreshableView()).setAdapter(productAdapter);
            listView.setRefreshingTop();
            loadClockAlarms();
        } else {
            showLoading();
            loadData();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticking while hidden; onResume starts a fresh timer from serverTargetTime.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void prepareAdapter() {
        // Builds the adapter only once; the clock flag is read from countdownModel at this moment,
        // so later changes go through setClockEnabled instead.
        if (productAdapter == null) {
            productAdapter = new ProductListAdapter(productList,
                    countdownModel != null && countdownModel.showAlarmClock, clockModels,
                    shareButtonTitle,
                    R.layout.item_title, R.layout.item_product, R.layout.item_product_first_pos);

        }
    }

    @Override
    protected void cancelRequests() {
        super.cancelRequests();

        // Ends any running refresh, stops the timer and detaches the adapter from the list.
        if (listView != null && listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (listView != null) {
            ((ListView) listView.getRefreshableView()).setAdapter(null);
        }

        // With the adapter gone, the next prepareAdapter call builds a fresh one around the
        // current productList and clockModels.
        productAdapter = null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        appHelper = ApiRequestBuilder.getInstance();
        requestTags.add(CLOCK_LIST_KEY);
        // Restores the rows and clocks written by onSaveInstanceState; a key that was not saved
        // leaves its field null.
        if (savedInstanceState != null) {
            productList = savedInstanceState.getParcelableArrayList(tag);
            clockModels = savedInstanceState.getParcelableArrayList(CLOCK_LIST_KEY);
        }

        registerRxEvents();
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById2(R.id.fra_youdingcun_listview);
    }

    private void findCountdownViews() {
        // Looks the views up only while any is still null and only once headerView is set;
        // hideCountdown clears them so they are found again for a new header.
        if (hourView == null || minuteView == null || secondView == null || countdownIntroView == null) {
            if (headerView != null) {
                hourView = (TextView) headerView.findViewById(R.id.fra_youdingcun_hour);
                minuteView = (TextView) headerView.findViewById(R.id.fra_youdingcun_min);
                secondView = (TextView) headerView.findViewById(R.id.fra_youdingcun_sec);
                countdownIntroView = (TextView) headerView.findViewById(R.id.header_countdown_intro);
            }
        }
    }

    @Override
    protected void initListeners() {
        // Only pull-down does anything: it repeats the merged request, while pull-up is a no-op.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        ((ListView) listView.getRefreshableView()).setOnItemClickListener(this);
        loadQuestionHtml();
        // addHeader
        View headerView =  LayoutInflater.from(getContext()).inflate(R.layout.you_ding_cun_head_view,null);
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);
        bannerWidget = (AutoScrollBannerWidget)headerView.findViewById(R.id.header_banner);
    }
    /**
     * 顶部轮播图
     */
    AutoScrollBannerWidget bannerWidget;
    /**
     * Hands the current bannerList to the banner; called on the main thread after each parse.
     */
    private void bindBanner(){
        bannerWidget.setBannerData(bannerList, getChildFragmentManager());
    }


    /*
     * 获取两段文案:倒计时和分享按钮
     */
    private void loadQuestionHtml(){
        String url = getApiClient().getTextJsonUrl();
        addTag(url);
        // The result is delivered on the main thread and dropped once the view is destroyed, so
        // the view checks below run against the live view.
        JsonLoader.getInstance(appContext).load(url, QuestionHtmlModel.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(questionHtmlModel -> {
                    // Both texts are optional: the intro is set only when its view exists and the
                    // text is non-empty, and the share title is stored even before the adapter
                    // exists so prepareAdapter picks it up.
                    if(countdownIntroView != null && questionHtmlModel != null && !TextUtils.isEmpty(questionHtmlModel.ProductCountdownText)) {
                        countdownIntroView.setText(questionHtmlModel.ProductCountdownText);
                    }
                    if (questionHtmlModel != null && questionHtmlModel.NewProductShareButtonTitles != null) {
                        shareButtonTitle = questionHtmlModel.NewProductShareButtonTitles.Product;
                        if (productAdapter != null) {
                            productAdapter.setActionText(shareButtonTitle);
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    private void parseMergeResult(MergeApiResultJsonModel mergeApiResultJsonModel) {
        Observable.just(mergeApiResultJsonModel)
                  .observeOn(Schedulers.computation())
                  .map(mergeModel -> {
            // Runs on a computation thread; besides building the row list it assigns
            // countdownModel, canBuyNewUserInvest and bannerList as side effects. Results with a
            // null apiResult are skipped, and a merge with no usable "product.plan.list" leaves
            // the list null, which setProductList shows as the empty view.
            List<BaseProductModel> productList = null;
            if(mergeModel != null && mergeModel.mergeApiResults != null && mergeModel.mergeApiResults.size() > 0) {
                for(MergeApiResultModel resultModel : mergeModel.mergeApiResults) {
                    if(resultModel.apiResult == null) {
                        continue;
                    }
                    switch (resultModel.apiName) {
                        case "product.plan.list":
                            try {
                                ProductPlanListJsonModel jsonModel = GsonFactory.createGson().fromJson(resultModel.apiResult, ProductPlanListJsonModel.class);
                                if (jsonModel != null && jsonModel.planAreaResponses != null && jsonModel.planAreaResponses.size() > 0) {
                                    if (productList == null) {
                                        productList = new ArrayList<>();
                                    }
                                    // Each area may add a title row followed by its products, so
                                    // rows stay grouped in the order the server sent them.
                                    for (PlanAreaModel planAreaModel : jsonModel.planAreaResponses) {
                                        if (planAreaModel.isArea) {
                                            ProductModel productModel = new ProductModel();
                                            productModel.groupTitle = planAreaModel.name;
                                            productModel.iconUrl = planAreaModel.iconUrl;
                                            productModel.description = planAreaModel.description;
                                            productModel.onlyShowTitle = true;
                                            String secondaryType = null;
                                            if (planAreaModel.products != null && planAreaModel.products.size() > 0) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(planAreaModel.products.get(0).toString());
                                                    secondaryType = jsonObject.optString("planType");
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                            // The title row is dropped when the area's first
                                            // product has planType NEW_USER_INVEST, so such an
                                            // area contributes only its product rows.
                                            if (secondaryType == null || !secondaryType.equals("NEW_USER_INVEST")) {
                                                productList.add(productModel);
                                            }
                                        }
                                        if (planAreaModel.products != null && planAreaModel.products.size() > 0) {
                                            JSONObject productJson = null;
                                            try {
                                                productJson = new JSONObject(planAreaModel.products
                                                        .get(0).toString());
                                                if (productJson != null) {
                                                    // The "type" of the first product decides the model
                                                    // class for the whole area: the four enterprise
                                                    // types are parsed as EnterpriseModel, anything else
                                                    // as ProductModel; an empty type adds none of the
                                                    // area's products.
                                                    String type = productJson.optString("type");
                                                    if (!TextUtils.isEmpty(type)) {
                                                        List<? extends BaseProductModel> models = null;
                                                        switch (type) {
                                                            case "ENTERPRISE_B_BIAP":
                                                            case "ENTERPRISE_C":
                                                            case "ENTERPRISE_B":
                                                            case "ENTERPRISE_ACCOUNTS_RECEIVABLE":
                                                                models = GsonFactory.createGson()
                                                                        .fromJson(planAreaModel.products,
                                                                                new TypeToken<List<EnterpriseModel>>() {
                                                                                }.getType());
                                                                break;
                                                            default:
                                                                models = GsonFactory.createGson()
                                                                        .fromJson(planAreaModel.products,
                                                                                new TypeToken<List<ProductModel>>() {
                                                                                }.getType());
                                                                break;
                                                        }
                                                        productList.addAll(models);
                                                    }
                                                }
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // A malformed plan list is logged and skipped, so the other merged
                                // results are still applied.
                                e.printStackTrace();
                            }
                            break;
                        case "product.countdown.timer.get":
                            try {
                                countdownModel = GsonFactory.createGson().fromJson(resultModel.apiResult, CountdownModel.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // A malformed countdown clears countdownModel, which makes
                                // refreshCountdown hide the countdown.
                                countdownModel = null;
                            }
                            break;
                        case "can.buy.new.user.invest":
                            try {
                                CanBuyNewInvestJsonModel canBuyNewInvestJsonModel = GsonFactory.createGson().fromJson(resultModel.apiResult, CanBuyNewInvestJsonModel.class);
                                // Any missing level in the response counts as not allowed to buy.
                                canBuyNewUserInvest = canBuyNewInvestJsonModel != null
                                        && canBuyNewInvestJsonModel.canBuyNewUserInvest != null
                                        && canBuyNewInvestJsonModel.canBuyNewUserInvest.canBuy;
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                canBuyNewUserInvest = false;
                            }
                            break;
                        case "operateconfig.json":
                            try {
                                JSONObject obj = new JSONObject(String.valueOf(resultModel.apiResult.getAsJsonObject("configCenterData")));
                                JSONArray jsonArray = obj.getJSONArray("md_app_list_banner");
                                // The old banners are cleared only after the md_app_list_banner
                                // array has been found, so a response without it keeps the
                                // previous banners; each entry maps Banner, Title and Link to the
                                // image, content and link fields.
                                bannerList.clear();
                                for(int i =0;i<jsonArray.length();i++){
                                    CommonOperateModel bannerModel = new CommonOperateModel();
                                    JSONObject ob = jsonArray.getJSONObject(i);
                                    bannerModel.ImageUrl=ob.optString("Banner");
                                    bannerModel.Content=ob.optString("Title");
                                    bannerModel.LinkUrl=ob.optString("Link");
                                    bannerList.add(bannerModel);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
            return productList;
        }).map(productList -> {
            if(productList != null) {
                // Second pass, run after every merged result is parsed, so canBuyNewUserInvest is
                // final whatever the order of results. Product rows get consecutive pos values
                // that skip title rows: title, product, product, title, product gives pos 0, 1, 2
                // to the three products.
                int index = 0;
                for(BaseProductModel baseProductModel : productList) {
                    if(!baseProductModel.onlyShowTitle) {
                        baseProductModel.pos = index ++;
                    }
                    if (baseProductModel instanceof ProductModel) {
                        if (!TextUtils.isEmpty(((ProductModel) baseProductModel).getSecondaryType())) {
                            // NEW_USER_INVEST products are marked for sharing when the user cannot
                            // buy them and unmarked when they can; other secondary types keep
                            // their isShare value.
                            if (!canBuyNewUserInvest) {
                                if (((ProductModel) baseProductModel).getSecondaryType().equals("NEW_USER_INVEST")) {
                                    ((ProductModel) baseProductModel).isShare = true;
                                }
                            } else {
                                if (((ProductModel) baseProductModel).getSecondaryType().equals("NEW_USER_INVEST")) {
                                    ((ProductModel) baseProductModel).isShare = false;
                                }
                            }
                        }
                    }
                }
            }
            return productList;
        }).compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(productList -> {
                // Rows and banner are bound on the main thread; any error in the chain goes to
                // showLoadError with no model, which shows the generic error view only when no
                // rows are held.
                setProductList((ArrayList<BaseProductModel>) productList);
                bindBanner();
            }, throwable -> {
                throwable.printStackTrace();
                showLoadError(null);
            });
    }

    private void loadData() {
        // Posts the merged request, tagged with the base class's tag, to the router URL with the
        // parameters from getPlanMergeListParams.
        VolleyUtils.postRequest(tag, MergeApiResultJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), appHelper.getPlanMergeListParams(),
                new ObjectCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleSuccess((MergeApiResultJsonBodyModel) object);
                    }

                    @Override
                    public void onError(Object target) {
                        handleError((MergeApiResultJsonBodyModel) target);
                    }

                    // On success the refresh indicator stops and the content view shows before
                    // parsing; the rows arrive later on the main thread from parseMergeResult.
                    public void handleSuccess(MergeApiResultJsonBodyModel jsonModel) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        showContent();
                        parseMergeResult(jsonModel.body);
                    }
                    public void handleError(MergeApiResultJsonBodyModel target) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        showLoadError(target);
                    }
                });
    }

    private void showLoadError(BaseJsonModel error) {
        // An error replaces the list only when nothing is held: with rows present the old list
        // stays visible, and without rows the error view is shown, titled with the server message
        // when a response model came back.
        if (error != null && (productList == null || productList.size() == 0)) {
            showError().setTitle(error.getMsg());
        } else if (productList == null || productList.size() == 0) {
            showError();
        }
    }

    private void showShareDialog(String shareType) {
        // The popup is anchored at the centre of the fragment's root layout.
        shareDialog = new SharePopup((BaseActivity) getActivity(), shareType);
        shareDialog.showAtLocation((View) findViewById2(R.id.ll_fragment_youdingcun),
                Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onShown() {

    }

    /**
     * A ClockModel event toggles an alarm through AlarmUtil against the current countdownModel,
     * and its callback reloads the stored clocks so the adapter reflects the change; share events
     * are moved to the main thread before the popup is built.
     */
    private void registerRxEvents() {
        // This subscription is bound to the view lifecycle, so it ends when the view is
        // destroyed.
        RxBus.getInstance().toObservable(ClockModel.class)
                .compose(this.<ClockModel>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(clockModel -> AlarmUtil.clickAlerm(countdownModel, clockModel, getActivity(), () -> {
            loadClockAlarms();
            return null;
        }));

        RxBus.getInstance().toObservable(ShareModel.class)
                .compose(this.<ShareModel>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShareModel>(){

                    @Override
                    public void call(ShareModel shareModel) {
                        handleShare(shareModel);
                    }

                    private void handleShare(ShareModel shareModel) {
                        showShareDialog(shareModel.ShareType);
                    }

                });
    }

    private void setClockAlarm(long delayMills, String nickname) {
        AlarmUtil.setAlarm(countdownModel, delayMills, nickname, getActivity());
    }


    public void showProductList(ArrayList<BaseProductModel> productList) {

    }

    public void startCountdown(long targetTime) {
        // The target is stored so onResume can restart the timer, and the previous timer is
        // cancelled so only one ever ticks.
        this.serverTargetTime = targetTime;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Duration is the target minus the current server time, ticking once per second.
        countDownTimer = new CountDownTimer(targetTime - ConfigModelManager.getInstance().getServerTime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks are ignored while the fragment is inactive. Example: 3,725,000 ms left
                // gives hours 1, minutes 125,000 / 60,000 = 2 and seconds 5,000 / 1,000 = 5, shown
                // as "1", "02", "05"; hours are not wrapped at 24.
                if (isActive()) {
                    findCountdownViews();
                    if (hourView != null && minuteView != null && secondView != null) {
                        hourView.setText(String.valueOf(millisUntilFinished / (60 * 60 * 1000)));
                        long min = millisUntilFinished % (60 * 60 * 1000) / (60 * 1000);
                        long sec = millisUntilFinished % (60 * 60 * 1000) % (60 * 1000) / 1000;
                        minuteView.setText(min < 10 ? "0" + min : "" + min);
                        secondView.setText(sec < 10 ? "0" + sec : "" + sec);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Shows zero once the time has run out, provided the views were found.
                if (isActive() && hourView != null && minuteView != null && secondView != null) {
                    hourView.setText("0");
                    minuteView.setText("00");
                    secondView.setText("00");
                }
                cancel();
            }
        }.start();
    }

    private void hideCountdown(boolean changePage) {
        // Acts only while a header is held: it stops the timer, removes the header from the list
        // and clears the view references so findCountdownViews looks them up again.
        if (headerView != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            ((ListView) listView.getRefreshableView()).removeHeaderView(headerView);
            headerView = null;
            hourView = null;
            minuteView = null;
            secondView = null;
        }
    }

    private void loadClockAlarms() {
        // Runs on an IO thread because it queries the ClockModel table; emits false, leaving the
        // adapter untouched, when no countdown is known or the query returns null.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(integer -> {
                    if (countdownModel == null) {
                        return false;
                    }

                    List<ClockModel> clockList = new Select().from(ClockModel.class).orderBy("name asc").execute();
                    if (clockList == null) {
                        return false;
                    }

                    String nickNames = "";
                    Iterator<ClockModel> iterator = clockList.iterator();
                    while (iterator.hasNext()) {
                        ClockModel clockModel = iterator.next();
                        long delayMills = countdownModel.nextTime - ConfigModelManager.getInstance().getServerTime();
                        // A stored clock is kept only if it was set for the current nextTime and
                        // that time is still more than leadTimes minutes away; otherwise it is
                        // removed from the list and deleted from the table. Nicknames of kept
                        // clocks are joined with ", ".
                        if (clockModel.time != countdownModel.nextTime
                                || delayMills <= countdownModel.leadTimes * 60 * 1000) {
                            iterator.remove();
                            clockModel.delete();
                        } else {
                            if (StringUtils.isNotEmpty(nickNames)) {
                                nickNames = nickNames + ", ";
                            }
                            nickNames = nickNames + clockModel.nickname;
                        }
                    }
                    // The alarm fires leadTimes minutes before nextTime: with leadTimes 5 the
                    // delay is nextTime minus 300,000 ms minus the server time. It is set with the
                    // joined nicknames even when no clock was kept.
                    setClockAlarm(countdownModel.nextTime - countdownModel.leadTimes * 60 * 1000
                            - ConfigModelManager.getInstance().getServerTime(), nickNames);
                    // The surviving clocks; this list is what the adapter and onSaveInstanceState
                    // see.
                    clockModels = new ArrayList<>(clockList);
                    return true;

                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        handleClock((Boolean)o);
                    }

                    public void handleClock(Boolean showClock) {
                        // With an adapter already present, the new clocks and the clock flag are
                        // pushed into it; without one, prepareAdapter builds it with them.
                        if (showClock) {
                            if (productAdapter == null) {
                                prepareAdapter();
                                if (listView != null && listView.getRefreshableView() != null) {
                                    ((ListView) listView.getRefreshableView()).setAdapter(productAdapter);
                                }
                            } else {
                                productAdapter.clocks = clockModels;
                                productAdapter.setClockEnabled(countdownModel.showAlarmClock);
                                productAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    public void setProductList(ArrayList<BaseProductModel> productList) {
        // An empty result shows the empty view and keeps the previous rows and adapter as they
        // were.
        if (productList == null || productList.size() == 0) {
            showEmpty();
            return;
        }

        this.productList = productList;

        // The adapter's items point at the same list object as productList.
        if (productAdapter == null) {
            prepareAdapter();
            productAdapter.items = this.productList;
            listView.setAdapter(productAdapter);
        } else {
            productAdapter.items = this.productList;
            productAdapter.notifyDataSetChanged();
        }

        showContent();
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

        // Runs after the rows are bound, so the adapter exists when the countdown and clocks are
        // applied to it.
        refreshCountdown();
    }

    private void refreshCountdown() {
        // When the countdown is on, any old header is removed, the timer started for nextTime and
        // the intro text reloaded; when it is off or missing, the header is removed. The adapter
        // always gets the latest countdownModel, and clocks are loaded only when showAlarmClock is
        // set.
        if (countdownModel != null) {
            if (countdownModel.show) {
                hideCountdown(true);
                startCountdown(countdownModel.nextTime);
                loadQuestionHtml();
            } else {
                hideCountdown(false);
            }

            if (productAdapter != null) {
                productAdapter.countdown = countdownModel;
                productAdapter.notifyDataSetChanged();
            }

            if (countdownModel.showAlarmClock) {
                loadClockAlarms();
            } else if (productAdapter != null) {
                productAdapter.setClockEnabled(false);
            }
        } else {
            hideCountdown(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-empty lists are saved, matching initData, which leaves fields null when a key
        // is absent.
        if (productList != null && productList.size() > 0) {
            outState.putParcelableArrayList(tag, productList);
        }
        if (clockModels != null && clockModels.size() > 0) {
            outState.putParcelableArrayList(CLOCK_LIST_KEY, clockModels);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        listView = null;
        super.onDestroyView();
        bannerWidget.stopAutoScroll();
    }

    @Override
    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClicked(parent, view, position, id);
        // Header rows are ignored and positions are shifted past them: with one header, list
        // position 3 is adapter item 2.
        int headerCount = ((ListView) listView.getRefreshableView()).getHeaderViewsCount();
        if (headerCount > 0 && position < headerCount) {
            return;
        }

        int newPosition = position - headerCount;
        BaseProductModel productModel = productAdapter.getItem(newPosition);
        // Title rows do nothing when tapped.
        if (productModel != null && !productModel.onlyShowTitle) {
            Intent intent = new Intent();
            if (productModel instanceof ProductModel) {
                // Auto-tool products open their own screen with id and name; every other
                // ProductModel opens the plan details and has its type overwritten to PLAN_REQUEST
                // on the shared model, which the check below then reads.
                if (productModel.type.equals("AUTO_TOOLS_REQUEST")) {
                    intent.setClass(getActivity(), AutoToolActivity.class);
                    intent.putExtra("INTENT_PRODUCT_ID", productModel.id);
                    intent.putExtra("INTENT_PRODUCT_NAME",
                            productModel.getProductName());
                } else {
                    // 其余产品统一按 PLAN_REQUEST 打开详情
                    intent.setClass(getActivity(), ProductDetailsActivity.class);
                    productModel.type = "PLAN_REQUEST";
                }
                // Reports the click with the name, secondary type, id and the pos numbered in
                // parseMergeResult.
                com.pelvania.analysislibrary.EventTracker.forType(1)
                        .setProperties(AnalysisEvents2.buildHomeOtherProductParams(((ProductModel) productModel).getProductName(),
                                ((ProductModel) productModel).getSecondaryType(), productModel.id, productModel.pos))
                        .setEventName(AnalysisEvents2.getClickProductList()).send();
            } else if (productModel instanceof EnterpriseModel) {
                // an enterprise row opens its detail, which reads the product under ProductFragment.saveDataKey
                intent.setClass(getActivity(), com.fennoria.p2p.tnp2p.activity.enterprise.EnterpriseDetailsActivity.class);
                intent.putExtra(ProductFragment.saveDataKey, productModel);
            }
            // The next countdown time, formatted as the date followed by the time, is passed only
            // while the countdown is shown and the product is not an auto tool, a TIERED plan or
            // an enterprise type.
            if (countdownModel != null && countdownModel.show && !productModel.type.equals("AUTO_TOOLS_REQUEST")
                    && !(productModel instanceof ProductModel && productModel.type.equals("PLAN_REQUEST")
                    && "TIERED".equals(((ProductModel) productModel).getSecondaryType()))
                    && !InvestTypeUtil.isEnterpriseType(productModel.type)) {
                intent.putExtra("INTENT_CLOCK_TIME",
                        AppFormatUtils.formatDate(countdownModel.nextTime) + AppFormatUtils.formatTime(countdownModel.nextTime, false, false));
            }
            intent.putExtra("INTENT_DATA", productModel);
            intent.putExtra("INTENT_PRODUCT_ID", productModel.id);
            startActivity(intent);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The retry button of the prompt view shows the loading view and repeats the merged
        // request.
        if (v.getId() == getPromptView().getBtnId()) {
            showLoading();
            loadData();
        }
    }
}
