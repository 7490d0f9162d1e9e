/*
 * Lists the user's trial funds under three tabs chosen by a RadioGroup: UNUSED, USED and EXPIRED.
 * Each tab keeps its own cached list and zero-based page counter. The status string selects the
 * tab. Pull-down resets that tab's counter to 0, pull-up increments it, and loadFunds sends the
 * counter as the page index. On success the callback clears the tab's list when its counter is 0,
 * appends the page, and points both funds and adapter.items at that list before redrawing. The
 * title bar's right text opens the rules page through SchemeUtils.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.LicaijinCouponAdapter;
import com.fennoria.p2p.tnp2p.model.ManagementFundJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ManagementFundModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppMessage;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

import java.util.ArrayList;
import java.util.List;

public class LicaijinActivity extends BaseSecondActivity {
    PullToRefreshListView listView;
    PromptView promptView;
    private RadioGroup filterGroup;

    LicaijinCouponAdapter adapter;

    private ApiRequestBuilder serverHelper;

    /**
     * One list per tab keeps each tab's loaded pages while another tab is shown. funds is the list
     * currently handed to the adapter.
     */
    List<ManagementFundModel> usedFunds;
    List<ManagementFundModel> unusedFunds;
    List<ManagementFundModel> expiredFunds;
    List<ManagementFundModel> funds;

    /**
     * Current tab key, also sent as the status parameter. It starts on UNUSED to match the first
     * checked button and the first load.
     */
    String status = "UNUSED";

    /** H5 path of the trial funds' rules. */
    static final String USE_LICAIJIN_RULE_URL = "/topic/licaijin-rule.html";

    /**
     * Zero-based page counters, one per tab. A value of 0 makes the next successful response
     * replace that tab's list instead of appending to it.
     */
    int unusedCount = 0;
    int usedCount = 0;
    int expiredCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_licaijin);
    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);

        serverHelper = ApiRequestBuilder.getInstance();

        funds = new ArrayList<ManagementFundModel>();
        usedFunds = new ArrayList<ManagementFundModel>();
        expiredFunds = new ArrayList<ManagementFundModel>();
        unusedFunds = new ArrayList<ManagementFundModel>();

        // The cast holds because initData creates funds as an ArrayList. The callback later
        // re-points adapter.items at the current tab's list.
        adapter = new LicaijinCouponAdapter((ArrayList<ManagementFundModel>) funds, R.layout.item_licaijin);
    }

    @Override
    protected void initViews() {
        super.initViews();
        filterGroup = (RadioGroup) findViewById(R.id.rg_coupon);
        listView = (PullToRefreshListView) findViewById(R.id.lv_coupon);
        promptView = (PromptView) findView(R.id.prompt);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        filterGroup.setVisibility(View.VISIBLE);

        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id outside the three buttons leaves status and every counter unchanged and
                // simply reloads the current tab.
                switch (checkedId) {
                    case R.id.rb_coupon_1:
                        status = "UNUSED";
                        unusedCount = 0;
                        break;
                    case R.id.rb_coupon_2:
                        status = "USED";
                        usedCount = 0;
                        break;
                    case R.id.rb_coupon_3:
                        status = "EXPIRED";
                        expiredCount = 0;
                        break;
                }

                // Switching tabs resets that tab's counter, so it reloads from the first page.
                promptView.showLoading();
                loadFunds();

            }
        });
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the current tab's counter as it stands, so it requests whatever
                // page that counter now names.
                loadFunds();
            }
        });

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBounceOnlyFromBottom(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (status.equals("UNUSED")) {
                    unusedCount = 0;
                } else if (status.equals("USED")) {
                    usedCount = 0;
                } else if (status.equals("EXPIRED")) {
                    expiredCount = 0;
                }
                loadFunds();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // onError does not decrement the counter incremented here.
                if (status.equals("UNUSED")) {
                    ++unusedCount;
                } else if (status.equals("USED")) {
                    ++usedCount;
                } else if (status.equals("EXPIRED")) {
                    ++expiredCount;
                }
                loadFunds();
            }
        });

        listView.setAdapter(adapter);

        promptView.showLoading();
        loadFunds();
    }

    public void loadFunds() {
        // Stays 0 if status matches none of the three keys.
        int pageIndex = 0;

        if (status.equals("UNUSED")) {
            pageIndex = unusedCount;
        } else if (status.equals("USED")) {
            pageIndex = usedCount;
        } else if (status.equals("EXPIRED")) {
            pageIndex = expiredCount;
        }

        final ObjectCallback<ManagementFundJsonBodyModel> callback = new ObjectCallback<ManagementFundJsonBodyModel>() {

            @Override
            public void onSuccess(ManagementFundJsonBodyModel jsonBody) {
                // Both public callbacks funnel into the private two-argument onSuccess, passing a
                // success flag.
                onSuccess(true, jsonBody);
            }

            @Override
            public void onError(ManagementFundJsonBodyModel jsonBody) {
                onSuccess(false, jsonBody);
            }

            private void onSuccess(boolean isSuccess, ManagementFundJsonBodyModel jsonBody) {
                if (isSuccess) {
                    // A missing body or fund list shows the empty icon with the server-failure
                    // title and returns before onRefreshComplete is called.
                    if (jsonBody.body == null || jsonBody.body.managementFunds == null) {
                        promptView.showError().setIconRes(R.mipmap.bg_empty).setTitle(AppMessage.MSG_SERVER_FAILED);
                        return;
                    }

                    // status is read when the response arrives, not when the request was sent, so
                    // the page goes into whichever tab is selected at that moment. A counter of 0
                    // means a first load, tab switch or pull-down. For example, the second pull-up
                    // on UNUSED has unusedCount 2, so its page is appended after the earlier ones.
                    if (status.equals("UNUSED")) {
                        if (unusedCount == 0) {
                            unusedFunds.clear();
                        }
                        unusedFunds.addAll(jsonBody.body.managementFunds);
                        funds = unusedFunds;
                    } else if (status.equals("USED")) {
                        if (usedCount == 0) {
                            usedFunds.clear();
                        }
                        usedFunds.addAll(jsonBody.body.managementFunds);
                        funds = usedFunds;
                    } else if (status.equals("EXPIRED")) {
                        if (expiredCount == 0) {
                            expiredFunds.clear();
                        }
                        expiredFunds.addAll(jsonBody.body.managementFunds);
                        funds = expiredFunds;
                    }

                    // Gives the adapter the selected tab's list. The cast holds because all three
                    // lists are created as ArrayLists.
                    adapter.items = (ArrayList<ManagementFundModel>) funds;
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // An empty page 0 leaves the tab empty and shows the empty prompt. An empty
                    // later page keeps the earlier rows and shows success.
                    if (funds.isEmpty()) {
                        promptView.showEmpty();
                    } else {
                        promptView.showSuccess();
                    }

                } else {
                    // Failure shows the no-network icon and does not read jsonBody, which may be
                    // null here. onRefreshComplete is not called on this path.
                    promptView.showError().setIconRes(R.mipmap.bg_no_network).setTitle(AppMessage.MSG_SERVER_FAILED);
                }
            }
        };

        HttpUtils.request(TAG, ManagementFundJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), serverHelper.buildCouponListParams(status, pageIndex), callback);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_licaijin);
        setRightTextResListener(R.string.common_use_rule, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the full H5 address from USE_LICAIJIN_RULE_URL and lets SchemeUtils open
                // it.
                SchemeUtils.INSTANCE.parseSchemeOrUrl(LicaijinActivity.this, ApiRequestBuilder.getH5Url(USE_LICAIJIN_RULE_URL), null);
            }
        });
    }

}
