/*
 * Runnable that starts HomeActivity's camera preview when run, so the start can be posted or
 * delayed.
 */
package com.talribex.selfshot;

final class HomeUpdateRunnable
implements Runnable {
    final HomeActivity activity;

    HomeUpdateRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void run() {
        this.activity.startCameraPreview();
    }
}
