/*
 * Does no work of its own: run calls HomeActivity.onCountdownTick with the token this runnable was
 * built with, so the activity handles every tick.
 */
package com.talribex.selfshot;

/**
 * Carries the token fixed at construction, so a delayed post still reports that token.
 */
final class CountdownTickRunnable
implements Runnable {
    final HomeActivity activity;
    private final int token;

    CountdownTickRunnable(HomeActivity homeActivity, int token) {
        this.activity = homeActivity;
        this.token = token;
    }

    @Override
    public final void run() {
        this.activity.onCountdownTick(this.token);
    }
}
