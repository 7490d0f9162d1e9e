/*
 * Shows a paged, pull-to-refresh list of micro-credit products and opens a detail screen for the
 * tapped row. The fragment keeps the paging and sort state (pageIndex, type, arrow) and hands it
 * to ProductListPresenterImpl through loadData. The presenter answers through showProducts or
 * showProductsError, which replace the rows for page 0 and append them for later pages. Filter
 * radio buttons, a lazily built item popup and SelectModel events from RxBus all go through the
 * presenter, which calls showFilterSelection to reset paging and reload. The loaded list is saved
 * under tag so a recreated view can show it without sending a request.
 */
package com.fennoria.p2p.tnp2p.fragment.productlist;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.product.cash.CashActivity;
import com.fennoria.p2p.tnp2p.activity.product.rongchebao.RongchebaoProductActivity;
import com.fennoria.p2p.tnp2p.activity.product.rongfangbao.RongfangbaoProductActivity;
import com.fennoria.p2p.tnp2p.activity.product.tengxinbao.TengxinbaoProductDetailActivity;
import com.fennoria.p2p.tnp2p.adapter.MicroCreditProductAdapter;
import com.fennoria.p2p.tnp2p.binding.FragmentMicrocreditBinding;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.eventbus.SelectModel;
import com.fennoria.p2p.tnp2p.model.microcredit.MicroCreditProductJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.microcredit.MicroCreditProductModel;
import com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel;
import com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.AnalysisEvents2;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.view.popupwindow.microcredit.ItemSelectPopupWindow;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.fenlalia.libaray.bus.RxBus;

import java.util.ArrayList;

import rx.functions.Action1;

public class MicroCreditFragment extends BaseFragment implements ProductListContract.ProductListView {
    private FragmentMicrocreditBinding binding;
    public ProductListPresenterImpl presenter;
    private ItemSelectPopupWindow popupWindow;

    /**
     * Rows currently shown. The adapter holds this same list, so rows appended here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<MicroCreditProductModel> products;
    /**
     * Zero-based page of the latest request. At 0 the next result replaces the list; at higher
     * values the result is appended.
     */
    private int pageIndex = 0;
    /**
     * Sort key and direction from the selected filter. Both stay null until showFilterSelection
     * runs, and they are passed to the presenter unchanged.
     */
    private String type;
    private String arrow;

    private MicroCreditProductAdapter adapter;

    private PullToRefreshListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_microcredit, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A list saved in onSaveInstanceState is reused and no request is sent. With nothing
        // saved, or an empty list, the loading screen is shown and page pageIndex is fetched.
        if(savedInstanceState != null){
            products = savedInstanceState.getParcelableArrayList(tag);
        }

