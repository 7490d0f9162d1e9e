/*
 * Hosts two message fragments in one frame and switches between them with a RadioGroup: tab 0 for
 * the first message list and tab 1 for system messages. Logged-out users see no tab bar and land
 * on tab 1. Logged-in users see the tabs and start on tab 0. switchFragment finds or creates the
 * fragment for a tab by its tag, adds it if needed, and records the new tab in currentTab. The
 * radio listener passes currentTab as the old tab of the next switch.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.CommonOperateModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;

public class MessageCenterActivity extends BaseSecondActivity {
    View tabTitleView;
    View divider;

    RadioGroup tabGroup;
    RadioButton firstTabButton, systemButton;

    int currentTab = 1; // 0: first tab, 1: system messages

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
    }

    @Override
    protected void init(Bundle data) {
        super.init(data);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        firstTabButton.setText(getString(R.string.common_msg_quatabex));
        systemButton.setText(getString(R.string.common_msg_system));

        // Needs initViews to have assigned tabTitleView, divider and the buttons, since all of
        // them are used here.
        refreshLoginState();
    }

    private void refreshLoginState() {
        if (!UserModelManager.

                getInstance().

                isLogin()) {
            tabTitleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            currentTab = 1;
        } else {
            tabTitleView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            currentTab = 0;
        }
        // Passing the same tab as both old and new shows it without touching another fragment.
        switchTab(currentTab, currentTab);
    }

    @Override
    protected void initViews() {
        super.initViews();

        tabGroup = (RadioGroup) findViewById(R.id.rg_activity);
        firstTabButton = (RadioButton) findViewById(R.id.rb_activity_1);
        systemButton = (RadioButton) findViewById(R.id.rb_activity_2);

        tabTitleView = findViewById(R.id.tab_title);
        divider = findViewById(R.id.common_line);

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the first button maps to tab 1.
                int requestedTab = 1;

                switch (checkedId) {
                    case R.id.rb_activity_1:
                        requestedTab = 0;
                        break;
                }

                switchTab(requestedTab, currentTab);
            }
        });
    }

    public void switchTab(int requestedTab, int oldTab) {
        switchFragment(null, requestedTab, oldTab);
    }

    public void switchFragment(CommonOperateModel model, int requestedTab, int oldTab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        BaseFragment fragment = getFragment(model, requestedTab);
        // A tab other than 0 or 1 gives null, so no transaction is built and currentTab keeps its
        // value.
        if (fragment != null) {
            // The isAdded check keeps a fragment that is already in the frame from going through
            // the call below a second time.
            if (!fragment.isAdded())
                ft.a(R.id.activity_frame, fragment, fragment.tag);

            if (requestedTab != oldTab) {
                ft.b(getFragment(model, oldTab)).c(fragment);
            } else {
                ft.c(fragment);
            }

            ft.i();

            // Updated only after a fragment was found, so the next switch knows which one to hide.
            currentTab = requestedTab;
        }
    }

    public MessageCenterFragment getFragment(int tab) {
        return getFragment(null, tab);
    }

    /**
     * Looks the fragment up by its fixed tag first, so repeated switches reuse the same instance.
     * If none is found, a new one is created for that tab number and tagged for later lookups.
     */
    public MessageCenterFragment getFragment(CommonOperateModel model, int tab) {
        MessageCenterFragment fragment = null;

        switch (tab) {
            case 0:
                fragment = (MessageCenterFragment) getSupportFragmentManager().findFragmentByTag("quatabexMessageFragment");
                if (fragment == null) {
                    fragment = MessageCenterFragment.newInstance(0);
                    fragment.tag = "quatabexMessageFragment";
                }
                break;
            case 1: {
                fragment = (MessageCenterFragment) getSupportFragmentManager().findFragmentByTag("systemMessageFragment");
                if (fragment == null) {
                    fragment = MessageCenterFragment.newInstance(1);
                    fragment.tag = "systemMessageFragment";
                }
            }
            break;
        }

        return fragment;
    }

    @Override
    public void applyStatusBarTint() {
        setTitle(R.string.common_msg_center);
    }
}
