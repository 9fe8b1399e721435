/*
 * Contract for one user's pricing session: started with a new-user flag and an optional UI locale,
 * paused and resumed, and the source of the purchase, ad, wallet, profile, grant and notification
 * services.
 */
package com.dormevo.api;

import java.util.Locale;

public interface PricingSession {
    void startSession(boolean isNewUser, Locale uiLocale);
    void startSession(boolean isNewUser);
    void stopSession();
    void pauseSession(boolean userInitiated);
    void resumeSession();
    Locale getUiLocale();
    String getUserId();
    PurchaseService getPurchaseService();
    PaymentWallAdProvider getPaymentWallAdProvider();
    Wallet getWallet();
    CharacterProfile getCharacterProfile();
    UserProfile getUserProfile();
    PurchaseNotificationService getPurchaseNotificationService();
    GrantProvider getGrantProvider();
}
