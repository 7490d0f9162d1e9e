/*
 * Binds one reserve option row from two variables: a Boolean selected state and a string map
 * holding a reserve date and a remaining maximum amount. Setters mark 0x1 for selected or 0x2 for
 * the map, with 0x4 as invalidate-all, and request a rebind. executeBindings turns selected into a
 * background shape and two text colors. It then parses the map's strings into a millis value and
 * an amount, which become the date text and the remaining-amount text. Both parse helpers return
 * null instead of throwing, so missing or malformed entries end up rendered as zero.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.Map;

public class ReserveItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final LinearLayout root;
    public final TextView reserveText;
    public final TextView reserveDate;

    // variables
    private Boolean mSelected;
    /**
     * Read through the keys "reserveDate" (an integer millis string) and "reserveMaxAmount" (a
     * decimal string); any other keys are ignored.
     */
    private Map<String, String> mReserveInfo;
    private long mDirtyFlags = -1L;

    public ReserveItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observable slots: neither the Boolean nor the map is watched, so edits to the map's
        // contents show only after setReserveInfo is called again.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.reserveText = (android.widget.TextView) bindings[2];
        this.reserveText.setTag(null);
        this.reserveDate = (android.widget.TextView) bindings[1];
        this.reserveDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside both masks tested later (0x5 and 0x6), so the first pass sets the
            // colors, background and both texts.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 26:
                setSelected(((Boolean) variable));
                break;
            case 16:
                // The setter stores the given map reference itself; a later get of either key
                // reads whatever the map holds at binding time.
                setReserveInfo(((Map<String, String>) variable));
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setSelected(Boolean selected) {
        this.mSelected = selected;
        synchronized (this) {
            // 0x1 falls only in mask 0x5, so a selection change updates the background and colors
            // and leaves the texts alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    public Boolean getSelected() {
        return mSelected;
    }

    public void setReserveInfo(Map<String, String> ReserveInfo) {
        this.mReserveInfo = ReserveInfo;
        synchronized (this) {
            // 0x2 falls only in mask 0x6, so a new map updates the two texts only.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public Map<String, String> getReserveInfo() {
        return mReserveInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Example: "1712000000000" parses to that long. "12.5", "" and "abc" all make Long.valueOf
     * throw and give null, and a null input returns null before any parse.
     */
    private static Long parseLongOrNull(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Example: "5000" gives 5000.0 and " 12.5 " gives 12.5, because Double.valueOf trims
     * whitespace. "1,000" gives null, because the comma is rejected.
     */
    private static Double parseDoubleOrNull(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a setter call during this pass sets fresh
            // bits for another pass instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String reserveTextReserveTextDate = null;
        int reserveReserveDateColorAndroidColorColorOrange7ReserveReserveDateColorAndroidColorBlack = 0;
        java.lang.Boolean selected = mSelected;
        android.graphics.drawable.Drawable rootJavaLangObjectNullRootAndroidDrawableShapeConnersOrangeSloidWhiteRootAndroidDrawableShapeConnersGreySloidWhite = null;
        java.lang.String reserveTextDate = null;
        int reserveReserveTextColorAndroidColorColorOrange7ReserveReserveTextColorAndroidColorBlack = 0;
        java.lang.String reserveTextReserveTextDatePlus = null;
        java.util.Map<java.lang.String, java.lang.String> reserveInfo = mReserveInfo;
        java.lang.String reserveInfoGetReserveDate$ReserveDate$ = null;
        java.lang.String reserveInfoGetReserveMaxAmount$ReserveMaxAmount$ = null;


        if ((dirtyFlags & 0x5L) != 0) {

                    // read DynamicUtil.safeUnbox(selected)
                    selected = android.databinding.DynamicUtil.safeUnbox(selected);

            if ((dirtyFlags & 0x5L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }


            // Example: selected true gives the orange shape and orange_7 text colors, while false
            // or null gives the grey shape and black text.
            rootJavaLangObjectNullRootAndroidDrawableShapeConnersOrangeSloidWhiteRootAndroidDrawableShapeConnersGreySloidWhite = selected ? getDrawableFromResource(root, R.drawable.shape_conners_orange_sloid_white) : getDrawableFromResource(root, R.drawable.shape_conners_grey_sloid_white);

            reserveReserveDateColorAndroidColorColorOrange7ReserveReserveDateColorAndroidColorBlack = selected ? getColorFromResource(reserveDate, R.color.orange_7) : getColorFromResource(reserveDate, android.R.color.black);

            reserveReserveTextColorAndroidColorColorOrange7ReserveReserveTextColorAndroidColorBlack = selected ? getColorFromResource(reserveText, R.color.orange_7) : getColorFromResource(reserveText, android.R.color.black);
        }
        if ((dirtyFlags & 0x6L) != 0) {


                if (reserveInfo != null) {
                    // read ReserveInfo["reserveDate"]
                    reserveInfoGetReserveDate$ReserveDate$ = reserveInfo.get("reserveDate");
                    // read ReserveInfo["reserveMaxAmount"]
                    reserveInfoGetReserveMaxAmount$ReserveMaxAmount$ = reserveInfo.get("reserveMaxAmount");
                }
                // Null or non-numeric text gives a null value here, which safeUnbox reads as 0,
                // including on the first invalidate-all pass before any map is set.
                java.lang.Long reserveDateValue = parseLongOrNull(reserveInfoGetReserveDate$ReserveDate$);
                java.lang.Double reserveMaxAmountValue = parseDoubleOrNull(reserveInfoGetReserveMaxAmount$ReserveMaxAmount$);
                long reserveDateMillis = android.databinding.DynamicUtil.safeUnbox(reserveDateValue);
                double reserveMaxAmount = android.databinding.DynamicUtil.safeUnbox(reserveMaxAmountValue);
                // An unparseable or missing date still produces text, formatted from millis 0 with
                // the yyyy-MM-dd pattern.
                reserveTextDate = com.fenlalia.libaray.util.DateFormatUtils.format2(reserveDateMillis, "yyyy-MM-dd");
                // The text is built in two steps: the label prefix plus the formatted amount, then
                // the currency suffix added on the next line.
                reserveTextReserveTextDate = "剩余可预约: " + AppFormatUtils.formatNumber(reserveMaxAmount);
                reserveTextReserveTextDatePlus = reserveTextReserveTextDate + "元";
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.root, rootJavaLangObjectNullRootAndroidDrawableShapeConnersOrangeSloidWhiteRootAndroidDrawableShapeConnersGreySloidWhite);
            this.reserveText.setTextColor(reserveReserveTextColorAndroidColorColorOrange7ReserveReserveTextColorAndroidColorBlack);
            this.reserveDate.setTextColor(reserveReserveDateColorAndroidColorColorOrange7ReserveReserveDateColorAndroidColorBlack);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Example: after only setSelected, dirtyFlags is 0x1. Mask 0x5 matches and 0x6 does
            // not, so both texts keep their previous values.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reserveText, reserveTextReserveTextDatePlus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.reserveDate, reserveTextDate);
        }
    }

    public static ReserveItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ReserveItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the item_reserve layout and constructs this class for it,
        // attaching to root only when attachToRoot is true.
        return (ReserveItemBinding) android.databinding.DataBindingUtil.inflate(inflater, com.fennoria.p2p.tnp2p.R.layout.item_reserve, root, attachToRoot, bindingComponent);
    }

    public static ReserveItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ReserveItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.fennoria.p2p.tnp2p.R.layout.item_reserve, null, false), bindingComponent);
    }

    public static ReserveItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ReserveItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with no tag, throws here instead of having
        // its children cast to the wrong types.
        if (!"layout/item_reserve_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReserveItemBinding(bindingComponent, view);
    }
}
