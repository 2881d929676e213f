/*
 * Advances HomeActivity's progress bar one step per tick, cycling progressCounter from 0 to 99.
 */
package com.talribex.selfshot;

final class TickUiRunnable
implements Runnable {
    final TickTimerTask task;

    TickUiRunnable(TickTimerTask tickTimerTask) {
        this.task = tickTimerTask;
    }

    @Override
    public final void run() {
        this.task.activity.progressBar.setProgress(this.task.activity.progressCounter);
        this.task.activity.progressCounter++;
        // The bar is set before the increment, so after 99 the counter wraps to 0 and the bar
        // never shows 100.
        if (this.task.activity.progressCounter == 100) {
            this.task.activity.progressCounter = 0;
        }
    }
}
