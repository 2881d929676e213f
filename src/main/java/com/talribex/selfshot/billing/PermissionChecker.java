/*
 * Answers ownership questions from the list of owned SKUs built by BillingHelper.querySkuDetails.
 */
package com.talribex.selfshot.billing;

import java.util.List;

/**
 * Which of the queried SKUs the user owns.
 */
public final class PermissionChecker {
    private final List<String> owned;

    PermissionChecker(List<String> owned) {
        this.owned = owned;
    }

    /**
     * Matches with equals, so a key of a type other than String is never granted.
     */
    public boolean isGranted(Object sku) {
        return owned.contains(sku);
    }
}
