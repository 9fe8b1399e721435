/*
 * Urgency of a payment wall ad; it is LOW when the server omits it.
 */
package com.dormevo.api;

public enum PaymentWallAdUrgency {
    LOW,
    MEDIUM,
    HIGH
}