        if(products != null && products.size() > 0){
            adapter = new MicroCreditProductAdapter(getActivity(), products, false);
            listView.setAdapter(adapter);
            listView.setRefreshingTop();
        }else{
            showLoading();
            loadData();
        }
    }

    @Override
    protected void cancelRequests() {
        // Stops the refresh indicator so it does not keep spinning for a cancelled request. It
        // also drops the adapter, so the next showProducts builds a fresh one from the returned
        // page.
        super.cancelRequests();
        if(listView != null && listView.isRefreshing()){
            listView.onRefreshComplete();
        }
        if (listView!=null){
            listView.setAdapter(null);
        }

        adapter = null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter must exist before initListeners and loadData, which both use it. Its
        // filterItems list is bound to the radio buttons.
        presenter = new ProductListPresenterImpl(this);
        binding.setPresenter(presenter);
        binding.setRadioModels(presenter.filterItems);
    }

    @Override
    protected void initViews() { listView = (PullToRefreshListView) findViewById2(R.id.fra_youdingcun_listview); }

    @Override
    protected void initListeners() {
        // Mode.BOTH turns on both directions: pull-down reloads page 0 and pull-up fetches the
        // next page.
        binding.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setBounceOnlyFromBottom(true);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                loadData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up asks for the next page, and its results are appended. The index is
                // rolled back in showProductsError if the request fails.
                ++pageIndex;
                loadData();
            }
        });
        ((ListView)this.listView.getRefreshableView()).setOnItemClickListener(this);
        // A SelectModel posted on RxBus switches to the filter at index 3 and selects the popup
        // item whose type matches. Events with a null or empty type are ignored. bindUntilEvent
        // ends the subscription when the view is destroyed.
        RxBus.getInstance().toObservable(SelectModel.class).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onSelected((SelectModel) o);
            }
            public void onSelected(SelectModel selectModel) {
                if (selectModel != null && !TextUtils.isEmpty(selectModel.type)) {
                    presenter.selectFilter(3);
                    presenter.selectPopupItemByType(selectModel.type, getContext());
                }
            }
        });
    }

    /**
     * The only place requests are sent from; callers set pageIndex first. Results arrive later in
     * showProducts or showProductsError.
     */
    public void loadData(){
        presenter.loadProducts(tag, pageIndex, type, arrow);
    }

    /**
     * The error screen is shown only while no rows are loaded, so a failed refresh or failed next
     * page leaves existing rows visible. When a model came back, its server message becomes the
     * title; otherwise a fixed retry title is used.
     */
    private void showErrorMessage(BaseJsonModel model){
        if(model != null && (products == null || products.size() == 0)){
            showError().setTitle(model.getMsg());
        }else{
            if(products == null || products.size() == 0){
                showError().setTitle("再次刷新");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-empty list is saved, so after an empty result onActivityCreated loads again
        // instead of restoring nothing.
        if(products != null && products.size() > 0){
            outState.putParcelableArrayList(tag, products);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onShown() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The prompt's button reloads from page 0 behind the loading screen.
        if(v.getId() == getPromptView().getBtnId()){
            showLoading();
            pageIndex = 0;
            loadData();
        }
    }

    @Override
    public void onItemClicked(AdapterView<?> adapterView, View view, int position, long l) {
        super.onItemClicked(adapterView, view, position, l);
        // Header rows shift list positions, so they are subtracted first. With one header,
        // position 3 maps to adapter row 2, and a tap on the header itself (position 0) is
        // ignored.
        int headerViewsCount = ((ListView)this.listView.getRefreshableView()).getHeaderViewsCount();
        if (headerViewsCount <= 0 || position >= headerViewsCount) {
            int dataPosition = position - headerViewsCount;
            MicroCreditProductModel product = adapter.getProduct(dataPosition);
            if(product!= null){
                // An analytics event with title, type, id and data position is sent before
                // navigating.
                EventTracker.forType(1).setEventName(AnalysisEvents2.getClickProductList()).setProperties(AnalysisEvents2.buildHomeOtherProductParams(
                        product.title,
                        product.type,
                        product.id,
                        dataPosition
                )).send();
                Intent it = new Intent();
                // Product types outside these four leave the Intent with no target class, so it is
                // not started. equals is called on type, so type must not be null.
                if (product.type.equals("CAR_LOAN_REQUEST")) {
                    it.setClass(getActivity(), RongchebaoProductActivity.class);
                } else if (product.type.equals("LOAN_REQUEST")) {
                    it.setClass(getActivity(), TengxinbaoProductDetailActivity.class);
                } else if (product.type.equals("HOUSE_REQUEST")) {
                    it.setClass(getActivity(), RongfangbaoProductActivity.class);
                } else if (product.type.equals("CASHING")) {
                    it.setClass(getActivity(), CashActivity.class);
                }
                // Extras are filled even when no target matched; only the component check below
                // decides whether anything starts.
                it.putExtra("INTENT_PRODUCT_ID", product.id);
                it.putExtra("INTENT_PRODUCT_NAME", product.title);
                if (it.getComponent() != null) {
                    startActivity(it);
                }
            }
        }
    }

    @Override
    public void showFilterSelection(RadioButtonModel model) {
        // A new filter always restarts at page 0 and stores type and arrow for later pages. When
        // the prompt view is visible, data is reloaded directly; otherwise hideProgress passes
        // control to the list's setRefreshingTop.
        pageIndex = 0;
        type = model.mType;
        arrow = model.mCurArrow;

        if(binding.prompt.getVisibility() == View.VISIBLE){
            loadData();
        }else{
            hideProgress();
        }

        // Only the default, rate and term sorts send an analytics event; any other type sends
        // none.
        if (TextUtils.isEmpty(type)) {
            EventTracker.createAll().setEventName(AnalysisEventNames.microCreditDefaultSort()).send();
        } else if (type.equals("rate")) {
            EventTracker.createAll().setEventName(AnalysisEventNames.microCreditRateSort()).setProperties(AnalysisEventNames.sortProperties(arrow)).send();
        } else if (type.equals("term")) {
            EventTracker.createAll().setEventName(AnalysisEventNames.microCreditTermSort()).setProperties(AnalysisEventNames.sortProperties(arrow)).send();
        }
    }
    @Override
    public void showProducts(MicroCreditProductJsonBodyModel productJsonBodyModel) {
        if(listView.isRefreshing()){
            listView.onRefreshComplete();
        }
        // An empty first page shows the empty screen. An empty later page falls through to the
        // else branch and leaves the existing rows as they were.
        if(pageIndex == 0 && (productJsonBodyModel.body.microCreditProducts == null || productJsonBodyModel.body.microCreditProducts.size() == 0)){
            showEmpty();
        }else{
            showContent();
            // With no adapter (first load, or after cancelRequests), the returned list becomes the
            // data as is, even on a later page. With an adapter, page 0 replaces its list and
            // later pages are appended in place.
            if(adapter == null){
                this.products = productJsonBodyModel.body.microCreditProducts;
                this.adapter = new MicroCreditProductAdapter(getActivity(), this.products, false);
                this.listView.setAdapter(this.adapter);
            }else{
                if(pageIndex == 0){
                    this.products = productJsonBodyModel.body.microCreditProducts;
                    adapter.products = products;
                }else if(productJsonBodyModel.body.microCreditProducts != null){
                    this.products.addAll(productJsonBodyModel.body.microCreditProducts);
                }
                adapter.notifyDataSetChanged();
            }

            // Compares the loaded rows with body.totalCount. For example, 20 of 45 loaded sets
            // setBounceOnlyFromBottom(false), and 45 of 45 sets it back to true.
            if (adapter.products.size() < productJsonBodyModel.body.totalCount) {
                listView.setBounceOnlyFromBottom(false);
            } else {
                listView.setBounceOnlyFromBottom(true);
            }
        }
    }

    @Override
    public void showProductsError(MicroCreditProductJsonBodyModel productJsonBodyModel) {
        // Rolls back a failed pull-up so the next pull-up asks for the same page again. For
        // example, a failing page 2 leaves pageIndex at 1; page 0 is never decremented.
        if(pageIndex > 0){
            --pageIndex;
        }
        if(listView.isRefreshing()){
            listView.onRefreshComplete();
        }
        showErrorMessage(productJsonBodyModel);
    }

    @Override
    public void showLoading(String tag) {
        // Registers the presenter's request tag with the base fragment through addTag.
        addTag(tag);
    }

    @Override
    public void hideProgress() {
        // Delegates entirely to setRefreshingTop. showFilterSelection also calls this when no
        // prompt is visible.
        listView.setRefreshingTop();

    }
    @Override
    public void setPopupVisible(boolean visible) {
        // Shows the popup as a drop-down anchored to the radio group, with no horizontal offset. A
        // non-null popup always passes the instanceof check, so it goes through
        // VdsAgent.showAsDropDown. Hiding builds the popup first if it does not exist yet.
        if (visible) {
            ItemSelectPopupWindow popupWindow = getPopupWindow();
            PopupWindow popupWindow1 = popupWindow;
            RadioGroup radioGridLayout = binding.radioGroup;
            int hOffset = 0;
            int vOffset = AppFormatUtils.dipToPx(getContext(), 0.0F);
            if (!(popupWindow1 instanceof PopupWindow)) {
                popupWindow.showAsDropDown(radioGridLayout, hOffset, vOffset);
            } else {
                VdsAgent.showAsDropDown(popupWindow1, radioGridLayout, hOffset, vOffset);
            }
        } else {
            this.getPopupWindow().dismiss();
        }
    }

    @Override
    public boolean isPopupVisible() {
        // Does not create the popup, so this is false before the first setPopupVisible(true).
        return this.popupWindow != null && this.popupWindow.isShowing();
    }
    /**
     * Builds the popup once from presenter.popupItems and then reuses it. A selected item is
     * forwarded to the presenter and tracked by name when it is non-null. Each dismiss asks the
     * presenter to reset its filter.
     */
    private ItemSelectPopupWindow getPopupWindow() {
        if (this.popupWindow == null) {
            this.popupWindow = new ItemSelectPopupWindow(getActivity(), presenter.popupItems);
            this.popupWindow.setOnItemSelectListener(new ItemSelectPopupWindow.OnItemSelectListener() {
                @Override
                public final void onItemSelected(PopupItemModel item) {
                    presenter.selectPopupItem(item, getContext());
                    if (item != null) {
                        EventTracker.createAll().setEventName(AnalysisEventNames.microCreditTypeSelect()).setProperties(AnalysisEventNames.typeProperties(item.name)).send();
                    }
                }
            }).setOnDismissListener( new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    presenter.resetFilter();
                }
            });
        }
        return this.popupWindow;
    }
}
