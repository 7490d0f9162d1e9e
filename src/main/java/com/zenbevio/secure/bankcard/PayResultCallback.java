/*
 * Handles the response of a card sign request for PayFlowController. On success, when the expected
 * sign is non-empty, it copies selected response fields into a new JSON object and passes its text
 * to session.returnResult as a PayResult. The copy renames partner_sign_type and partner_sign to
 * sign_type and sign. A binary_help field is forwarded to PayFlowController.showBinaryHelp. Retry
 * requests are ignored, and other responses go to the parent handling unchanged.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.transaction.CardAuthSignTask;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class PayResultCallback extends CardAuthSignTask {
    final PayFlowController owner;
    private final String expectedSign;


    PayResultCallback(PayFlowController owner, Context context,
                      SessionInfo sessionInfo, String logName, String sign) {
        super(context, sessionInfo, logName);

        this.owner = owner;
        expectedSign = sign;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // An empty expected sign means success reports nothing back to the session.
        if (expectedSign.length() > 0) {
            JSONObject raw = new JSONObject();

            try {
                // Each field falls back to an empty string, so a missing key still appears in the
                // result with an empty value.
                raw.put("ret_code", response.optString("ret_code", ""));
                raw.put("ret_msg", response.optString("ret_msg", ""));
                raw.put("sign_type",
                        response.optString("partner_sign_type", ""));
                raw.put("sign", response.optString("partner_sign", ""));
                raw.put("oid_partner", response.optString("oid_partner", ""));
                raw.put("user_id", response.optString("user_id", ""));
                raw.put("result_sign", response.optString("result_sign", ""));
                raw.put("no_agree", response.optString("no_agree", ""));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

            // raw is always a JSONObject here, so the text always comes from the tracing wrapper's
            // toString.
            session.returnResult(new PayResult(!(raw instanceof JSONObject) ? raw.toString()
                    : NBSJSONObjectInstrumentation.toString((JSONObject) raw)));
        }
    }

    @Override
    public void onRetryRequired() {
    }

    @Override
    public void onBinaryHelp(JSONObject response) {
        PayFlowController.showBinaryHelp(owner, response.optString("binary_help", ""));
    }

    @Override
	public void onResponse(JSONObject jsonObject, String retCode, String retMsg) {
		super.onResponse(jsonObject, retCode, retMsg);
	}
}
