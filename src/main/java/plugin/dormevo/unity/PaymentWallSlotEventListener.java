/*
 * Callback that hands each payment wall slot event to Unity.
 */
package plugin.dormevo.unity;

/**
 * Implemented by Unity.
 */
public interface PaymentWallSlotEventListener {
    void DispatchPaymentWallSlotEvent(SRPaymentWallSlotEvent event);
}
