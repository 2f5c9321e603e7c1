/*
 * Wraps a Bus with sighting timestamps and a miss count that callers raise with increaseMissCount
 * and clear with resetMissCount. Equality and hashing delegate to the wrapped Bus, which compares
 * ids only. Two TrackedBus objects for the same bus id are therefore equal whatever their
 * timestamps or miss counts.
 */
package de.belsanex.busaccess.api.scanner.beans;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class TrackedBus {

    private Bus bus;

    private long firstSeen;
    private long lastSeen;

    private int missCount = 0;

    public TrackedBus(Bus bus)
    {
        this.bus = bus;
    }

    public Bus getBus()
    {
        return this.bus;
    }

    /**
     * Replacing the bus with one of a different id changes equals and hashCode, so it must not
     * happen while this object is a key in a hash set or map.
     */
    public void setBus(Bus bus)
    {
        this.bus = bus;
    }

    public void setFirstSeen(long timestamp)
    {
        this.firstSeen = timestamp;
    }

    public long getLastSeen()
    {
        return this.lastSeen;
    }

    public void setLastSeen(long timestamp)
    {
        this.lastSeen = timestamp;
    }

    public int getMissCount()
    {
        return this.missCount;
    }

    public void increaseMissCount()
    {
        this.missCount++;
    }

    public void resetMissCount()
    {
        this.missCount = 0;
    }

    @Override
    public String toString() { return ToStringBuilder.reflectionToString(this); }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o == this) return true;
        if (o.getClass() != getClass())
            return false;

        TrackedBus otherTrackedBus = (TrackedBus) o;
        return new EqualsBuilder()
                .append(this.bus, otherTrackedBus.getBus())
                .isEquals();

    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.bus)
                .hashCode();
    }


}
