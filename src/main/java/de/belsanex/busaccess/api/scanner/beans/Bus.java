/*
 * Holds the state of one detected bus and moves it between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel share one fixed field order: four strings, two flag bytes,
 * three dates as longs, then the protocol version. Both must change together. Identity rests on id
 * alone, because equals and hashCode ignore every other field, so an updated copy of a bus still
 * matches its earlier instance in sets and maps.
 */
package de.belsanex.busaccess.api.scanner.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Bus implements Parcelable {


    /**
     * Android looks up this public static field by name to rebuild Bus objects from a Parcel.
     */
    public static final Parcelable.Creator<Bus> CREATOR
            = new BusCreator();


    /**
     * Sole key for equals and hashCode.
     */
    private String id;
    private String shortLineNumber;
    private String destination;
    private String nextStop;
    private boolean stopRequestServiceAvailable;
    private boolean boardingHelpRequestServiceAvailable;
    private Date firstSeenDate;
    private Date stopRequestAvailableDate;
    private Date serviceRequestAvailableDate;
    private int protocolVersion;

    /**
     * Copies every field from the given bus; the three Date fields end up referring to the same
     * Date objects as the source. A null argument throws NullPointerException at the first read.
     */
    public Bus(Bus bus){
        this.id = bus.id;
        this.shortLineNumber = bus.getShortLineNumber();
        this.destination = bus.getDestination();
        this.nextStop = bus.getNextStop();
        this.stopRequestServiceAvailable = bus.isStopRequestServiceAvailable();
        this.boardingHelpRequestServiceAvailable = bus.isBoardingHelpRequestServiceAvailable();
        this.firstSeenDate = bus.getFirstSeenDate();
        this.stopRequestAvailableDate = bus.getStopRequestAvailableDate();
        this.serviceRequestAvailableDate = bus.getServiceRequestAvailableDate();
        this.protocolVersion = bus.getProtocolVersion();
    }

    public Bus() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since any mismatch shifts every
     * later value. Flag bytes map 0 to false and anything else to true, and a long of -1 restores
     * a null Date.
     */
    Bus(Parcel source) {

        this.id = source.readString();
        this.shortLineNumber = source.readString();
        this.destination = source.readString();
        this.nextStop = source.readString();

        this.stopRequestServiceAvailable = (source.readByte() != 0);
        this.boardingHelpRequestServiceAvailable = (source.readByte() != 0);

        long timeMs = source.readLong();
        this.firstSeenDate = timeMs == -1 ? null : new Date(timeMs);

        timeMs = source.readLong();
        this.stopRequestAvailableDate = timeMs == -1 ? null : new Date(timeMs);

        timeMs = source.readLong();
        this.serviceRequestAvailableDate = timeMs == -1 ? null : new Date(timeMs);

        this.protocolVersion = source.readInt();
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getShortLineNumber() {
        return shortLineNumber;
    }
    public void setShortLineNumber(String shortLineNumber) {
        this.shortLineNumber = shortLineNumber;
    }
    public String getDestination() {
        return destination;
    }
    public void setDestination(String destination) {
        this.destination = destination;
    }
    public String getNextStop() {
        return nextStop;
    }
    public void setNextStop(String nextStop) {
        this.nextStop = nextStop;
    }
    public boolean isStopRequestServiceAvailable() {
        return stopRequestServiceAvailable;
    }
    public void setStopRequestServiceAvailable(boolean stopRequestServiceAvailable) {
        this.stopRequestServiceAvailable = stopRequestServiceAvailable;
    }
    public boolean isBoardingHelpRequestServiceAvailable() {
        return boardingHelpRequestServiceAvailable;
    }
    public void setBoardingHelpRequestServiceAvailable(boolean boardingHelpRequestServiceAvailable) {
        this.boardingHelpRequestServiceAvailable = boardingHelpRequestServiceAvailable;
    }
    public Date getFirstSeenDate() {
        return firstSeenDate;
    }
    public void setFirstSeenDate(Date firstSeenDate) {
        this.firstSeenDate = firstSeenDate;
    }
    public Date getStopRequestAvailableDate() {
        return stopRequestAvailableDate;
    }
    public void setStopRequestAvailableDate(Date stopRequestAvailableDate) {
        this.stopRequestAvailableDate = stopRequestAvailableDate;
    }
    public Date getServiceRequestAvailableDate() {
        return serviceRequestAvailableDate;
    }
    public void setServiceRequestAvailableDate(Date serviceRequestAvailableDate) {
        this.serviceRequestAvailableDate = serviceRequestAvailableDate;
    }
    public int getProtocolVersion() {
        return protocolVersion;
    }
    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    @Override
    public String toString() { return ToStringBuilder.reflectionToString(this); }

    /**
     * Two buses are equal when EqualsBuilder finds their ids equal, whatever their line,
     * destination or dates. An instance of a subclass is never equal, because getClass must match
     * exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o == this) return true;
        if (o.getClass() != getClass())
            return false;

        Bus otherBus = (Bus) o;
        return new EqualsBuilder()
                .append(this.id, otherBus.getId())
                .isEquals();

    }

    /**
     * Hashes only id so it agrees with equals; two buses with the same id always share a hash
     * code.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.id)
                .hashCode();
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {

        parcel.writeString(this.id);
        parcel.writeString(this.shortLineNumber);
        parcel.writeString(this.destination);
        parcel.writeString(this.nextStop);

        // Each boolean is written as one byte, 1 for true and 0 for false, matching the != 0 test
        // on reading.
        parcel.writeByte(this.stopRequestServiceAvailable ? (byte)1 : 0);
        parcel.writeByte(this.boardingHelpRequestServiceAvailable ? (byte)1 : 0);

        // A null Date is written as -1, so a Date whose time is exactly -1 milliseconds comes back
        // as null.
        parcel.writeLong(this.firstSeenDate != null ? this.firstSeenDate.getTime() : -1);
        parcel.writeLong(this.stopRequestAvailableDate != null ? this.stopRequestAvailableDate.getTime() : -1);
        parcel.writeLong(this.serviceRequestAvailableDate != null ? this.serviceRequestAvailableDate.getTime() : -1);
        parcel.writeInt((this.protocolVersion));
    }
}
