/*
 * Carries the metadata kept with each message: its device sequence, lifecycle and trace ids, user,
 * program, session and installation ids, a parent message id, assigned identity, transmission info
 * and time of receipt. Values are set only through the all-arguments constructor, which
 * SRMessageHeaderBuilder calls, and are read back through getters; there are no setters. equals,
 * hashCode and toString all use the raw fields, so they see a null userId even though getUserId
 * replaces it.
 */
package com.dormevo.messages;

import com.dormevo.messages.payload.MessageId;
import com.dormevo.messages.payload.ProgramId;
import com.dormevo.messages.payload.TraceId;
import com.dormevo.messages.payload.UserId;

import java.io.Serializable;
import java.util.Date;

public class SRMessageHeader implements Serializable {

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

    /**
     * Leaves every field null; getUserId on such a header still returns UserId.DEVICE_USER.
     */
    public SRMessageHeader() {
    }

    /**
     * Stores each argument as given without checks, so any field may be null; the Date and other
     * objects are held by reference, not copied.
     */
    public SRMessageHeader(DeviceSequence deviceSequence, MessageLifecycleId lifecycleId, UserId userId, ProgramId programId, String sessionId, InstallationId installationId, TraceId traceId, MessageId parent, AssignedIdentity assignedIdentity, TransmissionInfo transmissionInfo, Date receivedAtUtc) {
        this.deviceSequence = deviceSequence;
        this.lifecycleId = lifecycleId;
        this.userId = userId;
        this.programId = programId;
        this.sessionId = sessionId;
        this.installationId = installationId;
        this.traceId = traceId;
        this.parent = parent;
        this.assignedIdentity = assignedIdentity;
        this.transmissionInfo = transmissionInfo;
        this.receivedAtUtc = receivedAtUtc;
    }

    public TransmissionInfo getTransmissionInfo() {
        return transmissionInfo;
    }

    public DeviceSequence getDeviceSequence() {
        return deviceSequence;
    }

    public MessageLifecycleId getLifecycleId() {
        return lifecycleId;
    }

    public AssignedIdentity getAssignedIdentity() {
        return assignedIdentity;
    }

    public UserId getUserId() {
        // A missing user reads as UserId.DEVICE_USER; the field stays null, so equals and
        // hashCode do not change.
        if (userId == null) {
            return UserId.DEVICE_USER;
        }
        return userId;
    }

    public ProgramId getProgramId() {
        return programId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public InstallationId getInstallationId() {
        return installationId;
    }

    public TraceId getTraceId() {
        return traceId;
    }

    public MessageId getParent() {
        return parent;
    }

    public Date getReceivedAtUtc() {
        return receivedAtUtc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // SRMessageHeader; DeviceSequence.equals uses instanceof instead.
        if (o == null || getClass() != o.getClass()) return false;

        SRMessageHeader that = (SRMessageHeader) o;

        // Delegates to DeviceSequence.equals, which ignores the timestamp correction, so headers
        // whose sequences differ only in that correction compare equal.
        if (deviceSequence != null ? !deviceSequence.equals(that.deviceSequence) : that.deviceSequence != null)
            return false;
        if (lifecycleId != null ? !lifecycleId.equals(that.lifecycleId) : that.lifecycleId != null) return false;
        // Compares the raw field: a header with a null userId and one holding UserId.DEVICE_USER
        // are unequal, although getUserId returns the same value for both.
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (programId != null ? !programId.equals(that.programId) : that.programId != null) return false;
        if (sessionId != null ? !sessionId.equals(that.sessionId) : that.sessionId != null) return false;
        if (installationId != null ? !installationId.equals(that.installationId) : that.installationId != null)
            return false;
        if (traceId != null ? !traceId.equals(that.traceId) : that.traceId != null) return false;
        if (parent != null ? !parent.equals(that.parent) : that.parent != null) return false;
        if (assignedIdentity != null ? !assignedIdentity.equals(that.assignedIdentity) : that.assignedIdentity != null)
            return false;
        if (transmissionInfo != null ? !transmissionInfo.equals(that.transmissionInfo) : that.transmissionInfo != null)
            return false;
        // The double negation returns true only when receivedAtUtc also matches, after every
        // earlier field has matched.
        return !(receivedAtUtc != null ? !receivedAtUtc.equals(that.receivedAtUtc) : that.receivedAtUtc != null);

    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, in the same order with the usual
        // multiplier 31, so equal headers get equal hash codes.
        int result = deviceSequence != null ? deviceSequence.hashCode() : 0;
        result = 31 * result + (lifecycleId != null ? lifecycleId.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (programId != null ? programId.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (installationId != null ? installationId.hashCode() : 0);
        result = 31 * result + (traceId != null ? traceId.hashCode() : 0);
        result = 31 * result + (parent != null ? parent.hashCode() : 0);
        result = 31 * result + (assignedIdentity != null ? assignedIdentity.hashCode() : 0);
        result = 31 * result + (transmissionInfo != null ? transmissionInfo.hashCode() : 0);
        result = 31 * result + (receivedAtUtc != null ? receivedAtUtc.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the userId field itself, so a missing user shows as null rather than as
        // DEVICE_USER.
        return "SRMessageHeader{" +
                "deviceSequence=" + deviceSequence +
                ", lifecycleId=" + lifecycleId +
                ", userId=" + userId +
                ", programId=" + programId +
                ", sessionId='" + sessionId + '\'' +
                ", installationId=" + installationId +
                ", traceId=" + traceId +
                ", parent=" + parent +
                ", assignedIdentity=" + assignedIdentity +
                ", transmissionInfo=" + transmissionInfo +
                ", receivedAtUtc=" + receivedAtUtc +
                '}';
    }
}
