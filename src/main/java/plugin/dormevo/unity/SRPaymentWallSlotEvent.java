/*
 * Payload for PaymentWallSlotEventListener: the event name, the slot array with its count, and the
 * signed JSON with its signature, all set once.
 */
package plugin.dormevo.unity;

import java.util.Arrays;

/**
 * The slots of an open payment wall, with the wall as the server signed it.
 */
public class SRPaymentWallSlotEvent {
    public final String eventName;
    public final int slotCount;
    public final SRPaymentWallSlotWrapper[] slots;
    public final String signedJson;
    public final String signature;

    public SRPaymentWallSlotEvent(String eventName, int slotCount, SRPaymentWallSlotWrapper[] slots,
                                  String signedJson, String signature) {
        this.eventName = eventName;
        // slotCount is stored as given and is not checked against slots.length.
        this.slotCount = slotCount;
        this.slots = slots;
        this.signedJson = signedJson;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return eventName + " slotCount=" + slotCount + " slots=" + Arrays.toString(slots);
    }
}
