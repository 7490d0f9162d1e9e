/*
 * Binds a transfer-list screen's layout to a list of radio-button models and a presenter. The
 * constructor locates the views. Each setter, or each property change on a list item, sets bits in
 * a shared dirty mask. executeBindings later pushes only the dirty items' checked state and
 * right-hand drawable onto the four tab buttons. List items 0 to 3 are observed as local fields 2,
 * 3, 0 and 1, and they drive tabFourth, tabFirst, tabSecond and tabThird in that order. Clicking a
 * tab hands the matching list item to the presenter, which is read only at click time and never
 * while binding.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.productlist.TransferPresenter;
import com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

import java.util.List;

public class FragmentTransferBinding extends ViewDataBinding implements OnClickListener.Listener {

	private static final IncludedLayouts sIncludes = null;
	/**
	 * Views found by id rather than by binding tag, each mapped to its slot in the bindings array:
	 * the radio group at 5, the prompt view at 6 and the list view at 7.
	 */
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.fra_microcredit_rg, 5);
		sViewsWithIds.put(R.id.prompt, 6);
		sViewsWithIds.put(R.id.fra_youdingcun_listview, 7);
	}

	/**
	 * Bit mask of what must be rebound. Bits 0x1 to 0x8 mark a whole list item replaced (local
	 * fields 0 to 3), 0x10 the presenter, 0x20 the list, 0x40 to 0x1000 a single checked or
	 * drawableRightResId property of one item, and 0x2000 a full invalidation. It starts as all
	 * ones, but the constructor's invalidateAll overwrites it with 0x2000.
	 */
	private long mDirtyFlags = -1L;

	public final RadioGroup microcreditRadioGroup;

	public final RadioButton tabFirst;
	public final RadioButton tabSecond;
	public final RadioButton tabThird;
	public final RadioButton tabFourth;

	public final PullToRefreshListView youdingcunListView;

	public final LinearLayout rootLayout;
	public final PromptView promptView;

	/**
	 * One listener per tab, each carrying a source id from 1 to 4 that _internalCallbackOnClick
	 * turns into list index id minus one.
	 */
	private final View.OnClickListener tabClickListener4;
	private final View.OnClickListener tabClickListener3;
	private final View.OnClickListener tabClickListener2;
	private final View.OnClickListener tabClickListener1;

	public FragmentTransferBinding(DataBindingComponent BindingComponent, View root) {
		// The 4 is the number of observable local fields, one per list item that onFieldChange can
		// report.
		super(BindingComponent, root, 4);
		// 8 bound views in total: slots 0 to 4 come from binding tags in the layout, and slots 5
		// to 7 from sViewsWithIds.
		final Object[] bindings = mapBindings(BindingComponent, root, 8, sIncludes, sViewsWithIds);
		this.microcreditRadioGroup = (RadioGroup) bindings[5];
		this.tabFirst = (RadioButton) bindings[2];
		// Clears the binding tag that mapBindings used to find this view, so later getTag calls on
		// it return null.
		this.tabFirst.setTag(null);
		this.tabSecond = (RadioButton) bindings[3];
		this.tabSecond.setTag(null);
		this.tabThird = (RadioButton) bindings[4];
		this.tabThird.setTag(null);
		// tabFourth comes from slot 1 and is driven by list item 0; executeBindings holds the full
		// slot-to-item mapping.
		this.tabFourth = (RadioButton) bindings[1];
		this.tabFourth.setTag(null);
		this.youdingcunListView = (PullToRefreshListView) bindings[7];

		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);

		this.promptView = (PromptView) bindings[6];

		// Links the root view back to this binding so DataBindingUtil can find the binding from
		// the view later.
		setRootTag(root);
		this.tabClickListener4 = new OnClickListener(this, 4);
		this.tabClickListener3 = new OnClickListener(this, 3);
		this.tabClickListener2 = new OnClickListener(this, 2);
		this.tabClickListener1 = new OnClickListener(this, 1);
		// Sets the full-invalidation bit so the first pass binds every tab and attaches the click
		// listeners.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Every read and write mask in executeBindings includes 0x2000, so this forces all
			// tabs and listeners to rebind. Overwriting the mask, rather than OR-ing into it,
			// drops finer bits that this one covers anyway.
			mDirtyFlags = 8192;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True while any bit remains set, including before the first executeBindings.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Returns false for any id other than 41 (presenter) or 31 (models), telling the caller
		// that this layout has no such variable.
		switch (variableId) {
			case 41:
				setPresenter((TransferPresenter) variable);
				break;
			case 31:
				setModels((List<RadioButtonModel>) variable);
				break;
			default:
				variableSet = false;
		}
		return variableSet;
	}

	private TransferPresenter presenter;

	public void setPresenter(TransferPresenter Presenter) {
		this.presenter = Presenter;
		synchronized (this) {
			// 0x10 appears in no mask in executeBindings, so a new presenter changes no view; it
			// is picked up at the next tab click.
			mDirtyFlags |= 0x10;
		}
		notifyPropertyChanged(41);
		super.requestRebind();
	}

	public TransferPresenter getPresenter() {
		return presenter;
	}

	private List<RadioButtonModel> models;

	public void setModels(List<RadioButtonModel> Models) {
		this.models = Models;
		synchronized (this) {
			// 0x20 is in every item mask, so a new list re-reads all four items and moves each
			// observer onto the new items.
			mDirtyFlags |= 0x20;
		}
		notifyPropertyChanged(31);
		super.requestRebind();
	}

	public List<RadioButtonModel> getModels() {
		return models;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot given to updateRegistration: 0 is models.get(2), 1 is
		// models.get(3), 2 is models.get(0) and 3 is models.get(1). Any other slot reports no
		// change.
		switch (localFieldId) {
			case 0:
				return onModelChanged0((RadioButtonModel) object, fieldId);
			case 1:
				return onModelChanged1((RadioButtonModel) object, fieldId);
			case 2:
				return onModelChanged2((RadioButtonModel) object, fieldId);
			case 3:
				return onModelChanged3((RadioButtonModel) object, fieldId);
		}
		return false;
	}

	// fieldId 0: whole item changed, 13: checked, 18: drawableRightResId
	private boolean onModelChanged0(RadioButtonModel ModelsItem, int fieldId) {
		// Sets bits for models.get(2): 0x1 for the whole item, 0x40 for checked and 0x80 for the
		// drawable. Returning true tells the framework a rebind is needed.
		switch (fieldId) {
			case 0:
			synchronized (this) {
					mDirtyFlags |= 0x1;
				}
				return true;
			case 13:
			synchronized (this) {
					mDirtyFlags |= 0x40;
				}
				return true;
			case 18:
			synchronized (this) {
					mDirtyFlags |= 0x80;
				}
				return true;
		}
		return false;
	}

	private boolean onModelChanged1(RadioButtonModel ModelsItem, int fieldId) {
		// Same scheme for models.get(3), with bits 0x2, 0x100 and 0x200.
		switch (fieldId) {
			case 0:
			synchronized (this) {
					mDirtyFlags |= 0x2;
				}
				return true;
			case 13:
			synchronized (this) {
					mDirtyFlags |= 0x100;
				}
				return true;
			case 18:
			synchronized (this) {
					mDirtyFlags |= 0x200;
				}
				return true;
		}
		return false;
	}

	private boolean onModelChanged2(RadioButtonModel ModelsItem, int fieldId) {
		// For models.get(0) only checked (0x400) is tracked, because tabFourth binds no drawable.
		// A drawableRightResId change (18) returns false and triggers no rebind.
		switch (fieldId) {
			case 0:
			synchronized (this) {
					mDirtyFlags |= 0x4;
				}
				return true;
			case 13:
			synchronized (this) {
					mDirtyFlags |= 0x400;
				}
				return true;
		}
		return false;
	}

	private boolean onModelChanged3(RadioButtonModel ModelsItem, int fieldId) {
		// models.get(1) uses bits 0x8, 0x800 and 0x1000.
		switch (fieldId) {
			case 0:
			synchronized (this) {
					mDirtyFlags |= 0x8;
				}
				return true;
			case 13:
			synchronized (this) {
					mDirtyFlags |= 0x800;
				}
				return true;
			case 18:
			synchronized (this) {
					mDirtyFlags |= 0x1000;
				}
				return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Reads and clears the mask under one lock, so a change that arrives during this pass sets
		// fresh bits and schedules another pass instead of being lost.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		boolean modelChecked3 = false;
		int modelDrawableRightResId2 = 0;
		java.util.List<RadioButtonModel> models = this.models;
		int modelDrawableRightResId3 = 0;
		com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel modelsItem2 = null;
		int modelDrawableRightResId1 = 0;
		boolean modelChecked1 = false;
		boolean modelChecked0 = false;
		boolean modelChecked2 = false;
		com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel modelsItem3 = null;
		TransferPresenter presenter = this.presenter;
		com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel modelsItem0 = null;
		com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel modelsItem1 = null;

		// 0x2322 covers a full invalidation, a new list, or any change to models.get(3): whole
		// item 0x2, checked 0x100, drawable 0x200. For example, a checked change sets 0x100, so
		// the item is re-read and its checked value recomputed; since 0x100 & 0x2222 is 0, its
		// drawable is left alone.
		if ((dirtyFlags & 0x2322L) != 0) {

				// getFromList yields null for an index past the end, so a list with fewer than
				// four items leaves the later tabs unchecked and gives them drawable resource 0.
				if (models != null) {
					// read models.get(3)
					modelsItem3 = getFromList(models, 3);
				}
				// Moves observer slot 1 onto the item now at index 3, or drops the observer when
				// it is null, so onFieldChange keeps tracking the current item after the list is
				// replaced.
				updateRegistration(1, modelsItem3);


				if ((dirtyFlags & 0x2122L) != 0) {
						// read models.get(3).checked
						modelChecked3 = ((modelsItem3 != null) ? modelsItem3.isChecked() : false);
				}
				if ((dirtyFlags & 0x2222L) != 0) {
						// read models.get(3).drawableRightResId
						modelDrawableRightResId3 = ((modelsItem3 != null) ? modelsItem3.getDrawableRightResId() : 0);
				}
		}
		// Item 0 feeds only tabFourth's checked state, so one mask covers both the read and the
		// write.
		if ((dirtyFlags & 0x2424L) != 0) {

				if (models != null) {
					// read models.get(0)
					modelsItem0 = getFromList(models, 0);
				}
				updateRegistration(2, modelsItem0);


				if ((dirtyFlags & 0x2424L) != 0) {
						// read models.get(0).checked
						modelChecked0 = ((modelsItem0 != null) ? modelsItem0.isChecked() : false);
				}
		}
		// Example: a checked change on models.get(1) arrives as local field 3 with fieldId 13 and
		// sets 0x800. 0x800 & 0x3828 is nonzero, so the item is re-read; 0x800 & 0x2828 recomputes
		// checked; 0x800 & 0x3028 is zero, so the drawable is not re-read. Below, only tabFirst's
		// setChecked runs.
		if ((dirtyFlags & 0x3828L) != 0) {

				if (models != null) {
					// read models.get(1)
					modelsItem1 = getFromList(models, 1);
				}
				updateRegistration(3, modelsItem1);


				if ((dirtyFlags & 0x2828L) != 0) {
						// read models.get(1).checked
						modelChecked1 = ((modelsItem1 != null) ? modelsItem1.isChecked() : false);
				}
				if ((dirtyFlags & 0x3028L) != 0) {
						// read models.get(1).drawableRightResId
						modelDrawableRightResId1 = ((modelsItem1 != null) ? modelsItem1.getDrawableRightResId() : 0);
				}
		}
		// models.get(2) is observed in slot 0 and drives tabSecond; 0x1 is its whole-item bit.
		if ((dirtyFlags & 0x20e1L) != 0) {

				if (models != null) {
					// read models.get(2)
					modelsItem2 = getFromList(models, 2);
				}
				updateRegistration(0, modelsItem2);


				if ((dirtyFlags & 0x20a1L) != 0) {
						// read models.get(2).drawableRightResId
						modelDrawableRightResId2 = ((modelsItem2 != null) ? modelsItem2.getDrawableRightResId() : 0);
				}
				if ((dirtyFlags & 0x2061L) != 0) {
						// read models.get(2).checked
						modelChecked2 = ((modelsItem2 != null) ? modelsItem2.isChecked() : false);
				}
		}
		// batch finished
		if ((dirtyFlags & 0x2828L) != 0) {

				// tabFirst shows list item 1, both its checked state and its right-hand drawable.
				CompoundButtonBindingAdapter.setChecked(this.tabFirst, modelChecked1);
		}
		if ((dirtyFlags & 0x3028L) != 0) {

				DataBindingAdapters.setDrawableRightRes(this.tabFirst, modelDrawableRightResId1);
		}
		// Listeners are attached only on a full invalidation, since they never change; tabFirst
		// gets source id 2 because it shows item 1.
		if ((dirtyFlags & 0x2000L) != 0) {

				this.tabFirst.setOnClickListener(this.tabClickListener2);
				this.tabSecond.setOnClickListener(this.tabClickListener3);
				this.tabThird.setOnClickListener(this.tabClickListener4);
				this.tabFourth.setOnClickListener(this.tabClickListener1);
		}
		if ((dirtyFlags & 0x2061L) != 0) {

				// tabSecond mirrors item 2 and tabThird mirrors item 3, each for checked state and
				// drawable.
				CompoundButtonBindingAdapter.setChecked(this.tabSecond, modelChecked2);
		}
		if ((dirtyFlags & 0x20a1L) != 0) {

				DataBindingAdapters.setDrawableRightRes(this.tabSecond, modelDrawableRightResId2);
		}
		if ((dirtyFlags & 0x2122L) != 0) {

				CompoundButtonBindingAdapter.setChecked(this.tabThird, modelChecked3);
		}
		if ((dirtyFlags & 0x2222L) != 0) {

				DataBindingAdapters.setDrawableRightRes(this.tabThird, modelDrawableRightResId3);
		}
		if ((dirtyFlags & 0x2424L) != 0) {

				// tabFourth mirrors only item 0's checked state; no drawable is bound for it.
				CompoundButtonBindingAdapter.setChecked(this.tabFourth, modelChecked0);
		}
	}

	// Listener Stub Implementations
	@Override
	public final void _internalCallbackOnClick(int sourceId, View view) {
		// Source id n passes models.get(n - 1) to the presenter. A click does nothing until both
		// the presenter and the list are set, and an index past the end of the list passes
		// whatever getFromList yields for it.
		switch (sourceId) {
			case 1: {
				// localize variables for thread safety
				com.fennoria.p2p.tnp2p.fragment.productlist.TransferPresenter presenter = this.presenter;
				java.util.List<com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel> models = this.models;


				boolean presenterJavaLangObjectNull = false;
				boolean modelsJavaLangObjectNull = false;


				presenterJavaLangObjectNull = (presenter) != (null);
				modelsJavaLangObjectNull = (models) != (null);




				if (presenterJavaLangObjectNull&&modelsJavaLangObjectNull) {

					// read models.get(0)
					com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel modelsModelsItem0 = getFromList(models, 0);
					presenter.onFilterSelected(modelsModelsItem0);
				}
				break;
			}
			case 2: {
				// localize variables for thread safety
				com.fennoria.p2p.tnp2p.fragment.productlist.TransferPresenter presenter1 = this.presenter;
				java.util.List<com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel> models1 = this.models;


				boolean presenterJavaLangObjectNull = false;
				boolean modelsJavaLangObjectNull = false;


				presenterJavaLangObjectNull = (presenter1) != (null);
				modelsJavaLangObjectNull = (models1) != (null);




				if (presenterJavaLangObjectNull&&modelsJavaLangObjectNull) {

					// read models.get(1)
					com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel modelsModelsItem1 = getFromList(models1, 1);
					presenter1.onFilterSelected(modelsModelsItem1);
				}
				break;
			}
			case 3: {
				// localize variables for thread safety
				com.fennoria.p2p.tnp2p.fragment.productlist.TransferPresenter presenter2 = this.presenter;
				java.util.List<com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel> models2 = this.models;


				boolean presenterJavaLangObjectNull = false;
				boolean modelsJavaLangObjectNull = false;


				presenterJavaLangObjectNull = (presenter2) != (null);
				modelsJavaLangObjectNull = (models2) != (null);




				if (presenterJavaLangObjectNull&&modelsJavaLangObjectNull) {

					// read models.get(2)
					com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel modelsModelsItem2 = getFromList(models2, 2);
					presenter2.onFilterSelected(modelsModelsItem2);
				}
				break;
			}
			case 4: {
				// localize variables for thread safety
				com.fennoria.p2p.tnp2p.fragment.productlist.TransferPresenter presenter3 = this.presenter;
				java.util.List<com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel> models3 = this.models;


				boolean presenterJavaLangObjectNull = false;
				boolean modelsJavaLangObjectNull = false;


				presenterJavaLangObjectNull = (presenter3) != (null);
				modelsJavaLangObjectNull = (models3) != (null);




				if (presenterJavaLangObjectNull&&modelsJavaLangObjectNull) {

					// read models.get(3)
					com.fennoria.p2p.tnp2p.model.productlist.RadioButtonModel modelsModelsItem3 = getFromList(models3, 3);
					presenter3.onFilterSelected(modelsModelsItem3);
				}
				break;
			}
		}
	}





	public static FragmentTransferBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		// Delegates to the four-argument form with the process-wide default binding component.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}


	public static FragmentTransferBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		// Inflates through DataBindingUtil, which returns the binding for this layout, optionally
		// attached to root.
		return (FragmentTransferBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_transfer, root, attachToRoot, bindingComponent);
	}


	public static FragmentTransferBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}


	public static FragmentTransferBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		// Inflates with no parent and then binds the new root directly, so the tag check in bind
		// applies.
		return bind(inflater.inflate(R.layout.fragment_transfer, null, false), bindingComponent);
	}


	public static FragmentTransferBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}


	public static FragmentTransferBinding bind(View view, DataBindingComponent bindingComponent) {
		// The root must carry this layout's data-binding tag; any other view is rejected with its
		// actual tag in the message.
		if (!"layout/fragment_transfer_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new FragmentTransferBinding(bindingComponent, view);
	}

}
