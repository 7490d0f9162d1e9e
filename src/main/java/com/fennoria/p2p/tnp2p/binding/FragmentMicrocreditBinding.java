/*
 * Binds the microcredit product-list layout: four radio buttons mirror the checked state and, for
 * three of them, the right drawable of RadioButtonModel entries in a list, and clicks on them go
 * to the presenter's filter handler. Each model read is registered as an observed object in one of
 * four local slots. A change it reports goes through onFieldChange to a per-slot handler that ORs
 * a dirty bit, and executeBindings rereads only the properties whose bits are set. List positions
 * 0–3 drive radioButton1–4, but the slots are assigned in a different order: slot 0 is position 2,
 * slot 1 is 3, slot 2 is 0, and slot 3 is 1. The presenter is never read while binding; the click
 * path reads it, together with the list, at click time.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.productlist.ProductListPresenterImpl;
import com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

import java.util.List;

public class FragmentMicrocreditBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {


    /**
     * The layout has no included sub-layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only views without binding expressions are mapped by id. Slots 0–4 (container and the
        // four buttons) are located through their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fra_microcredit_rg, 5);
        sViewsWithIds.put(R.id.prompt, 6);
        sViewsWithIds.put(R.id.fra_youdingcun_listview, 7);
    }

    public final RadioGroup radioGroup;
    public final RadioButton radioButton2;
    public final RadioButton radioButton3;
    public final RadioButton radioButton4;
    public final RadioButton radioButton1;
    public final PullToRefreshListView listView;
    public final LinearLayout container;
    public final PromptView prompt;
    /**
     * Each click listener carries its own source id 1–4, which _internalCallbackOnClick uses to
     * pick the list position.
     */
    private final View.OnClickListener callback4;
    private final View.OnClickListener callback2;
    private final View.OnClickListener callback3;
    private final View.OnClickListener callback1;
    private ProductListPresenterImpl presenter;
    private List<RadioButtonModel> radioModels;
    /**
     * Bits 0x1–0x8 mean the object in slot 0–3 reported field id 0. 0x10 is a presenter change,
     * 0x20 a list change and 0x2000 a full rebind. 0x40/0x80 are field ids 13/18 on slot 0,
     * 0x100/0x200 the same on slot 1, 0x400 field 13 on slot 2, and 0x800/0x1000 fields 13/18 on
     * slot 3.
     */
    private long dirtyFlags = -1;

    public FragmentMicrocreditBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves four observable slots, one for each RadioButtonModel that updateRegistration
        // tracks.
        super(bindingComponent, root, 4);
        // Eight slots, indices 0–7, for the container, four buttons, radio group, prompt and list
        // view.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.radioGroup = (RadioGroup) bindings[5];
        this.radioButton2 = (RadioButton) bindings[2];
        this.radioButton2.setTag(null);
        this.radioButton3 = (RadioButton) bindings[3];
        this.radioButton3.setTag(null);
        this.radioButton4 = (RadioButton) bindings[4];
        this.radioButton4.setTag(null);
        this.radioButton1 = (RadioButton) bindings[1];
        this.radioButton1.setTag(null);
        this.listView = (PullToRefreshListView) bindings[7];
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.prompt = (PromptView) bindings[6];
        // The listeners are created here but only attached to the buttons during the first
        // executeBindings.
        setRootTag(root);
        this.callback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.callback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.callback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.callback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2000 is part of every mask in executeBindings, so a full rebind rereads all four
            // models and reattaches the listeners.
            dirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 41:
                setPresenter((ProductListPresenterImpl) variable);
                break;
            case 31:
                setRadioModels((List<RadioButtonModel>) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x10 lies outside the 0x3fef mask, so a new presenter triggers a pass that changes no
     * views. Clicks pick up the new presenter on their own.
     */
    public void setPresenter(ProductListPresenterImpl Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    public ProductListPresenterImpl getPresenter() {
        return presenter;
    }

    /**
     * Bit 0x20 is inside every slot mask, so a new list refetches all four positions and
     * re-registers the observers.
     */
    public void setRadioModels(List<RadioButtonModel> RadioModels) {
        this.radioModels = RadioModels;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public List<RadioButtonModel> getRadioModels() {
        return radioModels;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem0((RadioButtonModel) object, fieldId);
            case 1:
                return onChangeItem1((RadioButtonModel) object, fieldId);
            case 2:
                return onChangeItem2((RadioButtonModel) object, fieldId);
            case 3:
                return onChangeItem3((RadioButtonModel) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 0 holds list position 2. Bit 0x40 is read only by radioButton3's checked state and 0x80
     * only by its drawable; 0x1 feeds both. Returning true tells the base class a rebind is
     * needed.
     */
    private boolean onChangeItem0(RadioButtonModel item, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            case 13:
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            case 18:
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 1 holds list position 3, for radioButton4: 0x100 reaches its checked state and 0x200
     * its drawable.
     */
    private boolean onChangeItem1(RadioButtonModel item, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            case 13:
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            case 18:
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 2 holds list position 0 (radioButton1), which binds only a checked state, so field 18
     * falls through and returns false.
     */
    private boolean onChangeItem2(RadioButtonModel item, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            case 13:
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
        }
        return false;
    }

    /**
     * Slot 3 holds list position 1, for radioButton2: 0x800 reaches its checked state and 0x1000
     * its drawable.
     */
    private boolean onChangeItem3(RadioButtonModel item, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            case 13:
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            case 18:
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so a change reported during the pass schedules
        // another one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int itemModelDrawableRightResIdRadioButtonButton2 = 0;
        int itemModelDrawableRightResIdRadioButtonButton3 = 0;
        int itemModelDrawableRightResIdRadioButtonButton4 = 0;
        ProductListPresenterImpl presenter = this.presenter;
        boolean itemModelCheckedRadioButtonButton3 = false;
        boolean itemModelCheckedRadioButtonButton4 = false;
        RadioButtonModel itemModel3 = null;
        boolean itemModelCheckedRadioButtonButton2 = false;
        boolean itemModelCheckedRadioButtonButton1 = false;
        // Values left at their defaults here (false, 0) are what a button receives when its model
        // is missing.
        java.util.List<RadioButtonModel> radioModels = this.radioModels;

        // 0x3fef is every bit except the presenter bit 0x10.
        if ((dirtyFlags & 0x3fefL) != 0) {


            if ((dirtyFlags & 0x20e1L) != 0) {

                if (radioModels != null) {
                    // With fewer than three models, getFromList returns null for a missing index
                    // instead of throwing, and the button falls back to unchecked with drawable 0.
                    itemModel3 = getFromList(radioModels, 2);
                }
                // Passing null drops any earlier observer in slot 0, so a replaced list stops
                // notifying through an old model.
                updateRegistration(0, itemModel3);


                // 0x20a1 is slot 0 whole-object, list, field 18 or full rebind; a field 13 change
                // alone (0x40) skips this reread.
                if ((dirtyFlags & 0x20a1L) != 0) {

                    if (itemModel3 != null) {
                        itemModelDrawableRightResIdRadioButtonButton3 = itemModel3.getDrawableRightResId();
                    }
                }


                if ((dirtyFlags & 0x2061L) != 0) {

                    if (itemModel3 != null) {
                        itemModelCheckedRadioButtonButton3 = itemModel3.isChecked();
                    }
                }
            }


            // itemModel3 is reused below for positions 0 and 1, and this separate local holds
            // position 3.
            RadioButtonModel itemModel2 = null;


            if ((dirtyFlags & 0x2322L) != 0) {

                if (radioModels != null) {
                    itemModel2 = getFromList(radioModels, 3);
                }
                updateRegistration(1, itemModel2);


                if ((dirtyFlags & 0x2122L) != 0) {

                    if (itemModel2 != null) {
                        itemModelCheckedRadioButtonButton4 = itemModel2.isChecked();
                    }
                }


                if ((dirtyFlags & 0x2222L) != 0) {

                    if (itemModel2 != null) {
                        itemModelDrawableRightResIdRadioButtonButton4 = itemModel2.getDrawableRightResId();
                    }
                }
            }


            if ((dirtyFlags & 0x2424L) != 0) {

                if (radioModels != null) {
                    itemModel3 = getFromList(radioModels, 0);
                }
                updateRegistration(2, itemModel3);


                // No narrower mask here, because radioButton1 binds only its checked state.
                if (itemModel3 != null) {
                    itemModelCheckedRadioButtonButton1 = itemModel3.isChecked();
                }
            }


            if ((dirtyFlags & 0x3828L) != 0) {

                if (radioModels != null) {
                    itemModel3 = getFromList(radioModels, 1);
                }
                updateRegistration(3, itemModel3);


                // Example: slot 3 reporting field 13 sets 0x800, which is in 0x2828 but not
                // 0x3028, so radioButton2's checked state is reread and its drawable is left
                // alone.
                if ((dirtyFlags & 0x2828L) != 0) {

                    if (itemModel3 != null) {
                        itemModelCheckedRadioButtonButton2 = itemModel3.isChecked();
                    }
                }


                if ((dirtyFlags & 0x3028L) != 0) {

                    if (itemModel3 != null) {
                        itemModelDrawableRightResIdRadioButtonButton2 = itemModel3.getDrawableRightResId();
                    }
                }
            }
        }

        if ((dirtyFlags & 0x2828L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.radioButton2, itemModelCheckedRadioButtonButton2);
        }
        if ((dirtyFlags & 0x3028L) != 0) {
            DataBindingAdapters.setDrawableRightRes(this.radioButton2, itemModelDrawableRightResIdRadioButtonButton2);
        }
        // Only the full-rebind bit attaches listeners, and the callbacks read current values at
        // click time, so they need no reattaching after variable changes.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.radioButton2.setOnClickListener(this.callback2);
            this.radioButton3.setOnClickListener(this.callback3);
            this.radioButton4.setOnClickListener(this.callback4);
            this.radioButton1.setOnClickListener(this.callback1);
        }

        if ((dirtyFlags & 0x2061L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.radioButton3, itemModelCheckedRadioButtonButton3);
        }

        if ((dirtyFlags & 0x20a1L) != 0) {
            DataBindingAdapters.setDrawableRightRes(this.radioButton3, itemModelDrawableRightResIdRadioButtonButton3);
        }

        if ((dirtyFlags & 0x2122L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.radioButton4, itemModelCheckedRadioButtonButton4);
        }

        if ((dirtyFlags & 0x2222L) != 0) {
            DataBindingAdapters.setDrawableRightRes(this.radioButton4, itemModelDrawableRightResIdRadioButtonButton4);
        }


        if ((dirtyFlags & 0x2424L) != 0) {
            // radioButton1 gets no drawable binding, unlike the other three buttons.
            CompoundButtonBindingAdapter.setChecked(this.radioButton1, itemModelCheckedRadioButtonButton1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {

                ProductListPresenterImpl presenter = this.presenter;


                java.util.List<RadioButtonModel> radioModels = this.radioModels;

                boolean presenterNullRadioModelsNull = (presenter != null) ? true : false;
                if ((presenterNullRadioModelsNull) && (radioModels != null)) {

                    // getFromList gives null for an index past the end, so a short list hands
                    // onFilterSelected a null model.
                    presenter.onFilterSelected(getFromList(radioModels, 0));
                }
                break;
            }
            case 2: {

                ProductListPresenterImpl presenter = this.presenter;


                java.util.List<RadioButtonModel> radioModels = this.radioModels;

                boolean presenterNullRadioModelsNull = (presenter != null) ? true : false;
                if ((presenterNullRadioModelsNull) && (radioModels != null)) {

                    presenter.onFilterSelected(getFromList(radioModels, 1));
                }
                break;
            }
            case 3: {

                ProductListPresenterImpl presenter = this.presenter;


                java.util.List<RadioButtonModel> radioModels = this.radioModels;

                boolean presenterNullRadioModelsNull = (presenter != null) ? true : false;
                if ((presenterNullRadioModelsNull) && (radioModels != null)) {

                    presenter.onFilterSelected(getFromList(radioModels, 2));
                }
                break;
            }
            case 4: {

                ProductListPresenterImpl presenter = this.presenter;


                java.util.List<RadioButtonModel> radioModels = this.radioModels;

                boolean presenterNullRadioModelsNull = (presenter != null) ? true : false;
                if ((presenterNullRadioModelsNull) && (radioModels != null)) {

                    presenter.onFilterSelected(getFromList(radioModels, 3));
                }
                break;
            }
        }
    }

    public static FragmentMicrocreditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMicrocreditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which builds this binding from the layout resource.
        return (FragmentMicrocreditBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_microcredit, root, attachToRoot, bindingComponent);
    }

    public static FragmentMicrocreditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMicrocreditBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then binds, which enforces the tag check.
        return bind(inflater.inflate(R.layout.fragment_microcredit, null, false), bindingComponent);
    }

    public static FragmentMicrocreditBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMicrocreditBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binding throws RuntimeException unless the root carries this exact layout tag.
        if (!"layout/fragment_microcredit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMicrocreditBinding(bindingComponent, view);
    }
}
