/*
 * Ad callbacks for SettingActivity. A loaded ad shows progressLayout and asks the activity for a
 * delayed display, and closing or failing to load hides the layout again.
 */
package com.talribex.selfshot;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

final class SettingAdListener
extends AdListener {
    final SettingActivity activity;

    SettingAdListener(SettingActivity settingActivity) {
        super();
        this.activity = settingActivity;
    }

    @Override
    public final void onAdClosed() {
        this.activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        this.activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        Log.d("AddMOb", "setAdListener");
        this.activity.progressLayout.setVisibility(View.VISIBLE);
        this.activity.showDelayedAd();
    }

    @Override
    public final void onAdOpened() {
        // Opening leaves progressLayout visible until the ad closes.
        super.onAdOpened();
    }
}
