/*
 * Shows a NoOpenFragment under a title taken from the TITLE intent extra. initData reads the
 * title, and initListeners adds the fragment over the window content.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.fragment.NoOpenFragment;

public class NoOpenActivity extends BaseSecondActivity {
    /**
     * Intent extra key for the title. A missing extra leaves title null.
     */
    public static final String EXTRA_TITLE = "TITLE";

    String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_no_open);
	}

	@Override
	protected void initData(Bundle data) {
		super.initData(data);

        title = getIntent().getStringExtra(EXTRA_TITLE);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Added to android.R.id.content, the window's root content view, not to a container inside
        // activity_no_open.
        ft.add(android.R.id.content, new NoOpenFragment());
        ft.commit();
	}

	@Override
	public void initTitleBar() {
        super.initTitleBar();
        setTitleText(title);
	}
}
