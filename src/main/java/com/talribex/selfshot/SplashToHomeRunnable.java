/*
 * Moves from the splash screen to HomeActivity with a slide transition.
 */
package com.talribex.selfshot;

import android.content.Intent;

final class SplashToHomeRunnable
implements Runnable {
    final SplashActivity activity;

    SplashToHomeRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.activity, HomeActivity.class);
        this.activity.startActivity(intent);
        // Finishing the splash screen keeps Back from returning to it.
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
