/*
 * Builds the confirm dialog for the gesture switch and reaches the activity through
 * owner.listener.activity. The a override opens GestureLockActivity with close set to true, and
 * the b override turns the switch back on.
 */
package com.fennoria.p2p.tnp2p.activity.usercenter;

import android.content.Intent;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.fennoria.p2p.tnp2p.activity.GestureLockActivity;

/**
 * 手势锁Dialog的builder
 */

class GestureLockDialogBuilder extends SimpleDialog.Builder {
    final GestureSwitchHandler owner;

    GestureLockDialogBuilder(GestureSwitchHandler handler) {
        owner = handler;
    }

    @Override
    public void a(DialogFragment dialog) {
        super.a(dialog);
        Intent i = new Intent(owner.listener.activity, GestureLockActivity.class);
        i.putExtra("close", true);
        owner.listener.activity.startActivity(i);
    }

    @Override
    public void b(DialogFragment dialog) {
        super.b(dialog);
        owner.listener.activity.gestureSwitch.setChecked(true);
    }
}
