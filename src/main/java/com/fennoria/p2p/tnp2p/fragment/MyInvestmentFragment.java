/*
 * Shows a paged list of investment records for the status passed to newInstance. Records come from
 * the router endpoint, filtered by the product type currently selected in the host activity. Full
 * loads start at page 0 from onActivityCreated, pull-down, the prompt button or a
 * DelayCalendarSureActivity object posted on RxBus, and pull-up asks for the next page. Every load
 * ends in loadRecords, whose callback replaces or extends the adapter's items. On resume, a sticky
 * InvestmentUpdateModel from EventBus patches one row in place without a reload.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.myInvestment.DelayCalendarSureActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity;
import com.fennoria.p2p.tnp2p.adapter.InvestmentRecordAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordJsonBody;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult;
import com.fennoria.p2p.tnp2p.model.InvestmentUpdateModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;
import com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.fenlalia.libaray.bus.RxBus;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

public class MyInvestmentFragment extends BaseFragment {

    private PullToRefreshListView listView;

    /**
     * Zero-based page to request next. Page 0 makes the response replace the list, and any higher
     * page is appended to it.
     */
    private int pageIndex = 0;

    /**
     * Created on the first non-empty response and kept afterwards. While it is null nothing has
     * been shown, which is how the error path decides whether to show the error prompt.
     */
    private InvestmentRecordAdapter adapter;
    /**
     * Read from the arguments in initData. It is sent with every request and handed to the
     * adapter.
     */
    private String status;
    /**
     * Kept so onDestroy can end the DelayCalendarSureActivity subscription, which is not bound to
     * the view lifecycle.
     */
    private Subscription subscription;

    /**
     * Stores the status under "INTENT_DATA", the key initData reads back.
     */
    public static MyInvestmentFragment newInstance(String status) {
        MyInvestmentFragment fragment = new MyInvestmentFragment();
        Bundle arg = new Bundle();
        arg.putString("INTENT_DATA", status);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.activity_user_investment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        subscribePopupEvents();
        // First load of page 0. Its response either creates the adapter or shows the empty prompt.
        reload();
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById2(R.id.act_user_transaction_history_listview);

        // Any DelayCalendarSureActivity instance posted on RxBus restarts loading from page 0.
        subscription = RxBus.getInstance().toObservable(DelayCalendarSureActivity.class).subscribe(new Action1<DelayCalendarSureActivity>() {
            @Override
            public void call(DelayCalendarSureActivity delayCalendarSureActivity) {
                reload();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        status = getArguments().getString("INTENT_DATA");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when status is set and is not "DONE". For "DONE" the sticky event is left in
        // place.
        if (status != null && !"DONE".equals(status)) {
            // The event carries a list position and a new due-manage type. Only that row is
            // changed, and no request is made.
            InvestmentUpdateModel model = EventBus.getDefault().getStickyEvent(InvestmentUpdateModel.class);
            if (adapter != null && model != null) {
                InvestmentRecordResult result = adapter.getItem(model.postion);
                // If there is no item at that position, the method returns before the sticky event
                // is removed, so the event is seen again on the next resume.
                if (result == null) {
                    return;
                }
                result.dueManageTypeCn = model.dueManageType;
                adapter.notifyDataSetChanged();
            }
            // Also runs when the adapter is still null, so an update that arrives before the first
            // load is dropped.
            EventBus.getDefault().removeStickyEvent(InvestmentUpdateModel.class);
        }

    }

    private void subscribePopupEvents() {
        // Bound to DESTROY_VIEW so that this callback, which touches listView, stops together with
        // the view.
        RxBus.getInstance().toObservable(PopupItemModel.class)
                .compose(this.<PopupItemModel>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<PopupItemModel>() {
                    @Override
                    public void call(PopupItemModel popupItemModel) {
                        listView.setRefreshingTop();
                    }
                });
    }

    /**
     * Fetches the text JSON and passes its new-user quit entry to the adapter. A null response, a
     * null adapter or a missing entry leaves the adapter unchanged.
     */
    private void loadQuitAction() {
        requestWithCallback(getApiClient().getTextJsonUrl(), QuestionHtmlModel.class, new Action1<QuestionHtmlModel>() {
            @Override
            public void call(QuestionHtmlModel questionHtmlModel) {
                if (questionHtmlModel != null && adapter != null && questionHtmlModel.MyInvestmentNewUserQuitAction != null) {
                    adapter.newUserQuitModel = questionHtmlModel.MyInvestmentNewUserQuitAction;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Every full refresh goes through here, so the next response replaces the list instead of
     * appending to it.
     */
    private void reload() {
        pageIndex = 0;
        loadRecords();
    }

    @Override
    protected void initListeners() {
        showLoading();

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Starts in the state used when no further pages are known; onSuccess updates it from
        // totalCount.
        listView.setBounceOnlyFromBottom(true);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is raised before the request and lowered again on error, so a failed
                // page is requested again on the next pull-up.
                ++pageIndex;
                loadRecords();
            }
        });
    }


    void loadRecords() {
        // Appends the status and the current product type to the tag, then cancels requests still
        // queued under the resulting tag before posting the new one.
        tag = tag + status + getInvestmentActivity().getCurrentType().type;
        VolleyUtils.cancelRequests(tag);
        addTag(tag);

        VolleyUtils.postRequest(tag,
                InvestmentRecordJsonBody.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiClient().getInvestmentRecordParams(status, pageIndex, getInvestmentActivity().getCurrentType().type),
                new ObjectCallback<InvestmentRecordJsonBody>() {
                    @Override
                    public void onError(InvestmentRecordJsonBody model) {
                        // Undoes the pull-up increment so the same page is asked for again. Page 0
                        // stays at 0.
                        if (pageIndex > 0) {
                            --pageIndex;
                        }
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        // Once records are shown, a failure only ends the refresh indicator. The
                        // error prompt appears only while nothing is loaded, and its button leads
                        // to onViewClick.
                        if (adapter == null)
                            showError().setTitle("再次刷新");
                    }

                    @Override
                    public void onSuccess(InvestmentRecordJsonBody model) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }

                        // Whenever the response has product types, they go to the host activity,
                        // so its type selector is rebuilt on each successful load.
                        if (getInvestmentActivity() != null && model.body.productTypes != null) {
                            getInvestmentActivity().initTypeRadio(model.body.productTypes);
                        }

                        // Only an empty first page counts as no records. An empty later page falls
                        // through and appends nothing.
                        if (pageIndex == 0 && (model.body.recordResults == null || model.body.recordResults.size() == 0)) {
                            showEmpty().setTitle("暂无投资记录");
                        } else {
                            showContent();
                            if (adapter == null) {
                                adapter = new InvestmentRecordAdapter(getActivity(), model.body.recordResults, status, R.layout.item_my_investment);
                                listView.setAdapter(adapter);
                                // Runs only once, when the adapter is created; later responses
                                // take the else branch.
                                loadQuitAction();
                            } else {
                                if (pageIndex == 0) {
                                    // Page 0 reaches this line only with a non-empty list, and
                                    // that list replaces the old items.
                                    adapter.items = model.body.recordResults;
                                } else if (model.body.recordResults != null) {
                                    adapter.items.addAll(model.body.recordResults);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Example: with totalCount 45, two pages of 20 give 40 < 45, so the
                            // flag is cleared. A third page of 5 brings the count to 45 and sets
                            // the flag again.
                            if (adapter.items.size() < model.body.totalCount) {
                                listView.setBounceOnlyFromBottom(false);
                            } else {
                                listView.setBounceOnlyFromBottom(true);
                            }
                        }

                    }
                });
    }

    private MyInvestmentNewActivity getInvestmentActivity() {
        // Returns null when the fragment is detached. When attached, the host must be a
        // MyInvestmentNewActivity or the cast fails.
        return (MyInvestmentNewActivity) getActivity();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        // The button on the prompt from showError or showEmpty shows the loading state and reloads
        // from page 0.
        if (id == getPromptView().getBtnId()) {
            showLoading();
            reload();
        }
    }

    @Override
    protected void onShown() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is null if initViews never ran. The popup subscription needs no release
        // here because it ends with the view.
        if (subscription != null) subscription.unsubscribe();
    }
}
