package com.dormevo.api;

import java.util.Map;

/**
 * The session's current ads, by ad key, and the listeners told of their changes.
 */
public interface PaymentWallAdProvider {
    Map<String, PaymentWallAd> getCurrentAds();
    void requestAdUpdates(PaymentWallAdListener listener);
    void removeAdUpdates(PaymentWallAdListener listener);
}
