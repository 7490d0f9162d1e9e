/*
 * Shows a title-less dialog with a spinning progress indicator and optional message text. Chained
 * setters store the message, the outside-touch cancel flag and a dismiss listener, and must be
 * called before show, because onCreateDialog and onActivityCreated read those fields. The layout
 * is inflated in onCreateView, then onActivityCreated looks up the views and starts the spinner,
 * and dismiss and onDestroyView stop it.
 */
package com.fennoria.p2p.tnp2p.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rey.material.widget.ProgressView;
import com.fennoria.p2p.tnp2p.R;

public class ProgressDailogFragment extends DialogFragment {

    String content;
    ProgressView progressView;
    TextView contentView;

    /**
     * Defaults to true, so touching outside closes the dialog unless
     * setCancelOnTouchOutside(false) is called first.
     */
    boolean cancelOnTouchOutside = true;
    DialogInterface.OnDismissListener dismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_circular, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews(getView());
        refreshViews();
    }


    private void bindViews(View view) {
        progressView = (ProgressView) view.findViewById(R.id.progress_pv_circular);
        contentView = (TextView) view.findViewById(R.id.progress_content);
    }

    private void refreshViews() {
        if (progressView != null) {
            progressView.start();
        }

        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content) && contentView != null) {
            contentView.setText(content);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to be applied before the dialog's content is set, so it is done here
        // on the freshly built dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    public ProgressDailogFragment setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    /**
     * 设置显示的内容
     */
    public ProgressDailogFragment setContent(String content) {
        // Only read when onActivityCreated runs, so a later call does not change a dialog already
        // on screen.
        this.content = content;
        return this;
    }

    @Override
    public void dismiss() {
        try {
            if (progressView != null) {
                progressView.stop();
            }
            super.dismiss();
        } catch (Exception e) {

        }
    }

    public ProgressDailogFragment setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Skips showing when this fragment is already added, so a second call does not add it
            // twice.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        if(progressView != null){
            progressView.stop();
        }
        // Cleared so a later dismiss call does not try to stop a spinner whose view is gone.
        progressView = null;
        super.onDestroyView();
    }
}
