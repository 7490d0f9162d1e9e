/*
 * Exposes the header layout's banner image, operator grid and auto-scrolling banner as fields that
 * callers set up themselves. It declares no observable fields and binds no values. setProduct only
 * stores the model, and executeBindings just clears the dirty mask, so nothing here writes to the
 * views.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.ProductNewModel;
import com.fennoria.p2p.tnp2p.view.CommonBannerImageView;
import com.fennoria.p2p.tnp2p.view.banner.AutoScrollBannerWidget;

public class HeaderFirstBinding extends ViewDataBinding  {

	private static final IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// All three child views are found by id; slot 0 is the root layout.
		sViewsWithIds.put(R.id.header_first_banner, 1);
		sViewsWithIds.put(R.id.gv_operators, 2);
		sViewsWithIds.put(R.id.fra_first_banner_top, 3);
	}

	private long mDirtyFlags = -1L;

	public final CommonBannerImageView bannerImageView;

	public final GridView operatorsGrid;

	public final AutoScrollBannerWidget firstBanner;

	private final LinearLayout rootLayout;

	public HeaderFirstBinding(DataBindingComponent BindingComponent, View root) {
		// Zero observable local fields, so onFieldChange never has a change to route.
		super(BindingComponent, root, 0);
		final Object[] bindings = mapBindings(BindingComponent, root, 4, sIncludes, sViewsWithIds);
		// Slot 3 (the view with id fra_first_banner_top) is the banner image, and slot 1
		// (header_first_banner) is the auto-scrolling banner widget.
		this.bannerImageView = (CommonBannerImageView) bindings[3];
		this.operatorsGrid = (GridView) bindings[2];
		this.firstBanner = (AutoScrollBannerWidget) bindings[1];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);

		setRootTag(root);

		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x2 is the only flag this binding sets, and no code checks for it.
			mDirtyFlags = 2;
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
			// 42 is the only variable id this layout accepts; any other id returns false.
			case 42:
				setProduct((ProductNewModel) variable);
				break;
			default:
				variableSet = false;
		}
		return variableSet;
	}

	private ProductNewModel product;

	public void setProduct(ProductNewModel Product) {
		// Sets no dirty bit and requests no rebind, since no view here reads the product.
		this.product = Product;
	}

	public ProductNewModel getProduct() {
		return product;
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
			// Clearing the mask turns hasPendingBindings false; no view is updated.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
	}

	

	public static HeaderFirstBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	public static HeaderFirstBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
		return (HeaderFirstBinding)DataBindingUtil.inflate(inflater, R.layout.header_first, root, attachToRoot, bindingComponent);
	}

	public static HeaderFirstBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	public static HeaderFirstBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
		return bind(inflater.inflate(R.layout.header_first, null, false), bindingComponent);
	}

	public static HeaderFirstBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	public static HeaderFirstBinding bind(View view, DataBindingComponent bindingComponent) {
		// Rejects any view that lacks this layout's root tag, reporting the tag it found.
		if (!"layout/header_first_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new HeaderFirstBinding(bindingComponent, view);
	}

}
