/*
 * Static holder written by BillingHelper in the same package and read anywhere through getSku; it
 * is null until a purchase is launched.
 */
package com.talribex.selfshot.billing;

/**
 * The SKU of the purchase that BillingHelper.launchPurchase started last.
 */
public final class CurrentSku {
    static String sku;

    private CurrentSku() {
    }

    public static String getSku() {
        return sku;
    }
}
