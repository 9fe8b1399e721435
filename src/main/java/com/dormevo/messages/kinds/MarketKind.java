/*
 * The two app stores a market value can name.
 */
package com.dormevo.messages.kinds;

public enum MarketKind {
    APPLE_ITUNES,
    GOOGLE_PLAY
}
