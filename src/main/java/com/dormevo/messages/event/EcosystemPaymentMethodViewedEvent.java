/*
 * Records that a payment method was viewed, with a String payload, and routes itself to the
 * handler overload that takes this type.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

public class EcosystemPaymentMethodViewedEvent extends SRMessage<String> implements SREvent {
    public EcosystemPaymentMethodViewedEvent() {
    }

    public EcosystemPaymentMethodViewedEvent(MessageId id, SRMessageHeader header, String payload) {
        super(id, header, payload);
    }

    /**
     * The static type of this selects the matching overload.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
