/*
 * Connects the cash product detail layout to a CashActivity, a TengxinbaoModel and a
 * TengxinbaoRemainViewModel. Each of the three setters stores its value, sets its own dirty bit
 * and requests a rebind. executeBindings later reads the accumulated bits and refreshes only the
 * views that each changed variable feeds. The activity supplies the click listener for the icon,
 * the invest text and the submit button; the model drives the submit button's enabled state and
 * label plus the interest rate; the product state drives two spannable texts. The static inflate
 * and bind factories build the binding from the activity_cash_detail layout, and the nested
 * CashClickHandler forwards clicks to the activity.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.rey.material.widget.Button;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels.TengxinbaoRemainViewModel;
import com.fennoria.p2p.tnp2p.activity.product.cash.CashActivity;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

public class CashDetailBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout has no included layouts for mapBindings to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 8 to 23 of the array that mapBindings returns; slots 0 to 7 are the
     * views found through their binding tags, which are the ones used in bindings or listeners.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_product_details, 8);
        sViewsWithIds.put(R.id.scroll, 9);
        sViewsWithIds.put(R.id.act_product_details_increaseInterest, 10);
        sViewsWithIds.put(R.id.tv_product_details_rate, 11);
        sViewsWithIds.put(R.id.tv_product_details_tiered_msg, 12);
        sViewsWithIds.put(R.id.top_left, 13);
        sViewsWithIds.put(R.id.act_product_transfer_period, 14);
        sViewsWithIds.put(R.id.act_product_details_remainAmount_type, 15);
        sViewsWithIds.put(R.id.tempId2, 16);
        sViewsWithIds.put(R.id.act_product_enterprise_details_countdown, 17);
        sViewsWithIds.put(R.id.act_product_details_cms, 18);
        sViewsWithIds.put(R.id.act_product_details_newer_tip_area, 19);
        sViewsWithIds.put(R.id.act_product_details_newer_tip, 20);
        sViewsWithIds.put(R.id.act_product_details_xieyi, 21);
        sViewsWithIds.put(R.id.act_product_details_djq_hint, 22);
        sViewsWithIds.put(R.id.prompt, 23);
    }

    // views
    public final android.databinding.ViewStubProxy cmsStub;
    /**
     * The proxy lets the optional area stay an uninflated ViewStub; its nested binding exists only
     * after inflation and is run at the end of executeBindings.
     */
    public final android.databinding.ViewStubProxy djqHintStub;
    public final TextView increaseInterestText;
    public final TextView investActionText;
    public final TextView newerTipText;
    public final LinearLayout newerTipArea;
    public final com.rey.material.widget.Button submitButton;
    public final TextView rateText;
    public final TextView remainAmountTypeText;
    public final TextView interestRateText;
    public final TextView remainAmountText;
    public final ImageView ivCashIcon;
    public final TextView xieyiText;
    public final TextView countdownText;
    public final TextView transferPeriodText;
    public final LinearLayout detailsLayout;
    private final FrameLayout rootFrame;
    private final LinearLayout rootLayout;
    public final PromptView promptView;
    public final SwipyRefreshLayout refreshLayout;
    public final View spacerView;
    public final LinearLayout topLeftLayout;
    public final TextView productRateText;
    public final TextView tieredMsgText;
    // variables
    private CashActivity activity;
    /**
     * Only rate and remainAmount are read; a null model leaves both at zero, which disables the
     * submit button.
     */
    private TengxinbaoModel model;
    /**
     * Supplies the two SpannableString values for rateText and remainAmountText; a null value
     * leaves both texts null.
     */
    private TengxinbaoRemainViewModel productState;
    // listeners
    private CashClickHandler clickHandler;
    // dirty flag: 0x1 activity, 0x2 model, 0x4 productState, 0x8 invalidate all
    private long dirtyFlags = -1;

    /**
     * The 0 passed up is the count of observed local fields, which matches onFieldChange never
     * reacting. The 24 slots cover indexes 0 to 23, and each cast below must match the view type
     * at that index in the layout.
     */
    public CashDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] objects = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.cmsStub = new android.databinding.ViewStubProxy((ViewStub) objects[18]);
        this.cmsStub.setContainingBinding(this);
        this.djqHintStub = new android.databinding.ViewStubProxy((ViewStub) objects[22]);
        this.djqHintStub.setContainingBinding(this);
        this.increaseInterestText = (android.widget.TextView) objects[10];
        this.investActionText = (TextView) objects[5];
        // Clearing the tag after mapping removes the binding marker that mapBindings used to find
        // this view.
        this.investActionText.setTag(null);
        this.newerTipText = (TextView) objects[20];
        this.newerTipArea = (LinearLayout) objects[19];
        this.submitButton = (Button) objects[7];
        this.submitButton.setTag(null);
        this.rateText = (TextView) objects[4];
        this.rateText.setTag(null);
        this.remainAmountTypeText = (TextView) objects[15];
        this.interestRateText = (TextView) objects[2];
        this.interestRateText.setTag(null);
        this.remainAmountText = (TextView) objects[3];
        this.remainAmountText.setTag(null);
        this.ivCashIcon = (ImageView) objects[6];
        this.ivCashIcon.setTag(null);
        this.xieyiText = (TextView) objects[21];
        this.countdownText = (android.widget.TextView) objects[17];
        this.transferPeriodText = (android.widget.TextView) objects[14];
        this.detailsLayout = (android.widget.LinearLayout) objects[8];
        this.rootFrame = (FrameLayout) objects[0];
        this.rootFrame.setTag(null);
        this.rootLayout = (LinearLayout) objects[1];
        this.rootLayout.setTag(null);
        this.promptView = (PromptView) objects[23];
        this.refreshLayout = (SwipyRefreshLayout) objects[9];
        this.spacerView = (View) objects[16];
        this.topLeftLayout = (android.widget.LinearLayout) objects[13];
        this.productRateText = (android.widget.TextView) objects[11];
        this.tieredMsgText = (android.widget.TextView) objects[12];
        // Stores this binding on the root view so DataBindingUtil can look it up from that view
        // later.
        setRootTag(root);
        // Replaces the initial -1 with only the invalidate-all bit 8, which lies inside all three
        // masks 0x9, 0xa and 0xc, so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough because every mask that executeBindings tests
            // includes bit 8.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including invalidate-all, means a binding pass is still owed.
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
                setActivity((CashActivity) variable);
                break;
            case 43:
                setModel((TengxinbaoModel) variable);
                break;
            case 34:
                setProductState((TengxinbaoRemainViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The value is stored before its bit is set, then observers are notified with the same id that
     * setVariable uses. Because the bit is ORed in, changes to other variables that are still
     * pending are kept. Bit 0x1 lies only in mask 0x9, so only the listeners are refreshed.
     */
    public void setActivity(CashActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public CashActivity getActivity() {
        return activity;
    }

    /**
     * Bit 0x2 lies only in mask 0xa, so a new model updates the submit button and the interest
     * rate but leaves the listeners as they are.
     */
    public void setModel(TengxinbaoModel Model) {
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    public TengxinbaoModel getModel() {
        return model;
    }

    /**
     * Bit 0x4 lies only in mask 0xc, so a new product state refreshes rateText and
     * remainAmountText and nothing else.
     */
    public void setProductState(TengxinbaoRemainViewModel ProductState) {
        this.productState = ProductState;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public TengxinbaoRemainViewModel getProductState() {
        return productState;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock. A setter called during this pass sets a
        // fresh bit and requests another rebind instead of having its bit wiped by this pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean modelRemainAmountGtZero = false;
        String submitButtonText = null;
        double modelRemainAmount = 0;
        SpannableString productStateRemainAmountText = null;
        SpannableString productStateSecondaryText = null;
        double modelRate = 0;
        CashClickHandler activityClickHandler = null;
        // Local copies keep one pass consistent even if a setter replaces a field while the pass
        // is running.
        CashActivity activity = this.activity;
        TengxinbaoModel model = this.model;
        TengxinbaoRemainViewModel productState = this.productState;

        // Mask 0x9 means activity or invalidate-all. The single CashClickHandler is reused across
        // passes. With a null activity, activityClickHandler stays null and the three listeners
        // are cleared below.
        if ((dirtyFlags & 0x9L) != 0) {
            if (activity != null) {
                if (clickHandler == null) {
                    clickHandler = new CashClickHandler();
                }
                activityClickHandler = clickHandler.setActivity(activity);
            }
        }

        // Mask 0xa means model or invalidate-all. For example, a remainAmount of 1500.0 gives
        // true, so the button is enabled and shows common_liJiTouZi. An amount of 0, a negative
        // amount or a null model gives false, so the button is disabled and shows common_shouQing.
        if ((dirtyFlags & 0xaL) != 0) {
            if (model != null) {
                // read model.rate
                modelRate = model.rate;
                // read model.remainAmount
                modelRemainAmount = model.remainAmount;
            }

            // read model.remainAmount > 0
            modelRemainAmountGtZero = (modelRemainAmount) > (0D);
            if ((dirtyFlags & 0xaL) != 0) {
                if (modelRemainAmountGtZero) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (modelRemainAmountGtZero) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // read model.remainAmount > 0 ? @R.string/common_liJiTouZi : @R.string/common_shouQing
            submitButtonText = ((modelRemainAmountGtZero) ? (submitButton.getResources().getString(R.string.common_liJiTouZi)) : (submitButton.getResources().getString(R.string.common_shouQing)));

        }
        // Mask 0xc means product state or invalidate-all.
        if ((dirtyFlags & 0xcL) != 0) {

            if (productState != null) {
                // read productState.remainAmountText
                productStateRemainAmountText = productState.getRemainAmountText();
                // read productState.termText (the loan term, e.g. "12个月", with the unit shrunk)
                productStateSecondaryText = productState.getTermText();
            }
        }
        // Applied under the same mask 0x9 as the handler setup above. Because all three views
        // share one listener, onViewClick has to tell them apart by the view it receives.
        if ((dirtyFlags & 0x9L) != 0) {

            this.ivCashIcon.setOnClickListener(activityClickHandler);
            this.investActionText.setOnClickListener(activityClickHandler);
            this.submitButton.setOnClickListener(activityClickHandler);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The enabled state and the label come from the same comparison, so an enabled button
            // always carries the invest label and a disabled one the other label.
            this.submitButton.setEnabled(modelRemainAmountGtZero);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.submitButton, submitButtonText);
            // modelRate is 0 here when the model is null.
            ProductViewModels.bindRate(this.interestRateText, modelRate);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // rateText receives the product state's remaining-amount text, and remainAmountText
            // receives its term text.
            DataBindingAdapters.setSpannableText(this.rateText, productStateRemainAmountText);
            DataBindingAdapters.setSpannableText(this.remainAmountText, productStateSecondaryText);
        }
        // Until a stub is inflated, getBinding is null and there is nothing to refresh; after
        // inflation its binding is executed on every pass of this binding, whatever the flags.
        if (cmsStub.getBinding() != null) {
            executeBindingsOn(cmsStub.getBinding());
        }
        if (djqHintStub.getBinding() != null) {
            executeBindingsOn(djqHintStub.getBinding());
        }
    }

    /**
     * Overloads without a DataBindingComponent pass the default one.
     */
    public static CashDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static CashDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (CashDetailBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_cash_detail, root, attachToRoot, bindingComponent);
    }

    public static CashDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and routes through bind, so the root tag check applies.
     */
    public static CashDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_cash_detail, null, false), bindingComponent);
    }

    public static CashDetailBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static CashDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the activity_cash_detail layout tag. Any other tag, including null,
        // throws RuntimeException before any view is cast.
        if (!"layout/activity_cash_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CashDetailBinding(bindingComponent, view);
    }

    @NBSInstrumented
    public static class CashClickHandler implements android.view.View.OnClickListener {
        private CashActivity activity;

        /**
         * Returning null for a null activity lets the caller clear the listeners instead of
         * installing one with no activity to forward to.
         */
        public CashClickHandler setActivity(CashActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            // onViewClick runs between the enter and exit instrumentation calls; if it throws,
            // onClickEventExit is not reached.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            VdsAgent.onClick(this, view);
            this.activity.onViewClick(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}
