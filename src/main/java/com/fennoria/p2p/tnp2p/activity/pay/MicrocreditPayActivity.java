/*
 * Payment screen for micro-credit products that starts from a thin list model and picks the detail
 * request by product type. bindData copies only type, name and id from the intent model.
 * requestPayment then branches on that type to fetch either the loan or the car-loan detail, each
 * with its own callback. bindTengxinbao and bindRongchebao fill the full product from those detail
 * models.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.model.microcredit.MicroCreditProductModel;
import com.fennoria.p2p.tnp2p.model.product.rongchebao.RongchebaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.product.rongchebao.RongchebaoModel;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;

public class MicrocreditPayActivity extends PayActivity {

    @Override
    protected void bindData(Object data) {
        MicroCreditProductModel microCreditProductModel = (MicroCreditProductModel) data;
        bindMicroCredit(microCreditProductModel);
    }

    @Override
    protected Object getData() {
        return loadModelFromIntent();
    }

    MicroCreditProductModel loadModelFromIntent() {
        return (MicroCreditProductModel) getIntent().getParcelableExtra("INTENT_DATA");
    }

    /**
     * Sets only type, name and id; rate, amounts, coupon settings and planType keep whatever the
     * product already held, which for a new ProductModel are its defaults.
     */
    protected void bindMicroCredit(MicroCreditProductModel microCreditProductModel) {
        if (product == null) {
            product = new ProductModel();
        }
        product.type = microCreditProductModel.type;
        product.setProductName(microCreditProductModel.title);
        product.id = microCreditProductModel.id;
    }

    /**
     * Package-private so other code in this package can pass in a loan detail. It fixes planType
     * to "LOAN_REQUEST" and copies rate, term, amounts and coupon rules field by field.
     */
    void bindTengxinbao(TengxinbaoModel tengxinbaoModel) {
        if (product == null) {
            product = new ProductModel();
        }
        product.planType = "LOAN_REQUEST";
        product.type = tengxinbaoModel.type;
        product.rate = tengxinbaoModel.rate;
        product.period = tengxinbaoModel.period;
        product.term = tengxinbaoModel.term;
        product.setProductName(tengxinbaoModel.getProductName());
        product.remainAmount = tengxinbaoModel.remainAmount;
        product.incrementAmount = tengxinbaoModel.incrementAmount;
        product.canUseCoupon = tengxinbaoModel.canUseCoupon;
        product.couponUseRate = tengxinbaoModel.couponUseRate;
        product.minInvestAmount = tengxinbaoModel.minInvestAmount;
        product.id = tengxinbaoModel.id;
    }

    /**
     * Same mapping as bindTengxinbao but for car loans, with planType fixed to "CAR_LOAN_REQUEST".
     */
    void bindRongchebao(RongchebaoModel rongchebaoModel) {
        if (product == null) {
            product = new ProductModel();
        }
        product.planType = "CAR_LOAN_REQUEST";
        product.type = rongchebaoModel.type;
        product.rate = rongchebaoModel.rate;
        product.period = rongchebaoModel.period;
        product.term = rongchebaoModel.term;
        product.setProductName(rongchebaoModel.getProductName());
        product.remainAmount = rongchebaoModel.remainAmount;
        product.incrementAmount = rongchebaoModel.incrementAmount;
        product.canUseCoupon = rongchebaoModel.canUseCoupon;
        product.couponUseRate = rongchebaoModel.couponUseRate;
        product.minInvestAmount = rongchebaoModel.minInvestAmount;
        product.id = rongchebaoModel.id;
    }

    /**
     * product and product.type must already be set, normally by bindData, because equals is called
     * on the type. A type other than the two listed sends no request at all.
     */
    @Override
    protected void requestPayment() {
        if (product.type.equals("LOAN_REQUEST")) {
            requestTengxinbao();
        } else if (product.type.equals("CAR_LOAN_REQUEST")) {
            requestRongchebao();
        }
    }

    /**
     * The detail parameters are built from product.id, so bindMicroCredit must have copied the id
     * first.
     */
    private void requestTengxinbao() {
        addTag(getTagDetail());
        HttpUtils.request(getTagDetail(), TengxinbaoJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().buildMicroCreditDetailParams(product.id),
                new TengxinbaoPayCallback(this));
    }

    /**
     * Same flow as requestTengxinbao, but it uses the car-loan parameter builder, the car-loan
     * body class and the car-loan callback.
     */
    private void requestRongchebao() {
        addTag(getTagDetail());
        HttpUtils.request(getTagDetail(), RongchebaoJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().buildCarLoanDetailParams(product.id),
                new RongchebaoPayCallback(this));
    }

}
