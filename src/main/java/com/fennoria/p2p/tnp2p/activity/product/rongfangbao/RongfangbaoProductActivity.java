/*
 * Detail screen for one house-loan product. It reads the product id and name from the launching
 * intent, asks the presenter to load the product, and fills the shared detail layout when the
 * presenter calls showProductDetail. The loaded model is kept in product and drives the pay,
 * repayment-plan and project-introduction taps that are routed through onViewClick. Pull to
 * refresh repeats the same load, so each reply replaces the stored model and binds the views
 * again. The JSON result and error callbacks of the view contract do nothing here.
 */
package com.fennoria.p2p.tnp2p.activity.product.rongfangbao;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity;
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity;
import com.fennoria.p2p.tnp2p.activity.product.base.BaseProductActivity;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductContract;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels;
import com.fennoria.p2p.tnp2p.activity.product.transfer.PlanPaybackActivity;
import com.fennoria.p2p.tnp2p.binding.ActivityTengxinbaoDetailBinding;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * Detail screen of a house-loan (融房宝) product. It is a micro-credit product like 腾信宝, so it
 * shares that detail layout; RongfangbaoProductPresenter loads it by id.
 */
public class RongfangbaoProductActivity extends BaseProductActivity<RongfangbaoProductPresenter, TengxinbaoModel, TengxinbaoJsonBodyModel>
        implements ProductContract.ProductDetailView<TengxinbaoModel, TengxinbaoJsonBodyModel> {

    /**
     * Read from INTENT_PRODUCT_ID. It is 0 when the extra is absent, and that 0 is still sent to
     * the presenter.
     */
    private long productId;
    private String productName;
    /**
     * Null until the first showProductDetail, which is why the pay and introduction branches check
     * it before use.
     */
    private TengxinbaoModel product;
    private ActivityTengxinbaoDetailBinding binding;

    @Override
    protected RongfangbaoProductPresenter createPresenter() {
        return new RongfangbaoProductPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_tengxinbao_detail, null, false);
        setContentView(binding.getRoot());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both values come from the intent before the load starts. The name only seeds the title
        // until the loaded model supplies its own.
        productId = getIntent().getLongExtra("INTENT_PRODUCT_ID", 0);
        productName = getIntent().getStringExtra("INTENT_PRODUCT_NAME");
        presenter.loadAutoTool(productId);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // With no name, the default title stays. showProductDetail calls this method again once a
        // name is loaded.
        if (!TextUtils.isEmpty(productName)) {
            setTitle(productName);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        getRefreshLayout().setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                presenter.loadAutoTool(productId);
            }
        });
        binding.payButton.setOnClickListener(this);
        binding.planPaybackText.setOnClickListener(this);
        binding.productDetailsText.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view == binding.payButton) {
            // A logged-out tap opens LoginBeforeActivity. A logged-in tap before any load does
            // nothing, because product is still null.
            if (!UserModelManager.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginBeforeActivity.class));
            } else if (product != null) {
                // HOUSE_REQUEST goes in the argument where ReserveActivity passes the product's
                // type.
                PayActivity.start(this, product.id, "HOUSE_REQUEST", product);
            }
        } else if (view == binding.planPaybackText) {
            // showProductDetail makes this row visible only for a loanRequestStatus of SUCCESS.
            // The id from the intent and the stored model go along as extras.
            Intent intent = new Intent(this, PlanPaybackActivity.class);
            intent.putExtra("INTENT_PRODUCT_ID", productId);
            intent.putExtra("INTENT_DATA", product);
            startActivity(intent);
        } else if (view == binding.productDetailsText) {
            // A model without a project introduction URL makes this tap do nothing.
            if (product != null && !TextUtils.isEmpty(product.projectIntroductionUrl)) {
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, product.projectIntroductionUrl);
            }
        }
    }

    @Override
    public void showProductDetail(TengxinbaoModel productModel) {
        product = productModel;
        // The loaded name replaces the one from the intent, and initTitleBar runs again so the
        // title shows it.
        productName = productModel.getProductName();
        initTitleBar();
        binding.setModel(productModel);
        binding.setPresenter(new ProductViewModels.TengxinbaoViewModel(this, productModel));
        // A remainAmount of 0 or less disables the pay button. Any positive amount, for example 1,
        // enables it.
        binding.payButton.setEnabled(productModel.remainAmount > 0);
        // Exact string match: any status other than SUCCESS, including null, hides the
        // repayment-plan row.
        binding.planPaybackText.setVisibility("SUCCESS".equals(productModel.loanRequestStatus) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showJsonResult(TengxinbaoJsonBodyModel jsonModel) {
    }

    @Override
    public void showJsonError(TengxinbaoJsonBodyModel jsonModel) {
    }
}
