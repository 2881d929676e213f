/*
 * Unlocks a feature in HomeActivity after an in-app purchase. A failed result returns at once.
 * Otherwise the product id held by CurrentSku is compared with four product ids from string
 * resources, and the matching unlock runs.
 */
package com.talribex.selfshot;

import android.util.Log;

import com.talribex.selfshot.billing.BillingResult;
import com.talribex.selfshot.billing.CurrentSku;
import com.talribex.selfshot.billing.OnPurchaseFinishedListener;

final class PurchaseFinishedListener
implements OnPurchaseFinishedListener {
    final HomeActivity activity;

    PurchaseFinishedListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onPurchaseFinished(BillingResult billingResult) {
        try {
            if (billingResult.isFailure()) {
                return;
            }
            // The checks run in order and return on the first match; an id matching none of the
            // four does nothing.
            if (CurrentSku.getSku().equals(this.activity.getString(R.string.SKU_VEDIO_RECORD))) {
                this.activity.unlockVideo();
                return;
            }
            if (CurrentSku.getSku().equals(this.activity.getString(R.string.SKU_CAMERA_CAPTURE))) {
                this.activity.toggleTimerMenu();
                return;
            }
            if (CurrentSku.getSku().equals(this.activity.getString(R.string.SKU_RGB_CAMERA_IMAGE))) {
                this.activity.toggleRgbMenu();
                return;
            }
            if (CurrentSku.getSku().equals(this.activity.getString(R.string.SKU_BURST_CAPTURE))) {
                this.activity.unlockBurst();
            }
        }
        catch (Exception exception) {
            // Any exception, such as one thrown by a null id, is logged rather than rethrown.
            Log.e("mPurchaseFinishedListener ", "" + exception);
        }
    }
}
