package com.dormevo.api;

/**
 * Why a purchase step failed; Unity receives the name.
 */
public enum PurchaseError {
    STORE_UNAVAILABLE,
    PAYMENT_WALL_UNAVAILABLE,
    PURCHASE_FAILED,
    INVALID_PURCHASE,
    SERVER_UNAVAILABLE,
    CONSUME_FAILED
}
