/*
 * Binds the detail screen layout to a TengxinbaoModel and a TengxinbaoViewModel presenter, exposes
 * the screen's views as fields, and forwards both values into an included micro-detail binding.
 * Each setter records its change as a bit in dirtyFlags and requests a rebind. executeBindings
 * later reads and clears those bits under the object's lock and pushes only the changed values
 * into microBinding. It then runs the included binding and, once either ViewStub has been
 * inflated, that stub's binding too. The static inflate and bind factories build an instance from
 * the layout, and bind refuses a view whose tag does not match.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.rey.material.widget.Button;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;

public class ActivityTengxinbaoDetailBinding extends android.databinding.ViewDataBinding {

    /**
     * Slot table of 15 entries: slot 1 holds an included layout_product_detail_micro whose binding
     * lands in slot 2, so the constructor can cast that slot to LayoutProductDetailMicroBinding.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = 
            new android.databinding.ViewDataBinding.IncludedLayouts(15);
    /**
     * Maps view ids to slots 3 to 14; slot 0 is the root and slots 1 and 2 come from INCLUDES, so
     * every index the constructor reads is filled.
     */
    private static final SparseIntArray VIEW_IDS = 
            new SparseIntArray();
    static {
        INCLUDES.setIncludes(1, new String[] {"layout_product_detail_micro"}, new int[] {2}, new int[] {R.layout.layout_product_detail_micro});
        
        VIEW_IDS.put(R.id.scroll, 3);
        VIEW_IDS.put(R.id.act_product_details_cms, 4);
        VIEW_IDS.put(R.id.tv_jiekuan, 5);
        VIEW_IDS.put(R.id.act_product_details, 6);
        VIEW_IDS.put(R.id.act_product_details_invest_record, 7);
        VIEW_IDS.put(R.id.act_product_details_plan_payback, 8);
        VIEW_IDS.put(R.id.tv_more, 9);
        VIEW_IDS.put(R.id.cl_bottom, 10);
        VIEW_IDS.put(R.id.ll, 11);
        VIEW_IDS.put(R.id.act_product_details_pay, 12);
        VIEW_IDS.put(R.id.iv_hong_bao, 13);
        VIEW_IDS.put(R.id.act_product_details_djq_hint, 14);
    }
    public final TextView productDetailsText;
    public final android.databinding.ViewStubProxy cmsStub;
    public final android.databinding.ViewStubProxy djqHintStub;
    public final TextView investRecordText;
    public final Button payButton;
    public final TextView planPaybackText;
    public final ConstraintLayout clBottom;
    public final ImageView ivHongBao;
    public final RelativeLayout llLayout;
    private final LinearLayout microLayout;
    public final LinearLayout rootLayout;
    public final SwipyRefreshLayout refreshLayout;
    public final TextView jiekuanText;
    public final TextView moreText;
    private TengxinbaoModel model;
    private final LayoutProductDetailMicroBinding microBinding;
    private com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels.TengxinbaoViewModel presenter;
    // bit 0: model, bit 1: presenter, bit 2: invalidate all
    private long dirtyFlags = -1;
    public ActivityTengxinbaoDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, INCLUDES, VIEW_IDS);
        this.productDetailsText = (TextView) bindings[6];
        // Each ViewStub is wrapped in a proxy that knows its containing binding, so once inflated
        // its own binding can be reached through getBinding and rebound from executeBindings.
        this.cmsStub = new android.databinding.ViewStubProxy((ViewStub) bindings[4]);
        this.cmsStub.setContainingBinding(this);
        this.djqHintStub = new android.databinding.ViewStubProxy((ViewStub) bindings[14]);
        this.djqHintStub.setContainingBinding(this);
        this.investRecordText = (TextView) bindings[7];
        this.payButton = (Button) bindings[12];
        this.planPaybackText = (TextView) bindings[8];
        this.clBottom = (ConstraintLayout) bindings[10];
        this.ivHongBao = (ImageView) bindings[13];
        this.llLayout = (RelativeLayout) bindings[11];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root and the micro container are found by their binding tags, which are cleared once
        // mapped; setRootTag then links this binding to the root view.
        this.rootLayout.setTag(null);
        this.microLayout = (LinearLayout) bindings[1];
        this.microLayout.setTag(null);
        this.microBinding = (LayoutProductDetailMicroBinding) bindings[2];
        setContainedBinding(this.microBinding);
        this.refreshLayout = (SwipyRefreshLayout) bindings[3];
        this.jiekuanText = (TextView) bindings[5];
        this.moreText = (TextView) bindings[9];
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pushes the current model and
        // presenter into microBinding, even while both are still null.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x4 alone is enough because executeBindings tests
                // it in both masks, 0x6 and 0x5.
                dirtyFlags = 0x4L;
        }
        // Cascades to the included binding so its views are rebound in the same pass.
        microBinding.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any bit is set here or the included binding has work of its own; the
            // two stub bindings are not consulted.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (microBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only ids 34 and 43 are accepted; any other id returns false, telling the caller this
        // layout has no such variable.
        switch(variableId) {
            case 34 :
                setPresenter((com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels.TengxinbaoViewModel) variable);
                return true;
            case 43 :
                setModel((TengxinbaoModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(TengxinbaoModel model) {
        // The reference is stored before the dirty bit is raised, so executeBindings, which reads
        // the field after taking the bits, sees this value.
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public TengxinbaoModel getModel() {
        return model;
    }

    public void setPresenter(com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels.TengxinbaoViewModel presenter) {
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels.TengxinbaoViewModel getPresenter() {
        return presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, so a setter called while this pass runs
            // raises a fresh bit and gets another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TengxinbaoModel model = this.model;
        com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels.TengxinbaoViewModel presenter = this.presenter;
        // Mask 0x6 is presenter or invalidate-all: after setPresenter alone the flags are 0x2, so
        // setItemData runs and the 0x5 test for setModel fails.
        if ((dirtyFlags & 0x6L) != 0) {

                    microBinding.setItemData(presenter);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                    microBinding.setModel(model);
        }
        // Runs the included binding every time, so values just handed to it reach its views in
        // this same pass.
        executeBindingsOn(microBinding);
        // A stub's binding stays null until that stub is inflated, so these calls are skipped
        // until then.
        if (cmsStub.getBinding() != null) {
            executeBindingsOn(cmsStub.getBinding());
        }
        if (djqHintStub.getBinding() != null) {
            executeBindingsOn(djqHintStub.getBinding());
        }
    }
    public static ActivityTengxinbaoDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTengxinbaoDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityTengxinbaoDetailBinding)android.databinding.DataBindingUtil
            .inflate(inflater, R.layout.activity_tengxinbao_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityTengxinbaoDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTengxinbaoDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check applies here
        // as well.
        return bind(inflater.inflate(R.layout.activity_tengxinbao_detail, null, false), bindingComponent);
    }
    public static ActivityTengxinbaoDetailBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTengxinbaoDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from activity_tengxinbao_detail carries this tag; any other view,
        // including one with a null tag, makes bind throw a RuntimeException.
        if (!"layout/activity_tengxinbao_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTengxinbaoDetailBinding(bindingComponent, view);
    }
}
