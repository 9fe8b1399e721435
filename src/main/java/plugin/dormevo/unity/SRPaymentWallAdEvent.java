/*
 * Immutable bundle of eleven strings for one ad event, handed to PaymentWallAdEventListener; every
 * field is public final and set once by the constructor in declaration order.
 */
package plugin.dormevo.unity;

/**
 * One payment wall ad, as Unity reads it; missing values are empty.
 */
public class SRPaymentWallAdEvent {
    public final String eventName;
    public final String paymentWallPackageId;
    public final String adKey;
    public final String kind;
    public final String paymentWallHeading;
    public final String shortTitle;
    public final String longTitle;
    public final String currencyTitle;
    public final String callToAction;
    public final String extra;
    public final String urgency;

    /**
     * Eleven String parameters in a row mean the compiler cannot catch two swapped arguments, so
     * every caller must follow this exact order.
     */
    public SRPaymentWallAdEvent(String eventName, String paymentWallPackageId, String adKey, String kind,
                                String paymentWallHeading, String shortTitle, String longTitle, String currencyTitle,
                                String callToAction, String extra, String urgency) {
        this.eventName = eventName;
        this.paymentWallPackageId = paymentWallPackageId;
        this.adKey = adKey;
        this.kind = kind;
        this.paymentWallHeading = paymentWallHeading;
        this.shortTitle = shortTitle;
        this.longTitle = longTitle;
        this.currencyTitle = currencyTitle;
        this.callToAction = callToAction;
        this.extra = extra;
        this.urgency = urgency;
    }

    @Override
    public String toString() {
        // Prints six of the fields; the package id, long title, currency title, call to action and
        // extra are left out.
        return eventName + " adKey=" + adKey + " kind=" + kind + " heading=" + paymentWallHeading
                + " shortTitle=" + shortTitle + " urgency=" + urgency;
    }
}
