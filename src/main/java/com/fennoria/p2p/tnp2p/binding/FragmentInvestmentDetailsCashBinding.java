/*
 * Binds an investment detail layout to an InvestmentShowResultModel and an OverdueInfoProvider
 * presenter, but only the overdue line is driven by data. The other views are exposed as fields
 * for calling code to fill. The presenter supplies the overdue text and the icon resource for
 * overdueDaysText, and the model's overdueInvestment string decides whether the overdue text is
 * shown. setPresenter raises bit 0x1, setModel bit 0x2 and invalidateAll bit 0x4. executeBindings
 * copies and clears these bits under the lock, recomputes text and icon on any bit, and recomputes
 * visibility only on the model or invalidate-all bit.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.cash.OverdueInfoProvider;
import com.fennoria.p2p.tnp2p.model.InvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

public class FragmentInvestmentDetailsCashBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = 
            null;
    /**
     * Ids fill slots 3 to 21; slots 0 to 2 are the root, overdueText and overdueDaysText, found by
     * their binding tags, for 22 slots in all.
     */
    private static final SparseIntArray VIEW_IDS = 
            new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.prompt, 3);
        VIEW_IDS.put(R.id.header_investment_details_status2, 4);
        VIEW_IDS.put(R.id.header_investment_details_name, 5);
        VIEW_IDS.put(R.id.header_investment_details_time, 6);
        VIEW_IDS.put(R.id.header_investment_details_status, 7);
        VIEW_IDS.put(R.id.header_investment_details_investment_at, 8);
        VIEW_IDS.put(R.id.fra_investment_details_tengxinbao_transfer_money, 9);
        VIEW_IDS.put(R.id.header_investment_details_expected_benefit, 10);
        VIEW_IDS.put(R.id.header_investment_details_amount, 11);
        VIEW_IDS.put(R.id.header_investment_details_benefit, 12);
        VIEW_IDS.put(R.id.fra_investment_details_tengxinbao_next_date, 13);
        VIEW_IDS.put(R.id.fra_investment_details_tengxinbao_status3, 14);
        VIEW_IDS.put(R.id.temp_3, 15);
        VIEW_IDS.put(R.id.fra_investment_details_plan_details, 16);
        VIEW_IDS.put(R.id.fra_investment_details_tengxinbao_info, 17);
        VIEW_IDS.put(R.id.ll_investment_details_share, 18);
        VIEW_IDS.put(R.id.fra_investment_details_share, 19);
        VIEW_IDS.put(R.id.fra_investment_details_tengxinbao_transfer, 20);
        VIEW_IDS.put(R.id.fra_investment_details_tengxinbao_transfer_btn, 21);
    }
    public final TextView planDetailsText;
    public final com.rey.material.widget.Button shareButton;
    public final TextView tengxinbaoInfoText;
    public final RelativeLayout nextDateLayout;
    public final TextView overdueText;
    public final TextView statusBadgeText;
    public final LinearLayout transferLayout;
    public final com.rey.material.widget.Button transferButton;
    public final TextView transferMoneyText;
    public final TextView amountText;
    public final TextView benefitText;
    public final TextView overdueDaysText;
    public final TextView expectedBenefitText;
    public final TextView investmentAtText;
    public final TextView nameText;
    public final TextView statusText;
    public final LinearLayout statusLayout;
    public final TextView timeText;
    public final LinearLayout shareLayout;
    public final LinearLayout rootLayout;
    public final PromptView promptView;
    public final View divider;
    private com.fennoria.p2p.tnp2p.fragment.investmentdetail.cash.OverdueInfoProvider presenter;
    private InvestmentShowResultModel model;
    // bit 0: presenter, bit 1: model, bit 2: invalidate all
    private long dirtyFlags = -1;
    public FragmentInvestmentDetailsCashBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 22, INCLUDES, VIEW_IDS);
        this.planDetailsText = (TextView) bindings[16];
        this.shareButton = (com.rey.material.widget.Button) bindings[19];
        this.tengxinbaoInfoText = (TextView) bindings[17];
        this.nextDateLayout = (RelativeLayout) bindings[13];
        this.overdueText = (TextView) bindings[1];
        // Tag-located views have their tags cleared after mapping; views found by id keep theirs.
        this.overdueText.setTag(null);
        this.statusBadgeText = (TextView) bindings[14];
        this.transferLayout = (LinearLayout) bindings[20];
        this.transferButton = (com.rey.material.widget.Button) bindings[21];
        this.transferMoneyText = (TextView) bindings[9];
        this.amountText = (TextView) bindings[11];
        this.benefitText = (TextView) bindings[12];
        this.overdueDaysText = (TextView) bindings[2];
        this.overdueDaysText.setTag(null);
        this.expectedBenefitText = (TextView) bindings[10];
        this.investmentAtText = (TextView) bindings[8];
        this.nameText = (TextView) bindings[5];
        this.statusText = (TextView) bindings[7];
        this.statusLayout = (LinearLayout) bindings[4];
        this.timeText = (TextView) bindings[6];
        this.shareLayout = (LinearLayout) bindings[18];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.promptView = (PromptView) bindings[3];
        this.divider = (View) bindings[15];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls inside both masks tested in executeBindings, 0x7 and 0x6, so it
                // forces text, icon and visibility to refresh.
                dirtyFlags = 0x4L;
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
        // Only ids 41 and 48 are accepted; any other id returns false.
        switch(variableId) {
            case 41 :
                setPresenter((com.fennoria.p2p.tnp2p.fragment.investmentdetail.cash.OverdueInfoProvider) variable);
                return true;
            case 48 :
                setModel((InvestmentShowResultModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(com.fennoria.p2p.tnp2p.fragment.investmentdetail.cash.OverdueInfoProvider presenter) {
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    public com.fennoria.p2p.tnp2p.fragment.investmentdetail.cash.OverdueInfoProvider getPresenter() {
        return presenter;
    }

    public void setModel(InvestmentShowResultModel model) {
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    public InvestmentShowResultModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Flags are copied and cleared under the lock, so a setter running during this pass
            // raises a fresh bit for the next one.
            this.dirtyFlags = 0;
        }
        // Bits 0x8 to 0x40 are set only on this local copy to record branch outcomes, and 0x20 is
        // the only one read again.
        int overdueTextVisibility = 0;
        OverdueInfoProvider presenter = this.presenter;
        Spanned presenterGetOverdueText = null;
        boolean hideOverdueText = false;
        String modelOverdueInvestment = null;
        int overdueIconRes = 0;
        InvestmentShowResultModel model = this.model;
        boolean overdueInvestmentEmpty;
        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                modelOverdueInvestment = model.overdueInvestment;
            }
            // With a null presenter the icon stays 0 and the text null, so the overdue text is
            // cleared. A null model still reaches both presenter calls, as a null model and as a
            // null amount.
            if (presenter != null) {
                overdueIconRes = presenter.getOverdueIconRes(model);
            }
            if (presenter != null) {
                presenterGetOverdueText = presenter.getOverdueText(modelOverdueInvestment);
            }
            // Emptiness is retested only when the model or everything changed; a presenter-only
            // pass leaves overdueInvestmentEmpty false and skips visibility.
            if ((dirtyFlags & 0x6L) != 0) {
                overdueInvestmentEmpty = TextUtils.isEmpty(modelOverdueInvestment);
                if ((dirtyFlags & 0x6L) != 0) {
                    if (overdueInvestmentEmpty) {
                        dirtyFlags |= 0x40L;
                    } else {
                        // Bit 0x20 marks a non-empty amount, which enables the "0" test below.
                        dirtyFlags |= 0x20L;
                    }
                }
            } else {
                overdueInvestmentEmpty = false;
            }
        } else {
            overdueInvestmentEmpty = false;
            presenterGetOverdueText = null;
            overdueIconRes = 0;
            modelOverdueInvestment = null;
        }
        // the overdue text is hidden when the overdue amount is empty or "0"
        if ((dirtyFlags & 0x20L) != 0 && modelOverdueInvestment != null) {
            // Exact string match: "0" hides the line, while text such as "0.00" or "120" keeps it
            // visible.
            hideOverdueText = modelOverdueInvestment.equals("0");
        }
        // A null or empty amount sets hideOverdueText true here, and "0" already set it true
        // above. Any other non-empty text leaves it false, which gives VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
            if (overdueInvestmentEmpty) {
                hideOverdueText = true;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (hideOverdueText) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            overdueTextVisibility = hideOverdueText ? View.GONE : View.VISIBLE;
        }

        // Text and icon refresh on any bit, including a presenter-only change with flags 0x1.
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.overdueText, presenterGetOverdueText);
            // Passes the presenter's icon resource id, or 0 when there is no presenter, to
            // DataBindingAdapters.setDrawableRightRes.
            DataBindingAdapters.setDrawableRightRes(this.overdueDaysText, overdueIconRes);
        }
        // Visibility is written only on the model or invalidate-all bit, so after a presenter-only
        // change the overdue text keeps its previous visibility.
        if ((dirtyFlags & 0x6L) != 0) {
            this.overdueText.setVisibility(overdueTextVisibility);
        }
    }
    public static FragmentInvestmentDetailsCashBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentInvestmentDetailsCashBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentInvestmentDetailsCashBinding)android.databinding.DataBindingUtil
            .inflate(inflater, R.layout.fragment_investment_details_cash, root, attachToRoot, bindingComponent);
    }
    public static FragmentInvestmentDetailsCashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentInvestmentDetailsCashBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent and routed through bind so the tag check applies.
        return bind(inflater.inflate(R.layout.fragment_investment_details_cash, null, false), bindingComponent);
    }
    public static FragmentInvestmentDetailsCashBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentInvestmentDetailsCashBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view not tagged for fragment_investment_details_cash, including one with a null tag,
        // makes bind throw a RuntimeException.
        if (!"layout/fragment_investment_details_cash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInvestmentDetailsCashBinding(bindingComponent, view);
    }
}
