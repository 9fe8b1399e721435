package plugin.dormevo.unity;

/**
 * Implemented by Unity.
 */
public interface PurchaseEventListener {
    void DispatchPurchaseEvent(SRPurchaseEvent event);
}
