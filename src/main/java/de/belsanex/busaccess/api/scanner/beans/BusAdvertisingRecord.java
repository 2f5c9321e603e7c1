/*
 * Immutable pairing of a record type byte with its payload bytes; BusRecordParser reads the
 * payload and the version parsers receive the whole record.
 */
package de.belsanex.busaccess.api.scanner.beans;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class BusAdvertisingRecord {

    private final byte type;
    private final byte[] data;

    /**
     * Keeps the given array itself, so later changes by the caller show up in getData.
     */
    public BusAdvertisingRecord(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public byte getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() { return ToStringBuilder.reflectionToString(this); }

    /**
     * Reflection compares both fields, the array by content.
     */
    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
