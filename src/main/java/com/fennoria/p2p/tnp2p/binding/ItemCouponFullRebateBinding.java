/*
 * Gives direct access to the views of the item_coupon_full_rebate layout without binding any data
 * to them. Each view is found by id through the static slot table and exposed as a public field
 * for the owning code to fill. There are no layout variables, so setVariable refuses every id and
 * executeBindings only clears the dirty flags. Instances come from the static inflate and bind
 * methods, and bind accepts only a view tagged for this layout.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;

public class ItemCouponFullRebateBinding extends android.databinding.ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;
    
    static {
        sIncludes = null;
        // Maps each child view id to its slot in the array mapBindings returns. Slot 0 is left for
        // the root, which is found by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_interest_bg, 1);
        sViewsWithIds.put(R.id.item_coupon_full_rebate_name, 2);
        sViewsWithIds.put(R.id.item_increase_interest, 3);
        sViewsWithIds.put(R.id.item_coupon_full_rebate_condition, 4);
        sViewsWithIds.put(R.id.item_interest_remark, 5);
        sViewsWithIds.put(R.id.item_coupon_full_rebate_range, 6);
        sViewsWithIds.put(R.id.item_user_right_now, 7);
        sViewsWithIds.put(R.id.item_interest_use_status, 8);
        sViewsWithIds.put(R.id.item_interest_overdue_desc, 9);
        sViewsWithIds.put(R.id.item_coupon_use_status, 10);
    }
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * These fields are public so the owner can set texts, images and visibility directly; this
     * binding writes none of them.
     */
    public final TextView conditionText;
    public final TextView nameText;
    public final ImageView useStatusImage;
    public final TextView increaseInterest;
    public final LinearLayout interestBackground;
    public final RelativeLayout root;
    public final TextView overdueDesc;
    public final TextView remark;
    public final TextView useStatus;
    public final RelativeLayout userRightNow;
    public final TextView rangeText;

    private long mDirtyFlags = -1;

    /**
     * Expects eleven slots: the root plus the ten ids in sViewsWithIds. Only the root's tag is
     * cleared, because the other views were located by id.
     */
    public ItemCouponFullRebateBinding(android.databinding.DataBindingComponent j, View view) {
        super(j, view, 0);
        Object[] os = mapBindings(j, view, 11, sIncludes, sViewsWithIds);
        conditionText = (TextView) os[4];
        nameText = (TextView) os[2];
        rangeText = (TextView) os[6];
        useStatusImage = (ImageView) os[10];
        increaseInterest = (TextView) os[3];
        interestBackground = (LinearLayout) os[1];
        root = (RelativeLayout) os[0];
        root.setTag(null);
        overdueDesc = (TextView) os[9];
        remark = (TextView) os[5];
        useStatus = (TextView) os[8];
        userRightNow = (RelativeLayout) os[7];
        
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag in use; it is set here and cleared by executeBindings.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true from construction until the first pass runs, and after any later
        // invalidateAll.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // The layout declares no variables, so every id returns false and the caller can tell the
        // variable does not belong here.
        switch (variableId) {
        default:
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound, so a pass only takes and clears the flags under the lock, and
     * hasPendingBindings then returns false.
     */
    @Override
    protected void executeBindings() {
        
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        
    }

    /**
     * Uses the default binding component. With b true, DataBindingUtil attaches the inflated card
     * to the parent.
     */
    public static ItemCouponFullRebateBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b) {
        return inflate(layoutInflater, viewGroup, b, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemCouponFullRebateBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean b, android.databinding.DataBindingComponent j) {
        return (ItemCouponFullRebateBinding) android.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.item_coupon_full_rebate, viewGroup, b, j);
    }

    public static ItemCouponFullRebateBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then goes through bind so the layout tag is checked first.
     */
    public static ItemCouponFullRebateBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent j) {
        return bind(inflater.inflate(R.layout.item_coupon_full_rebate, null, false), j);
    }

    public static ItemCouponFullRebateBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The constructor reads fixed slots for item_coupon_full_rebate, so a view with any other tag
     * is refused with a RuntimeException.
     */
    public static ItemCouponFullRebateBinding bind(View view, android.databinding.DataBindingComponent j) {
        if (!"layout/item_coupon_full_rebate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCouponFullRebateBinding(j, view);
    }
}
