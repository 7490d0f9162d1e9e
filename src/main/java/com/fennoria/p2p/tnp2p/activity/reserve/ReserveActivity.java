/*
 * Screen for reserving a plan. It starts from the plan model passed in the intent, then fetches
 * the plan detail by id and replaces the model with the server's copy. The reserve days in that
 * detail fill a list shared with ReserveDateAdapter. On submit, the adapter's chosen date goes to
 * PayActivity in a bundle, together with the plan's id, type and model. The agreement and
 * plan-detail links read from whichever model is current.
 */
package com.fennoria.p2p.tnp2p.activity.reserve;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity;
import com.fennoria.p2p.tnp2p.activity.product.youdingcun.ProductDetailsActivity;
import com.fennoria.p2p.tnp2p.adapter.reserve.ReserveDateAdapter;
import com.fennoria.p2p.tnp2p.binding.ActivityReserveBinding;
import com.fennoria.p2p.tnp2p.model.PlanDetailJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reserving a plan that is not on sale yet: the plan detail gives the reserve days with the amount
 * each still takes; the chosen day goes on to the pay screen as its reserve date.
 */
public class ReserveActivity extends BaseSecondActivity {

    private ActivityReserveBinding binding;
    private ProductModel product;
    private ReserveDateAdapter adapter;
    /**
     * The adapter holds this same list instance. It is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged is enough to show new days.
     */
    private final ArrayList<Map<String, String>> reserveLimits = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_reserve, null, false);
        setContentView(binding.getRoot());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Parcelable from the launching screen. It may be null, and both initTitleBar and
        // loadReserveDays allow for that.
        product = getIntent().getParcelableExtra("INTENT_DATA");
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // With no model or an empty name the title is just 预约. With name X it reads 预约X.
        setTitle(product == null || TextUtils.isEmpty(product.getProductName()) ? "预约" : "预约" + product.getProductName());
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.setProductModel(product);
        adapter = new ReserveDateAdapter(reserveLimits, R.layout.item_reserve);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.submitReserveButton.setOnClickListener(this);
        binding.xieyiLayout.setOnClickListener(this);
        binding.productDetailsText.setOnClickListener(this);
        // The load starts only after the adapter is attached, so the reply can notify it.
        loadReserveDays();
    }

    private void loadReserveDays() {
        // Without a model there is no id to ask for, so no request is made and the list stays
        // empty.
        if (product == null) {
            return;
        }
        // The request is sent under TAG, the same tag passed to addTag just before it.
        addTag(TAG);
        VolleyUtils.postRequest(TAG, PlanDetailJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().buildPlanDetailParams(product.id), new ObjectCallback<PlanDetailJsonBodyModel>() {
                    @Override
                    public void onSuccess(PlanDetailJsonBodyModel response) {
                        // A reply with no body or no planDetail leaves the screen as it was.
                        if (response.body != null && response.body.planDetail != null) {
                            // The fetched plan replaces the intent's model, so the later taps and
                            // the binding use the server's fields.
                            product = response.body.planDetail;
                            binding.setProductModel(product);
                            reserveLimits.clear();
                            // A null reserveLimits leaves the list empty, and the submit button
                            // then reports that no date is available.
                            if (product.reserveLimits != null) {
                                reserveLimits.addAll(product.reserveLimits);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(PlanDetailJsonBodyModel response) {
                        // A null reply or an empty msg falls back to the text 加载失败.
                        showToast(response == null || TextUtils.isEmpty(response.msg) ? "加载失败" : response.msg);
                    }
                });
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view == binding.submitReserveButton) {
            // The checks run in order: the agreement box first, then whether any reserve day
            // exists, and only then the jump to pay.
            if (!binding.payAgreeCheckBox.isChecked()) {
                showToast("请阅读并同意" + binding.contractNameText.getText());
            } else if (reserveLimits.isEmpty()) {
                showToast("暂无可预约日期");
            } else {
                Bundle bundle = new Bundle();
                // The adapter supplies the chosen day as a long, which travels in the bundle under
                // KEY_RESERVE_DATE.
                bundle.putLong(PayActivity.KEY_RESERVE_DATE, adapter.getReserveDate());
                PayActivity.start(this, product.id, product.type, product, bundle);
            }
        } else if (view == binding.xieyiLayout) {
            if (product != null && !TextUtils.isEmpty(product.htmlContractUrl)) {
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, product.htmlContractUrl);
            }
        } else if (view == binding.productDetailsText) {
            if (product != null) {
                // A null or empty secondary type is passed on as an empty string.
                ProductDetailsActivity.Companion.start(this, product.id, TextUtils.isEmpty(product.getSecondaryType()) ? "" : product.getSecondaryType());
            }
        }
    }
}
