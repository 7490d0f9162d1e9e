/*
 * Payment screen for the newer product list. It binds a ProductNewModel from the intent and then
 * loads plan or enterprise details according to its product type. bindProductNew fills only the
 * identifying fields. The two request methods each pass their reply to a callback, and
 * bindEnterprise can later fill the full product from an EnterpriseModel. That mapping matches the
 * one in EnterprisePayAvtivity field for field.
 */
package com.fennoria.p2p.tnp2p.activity.pay;

import com.fennoria.p2p.tnp2p.model.PlanDetailJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.model.ProductNewModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;

public class ProductNewPayActivity extends PayActivity {

    @Override
    protected void bindData(Object data) {
        ProductNewModel productNewModel = (ProductNewModel) data;
        bindProductNew(productNewModel);
    }

    @Override
    protected Object getData() {
        return loadModelFromIntent();
    }

    ProductNewModel loadModelFromIntent() {
        return (ProductNewModel) getIntent().getParcelableExtra("INTENT_DATA");
    }

    /**
     * Unlike the micro-credit binding, this copies planType from the model as well as productType,
     * so both type fields come from the list item.
     */
    protected void bindProductNew(ProductNewModel productNewModel) {
        if (product == null) {
            product = new ProductModel();
        }
        product.type = productNewModel.productType;
        product.planType = productNewModel.planType;
        product.setProductName(productNewModel.name);
        product.id = productNewModel.id;
    }

    /**
     * Rate and remaining amount are parsed from their string form with Double.valueOf. The period
     * is fixed to "day", and typeName is stored in the PayActivity field rather than on product.
     */
    protected void bindEnterprise(EnterpriseModel enterpriseModel) {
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

        typeName = enterpriseModel.typeName;
    }

    /**
     * Dispatches on product.type, which bindProductNew copied from productType. "PLAN_REQUEST"
     * fetches plan detail by id, "ENTERPRISE_ACCOUNTS_RECEIVABLE" fetches enterprise data, and any
     * other type sends nothing.
     */
    @Override
    protected void requestPayment() {
        if (product.type.equals("PLAN_REQUEST")) {
            requestPlanDetail();
        } else if (product.type.equals("ENTERPRISE_ACCOUNTS_RECEIVABLE")) {
            requestEnterprise();
        }
    }

    private void requestPlanDetail() {
        addTag(getTagDetail());
        HttpUtils.request(getTagDetail(),
                PlanDetailJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().buildPlanDetailParams(product.id),
                new PlanDetailCallback(this));
    }

    /**
     * The enterprise parameters take no product id, and the reply goes to EnterpriseCallback, not
     * EnterprisePayCallback.
     */
    private void requestEnterprise() {
        addTag(getTagDetail());
        HttpUtils.request(getTagDetail(),
                EnterpriseJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().enterpriseParams(),
                new EnterpriseCallback(this));
    }
}
