/*
 * Runs the SDK init request for PayEntryPage when sign-card mode is off. The user info it returns
 * becomes the session's PayConfig and the page's orderInfo, and routeNext then picks the next
 * screen. Every error response ends the session, with code 1001 for a 600103 reply and 9999
 * otherwise.
 */
package com.zenbevio.secure.bankcard;

import android.content.Context;

import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.transaction.PaySdkInitTask;

import org.json.JSONObject;

class BindCardTask extends PaySdkInitTask
{
  final PayEntryPage owner;
  
  BindCardTask(PayEntryPage page, Context ctx, PaymentConfig payConfig, String loadingMessage)
  {
    super(ctx, payConfig, loadingMessage);
    owner = page;
  }
  
  @Override
  public void onUserInfo(PayConfig payConfig)
  {
    super.onUserInfo(payConfig);
    owner.sessionInfo.setPayConfig(payConfig);
    owner.orderInfo = owner.sessionInfo.getPayConfig();
    owner.routeNext();
  }
  
  @Override
  public void onResponse(JSONObject jsonObject, String retCode, String retMsg)
  {
    if (retCode.equals("600103"))
      owner.sessionInfo.returnResult(new PayResult("{'ret_code':'1001','ret_msg':'商户请求签名错误'}"));
    else
      owner.sessionInfo.returnResult(new PayResult("{'ret_code':'9999','ret_msg':'交易异常，请联系客服'}"));
  }
}
