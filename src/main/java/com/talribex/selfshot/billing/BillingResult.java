/*
 * Immutable pair of a success flag and a message; isSuccess and isFailure are exact opposites, and
 * the message is only reachable through toString.
 */
package com.talribex.selfshot.billing;

/**
 * The outcome of a store operation. toString tells the response, for the log.
 */
public final class BillingResult {
    private final boolean success;
    private final String message;

    BillingResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return "BillingResult: " + message;
    }
}
