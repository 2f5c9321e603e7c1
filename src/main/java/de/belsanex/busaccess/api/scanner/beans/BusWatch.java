/*
 * Describes a bus to watch for by line and destination, and carries it across Android components
 * as a Parcelable. shortLineNumberEquals gives a loose, case-insensitive line match, while equals
 * and hashCode require both fields to be equal.
 */
package de.belsanex.busaccess.api.scanner.beans;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.StringUtils;

public class BusWatch implements Parcelable {

    public static final Parcelable.Creator<BusWatch> CREATOR
            = new BusWatchCreator();

    private final String shortLineNumber;
    private final String destination;

    public BusWatch(String shortLineNumber, String destination) {
        this.shortLineNumber = shortLineNumber;
        this.destination = destination;
    }

    /**
     * Reads the two strings in the order writeToParcel writes them.
     */
    BusWatch(Parcel source) {
        this.shortLineNumber = source.readString();
        this.destination = source.readString();
    }

    public String getShortLineNumber() {
        return shortLineNumber;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * Either string containing the other counts as a match, ignoring case, so 'sb24' matches
     * 'SB24'. A null on either side gives false, and an empty string is contained in any non-null
     * line.
     */
    public boolean shortLineNumberEquals(String otherShortLineNumber) {
        // e.g.: 'SB24' overlaps 'SB24', 'B24' and '24'
        return StringUtils.containsIgnoreCase(shortLineNumber, otherShortLineNumber)
                || StringUtils.containsIgnoreCase(otherShortLineNumber, shortLineNumber);
    }

    @Override
    public String toString() { return ToStringBuilder.reflectionToString(this); }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.shortLineNumber);
        parcel.writeString(this.destination);
    }
}
