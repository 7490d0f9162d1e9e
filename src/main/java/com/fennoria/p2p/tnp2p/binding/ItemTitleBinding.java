/*
 * Binds one product row layout (item_title) to a BaseProductModel. setProduct stores the model and
 * marks it dirty, and the next rebind runs executeBindings. That pass copies the model's group
 * title, description and icon URL into the views, sets the name tag's visibility and shows or
 * hides the description. Pending work is kept as bits in mDirtyFlags: 0x1 means the product
 * changed and 0x2 means a full refresh, and either bit causes all five bound values to be
 * rewritten. The static inflate and bind helpers create instances, and bind refuses a view whose
 * tag does not name this layout.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ProductModel;
import com.fennoria.p2p.tnp2p.model.util.YouDincCunAdapterUtil;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;

public class ItemTitleBinding extends ViewDataBinding {

    @SuppressWarnings("unused")
    private static final IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView nameTag;
    public final ImageView icon;
    public final TextView title;
    /**
     * Root LinearLayout in mapped slot 0; it is held here only so its lookup tag can be cleared.
     */
    private final LinearLayout container;
    /**
     * Set to GONE whenever the description is null or empty, otherwise VISIBLE with the text.
     */
    private final TextView description;
    // variables
    private BaseProductModel product;
    // pending change bits, all set until the first invalidateAll
    private long mDirtyFlags = -1L;

    public ItemTitleBinding(DataBindingComponent bindingComponent, View root) {
        // No observable fields are registered (count 0), so no field change can mark this binding
        // dirty.
        super(bindingComponent, root, 0);
        // Collects the five tagged views into an array indexed by binding slot. The casts below
        // depend on this order: 0 container, 1 icon, 2 title, 3 name tag, 4 description.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.nameTag = (TextView) bindings[3];
        this.nameTag.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.description = (TextView) bindings[4];
        this.description.setTag(null);
        // Links this binding to the root view so DataBindingUtil can find it again from that view.
        setRootTag(root);
        // Schedules a first pass before any product is set. With a null product the title and
        // description become null and the description is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced rather than ORed, because 0x2 alone already satisfies every
            // 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including the -1 start value, so a binding that has not run yet
            // reports pending work.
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
            // Id 33 is the only variable this layout accepts. Any other id returns false so the
            // caller knows nothing was applied.
            case 33:
                setProduct((BaseProductModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setProduct(BaseProductModel product) {
        this.product = product;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are notified first; the views themselves change only when the scheduled
        // executeBindings runs.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    public BaseProductModel getProduct() {
        return this.product;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under one lock. A setProduct that arrives during this
            // pass sets a fresh bit and triggers another pass, so its change is kept.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String productTitleProductBaseTitle = null;
        java.lang.String productImageUrl = null;
        java.lang.String productDescription = null;
        boolean productDescriptionIsEmpty = false;
        boolean productDescriptionNull = false;
        int productDescriptionVisibility = 0;
        int productVisibilityNameTagNameTagVISIBLEGONE = 0;
        com.fennoria.p2p.tnp2p.model.BaseProductModel productBaseBaseProductModel = this.product;
        com.fennoria.p2p.tnp2p.model.ProductModel product = null;

        // Values are computed only when the product changed or a full refresh was asked for.
        // Otherwise the pass leaves every view as it is.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null product, title, description and icon URL all stay null.
            if (productBaseBaseProductModel != null) {
                // read product.description
                productDescription = productBaseBaseProductModel.getDescription();
                // read product.groupTitle
                productTitleProductBaseTitle = productBaseBaseProductModel.groupTitle;
                // read (ProductModel) product
                product = (ProductModel) productBaseBaseProductModel;
            }
            // read YouDincCunAdapterUtil.visibilityNameTag(product)
            productVisibilityNameTagNameTagVISIBLEGONE = YouDincCunAdapterUtil.visibilityNameTag(productBaseBaseProductModel);


            // read (product.description) == null
            productDescriptionNull = (productDescription) == (null);
            // Bits 0x10 and 0x20 exist only in this local copy. They record whether the
            // description was non-null, so that isEmpty is called only on a non-null string.
            if ((dirtyFlags & 0x3L) != 0) {
                if (productDescriptionNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // The icon URL is read through the ProductModel view of the same object.
            if (product != null) {
                // read product.iconUrl
                productImageUrl = product.iconUrl;
            }
        }
        // read (product.description).isEmpty()
        productDescriptionIsEmpty = ((dirtyFlags & 0x10L) != 0 && productDescription != null) ? (productDescription).isEmpty() : false;

        // Null and empty descriptions end up alike. Null sets 0x20 and is forced to true here; an
        // empty string sets 0x10 and isEmpty gives true; "Fixed rate" gives false. Only the last
        // case is VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            // read ((product.description) == null) ? true : (product.description).isEmpty()
            if (productDescriptionNull) {
                productDescriptionIsEmpty = true;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (productDescriptionIsEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read ((product.description) == null || (product.description).isEmpty()) ? GONE : VISIBLE
            productDescriptionVisibility = productDescriptionIsEmpty ? View.GONE : View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // All five views are written in the same pass, so they never mix values from two
            // different products.
            this.nameTag.setVisibility(productVisibilityNameTagNameTagVISIBLEGONE);
            DataBindingAdapters.setImageUrl(this.icon, productImageUrl);
            TextViewBindingAdapter.setText(this.title, productTitleProductBaseTitle);
            TextViewBindingAdapter.setText(this.description, productDescription);
            this.description.setVisibility(productDescriptionVisibility);
        }
    }

    public static ItemTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemTitleBinding) DataBindingUtil.<ItemTitleBinding>inflate(inflater, R.layout.item_title, root, attachToRoot, bindingComponent);
    }

    public static ItemTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTitleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the layout tag is checked on
        // this path as well.
        return bind(inflater.inflate(R.layout.item_title, null, false), bindingComponent);
    }

    public static ItemTitleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of the item_title layout carries this tag. Any other view, including one
        // with a null tag, makes bind throw a RuntimeException.
        if (!"layout/item_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTitleBinding(bindingComponent, view);
    }
}
