/*
 * Shows a paged, pull-to-refresh list of transfer listings and opens TengxinbaoTransferActivity
 * for a tapped row. Requests go through TransferPresenter with the current pageIndex, type and
 * arrow. Results come back through showTransferDetails or showTransferDetailsError, which replace
 * the list on page 0 and append on later pages. Both the loaded list and the Parcelable presenter,
 * which carries the filter state, are saved and read back in initData. A restored presenter is
 * reattached to this fragment there, before anything is bound.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.product.transfer.tengxinbao.TengxinbaoTransferActivity;
import com.fennoria.p2p.tnp2p.adapter.TransferDetailsAdapter;
import com.fennoria.p2p.tnp2p.binding.FragmentTransferBinding;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel;
import com.fennoria.p2p.tnp2p.model.transfer.TransferDetailsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.transfer.TransferDetailsModel;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.AnalysisEvents2;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;

import java.util.ArrayList;

public class TransferFragment extends BaseFragment implements TransferDetailContract.TransferDetailView {
    /**
     * Bundle key for the presenter; the transfer list itself is stored under tag.
     */
    private static final String PRESENTER_KEY = "TAG_2";
    private FragmentTransferBinding binding;
    private TransferPresenter presenter;

    /**
     * Rows shown. The adapter holds this same list, so addAll followed by notifyDataSetChanged
     * displays appended pages.
     */
    private ArrayList<TransferDetailsModel> transfers;
    private int pageIndex = 0;
    private String type;
    private String arrow;

    private TransferDetailsAdapter adapter;

    private PullToRefreshListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_transfer, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after initData, so a restored list is already here and is shown at once without a
        // request.
        if (transfers != null && transfers.size() > 0) {
            adapter = new TransferDetailsAdapter(getActivity(), transfers);
            listView.setAdapter(adapter);
            showContent();
        } else {
            loadData();
        }
    }

    @Override
    protected void cancelRequests() {
        super.cancelRequests();
        // Only the refresh indicator is stopped; the adapter and its rows are kept.
        if (listView != null && listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A saved presenter keeps the user's filter selection across recreation. Its view field is
        // not parceled, so it is pointed at this fragment before the binding or any request uses
        // it.
        if(savedInstanceState != null){
            transfers = savedInstanceState.getParcelableArrayList(tag);
            presenter = savedInstanceState.getParcelable(PRESENTER_KEY);
        }
        if (presenter == null){
            presenter = new TransferPresenter(this);
        }else{
            presenter.view = this;
        }

        binding.setPresenter(presenter);
        binding.setModels(presenter.items);
    }

    @Override
    protected void initViews() { listView = (PullToRefreshListView) findViewById2(R.id.fra_youdingcun_listview); }

    @Override
    protected void initListeners() {
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setBounceOnlyFromBottom(true);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ++pageIndex;
                loadData();
            }
        });
        ((ListView)this.listView.getRefreshableView()).setOnItemClickListener(this);
    }

    private void loadData() {
        // The full loading screen appears only when nothing is on screen; while rows are visible,
        // the pull-to-refresh indicator is the only progress shown.
        if (transfers == null || transfers.size() == 0 || adapter == null) {
            showLoading();
        }
        presenter.loadProducts(tag, pageIndex, type, arrow);
    }

    private void showErrorMessage(BaseJsonModel model) {
        // Errors replace the screen only while no rows are loaded. The server message is the title
        // when a model is given; otherwise a fixed retry title is used.
        if (model != null && (transfers == null || transfers.size() == 0)) {
            showError().setTitle(model.getMsg());
        } else if (transfers == null || transfers.size() == 0) {
            showError().setTitle("再次刷新");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Empty lists are not saved, so a restore loads again. The presenter is saved every time.
        if(transfers != null && transfers.size() > 0){
            outState.putParcelableArrayList(tag, transfers);
        }
        outState.putParcelable(PRESENTER_KEY, presenter);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClicked(AdapterView<?> adapterView, View view, int position, long l) {
        super.onItemClicked(adapterView, view, position, l);
        // Header rows shift list positions. With one header, position 1 maps to transfer 0, and
        // the header row itself is not handled.
        int headerViewsCount = ((ListView)this.listView.getRefreshableView()).getHeaderViewsCount();
        if (headerViewsCount <= 0 || position >= headerViewsCount) {
            int dataPosition = position - headerViewsCount;
            TransferDetailsModel transfer = adapter.getTransfer(dataPosition);

            if(transfer!= null){
                EventTracker.forType(1).setEventName(AnalysisEvents2.getClickProductList()).setProperties(AnalysisEvents2.buildHomeOtherProductParams(
                        transfer.getProductName(),
                        transfer.type,
                        transfer.id,
                        dataPosition
                )).send();
                Intent it = new Intent();
                // Every transfer opens the same screen, whatever its type.
                it.setClass(getActivity(), TengxinbaoTransferActivity.class);
                it.putExtra("INTENT_PRODUCT_ID",  transfer.id);
                it.putExtra("INTENT_PRODUCT_NAME", transfer.getProductName());
                startActivity(it);
            }
        }
    }

    @Override
    protected void onShown() {

    }

    @Override
    public void showFilterSelection(RadioButtonModel model) {
        // A new filter restarts at page 0 and keeps type and arrow for later pages. Control then
        // always passes to hideProgress, that is setRefreshingTop, instead of calling loadData
        // here.
        pageIndex = 0;
        type = model.mType;
        arrow = model.mCurArrow;

        hideProgress();

        // Sort analytics cover default, rate, term and price; any other type sends nothing.
        if (TextUtils.isEmpty(type)) {
            EventTracker.createAll().setEventName(AnalysisEventNames.transferDefaultSort()).send();
        } else if (type.equals("rate")) {
            EventTracker.createAll().setEventName(AnalysisEventNames.transferRateSort()).setProperties(AnalysisEventNames.sortProperties(arrow)).send();
        } else if (type.equals("term")) {
            EventTracker.createAll().setEventName(AnalysisEventNames.transferTermSort()).setProperties(AnalysisEventNames.sortProperties(arrow)).send();
        }else if (type.equals("price")) {
            EventTracker.createAll().setEventName(AnalysisEventNames.transferPriceSort()).setProperties(AnalysisEventNames.sortProperties(arrow)).send();
        }
    }

    @Override
    public void showTransferDetails(TransferDetailsJsonBodyModel transferDetailsJsonBodyModel) {
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        // An empty first page shows the empty screen. An empty later page leaves the existing rows
        // unchanged.
        if (pageIndex == 0 && (transferDetailsJsonBodyModel.body.transferDetails == null || transferDetailsJsonBodyModel.body.transferDetails.size() == 0)) {
            showEmpty();
        } else {
            showContent();
            // Without an adapter, the returned list becomes the data as is. With one, page 0
            // replaces adapter.transfers and later pages are appended.
            if (adapter == null) {
                transfers = transferDetailsJsonBodyModel.body.transferDetails;
                adapter = new TransferDetailsAdapter(getActivity(), transfers);
                listView.setAdapter(adapter);
            } else {
                if (pageIndex == 0) {
                    transfers = transferDetailsJsonBodyModel.body.transferDetails;
                    adapter.transfers = transfers;
                } else if (transferDetailsJsonBodyModel.body.transferDetails != null) {
                    transfers.addAll(transferDetailsJsonBodyModel.body.transferDetails);
                }
                adapter.notifyDataSetChanged();
            }

            // For example, 10 of 35 loaded gives false; once all 35 are loaded it gives true.
            if (adapter.transfers.size() < transferDetailsJsonBodyModel.body.totalCount) {
                listView.setBounceOnlyFromBottom(false);
            } else {
                listView.setBounceOnlyFromBottom(true);
            }
        }
    }

    @Override
    public void showTransferDetailsError(TransferDetailsJsonBodyModel transferDetailsJsonBodyModel) {
        if(listView.isRefreshing()){
            listView.onRefreshComplete();
        }
        // Undoes the pull-up increment so the failed page is requested again next time; page 0 is
        // never decremented.
        if (pageIndex > 0) {
            --pageIndex;
        }
        showErrorMessage(transferDetailsJsonBodyModel);
    }

    @Override
    public void showLoading(String tag) {
        // Registers the presenter's request tag with the base fragment.
        addTag(tag);
    }

    @Override
    public void hideProgress() {
        listView.setRefreshingTop();

    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The prompt's button reloads page 0 behind the loading screen.
        if(v.getId() == getPromptView().getBtnId()){
            showLoading();
            pageIndex = 0;
            loadData();
        }
    }
}
