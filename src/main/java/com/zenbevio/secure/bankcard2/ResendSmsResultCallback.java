package com.zenbevio.secure.bankcard2;

/**
 * Records the extra-verification outcome for the next code request.
 */
class ResendSmsResultCallback implements BindStepListener {
    final ResendSmsCallback outer;

    ResendSmsResultCallback(ResendSmsCallback param) {
        this.outer = param;
    }

    @Override
    public void onConfirm() {
        outer.outer.smsStatus = "1";
    }

    @Override
    public void onCancel() {
        outer.outer.smsStatus = "0";
    }
}
