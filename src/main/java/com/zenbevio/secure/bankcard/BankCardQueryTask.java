/*
 * Runs the card authorization sign-init request for PayEntryPage when sign-card mode is on. On
 * success it stores the auth result in the session, along with a fresh PayConfig that holds only
 * the returned token, then opens the sign-card page. Any other response goes straight back to the
 * caller as a PayResult built from the raw JSON.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.zenbevio.secure.model.CardAuthResult;
import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.transaction.CardAuthSignInitTask;

import org.json.JSONObject;

@NBSInstrumented
class BankCardQueryTask extends CardAuthSignInitTask
{
  final PayEntryPage owner;
  
  BankCardQueryTask(PayEntryPage page, Context ctx, PaymentConfig payConfig, String loadingMessage)
  {
    super(ctx, payConfig, loadingMessage);
    owner = page;
  }
  
  @Override
  public void onCardAuthResult(CardAuthResult result)
  {
    super.onCardAuthResult(result);
    owner.sessionInfo.setCardAuthResult(result);
    // A new PayConfig replaces any earlier order info, so later steps see only the token from this
    // result.
    owner.orderInfo = new PayConfig();
    owner.orderInfo.token = result.token;
    owner.sessionInfo.setPayConfig(owner.orderInfo);
    owner.openSignCard();
  }
  
  @Override
  public void onResponse(JSONObject jsonObject, String retCode, String retMsg)
  {
    owner.sessionInfo.returnResult(new PayResult(!(jsonObject instanceof JSONObject)?jsonObject.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject)));
  }
}
