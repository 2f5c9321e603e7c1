package de.belsanex.busaccess.api.scanner.beans;

import org.a.a.b.a.b;
import org.a.a.b.a.c;
import org.a.a.b.a.f;

/**
 * One typed record from advertising data. The array is stored and returned without copying, so
 * every holder shares it.
 */
public class BusAdvertisingRecord {

    private final byte type;
    private final byte[] data;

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
    public String toString() { return f.reflectionToString(this); }

    @Override
    public boolean equals(Object o) {
        return b.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return c.reflectionHashCode(this);
    }
}
