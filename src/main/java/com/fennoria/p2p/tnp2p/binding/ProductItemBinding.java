/*
 * Binds a product row from three variables: expanded, product and baseProduct. Each of their
 * setters ORs one bit into mDirtyFlags (0x2 expanded, 0x4 product, 0x8 baseProduct, with 0x10 as
 * invalidate-all) and requests a rebind. executeBindings reads the flags once and updates three
 * independent view groups. The card background and divider follow expanded, the badge and two
 * icons follow product, and the title, subtitle and term texts follow baseProduct. No model is
 * observed, so edits inside a product appear only after its setter is called again. Views that
 * have ids but no binding expressions are exposed as fields for callers to wire up.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.ProductDecorationVoModel;
import com.fennoria.p2p.tnp2p.model.util.YouDincCunAdapterUtil;
import com.fennoria.p2p.tnp2p.view.MyRoundTextView;

public class ProductItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout ids of views with no binding expression to slots 9 through 19, after the
     * bound views at 0 through 8. This lets mapBindings find them by id, and the 20 slots passed
     * to it cover indexes 0 through 19.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    public final android.widget.TextView itemClockDay;
    public final MyRoundTextView itemProductBadge;
    public final android.widget.TextView itemProductBuy;
    public final android.widget.TextView itemProductClock;
    public final android.widget.TextView itemProductDesc;
    public final android.widget.TextView itemProductEveryDesc;
    public final android.widget.TextView itemProductRate;
    public final android.widget.TextView itemProductReserve;
    public final android.widget.TextView itemProductTerm;
    public final android.support.constraint.ConstraintLayout itemProductCard;
    public final android.widget.ImageView itemProductFloat;
    public final android.widget.ImageView itemProductTitleIcon;
        /**
         * Written only by executeBindings, with the desc text obtained from baseProduct.
         */
        private final android.widget.TextView itemProductSubTitle;
        public final android.widget.TextView itemProductTerm2;
        public final TextView itemProductTitle;
        public final android.widget.TextView textView5;
            public final android.view.View privateViewDivider;
            public final android.widget.LinearLayout privateLlClockClick;
                /**
                 * Index 0, the layout root; its binding tag is cleared and no value is bound to
                 * it.
                 */
                private final android.support.constraint.ConstraintLayout rootProduct;
                    public final com.fennoria.p2p.tnp2p.view.itemviews.SlideLayout slideLayout;
    // variables
    private boolean mLast;
    private boolean mExpanded;
    private com.fennoria.p2p.tnp2p.model.ProductModel mProduct;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;
    private com.fennoria.p2p.tnp2p.model.BaseProductModel mBaseProduct;

    static {
        sViewsWithIds.put(R.id.ll_clock_click, 9);
        sViewsWithIds.put(R.id.tv_clock, 10);
        sViewsWithIds.put(R.id.slide_layout, 11);
        sViewsWithIds.put(R.id.item_product_rate, 12);
        sViewsWithIds.put(R.id.item_product_every_desc, 13);
        sViewsWithIds.put(R.id.item_product_term, 14);
        sViewsWithIds.put(R.id.item_clock_day, 15);
        sViewsWithIds.put(R.id.item_product_buy, 16);
        sViewsWithIds.put(R.id.item_product_reserve, 17);
        sViewsWithIds.put(R.id.item_product_clock, 18);
        sViewsWithIds.put(R.id.item_product_desc, 19);
    }

    public ProductItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observable slots: nothing is registered for change events, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        // Views at index 9 and above were found by id through sViewsWithIds and keep their tags.
        // Only the bound views at indexes 0 through 8 have their binding tags cleared.
        this.itemClockDay = (android.widget.TextView) bindings[15];
        this.itemProductBuy = (android.widget.TextView) bindings[16];
        this.itemProductClock = (android.widget.TextView) bindings[18];
        this.itemProductDesc = (android.widget.TextView) bindings[19];
        this.itemProductBadge = (MyRoundTextView) bindings[6];
        this.itemProductBadge.setTag(null);
        this.itemProductEveryDesc = (android.widget.TextView) bindings[13];
        this.itemProductRate = (android.widget.TextView) bindings[12];
        this.itemProductReserve = (android.widget.TextView) bindings[17];
        this.itemProductTerm = (android.widget.TextView) bindings[14];
        this.itemProductCard = (android.support.constraint.ConstraintLayout) bindings[1];
        this.itemProductCard.setTag(null);
        this.itemProductFloat = (android.widget.ImageView) bindings[2];
        this.itemProductFloat.setTag(null);
        this.itemProductTitleIcon = (android.widget.ImageView) bindings[7];
        this.itemProductTitleIcon.setTag(null);
        this.itemProductSubTitle = (android.widget.TextView) bindings[4];
        this.itemProductSubTitle.setTag(null);
        this.itemProductTerm2 = (android.widget.TextView) bindings[5];
        this.itemProductTerm2.setTag(null);
        this.itemProductTitle = (android.widget.TextView) bindings[3];
        this.itemProductTitle.setTag(null);
        this.privateLlClockClick = (android.widget.LinearLayout) bindings[9];
        this.privateViewDivider = (android.view.View) bindings[8];
        this.privateViewDivider.setTag(null);
        this.rootProduct = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootProduct.setTag(null);
        this.slideLayout = (com.fennoria.p2p.tnp2p.view.itemviews.SlideLayout) bindings[11];
        this.textView5 = (android.widget.TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies inside each mask tested in executeBindings (0x12, 0x14, 0x18), so the
            // first pass fills every bound view, even while all variables are still unset.
            mDirtyFlags = 0x10L;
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
            // Each case forwards to its typed setter. The boolean cases unbox the Object, so
            // passing null for id 47 or 9 throws a NullPointerException.
            case 28:
                setBaseProduct(((com.fennoria.p2p.tnp2p.model.BaseProductModel) variable));
                break;
            case 47:
                setExpanded(((boolean) variable));
                break;
            case 9:
                setLast(((boolean) variable));
                break;
            case 43:
                setProduct(((com.fennoria.p2p.tnp2p.model.ProductModel) variable));
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setLast(boolean last) {
        // Only stores the flag: unlike the other setters it marks no dirty bit and requests no
        // rebind.
        this.mLast = last;
    }

    public boolean getLast() {
        return mLast;
    }

    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
        synchronized (this) {
            // 0x2 falls only in mask 0x12, so toggling expansion redraws the card background and
            // divider and leaves the texts and icons alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    public boolean getExpanded() {
        return mExpanded;
    }

    public void setProduct(com.fennoria.p2p.tnp2p.model.ProductModel product) {
        this.mProduct = product;
        synchronized (this) {
            // 0x4 falls only in mask 0x14, so a new product refreshes the badge and icons without
            // touching the title texts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    public com.fennoria.p2p.tnp2p.model.ProductModel getProduct() {
        return mProduct;
    }

    public void setBaseProduct(com.fennoria.p2p.tnp2p.model.BaseProductModel baseProduct) {
        this.mBaseProduct = baseProduct;
        synchronized (this) {
            // 0x8 falls only in mask 0x18: the title, subtitle and term text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public com.fennoria.p2p.tnp2p.model.BaseProductModel getBaseProduct() {
        return mBaseProduct;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means changes made while views update set fresh
            // bits for the following pass rather than being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int descUrlVisibility = 0;
        // Variables are read into locals once, so every view in this pass uses the same values
        // even if a setter runs meanwhile.
        boolean expanded = mExpanded;
        int descBgVisibility = 0;
        java.lang.String descIconUrl = null;
        com.fennoria.p2p.tnp2p.model.ProductModel product = mProduct;
        int activityUrlVisibility = 0;
        com.fennoria.p2p.tnp2p.model.BaseProductModel baseProduct = mBaseProduct;
        java.lang.String floatIconUrl = null;
        int dividerVisibility = 0;
        Drawable cardBackground = null;
        java.lang.String desc = null;
        java.lang.String title = null;
        java.lang.String termDesc = null;


        if ((dirtyFlags & 0x12L) != 0) {


            if ((dirtyFlags & 0x12L) != 0) {
                if (expanded) {
                    dirtyFlags |= 0x40L | 0x100L;
                } else {
                    dirtyFlags |= 0x20L | 0x80L;
                }
            }


            // Example: with expanded true the divider is INVISIBLE and the card gets the
            // bottom-two-corners shape. With false the divider is VISIBLE and the card gets the
            // center-corners shape.
            dividerVisibility = expanded ? android.view.View.INVISIBLE : android.view.View.VISIBLE;


            // Both drawables are resolved against itemProductCard, the view that receives the
            // chosen one.
            cardBackground = expanded ? getDrawableFromResource(itemProductCard, R.drawable.shape_bottom_two_corners_white) : getDrawableFromResource(itemProductCard, R.drawable.shape_center_corners_white);
        }
        // 0x14 is product or invalidate-all. The util methods receive product even when it is
        // null (an enterprise row): its decorations are then GONE and the icon URLs stay null.
        if ((dirtyFlags & 0x14L) != 0) {

                // Stays null when either the product or its decoration object is null. Both icon
                // URLs then stay null and are still passed to setImageUrl below.
                ProductDecorationVoModel productDecorationVo = null;
                if (product != null) {
                    // read product.productDecorationVo
                    productDecorationVo = product.productDecorationVo;
                }


            // The three visibilities come from the product through separate util calls, not from
            // whether the icon URLs read below are present.
            descUrlVisibility = YouDincCunAdapterUtil.getDescUrlVisibility(product);

            descBgVisibility = YouDincCunAdapterUtil.getDescBgVisibility(product);

            activityUrlVisibility = YouDincCunAdapterUtil.getActivityUrlVisibility(product);

                if (productDecorationVo != null) {
                    // read product.productDecorationVo.descIconUrl
                    descIconUrl = productDecorationVo.descIconUrl;
                    // read product.productDecorationVo.floatIconUrl
                    floatIconUrl = productDecorationVo.floatIconUrl;
                }
        }
        // baseProduct goes to the util getters as is, with no null check in this method.
        if ((dirtyFlags & 0x18L) != 0) {



                // read BaseProductModel.getDesc()
                desc = YouDincCunAdapterUtil.getDesc(baseProduct);
                // read BaseProductModel.getTitle()
                title = YouDincCunAdapterUtil.getTitle(baseProduct);
                // read BaseProductModel.getTermDesc()
                termDesc = YouDincCunAdapterUtil.getTermDesc(baseProduct);
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {

            // Example: after only setExpanded, dirtyFlags is 0x2. Mask 0x12 matches while 0x14 and
            // 0x18 do not, so only the card background and divider change.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.itemProductCard, cardBackground);
            this.privateViewDivider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.itemProductBadge.setVisibility(descBgVisibility);
            // Each image view gets its URL before its visibility. Both calls run in the same pass,
            // so a hidden view still has its URL updated.
            com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters.setImageUrl(this.itemProductFloat, floatIconUrl);
            this.itemProductFloat.setVisibility(activityUrlVisibility);
            com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters.setImageUrl(this.itemProductTitleIcon, descIconUrl);
            this.itemProductTitleIcon.setVisibility(descUrlVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemProductTitle, title);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemProductSubTitle, desc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemProductTerm2, termDesc);
        }
    }

    public static ProductItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ProductItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the item_product layout and constructs this class for it,
        // attaching to root only when attachToRoot is true.
        return (ProductItemBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_product, root, attachToRoot, bindingComponent);
    }

    public static ProductItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ProductItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_product, null, false), bindingComponent);
    }

    public static ProductItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ProductItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with no tag, throws here instead of having
        // its children cast to the wrong types.
        if (!"layout/item_product_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProductItemBinding(bindingComponent, view);
    }
}
