/*
 * Runnable that shows HomeActivity's interstitial ad if it has loaded, and first reveals the
 * activity's progress overlay.
 */
package com.talribex.selfshot;

import android.view.View;

 final class AdShowRunnable implements Runnable {
    final HomeActivity activity;

    AdShowRunnable(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.interstitialAd.show();
        }
    }
}
