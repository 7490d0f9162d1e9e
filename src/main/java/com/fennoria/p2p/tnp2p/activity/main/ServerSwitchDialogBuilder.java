/*
 * Builds the server choice dialog. Confirming shows the chosen server, stores its index, logs the
 * user out through the listener's activity and starts RestartThread; cancelling only shows a
 * toast.
 */
package com.fennoria.p2p.tnp2p.activity.main;

import android.widget.Toast;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.PushAliasHelper;

class ServerSwitchDialogBuilder extends SimpleDialog.Builder {

    final ServerSwitchClickListener listener;

    ServerSwitchDialogBuilder(ServerSwitchClickListener listener, int controllerResid) {
        super(controllerResid);
        this.listener = listener;
    }

    @Override
    public void onPositiveActionClicked(DialogFragment fragment) {
        Toast.makeText(fragment.getDialog().getContext(), "你选择了 " + getSelectedValue() + " 服务器, 程序即将重启", Toast.LENGTH_SHORT).show();
        super.onPositiveActionClicked(fragment);

        // The index is stored before logout and restart run.
        PushAliasHelper.setServerIndex(getSelectedIndex());
        UserModelManager
                .getInstance()
                .logOut(listener.activity);
        // 重启应用
        new RestartThread(this).start();
    }

    @Override
    public void onNegativeActionClicked(DialogFragment fragment) {
        Toast.makeText(fragment.getDialog().getContext(), "Cancelled", Toast.LENGTH_SHORT).show();
        super.onNegativeActionClicked(fragment);
    }
}
