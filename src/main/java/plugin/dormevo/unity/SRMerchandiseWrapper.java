/*
 * Immutable view of one merchandise item for Unity. Its public final fields are set only by the
 * constructor, and toString shows the type, amount, name and reference code.
 */
package plugin.dormevo.unity;

/**
 * One piece of a slot's merchandise, as Unity reads it.
 */
public class SRMerchandiseWrapper {

    public enum MerchandiseType { BASE, BUNDLE, ADJUSTMENT }

    public final String name;
    public final String referenceCode;
    public final String sku;
    public final long amount;
    public final String extra;
    public final String subscriptionTerm;
    public final MerchandiseType type;

    public SRMerchandiseWrapper(String name, String referenceCode, String sku, long amount, String extra,
                                String subscriptionTerm, MerchandiseType type) {
        this.name = name;
        this.referenceCode = referenceCode;
        this.sku = sku;
        this.amount = amount;
        this.extra = extra;
        this.subscriptionTerm = subscriptionTerm;
        this.type = type;
    }

    @Override
    public String toString() {
        // For example, type BUNDLE, amount 100, name Gold and code G1 print as "BUNDLE 100 Gold
        // (G1)".
        return type + " " + amount + " " + name + " (" + referenceCode + ")";
    }
}
