/*
 * Assembles an IdentityCreatedEvent from the inherited id and header plus a payload set here.
 */
package com.dormevo.messages.event.builder;

import com.dormevo.messages.AssignedIdentity;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.event.IdentityCreatedEvent;

public class IdentityCreatedEventBuilder extends SRMessageBuilder<AssignedIdentity, IdentityCreatedEvent> {
    private AssignedIdentity payload;

    @Override
    public SRMessageBuilder<AssignedIdentity, IdentityCreatedEvent> withPayload(AssignedIdentity payload) {
        this.payload = payload;
        return this;
    }

    /**
     * Without an earlier withPayload call the event is built with a null payload, since nothing
     * here checks the field.
     */
    @Override
    public IdentityCreatedEvent build() {
        return new IdentityCreatedEvent(id, header, payload);
    }
}
