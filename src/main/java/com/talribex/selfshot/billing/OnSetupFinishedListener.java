/*
 * Callback that BillingHelper.startSetup calls once, before returning; the helper always passes a
 * successful result.
 */
package com.talribex.selfshot.billing;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
