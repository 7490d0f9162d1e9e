/*
 * Turns an enterprise receivables model from the launching intent into the shared product record
 * that PayActivity works with, then asks the router for enterprise data before paying. bindData
 * receives whatever getData returned, so the intent extra must really be an EnterpriseModel or the
 * cast fails. requestPayment sends no product id, only the enterprise parameters, and hands the
 * reply to EnterprisePayCallback.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;

public class EnterprisePayAvtivity extends PayActivity {

    @Override
    protected void bindData(Object data) {
        EnterpriseModel enterpriseModel = (EnterpriseModel) data;
        bindEnterpriseModel(enterpriseModel);
    }

    @Override
    protected Object getData() {
        return loadModelFromIntent();
    }

    EnterpriseModel loadModelFromIntent() {
        return (EnterpriseModel) getIntent().getParcelableExtra("INTENT_DATA");
    }

    /**
     * Reuses an existing product if one is set, otherwise creates it, then overwrites the listed
     * fields. interestRate and remainInvestAmount are turned into text and parsed with
     * Double.valueOf, so their string form must be a plain number or a NumberFormatException is
     * thrown. The period is fixed to "day" with days as the term, so 90 days becomes term 90 with
     * period "day".
     */
    protected void bindEnterpriseModel(EnterpriseModel enterpriseModel) {
        if (product == null) {
            product = new ProductModel();
        }
        product.planType = "ENTERPRISE_ACCOUNTS_RECEIVABLE";
        product.type = enterpriseModel.type;
        product.rate = Double.valueOf(enterpriseModel.interestRate.toString());
        product.period = "day";
        product.term = enterpriseModel.days;
        product.setProductName(enterpriseModel.getProductName());
        product.remainAmount = Double.valueOf(enterpriseModel.remainInvestAmount.toString());
        product.incrementAmount = enterpriseModel.step;
        product.canUseCoupon = enterpriseModel.canUseCoupon;
        product.couponUseRate = enterpriseModel.couponUseRate;
        product.minInvestAmount = enterpriseModel.minInvestAmount;
        product.id = enterpriseModel.id;
        product.investmentAgreementName = enterpriseModel.investmentAgreementName;

        // typeName is a PayActivity field kept beside product, not inside it.
        typeName = enterpriseModel.typeName;
    }

    @Override
    protected void requestPayment() {
        // The tag is registered first and the request then uses the same getTagDetail value.
        addTag(getTagDetail());
        HttpUtils.request(getTagDetail(),
                EnterpriseJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().enterpriseParams(),
                new EnterprisePayCallback(this));
    }
}
