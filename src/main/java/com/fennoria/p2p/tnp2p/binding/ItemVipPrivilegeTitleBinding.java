/*
 * Binds a VIP privilege group header (item_vip_privilege_title) to a VIPPrivilegeBaseModel. It
 * writes the model's group title into one TextView, with a text color chosen from its isEnable
 * flag. setPrivilege sets dirty bit 0x1 and invalidateAll sets 0x2. executeBindings runs its
 * single block when either bit is set, after clearing the flags. The static inflate and bind
 * helpers build instances and check the root view's layout tag.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.VIPPrivilegeBaseModel;

public class ItemVipPrivilegeTitleBinding extends ViewDataBinding {

    @SuppressWarnings("unused")
    private static final IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout root;
    /**
     * Shows the group title, in black when the privilege is enabled and grey_6 otherwise.
     */
    public final TextView title;
    // variables
    private VIPPrivilegeBaseModel privilege;
    // pending change bits, all set until the first invalidateAll
    private long mDirtyFlags = -1L;

    public ItemVipPrivilegeTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two mapped slots: 0 is the ConstraintLayout root and 1 is the title TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the title is set, to null with grey_6 if no privilege has
        // been given yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit and is enough to pass the 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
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
            // Id 33 is the only accepted variable; other ids return false.
            case 33:
                setPrivilege((VIPPrivilegeBaseModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPrivilege(VIPPrivilegeBaseModel privilege) {
        this.privilege = privilege;
        synchronized (this) {
            // The privilege bit is ORed in so that a pending full refresh is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    public VIPPrivilegeBaseModel getPrivilege() {
        return this.privilege;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags under one lock makes a setPrivilege that arrives
            // during the pass schedule a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String privilegeGroupTitle = null;
        boolean privilegeIsEnable = false;
        com.fennoria.p2p.tnp2p.model.VIPPrivilegeBaseModel privilege = this.privilege;
        int privilegeTitleColor = 0;

        // Values are recomputed only if the privilege changed (0x1) or a full refresh is pending
        // (0x2).
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null privilege the title text stays null and isEnable stays false.
            if (privilege != null) {
                // read privilege.groupTitle
                privilegeGroupTitle = privilege.groupTitle;
                // read privilege.isEnable
                privilegeIsEnable = privilege.isEnable;
            }
            // Bits 0x4 and 0x8 only record the isEnable branch in this local copy; they are
            // cleared with it at the end of the pass.
            if ((dirtyFlags & 0x3L) != 0) {
                if (privilegeIsEnable) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read privilege.isEnable ? @color/common_text_black : @color/grey_6
            privilegeTitleColor = privilegeIsEnable ? getColorFromResource(title, R.color.common_text_black) : getColorFromResource(title, R.color.grey_6);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The color and the text are written in the same pass. Example: isEnable true gives
            // common_text_black with the group title; false gives grey_6.
            this.title.setTextColor(privilegeTitleColor);
            TextViewBindingAdapter.setText(this.title, privilegeGroupTitle);
        }
    }

    public static ItemVipPrivilegeTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipPrivilegeTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates item_vip_privilege_title into the given parent through DataBindingUtil, which
        // creates this binding for the layout.
        return (ItemVipPrivilegeTitleBinding) DataBindingUtil.<ItemVipPrivilegeTitleBinding>inflate(inflater, R.layout.item_vip_privilege_title, root, attachToRoot, bindingComponent);
    }

    public static ItemVipPrivilegeTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipPrivilegeTitleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_vip_privilege_title, null, false), bindingComponent);
    }

    public static ItemVipPrivilegeTitleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipPrivilegeTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of item_vip_privilege_title carries this tag. Any other view makes bind
        // throw a RuntimeException.
        if (!"layout/item_vip_privilege_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVipPrivilegeTitleBinding(bindingComponent, view);
    }
}
