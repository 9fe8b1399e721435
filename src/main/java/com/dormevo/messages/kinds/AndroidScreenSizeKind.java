/*
 * Android screen size buckets, ordered from SMALL up to XLARGE.
 */
package com.dormevo.messages.kinds;

public enum AndroidScreenSizeKind {
    SMALL,
    NORMAL,
    LARGE,
    XLARGE
}
