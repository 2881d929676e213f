/*
 * Reacts to the end of in-app billing setup for HomeActivity. On success with a billing helper
 * present, it fills the activity's skuList with four product ids from string resources and asks
 * the helper to query their details, with the activity's permissionGrantListener as the callback.
 */
package com.talribex.selfshot;

import android.util.Log;

import com.talribex.selfshot.billing.BillingResult;
import com.talribex.selfshot.billing.OnSetupFinishedListener;

import java.util.ArrayList;

final class BillingSetupListener
implements OnSetupFinishedListener {
    final HomeActivity activity;

    BillingSetupListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult) {
        try {
            // A failed setup logs the result and returns, so no product query is made.
            if (!billingResult.isSuccess()) {
                Log.d("TAG", "In-app Billing setup failed: " + billingResult);
                return;
            }
            // Without a helper there is nothing to query.
            if (this.activity.billingHelper == null) return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // Each successful setup replaces any earlier list with a new one.
            this.activity.skuList = new ArrayList();
            this.activity.skuList.add(this.activity.getString(R.string.SKU_CAMERA_CAPTURE));
            this.activity.skuList.add(this.activity.getString(R.string.SKU_VEDIO_RECORD));
            this.activity.skuList.add(this.activity.getString(R.string.SKU_RGB_CAMERA_IMAGE));
            this.activity.skuList.add(this.activity.getString(R.string.SKU_BURST_CAPTURE));
            this.activity.billingHelper.querySkuDetails(this.activity.skuList, this.activity.permissionGrantListener);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        Log.d("TAG", "In-app Billing is set up OK");
    }
}
