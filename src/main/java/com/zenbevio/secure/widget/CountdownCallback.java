/*
 * onTick receives the milliseconds still left, and onFinish marks the end of the countdown.
 */
package com.zenbevio.secure.widget;

/**
 * Receives the ticks of an SMS resend countdown (SmsCountdown).
 */
public interface CountdownCallback {

    void onTick(long millisUntilFinished);

    void onFinish();
}
