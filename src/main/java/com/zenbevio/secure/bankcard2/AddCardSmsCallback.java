package com.zenbevio.secure.bankcard2;

/**
 * Listener for the extra-verification step started by AddCardPayCallback.
 */
class AddCardSmsCallback implements BindStepListener {
    final AddCardPayCallback outer;

    AddCardSmsCallback(AddCardPayCallback param) {
        this.outer = param;
    }

    @Override
    public void onConfirm() {
        // Stopping and then starting the timer restarts the countdown from its full length.
        if ((outer.outer.smsTimer ) != null) {
            outer.outer.smsTimer.cancel();
            outer.outer.smsTimer.start();
        }
        outer.outer.payMode = "1";
    }

    @Override
    public void onCancel() {
        outer.outer.payMode = "0";
    }
}
