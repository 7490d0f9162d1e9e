/*
 * Binds a product detail summary row from a TengxinbaoViewModel: the term text goes to titleText,
 * the rate text to subtitleText, the surplus text to descText, and the progress percent to the
 * animated progress bar. setItemData stores the view model, ORs 0x2 into dirtyFlags and requests a
 * rebind. invalidateAll sets 0x4, and executeBindings reads all four values from the view model
 * when either bit is set. The interest tag, duration tag and finished-percent views are exposed as
 * fields for callers and are not written here.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels;
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;
import com.fennoria.p2p.tnp2p.view.AnimationProgressBar;

public class LayoutProductDetailMicroBinding extends android.databinding.ViewDataBinding {

    private static final SparseIntArray viewsWithIds;
    public final TextView titleText;
    public final TextView durationTag;
    public final TextView finishedPercent;
    public final AnimationProgressBar progressBar;
    public final TextView subtitleText;
    public final TextView interestTag;
    public final TextView descText;
    private final LinearLayout rootLayout;
    private TengxinbaoModel model;
    private ProductViewModels.TengxinbaoViewModel itemData;
    /**
     * Bits: 0x2 marks a new itemData and 0x4 a full refresh. The initial -1 is replaced by
     * invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;

    public LayoutProductDetailMicroBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots. Indices 1 to 4 are views with binding expressions, and their tags are
        // cleared below. Indices 5 to 7 are found by id through viewsWithIds and keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.durationTag = (TextView) bindings[6];
        this.finishedPercent = (TextView) bindings[7];
        this.progressBar = (AnimationProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.subtitleText = (TextView) bindings[1];
        this.subtitleText.setTag(null);
        this.interestTag = (TextView) bindings[5];
        this.descText = (TextView) bindings[4];
        this.descText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-refresh bit, which the 0x6 mask in
            // executeBindings includes.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            case 43:
                setModel((com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel) variable);
                break;
            case 34:
                setItemData((com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels.TengxinbaoViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(TengxinbaoModel Model) {
        this.model = Model;
    }

    public TengxinbaoModel getModel() {
        return this.model;
    }

    /**
     * A new itemData redraws all four bound views, since they share the one 0x6 check.
     */
    public void setItemData(ProductViewModels.TengxinbaoViewModel ItemData) {
        this.itemData = ItemData;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    public ProductViewModels.TengxinbaoViewModel getItemData() {
        return this.itemData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and resets the bits under the lock, so setters that run during binding queue a new
        // pass instead of being cleared unseen.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.text.SpannableString itemDataTermText = null;
        java.lang.CharSequence itemDataSurplusText = null;
        android.text.SpannableString itemDataRateText = null;
        int itemDataProgressPercent = 0;
        com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels.TengxinbaoViewModel itemData = this.itemData;

        if ((dirtyFlags & 0x6L) != 0) {


            // With itemData null, the three texts stay null and the percent stays 0, and these
            // defaults are still passed to the adapters below.
            if (itemData != null) {
                itemDataSurplusText = itemData.getSurplusText();
                itemDataProgressPercent = itemData.getProgressPercent();
                itemDataRateText = itemData.getRateText();
                itemDataTermText = itemData.getTermText();
            }
        }
        // The spannable term and rate texts go through DataBindingAdapters.setSpannableText. The
        // surplus text is a plain CharSequence and uses the standard TextViewBindingAdapter. The
        // bar receives the raw percent via setProgressFinished.
        if ((dirtyFlags & 0x6L) != 0) {
            DataBindingAdapters.setSpannableText(this.titleText, itemDataTermText);
            DataBindingAdapters.setProgressFinished(this.progressBar, itemDataProgressPercent);
            DataBindingAdapters.setSpannableText(this.subtitleText, itemDataRateText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descText, itemDataSurplusText);
        }
    }

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    public static LayoutProductDetailMicroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LayoutProductDetailMicroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (LayoutProductDetailMicroBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.layout_product_detail_micro, root, attachToRoot, bindingComponent);
    }

    public static LayoutProductDetailMicroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LayoutProductDetailMicroBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then validates the root tag in bind.
        return bind(inflater.inflate(R.layout.layout_product_detail_micro, null, false), bindingComponent);
    }

    public static LayoutProductDetailMicroBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static LayoutProductDetailMicroBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the layout_product_detail_micro marker, including an
        // untagged view.
        if (!"layout/layout_product_detail_micro_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutProductDetailMicroBinding(bindingComponent, view);
    }
    static {
        // Maps the ids of the three views without expressions to their slots 5 to 7 in the array
        // built by mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.act_product_details_interest_tag, 5);
        viewsWithIds.put(R.id.act_product_details_duration_tag, 6);
        viewsWithIds.put(R.id.act_product_details_finished_percent, 7);
    }
}
