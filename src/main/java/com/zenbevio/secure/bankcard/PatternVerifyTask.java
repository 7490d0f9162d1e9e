/*
 * Sends the confirmed new pattern. On success it shows the success toast, sets RESULT_OK with no
 * data and closes the gesture page, so its caller learns only that the pattern was set.
 */
package com.zenbevio.secure.bankcard;

import android.app.Activity;
import android.content.Context;

import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.d.PayConstants;
import com.zenbevio.secure.transaction.SignsPasswordSetTask;
import com.zenbevio.secure.util.PayUtils;

import org.json.JSONObject;

class PatternVerifyTask extends SignsPasswordSetTask {
    final GestureLockPage owner;

    PatternVerifyTask(GestureLockPage owner, Context context, SessionInfo session, String prefix) {
        super(context, session, prefix);
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject response) {
        PayUtils.showToast(owner.activity, PayConstants.SET_PATTERN_SUCCESS, 0);
        owner.activity.setResult(Activity.RESULT_OK);
        owner.close();
    }
}
