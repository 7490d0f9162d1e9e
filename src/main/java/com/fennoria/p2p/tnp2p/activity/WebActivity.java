/*
 * Hosts a single WebFragment behind a title bar. initData resolves the URL and title from the
 * launching intent: top-level extras first, then a nested bundle, then a default URL resource.
 * initListeners passes those values, plus every intent extra, into a new WebFragment, and
 * initTitleBar adds back and close buttons. Back presses from the hardware key or the title-bar
 * arrow go to the fragment's handleBackPressed first, and the activity finishes only when that
 * returns false. While the activity lives, a static WebView-internal callback is pointed at the
 * application's WindowManager through reflection, and it is reset to null in onDestroy.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.app.util.StringUtils;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity;
import com.fennoria.p2p.tnp2p.fragment.WebFragment;
import com.fenlalia.libaray.util.StatusBarUtils;

import java.lang.reflect.Field;

public class WebActivity extends BaseTitleBarActivity {
    public static final String EXTRA_URL = "ExtraUrl";
    public static final String EXTRA_TITLE = "ExtraTitle";
    public static final String EXTRA_BUNDLE = "BundleExtra";
    /**
     * When true and the title bar has no left view at index 1, initTitleBar adds the back arrow
     * and turns the status bar white.
     */
    public boolean hasBackButton = true;

    protected String title;

    protected String url;

    private WebFragment webFragment;

    ImageView btn_close;

    @Override
    public void initTitleBar() {
        // A title already set on the activity wins; the intent title is applied only when no title
        // is set and the intent title is non-empty.
        if (StringUtils.isEmpty(getActTitle())
                && !TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (hasBackButton && getTitleBar().getLeftView(1) == null) {
            //白色导航栏
            StatusBarUtils.setStatusBarColor(this, Color.WHITE);

            AppCompatImageView btn_back = getTitleBar().addImageButton();
            btn_back.setImageResource(R.mipmap.ic_arrow_left_black);
            // The fragment gets the press first, and only a false return closes the activity;
            // webFragment is assigned in initListeners.
            btn_back.setOnClickListener(view -> {
                if (!webFragment.handleBackPressed()) {
                    finish();
                }
            });
        }

        // Guarded so that repeated initTitleBar calls reuse one close button instead of adding
        // another; the click listener below is set again on each call.
        if (btn_close == null) {
            btn_close = getTitleBar().addImageButton();
            btn_close.setImageResource(R.drawable.icon_close);
        }
        btn_close.setOnClickListener(view -> finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // These locals shadow the fields, which change only at the end, and this.title is left
        // untouched when no title is found anywhere.
        String url = null, title = null;
        Intent intent = getIntent();
        if (intent != null) {

            // The next check reads EXTRA_TITLE whether or not EXTRA_URL is present.
            if (intent.hasExtra(EXTRA_URL)) {
                url = intent.getStringExtra(EXTRA_URL);
            } else if (intent.hasExtra(EXTRA_TITLE)) {
                title = intent.getStringExtra(EXTRA_TITLE);
            }

            if (intent.hasExtra(EXTRA_TITLE)) {
                title = intent.getStringExtra(EXTRA_TITLE);
            }

            // Nested bundle values only fill what the top-level extras left empty, so top-level
            // extras take precedence.
            Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
            if (bundle != null) {
                if (TextUtils.isEmpty(url)) {
                    url = bundle.getString(EXTRA_URL);
                }
                if (TextUtils.isEmpty(title)) {
                    title = bundle.getString(EXTRA_TITLE);
                }
            }
        }

        // url is never left empty: a missing or empty value falls back to the common_default_url
        // string resource.
        if (TextUtils.isEmpty(url)) {
            url = getString(R.string.common_default_url);
        }
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        this.url = url;
    }
    @Override
    public void onBackPressed() {
        if (!webFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Installed here with the application-context WindowManager and cleared with null in
        // onDestroy, so the static callback holds the application-wide service rather than one
        // tied to this activity.
        hookWindowManager((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
    }

    @Override
    protected void onDestroy() {
        hookWindowManager(null);
        super.onDestroy();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // This path calls super.onBackPressed directly, so, unlike onBackPressed, it does not ask
        // the fragment first.
        if (v.getId() == getTitleBar().getLeftView(1).getId()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // All intent extras are forwarded to the fragment, with the resolved url and title added
        // under the fragment's own keys; a fresh bundle is used when the intent has no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(WebFragment.Companion.getKeyUrl(), url);
        bundle.putString(WebFragment.Companion.getKeyTitle(), title);

        webFragment = (WebFragment) Fragment.instantiate(this, WebFragment.class.getName(), bundle);
        ft.replace(R.id.act_web_fragment, webFragment);
        ft.commit();
    }

    // Sets the WindowManager held by WebView's static config callback through reflection
    public void hookWindowManager(WindowManager windowManager) {
        try {
            // Follows the type of WebView's mWebViewCore field to its mBrowserFrame field to reach
            // the static sConfigCallback; any missing field or access failure lands in the empty
            // catch and changes nothing.
            java.lang.reflect.Field mWebViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class mWebViewCoreClass = mWebViewCoreField.getType();
            java.lang.reflect.Field mBrowserFrameField = mWebViewCoreClass.getDeclaredField("mBrowserFrame");
            Class mBrowserFrameClass = mBrowserFrameField.getType();
            java.lang.reflect.Field sConfigCallbackField = mBrowserFrameClass.getDeclaredField("sConfigCallback");
            sConfigCallbackField.setAccessible(true);
            Object sConfigCallback = sConfigCallbackField.get(null);

            // A null static callback leaves no instance to update, so the method returns without
            // changes.
            if (sConfigCallback == null) {
                return;
            }
            Field sConfigCallbackmWindowManager = sConfigCallbackField.getType().getDeclaredField("mWindowManager");
            sConfigCallbackmWindowManager.setAccessible(true);
            sConfigCallbackmWindowManager.set(sConfigCallback, windowManager);
        } catch (Exception ignored) {
        }
    }
}
