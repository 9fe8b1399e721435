/*
 * Kinds of payment wall ad; PricingJson uses STANDARD when none is given.
 */
package com.dormevo.api;

public enum PaymentWallAdKind {
    STANDARD,
    SALE,
    SPECIAL_OFFER
}
