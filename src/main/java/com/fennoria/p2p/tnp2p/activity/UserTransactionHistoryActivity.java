/*
 * Lists the user's fund records page by page, filtered by a record type chosen from a popup that
 * the title bar's right icon opens. loadHistory requests the page at pageIndex for the selected
 * type and hands the answer to HistorySuccessListener or HistoryErrorListener, while resetList
 * first goes back to page 0. Tapping a row opens UserTransactionHistoryDetailsActivity with that
 * row's model as a parcelable extra.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.TransactionHistoryModel;
import com.fennoria.p2p.tnp2p.util.ApiClient;
import com.fennoria.p2p.tnp2p.util.RequestManager;
import com.fennoria.p2p.tnp2p.util.request.ApiRequest;
import com.fennoria.p2p.tnp2p.view.PromptView;

/**
 * 资金记录
 */
public class UserTransactionHistoryActivity extends BaseSecondActivity {

    int pageIndex = 0;
    PullToRefreshListView listView;
    com.fennoria.p2p.tnp2p.adapter.TransactionHistoryAdapter adapter;
    PromptView promptView;
    private ApiClient urlBuilder;

    /**
     * typeValues and typeLabels are parallel arrays indexed by selectedType: the popup label at
     * position n filters by the value at position n, so both must keep the same length and order.
     */
    private String[] typeValues = new String[]{
            "",
            "RECHARGE",
            "WITHDRAW",
            "TRANSACTION",
    };
    private String[] typeLabels = new String[]{
            "全部",
            "充值",
            "提现",
            "其他",
    };
    int selectedType = 0;

    com.fennoria.p2p.tnp2p.adapter.FundTypePopupAdapter popupAdapter;

    ListPopupWindow filterPopup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_transaction_history);

        // Loading starts in onCreate, so urlBuilder must already have been set by initData.
        loadHistory();
    }

    @Override
    protected void initData() {
        super.initData();

        urlBuilder = ApiClient.getInstance(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        this.promptView = (PromptView) findView(R.id.prompt);
        this.listView = (PullToRefreshListView) findView(R.id.act_user_transaction_history_listview);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        promptView.showLoading();
        promptView.setOnPromptClickListener(new PromptClickListener2(this));
        // Mode.BOTH allows pulling from both the top and the bottom; PullRefreshListener decides
        // what each pull does.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBounceOnlyFromBottom(true);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        listView.setOnItemClickListener(this);
    }

    final void resetList() {
        pageIndex = 0;
        promptView.showLoading();
        loadHistory();
    }

    void loadHistory() {
        // Earlier requests under tag are cancelled, so only the request for the current filter and
        // page stays pending.
        RequestManager.getInstance().cancelAll(tag);
        ApiRequest request = new ApiRequest(
                1,
                urlBuilder.getApiUrl(""),
                urlBuilder.getTransactionHistoryParams(typeValues[selectedType], pageIndex),
                new HistorySuccessListener(this),
                new HistoryErrorListener(this));
        RequestManager.getInstance().add(request).a(tag);
    }

    public void showPopupWindow(View parent) {

        // The adapter and the popup are built on first use and reused after that.
        if (popupAdapter == null)
            popupAdapter = new com.fennoria.p2p.tnp2p.adapter.FundTypePopupAdapter(this, typeLabels);

        // showing stays false when the popup is first built, so that call always takes the show
        // branch; later calls read it from the existing popup.
        boolean showing = false;
        if (filterPopup == null) {
            filterPopup = new ListPopupWindow(this);
            filterPopup.e(R.style.PopupWindowAnimation);
            filterPopup.a(popupAdapter);
            filterPopup.a(findViewById(R.id.titlebar));

            filterPopup.a(new PopupDismissListener(this));
            filterPopup.a(new PopupItemClickListener(this, parent));
        } else {
            showing = filterPopup.b();
        }

        if (showing) {
            filterPopup.a();
        } else {
            android.support.v4.view.au.y(parent).e(-90).a(500).e();
            filterPopup.d();
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        if (v.getId() == getRightTitleView().getId()) {
            showPopupWindow(v);
        }
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onListItemClick(parent, view, position, id);

        // The pull-to-refresh list counts header views in position, so the header count is
        // subtracted before asking the adapter; a null model makes the tap do nothing.
        TransactionHistoryModel model = adapter.getModel(position - listView.getRefreshableView().getHeaderViewsCount());
        if (model != null) {
            Intent intent = new Intent(this, UserTransactionHistoryDetailsActivity.class);
            intent.putExtra("INTENT_DATA", model);
            startActivity(intent);
        }
    }

    @Override
    public void initTitleBar() {
        setTitleText("资金记录");

        setRightIcon(R.mipmap.ic_choose_type);
        getRightTitleView().setOnClickListener(this);
    }
}
