/*
 * Shows one cash product and leads to its purchase. initData reads the id and name from the intent
 * and asks the presenter to load the product. The presenter answers through showProductDetail,
 * which stores the product, retitles the screen and binds the product into the layout.
 * Pull-to-refresh repeats the same load. The submit button checks login before opening the pay
 * screen, and the agreement text opens the product's contract URL.
 */
package com.fennoria.p2p.tnp2p.activity.product.cash;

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
import com.fennoria.p2p.tnp2p.binding.CashDetailBinding;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * Detail screen of a cash (变现) product: CashProductPresenter loads it by id, the data-bound
 * layout shows it, and the submit button opens the pay screen.
 */
public class CashActivity extends BaseProductActivity<CashProductPresenter, TengxinbaoModel, TengxinbaoJsonBodyModel>
        implements ProductContract.ProductDetailView<TengxinbaoModel, TengxinbaoJsonBodyModel> {

    /**
     * Read once from the intent; every load and reload uses it.
     */
    private long productId;
    /**
     * Holds the intent's name until a detail arrives, then the product's own name.
     */
    private String productName;
    /**
     * Null until the first detail arrives; both clicks do nothing until then.
     */
    private TengxinbaoModel product;
    private CashDetailBinding binding;

    @Override
    protected CashProductPresenter createPresenter() {
        return new CashProductPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_cash_detail, null, false);
        // Gives the layout its activity variable before the view is shown.
        binding.setActivity(this);
        setContentView(binding.getRoot());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        productId = getIntent().getLongExtra("INTENT_PRODUCT_ID", 0);
        productName = getIntent().getStringExtra("INTENT_PRODUCT_NAME");
        // The load begins as soon as the id is known.
        presenter.loadAutoTool(productId);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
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
                // A pull reloads the same id, and the answer again comes through
                // showProductDetail.
                presenter.loadAutoTool(productId);
            }
        });
        binding.submitButton.setOnClickListener(this);
        binding.xieyiText.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view == binding.submitButton) {
            // A logged-out user goes to the login screen first; nothing is kept, so the user has
            // to tap again after logging in.
            if (!UserModelManager.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginBeforeActivity.class));
            } else if (product != null) {
                // CASHING makes PayActivity.start open CashPayActivity; the product goes along as
                // INTENT_DATA only if it is Parcelable.
                PayActivity.start(this, product.id, "CASHING", product);
            }
        } else if (view == binding.xieyiText) {
            if (product != null && !TextUtils.isEmpty(product.htmlContractUrl)) {
                SchemeUtils.INSTANCE.parseSchemeOrUrl(this, product.htmlContractUrl);
            }
        }
    }

    @Override
    public void showProductDetail(TengxinbaoModel productModel) {
        product = productModel;
        productName = productModel.getProductName();
        // initTitleBar runs again so the title follows the loaded name.
        initTitleBar();
        binding.setModel(productModel);
        binding.setProductState(new ProductViewModels.TengxinbaoRemainViewModel(this, productModel));
        // A product with nothing left to buy keeps the submit button disabled; for example,
        // remainAmount 0 disables it.
        binding.submitButton.setEnabled(productModel.remainAmount > 0);
    }

    @Override
    public void showJsonResult(TengxinbaoJsonBodyModel jsonModel) {
    }

    @Override
    public void showJsonError(TengxinbaoJsonBodyModel jsonModel) {
    }
}
