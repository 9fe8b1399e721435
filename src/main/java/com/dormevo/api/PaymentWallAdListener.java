package com.dormevo.api;

import java.util.Map;

/**
 * Notified with all current ads, by ad key, whenever they change.
 */
public interface PaymentWallAdListener {
    void onCurrentAdChanged(Map<String, PaymentWallAd> currentAds);
}
