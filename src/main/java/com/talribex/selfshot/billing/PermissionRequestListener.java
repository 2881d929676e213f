/*
 * Callback that BillingHelper.querySkuDetails calls once, before returning, with a result and the
 * ownership checker.
 */
package com.talribex.selfshot.billing;

public interface PermissionRequestListener {
    void onPermissionsChecked(BillingResult result, PermissionChecker checker);
}
