/*
 * Wraps the integration info sent with a session-start event in a serializable object. Equality,
 * hash and string form all depend on that single field, which may be null.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;

public class SessionStartEventPayload implements Serializable {

    private IntegrationInfo integrationInfo;

    public SessionStartEventPayload() {
    }

    public SessionStartEventPayload(IntegrationInfo integrationInfo) {
        this.integrationInfo = integrationInfo;
    }

    public IntegrationInfo getIntegrationInfo() {
        return integrationInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Two payloads are equal when both hold equal integration info or both hold null.
        boolean result = true;

        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                SessionStartEventPayload payload = (SessionStartEventPayload) o;
                if (integrationInfo != null ? !integrationInfo.equals(payload.integrationInfo) : payload.integrationInfo != null) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return integrationInfo != null ? integrationInfo.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Wraps the value in single quotes even though it is an object, so the output shows its
        // own toString, or null, between quotes.
        return "SessionStartEventPayload{" +
                "integrationInfo='" + integrationInfo + '\'' +
                '}';
    }
}
