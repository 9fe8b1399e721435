/*
 * Implements the five listener interfaces the purchase plug-in dispatches to and puts every
 * callback into one ordered list, so one recorder can be registered for several kinds of events
 * and their overall order can be checked. names() reduces each event to the first space-separated
 * word of its toString, which the tests compare with names such as SCIREV_ON_PURCHASE_DELIVERED.
 */
package host;

import java.util.ArrayList;
import java.util.List;

import plugin.dormevo.unity.PaymentWallAdEventListener;
import plugin.dormevo.unity.PaymentWallSlotEventListener;
import plugin.dormevo.unity.PurchaseEventListener;
import plugin.dormevo.unity.PurchaseRepudiatedEventListener;
import plugin.dormevo.unity.PurchaseReturnedEventListener;
import plugin.dormevo.unity.SRPaymentWallAdEvent;
import plugin.dormevo.unity.SRPaymentWallSlotEvent;
import plugin.dormevo.unity.SRPurchaseEvent;
import plugin.dormevo.unity.SRPurchaseRepudiatedEvent;
import plugin.dormevo.unity.SRPurchaseReturnedEvent;

/**
 * Unity's side of the plug-in's listeners: records every event it gets, and prints it when asked.
 */
public class UnityRecorder implements PurchaseEventListener, PurchaseReturnedEventListener,
        PurchaseRepudiatedEventListener, PaymentWallAdEventListener, PaymentWallSlotEventListener {

    /**
     * Public, so tests can read its size, index into it and clear it between steps. It is a plain
     * ArrayList with no synchronization.
     */
    public final List<Object> events = new ArrayList<Object>();
    private final boolean print;

    public UnityRecorder() {
        this(false);
    }

    public UnityRecorder(boolean print) {
        this.print = print;
    }

    private void record(Object event) {
        events.add(event);
        if (print) {
            System.out.println("Unity <- " + event);
        }
    }

    public void DispatchPurchaseEvent(SRPurchaseEvent event) { record(event); }
    public void DispatchPurchaseReturnedEvent(SRPurchaseReturnedEvent event) { record(event); }
    public void DispatchPurchaseRepudiatedEvent(SRPurchaseRepudiatedEvent event) { record(event); }
    public void DispatchPaymentWallAdEvent(SRPaymentWallAdEvent event) { record(event); }
    public void DispatchPaymentWallSlotEvent(SRPaymentWallSlotEvent event) { record(event); }

    /** The names of the events recorded, in order. */
    public List<String> names() {
        List<String> names = new ArrayList<String>();
        for (Object event : events) {
            // If an event's text has no space, its whole toString becomes the name.
            names.add(event.toString().split(" ")[0]);
        }
        return names;
    }
}
