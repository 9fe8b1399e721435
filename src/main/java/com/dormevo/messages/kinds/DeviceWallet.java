/*
 * Payment wallet kinds a device can have, with NONE for none.
 */
package com.dormevo.messages.kinds;

public enum DeviceWallet {
    NONE,
    GOOGLE_WALLET,
    APPLE_PAY
}
