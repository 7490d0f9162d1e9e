/*
 * Each helper holds the ZhiDongTouQuitRequestActivity and calls straight into its fields and
 * methods. A prompt tap shows loading and calls requestQuitInfo. QuitInfoCallback then either
 * shows the details or switches the prompt to its error state. An entered password calls
 * submitQuitRequest, and QuitSubmitCallback either opens the success screen and finishes, or
 * passes the server's message to showMessage.
 */
package com.fennoria.p2p.tnp2p.activity.zhidongtou;

import android.content.Intent;
import android.view.View;

import com.fennoria.p2p.tnp2p.activity.MessageDetailActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolQuitRequestJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

/**
 * The listeners and callbacks of ZhiDongTouQuitRequestActivity: loading the exit details, the password dialogs that
 * submit the exit, and the rules link.
 */
class PromptClickListener implements PromptView.OnPromptClickListener {
    private final ZhiDongTouQuitRequestActivity activity;

    PromptClickListener(ZhiDongTouQuitRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Loading shows before the request starts, so the prompt changes at once. QuitInfoCallback
        // later replaces it with success or error.
        activity.promptView.showLoading();
        activity.requestQuitInfo();
    }
}

/** Shows the loaded details, or the error prompt that retries. */
class QuitInfoCallback extends ObjectCallback<AutoToolQuitRequestJsonBodyModel> {
    private final ZhiDongTouQuitRequestActivity activity;

    QuitInfoCallback(ZhiDongTouQuitRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AutoToolQuitRequestJsonBodyModel response) {
        activity.promptView.showSuccess();
        // The success prompt is set first, then only the reply's body is handed to the activity.
        activity.showQuitInfo(response.body);
    }

    @Override
    public void onError(AutoToolQuitRequestJsonBodyModel response) {
        activity.promptView.showError();
    }
}

/** A submitted exit opens the success screen; a refused one shows the server's message. */
class QuitSubmitCallback extends ObjectCallback<BaseJsonModel> {
    private final ZhiDongTouQuitRequestActivity activity;

    QuitSubmitCallback(ZhiDongTouQuitRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseJsonModel response) {
        activity.startActivity(new Intent(activity, QuitRequestSuccessActivity.class));
        // Finishing removes the request screen, so going back from the success screen does not
        // return to it.
        activity.finish();
    }

    @Override
    public void onError(BaseJsonModel response) {
        // A null reply gives showMessage a null message.
        activity.showMessage(response == null ? null : response.getMsg());
    }
}

/**
 * Serves as both DepositCallback and TradePasswordCallback. Either way, the entered password goes
 * to submitQuitRequest.
 */
class PaymentPasswordListener implements BaseActivity.DepositCallback, BaseActivity.TradePasswordCallback {
    private final ZhiDongTouQuitRequestActivity activity;

    PaymentPasswordListener(ZhiDongTouQuitRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String password) {
        activity.submitQuitRequest(password);
    }

    /**
     * Cancelling the dialog leaves the screen as it is and sends nothing.
     */
    @Override
    public void onCancel() {
    }
}

/** The same quit request, for a user without a payment password. */
class PasswordFreeListener extends PaymentPasswordListener {
    /**
     * Adds no behaviour and differs from its parent only by type.
     */
    PasswordFreeListener(ZhiDongTouQuitRequestActivity activity) {
        super(activity);
    }
}

/** The same quit request, with the trade password. */
class DealPasswordListener extends PaymentPasswordListener {
    /**
     * Adds no behaviour and differs from its parent only by type.
     */
    DealPasswordListener(ZhiDongTouQuitRequestActivity activity) {
        super(activity);
    }
}

/** The title bar's "退出规则" opens the exit rules text. */
class QuitRulesClickListener implements View.OnClickListener {
    private final ZhiDongTouQuitRequestActivity activity;

    QuitRulesClickListener(ZhiDongTouQuitRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        // TYPE_EARLY_OUT under EXTRA_TYPE tells the message page which text to show. No content
        // model is sent.
        intent.putExtra(MessageDetailActivity.EXTRA_TYPE, MessageDetailActivity.TYPE_EARLY_OUT);
        activity.startActivity(intent);
    }
}
