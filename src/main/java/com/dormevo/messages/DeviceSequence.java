/*
 * Holds a message's device timestamp and sequence number together with an optional millisecond
 * offset. Only getTimestamp applies the offset; getOriginalTimestamp, equals, hashCode and
 * toString all use the stored timestamp and leave the offset out.
 */
package com.dormevo.messages;

import java.io.Serializable;
import java.util.Date;

/**
 * Device-side timestamp and sequence number of a message, with an optional correction applied to the timestamp.
 */
public class DeviceSequence implements Serializable {
    private Date timestamp;
    private Long sequence;
    /**
     * Milliseconds added by getTimestamp; null means no offset, and the stored timestamp is
     * returned unchanged.
     */
    private Long timestampCorrection;

    public DeviceSequence() {
    }

    public DeviceSequence(Date timestamp, Long sequence) {
        this.timestamp = timestamp;
        this.sequence = sequence;
    }

    public DeviceSequence(Date timestamp, Long sequence, Long timestampCorrection) {
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.timestampCorrection = timestampCorrection;
    }

    public Date getTimestamp() {
        // Example: a stored time of 1000 ms with a correction of -200 reads as 800 ms, in a new
        // Date on each call.
        return timestampCorrection == null ? timestamp : new Date(timestamp.getTime() + timestampCorrection);
    }

    public Date getOriginalTimestamp() {
        return timestamp;
    }

    public Long getSequence() {
        return sequence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceSequence)) return false;

        DeviceSequence that = (DeviceSequence) o;

        // Only sequence and the uncorrected timestamp are compared, so values that differ only in
        // correction are equal; instanceof lets subclass instances match too.
        if (sequence != null ? !sequence.equals(that.sequence) : that.sequence != null) return false;
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = timestamp != null ? timestamp.hashCode() : 0;
        result = 31 * result + (sequence != null ? sequence.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeviceSequence{" +
                "timestamp=" + timestamp +
                ", sequence=" + sequence +
                '}';
    }
}
