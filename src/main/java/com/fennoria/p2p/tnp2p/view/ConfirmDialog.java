/*
 * Builds the fingerprint dialog in code and starts the fingerprint check when the dialog is shown.
 * One CancellationSignal ties the cancel button to the running check. The authentication callbacks
 * either update the hint text or close the dialog and report through FingerprintResultCallback.
 * The cancel button reports through the DialogInterface listener instead.
 */
package com.fennoria.p2p.tnp2p.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fingerprint check dialog: asks for a fingerprint (to turn fingerprint login on, or to confirm
 * the user) and reports the result, 1 when a fingerprint matched, 0 when the check ended with an
 * error. Its button stops the check and calls the cancel listener.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Receives 1 after a matching fingerprint and 0 after an error that was not caused by the
     * cancel button.
     */
    public interface FingerprintResultCallback {
        void onFingerprintResult(int result);
    }

    /**
     * The title feature must be removed here, before setContentView in create.
     */
    private ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class ConfirmDialogBuilder {
        private final Context context;
        private final CharSequence cancelText;
        private final DialogInterface.OnClickListener cancelListener;
        private final FingerprintResultCallback resultCallback;
        /**
         * Only changes the title text, which reads as turning fingerprint login on instead of
         * verifying a fingerprint.
         */
        private boolean opening;

        public ConfirmDialogBuilder(Context context, CharSequence cancelText,
                                    DialogInterface.OnClickListener cancelListener,
                                    FingerprintResultCallback resultCallback) {
            this.context = context;
            this.cancelText = cancelText;
            this.cancelListener = cancelListener;
            this.resultCallback = resultCallback;
        }

        /**
         * true: the check turns fingerprint login on (only the wording differs).
         */
        public ConfirmDialogBuilder setOpening(boolean opening) {
            this.opening = opening;
            return this;
        }

        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            // Shared by the cancel button and the authenticate call, so one cancel stops the
            // sensor and marks the error callback as expected.
            final CancellationSignal cancellationSignal = new CancellationSignal();
            // 16 dp converted to pixels; at density 3 this gives 48 px of padding around the
            // content and above and below the hint.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setText(opening ? "开启指纹登录" : "验证指纹");
            root.addView(title);
            final TextView hint = new TextView(context);
            hint.setGravity(Gravity.CENTER);
            hint.setPadding(0, padding, 0, padding);
            hint.setText("请验证已有指纹");
            root.addView(hint);
            TextView cancel = new TextView(context);
            cancel.setGravity(Gravity.CENTER);
            cancel.setText(cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The signal is cancelled before the listener runs, so the check is stopped
                    // whatever the listener does next.
                    cancellationSignal.cancel();
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            root.addView(cancel);
            dialog.setContentView(root);
            // Not cancelable: back and outside touches cannot close it while the sensor is
            // listening, so the button is the only user exit.
            dialog.setCancelable(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // No crypto object and flags 0, so a match only proves an enrolled finger.
                    // Because this runs in onShow, the check restarts each time the same dialog is
                    // shown again.
                    FingerprintManagerCompat.from(context).authenticate(null, 0, cancellationSignal,
                            new FingerprintManagerCompat.AuthenticationCallback() {
                                @Override
                                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                                    dialog.dismiss();
                                    if (resultCallback != null) {
                                        resultCallback.onFingerprintResult(1);
                                    }
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    // A finger that does not match keeps the check running; only
                                    // the hint changes and no result is reported.
                                    hint.setText("指纹不匹配，请再试一次");
                                }

                                @Override
                                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                                    // Help text from the system, such as a request to move the
                                    // finger, replaces the hint.
                                    hint.setText(helpString);
                                }

                                @Override
                                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                                    // Cancelling the signal makes the system report an error too.
                                    // This return stops that error from also reporting 0 after the
                                    // cancel listener has already run.
                                    if (cancellationSignal.isCanceled()) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    if (resultCallback != null) {
                                        resultCallback.onFingerprintResult(0);
                                    }
                                }
                            }, null);
                }
            });
            return dialog;
        }
    }
}
