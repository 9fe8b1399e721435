/*
 * Same seven-field shape as the repudiated notice, used for a purchase reported returned; the two
 * classes share no type, so code handling both must treat each separately.
 */
package plugin.dormevo.unity;

/**
 * A purchase the server reports returned, as Unity reads it.
 */
public class SRPurchaseReturnedEvent {
    public final String eventName;
    public final String reason;
    public final String itemReferenceCode;
    public final String currencyReferenceCode;
    public final float amount;
    public final String shortName;
    public final String shortNamePlural;

    /**
     * Assigns each argument as given, with no checks on nulls or on the amount.
     */
    public SRPurchaseReturnedEvent(String eventName, String reason, String itemReferenceCode,
                                 String currencyReferenceCode, float amount, String shortName, String shortNamePlural) {
        this.eventName = eventName;
        this.reason = reason;
        this.itemReferenceCode = itemReferenceCode;
        this.currencyReferenceCode = currencyReferenceCode;
        this.amount = amount;
        this.shortName = shortName;
        this.shortNamePlural = shortNamePlural;
    }

    @Override
    public String toString() {
        // Only name, reason, item, currency and amount appear in the text; the short names do not.
        return eventName + " reason=" + reason + " item=" + itemReferenceCode + " currency="
                + currencyReferenceCode + " amount=" + amount;
    }
}
