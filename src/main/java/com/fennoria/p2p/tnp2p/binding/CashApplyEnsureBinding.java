/*
 * Binds the cash-apply confirmation screen's views to five display values and the owning activity.
 * The title, subtitle, detail and contract strings are shown as set, and an integer amount is
 * formatted through AppFormatUtils into a priced string. The activity receives clicks from the
 * confirm and cancel buttons and the contract text. Setters record changes as bits in dirtyFlags
 * and request a rebind. executeBindings consumes the bits under the lock and rewrites only the
 * views whose inputs changed, with 0x40 forcing all of them.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rey.material.widget.Button;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.cash.CashApplyEnsureActivity;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

/**
 * Keeps one final field per view found by mapBindings and the latest value of each variable,
 * matched by the bit table at the end of the class.
 */
public class CashApplyEnsureBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The contract check box is found by id into slot 8, as it has no bound expression.
        sViewsWithIds.put(R.id.cb_cash_contract, 8);
    }

    public final Button confirmButton;
    public final Button cancelButton;
    public final CheckBox contractCheck;
    public final TextView contractText;
    public final LinearLayout rootLayout;
    private final TextView amountView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView detailView;
    private String title;
    private String subtitle;
    private CashApplyEnsureActivity activity;
    private String detail;
    private int amount;
    private String contract;
    private CashApplyEnsureClickListener clickListener;
    /**
     * Pending-change bits, -1 until invalidateAll in the constructor sets just 0x40, and always
     * accessed inside synchronized (this).
     */
    private long dirtyFlags = -1;
    
    public CashApplyEnsureBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the bound views at 0 to 7 and the id-only check box at 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.confirmButton = (Button) bindings[7];
        this.confirmButton.setTag(null);
        this.cancelButton = (Button) bindings[6];
        this.cancelButton.setTag(null);
        // The check box is found by id, so no tag is cleared on it.
        this.contractCheck = (CheckBox) bindings[8];
        this.amountView = (TextView) bindings[1];
        this.amountView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.detailView = (TextView) bindings[4];
        this.detailView.setTag(null);
        this.contractText = (TextView) bindings[5];
        this.contractText.setTag(null);
        setRootTag(root);
        // Queues the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 appears in every mask checked in executeBindings, so this bit alone refreshes
            // all views.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a rebind is still owed.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 5 :
                setTitle((String) variable);
                break;
            case 6 :
                setSubtitle((String) variable);
                break;
            case 21 :
                setActivity((CashApplyEnsureActivity) variable);
                break;
            case 8 :
                setDetail((String) variable);
                break;
            case 7 :
                setAmount((int) variable);
                break;
            case 4 :
                setContract((String) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the value before setting bit 0x1 and requesting a rebind, so executeBindings sees the
     * new title.
     */
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public String getSubtitle() {
        return subtitle;
    }

    public void setActivity(CashApplyEnsureActivity activity) {
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public CashApplyEnsureActivity getActivity() {
        return activity;
    }

    public void setDetail(String detail) {
        this.detail = detail;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public String getDetail() {
        return detail;
    }

    /**
     * Only the amount text depends on bit 0x10; for example setAmount(500) rewrites amountView and
     * leaves every other view alone.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public int getAmount() {
        return amount;
    }

    public void setContract(String contract) {
        this.contract = contract;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public String getContract() {
        return contract;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the pending bits under the lock, so later setters start a fresh
        // pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These start null and are filled only when their masks match; the view writes below check
        // the same masks.
        java.lang.String amountViewAndroidStringCommonPriceWithUnitAmountFormat = null;
        CashApplyEnsureClickListener activityAndroidViewViewOnClickListenerS = null;
        java.lang.String title = this.title;
        java.lang.String subtitle = this.subtitle;
        com.fennoria.p2p.tnp2p.activity.cash.CashApplyEnsureActivity activity = this.activity;
        java.lang.String detail = this.detail;
        int amount = this.amount;
        java.lang.String contract = this.contract;

        // One listener is created once and reused; for a null activity withActivity is not called,
        // and the null value then clears the listeners below.
        if ((dirtyFlags & 0x44L) != 0 && activity != null) {
            CashApplyEnsureClickListener listener;
            if (clickListener == null) {
                listener = new CashApplyEnsureClickListener();
                clickListener = listener;
            } else {
                listener = clickListener;
            }
            activityAndroidViewViewOnClickListenerS = listener.withActivity(activity);
        }
        if ((dirtyFlags & 0x50L) != 0) {
                // The integer amount is formatted and placed into the priced-unit string.
                java.lang.String amountFormat = AppFormatUtils.formatNumber(amount);
                amountViewAndroidStringCommonPriceWithUnitAmountFormat = amountView.getResources().getString(R.string.common_price_with_unit, amountFormat);
        }

        if ((dirtyFlags & 0x44L) != 0) {
            // All three clickable views share one listener, so the activity's onViewClick gets the
            // clicked view as the only way to tell the three apart.
            this.confirmButton.setOnClickListener(activityAndroidViewViewOnClickListenerS);
            this.cancelButton.setOnClickListener(activityAndroidViewViewOnClickListenerS);
            this.contractText.setOnClickListener(activityAndroidViewViewOnClickListenerS);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountView, amountViewAndroidStringCommonPriceWithUnitAmountFormat);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // Title, subtitle and detail are shown as given, and a null value is passed straight
            // to setText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailView, detail);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // 0x60 is the contract bit plus the full-refresh bit.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.contractText, contract);
        }
    }
    // Listener Stub Implementations

    @NBSInstrumented
    public static class CashApplyEnsureClickListener implements android.view.View.OnClickListener {
        /**
         * Reassigned by withActivity and read by onClick on each click.
         */
        private com.fennoria.p2p.tnp2p.activity.cash.CashApplyEnsureActivity activity;

        /**
         * Returns null for a null activity, so no listener gets attached.
         */
        public CashApplyEnsureClickListener withActivity(com.fennoria.p2p.tnp2p.activity.cash.CashApplyEnsureActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }
        @Override
        @Instrumented
        public void onClick(View view) {
            // Brackets the forward to onViewClick with the trace engine's enter and exit calls,
            // reporting the click to VdsAgent first.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            VdsAgent.onClick(this, view);
            activity.onViewClick(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
    public static CashApplyEnsureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CashApplyEnsureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates activity_cash_apply_ensure through DataBindingUtil and casts the result.
        return (CashApplyEnsureBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_cash_apply_ensure, root, attachToRoot, bindingComponent);
    }
    public static CashApplyEnsureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CashApplyEnsureBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the root to bind, which checks its tag.
        return bind(inflater.inflate(R.layout.activity_cash_apply_ensure, null, false), bindingComponent);
    }
    public static CashApplyEnsureBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CashApplyEnsureBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag with a RuntimeException.
        if (!"layout/activity_cash_apply_ensure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CashApplyEnsureBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): subtitle
        flag 2 (0x4L): activity
        flag 3 (0x8L): detail
        flag 4 (0x10L): amount
        flag 5 (0x20L): contract
        flag 6 (0x40L): null
    flag mapping end*/
}
