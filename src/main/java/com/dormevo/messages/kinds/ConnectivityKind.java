/*
 * Network connection states: none, Wi-Fi or cellular.
 */
package com.dormevo.messages.kinds;

public enum ConnectivityKind {
    NONE,
    WIFI,
    CELLULAR
}
