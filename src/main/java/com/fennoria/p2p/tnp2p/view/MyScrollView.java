/*
 * A ScrollView that reports each scroll change to one optional listener after the superclass has
 * handled it; a new listener replaces the old one and null turns reporting off.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private ScrollViewListener scrollListener = null;

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			// Both new and old offsets are passed, so a listener can compute the scroll delta.
			scrollListener.onScrolled(this, x, y, oldx, oldy);
		}
	}

	public interface ScrollViewListener {
		void onScrolled(MyScrollView scrollView, int x, int y, int oldx,
				int oldy);
	}

}
