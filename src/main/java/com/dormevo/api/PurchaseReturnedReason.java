/*
 * Why the server reports a purchase as returned.
 */
package com.dormevo.api;

public enum PurchaseReturnedReason {
    REFUNDED,
    CANCELLED
}
