/*
 * Ad callbacks for HomeActivity that keep its progressLayout in step with the ad. The layout is
 * shown when an ad loads and is about to be displayed, and hidden when the ad opens, fails to load
 * or closes.
 */
package com.talribex.selfshot;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

final class HomeAdListener
extends AdListener {
    final HomeActivity activity;

    HomeAdListener(HomeActivity homeActivity) {
        super();
        this.activity = homeActivity;
    }

    @Override
    public final void onAdClosed() {
        // On close, lastRotation advances when resetCounter is positive. Then the ad state is
        // reset, the exit dialog is shown if adShown is set, and the post-ad update runs.
        if (this.activity.resetCounter > 0) {
            this.activity.lastRotation++;
        }
        HomeActivity.resetAdState(this.activity);
        this.activity.progressLayout.setVisibility(View.GONE);
        if (this.activity.adShown) {
            this.activity.showExitDialog();
        }
        HomeActivity.updateAfterAd(this.activity);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        this.activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        Log.d("AddMOb", "setAdListener");
        // A load does nothing while adShown is true.
        if (!this.activity.adShown) {
            this.activity.progressLayout.setVisibility(View.VISIBLE);
            this.activity.showInterstitialAd();
        }
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        this.activity.progressLayout.setVisibility(View.GONE);
    }
}
