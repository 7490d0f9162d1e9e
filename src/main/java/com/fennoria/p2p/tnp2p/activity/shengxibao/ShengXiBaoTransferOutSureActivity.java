/*
 * Confirms moving a set of holdings out. It shows the invested amount, income and total passed in
 * through start, fetches how much can be moved out, and on confirmation sends the transfer-out
 * request for the given ids. initData(Bundle) copies the four extras into fields and starts the
 * fetch. initViews finds the views and calls the no-argument initData to print the three amounts,
 * so those fields must already be filled by then. The fetch is an Rx chain bound to the lifecycle,
 * while the confirm request uses a callback that closes the screen on success.
 */
package com.fennoria.p2p.tnp2p.activity.shengxibao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.model.BaseJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.math.BigDecimal;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShengXiBaoTransferOutSureActivity extends BaseSecondActivity {

    /**
     * The order ids arrive as one string and are passed unchanged to the transfer-out request.
     */
    private String ids;
    private String investmentAmount;
    private String totalIncome;
    private String totalAmount;

    private TextView investmentAmountView;
    private TextView incomeAmountView;
    private TextView totalAmountView;
    private Button confirmButton;
    private TextView canOutAmountLabel;
    private TextView canOutAmountView;
    private TextView descView;
    private LinearLayout canOutAmountLayout;

    private static final String EXTRA_INVESTMENT_AMOUNT = "investmentAmount";
    private static final String EXTRA_TOTAL_INCOME = "totalIncome";
    private static final String EXTRA_TOTAL_AMOUNT = "totalAmount";
    private static final String EXTRA_IDS = "ids";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengxibao_out_sure);
    }

    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // Only the confirm button is handled here; initViews registers this activity as its click
        // listener.
        if (v.getId() == confirmButton.getId()) {
            confirmTransferOut();
        }
    }

    @Override public void initTitleBar() {
        super.initTitleBar();
        setTitle("转出确认");
    }

    @Override protected void initViews() {
        super.initViews();
        investmentAmountView = (TextView) findView(R.id.tv_investment_amount);
        incomeAmountView = (TextView) findView(R.id.tv_income_amount);
        totalAmountView = (TextView) findView(R.id.tv_total_amount);
        confirmButton = (Button) findView(R.id.bt_confirm);

        canOutAmountLayout = (LinearLayout) findView(R.id.ll_can_out_amount);
        canOutAmountLabel = (TextView) findView(R.id.tv_can_out_amount_txt);
        canOutAmountView = (TextView) findView(R.id.tv_can_out_amount);

        descView = (TextView) findView(R.id.act_shengxibao_out_sure_desc);

        confirmButton.setOnClickListener(this);
        // The amounts are printed as soon as the views exist, using the fields filled from the
        // intent.
        initData();
    }

    protected void initData() {
        // The amounts are shown exactly as the caller formatted them, with the yuan unit appended.
        investmentAmountView.setText(investmentAmount + "元");
        incomeAmountView.setText(totalIncome + "元");
        totalAmountView.setText(totalAmount + "元");
    }

    @Override protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ids = getIntent().getStringExtra(EXTRA_IDS);
        investmentAmount = getIntent().getStringExtra(EXTRA_INVESTMENT_AMOUNT);
        totalIncome = getIntent().getStringExtra(EXTRA_TOTAL_INCOME);
        totalAmount = getIntent().getStringExtra(EXTRA_TOTAL_AMOUNT);
        loadRemainingAmount();
    }

    public void loadRemainingAmount() {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the views can be updated. bindToLifecycle ties the subscription to this activity.
        Observable<Map<String, Object>> observable = VolleyUtils.postObservable(TAG,
                BaseJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().fetchRemainingAmount())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(baseJsonBodyModel -> {
                    // The body is passed on only when the response reports ok and the body was
                    // parsed as a map; every other response becomes null.
                    if (baseJsonBodyModel.isOk()) {
                        if (baseJsonBodyModel.body instanceof Map) {
                            return (Map<String, Object>) baseJsonBodyModel.body;
                        }
                    }
                    return null;
                });

        // The success handler fills in the description and the can-out amount. The error handler
        // only prints the stack trace, so a failed fetch leaves those views as the layout set
        // them.
        observable.subscribe(map -> {

            String desc = (String) map.get("desc");
            // The description text is replaced only when the server sends a non-empty one;
            // otherwise the layout's text stays.
            if (!TextUtils.isEmpty(desc)) {
                descView.setText(desc);
            }

            double remainingAmount = (Double) map.get("remainingAmount");
            BigDecimal remainingAmountValue = BigDecimal.valueOf(remainingAmount);

            // The sign of the amount decides visibility. For example, 120.5 is at least zero, so
            // the formatted amount with the yuan unit is shown along with the row and the
            // description. For -1.0, which is below zero, both are hidden.
            if (remainingAmountValue.compareTo(BigDecimal.ZERO) >= 0) {
                canOutAmountView.setText(AppFormatUtils.formatNumber(new BigDecimal(remainingAmount)) + "元");
                canOutAmountLayout.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
            } else {
                canOutAmountLayout.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
            }
        }, Throwable::printStackTrace);
    }

    public void confirmTransferOut() {
        // The loading dialog opens before the request; on success showContent and finish close the
        // screen, and the error branch closes the loading dialog and shows a short message.
        showLoading();
        // Only the choice between the success and error callbacks matters here; the response body
        // is not read.
        VolleyUtils.postRequest(TAG, BaseJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().transferOut(ids), new ObjectCallback<BaseJsonBodyModel>() {
                    @Override public void onSuccess(@NonNull BaseJsonBodyModel model) {
                        getContentView();
                        finish();
                    }

                    @Override public void onError(@Nullable BaseJsonBodyModel model) {
                        hideLoading();
                        Toast.makeText(ShengXiBaoTransferOutSureActivity.this, "转出失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * All four values travel as strings under the EXTRA_ keys that initData(Bundle) reads back,
     * with orderIds stored as ids.
     */
    public static void start(Context context, String orderIds, String investmentAmount, String totalIncome, String totalAmount) {
        Intent theIntent = new Intent(context, ShengXiBaoTransferOutSureActivity.class);
        theIntent.putExtra(EXTRA_INVESTMENT_AMOUNT, investmentAmount);
        theIntent.putExtra(EXTRA_TOTAL_INCOME, totalIncome);
        theIntent.putExtra(EXTRA_TOTAL_AMOUNT, totalAmount);
        theIntent.putExtra(EXTRA_IDS, orderIds);
        context.startActivity(theIntent);
    }
}
