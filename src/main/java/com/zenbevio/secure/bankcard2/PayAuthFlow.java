/*
 * Runs an authorization sequence on a BaseActivity. A confirm dialog leads to the ID card screen,
 * and an OK result there leads to the pattern lock screen in SET mode. An OK result from that
 * screen opens the plugin screen and finishes the activity. The flow registers for request codes 1
 * and 5 and reacts only to those; cancelling the dialog reports a fixed ret_code 1006 result to
 * the session.
 */
package com.zenbevio.secure.bankcard2;

import android.app.Activity;
import android.content.Intent;

import com.zenbevio.secure.activity.ActivityResultListener;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.util.PayUtils;

public class PayAuthFlow implements ActivityResultListener {
    BaseActivity activity;
    SessionInfo payRecord;
    private PayDialog confirmDialog;

    public PayAuthFlow(BaseActivity activity, SessionInfo sessionInfo) {
        this.activity = activity;
        this.payRecord = sessionInfo;
    }

    private void buildDialog() {
        // Registered here, inside the build that show() runs only while confirmDialog is still
        // null.
        activity.addResultListener(1, this);
        activity.addResultListener(5, this);
        confirmDialog = DialogFactory.createDialog(activity,PayConstants.AUTH_CONFIRM_MESSAGE,null,null,
                new IdCardClickListener(this),PayConstants.AUTH_CONFIRM_TEXT);
        confirmDialog.setOnCancelListener(new PayAuthCancelListener(this));
    }

    private void startPluginActivity() {

        Intent localIntent = new Intent(this.activity, BaseActivity.class);
        localIntent.putExtra("activity_proxy", "Plugin");
        this.activity.startActivity(localIntent);
        // Calling finish() right after startActivity closes the current screen so the plugin
        // screen takes its place.
        this.activity.finish();
    }

    public void show() {
        if (confirmDialog == null) {
            buildDialog();
        }
        confirmDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK moves forward; any other result stops the flow silently.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Intent localIntent = new Intent(this.activity, BaseActivity.class);
                // The ID number is forwarded only when the auth flags end in "1". In that case
                // data must carry the extra.
                if (this.payRecord.getPaymentConfig().flagPayProduct.endsWith("1")) {
                    localIntent.putExtra("intent_id_no", data.getStringExtra("intent_id_no"));
                }
                localIntent.putExtra("activity_proxy", "PatternLock");
                localIntent.putExtra("SIGNCODE_EXTRA_ACTION", "SET");
                // Request code 5 brings the pattern lock result back to this method's second
                // branch.
                this.activity.startActivityForResult(localIntent, 5);
            } else if (requestCode == 5) {
                startPluginActivity();
            }
        }
    }

    public void dismissDialog() {
        PayUtils.dismissDialog(confirmDialog);
    }

}
