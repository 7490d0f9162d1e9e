/*
 * Binds one row of the item_cash_product layout: a product model and a selected flag drive a term
 * label, a rate label and the row's background. Each setter stores its value, sets a dirty bit
 * under the object lock and requests a rebind. executeBindings later takes and clears those bits
 * in one step, then updates only the views whose inputs changed. The static inflate and bind
 * methods create instances, and bind rejects a view whose tag does not name this layout.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.cash.CashApplyActivity;
import com.fennoria.p2p.tnp2p.model.CashingProductVOsModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;
import com.fennoria.p2p.tnp2p.view.CheckableLinearLayout;

public class ItemCashProductBinding extends android.databinding.ViewDataBinding {

    /**
     * Null: no view in this layout is located by id, so mapBindings finds all four views through
     * their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public final TextView rateText;
    private final FrameLayout frameLayout;
    public final TextView termText;
    private final CheckableLinearLayout checkableLayout;
    
    /**
     * Source of the period, rate and term. It may be null, in which case the texts bind as a month
     * term of 0 and a rate of 0.
     */
    private CashingProductVOsModel product;
	private CashApplyActivity activity;
    /**
     * Changing this only swaps the background drawable and never touches the texts.
     */
    private boolean selected;

    // bit 0: product, bit 2: selected, bit 3: full rebind; bits 4-7 pick the term text and background
    private long mDirtyFlags = -1;

    /**
     * Maps the four tagged views into slots 0 to 3: root, checkable row, term text and rate text.
     * It clears the tags mapBindings used to find them, then marks everything dirty so the first
     * pass fills every view.
     */
    public ItemCashProductBinding(android.databinding.DataBindingComponent j, View view) {
        super(j, view, 0);
        
        Object[] os = mapBindings(j, view, 4, sIncludes, sViewsWithIds);
        frameLayout = (FrameLayout) os[0];
        frameLayout.setTag(null);
        checkableLayout = (CheckableLinearLayout) os[1];
        checkableLayout.setTag(null);
        termText = (TextView) os[2];
        termText.setTag(null);
        rateText = (TextView) os[3];
        rateText.setTag(null);
        
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending product or selection bits. Bit 3
            // alone satisfies both the 0x9 and 0xc checks in executeBindings.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Routes generic variable ids from the binding framework: 12 is the product, 21 the activity
     * and 26 the selection. A null value for id 26 fails when unboxed to boolean, and any other id
     * returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        switch (variableId) {
            case 12:
                setProduct((CashingProductVOsModel) value);
                return true;
            case 21:
                setActivity((CashApplyActivity) value);
                return true;
            case 26:
                setSelected((boolean) value);
                return true;
            default:
        }
        return false;
    }

    /**
     * The field is written before bit 0 is set, so the pass that follows the request reads the new
     * product. notifyPropertyChanged(12) reports the change to observers of this binding.
     */
    public void setProduct(CashingProductVOsModel product) {
        this.product = product;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public CashingProductVOsModel getProduct() {
        return product;
    }

    /**
     * Only stores the reference: it sets no dirty bit and requests no rebind, so calling it leaves
     * the views as they are.
     */
    public void setActivity(CashApplyActivity activity) {
        this.activity = activity;
    }

    public CashApplyActivity getActivity() {
        return activity;
    }

    /**
     * Bit 2 leads only to a background swap in executeBindings; the term and rate texts keep their
     * current values.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * No observable fields are registered, so only the setters and invalidateAll mark this binding
     * dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Worked example for a product with period "Day", term 30 and rate 0.25. Bit 0 is set and the
     * lowercased period equals "day", so bit 32 is added and realRate becomes 25.0. The rate text
     * is common_percent filled with the formatted 25.0, and the term text is common_term_day
     * filled with 30.
     */
    @Override
    protected void executeBindings() {
        
        long dirtyFlags;
        // Copying and clearing under the lock means a setter that runs during this pass leaves its
        // bit for the next pass instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        
        double rate, realRate;
        final CashingProductVOsModel product = this.product;
        boolean productPeriodIsDay = false;
        String productRateText = null;
        final boolean selected = this.selected;
        String productPeriodText = null;
        String productTermText = null;
        Drawable itemCheckedColor = null;
        int term;
        
        // Bits 0 or 3 mean a product change or a full rebind. A null product or null period leaves
        // productPeriodIsDay false, which selects the month form.
        if ((dirtyFlags & 0x9L) != 0) {
        	
            String productPeriod = null;
            if (product != null) {
                productPeriod = product.period;
                rate = product.rate;
            } else {
                rate = 0.0;
            }
            
            if (productPeriod != null) {
                String productPeriodLower = productPeriod.toLowerCase();
                // The match ignores case, so "DAY" and "day" both select the day form; any other
                // value selects months.
                productPeriodIsDay = productPeriodLower.equals("day");
            }
            // The rate is held as a fraction, and multiplying by 100 gives the percent shown: 0.25
            // becomes 25.0.
            realRate = rate * 100;
            
            if ((dirtyFlags & 9) != 0) {
                // Bit 32 requests the day term string and bit 16 the month string; the 0x30 block
                // below reads them.
                if (productPeriodIsDay) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            String realRateText = AppFormatUtils.formatNumber(realRate);
            productRateText = rateText.getResources().getString(R.string.common_percent, realRateText);
        }
        
        // Bits 2 or 3 mean a selection change or a full rebind. The drawable is resolved here and
        // applied further down.
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                    
                if(selected){
                	dirtyFlags |= 128;
                }else{
                	dirtyFlags |= 64;
                }
            }
            
            itemCheckedColor = selected ? getDrawableFromResource(checkableLayout, R.drawable.bg_cashing_product_selected) : getDrawableFromResource(checkableLayout, R.drawable.bg_cashing_product_unselected);
        }
            
        // Bit 16 builds the month string and bit 32 the day string, each filled with the term; a
        // null product gives a term of 0.
        if ((dirtyFlags & 0x30L) != 0) {
            
            if (product != null) {
                term = product.term;
            } else {
                term = 0; 
            }

            if ((dirtyFlags & 0x10L) != 0) {
                productPeriodText = termText.getResources().getString(R.string.common_term_month, term);
            }

            if ((dirtyFlags & 0x20L) != 0) {
                productTermText = termText.getResources().getString(R.string.common_term_day, term);
            }
        }
        
        // For a day period the string is already in productTermText, and for months it is copied
        // over. On a selection-only pass it is nulled, but it is also not applied below, so the
        // term view keeps its text.
        if ((dirtyFlags & 0x9L) != 0) {
            if (!productPeriodIsDay) {
                productTermText = productPeriodText;
            }
        } else {
            productTermText = null;
        }
        
        // The background is written only on selection or full-rebind passes.
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(checkableLayout, itemCheckedColor);
        }
        
        // The texts are written only on product or full-rebind passes. The rate goes through
        // DataBindingAdapters.setFormattedText with the common_cash_product_rate format, the
        // percent text and the orange_7 colour.
        if ((dirtyFlags & 0x9L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(termText, productTermText);
            DataBindingAdapters.setFormattedText(rateText, rateText.getResources().getString(R.string.common_cash_product_rate), productRateText, getColorFromResource(rateText, R.color.orange_7));
        }
        
    }

    /**
     * Uses the default binding component. With b true, DataBindingUtil attaches the inflated row
     * to the parent.
     */
    public static ItemCashProductBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b) {
        return inflate(layoutInflater, viewGroup, b, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemCashProductBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b, android.databinding.DataBindingComponent j) {
        return (ItemCashProductBinding) android.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.item_cash_product, viewGroup, b, j);
    }

    public static ItemCashProductBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then goes through bind, so the layout tag is checked before the
     * constructor maps slots.
     */
    public static ItemCashProductBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent j) {
        return bind(inflater.inflate(R.layout.item_cash_product, null, false), j);
    }

    public static ItemCashProductBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The constructor expects the views of item_cash_product at fixed slots, so a view from any
     * other layout is refused with a RuntimeException.
     */
    public static ItemCashProductBinding bind(View view, android.databinding.DataBindingComponent j) {
        if (!"layout/item_cash_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCashProductBinding(j, view);
    }
}
