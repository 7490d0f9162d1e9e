/*
 * Launch screen that gates entry behind a privacy consent and the READ_PHONE_STATE permission.
 * initListeners shows the privacy dialog until the user agrees, which is stored as AGREE_PRIVACY,
 * and then runs requestPhonePermission. A grant leads to showFirstPage, which fills the content
 * area with a GuideFragment or a WelcomeFragment depending on the stored guide flag and version
 * code. A denial shows a dialog that either exits the process or opens the app settings with
 * request code 123. That result re-runs the permission request, so the loop ends only on a grant
 * or an exit.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenlalia.libaray.util.Logger;
import com.fenlalia.libaray.util.StatusBarUtils;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.fragment.GuideFragment;
import com.fennoria.p2p.tnp2p.fragment.WelcomeFragment;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppConstants;
import com.fennoria.p2p.tnp2p.util.IntentUtils;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

import java.util.ArrayList;

public class WelcomeActivity extends BaseSecondActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
    }

    /**
     * False until GUIDE_IS_DONE is stored as true; the only write to it in this class sets it to
     * false.
     */
    private boolean isGuideDone() {
        return PreferenceHelper.getInstance(this).getBoolean("GUIDE_IS_DONE", false);
    }

    /**
     * Returns true when the guide should show. That is always the case while the guide is not
     * done, and also when it is done but the stored VERSION_CODE (default 0) differs from the
     * installed one. In that case it stores the new code and clears GUIDE_IS_DONE asynchronously,
     * so later launches keep returning true until the guide is marked done again. Example: stored
     * 5 and installed 6 gives true and stores 6; stored 6 and installed 6 gives false.
     */
    private boolean isVersionChanged() {
        if (isGuideDone()) {
            int hasNewVersion = PreferenceHelper.getInstance(this).getInt("VERSION_CODE", 0);
            try {
                int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                if (hasNewVersion != versionCode) {
                    PreferenceHelper.getInstance(this).putIntAsync("VERSION_CODE", versionCode);
                    PreferenceHelper.getInstance(this).putBooleanAsync("GUIDE_IS_DONE", false);
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Also reached when the package info lookup fails, which then counts as no version
            // change.
            return false;
        }
        return true;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        StatusBarUtils.makeStatusBarTransparent(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Logs everything at VERBOSE when AppConstants.getStatus() is 0, and only errors
        // otherwise.
        Logger.getInstance().setLevel(AppConstants.getStatus() == 0 ? Log.VERBOSE : Log.ERROR);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Consent is asked only until AGREE_PRIVACY is stored; after that, launches go straight to
        // the permission request.
        if (PreferenceHelper.getInstance(this).getBoolean("AGREE_PRIVACY", false)) {
            requestPhonePermission();
        } else {
            showPrivacyDialog();
        }

    }

    public void requestPhonePermission() {
        // The subscriber receives true only when the permission is granted; an error is just
        // printed.
        new RxPermissions(this)
                .request("android.permission.READ_PHONE_STATE")
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        showFirstPage();
                    } else {
                        CustomDialog builder = new CustomDialog(this);
                        builder.setTitle(R.string.permission_title);
                        builder.setNegativeButton(R.string.permission_negative_button, (View view) -> {
                            builder.dismiss();
                            finish();
                            // Ends the whole process right after finishing, so nothing keeps
                            // running without the permission.
                            System.exit(2);
                        });
                        builder.setPositiveButton(R.string.permission_positive_button, (View view) -> {
                            builder.dismiss();
                            // Request code 123 is matched in onActivityResult, which asks for the
                            // permission again once the user comes back from settings.
                            startActivityForResult(IntentUtils.createAppSettingsIntent(this), 123);
                        });
                        builder.setMessageRes(R.string.permission_message_laucher);
                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
                        builder.setCancelable(false);
                        builder.show();
                    }
                }, Throwable::printStackTrace);
    }

    public void showGuideFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, new GuideFragment());
        ft.commit();
    }

    public void showWelcomeFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, new WelcomeFragment());
        ft.commit();
    }

    public void showFirstPage() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        // isVersionChanged may write preferences as a side effect, so each call here can change
        // the outcome of the next launch.
        if (isVersionChanged()) {
            fragment = new GuideFragment();
        } else {
            fragment = new WelcomeFragment();
        }
        ft.replace(android.R.id.content, fragment);
        ft.commit();
    }

    public void showPrivacyDialog() {
        // The inflated view has no parent because it is handed to the dialog builder instead of
        // being attached here.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_protocol, null);
        CustomDialog dialog = new CustomDialog.Builder(this, view).create();
        TextView tv = view.findViewById(R.id.tv_protocol);
        SpannableString subString = new SpannableString(tv.getText().toString());
        // Without a LinkMovementMethod the ClickableSpans added below would not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(highlightAgreementLinks(tv.getText().toString()), TextView.BufferType.SPANNABLE);
        view.findViewById(R.id.bt_agree).setOnClickListener(v -> {
            // Written synchronously so the consent is persisted before the permission flow starts.
            PreferenceHelper.getInstance(this).putBooleanSync("AGREE_PRIVACY", true);
            dialog.dismiss();
            requestPhonePermission();
        });
        view.findViewById(R.id.tv_not_agree).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
            System.exit(2);
        });
        dialog.show();
    }

    /**
     * Makes the two link titles at the end of s clickable. It expects s to end with two
     * ten-character titles separated by one character and followed by one more: with length L, the
     * first title spans L-22 to L-12 and the second L-11 to L-1. A string shorter than 22
     * characters makes substring throw. Each span starts at the first occurrence of its title in
     * s. A click opens the matching H5 agreement page through SchemeUtils, and a title that
     * matches neither literal does nothing.
     */
    public SpannableStringBuilder highlightAgreementLinks(String s) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        ArrayList<CharSequence> substringList = new ArrayList<>();
        substringList.add(s.substring(s.length() - 22, s.length() - 12));
        substringList.add(s.substring(s.length() - 11, s.length() - 1));
        for (int i = 0; i < substringList.size(); i++) {
            final String substring = substringList.get(i).toString();
            final int start = s.indexOf(substring);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (substring.equals("《示例金融注册协议》")) {
                        SchemeUtils.INSTANCE.parseSchemeOrUrl(WelcomeActivity.this, ApiRequestBuilder.getH5Url("/agreement/register.html"), new Bundle());
                    }
                    if (substring.equals("《示例平台隐私政策》")) {
                        SchemeUtils.INSTANCE.parseSchemeOrUrl(WelcomeActivity.this, ApiRequestBuilder.getH5Url("/agreement/privacy.html"), new Bundle());

                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link text in blue_1 without the default underline.
                    ds.setColor(ContextCompat.getColor(WelcomeActivity.this, R.color.blue_1));
                    ds.setUnderlineText(false);
                }
            }, start, start + substring.length(), 0);
        }
        return ssb;
    }

    /**
     * Disables this activity's launcher component and enables the named one, both with
     * DONT_KILL_APP so the running process survives; the ComponentName is built from this context,
     * so the class must belong to this package.
     */
    public void switchLauncherComponent(String componentClassName) {
        final PackageManager pmgr = getPackageManager();
        int newState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        int oldState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        pmgr.setComponentEnabledSetting(getComponentName(), newState, PackageManager.DONT_KILL_APP);
        pmgr.setComponentEnabledSetting(new ComponentName(this, componentClassName), oldState, PackageManager.DONT_KILL_APP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "request code:" + requestCode + "\n resultCode");

        // Code 123 re-runs the permission request whatever the result code, because the permission
        // may or may not have been granted in settings.
        switch (requestCode) {
            case 123:
                requestPhonePermission();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports cancellation to any caller that started this activity for a result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // pushReceiver is inherited; when set, it is unregistered from LocalBroadcastManager once
        // the activity has resumed.
        if (pushReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        }
    }
}
