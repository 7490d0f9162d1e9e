/*
 * Reports how the extra-information dialog ended: confirmed or cancelled.
 */
package com.zenbevio.secure.bankcard2;

/**
 * Outcome of the extra-information step (AddPayProcess): filled in and confirmed, or cancelled.
 */
public interface BindStepListener {

    void onConfirm();

    void onCancel();
}
