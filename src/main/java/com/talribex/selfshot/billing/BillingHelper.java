/*
 * Each billing call is a single pass over StoreStandIn. startSetup reports success without asking
 * the store. querySkuDetails asks isOwned for each SKU and wraps the owned ones in a
 * PermissionChecker. launchPurchase records the SKU in CurrentSku, then asks the store to buy it.
 * The helper keeps no fields, so the calls need no set order, and startSetup is not needed before
 * the others.
 */
package com.talribex.selfshot.billing;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import store.StoreStandIn;

/**
 * Talks to the store's billing service (StoreStandIn). The store's answer is the purchase check:
 * a SKU counts as owned, and a purchase as paid, only when the store says so. Each call reports to
 * its listener before it returns.
 */
public final class BillingHelper {

    /**
     * Neither argument is kept; the helper holds no state of its own.
     */
    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(true, "Setup successful."));
    }

    /**
     * Reports which of the SKUs the user owns.
     */
    public void querySkuDetails(List<String> skus, PermissionRequestListener listener) {
        // Keeps the order of skus; a SKU listed twice is added twice, and an empty list still
        // reports success with nothing owned.
        List<String> owned = new ArrayList<String>();
        for (String sku : skus) {
            if (StoreStandIn.isOwned(sku)) {
                owned.add(sku);
            }
        }
        // The result is a success even when nothing is owned; ownership is read from the checker,
        // not from the result.
        listener.onPermissionsChecked(new BillingResult(true, "Inventory refresh successful."), new PermissionChecker(owned));
    }

    /**
     * Buys the SKU and reports success only when the store says that it is paid.
     */
    public void launchPurchase(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener, String payload) {
        // Set before the store is asked, so CurrentSku names this SKU whether or not the purchase
        // is paid.
        CurrentSku.sku = sku;
        if (StoreStandIn.purchase(sku)) {
            listener.onPurchaseFinished(new BillingResult(true, "Purchase successful."));
        } else {
            listener.onPurchaseFinished(new BillingResult(false, "Purchase not paid: " + sku));
        }
    }

    /**
     * Every call answers before it returns, so no operation is left in flight to end, and the
     * helper stays able to launch a purchase.
     */
    public void dispose() {
    }
}
