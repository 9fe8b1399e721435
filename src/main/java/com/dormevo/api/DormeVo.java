/*
 * Process-wide entry point over the pricing library: startSession initialises Pricing, builds the
 * configuration map and picks the active PricingSession, and most other methods forward to that
 * session's ad provider, purchase service or wallet. Apart from the three balance methods, each
 * method that uses the session first checks for it, directly or through getCurrentAds, and logs
 * and returns null or nothing when it is missing. The instance also tracks one open payment-wall
 * flow, which the display, purchase-start and close notifications keep consistent.
 */
package com.dormevo.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.SdkLog;

public class DormeVo {

    public static final String UI_LOCALE = "SRPricingSessionUILocation";
    public static final String ALLOW_LOCATION =  "SRPricingOptionDelayLocationDialog";
    public static final String NEW_USER_FLAG = "SRPricingSessionIsNewUser";

    /**
     * Assigned by startSession; null means no session, and the guarded methods then only log.
     */
    private PricingSession activePricingSession = null;
    private Map<String, Object> configMap = new HashMap<String, Object>();

    private static DormeVo instance;

    /**
     * True between a reported payment-wall display and its close; lastDisplayedAdKey records which
     * ad's wall is open.
     */
    private boolean flowStarted;
    private String lastDisplayedAdKey;

    /**
     * Created lazily on the first call and then shared, so session and flow state are common to
     * all callers.
     */
    public static DormeVo getInstance() {
        if (instance == null) {
            instance = new DormeVo();
        }
        return instance;
    }

    private DormeVo() {

    }

    /**
     * Pricing.init must run before Pricing.getSession. A null uid selects the session that
     * Pricing.getSession() returns without an id. The configuration map is replaced even when no
     * session is found; activePricingSession is then null and nothing is started.
     */
    public void startSession(Context context, String uid, ConfigurationBuilder configBuilder) {

        Pricing.init(context);

        configMap =  configBuilder.build();

        if (uid != null) {
            activePricingSession = Pricing.getSession(uid);
        } else {
            activePricingSession = Pricing.getSession();
        }


        if (activePricingSession == null) {
            Log.e(SdkLog.TAG, "activePricingSession in startSession");
            return;
        }

        // The builder must store a Boolean under NEW_USER_FLAG, because a missing value throws
        // NullPointerException when unboxed; a missing locale is passed on as null.
        activePricingSession.startSession( (Boolean)configMap.get(NEW_USER_FLAG), (Locale)configMap.get(UI_LOCALE));

    }

    /**
     * Only notifies Pricing; the active session and the open-flow fields are left as they are.
     */
    public void stopSession() {
        Pricing.offScreen(false);
    }

    public PricingSession getCurrentSession() {
        return activePricingSession;
    }

    public Map<String, PaymentWallAd> getCurrentAds() {
        if (activePricingSession == null) {
            Log.e(SdkLog.TAG, "activePricingSession in getCurrentAds");
            return null;
        }

        return activePricingSession.getPaymentWallAdProvider().getCurrentAds();
    }

    /**
     * Returns null in three logged cases: no session, no ads map, or no ad under key.
     */
    public PaymentWallAd getPaymentWallAd(String key) {
        PaymentWallAd paymentWallAd = null;
        Map<String, PaymentWallAd> ads = getCurrentAds();
        if (ads != null) {
            if (ads.get(key) != null) {
                paymentWallAd = ads.get(key);
            } else {
                Log.e(SdkLog.TAG, "PaymentWallAd with Key: " + key + " not found");
            }
        } else {
            Log.e(SdkLog.TAG, "Empty current ads");
        }

        return paymentWallAd;
    }

    public void setAdListener(PaymentWallAdListener adListener) {
        if (activePricingSession == null) {
            Log.e(SdkLog.TAG, "activePricingSession in requestAdUpdates");
            return;
        }
        activePricingSession.getPaymentWallAdProvider().requestAdUpdates(adListener);
    }

    public void removeAdListener(PaymentWallAdListener adListener) {
        if (activePricingSession == null) {
            Log.e(SdkLog.TAG, "activePricingSession in removeAdUpdates");
            return;
        }
        activePricingSession.getPaymentWallAdProvider().removeAdUpdates(adListener);
    }

