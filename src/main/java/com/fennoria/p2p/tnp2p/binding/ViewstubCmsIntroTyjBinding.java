/*
 * Fills a CMS introduction block from cmsData alone. Its start text goes to startText, and its
 * image count sets the grid's column count and decides whether the grid is shown. setCmsData ORs
 * 0x1 into dirtyFlags and requests a rebind, invalidateAll sets 0x2, and executeBindings acts when
 * either bit falls in its 0x3 mask. The end layout and its two texts are only exposed as fields
 * for callers.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel;

public class ViewstubCmsIntroTyjBinding extends android.databinding.ViewDataBinding {

    private static final SparseIntArray viewsWithIds;
    public final TextView endText;
    public final TextView endTwoText;
    public final GridView gridView;
    public final LinearLayout endLayout;
    public final TextView startText;
    private final LinearLayout rootLayout;
    private ProductDetailsCMSJsonModel cmsData;
    /**
     * Bits: 0x1 marks a new cmsData and 0x2 a full refresh. invalidateAll in the constructor
     * replaces the initial -1.
     */
    private long dirtyFlags = -1;

    public ViewstubCmsIntroTyjBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots. The grid and start text at 1 and 2 lose their tags. Slots 3 to 5 are found by
        // id through viewsWithIds and keep theirs.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.endText = (TextView) bindings[4];
        this.endTwoText = (TextView) bindings[5];
        this.gridView = (GridView) bindings[1];
        this.gridView.setTag(null);
        this.endLayout = (LinearLayout) bindings[3];
        this.startText = (TextView) bindings[2];
        this.startText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, leaving only the full-refresh bit, which the 0x3 mask
            // covers.
            dirtyFlags = 0x2L;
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
            case 14:
                setCmsData((com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Any call, even with the same or a null value, marks the views dirty and requests a rebind.
     */
    public void setCmsData(ProductDetailsCMSJsonModel CmsData) {
        this.cmsData = CmsData;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public ProductDetailsCMSJsonModel getCmsData() {
        return this.cmsData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the bits under the lock, so a concurrent setter's bit survives for the
        // next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel cmsData = this.cmsData;
        java.lang.String cmsDataStart = null;
        boolean cmsDataImageSize1 = false;
        int cmsDataImageSize0 = 0;
        int cmsDataImageSize1Cms = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null cmsData leaves the start text null and the count 0, so the grid is hidden.
            if (cmsData != null) {
                cmsDataStart = cmsData.getStart();
                cmsDataImageSize0 = cmsData.getImageSize();
            }
            if (cmsDataImageSize0 > 0) {
                cmsDataImageSize1 = true;
            } else {
                cmsDataImageSize1 = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (cmsDataImageSize1) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // Example: an image count of 2 gives visibility 0 (View.VISIBLE) with 2 columns; a
            // count of 0 or below gives 8 (View.GONE).
            cmsDataImageSize1Cms = cmsDataImageSize1 ? 0 : 8;
        }
        // All three view updates share the one cmsData snapshot and run together.
        if ((dirtyFlags & 0x3L) != 0) {
            this.gridView.setNumColumns(cmsDataImageSize0);
            this.gridView.setVisibility(cmsDataImageSize1Cms);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startText, cmsDataStart);
        }
    }

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    public static ViewstubCmsIntroTyjBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewstubCmsIntroTyjBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ViewstubCmsIntroTyjBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.viewstub_cms_intro_tyj, root, attachToRoot, bindingComponent);
    }

    public static ViewstubCmsIntroTyjBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewstubCmsIntroTyjBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.viewstub_cms_intro_tyj, null, false), bindingComponent);
    }

    public static ViewstubCmsIntroTyjBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewstubCmsIntroTyjBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the root carries the viewstub_cms_intro_tyj layout tag.
        if (!"layout/viewstub_cms_intro_tyj_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewstubCmsIntroTyjBinding(bindingComponent, view);
    }
    static {
        // Maps the ids of the three views without expressions to slots 3, 4 and 5 of the
        // mapBindings array.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.viewstub_product_details_root, 3);
        viewsWithIds.put(R.id.viewstub_product_details_end, 4);
        viewsWithIds.put(R.id.viewstub_product_details_end_two, 5);
    }
}
