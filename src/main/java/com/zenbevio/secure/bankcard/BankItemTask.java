/*
 * Queries the bank for a card number prefix supplied by the merchant on PayEntryPage. A found bank
 * opens the PayMain page with that bank and closes the current activity. A failed lookup ends the
 * session with result code 1008, and a 601503 response passes the raw JSON back as the result.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;
import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.transaction.CardNoQueryTask;

import org.json.JSONObject;

@NBSInstrumented
class BankItemTask extends CardNoQueryTask
{
  final PayEntryPage owner;
  
  BankItemTask(PayEntryPage page, Context ctx, SessionInfo session, String loadingMessage)
  {
    super(ctx, session, loadingMessage);
    owner = page;
  }
  
  @Override
  public void onBankInfo(BankItem bank, String cardNo, String lengthType)
  {
    Intent intent = new Intent(owner.activity, BaseActivity.class);
    intent.putExtra("activity_proxy", "PayMain");
    intent.putExtra("EXTRA_KEY_BANK_ITEM", bank);
    owner.activity.startActivity(intent);
    owner.activity.finish();
  }

  @Override
  public void onFailure() {
    session.returnResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
  }

  @Override
  public void onResponse(JSONObject jsonObject, String retCode, String retMsg)
  {
    // A null code also takes this branch. For product flag "2", the session gets the 1008 result,
    // and the parent's default handling still runs afterwards.
    if ((retCode == null) || (!retCode.equals("601503")))
    {
      if (owner.payConfig.flagPayProduct.equals("2"))
        session.returnResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
      super.onResponse(jsonObject, retCode, retMsg);
    }
    else
    	session.returnResult(new PayResult(!(jsonObject instanceof JSONObject)?jsonObject.toString():NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject)));
  }
}
