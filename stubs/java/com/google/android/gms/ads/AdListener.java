// Stand-in for outside code (the ad service's client, which is not rebuilt here): the listener
// that AdView and InterstitialAd report to. Each event does nothing unless overridden.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
