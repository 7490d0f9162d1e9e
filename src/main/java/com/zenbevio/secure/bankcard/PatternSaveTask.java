/*
 * Sends a single drawn pattern for checking and closes the gesture page when the request succeeds.
 * If the page was opened in VERIFY mode, success also sets RESULT_OK with the pattern string as an
 * extra for the caller. Every response clears the drawn pattern after the parent handling, so a
 * failed attempt can be drawn again.
 */
package com.zenbevio.secure.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.transaction.SignsPasswordVerifyTask;

import org.json.JSONObject;

class PatternSaveTask extends SignsPasswordVerifyTask {
    final GestureLockPage owner;
    private final String payload;

    PatternSaveTask(GestureLockPage owner, Context context, SessionInfo session, String prefix, String pattern) {
        super(context, session, prefix);
        this.owner = owner;
        payload = pattern;
    }

    @Override
    public void onSuccess(JSONObject response) {

        if (owner.signAction.equals("VERIFY")) {
            // 如果是进行密码验证的位置
            Intent intent = new Intent();
            intent.putExtra("", payload);
            owner.activity.setResult(Activity.RESULT_OK, intent);
        }
        owner.close();
    }

    @Override
    public void onResponse(JSONObject response, String code, String msg) {
        super.onResponse(response, code, msg);
        owner.patternView.clearPattern();
    }
}
