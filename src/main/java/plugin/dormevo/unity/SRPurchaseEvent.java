/*
 * Holds one purchase event as thirteen public final fields, set once by the constructor, so the
 * Unity side reads each value directly without getters.
 */
package plugin.dormevo.unity;

/**
 * A purchase event as Unity reads it; unused values are empty.
 */
public class SRPurchaseEvent {
    public final String eventName;
    public final String sku;
    public final String referenceCode;
    public final float amount;
    public final String shortName;
    public final String shortNamePlural;
    /**
     * Stored as given and left out of the toString text.
     */
    public final int adjustments;
    public final String purchaseData;
    public final String signature;
    public final String googlePurchaseData;
    public final String googleSignature;
    public final String extra;
    public final String purchaseId;

    /**
     * Takes the values in field order and assigns each without checks, so a null string stays null
     * and prints as "null" in toString.
     */
    public SRPurchaseEvent(String eventName, String sku, String referenceCode, float amount, String shortName,
                           String shortNamePlural, int adjustments, String purchaseData, String signature,
                           String googlePurchaseData, String googleSignature, String extra, String purchaseId) {
        this.eventName = eventName;
        this.sku = sku;
        this.referenceCode = referenceCode;
        this.amount = amount;
        this.shortName = shortName;
        this.shortNamePlural = shortNamePlural;
        this.adjustments = adjustments;
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.googlePurchaseData = googlePurchaseData;
        this.googleSignature = googleSignature;
        this.extra = extra;
        this.purchaseId = purchaseId;
    }

    @Override
    public String toString() {
        // Prints the event name, then key=value pairs; adjustments, both signature fields and both
        // purchase-data fields are left out of the text.
        return eventName + " sku=" + sku + " referenceCode=" + referenceCode + " amount=" + amount
                + " shortName=" + shortName + " shortNamePlural=" + shortNamePlural + " extra=" + extra
                + " purchaseId=" + purchaseId;
    }
}
