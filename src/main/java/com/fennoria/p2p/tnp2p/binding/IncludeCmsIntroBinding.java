/*
 * Binds a CMS intro row: a model supplies an image URL and text for the icon and label, and an
 * activity receives clicks on the whole row. setModel and setActivity set dirty bits and request a
 * rebind. executeBindings then copies Image and Text from the model, and attaches the row's click
 * listener only on a full invalidation. The activity is not read while binding; the click callback
 * reads it at click time and forwards the clicked view and the current model.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.product.base.BaseProductActivity;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;
import com.fennoria.p2p.tnp2p.util.databinding.DataBindingAdapters;

public class IncludeCmsIntroBinding extends ViewDataBinding implements OnClickListener.Listener {

	private static final IncludedLayouts sIncludes = null;
	/**
	 * Null because every bound view is located by binding tag rather than by id.
	 */
	private static final SparseIntArray sViewsWithIds = null;

	private long mDirtyFlags = -1L;

	public final ImageView iconImageView;

	public final TextView introText;

	private final LinearLayout rootLayout;

	private final View.OnClickListener clickListener;

	public IncludeCmsIntroBinding(DataBindingComponent BindingComponent, View root) {
		super(BindingComponent, root, 0);
		// 3 views: the root at slot 0, the icon at slot 1 and the text at slot 2.
		final Object[] bindings = mapBindings(BindingComponent, root, 3, sIncludes, sViewsWithIds);
		this.iconImageView = (ImageView) bindings[1];
		this.iconImageView.setTag(null);
		this.introText = (TextView) bindings[2];
		this.introText.setTag(null);

		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);

		setRootTag(root);
		// Single listener with source id 1; the callback ignores the id because this is the only
		// one.
		this.clickListener = new OnClickListener(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x4 marks a full invalidation; setModel uses 0x1 and setActivity uses 0x2.
			mDirtyFlags = 4;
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
		// Accepts only variable ids 21 (activity) and 14 (model); any other id returns false.
		switch (variableId) {
			case 21:
				setActivity((BaseProductActivity) variable);
				break;
			case 14:
				setModel((ProductDetailsCMSModel) variable);
				break;
			default:
				variableSet = false;
		}
		return variableSet;
	}

	private ProductDetailsCMSModel cmsModel;

	public void setModel(ProductDetailsCMSModel Model) {
		this.cmsModel = Model;
		synchronized (this) {
			// 0x1 is in the 0x5 mask, so a new model re-reads both Image and Text on the next
			// pass.
			mDirtyFlags |= 0x1;
		}
		notifyPropertyChanged(14);
		super.requestRebind();
	}

	public ProductDetailsCMSModel getModel() {
		return cmsModel;
	}

	private BaseProductActivity activity;

	public void setActivity(BaseProductActivity Activity) {
		this.activity = Activity;
		synchronized (this) {
			// 0x2 appears in no mask in executeBindings, so a new activity updates no view; it is
			// used at the next click.
			mDirtyFlags |= 0x2;
		}
		notifyPropertyChanged(21);
		super.requestRebind();
	}

	public BaseProductActivity getActivity() {
		return activity;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel model = this.cmsModel;
		java.lang.String modelImage = null;
		java.lang.String modelText = null;

		// 0x5 means the model changed or a full invalidation is pending. A null model leaves both
		// strings null, and null is still passed to both adapters below.
		if ((dirtyFlags & 0x5L) != 0) {



				if (model != null) {
					// read model.Image
					modelImage = model.Image;
					// read model.Text
					modelText = model.Text;
				}
		}
		// batch finished
		if ((dirtyFlags & 0x5L) != 0) {

				DataBindingAdapters.setImageUrl(this.iconImageView, modelImage);
				TextViewBindingAdapter.setText(this.introText, modelText);
		}
		// Attached only on a full invalidation, since the listener object never changes.
		if ((dirtyFlags & 0x4L) != 0) {

				this.rootLayout.setOnClickListener(this.clickListener);
		}
	}

	// Listener Stub Implementations
	@Override
	public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
		// localize variables for thread safety
		// activity != null
		boolean activityJavaLangObjectNull = false;
		// activity
		com.fennoria.p2p.tnp2p.activity.product.base.BaseProductActivity activity = this.activity;
		// model
		com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel model = this.cmsModel;



		activityJavaLangObjectNull = (activity) != (null);
		// Clicks are dropped until setActivity has been called; the model is forwarded as it
		// stands, even when it is null.
		if (activityJavaLangObjectNull) {


			activity.onDebouncedClick(view, model);
		}
	}




	public static IncludeCmsIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}


	public static IncludeCmsIntroBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		// Inflates through DataBindingUtil, which returns the binding for this layout, optionally
		// attached to root.
		return (IncludeCmsIntroBinding)DataBindingUtil.inflate(inflater, R.layout.include_cms_intro, root, attachToRoot, bindingComponent);
	}


	public static IncludeCmsIntroBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}


	public static IncludeCmsIntroBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		// Inflates with no parent and then binds the new root directly, so the tag check in bind
		// applies.
		return bind(inflater.inflate(R.layout.include_cms_intro, null, false), bindingComponent);
	}


	public static IncludeCmsIntroBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}


	public static IncludeCmsIntroBinding bind(View view, DataBindingComponent bindingComponent) {
		// The root must carry this layout's tag; otherwise a RuntimeException reports the tag it
		// found.
		if (!"layout/include_cms_intro_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new IncludeCmsIntroBinding(bindingComponent, view);
	}

}
