/*
 * Collects header fields one at a time and turns them into an SRMessageHeader. Each with method
 * overwrites one field and returns this so calls chain; unset fields stay null. build can be
 * called more than once and gives a new header from the fields as they are at that moment, so
 * later calls on the builder do not change headers already built.
 */
package com.dormevo.messages;

import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.ProgramId;
import com.dormevo.messages.payload.TraceId;
import com.dormevo.messages.payload.UserId;

import java.util.Date;

public class SRMessageHeaderBuilder {
    private DeviceSequence deviceSequence;
    private MessageLifecycleId lifecycleId;
    private UserId userId;
    private ProgramId programId;
    private String sessionId;
    private InstallationId installationId;
    private TraceId traceId;
    private MessageId parent;

    private AssignedIdentity assignedIdentity;
    private TransmissionInfo transmissionInfo;
    private Date receivedAtUtc;

    public SRMessageHeaderBuilder withSequence(DeviceSequence deviceSequence) {
        this.deviceSequence = deviceSequence;
        return this;
    }

    public SRMessageHeaderBuilder withTraceId(TraceId traceId) {
        this.traceId = traceId;
        return this;
    }

    /**
     * Sets the trace id only when none is held yet, so call order matters: after withCopy of a
     * header that has a trace id, this keeps the copied one, while a later withTraceId still
     * overwrites it.
     */
    public SRMessageHeaderBuilder withTraceIdIfNull(TraceId traceId) {
        if (this.traceId == null) {
            this.traceId = traceId;
        }
        return this;
    }

    public SRMessageHeaderBuilder withLifecycleId(MessageLifecycleId simpleLifecycleId) {
        this.lifecycleId = simpleLifecycleId;
        return this;
    }

    public SRMessageHeaderBuilder withUserId(UserId userId) {
        this.userId = userId;
        return this;
    }

    public SRMessageHeaderBuilder withProgramId(ProgramId program) {
        this.programId = program;
        return this;
    }

    public SRMessageHeaderBuilder withSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SRMessageHeaderBuilder withInstallationId(InstallationId installationId) {
        this.installationId = installationId;
        return this;
    }

    public SRMessageHeaderBuilder withParent(MessageId parent) {
        this.parent = parent;
        return this;
    }

    /**
     * Overwrites all eleven fields with the other header's values, nulls included, so earlier
     * settings are lost; a null other leaves the builder unchanged. userId is read through
     * getUserId, so copying a header with no user yields one holding UserId.DEVICE_USER, which
     * does not equal the source header.
     */
    public SRMessageHeaderBuilder withCopy(SRMessageHeader other) {
        if (other != null) {
            return this.withInstallationId(other.getInstallationId())
                    .withAssignedIdentity(other.getAssignedIdentity())
                    .withParent(other.getParent())
                    .withUserId(other.getUserId())
                    .withProgramId(other.getProgramId())
                    .withSessionId(other.getSessionId())
                    .withSequence(other.getDeviceSequence())
                    .withTraceId(other.getTraceId())
                    .withLifecycleId(other.getLifecycleId())
                    .withSequence(other.getDeviceSequence())
                    .withTransmissionInfo(other.getTransmissionInfo())
                    .withReceivedAtUtc(other.getReceivedAtUtc());
        } else {
            return this;
        }
    }

    public SRMessageHeaderBuilder withAssignedIdentity(AssignedIdentity assignedIdentity) {
        this.assignedIdentity = assignedIdentity;
        return this;
    }

    public SRMessageHeaderBuilder withTransmissionInfo(TransmissionInfo transmissionInfo) {
        this.transmissionInfo = transmissionInfo;
        return this;
    }

    public SRMessageHeaderBuilder withReceivedAtUtc(Date receivedAtUtc) {
        this.receivedAtUtc = receivedAtUtc;
        return this;
    }

    /**
     * No fields are required or checked; the values go to the constructor in its parameter order.
     */
    public SRMessageHeader build() {
        return new SRMessageHeader(this.deviceSequence,
                this.lifecycleId,
                this.userId,
                this.programId,
                this.sessionId,
                this.installationId,
                this.traceId,
                this.parent,
                this.assignedIdentity,
                this.transmissionInfo,
                this.receivedAtUtc);
    }
}