    public PaymentWallSlot[] getPaymentWallSlots(PaymentWallAd ad) {
        if (activePricingSession == null) {
            Log.e(SdkLog.TAG, "activePricingSession in getPaymentWallSlots");
            return null;
        }

        return activePricingSession.getPurchaseService().getPaymentWallSlots(ad);
    }


    public PaymentWallSlot getPurchasedSlot(String sku) {
        if (activePricingSession == null) {
            Log.e(SdkLog.TAG, "activePricingSession in getPurchasedSlot");
            return null;
        }

        return activePricingSession.getPurchaseService().getPurchasedSlot(sku);
    }

    /**
     * A flow already open for a different ad key is closed first, so the purchase service gets a
     * close before the new display. Example: with "A" open, displaying "B" closes "A", reports "B"
     * and leaves lastDisplayedAdKey "B", while displaying "A" again only repeats the report. ad
     * must not be null.
     */
    public void notifyPaymentWallDisplayed(PaymentWallAd ad, String context) {
        if (activePricingSession == null) {
            Log.e(SdkLog.TAG, "activePricingSession in notifyPaymentWallDisplayed");
        } else {
            if (flowStarted) {

                if (!ad.getPaymentWallAdKey().equals(lastDisplayedAdKey)) {
                    notifyPaymentWallClosed();
                }
            }
            activePricingSession.getPurchaseService().notifyPaymentWallDisplayed(ad, context);
            flowStarted = true;
            lastDisplayedAdKey = ad.getPaymentWallAdKey();
        }
    }

    /**
     * Makes sure a display was reported for this ad before the purchase start. With no open flow
     * it reports one under "SR_AUTO_CONTEXT". With a flow open for another ad, or no recorded key,
     * it closes that flow and then reports the display; the close resets flowStarted, so nothing
     * is closed twice.
     */
    public SignedPaymentWall notifyPurchaseStarted(String paymentWallKey, PaymentWallAd ad) {
        if (activePricingSession == null) {
            Log.e(SdkLog.TAG, "activePricingSession in notifyPurchaseStarted");
            return null;
        }

        if (!flowStarted) {
            notifyPaymentWallDisplayed(ad,"SR_AUTO_CONTEXT");
        } else {
            if (lastDisplayedAdKey == null || !lastDisplayedAdKey.equals(ad.getPaymentWallAdKey())) {
                notifyPaymentWallClosed();
                notifyPaymentWallDisplayed(ad,"SR_AUTO_CONTEXT");
            }
        }

       return activePricingSession.getPurchaseService().notifyPurchaseStart(paymentWallKey, ad);
    }

    public void notifyPurchaseSucceded(String purchaseReference, String currency, long price, String signature, String offerAbTestGroup) {
        if (activePricingSession == null) {
            Log.e(SdkLog.TAG, "activePricingSession in notifyPurchaseSucceded");
            return;
        }

        activePricingSession.getPurchaseService().notifyPurchaseSuccess(purchaseReference, currency, price, signature, offerAbTestGroup);
    }
    public void notifyPurchaseAborted(String paymentWallKey) {
        if (activePricingSession == null) {
            Log.e(SdkLog.TAG, "activePricingSession in notifyPurchaseAborted");
            return;
        }

        activePricingSession.getPurchaseService().notifyPurchaseAborted(paymentWallKey);
    }



    /**
     * The flow fields are cleared only after the purchase service is notified; without a session
     * nothing is cleared.
     */
    public void notifyPaymentWallClosed() {
        if (activePricingSession == null) {
            Log.e(SdkLog.TAG, "activePricingSession in notifyPaymentWallClosed");
            return;
        }

        activePricingSession.getPurchaseService().notifyPaymentWallClosed();
        lastDisplayedAdKey = null;
        flowStarted = false;
    }


    /**
     * Call only after startSession has set a session, because the three balance methods use it
     * without a check. The (int) cast keeps the low 32 bits of the long, so amounts must fit in an
     * int.
     */
    public void notifyBalance(String source, long currencyBalance) {
        activePricingSession.getWallet().setBalance(new ReferenceCode(source), (int)currencyBalance);
    }

    public void notifyBalanceIncrease(String source, long currencyAmount, WalletIncreaseReason reason) {
        activePricingSession.getWallet().increase(new ReferenceCode(source), (int)currencyAmount, reason);
    }

    public void notifyBalanceDecrease(String source, long currencyAmount, WalletDecreaseReason reason) {
        activePricingSession.getWallet().decrease(new ReferenceCode(source), (int)currencyAmount, reason);
    }


}
