/*
 * Binds one PopupItemModel to a three-view row: a name TextView with its text, color and
 * right-hand drawable, and a divider whose visibility follows the model. setItem and the item's
 * own change events only set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits and writes just the affected values into the views. The item is registered
 * as an observed object, so a property change inside it reaches onFieldChange and marks only the
 * bit for that property. The static inflate and bind methods build the binding for the
 * item_microcredit_popup layout.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;

public class PopupItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final TextView name;
    private final android.widget.LinearLayout root;
    private final android.view.View divider;
    // variables
    private com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel mItem;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x8. Bit
     * 0x1 is the item object, 0x2 and 0x4 are two single properties of it, and 0x8 is
     * invalidate-all.
     */
    private long mDirtyFlags = -1L;

    public PopupItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The last argument reserves one observable slot, which setItem fills as local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.name = (android.widget.TextView) bindings[1];
        this.name.setTag(null);
        this.divider = (android.view.View) bindings[2];
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x8 lies inside every mask tested in executeBindings (0x9,
            // 0xb, 0xd), so the next pass rewrites all views.
            mDirtyFlags = 0x8L;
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
            // 40 is the same id setItem passes to notifyPropertyChanged; any other id returns
            // false, so the caller learns the variable does not belong to this layout.
            case 40:
                setItem(((com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel) variable));
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel item) {
        // Moves the change listener from the previous item to the new one under local field id 0,
        // which is how onFieldChange later receives this object.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem(((com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel) object), fieldId);
        }
        return false;
    }

    private boolean onChangeItem(com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Property id 18 sets 0x2, which only mask 0xb contains, so just the right drawable is
            // rebound.
            case 18: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Property id 46 sets 0x4, which only mask 0xd contains, so just the divider
            // visibility is recomputed.
            case 46: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a change that arrives while views are being
            // updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int nameColor = 0;
        boolean showDevider = false;
        com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel item = mItem;
        java.lang.String nameName = null;
        int itemDrawableRightResId = 0;
        int dividerVisibility = 0;


        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0x9L) != 0) {

                    // With a null item the defaults stay: null text, color 0 (fully transparent),
                    // resource id 0 and a hidden divider.
                    if (item != null) {
                        // read item.name
                        nameName = item.name;
                        // read item.nameColor
                        nameColor = item.getNameColor();
                    }

            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (item != null) {
                        // read item.showDevider
                        showDevider = item.isShowDevider();
                    }


                if ((dirtyFlags & 0xdL) != 0) {
                    if (showDevider) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                // INVISIBLE keeps the divider's space in the layout, so the row height doesn't
                // change with showDevider.
                dividerVisibility = showDevider ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            }
            if ((dirtyFlags & 0xbL) != 0) {

                    if (item != null) {
                        // read item.drawableRightResId
                        itemDrawableRightResId = item.getDrawableRightResId();
                    }

            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

            com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters.setDrawableRightRes(this.name, itemDrawableRightResId);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, nameName);
            // Example: after only a property-46 change dirtyFlags is 0x4, so 0x9 is clear and text
            // and color keep their old values.
            this.name.setTextColor(nameColor);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.divider.setVisibility(dividerVisibility);
        }
    }

    public static PopupItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PopupItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (PopupItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_microcredit_popup, root, attachToRoot, bindingComponent);
    }

    public static PopupItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PopupItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_microcredit_popup, null, false), bindingComponent);
    }

    public static PopupItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static PopupItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with no tag, throws here instead of having
        // its children cast to the wrong types.
        if (!"layout/item_microcredit_popup_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PopupItemBinding(bindingComponent, view);
    }
}
