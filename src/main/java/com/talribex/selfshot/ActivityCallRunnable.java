package com.talribex.selfshot;

/**
 * Carries the index fixed at construction, so a delayed post still reports that index.
 */
final class ActivityCallRunnable
implements Runnable {
    final HomeActivity activity;
    private final int index;

    ActivityCallRunnable(HomeActivity homeActivity, int index) {
        this.activity = homeActivity;
        this.index = index;
    }

    @Override
    public final void run() {
        this.activity.onCountdownTick(this.index);
    }
}
