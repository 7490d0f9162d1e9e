/*
 * Shows one transaction history record. executeBindings reads the TransactionHistoryModel fields,
 * appends a unit suffix to the amount and the formatted balance, sets six text views, and sets the
 * visibility of three rows. The remark and code rows are hidden when their text is empty, and the
 * balance row follows the auto-tools and -1 rule. setModel raises bit 0x1 and invalidateAll sets
 * 0x2; executeBindings copies and clears those bits under the lock and does its work only when one
 * of them is set. No observable fields are registered, so onFieldChange never asks for a rebind.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.TransactionHistoryModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class ActivityUserTransactionHistoryDetailsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = 
            null;
    /**
     * Only the details container gets an id slot, index 10; the root at 0 and slots 1 to 9 are
     * found through their binding tags, for 11 slots in all.
     */
    private static final SparseIntArray VIEW_IDS = 
            new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.tempId1, 10);
    }
    public final TextView balanceText;
    public final TextView amountText;
    public final TextView fundTypeText;
    public final TextView remarkText;
    public final TextView codeText;
    public final TextView createdAtText;
    public final LinearLayout detailsLayout;
    private final LinearLayout rootLayout;
    private final LinearLayout autoToolsLayout;
    private final LinearLayout codeLayout;
    private final LinearLayout remarkLayout;
    private TransactionHistoryModel model;
    // bit 0: model, bit 1: invalidate all
    private long dirtyFlags = -1;
    public ActivityUserTransactionHistoryDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_IDS);
        this.balanceText = (TextView) bindings[4];
        // Tag-located views have their tags cleared after mapping; detailsLayout, found by id,
        // keeps its tag.
        this.balanceText.setTag(null);
        this.amountText = (TextView) bindings[1];
        this.amountText.setTag(null);
        this.fundTypeText = (TextView) bindings[2];
        this.fundTypeText.setTag(null);
        this.remarkText = (TextView) bindings[9];
        this.remarkText.setTag(null);
        this.codeText = (TextView) bindings[6];
        this.codeText.setTag(null);
        this.createdAtText = (TextView) bindings[7];
        this.createdAtText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.autoToolsLayout = (LinearLayout) bindings[3];
        this.autoToolsLayout.setTag(null);
        this.codeLayout = (LinearLayout) bindings[5];
        this.codeLayout.setTag(null);
        this.remarkLayout = (LinearLayout) bindings[8];
        this.remarkLayout.setTag(null);
        this.detailsLayout = (LinearLayout) bindings[10];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone suffices because every branch in executeBindings tests mask 0x3.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only variable id 55 is accepted; other ids return false.
        switch(variableId) {
            case 55 :
                setModel((TransactionHistoryModel) variable);
                return true;
        }
        return false;
    }

    public void setModel(TransactionHistoryModel model) {
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    public TransactionHistoryModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits above 0x2 are set only on this local copy to record which way each branch went;
        // they never reach the field, so the next pass starts from the setter bits alone.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        double modelTotalBalanceAmount = 0.0;
        String modelRemark = null;
        String modelTransactionAmount = null;
        TransactionHistoryModel model = this.model;
        boolean isAutoTools = false;
        String modelFundType = null;
        String modelCode = null;
        String modelFundTypeDesc = null;
        String modelCreatedAt = null;
        CharSequence amountWithUnit;
        String balanceWithUnit;
        int remarkVisibility;
        int codeVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model every value keeps its default, null strings and a balance of 0.0.
            // The remark and code rows are hidden, and because 0.0 is not -1.0 the balance row
            // stays visible.
            if (model != null) {
                modelTotalBalanceAmount = model.totalBalanceAmount;
                modelRemark = model.remark;
                modelTransactionAmount = model.transactionAmount;
                modelFundType = model.fundType;
                modelCode = model.code;
                modelFundTypeDesc = model.fundTypeDesc;
                modelCreatedAt = model.createdAt;
            }
            String formattedBalance = AppFormatUtils.formatNumber(modelTotalBalanceAmount);
            boolean remarkEmpty = TextUtils.isEmpty(modelRemark);
            // The unit suffix is appended to the raw amount string, and scaleMarked below receives
            // this combined text.
            String transactionAmountWithUnit = modelTransactionAmount + "\u5143";
            boolean codeEmpty = TextUtils.isEmpty(modelCode);
            if ((dirtyFlags & 0x3L) != 0) {
                if (remarkEmpty) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (codeEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // A null fund type leaves isAutoTools false; otherwise only the exact, case-sensitive
            // string AUTO_TOOLS_INVESTMENT matches.
            if (modelFundType != null) {
                isAutoTools = modelFundType.equals("AUTO_TOOLS_INVESTMENT");
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Bit 0x100 marks the non-auto-tools case; of the recorded bits it is the only one
                // read again, to decide whether the -1.0 balance test runs.
                if (isAutoTools) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            balanceWithUnit = formattedBalance + "\u5143";
            remarkVisibility = remarkEmpty ? View.GONE : View.VISIBLE;
            // Passes the combined text, the factor 0.5f and the same unit suffix to
            // StringUtils.scaleMarked; the returned CharSequence is set on amountText unchanged.
            amountWithUnit = StringUtils.scaleMarked(transactionAmountWithUnit, 0.5f, "\u5143");
            codeVisibility = codeEmpty ? View.GONE : View.VISIBLE;
        } else {
            modelFundTypeDesc = null;
            modelCreatedAt = null;
            amountWithUnit = null;
            balanceWithUnit = null;
            modelTotalBalanceAmount = 0.0;
            isAutoTools = false;
            remarkVisibility = 0;
            codeVisibility = 0;
            modelRemark = null;
            modelCode = null;
        }
        // the balance row is hidden for auto-tools investments and when the balance is -1
        boolean hideBalance;
        // With a non-auto fund type and a balance of -1.0, bit 0x100 is set and hideBalance
        // becomes true. An auto-tools record skips this test, starts false and is forced to true
        // below. Any other balance with a non-auto type leaves the row visible.
        if ((dirtyFlags & 0x100L) != 0) {
            // Exact double comparison: only -1.0 itself matches, and any other negative balance
            // keeps the row visible.
            hideBalance = modelTotalBalanceAmount == -1.0;
        } else {
            hideBalance = false;
        }
        int balanceVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            if (isAutoTools) {
                hideBalance = true;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (hideBalance) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            balanceVisibility = hideBalance ? View.GONE : View.VISIBLE;
        } else {
            balanceVisibility = 0;
        }

        // All views are written together, so any model change refreshes every text and row
        // visibility in one pass.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.balanceText, balanceWithUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, amountWithUnit);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fundTypeText, modelFundTypeDesc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remarkText, modelRemark);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.codeText, modelCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.createdAtText, modelCreatedAt);
            // autoToolsLayout is the row driven by balanceVisibility, so it is hidden for
            // auto-tools records and for -1.0 balances.
            this.autoToolsLayout.setVisibility(balanceVisibility);
            this.codeLayout.setVisibility(codeVisibility);
            this.remarkLayout.setVisibility(remarkVisibility);
        }
    }
    public static ActivityUserTransactionHistoryDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserTransactionHistoryDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityUserTransactionHistoryDetailsBinding)android.databinding.DataBindingUtil
            .inflate(inflater, R.layout.activity_user_transaction_history_details, root, attachToRoot, bindingComponent);
    }
    public static ActivityUserTransactionHistoryDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserTransactionHistoryDetailsBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind so the tag check runs.
        return bind(inflater.inflate(R.layout.activity_user_transaction_history_details, null, false), bindingComponent);
    }
    public static ActivityUserTransactionHistoryDetailsBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUserTransactionHistoryDetailsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view not tagged for activity_user_transaction_history_details, including one with a
        // null tag, makes bind throw a RuntimeException.
        if (!"layout/activity_user_transaction_history_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserTransactionHistoryDetailsBinding(bindingComponent, view);
    }
}
