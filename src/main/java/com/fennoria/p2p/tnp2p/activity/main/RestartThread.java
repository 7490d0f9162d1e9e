/*
 * Background thread reached from ServerSwitchDialogBuilder. It sleeps off the main thread, then
 * posts restartApp to the UI thread of the MainActivity it reaches through the builder's listener.
 */
package com.fennoria.p2p.tnp2p.activity.main;

/**
 * Gives the "restarting" toast a moment on screen, then restarts the app on the main thread with
 * the newly chosen server.
 */
class RestartThread extends Thread {

    /**
     * How long the toast stays before the restart, in milliseconds.
     */
    private static final long DELAY_MILLIS = 1000L;

    private final ServerSwitchDialogBuilder builder;

    RestartThread(ServerSwitchDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        try {
            // Sleeping here instead of on the main thread lets the toast keep drawing during the
            // wait.
            Thread.sleep(DELAY_MILLIS);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the restart still follows.
            e.printStackTrace();
        }
        final MainActivity activity = builder.listener.activity;
        // restartApp works on the activity, so it is posted to the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.restartApp();
            }
        });
    }
}
