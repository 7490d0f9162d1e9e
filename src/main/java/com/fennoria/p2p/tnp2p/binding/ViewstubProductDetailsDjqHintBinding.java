/*
 * Shows one hint string in the layout's single TextView, which is the root view itself. setText
 * stores the string, ORs 0x1 into dirtyFlags and requests a rebind. invalidateAll sets 0x2, and
 * executeBindings writes the stored string whenever either bit is set.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;

public class ViewstubProductDetailsDjqHintBinding extends android.databinding.ViewDataBinding {

    private static final SparseIntArray viewsWithIds = null;
    public final TextView hintText;
    private String text;
    /**
     * Bits: 0x1 marks a new text and 0x2 a full refresh. The constructor's invalidateAll replaces
     * the initial -1.
     */
    private long dirtyFlags = -1;

    public ViewstubProductDetailsDjqHintBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A single slot: the root TextView at index 0, whose tag is then cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        this.hintText = (TextView) bindings[0];
        this.hintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with 0x2 so the next pass rewrites the hint.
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
            case 17:
                setText((java.lang.String) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null string still marks the view dirty and is passed on as the hint text.
     */
    public void setText(String Text) {
        this.text = Text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    public String getText() {
        return this.text;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and resets the bits under the lock, so a setText during binding queues its own
        // pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String text = this.text;

        // 0x3 covers both a new string and a full refresh.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, text);
        }
    }

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    public static ViewstubProductDetailsDjqHintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewstubProductDetailsDjqHintBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ViewstubProductDetailsDjqHintBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.viewstub_product_details_djq_hint, root, attachToRoot, bindingComponent);
    }

    public static ViewstubProductDetailsDjqHintBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewstubProductDetailsDjqHintBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and validates the root tag through bind.
        return bind(inflater.inflate(R.layout.viewstub_product_details_djq_hint, null, false), bindingComponent);
    }

    public static ViewstubProductDetailsDjqHintBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ViewstubProductDetailsDjqHintBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws for any root not tagged as the viewstub_product_details_djq_hint layout,
        // including an untagged one.
        if (!"layout/viewstub_product_details_djq_hint_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewstubProductDetailsDjqHintBinding(bindingComponent, view);
    }
}
