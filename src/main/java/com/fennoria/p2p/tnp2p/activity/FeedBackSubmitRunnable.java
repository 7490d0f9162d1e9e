/*
 * Wraps a single call, feedbackAgent.updateUserInfo, so that it can be handed to another thread.
 */
package com.fennoria.p2p.tnp2p.activity;

/**
 * Sends the user's contact info to the feedback service (off the main thread).
 */
class FeedBackSubmitRunnable implements Runnable {

    private final FeedBackActivity activity;

    FeedBackSubmitRunnable(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.feedbackAgent.updateUserInfo();
    }
}
