/*
 * Callback that hands each purchase-repudiated event to Unity.
 */
package plugin.dormevo.unity;

/**
 * Implemented by Unity.
 */
public interface PurchaseRepudiatedEventListener {
    void DispatchPurchaseRepudiatedEvent(SRPurchaseRepudiatedEvent event);
}
