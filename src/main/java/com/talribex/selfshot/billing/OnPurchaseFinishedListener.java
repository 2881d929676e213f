/*
 * Callback that BillingHelper.launchPurchase calls once, before returning, with the purchase
 * outcome.
 */
package com.talribex.selfshot.billing;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result);
}
