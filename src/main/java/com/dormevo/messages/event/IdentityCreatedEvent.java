/*
 * Announces a newly created identity with an AssignedIdentity payload; it adds no state of its own
 * and dispatches through accept.
 */
package com.dormevo.messages.event;

import com.dormevo.messages.AssignedIdentity;
import com.dormevo.messages.SREvent;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageHeader;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;

public class IdentityCreatedEvent extends SRMessage<AssignedIdentity> implements SREvent {
    public IdentityCreatedEvent() {
    }

    public IdentityCreatedEvent(MessageId id, SRMessageHeader header, AssignedIdentity payload) {
        super(id, header, payload);
    }

    /**
     * The overload is chosen from this class at compile time.
     */
    @Override
    public void accept(MessageHandler handler) {
        handler.handle(this);
    }
}
