/*
 * Fluent builder for PaymentWallAd: each setter stores one field and returns the builder for
 * chaining, and build passes all twelve values to the PaymentWallAd constructor in a fixed order.
 * Unset fields are passed as null. The only derived value is the ad key, which falls back to the
 * payment-wall key.
 */
package com.dormevo.api.builder;

import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallAdKind;
import com.dormevo.api.PaymentWallAdUrgency;

public class PaymentWallAdBuilder {

    private String paymentWallPackageId;
    private Integer basePaymentWallAdId;
    private PaymentWallAdKind kind;
    private String paymentWallHeading;

    private String shortTitle;
    private String longTitle;
    private String currencyTitle;
    private String callToAction;
    private String extra;
    private PaymentWallAdUrgency urgency;
    private String paymentWallKey;
    private String paymentWallAdKey;

    public PaymentWallAdBuilder setPaymentWallPackageId(String paymentWallPackageId) {
        this.paymentWallPackageId = paymentWallPackageId;
        return this;
    }

    public PaymentWallAdBuilder setBasePaymentWallAdId(Integer basePaymentWallAdId) {
        this.basePaymentWallAdId = basePaymentWallAdId;
        return this;
    }

    public PaymentWallAdBuilder setKind(PaymentWallAdKind kind) {
        this.kind = kind;
        return this;
    }

    public PaymentWallAdBuilder setPaymentWallHeading(String paymentWallHeading) {
        this.paymentWallHeading = paymentWallHeading;
        return this;
    }

    public PaymentWallAdBuilder setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
        return this;
    }

    public PaymentWallAdBuilder setLongTitle(String longTitle) {
        this.longTitle = longTitle;
        return this;
    }

    public PaymentWallAdBuilder setCurrencyTitle(String currencyTitle) {
        this.currencyTitle = currencyTitle;
        return this;
    }

    public PaymentWallAdBuilder setCallToAction(String callToAction) {
        this.callToAction = callToAction;
        return this;
    }

    public PaymentWallAdBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public PaymentWallAdBuilder setUrgency(PaymentWallAdUrgency urgency) {
        this.urgency = urgency;
        return this;
    }

    public PaymentWallAdBuilder setPaymentWallKey(String paymentWallKey) {
        this.paymentWallKey = paymentWallKey;
        return this;
    }

    public PaymentWallAdBuilder setPaymentWallAdKey(String paymentWallAdKey) {
        this.paymentWallAdKey = paymentWallAdKey;
        return this;
    }

    /**
     * An unset ad key is copied from paymentWallKey, so an ad built with only
     * setPaymentWallKey("k") also gets ad key "k". The copy is written to the builder field, so
     * later builds from the same builder keep "k" even after paymentWallKey changes.
     */
    public PaymentWallAd build() {
        if (paymentWallAdKey == null) {
            paymentWallAdKey = paymentWallKey;
        }
        // The argument order must match the PaymentWallAd constructor. Many neighbouring arguments
        // are Strings, so a swap would still compile.
        return new PaymentWallAd(paymentWallPackageId, basePaymentWallAdId, kind, paymentWallHeading, shortTitle,longTitle,currencyTitle,callToAction,extra,urgency, paymentWallKey, paymentWallAdKey);
    }
}
