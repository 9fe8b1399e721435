/*
 * Callback that hands each purchase-returned event to Unity.
 */
package plugin.dormevo.unity;

/**
 * Implemented by Unity.
 */
public interface PurchaseReturnedEventListener {
    void DispatchPurchaseReturnedEvent(SRPurchaseReturnedEvent event);
}
