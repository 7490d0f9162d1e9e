/*
 * Binds the reservation screen's texts to a single ProductModel. setProductModel stores the model,
 * marks bit 1 dirty and requests a rebind; executeBindings then copies the model's contract name,
 * remark and tip into three TextViews. A null or empty tip or remark is replaced by a fixed
 * built-in text instead of being left blank. The model is not observed, so later changes to its
 * fields appear only after setProductModel or invalidateAll runs again. The static inflate and
 * bind helpers accept only a root view tagged for this layout.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.ProductModel;

public class ActivityReserveBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds the id-only views for slots 4 to 8; slots 0 to 3 are the tagged views the expressions
     * update.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView contractNameText;
    /**
     * Bit 1 marks a new product model and bit 2 a full refresh; the starting -1 is replaced by 2
     * in the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    private ProductModel productModel;
    public final TextView productDetailsText;
    public final CheckBox payAgreeCheckBox;
    public final com.rey.material.widget.TextView submitReserveButton;
    private final TextView remarkText;
    private final TextView tipText;
    public final LinearLayout xieyiLayout;
    public final RecyclerView recyclerView;
    public final ScrollView scrollView;

    static {
        sViewsWithIds.put(R.id.act_reserve_list, 4);
        sViewsWithIds.put(R.id.act_reserve_xieyi, 5);
        sViewsWithIds.put(R.id.cb_pay_xieyi2, 6);
        sViewsWithIds.put(R.id.act_reserve_submit_reserve, 7);
        sViewsWithIds.put(R.id.act_reserve_product_details, 8);
    }

    public ActivityReserveBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed-object slots: nothing inside the model is listened to for changes.
        super(bindingComponent, root, 0);
        // Fills a 9-slot array from the layout; slots 4 to 8 come from the id table.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[4];
        this.productDetailsText = (TextView) bindings[8];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.submitReserveButton = (com.rey.material.widget.TextView) bindings[7];
        this.xieyiLayout = (LinearLayout) bindings[5];
        this.contractNameText = (TextView) bindings[3];
        this.contractNameText.setTag(null);
        this.payAgreeCheckBox = (CheckBox) bindings[6];
        this.remarkText = (TextView) bindings[1];
        this.remarkText.setTag(null);
        this.tipText = (TextView) bindings[2];
        this.tipText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier pending bits collapse into the full-refresh
            // bit, which the single mask 3 covers.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 42 is the only variable id this layout accepts; other ids return false and change
        // nothing.
        switch (variableId) {
            case 42:
                setProductModel((ProductModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setProductModel(ProductModel productModel) {
        // Stores only the reference. Field changes inside the model after this call are not seen
        // until the next setProductModel or invalidateAll.
        this.productModel = productModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    public ProductModel getProductModel() {
        return this.productModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change ever leads to a rebind from
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean reserveTipJavaLangStringIsEmptyTipReserveTip = false;
        boolean reserveRemarkJavaLangStringIsEmptyRemarkReserveRemark = false;
        String reserveTip = null;
        synchronized (this) {
            // Snapshots and clears the flags under the lock, so a concurrent setProductModel sets
            // bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String reserveContractName = null;
        String remarkReserveRemark = null;
        ProductModel productModel = this.productModel;
        // Mask 3 covers a new model and a full refresh; every view here depends on the model, so
        // all updates share this one mask.
        if ((dirtyFlags & 3) != 0) {
            // With a null model, all three strings stay null: the tip and remark fall back to the
            // fixed texts, and the contract name receives null.
            if (productModel != null) {
                reserveTip = productModel.reserveTip;
                remarkReserveRemark = productModel.reserveRemark;
                reserveContractName = productModel.reserveContractName;
            }
            // TextUtils.isEmpty treats both null and an empty string as empty.
            boolean tipJavaLangStringIsEmptyTip = TextUtils.isEmpty(reserveTip);
            boolean remarkJavaLangStringIsEmptyRemark = TextUtils.isEmpty(remarkReserveRemark);
            if ((dirtyFlags & 3) != 0) {
                // These branch bits change only the local copy of the flags, never the field.
                if (tipJavaLangStringIsEmptyTip) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (remarkJavaLangStringIsEmptyRemark) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            reserveRemarkJavaLangStringIsEmptyRemarkReserveRemark = remarkJavaLangStringIsEmptyRemark;
            reserveTipJavaLangStringIsEmptyTipReserveTip = tipJavaLangStringIsEmptyTip;
        }
        if ((dirtyFlags & 3) != 0) {
            String tip;
            // For example, a model whose reserveTip is "" gets the fixed tip, while any non-empty
            // tip is shown as given.
            if (reserveTipJavaLangStringIsEmptyTipReserveTip) {
                tip = "\u76ee\u524d\u6682\u4e0d\u652f\u6301\u9884\u7ea6\u53d6\u6d88!";
            } else {
                tip = reserveTip;
            }
            // Reuses remarkReserveRemark as the output, replacing the model's empty value with the
            // fixed remark.
            if (reserveRemarkJavaLangStringIsEmptyRemarkReserveRemark) {
                remarkReserveRemark = "\u6240\u9009\u4e3a\u6295\u8d44\u6210\u529f\u65e5\u671f, \u8d77\u606f\u65e5\u4ece\u6295\u8d44\u6210\u529f\u7684\u7b2c\u4e8c\u5929\u5f00\u59cb\u8ba1\u7b97\u6536\u76ca\u3002\n\u9884\u7ea6\u529f\u80fd\u76ee\u524d\u4ec5\u5bf9VIP\u7528\u6237\u5f00\u653e\u8bd5\u7528\u3002";
            }
            reserveTip = tip;
        }
        if ((dirtyFlags & 3) != 0) {
            // All three texts are set together because they share the same dirty mask.
            TextViewBindingAdapter.setText(this.contractNameText, reserveContractName);
            TextViewBindingAdapter.setText(this.remarkText, remarkReserveRemark);
            TextViewBindingAdapter.setText(this.tipText, reserveTip);
        }
    }

    public static ActivityReserveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityReserveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityReserveBinding) DataBindingUtil.inflate(inflater, R.layout.activity_reserve, root, attachToRoot, bindingComponent);
    }

    public static ActivityReserveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityReserveBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_reserve, null, false), bindingComponent);
    }

    public static ActivityReserveBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityReserveBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag string; any other view raises
        // RuntimeException with the tag it found.
        if ("layout/activity_reserve_0".equals(view.getTag())) {
            return new ActivityReserveBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
