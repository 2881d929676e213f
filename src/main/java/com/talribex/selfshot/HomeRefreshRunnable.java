/*
 * Runnable that has HomeActivity read its preview size when run, on whatever thread runs it.
 */
package com.talribex.selfshot;

final class HomeRefreshRunnable
implements Runnable {
    final HomeActivity activity;

    HomeRefreshRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        this.activity.readPreviewSize();
    }
}
