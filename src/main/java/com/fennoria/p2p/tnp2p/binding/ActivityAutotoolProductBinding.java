/*
 * Binds the views of the autotool product screen layout to fields and holds four screen variables
 * for other code to read back. The constructor collects the inflated views into a fixed 26-slot
 * array, casts each slot to a field, and schedules a first bind. executeBindings later only
 * forwards pending work to the binding of the inflated view stub, if one exists. The static
 * inflate and bind methods are the entry points; every path ends in the constructor, and bind
 * first checks the root view's layout tag. Dirty flags are read and written only inside blocks
 * synchronized on the instance.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.rey.material.widget.Button;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.product.autool.AutoToolPresenter;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels;
import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;
import com.fennoria.p2p.tnp2p.view.AutoFouceMarqueeTextView;
import com.fennoria.p2p.tnp2p.view.chart.DashBoardView;
import com.fennoria.p2p.tnp2p.view.chart.autotool.LineChartView;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

import java.util.List;

public class ActivityAutotoolProductBinding extends android.databinding.ViewDataBinding {

    /**
     * No included layouts, so mapBindings has no include slots to fill.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding tag to their slot in the bindings array, so mapBindings
     * can place those views by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 0 and 1 are absent from this table because those views are found through their
        // binding tags; every slot from 2 to 25 is filled by id.
        sViewsWithIds.put(R.id.ll_product_details, 2);
        sViewsWithIds.put(R.id.scroll, 3);
        sViewsWithIds.put(R.id.act_product_details_interest_min, 4);
        sViewsWithIds.put(R.id.act_product_details_interest_increase, 5);
        sViewsWithIds.put(R.id.act_decuce_dashboard, 6);
        sViewsWithIds.put(R.id.act_product_details_available_amount, 7);
        sViewsWithIds.put(R.id.viewstub_product_details_intro_banner, 8);
        sViewsWithIds.put(R.id.act_product_details_decuce_desc, 9);
        sViewsWithIds.put(R.id.act_decuce_chart, 10);
        sViewsWithIds.put(R.id.act_product_details_decuce_interest, 11);
        sViewsWithIds.put(R.id.act_product_details_tools, 12);
        sViewsWithIds.put(R.id.act_product_details_tools_desc, 13);
        sViewsWithIds.put(R.id.act_product_details_newer_tip_area, 14);
        sViewsWithIds.put(R.id.act_product_details_newer_tip, 15);
        sViewsWithIds.put(R.id.act_product_details_exit_system, 16);
        sViewsWithIds.put(R.id.act_product_details_invest_destination, 17);
        sViewsWithIds.put(R.id.act_product_details_invest_record, 18);
        sViewsWithIds.put(R.id.act_product_details_security, 19);
        sViewsWithIds.put(R.id.act_product_details_question, 20);
        sViewsWithIds.put(R.id.act_product_details_xieyi, 21);
        sViewsWithIds.put(R.id.act_product_details_djq_hint, 22);
        sViewsWithIds.put(R.id.act_product_details_calculator, 23);
        sViewsWithIds.put(R.id.act_product_details_pay, 24);
        sViewsWithIds.put(R.id.prompt, 25);
    }

    public final LineChartView chart;
    public final DashBoardView dashBoard;
    public final TextView availableAmount;
    public final ImageView calculatorIcon;
    public final TextView decuceDesc;
    public final TextView decuceInterest;
    public final android.databinding.ViewStubProxy introBannerStub;

    public final TextView exitSystem;
    public final TextView interestIncrease;
    public final TextView interestMin;
    public final TextView investDestination;
    public final TextView investRecord;
    public final TextView newerTip;
    public final LinearLayout newerTipArea;
    public final Button pay;
    public final TextView question;
    public final TextView security;
    public final TextView tools;
    public final TextView toolsDesc;
    public final TextView agreement;

    private final LinearLayout containerLayout;
    public final LinearLayout productDetailsLayout;
    public final PromptView prompt;
    public final SwipyRefreshLayout scrollRefresh;
    public final AutoFouceMarqueeTextView introBanner;

    private final FrameLayout rootLayout;
    /**
     * These four variables are held for the getters; executeBindings does not read them.
     */
    private AutoToolPresenter autoToolProduct;
    private ProductViewModels.AutoToolViewModel productBase;
    private List<BaseTermRateModel> termRates;
    private ProductViewModels.AutoToolViewModel secondProductBase;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending from construction;
     * invalidateAll then narrows it to the single full-refresh bit 0x10.
     */
    private long dirtyFlags = -1;

    public ActivityAutotoolProductBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the root hierarchy and returns 26 slots, placing each view either by
        // its binding tag or through the sViewsWithIds id table; a view that is not found leaves
        // its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        chart = (LineChartView) bindings[10];
        dashBoard = (DashBoardView) bindings[6];
        availableAmount = (TextView) bindings[7];
        calculatorIcon = (ImageView) bindings[23];
        decuceDesc = (TextView) bindings[9];
        decuceInterest = (TextView) bindings[11];
        introBannerStub = new android.databinding.ViewStubProxy((ViewStub) bindings[22]);
        // Registers this binding as the stub's parent so that the stub's own binding, once
        // inflated, can be driven from executeBindings.
        introBannerStub.setContainingBinding(this);
        exitSystem = (TextView) bindings[16];
        interestIncrease = (TextView) bindings[5];
        interestMin = (TextView) bindings[4];
        investDestination = (TextView) bindings[17];
        investRecord = (TextView) bindings[18];
        newerTip = (TextView) bindings[15];
        newerTipArea = (LinearLayout) bindings[14];
        pay = (Button) bindings[24];
        question = (TextView) bindings[20];
        security = (TextView) bindings[19];
        tools = (TextView) bindings[12];
        toolsDesc = (TextView) bindings[13];
        agreement = (TextView) bindings[21];
        productDetailsLayout = (LinearLayout) bindings[2];
        rootLayout = (FrameLayout) bindings[0];
        // Clears the binding tag that was used to find this view, leaving the view's tag free for
        // ordinary use.
        rootLayout.setTag(null);
        containerLayout = (LinearLayout) bindings[1];
        containerLayout.setTag(null);
        prompt = (PromptView) bindings[25];
        scrollRefresh = (SwipyRefreshLayout) bindings[3];
        introBanner = (AutoFouceMarqueeTextView) bindings[8];
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first bind; all fields must be assigned before this point, because the
        // bind reads introBannerStub.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with the full-refresh bit, then queues a rebind.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the flags to zero.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean processed = true;
        switch (variableId) {
            case 41:
                setAutoToolProduct((AutoToolPresenter) variable);
                break;
            case 34:
                setSecondProductBase((ProductViewModels.AutoToolViewModel) variable);
                break;
            case 54:
                setTermRates((List<com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel>) variable);
                break;
            case 2:
                setProductBase((ProductViewModels.AutoToolViewModel) variable);
                break;
            default:
                processed = false;
                break;
        }
        return processed;
    }

    /**
     * Stores the reference only; no dirty bit is set and no rebind is queued, and the other three
     * setters behave the same way.
     */
    public void setAutoToolProduct(AutoToolPresenter AutoToolProduct) {
        this.autoToolProduct = AutoToolProduct;
    }

    public AutoToolPresenter getAutoToolProduct() {
        return autoToolProduct;
    }

    public void setProductBase(ProductViewModels.AutoToolViewModel productBase) {
        this.productBase = productBase;
    }

    public ProductViewModels.AutoToolViewModel getProductBase() {
        return productBase;
    }

    public void setTermRates(List<BaseTermRateModel> termRates) {
        this.termRates = termRates;
    }

    public List<BaseTermRateModel> getTermRates() {
        return termRates;
    }

    public void setSecondProductBase(ProductViewModels.AutoToolViewModel secondProductBase) {
        this.secondProductBase = secondProductBase;
    }

    public ProductViewModels.AutoToolViewModel getSecondProductBase() {
        return secondProductBase;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable of this layout is observed, so field-change notifications are never acted
        // on.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a rebind requested during this call is
        // kept for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The stub's binding exists only after the stub has been inflated; until then there is
        // nothing to update.
        if (introBannerStub.getBinding() != null) {
            executeBindingsOn(introBannerStub.getBinding());
        }
    }

    public static ActivityAutotoolProductBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAutotoolProductBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates into the given parent, attaching only if asked, and lets DataBindingUtil build
        // this binding from the layout.
        return (ActivityAutotoolProductBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_autotool_product, root, attachToRoot, bindingComponent);
    }

    public static ActivityAutotoolProductBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAutotoolProductBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attach, then validates and wraps the root through
        // bind.
        return bind(inflater.inflate(R.layout.activity_autotool_product, null, false), bindingComponent);
    }

    public static ActivityAutotoolProductBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAutotoolProductBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag does not name this layout, throwing a RuntimeException
        // that reports the tag actually found.
        if (!"layout/activity_autotool_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAutotoolProductBinding(bindingComponent, view);
    }

}
