/*
 * Holds the ContactWayActivity and, when run, calls updateUserInfo on its feedbackAgent; which
 * thread runs it is decided by whoever posts it.
 */
package com.fennoria.p2p.tnp2p.activity;

/**
 * Sends the contact info entered on the contact screen to the feedback service (off the main
 * thread).
 */
class SubmitRunnable implements Runnable {

    private final ContactWayActivity activity;

    SubmitRunnable(ContactWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.feedbackAgent.updateUserInfo();
    }
}
