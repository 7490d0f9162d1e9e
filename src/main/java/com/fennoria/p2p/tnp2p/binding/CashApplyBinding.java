/*
 * Binds the cash-apply screen's views to six variables: a checked flag, a selected product, the
 * owning activity, a day count, a plan result and a notice string. Each setter stores its value,
 * sets one bit in dirtyFlags and asks for a rebind. executeBindings later takes and clears those
 * bits under the lock. It then recomputes only the texts, hint, colour, visibility and click
 * handler whose inputs changed. Amounts come from the product for the current days and are
 * formatted through AppFormatUtils into string resources, and clicks on the confirm button are
 * forwarded to the activity.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rey.material.widget.Button;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.cash.CashApplyActivity;
import com.fennoria.p2p.tnp2p.model.CashingProductVOsModel;
import com.fennoria.p2p.tnp2p.model.PlanInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.InvestTypeUtil;
import com.fennoria.p2p.tnp2p.view.MyGridView;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

import java.util.ArrayList;

/**
 * Holds one final field per view found once by mapBindings in the constructor, plus the latest
 * value of each variable; the bit table at the end of the class names the variable behind each
 * bit.
 */
public class CashApplyBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views listed here are located by resource id and placed at the given slot of the
        // bindings array (scroll view at 11, prompt at 12), since they carry no bound expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 11);
        sViewsWithIds.put(R.id.prompt, 12);
    }

    public final Button confirmButton;
    public final EditText amountInput;
    public final MyGridView gridView;
    public final PromptView promptView;
    public final ScrollView scrollView;
    public final TextView interestView;
    public final TextView expenseView;
    public final RelativeLayout rootLayout;
    private final TextView returnAmountView;
    private final TextView borrowRateView;
    private final TextView borrowInterestView;
    private final TextView serviceExpenseView;
    private final TextView daysView;
    private boolean checked;
    private CashingProductVOsModel product;
    private CashApplyActivity activity;
    private int days;
    private PlanInvestmentShowResultModel planResult;
    private String notice;
    private CashApplyClickListener clickListener;
    /**
     * Bit set of pending changes, one bit per variable plus 0x40 for a full refresh; it starts at
     * -1 so every bit is set until the constructor's invalidateAll narrows it to 0x40, and it is
     * read and written only inside synchronized (this).
     */
    private long dirtyFlags = -1;
    
    public CashApplyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated tree and returns a 13-slot array indexed by the numbers
        // the layout assigned, so each cast below depends on that slot holding exactly that view
        // type.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing each bound view's tag removes the marker mapBindings used to find it.
        this.rootLayout.setTag(null);
        this.confirmButton = (Button) bindings[1];
        this.confirmButton.setTag(null);
        this.amountInput = (EditText) bindings[2];
        this.amountInput.setTag(null);
        this.gridView = (MyGridView) bindings[4];
        this.gridView.setTag(null);
        this.returnAmountView = (TextView) bindings[10];
        this.returnAmountView.setTag(null);
        this.borrowRateView = (TextView) bindings[3];
        this.borrowRateView.setTag(null);
        this.borrowInterestView = (TextView) bindings[5];
        this.borrowInterestView.setTag(null);
        this.serviceExpenseView = (TextView) bindings[7];
        this.serviceExpenseView.setTag(null);
        this.daysView = (TextView) bindings[9];
        this.daysView.setTag(null);
        // The prompt and scroll views are found by id rather than by tag, so there is no tag to
        // clear on them.
        this.promptView = (PromptView) bindings[12];
        this.scrollView = (ScrollView) bindings[11];
        this.interestView = (TextView) bindings[6];
        this.interestView.setTag(null);
        this.expenseView = (TextView) bindings[8];
        this.expenseView.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so every view shows the initial variable values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of each mask that guards a view update in executeBindings, so this
            // single bit makes the next pass refresh every view.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one left by a setter whose rebind has not run yet, counts as
            // pending.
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
            case 27 :
                setChecked((boolean) variable);
                break;
            case 12 :
                setProduct((CashingProductVOsModel) variable);
                break;
            case 21 :
                setActivity((CashApplyActivity) variable);
                break;
            case 10 :
                setDays((int) variable);
                break;
            case 33 :
                setPlanResult((PlanInvestmentShowResultModel) variable);
                break;
            case 22 :
                setNotice((String) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Each setter follows the same order: store the value, set its bit under the lock, notify
     * observers of the property id, then request a rebind, so the value is in place before
     * executeBindings reads it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public boolean isChecked() {
        return checked;
    }

    public void setProduct(CashingProductVOsModel product) {
        this.product = product;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public CashingProductVOsModel getProduct() {
        return product;
    }

    public void setActivity(CashApplyActivity activity) {
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public CashApplyActivity getActivity() {
        return activity;
    }

    public void setDays(int days) {
        this.days = days;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public int getDays() {
        return days;
    }

    public void setPlanResult(PlanInvestmentShowResultModel planResult) {
        this.planResult = planResult;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    public PlanInvestmentShowResultModel getPlanResult() {
        return planResult;
    }

    public void setNotice(String notice) {
        this.notice = notice;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public String getNotice() {
        return notice;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the pending bits and clears them under the lock, so a setter running
        // during this pass sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Variables are copied to locals once, so every view in this pass is computed from the
        // same values.
        boolean checked = this.checked;
        CashingProductVOsModel product = this.product;
        double serveExpense = 0.0;
        CashApplyActivity activity = this.activity;
        int days = this.days;
        double rate = 0.0;
        PlanInvestmentShowResultModel planResult = this.planResult;
        String notice = this.notice;

        int borrowRateColor;
        // 0x63 covers checked, product, notice and the full-refresh bit, the inputs of the
        // borrow-rate text; the branch adds 0x100 when checked or 0x80 when not, only to the local
        // copy, so the text step further down knows which branch applies.
        if ((dirtyFlags & 0x63L) != 0) {
            if ((dirtyFlags & 0x63L) != 0) {
                if(checked) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x41L) != 0) {
                if(checked) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x41L) != 0) {
                // Checked shows the rate text in grey_12 and unchecked in orange_7, with each
                // colour read through the borrow-rate view's resources.
                borrowRateColor = checked ? getColorFromResource(this.borrowRateView, R.color.grey_12) : getColorFromResource(this.borrowRateView, R.color.orange_7);
            } else {
                borrowRateColor = 0;
            }
        } else {
            borrowRateColor = 0;
        }

        String serviceExpenseText;
        String interestText;
        String returnAmountText;
        String expenseText;
        String amountHint;
        String daysText;
        String borrowInterestText;
        // 0x4a is product, days or full refresh, and any of them recomputes all five amount texts
        // together; for example setDays(30) alone sets 0x8, so this block runs and the days text
        // is rebuilt under 0x48, but the hint under 0x42 is left untouched.
        if ((dirtyFlags & 0x4aL) != 0) {
            String serveRate;
            int term;
            double borrowInterest;
            double returnAmount;
            // With no product the figures fall back to zero and the service rate to null, and
            // serveExpense and rate keep their 0.0 defaults from above.
            if (product != null) {
                serveRate = product.getCommonCashingProductServeRate();
                rate = product.rate;
                term = product.term;
                // All three amounts are asked of the product for the current days, so one days
                // value feeds every figure as well as the days text.
                serveExpense = product.getServeExpense(days);
                borrowInterest = product.getBorrowInterest(days);
                returnAmount = product.getReturnAmount(days);
            } else {
                borrowInterest = 0.0;
                term = 0;
                serveRate = null;
                returnAmount = 0.0;
            }
            String daysFormat = AppFormatUtils.formatNumber(days);
            String serveExpenseFormat = AppFormatUtils.formatNumber(serveExpense);
            String borrowInterestFormat = AppFormatUtils.formatNumber(borrowInterest);
            String returnAmountFormat = AppFormatUtils.formatNumber(returnAmount);
            serviceExpenseText = serviceExpenseView.getResources()
                    .getString(R.string.common_service_expense_caculate, daysFormat, serveRate);
            // The product rate is multiplied by 100 before formatting; a rate of 0.12 is passed on
            // as 12.0.
            String rateFormat = AppFormatUtils.formatNumber(rate * 100.0);
            expenseText = expenseView.getResources().getString(R.string.common_price_with_unit, serveExpenseFormat);
            interestText = interestView.getResources().getString(R.string.common_price_with_unit, borrowInterestFormat);
            returnAmountText = returnAmountView.getResources().getString(R.string.common_price_with_unit, returnAmountFormat);
            // Fills the borrow-interest template with the days, the scaled rate, the product term
            // and the value InvestTypeUtil returns for two fixed string arguments.
            borrowInterestText = borrowInterestView.getResources()
                    .getString(R.string.common_borrow_interest_caculate, daysFormat, rateFormat, term,
                    InvestTypeUtil.getInterestDays("PLAN_REQUEST", "YDC"));
            // Only a days change or a full refresh rewrites the days text; a product-only change
            // leaves it null here, and the guarded write below then skips the view.
            if ((dirtyFlags & 0x48L) != 0) {
                daysText = daysView.getResources().getString(R.string.common_price_with_unit, daysFormat);
            } else {
                daysText = null;
            }
            if ((dirtyFlags & 0x42L) != 0) {
                // The hint shows the product's minimum principal, or 0 when no product is set.
                String minPrincipalFormat = AppFormatUtils.formatNumber(product != null ? product.minPrincipal : 0);
                amountHint = amountInput.getResources().getString(R.string.common_borrow_limit, minPrincipalFormat);
            } else {
                amountHint = null;
            }
        } else {
            serviceExpenseText = null;
            interestText = null;
            returnAmountText = null;
            expenseText = null;
            amountHint = null;
            daysText = null;
            borrowInterestText = null;
        }

        CashApplyClickListener onClickListener;
        // Needs both an activity change (or full refresh) and a non-null activity; one listener
        // instance is created lazily and reused, with withActivity swapping its target, and with a
        // null activity the handler stays null, which removes the confirm button's listener below.
        if ((dirtyFlags & 0x44L) != 0 && activity != null) {
            CashApplyClickListener listener;
            if (clickListener == null) {
                listener = new CashApplyClickListener();
                clickListener = listener;
            } else {
                listener = clickListener;
            }
            onClickListener = listener.withActivity(activity);
        } else {
            onClickListener = null;
        }

        int gridVisibility;
        if ((dirtyFlags & 0x50L) != 0) {
            ArrayList<CashingProductVOsModel> planResultCashingProductVOs;
            if (planResult != null) {
                planResultCashingProductVOs = planResult.cashingProductVOs;
            } else {
                planResultCashingProductVOs = null;
            }
            // A null plan result or a null list counts as empty; the grid is VISIBLE only when at
            // least one cashing product exists and GONE otherwise.
            boolean hasCashingProducts = (planResultCashingProductVOs != null ? planResultCashingProductVOs.size() : 0) > 0;
            if ((dirtyFlags & 0x50L) != 0) {
                if (hasCashingProducts) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            gridVisibility = hasCashingProducts ? View.VISIBLE : View.GONE;
        } else {
            gridVisibility = 0;
        }

        String borrowRateText;
        // The rate-limit text is built only when the checked branch above set 0x100;
        // maxPrincipalPercent is scaled by 100, so 0.5 becomes 50.0, and 0.0 is used when product
        // is null.
        if ((dirtyFlags & 0x100L) != 0) {
            String customRate = AppFormatUtils.formatNumber((product != null ? product.maxPrincipalPercent : 0.0) * 100.0);
            borrowRateText = borrowRateView.getResources().getString(R.string.common_borrow_rate_limit, customRate);
        } else {
            borrowRateText = null;
        }
        // when checked the rate limit is shown, otherwise the notice
        if ((dirtyFlags & 0x63L) != 0) {
            if (!checked) {
                borrowRateText = notice;
            }
        } else {
            // Outside the 0x63 inputs the text is dropped, because the borrow-rate view is written
            // only under that same mask.
            borrowRateText = null;
        }

        // Each view is written only when its own input bits changed, so untouched views keep their
        // current content and listeners.
        if ((dirtyFlags & 0x44L) != 0) {
            this.confirmButton.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            this.amountInput.setHint(amountHint);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.gridView.setVisibility(gridVisibility);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            // These five views share the 0x4a mask because all their texts derive from product and
            // days.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.returnAmountView, returnAmountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.borrowInterestView, borrowInterestText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.serviceExpenseView, serviceExpenseText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.interestView, interestText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.expenseView, expenseText);
        }
        if ((dirtyFlags & 0x63L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.borrowRateView, borrowRateText);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            // The colour is applied only under 0x41, so a product or notice change rewrites the
            // text but keeps the colour.
            this.borrowRateView.setTextColor(borrowRateColor);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.daysView, daysText);
        }
    }
    // Listener Stub Implementations

    @NBSInstrumented
    public static class CashApplyClickListener implements android.view.View.OnClickListener {
        /**
         * Target activity, replaced on each withActivity call and read on every click.
         */
        private com.fennoria.p2p.tnp2p.activity.cash.CashApplyActivity activity;

        /**
         * Returns null for a null activity so the caller attaches no listener; otherwise it
         * returns this same instance.
         */
        public CashApplyClickListener withActivity(com.fennoria.p2p.tnp2p.activity.cash.CashApplyActivity activity) {
            this.activity = activity;
            return activity == null ? null : this;
        }
        @Override
        @Instrumented
        public void onClick(View view) {
            // The click is wrapped in the trace engine's enter and exit calls and reported to
            // VdsAgent before being forwarded, with the clicked view, to the activity's
            // onViewClick.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            VdsAgent.onClick(this, view);
            activity.onViewClick(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Inflates activity_cash_apply through DataBindingUtil with the default component and casts
     * the result to this binding.
     */
    public static CashApplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CashApplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (CashApplyBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.activity_cash_apply, root, attachToRoot, bindingComponent);
    }
    public static CashApplyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CashApplyBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then binds, so the tag check in bind applies.
        return bind(inflater.inflate(R.layout.activity_cash_apply, null, false), bindingComponent);
    }
    public static CashApplyBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CashApplyBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag; any other view, including one with a null
        // tag, throws a RuntimeException instead of binding.
        if (!"layout/activity_cash_apply_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CashApplyBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): checked
        flag 1 (0x2L): product
        flag 2 (0x4L): activity
        flag 3 (0x8L): days
        flag 4 (0x10L): planResult
        flag 5 (0x20L): notice
        flag 6 (0x40L): null
        flag 7 (0x80L): checked == false (borrow rate text)
        flag 8 (0x100L): checked == true (borrow rate text)
        flag 9 (0x200L): checked == false (borrow rate color)
        flag 10 (0x400L): checked == true (borrow rate color)
        flag 11 (0x800L): planResult.cashingProductVOs is empty
        flag 12 (0x1000L): planResult.cashingProductVOs is not empty
    flag mapping end*/
}
