/*
 * Holds references to the views of the footer_first layout, which has about, data-platform and
 * banner widgets and three text views, without binding any data. setVariable accepts no variables
 * and executeBindings only clears the dirty bits, so a rebind changes nothing on screen. The
 * inflate and bind factories build an instance from the layout, and bind rejects a view whose tag
 * does not match.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.view.about.AboutQuatabexWidget;
import com.fennoria.p2p.tnp2p.view.banner.AutoScrollBannerWidget;
import com.fennoria.p2p.tnp2p.view.dataplatform.DataPlatformWidget;

public class FooterFirstBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES = 
            null;
    /**
     * Slots 1 to 6 come from view ids; slot 0 is the root, found by its tag, which gives the 7
     * slots passed to mapBindings.
     */
    private static final SparseIntArray VIEW_IDS = 
            new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.footer_first_more, 1);
        VIEW_IDS.put(R.id.footer_first_aboutmadai, 2);
        VIEW_IDS.put(R.id.footer_first_dataPlatform, 3);
        VIEW_IDS.put(R.id.footer_first_banner, 4);
        VIEW_IDS.put(R.id.footer_first_risk, 5);
        VIEW_IDS.put(R.id.footer_first_holding, 6);
    }
    public final AboutQuatabexWidget aboutQuatabexWidget;
    public final AutoScrollBannerWidget autoScrollBannerWidget;
    public final DataPlatformWidget dataPlatformWidget;
    public final TextView holdingText;
    public final TextView moreText;
    public final TextView riskText;
    private final ConstraintLayout rootLayout;
    // bit 0: invalidate all
    private long dirtyFlags = -1;
    public FooterFirstBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS);
        this.aboutQuatabexWidget = (AboutQuatabexWidget) bindings[2];
        this.autoScrollBannerWidget = (AutoScrollBannerWidget) bindings[4];
        this.dataPlatformWidget = (DataPlatformWidget) bindings[3];
        this.holdingText = (TextView) bindings[6];
        this.moreText = (TextView) bindings[1];
        this.riskText = (TextView) bindings[5];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root was found by its binding tag, which is cleared once mapped; setRootTag then
        // links this binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Reports pending work until executeBindings has cleared the flag, even though that pass
        // updates no view.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags under the lock; there are no expressions to evaluate.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static FooterFirstBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FooterFirstBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FooterFirstBinding)android.databinding.DataBindingUtil
            .inflate(inflater, R.layout.footer_first, root, attachToRoot, bindingComponent);
    }
    public static FooterFirstBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FooterFirstBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated without a parent and checked by bind, like the other factories.
        return bind(inflater.inflate(R.layout.footer_first, null, false), bindingComponent);
    }
    public static FooterFirstBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FooterFirstBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the view carries the footer_first layout tag.
        if (!"layout/footer_first_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FooterFirstBinding(bindingComponent, view);
    }
}
