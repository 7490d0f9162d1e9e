/*
 * Keeps one countdown per slot number in a static map, so every caller asking for the same slot
 * shares its timer, callback and finished flag. start replaces any running timer with a fresh one
 * of COUNTDOWN_MILLIS that ticks each second. Both natural expiry and cancel end in finish, which
 * sets `finished` and calls onFinish. `finished` starts true, so a slot that was never started
 * reads as free.
 */
package com.zenbevio.secure.widget;

import android.os.CountDownTimer;
import android.util.SparseArray;

/**
 * The 60-second countdown that holds back a new SMS code request, one per slot (getInstance(n)),
 * so a countdown started by one dialog is seen by the dialog that follows it. The callback gets a
 * tick each second and onFinish when it runs out or is cancelled.
 */
public class SmsCountdown {

    private static final long COUNTDOWN_MILLIS = 60000L;
    private static final SparseArray<SmsCountdown> instances = new SparseArray<SmsCountdown>();

    private CountdownCallback callback;
    private CountDownTimer timer;
    private boolean finished = true;

    private SmsCountdown() {
    }

    /**
     * Synchronized, so two callers that ask for a new slot at the same moment get the same
     * instance.
     */
    public static synchronized SmsCountdown getInstance(int slot) {
        SmsCountdown instance = instances.get(slot);
        if (instance == null) {
            instance = new SmsCountdown();
            instances.put(slot, instance);
        }
        return instance;
    }

    /**
     * A slot holds a single callback: setting one replaces the one set by the previous dialog.
     */
    public void setCountdownCallback(CountdownCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts the countdown from the full 60 seconds.
     */
    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        finished = false;
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callback != null) {
                    callback.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        timer.start();
    }

    /**
     * Stops a running countdown; its callback gets onFinish.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The guard on `finished` means cancelling a countdown that already ended, or never
        // started, sends no second onFinish.
        if (!finished) {
            finish();
        }
    }

    public boolean isFinished() {
        return finished;
    }

    private void finish() {
        finished = true;
        if (callback != null) {
            callback.onFinish();
        }
    }
}
