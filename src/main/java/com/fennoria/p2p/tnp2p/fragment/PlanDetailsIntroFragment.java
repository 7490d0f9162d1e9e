/*
 * Supplies a single plain TextView as a plan-details page, filled with fixed text when position is
 * 0 and left empty for any other position.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 计划详情:计划详情
 */
public class PlanDetailsIntroFragment extends Fragment {
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// No layout is inflated: the TextView is built in code on the host activity and returned
		// as the fragment's entire view, so it carries default styling.
		TextView textView = new TextView(getActivity());
		if (position == 0) {
			textView.setText("ashdasdgajsdajhsdjhfvsdfvsdfv\n" +
					"asdadasdasd\n" +
					"asdadasdasd\n" +
					"aasdasdasdasd\n" +
					"adadadasdad\n" +
					"dadasdas");
		} else {
			textView.setText("");
		}
		return textView;
	}
}
