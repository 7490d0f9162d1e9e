/*
 * Binds a VIP shopping list item: the model's shopping entry supplies the icon URL, title, info
 * text and button label, and the model's isEnable flag picks the title colour and enables the buy
 * button. Two listeners are wired in, one to the buy button and one to the whole row. Each setter
 * stores its value, ORs one bit into dirtyFlags and requests a rebind, and executeBindings later
 * reads those bits and updates only the views whose inputs changed. The bits are 0x1 for the row
 * listener, 0x2 for the model, 0x4 for the buy listener and 0x8 for a full refresh. The
 * constructor calls invalidateAll, so the first pass updates every view.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.VIPPrivilegeBaseModel;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;

public class ItemVipShoppingBinding extends android.databinding.ViewDataBinding {

    private static final SparseIntArray viewsWithIds = null;
    public final Button buyButton;
    public final ImageView icon;
    private final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final TextView infoText;
    private View.OnClickListener clickListener;
    private VIPPrivilegeBaseModel model;
    private View.OnClickListener buyListener;
    /**
     * Pending-change bits. The constructor's invalidateAll replaces the initial -1 with 0x8, and
     * executeBindings resets the field to 0 once it has read it.
     */
    private long dirtyFlags = -1;

    public ItemVipShoppingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the five views tagged in the layout into an array by binding index. With
        // viewsWithIds null, no view is looked up by id. Each tag is cleared afterwards so the
        // markers mapBindings relied on do not stay on the views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.buyButton = (Button) bindings[4];
        this.buyButton.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.infoText = (TextView) bindings[3];
        this.infoText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing, so any earlier bits are replaced by the single full-refresh
        // bit. Every mask tested in executeBindings (0xe, 0xa, 0x9) includes 0x8.
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any unread bit means the views still lag behind the stored values.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 33:
                setModel((com.fennoria.p2p.tnp2p.model.VIPPrivilegeBaseModel) variable);
                break;
            case 35:
                setBuyListener((android.view.View.OnClickListener) variable);
                break;
            case 36:
                setClickListener((android.view.View.OnClickListener) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Only the row click depends on this bit, through the 0x9 mask in executeBindings.
     */
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * The model feeds every view except the row click, so its bit falls in both the 0xa content
     * mask and the 0xe buy-click mask.
     */
    public void setModel(VIPPrivilegeBaseModel Model) {
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    public VIPPrivilegeBaseModel getModel() {
        return this.model;
    }

    /**
     * Setting only this listener leaves the flags at 0x4. The 0xa content block is skipped, but
     * the 0xe block reattaches the click handler, still gated by the model's isEnable.
     */
    public void setBuyListener(View.OnClickListener buyListener) {
        this.buyListener = buyListener;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    public View.OnClickListener getBuyListener() {
        return this.buyListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits inside the lock. A setter that runs during this pass then
        // marks a fresh bit and gets its own rebind instead of being wiped unseen.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String modelBuyModelButtonTitle = null;
        com.fennoria.p2p.tnp2p.model.VIPModel.EnableBean.ShoppingBean.ShoppingsBean modelBuyModel = null;
        int titleTextAndroidColorColorCommonTextBlackTitleTextAndroidColorColorGrey6 = 0;
        android.view.View.OnClickListener clickListener = this.clickListener;
        com.fennoria.p2p.tnp2p.model.VIPPrivilegeBaseModel model = this.model;
        boolean modelIsEnable = false;
        boolean buyModelBtnEnable = false;
        android.view.View.OnClickListener buyListener = this.buyListener;
        java.lang.String modelBuyModelTitle = null;
        java.lang.String modelBuyModelImage = null;
        java.lang.String modelBuyModelInfo = null;

        if ((dirtyFlags & 0xeL) != 0) {


            // A null model leaves modelIsEnable false, which greys the title and disables the buy
            // button.
            if (model != null) {
                modelIsEnable = model.isEnable;
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (modelIsEnable) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (modelIsEnable) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }


            if ((dirtyFlags & 0xaL) != 0) {
                // Example: with isEnable true the title uses common_text_black; with false, or
                // with a null model, it uses grey_6.
                titleTextAndroidColorColorCommonTextBlackTitleTextAndroidColorColorGrey6 = modelIsEnable ? getColorFromResource(titleText, R.color.common_text_black) : getColorFromResource(titleText, R.color.grey_6);
            }
            // Computed whenever 0xe matches, not only 0xa, because the buy-button click binding
            // below also needs it when only the buy listener changed.
            if (modelIsEnable) {
                buyModelBtnEnable = true;
            } else {
                buyModelBtnEnable = false;
            }
            if ((dirtyFlags & 0xaL) != 0) {

                if (model != null) {
                    modelBuyModel = model.shoppingBean;
                }


                // A missing shopping entry leaves all four strings null, and those nulls are
                // passed on to the views below.
                if (modelBuyModel != null) {
                    modelBuyModelTitle = modelBuyModel.Title;
                    modelBuyModelImage = modelBuyModel.Icon;
                    modelBuyModelButtonTitle = modelBuyModel.ButtonTitle;
                    modelBuyModelInfo = modelBuyModel.Info;
                }
            }
        }
        // Content block: runs for a new model or a full refresh, not for listener-only changes.
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.buyButton, modelBuyModelButtonTitle);
            this.buyButton.setEnabled(buyModelBtnEnable);

            DataBindingAdapters.setImageUrl(this.icon, modelBuyModelImage);
            this.titleText.setTextColor(titleTextAndroidColorColorCommonTextBlackTitleTextAndroidColorColorGrey6);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelBuyModelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, modelBuyModelInfo);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Attaches the listener and passes buyModelBtnEnable as the clickable flag, so the
            // button is clickable only when the model is enabled.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.buyButton, buyListener, buyModelBtnEnable);
        }
        // Reattaches the row listener when it changes or on a full refresh; a null listener
        // removes the row's click handler.
        if ((dirtyFlags & 0x9L) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
    }

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    public static ItemVipShoppingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the four-argument overload inflates
        // item_vip_shopping through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipShoppingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemVipShoppingBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_vip_shopping, root, attachToRoot, bindingComponent);
    }

    public static ItemVipShoppingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipShoppingBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and hands the root to bind, which checks its tag.
        return bind(inflater.inflate(R.layout.item_vip_shopping, null, false), bindingComponent);
    }

    public static ItemVipShoppingBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipShoppingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the item_vip_shopping layout tag. Any other view, including one with
        // no tag, throws before a binding is built.
        if (!"layout/item_vip_shopping_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVipShoppingBinding(bindingComponent, view);
    }
}
