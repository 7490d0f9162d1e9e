/*
 * Lets the children of a LinearLayout be sized as percentages of the parent, using the support
 * library's PercentLayoutHelper. Each measure pass converts child percentages into pixel sizes,
 * lets LinearLayout measure, and measures again if the helper reports a child too small. After
 * layout the original params are put back, so the next pass starts from the percentages again.
 */
package com.my.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {

	private final PercentLayoutHelper mPercentHelper = new PercentLayoutHelper(this);

	public PercentLinearLayout(Context context) {
		super(context);
	}

	public PercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PercentLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children added without params fill the parent in both directions.
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs before super.onMeasure so that LinearLayout sees the pixel sizes computed from
		// these specs.
		mPercentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Measure again if a child was measured too small
		if (mPercentHelper.handleMeasuredStateTooSmall()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override protected void onLayout (boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		mPercentHelper.restoreOriginalParams();
	}
	
	public static class LayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {
		private PercentLayoutHelper.PercentLayoutInfo mPercentLayoutInfo;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			// Children created in code skip this parsing and get an empty info from
			// getPercentLayoutInfo instead.
			mPercentLayoutInfo = PercentLayoutHelper.getPercentLayoutInfo(context, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		@Override
		public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
			// The info is created lazily, so the helper always gets a non-null value here.
			if (mPercentLayoutInfo == null) {
				mPercentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
			}
			return mPercentLayoutInfo;
		}

		@Override
		protected void setBaseAttributes(TypedArray a,
				int widthAttr, int heightAttr) {
			// The helper reads width and height in place of LinearLayout, so a child may give only
			// percentage sizes.
			PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
		}
	}


}
