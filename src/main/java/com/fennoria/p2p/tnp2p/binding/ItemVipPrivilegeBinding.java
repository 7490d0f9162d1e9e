/*
 * Binds a VIP privilege row (item_vip_privilege) to a VIPPrivilegeBaseModel and a row click
 * listener. Each setter stores its value, sets its own bit in mDirtyFlags (0x1 for the listener,
 * 0x2 for the privilege) and schedules a rebind; invalidateAll sets 0x4. executeBindings then
 * refreshes only the views whose inputs changed. The privilege bean's icon, title, info, lock
 * icon, title color and lock visibility are refreshed under 0x2 or 0x4. The root's click listener
 * is refreshed under 0x1 or 0x4.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.VIPPrivilegeBaseModel;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;

public class ItemVipPrivilegeBinding extends ViewDataBinding {

    @SuppressWarnings("unused")
    private static final IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final ImageView icon;
    public final ImageView lockIcon;
    /**
     * Whole row; it receives the click listener, so the entire item is the touch target.
     */
    private final ConstraintLayout root;
    public final TextView title;
    public final TextView info;
    // variables
    private View.OnClickListener clickListener;
    /**
     * When null, the row gets null texts and image URLs, a grey_6 title and a hidden lock icon.
     */
    private VIPPrivilegeBaseModel privilege;
    // pending change bits, all set until the first invalidateAll
    private long mDirtyFlags = -1L;

    public ItemVipPrivilegeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five mapped slots: 0 root, 1 icon, 2 title, 3 info, 4 lock icon. The casts below rely on
        // this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.lockIcon = (ImageView) bindings[4];
        this.lockIcon.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.info = (TextView) bindings[3];
        this.info.setTag(null);
        setRootTag(root);
        // Schedules a first full pass so the row is filled before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit. It is part of both the 0x6 and 0x5 masks, so a full
            // refresh rewrites every view.
            mDirtyFlags = 0x4L;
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
            // Ids 36 and 33 select the two variables. Unknown ids return false and change nothing.
            case 36:
                setClickListener((android.view.View.OnClickListener) variable);
                break;
            case 33:
                setPrivilege((VIPPrivilegeBaseModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Sets only bit 0x1, so the next pass rewires the root listener and does not re-read
            // the privilege.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public void setPrivilege(VIPPrivilegeBaseModel privilege) {
        this.privilege = privilege;
        synchronized (this) {
            // Sets only bit 0x2, so the next pass redraws the privilege views and does not reapply
            // the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    public VIPPrivilegeBaseModel getPrivilege() {
        return this.privilege;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under one lock, so a setter running during the pass
            // schedules another pass and its change is kept.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String privilegePrivilegeBeanLockIcon = null;
        boolean privilegeIsLock = false;
        com.fennoria.p2p.tnp2p.model.VIPModel.EnableBean.PrivilegeBean.PrivilegesBean privilegePrivilegeBean = null;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.String privilegePrivilegeBeanInfo = null;
        java.lang.String privilegePrivilegeBeanTitle = null;
        boolean privilegeIsEnable = false;
        com.fennoria.p2p.tnp2p.model.VIPPrivilegeBaseModel privilege = this.privilege;
        java.lang.String privilegePrivilegeBeanIcon = null;
        int privilegeIsLockVISIBLEGONE = 0;
        int privilegeTitleColor = 0;

        // 0x6 means the privilege changed or a full refresh was requested.
        if ((dirtyFlags & 0x6L) != 0) {


            // A null privilege leaves isEnable and isLock false, which gives a grey title and a
            // hidden lock icon.
            if (privilege != null) {
                // read privilege.privilegeBean
                privilegePrivilegeBean = privilege.privilegeBean;
                // read privilege.isEnable
                privilegeIsEnable = privilege.isEnable;
                // read privilege.isLock
                privilegeIsLock = privilege.isLock;
            }
            // Bits 0x20/0x40 (isEnable) and 0x10/0x8 (isLock) record the chosen branch in the
            // local copy only; they never reach mDirtyFlags.
            if ((dirtyFlags & 0x6L) != 0) {
                if (privilegeIsEnable) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (privilegeIsLock) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // A privilege with a null privilegeBean still gets its color and lock state, but all
            // four strings stay null.
            if (privilegePrivilegeBean != null) {
                // read privilege.privilegeBean.Icon
                privilegePrivilegeBeanIcon = privilegePrivilegeBean.Icon;
                // read privilege.privilegeBean.Title
                privilegePrivilegeBeanTitle = privilegePrivilegeBean.Title;
                // read privilege.privilegeBean.LockIcon
                privilegePrivilegeBeanLockIcon = privilegePrivilegeBean.LockIcon;
                // read privilege.privilegeBean.Info
                privilegePrivilegeBeanInfo = privilegePrivilegeBean.Info;
            }


            // read privilege.isEnable ? @color/common_text_black : @color/grey_6
            privilegeTitleColor = privilegeIsEnable ? getColorFromResource(title, R.color.common_text_black) : getColorFromResource(title, R.color.grey_6);
            // read privilege.isLock ? VISIBLE : GONE
            privilegeIsLockVISIBLEGONE = privilegeIsLock ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            DataBindingAdapters.setImageUrl(this.icon, privilegePrivilegeBeanIcon);
            // The lock icon is VISIBLE only when isLock is true; its image URL is still applied on
            // the next line either way.
            this.lockIcon.setVisibility(privilegeIsLockVISIBLEGONE);
            DataBindingAdapters.setImageUrl(this.lockIcon, privilegePrivilegeBeanLockIcon);
            // Example: isEnable true gives common_text_black; false, or a null privilege, gives
            // grey_6. Both colors are resolved through the title view.
            this.title.setTextColor(privilegeTitleColor);
            TextViewBindingAdapter.setText(this.title, privilegePrivilegeBeanTitle);
            TextViewBindingAdapter.setText(this.info, privilegePrivilegeBeanInfo);
        }
        // 0x5 is the listener bit plus the full-refresh bit, so a privilege-only change leaves the
        // root listener as it was.
        if ((dirtyFlags & 0x5L) != 0) {

            this.root.setOnClickListener(clickListener);
        }
    }

    public static ItemVipPrivilegeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipPrivilegeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates item_vip_privilege into the given parent through DataBindingUtil, which creates
        // this binding for the layout.
        return (ItemVipPrivilegeBinding) DataBindingUtil.<ItemVipPrivilegeBinding>inflate(inflater, R.layout.item_vip_privilege, root, attachToRoot, bindingComponent);
    }

    public static ItemVipPrivilegeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipPrivilegeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_vip_privilege, null, false), bindingComponent);
    }

    public static ItemVipPrivilegeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipPrivilegeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of item_vip_privilege carries this tag. Any other view makes bind throw a
        // RuntimeException.
        if (!"layout/item_vip_privilege_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVipPrivilegeBinding(bindingComponent, view);
    }
}
