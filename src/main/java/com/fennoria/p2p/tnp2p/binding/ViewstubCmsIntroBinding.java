/*
 * Fills a CMS introduction block from two sources. cmsData supplies the start text and an image
 * count, which sets the grid's column count and decides whether the grid is shown. model supplies
 * the loan-usage text. Each setter ORs its bit into dirtyFlags (0x1 for cmsData, 0x2 for model)
 * and requests a rebind, and invalidateAll sets 0x4. executeBindings tests 0x5 for the CMS-driven
 * views and 0x6 for the usage text, so changing one source leaves the other's views untouched.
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
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel;

public class ViewstubCmsIntroBinding extends android.databinding.ViewDataBinding {

    private static final SparseIntArray viewsWithIds;
    public final TextView endText;
    public final TextView usageText;
    public final GridView gridView;
    public final LinearLayout endLayout;
    public final TextView startText;
    private final LinearLayout rootLayout;
    private ProductDetailsCMSJsonModel cmsData;
    private TengxinbaoModel model;
    /**
     * Bits: 0x1 cmsData, 0x2 model, 0x4 full refresh. The constructor's invalidateAll overwrites
     * the initial -1.
     */
    private long dirtyFlags = -1;

    public ViewstubCmsIntroBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots. Indices 1 to 3 are bound views whose tags are cleared. The end layout and end
        // text at 4 and 5 come from viewsWithIds and keep their tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.endText = (TextView) bindings[5];
        this.usageText = (TextView) bindings[3];
        this.usageText.setTag(null);
        this.gridView = (GridView) bindings[1];
        this.gridView.setTag(null);
        this.endLayout = (LinearLayout) bindings[4];
        this.startText = (TextView) bindings[2];
        this.startText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with 0x4, which both the 0x5 and 0x6 masks contain, so every
            // bound view is rewritten.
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
            case 14:
                setCmsData((com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel) variable);
                break;
            case 33:
                setModel((com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Marks only the CMS bit, so usageText is not rewritten on the next pass.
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

    /**
     * Marks only 0x2, which redraws usageText alone.
     */
    public void setModel(TengxinbaoModel Model) {
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    public TengxinbaoModel getModel() {
        return this.model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset under the lock, so a setter racing with this pass schedules another
        // one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel cmsData = this.cmsData;
        java.lang.String cmsDataStart = null;
        java.lang.String modelUsageOfLoan = null;
        int modelImageSize1CmsDataImageSize0 = 0;
        boolean modelImageSize1 = false;
        int cmsDataImageSize0 = 0;
        com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel model = this.model;

        if ((dirtyFlags & 0x5L) != 0) {


            // A null cmsData leaves the start text null and the image count 0, which hides the
            // grid.
            if (cmsData != null) {
                cmsDataStart = cmsData.getStart();
                cmsDataImageSize0 = cmsData.getImageSize();
            }
            // Only a positive count counts as having images; zero and negative counts both hide
            // the grid.
            if (cmsDataImageSize0 > 0) {
                modelImageSize1 = true;
            } else {
                modelImageSize1 = false;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (modelImageSize1) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // 0 and 8 are View.VISIBLE and View.GONE. A count of 3 gives a visible grid with 3
            // columns, while a count of 0 gives a gone grid set to 0 columns.
            modelImageSize1CmsDataImageSize0 = modelImageSize1 ? 0 : 8;
        }
        if ((dirtyFlags & 0x6L) != 0) {


            // A null model leaves the usage text null.
            if (model != null) {
                modelUsageOfLoan = model.usageOfLoan;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.usageText, modelUsageOfLoan);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Columns, visibility and start text are all taken from the same cmsData snapshot.
            this.gridView.setNumColumns(cmsDataImageSize0);
            this.gridView.setVisibility(modelImageSize1CmsDataImageSize0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startText, cmsDataStart);
        }
    }

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    public static ViewstubCmsIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewstubCmsIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ViewstubCmsIntroBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.viewstub_cms_intro, root, attachToRoot, bindingComponent);
    }

    public static ViewstubCmsIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewstubCmsIntroBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.viewstub_cms_intro, null, false), bindingComponent);
    }

    public static ViewstubCmsIntroBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewstubCmsIntroBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged as the viewstub_cms_intro layout is accepted; anything else throws.
        if (!"layout/viewstub_cms_intro_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewstubCmsIntroBinding(bindingComponent, view);
    }
    static {
        // Maps the ids of the end layout and end text, which carry no expressions, to slots 4 and
        // 5.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.viewstub_product_details_root, 4);
        viewsWithIds.put(R.id.viewstub_product_details_end, 5);
    }
}
