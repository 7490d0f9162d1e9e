/*
 * Hosts a bank session and reports its outcome through PayResultHandler. onCreate registers the
 * activity with ActivityStack, then creates the session once and launches it. Each onResume passes
 * any non-null result from the session on to PayResultHandler. The back key reports a fixed result
 * and then closes the screen, and the title-bar back view, if present, gets a BackButtonListener.
 */
package com.garlevel.mobilebank.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garlevel.base.ActivityStack;
import com.garlevel.base.result.PayResultHandler;
import com.garlevel.mobilebank.R;
import com.garlevel.mobilebank.config.BankConfig;
import com.garlevel.mobilebank.session.BankSession;
import com.garlevel.mobilebank.session.BankSessionFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileBankActivity extends Activity {
    /**
     * Null until initBankController runs, so onResume checks it before asking for a result.
     */
    private BankSession bankController;

    /**
     * Creates the session only if none exists, but calls launch on every call.
     */
    private void initBankController() {
        if (null == this.bankController) {
            this.bankController = BankSessionFactory.create(this, BankConfig.getCurrent());
        }

        this.bankController.launch();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        initBankController();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero limits this to the first key-down event, so holding the key does
        // not send repeated notifications.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // back键：回调"交易在WAP中处理完成"后关闭页面
            try {
                //返回层参数 '交易在WAP中处理完成'
                JSONObject resultObject = new JSONObject("{'ret_code':'LE0002','ret_msg':'交易在WAP中处理完成'}");
                PayResultHandler.notifyResult(resultObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even when building the JSON fails, so the back key always closes the screen.
            finish();

            // Returning true consumes the event, so the default back handling does not also run.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The view exists only if the current layout contains it; when it is missing, no listener
        // is attached.
        View headBackView = findViewById(R.id.mb_iv_title_back);

        if (headBackView != null) {
            headBackView.setOnClickListener(new BackButtonListener(this));
        }
    }

    protected void onResume() {
        super.onResume();

        if (null != this.bankController) {
            // onResume also runs right after the first launch, so the result may still be null;
            // nothing is sent then.
            JSONObject json = this.bankController.getResult();

            if (null != json) {
                PayResultHandler.notifyResult(json);
            }
        }
    }
}
