/*
 * Device form factors, from phone through to tablet.
 */
package com.dormevo.messages.kinds;

public enum DeviceKind {
    PHONE,
    PHABLET,
    MINI,
    TABLET
}
