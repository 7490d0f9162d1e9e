/*
 * Binds a VIP share row (item_vip_share) to a VIPPrivilegeBaseModel, a row click listener and a
 * share-button click listener. The three setters set bits 0x1, 0x2 and 0x4 of mDirtyFlags, and
 * invalidateAll sets 0x8; executeBindings chooses its work by mask. Under 0xa (privilege or full
 * refresh) it rewrites the texts, icon, colors and the button's enabled state from the privilege's
 * shareBean. Under 0xe (privilege, share listener or full refresh) it reattaches the share
 * listener with a clickable flag taken from isEnable. Under 0x9 (row listener or full refresh) it
 * reattaches the row listener.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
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

public class ItemVipShareBinding extends ViewDataBinding {

    @SuppressWarnings("unused")
    private static final IncludedLayouts sIncludes = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final Button shareButton;
    public final ImageView icon;
    /**
     * Whole row; it receives the row click listener under the 0x9 mask.
     */
    private final ConstraintLayout root;
    public final TextView title;
    public final TextView info;
    /**
     * Shows shareBean.TitleTail, and its color is never changed by this binding.
     */
    public final TextView titleTail;
    /**
     * Colored orange_9 when the privilege is enabled and grey_6 otherwise.
     */
    public final TextView titleAddition;
    // variables
    private View.OnClickListener clickListener;
    private VIPPrivilegeBaseModel privilege;
    /**
     * Attached to the share button, which is clickable and enabled only while the privilege's
     * isEnable is true.
     */
    private View.OnClickListener shareClickListener;
    // pending change bits, all set until the first invalidateAll
    private long mDirtyFlags = -1L;

    public ItemVipShareBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven mapped slots: 0 root, 1 icon, 2 title, 3 titleAddition, 4 info, 5 titleTail, 6
        // share button. The casts below rely on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.shareButton = (Button) bindings[6];
        this.shareButton.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.info = (TextView) bindings[4];
        this.info.setTag(null);
        this.titleTail = (TextView) bindings[5];
        this.titleTail.setTag(null);
        this.titleAddition = (TextView) bindings[3];
        this.titleAddition.setTag(null);
        setRootTag(root);
        // Schedules a first full pass. With no privilege, the button ends up disabled and
        // non-clickable and the texts are null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of the 0xe, 0xa and 0x9 masks, so a full refresh runs every block in
            // executeBindings.
            mDirtyFlags = 0x8L;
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
        // Ids 36, 33 and 35 select the three variables; any other id returns false.
        switch (variableId) {
            case 36:
                setClickListener((android.view.View.OnClickListener) variable);
                break;
            case 33:
                setPrivilege((VIPPrivilegeBaseModel) variable);
                break;
            case 35:
                setShareClickListener((android.view.View.OnClickListener) variable);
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
            // Bit 0x1 reaches only the 0x9 block, so the row listener is rewired without reading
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
            // Bit 0x2 is in both 0xa and 0xe, so a privilege change redraws the row and also
            // reapplies the share listener's clickable flag.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    public VIPPrivilegeBaseModel getPrivilege() {
        return this.privilege;
    }

    public void setShareClickListener(View.OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
        synchronized (this) {
            // Bit 0x4 is only in 0xe, so the share listener is reattached but no text or color is
            // touched.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    public View.OnClickListener getShareClickListener() {
        return this.shareClickListener;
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
            // triggers another pass and its change is kept.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.String privilegeShareBeanTitleTail = null;
        boolean privilegeIsEnable = false;
        com.fennoria.p2p.tnp2p.model.VIPPrivilegeBaseModel privilege = this.privilege;
        java.lang.String privilegeShareBeanTitle = null;
        java.lang.String privilegeShareBeanTitleAddition = null;
        boolean privilegeEnableBeanIsEnableShareButtonAndroidEnabledTrue = false;
        int privilegeIsEnableTitleAdditionColorOrange9Grey6 = 0;
        android.view.View.OnClickListener shareClickListener = this.shareClickListener;
        java.lang.String privilegeShareBeanIcon = null;
        java.lang.String privilegeShareBeanInfo = null;
        java.lang.String privilegeShareBeanShareTitle = null;
        int privilegeIsEnableTitleColorCommonTextBlackGrey6 = 0;


        // Runs for every change except a pass whose only bit is the row listener's (0x1).
        if ((dirtyFlags & 0xeL) != 0) {


            // The shareBean strings are needed only for a privilege change or a full refresh; a
            // share-listener-only change skips them.
            if ((dirtyFlags & 0xaL) != 0) {
                com.fennoria.p2p.tnp2p.model.VIPModel.EnableBean.ShareBean privilegeShareBean = null;
                // A null privilege leaves every string null and isEnable false.
                if (privilege != null) {
                    // read privilege.shareBean
                    privilegeShareBean = privilege.shareBean;
                }


                // A null shareBean leaves all six strings null, but isEnable is still read from
                // the privilege below.
                if (privilegeShareBean != null) {
                    // read privilege.shareBean.TitleTail
                    privilegeShareBeanTitleTail = privilegeShareBean.TitleTail;
                    // read privilege.shareBean.Title
                    privilegeShareBeanTitle = privilegeShareBean.Title;
                    // read privilege.shareBean.TitleAddition
                    privilegeShareBeanTitleAddition = privilegeShareBean.TitleAddition;
                    // read privilege.shareBean.ShareTitle
                    privilegeShareBeanShareTitle = privilegeShareBean.ShareTitle;
                    // read privilege.shareBean.Icon
                    privilegeShareBeanIcon = privilegeShareBean.Icon;
                    // read privilege.shareBean.Info
                    privilegeShareBeanInfo = privilegeShareBean.Info;
                }
            }

            // isEnable is read under the wider 0xe mask because the share button's clickable flag
            // needs it even when only the share listener changed.
            if (privilege != null) {
                // read privilege.isEnable
                privilegeIsEnable = privilege.isEnable;
            }
            // Bits 0x10 to 0x200 only record which isEnable branch was taken. They live in the
            // local copy and are never tested again in this pass.
            if ((dirtyFlags & 0xaL) != 0) {
                if (privilegeIsEnable) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (privilegeIsEnable) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }


            // Colors are resolved only when they are about to be applied. Example: enabled gives
            // common_text_black for the title and orange_9 for titleAddition; disabled gives
            // grey_6 for both.
            if ((dirtyFlags & 0xaL) != 0) {
                // read privilege.isEnable ? @color/common_text_black : @color/grey_6
                privilegeIsEnableTitleColorCommonTextBlackGrey6 = privilegeIsEnable ? getColorFromResource(title, R.color.common_text_black) : getColorFromResource(title, R.color.grey_6);
                // read privilege.isEnable ? @color/orange_9 : @color/grey_6
                privilegeIsEnableTitleAdditionColorOrange9Grey6 = privilegeIsEnable ? getColorFromResource(titleAddition, R.color.orange_9) : getColorFromResource(titleAddition, R.color.grey_6);
            }
            // read privilege.isEnable ? true : false
            privilegeEnableBeanIsEnableShareButtonAndroidEnabledTrue = privilegeIsEnable ? true : false;
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.shareButton, privilegeShareBeanShareTitle);
            // setEnabled is applied only on 0xa passes, while clickable is reapplied on every 0xe
            // pass below.
            this.shareButton.setEnabled(privilegeEnableBeanIsEnableShareButtonAndroidEnabledTrue);
            DataBindingAdapters.setImageUrl(this.icon, privilegeShareBeanIcon);
            this.title.setTextColor(privilegeIsEnableTitleColorCommonTextBlackGrey6);
            TextViewBindingAdapter.setText(this.title, privilegeShareBeanTitle);
            TextViewBindingAdapter.setText(this.info, privilegeShareBeanInfo);
            TextViewBindingAdapter.setText(this.titleTail, privilegeShareBeanTitleTail);
            this.titleAddition.setTextColor(privilegeIsEnableTitleAdditionColorOrange9Grey6);
            TextViewBindingAdapter.setText(this.titleAddition, privilegeShareBeanTitleAddition);
        }
        // Worked case: setShareClickListener alone leaves the flags at 0x4. 0xe matches but 0xa
        // does not, so isEnable is read again from the current privilege. The button gets the new
        // listener with clickable equal to isEnable, and its text and enabled state stay as they
        // were.
        if ((dirtyFlags & 0xeL) != 0) {

            // ViewBindingAdapter.setOnClick sets the listener and then sets clickable from the
            // third argument. A disabled privilege therefore leaves the button non-clickable even
            // when it has a listener.
            ViewBindingAdapter.setOnClick(this.shareButton, shareClickListener, privilegeEnableBeanIsEnableShareButtonAndroidEnabledTrue);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Runs when the row listener changed or on a full refresh; the privilege has no effect
            // on this listener.
            this.root.setOnClickListener(clickListener);
        }
    }

    public static ItemVipShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates item_vip_share into the given parent through DataBindingUtil, which creates
        // this binding for the layout.
        return (ItemVipShareBinding) DataBindingUtil.<ItemVipShareBinding>inflate(inflater, R.layout.item_vip_share, root, attachToRoot, bindingComponent);
    }

    public static ItemVipShareBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipShareBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and goes through bind, so the layout tag is checked on this
        // path too.
        return bind(inflater.inflate(R.layout.item_vip_share, null, false), bindingComponent);
    }

    public static ItemVipShareBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemVipShareBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of item_vip_share carries this tag. Any other view makes bind throw a
        // RuntimeException.
        if (!"layout/item_vip_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVipShareBinding(bindingComponent, view);
    }
}
