/*
 * Binds one row of item_investment_record_details. An investment model supplies the title,
 * principal, instalment progress, rate and rate description, and decides whether the contract row
 * and its divider show. A click on the contract row goes through a generated callback with id 1 to
 * _internalCallbackOnClick, which passes the clicked view and the contract URL to the handler
 * adapter. Setters set dirty bits under the lock and request a rebind; executeBindings takes and
 * clears the bits and writes the affected views.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.InvestmentByPlanAdapter;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class ItemInvestmentRecordDetailsBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final SparseIntArray sViewsWithIds;
    /**
     * Created once and attached only on full rebinds. It reads the current investment and handler
     * when clicked, so later changes need no new listener.
     */
    private final android.view.View.OnClickListener contractClickListener;
    
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // footerLayout is the one view found by id, at slot 8; the other slots come from binding
        // tags.
        sViewsWithIds.put(R.id.temp_0, 8);
    }
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public final TextView rateText;
    public final TextView rateDescText;
    public final TextView instalmentsText;
    private final LinearLayout detailsLayout;
    private final View divider;
    public final TextView principalText;
    public final LinearLayout footerLayout;
    public final TextView titleText;
    public final LinearLayout contractLayout;
    
    private InvestmentByPlanInvestmentResultsModel investment;
	/**
	 * Read only when the contract row is clicked. Changing it sets bit 1, which no view update
	 * checks.
	 */
	private InvestmentByPlanAdapter handler;

    // bit 0: investment, bit 1: handler, bit 2: full rebind; bits 3-4 track whether a contract URL exists
    private long mDirtyFlags = -1;

    /**
     * Nine slots: the root, seven tagged views and the footer found by id. The click listener is
     * created before invalidateAll so it is ready when the first pass attaches it.
     */
    public ItemInvestmentRecordDetailsBinding(android.databinding.DataBindingComponent j, View view) {
        super(j, view, 0);
        Object[] os = mapBindings(j, view, 9, sIncludes, sViewsWithIds);
        contractLayout = (LinearLayout) os[7];
        contractLayout.setTag(null);
        rateText = (TextView) os[4];
        rateText.setTag(null);
        titleText = (TextView) os[1];
        titleText.setTag(null);
        principalText = (TextView) os[2];
        principalText.setTag(null);
        instalmentsText = (TextView) os[3];
        instalmentsText.setTag(null);
        detailsLayout = (LinearLayout) os[0];
        detailsLayout.setTag(null);
        divider = (View) os[6];
        divider.setTag(null);
        footerLayout = (LinearLayout) os[8];
        rateDescText = (TextView) os[5];
        rateDescText.setTag(null);
		
        setRootTag(view);
        contractClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 satisfies both the 0x5 check for view data and the 0x4 check that attaches the
            // listener.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Ids 33 and 1 map to the investment and the handler; any other id returns false.
        switch (variableId) {
            case 33:
                setInvestment((InvestmentByPlanInvestmentResultsModel) value);
                return true;
            case 1:
                setHandler((InvestmentByPlanAdapter) value);
                return true;
            default:
        }
        return false;
    }

    /**
     * Sets bit 0, which causes every text and both visibilities to be recomputed on the next pass.
     */
    public void setInvestment(InvestmentByPlanInvestmentResultsModel investment) {
        this.investment = investment;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    public InvestmentByPlanInvestmentResultsModel getInvestment() {
        return investment;
    }

    /**
     * executeBindings acts only on bits 0 and 2, so a new handler changes no view. It is used at
     * the next click.
     */
    public void setHandler(InvestmentByPlanAdapter handler) {
        this.handler = handler;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public InvestmentByPlanAdapter getHandler() {
        return handler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Worked example: 3 of 12 instalments settled, rate 0.25, non-empty contract URL. The
     * instalment text becomes "3/12", the rate text is the formatted 25.0 followed by "%", and the
     * contract row and divider get visibility 0, which is visible.
     */
    @Override
    protected void executeBindings() {
        
        long dirtyFlags;
        // Copying and clearing under the lock keeps bits that a setter sets during this pass for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        
        final InvestmentByPlanInvestmentResultsModel investment = this.investment;
        int settledInstalments = 0;
        double interestRate = 0.0;
        double principal = 0.0;
        String title = null;
        String rateDescription = null;
        boolean investmentHasContract = false;
        String contractUrl = null;
		
        String realRate = null;
        String principalValue = null;
        String settledInstalmentsProgress = null;
		InvestmentByPlanAdapter handler = this.handler;
        
        int investmentNumberOfInstalments = 0;
		int investmentHasContractRate = 0;
        
    	double realRateNum = 0.0;
    	
        // A null investment leaves every default in place: null title and description, zero
        // principal and rate, progress "0/0", and a null URL, which counts as empty.
        if ((dirtyFlags & 0x5L) != 0) {
			if(investment != null) {
				investmentNumberOfInstalments = investment.numberOfInstalments;
				settledInstalments = investment.settledInstalments;
				interestRate = investment.interestRate;
				principal = investment.principal;
				title = investment.title;
				rateDescription = investment.rateDescription;
				contractUrl = investment.contractUrl;
			}
			
			realRateNum = interestRate * 100;
			
			// True when the URL is null or empty. It drives visibility 8, which is View.GONE,
			// below.
			investmentHasContract = TextUtils.isEmpty(contractUrl);
            
            principalValue = AppFormatUtils.formatNumber(principal);
            
            // The progress text is built in two steps: the settled count and slash here, then the
            // total appended below, as in "3/" then "3/12".
            settledInstalmentsProgress = settledInstalments + "/";

            // Bit 16 marks an empty URL and bit 8 a present one.
            if ((dirtyFlags & 5L) != 0) {
                if (investmentHasContract) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // Formats the bare number; the percent sign is appended afterwards as a literal, not
            // through a string resource.
            realRate = AppFormatUtils.formatNumber(realRateNum);
			
            // hide the contract row and divider when there is no contract URL
            investmentHasContractRate = investmentHasContract?8:0;
            settledInstalmentsProgress += investmentNumberOfInstalments;
            realRate += "%";
        }
        
        // The texts and both visibilities are written only on investment or full-rebind passes,
        // each with the value just computed, null included.
        if ((dirtyFlags & 0x5L) != 0) {
            contractLayout.setVisibility(investmentHasContractRate);
            android.databinding.adapters.TextViewBindingAdapter.setText(rateText, realRate);
            android.databinding.adapters.TextViewBindingAdapter.setText(titleText, title);
            android.databinding.adapters.TextViewBindingAdapter.setText(principalText, principalValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(instalmentsText, settledInstalmentsProgress);
            divider.setVisibility(investmentHasContractRate);
            android.databinding.adapters.TextViewBindingAdapter.setText(rateDescText, rateDescription);
        }
        // Runs on full rebinds only. The single listener instance stays attached across investment
        // changes.
        if ((dirtyFlags & 0x4) != 0) {
            contractLayout.setOnClickListener(contractClickListener);
        }
    }
    
    /**
     * sourceId is not checked, because the contract row is the only callback source. Nothing
     * happens unless both the handler and the investment are set. The URL is read from the current
     * investment at click time, not from the last bind.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        final InvestmentByPlanInvestmentResultsModel investment = this.investment;
        final InvestmentByPlanAdapter handler = this.handler;
        final boolean handlerNotNull = handler != null;
        final boolean investmentNotNull = investment != null;
        if (handlerNotNull && investmentNotNull) {
            handler.openScheme(callbackArg_0,investment.contractUrl);
        }
    }

    /**
     * Uses the default binding component. With b true, DataBindingUtil attaches the inflated row
     * to the parent.
     */
    public static ItemInvestmentRecordDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b) {
        return inflate(layoutInflater, viewGroup, b, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemInvestmentRecordDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b, android.databinding.DataBindingComponent j) {
        return (ItemInvestmentRecordDetailsBinding) android.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.item_investment_record_details, viewGroup, b, j);
    }

    public static ItemInvestmentRecordDetailsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then binds through the tag check.
     */
    public static ItemInvestmentRecordDetailsBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent j) {
        return bind(inflater.inflate(R.layout.item_investment_record_details, null, false), j);
    }

    public static ItemInvestmentRecordDetailsBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The constructor reads fixed slots for item_investment_record_details, so a view with any
     * other tag is refused with a RuntimeException.
     */
    public static ItemInvestmentRecordDetailsBinding bind(View view, android.databinding.DataBindingComponent j) {
        if (!"layout/item_investment_record_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemInvestmentRecordDetailsBinding(j, view);
    }
}
