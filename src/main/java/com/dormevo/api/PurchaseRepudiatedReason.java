/*
 * Why the server reports a purchase as repudiated.
 */
package com.dormevo.api;

public enum PurchaseRepudiatedReason {
    CHARGEBACK,
    FRAUD
}
