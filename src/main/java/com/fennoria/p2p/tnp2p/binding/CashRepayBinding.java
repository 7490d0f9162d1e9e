/*
 * Fills the repayment confirmation layout from a CashingProductModel and wires its two buttons to
 * a RePaymentActivity. setActivity and setProduct each store their value, set a dirty bit and
 * request a rebind. executeBindings then formats the product's title, amount, interest, default
 * interest and total into resource strings and sets them, together with the duration. Both buttons
 * share one RepayClickHandler that forwards clicks to the activity. The static factories inflate
 * or bind the activity_cash_repay layout and reject views that lack its tag.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rey.material.widget.Button;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.accounts.RePaymentActivity;
import com.fennoria.p2p.tnp2p.model.account.CashingProductModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class CashRepayBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout has no included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id map, so all nine views at indexes 0 to 8 are found through their binding
     * tags, and each tag is cleared after mapping.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final LinearLayout rootLayout;
    public final Button primaryButton;
    public final Button secondaryButton;
    /**
     * The text views are private because only executeBindings writes to them; callers can reach
     * only the root and the two buttons.
     */
    private final TextView productTitleText;
    private final TextView amountText;
    private final TextView durationText;
    private final TextView interestText;
    private final TextView defaultInterestText;
    private final TextView totalText;
    // variables
    private RePaymentActivity activity;
    /**
     * A null product leaves every amount at 0 and the title and duration null in executeBindings.
     */
    private CashingProductModel product;
    // listeners
    private RepayClickHandler clickHandler;
    // dirty flag: 0x1 activity, 0x2 product, 0x4 invalidate all
    private long dirtyFlags = -1;

    /**
     * mapBindings returns 9 slots for indexes 0 to 8. Every view here feeds a binding or a
     * listener, so each one has its tag reset after the cast.
     */
    public CashRepayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] objects = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.primaryButton = (Button) objects[8];
        this.primaryButton.setTag(null);
        this.secondaryButton = (Button) objects[7];
        this.secondaryButton.setTag(null);
        this.productTitleText = (TextView) objects[1];
        this.productTitleText.setTag(null);
        this.amountText = (TextView) objects[2];
        this.amountText.setTag(null);
        this.durationText = (TextView) objects[3];
        this.durationText.setTag(null);
        this.interestText = (TextView) objects[4];
        this.interestText.setTag(null);
        this.defaultInterestText = (TextView) objects[5];
        this.defaultInterestText.setTag(null);
        this.totalText = (TextView) objects[6];
        this.totalText.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with bit 4, which lies inside both masks 0x5 and 0x6, so the
        // first pass sets the listeners and all six texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero flags mean a binding pass is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 21:
                setActivity((RePaymentActivity) variable);
                break;
            case 11:
                setProduct((CashingProductModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * OR-ing 0x1 keeps any pending product change. The bit lies only in mask 0x5, so only the
     * button listeners are refreshed.
     */
    public void setActivity(RePaymentActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public RePaymentActivity getActivity() {
        return activity;
    }

    /**
     * Bit 0x2 lies only in mask 0x6, so a new product rewrites all six texts but leaves the
     * listeners untouched.
     */
    public void setProduct(CashingProductModel Product) {
        this.product = Product;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public CashingProductModel getProduct() {
        return product;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, so a setter called during this pass
        // queues a new rebind instead of being cleared by this one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        double productDefautInterest = 0;
        String productDuration = null;
        double productInterest = 0;
        double productTotal = 0;
        String productFormatNumberProductAmount = null;
        String productResourcesGetStringCommon_price_with_unitProductFormatNumberProductInterest = null;
        String productResourcesGetStringCommon_price_with_unitProductFormatNumberProductTotal = null;
        String productResourcesGetStringCommon_price_with_unitProductFormatNumberProductDefautInterest = null;
        String productResourcesGetStringCommon_ensure_repay_productProductTitle = null;
        String productFormatNumberProductTotal = null;
        String productFormatNumberProductDefautInterest = null;
        double productAmount = 0;
        String productResourcesGetStringCommon_price_with_unitProductFormatNumberProductAmount = null;
        String productTitle = null;
        String productFormatNumberProductInterest = null;
        RepayClickHandler activityClickHandler = null;
        RePaymentActivity activity = this.activity;
        CashingProductModel product = this.product;

        // Mask 0x5 means activity or invalidate-all. The handler is created once and reused; with
        // a null activity, activityClickHandler stays null and both buttons lose their listener.
        if ((dirtyFlags & 0x5L) != 0) {
            if (activity != null) {
                if (clickHandler == null) {
                    clickHandler = new RepayClickHandler();
                }
                activityClickHandler = clickHandler.setActivity(activity);
            }
        }
        // Mask 0x6 means product or invalidate-all. Each of the four doubles goes through
        // AppFormatUtils.formatNumber and then into common_price_with_unit, so all money views
        // share one format. The total comes from getTotal() and the duration from getDuration()
        // instead of from fields.
        if ((dirtyFlags & 0x6L) != 0) {

            if (product != null) {
                // read product.amount
                productAmount = product.amount;
                // read product.interest
                productInterest = product.interest;
                // read product.total
                productTotal = product.getTotal();
                // read product.title
                productTitle = product.title;
                // read product.defautInterest
                productDefautInterest = product.defautInterest;
                // read product.duration
                productDuration = product.getDuration();
            }
            productFormatNumberProductAmount = AppFormatUtils.formatNumber(productAmount);
            productFormatNumberProductInterest = AppFormatUtils.formatNumber(productInterest);
            productFormatNumberProductTotal = AppFormatUtils.formatNumber(productTotal);
            // read @string/common_ensure_repay_product
            productResourcesGetStringCommon_ensure_repay_productProductTitle = productTitleText.getResources().getString(R.string.common_ensure_repay_product, productTitle);
            productFormatNumberProductDefautInterest = AppFormatUtils.formatNumber(productDefautInterest);
            // read @string/common_price_with_unit
            productResourcesGetStringCommon_price_with_unitProductFormatNumberProductAmount = amountText.getResources().getString(R.string.common_price_with_unit, productFormatNumberProductAmount);
            // read @string/common_price_with_unit
            productResourcesGetStringCommon_price_with_unitProductFormatNumberProductInterest = interestText.getResources().getString(R.string.common_price_with_unit, productFormatNumberProductInterest);
            // read @string/common_price_with_unit
            productResourcesGetStringCommon_price_with_unitProductFormatNumberProductTotal = totalText.getResources().getString(R.string.common_price_with_unit, productFormatNumberProductTotal);
            // read @string/common_price_with_unit
            productResourcesGetStringCommon_price_with_unitProductFormatNumberProductDefautInterest = defaultInterestText.getResources().getString(R.string.common_price_with_unit, productFormatNumberProductDefautInterest);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // One listener serves both buttons; onViewClick receives the clicked view to tell them
            // apart.
            this.primaryButton.setOnClickListener(activityClickHandler);
            this.secondaryButton.setOnClickListener(activityClickHandler);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.productTitleText, productResourcesGetStringCommon_ensure_repay_productProductTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, productResourcesGetStringCommon_price_with_unitProductFormatNumberProductAmount);
            // The duration string is shown exactly as getDuration returns it, with no resource
            // wrapping.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, productDuration);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.interestText, productResourcesGetStringCommon_price_with_unitProductFormatNumberProductInterest);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.defaultInterestText, productResourcesGetStringCommon_price_with_unitProductFormatNumberProductDefautInterest);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalText, productResourcesGetStringCommon_price_with_unitProductFormatNumberProductTotal);
        }
    }

    /**
     * Overloads without a DataBindingComponent pass the default one.
     */
    public static CashRepayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static CashRepayBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (CashRepayBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_cash_repay, root, attachToRoot, bindingComponent);
    }

    public static CashRepayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static CashRepayBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, so the root tag check applies.
        return bind(inflater.inflate(R.layout.activity_cash_repay, null, false), bindingComponent);
    }

    public static CashRepayBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static CashRepayBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the activity_cash_repay layout tag. Any other tag, including null,
        // throws RuntimeException before any cast.
        if (!"layout/activity_cash_repay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CashRepayBinding(bindingComponent, view);
    }

    @NBSInstrumented
    public static class RepayClickHandler implements android.view.View.OnClickListener {
        private RePaymentActivity activity;

        public RepayClickHandler setActivity(RePaymentActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            // Each click is forwarded to onViewClick between the instrumentation enter and exit
            // calls; an exception from the activity skips the exit call.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            VdsAgent.onClick(this, view);
            this.activity.onViewClick(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}
