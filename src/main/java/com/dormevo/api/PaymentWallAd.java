/*
 * Immutable description of one payment wall ad, as PricingJson.ad parses it. Its wall key selects
 * the slots a purchase flow opens, and its ad key indexes the session's current ads.
 */
package com.dormevo.api;

/**
 * An advertisement for a payment wall, as the game shows it before the wall opens.
 */
public class PaymentWallAd {
    private final String paymentWallPackageId;
    /**
     * Null when the server's ad JSON has no basePaymentWallAdId.
     */
    private final Integer basePaymentWallAdId;
    /**
     * PricingJson fills in STANDARD when the JSON omits kind, and LOW when it omits urgency.
     */
    private final PaymentWallAdKind kind;
    private final String paymentWallHeading;
    private final String shortTitle;
    private final String longTitle;
    private final String currencyTitle;
    private final String callToAction;
    private final String extra;
    private final PaymentWallAdUrgency urgency;
    /**
     * Key into the session's walls and signed walls; startPurchaseFlow, notifyPurchaseStart and
     * getPaymentWallSlots look slots up by it.
     */
    private final String paymentWallKey;
    /**
     * Key of this ad in the current-ads map; when two ads share a key, fetchAds keeps the later
     * one.
     */
    private final String paymentWallAdKey;

    public PaymentWallAd(String paymentWallPackageId, Integer basePaymentWallAdId, PaymentWallAdKind kind,
                         String paymentWallHeading, String shortTitle, String longTitle, String currencyTitle,
                         String callToAction, String extra, PaymentWallAdUrgency urgency, String paymentWallKey,
                         String paymentWallAdKey) {
        this.paymentWallPackageId = paymentWallPackageId;
        this.basePaymentWallAdId = basePaymentWallAdId;
        this.kind = kind;
        this.paymentWallHeading = paymentWallHeading;
        this.shortTitle = shortTitle;
        this.longTitle = longTitle;
        this.currencyTitle = currencyTitle;
        this.callToAction = callToAction;
        this.extra = extra;
        this.urgency = urgency;
        this.paymentWallKey = paymentWallKey;
        this.paymentWallAdKey = paymentWallAdKey;
    }

    public String getPaymentWallPackageId() {
        return paymentWallPackageId;
    }

    public PaymentWallAdKind getKind() {
        return kind;
    }

    public String getPaymentWallHeading() {
        return paymentWallHeading;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public String getCurrencyTitle() {
        return currencyTitle;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getExtra() {
        return extra;
    }

    public PaymentWallAdUrgency getUrgency() {
        return urgency;
    }

    public String getPaymentWallKey() {
        return paymentWallKey;
    }

    public String getPaymentWallAdKey() {
        return paymentWallAdKey;
    }

    @Override
    public String toString() {
        // Shows only the ad key, the wall key, the kind and the short title; the other texts are
        // left out.
        return "PaymentWallAd{" + paymentWallAdKey + " -> " + paymentWallKey + ", " + kind + ", " + shortTitle + '}';
    }
}
