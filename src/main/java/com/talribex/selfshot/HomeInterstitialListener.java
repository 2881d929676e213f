/*
 * Ad listener for HomeActivity that acts only on a successful load, asking the activity to show
 * its ad view. Close, failure and open events do no more than the base AdListener does.
 */
package com.talribex.selfshot;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class HomeInterstitialListener
extends AdListener {
    final HomeActivity activity;

    HomeInterstitialListener(HomeActivity homeActivity) {
        super();
        this.activity = homeActivity;
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public final void onAdLoaded() {
        Log.d("AddMOb", "setAdListener");
        this.activity.showAdView();
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
    }
}
