/*
 * Callback that hands each payment wall ad event to Unity.
 */
package plugin.dormevo.unity;

/**
 * Implemented by Unity.
 */
public interface PaymentWallAdEventListener {
    void DispatchPaymentWallAdEvent(SRPaymentWallAdEvent event);
}
