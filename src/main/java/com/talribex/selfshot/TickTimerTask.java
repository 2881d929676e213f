/*
 * Timer task that posts a TickUiRunnable to HomeActivity's UI thread on each tick, because views
 * may only be changed there.
 */
package com.talribex.selfshot;

import java.util.TimerTask;

final class TickTimerTask
extends TimerTask {
    final HomeActivity activity;

    TickTimerTask(HomeActivity homeActivity) {
        super();
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new TickUiRunnable(this));
    }
}
