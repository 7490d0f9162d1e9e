/*
 * Popup offering camera, gallery or cancel as the source of a picture. The constructor inflates
 * the layout, sets full width and wrapped height, and wires the three views. Clicks pass a
 * one-second debounce. Camera and gallery then report the matching intent action string to the
 * listener and close the popup; cancel only closes it. Every close, including one from dismiss(),
 * goes through dismissWithResult.
 */
package com.fennoria.p2p.tnp2p.view.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.PlanInvDueManageModel;

public class SettingHeaderPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    /**
     * Uses PopupWindow's no-argument constructor; the content, size and backdrop all come from
     * initPopup.
     */
    public SettingHeaderPopup(Context context) {
        this.context = context;
        initPopup();
    }

    /**
     * Holds the runtime class's simple name.
     */
    protected final String tag = this.getClass().getSimpleName();

    /**
     * Optional; without a listener, camera and gallery still close the popup.
     */
    protected OnPickListener listener;
    private View cancelView;
    private View cameraView;
    private View galleryView;

    public void setListener(@NonNull OnPickListener listener) {
        this.listener = listener;
    }

    private void initPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_setting_header, null);
        // Must come before bindViews, because findView reads getContentView().
        setContentView(view);

        // 使得点击外部可以消失
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x65000000));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Wrapped height, unlike the full-screen popups, so the layout is sized only to its own
        // rows.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        bindViews();
        setListeners();
    }

    private void bindViews() {
        cameraView = findView(R.id.setting_header_from_camera);
        galleryView = findView(R.id.setting_header_from_gallery);
        cancelView = findView(R.id.setting_header_cancel);
    }

    private void setListeners() {
        cameraView.setOnClickListener(this);
        galleryView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }
    /**
     * Unchecked cast; the assigned field's type decides T.
     */
    private <T extends View> T findView(@IdRes int id) {
        return (T) getContentView().findViewById(id);
    }
    public interface OnPickListener {
        void onPick(String action);

        void onCancel();
    }

    protected void dismissWithResult(boolean confirm, PlanInvDueManageModel model) {
        // Only calls super.dismiss(); neither argument changes what happens.
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Going through dismissWithResult keeps a single close path, with super.dismiss() called
        // exactly once.
        dismissWithResult(false, null);
    }

    private long lastClickTime = 0;

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Same debounce as the reinvestment popup base: a tap within 1000 ms of the last accepted
        // one is dropped, and an accepted tap resets the mark.
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            handleClick(v);
        }
    }

    protected void handleClick(View v) {
        int id = v.getId();
        // Matched by the stored views' ids; any other id is ignored.
        if (id == cancelView.getId()) {
            dismiss();
        } else if (id == cameraView.getId()) {
            if(listener != null) {
                // The listener receives the image-capture action string and builds its own intent;
                // the popup closes either way.
                listener.onPick(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            dismiss();
        } else if(id == galleryView.getId()) {
            if(listener != null) {
                // The gallery option reports ACTION_PICK, then closes in the same way.
                listener.onPick(Intent.ACTION_PICK);

            }
            dismiss();
        }
    }
}
