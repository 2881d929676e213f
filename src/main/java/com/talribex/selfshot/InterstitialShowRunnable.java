/*
 * Shows SettingActivity's interstitial ad when run.
 */
package com.talribex.selfshot;

final class InterstitialShowRunnable
implements Runnable {
    final SettingActivity activity;

    InterstitialShowRunnable(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void run() {
        // The null check comes first, so a missing ad never reaches isLoaded, and an ad still
        // loading is skipped.
        if (this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
            this.activity.interstitialAd.show();
        }
    }
}
