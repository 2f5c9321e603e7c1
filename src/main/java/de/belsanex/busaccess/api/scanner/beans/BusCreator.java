/*
 * Parcelable.Creator for Bus: each parcel is passed unchanged to the Bus constructor that takes a
 * Parcel.
 */
package de.belsanex.busaccess.api.scanner.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Bus through its parcel constructor. newArray returns an array of nulls.
 */
final class BusCreator
        implements Parcelable.Creator<Bus>
{
    public Bus createFromParcel(Parcel source)
    {
        return new Bus(source);
    }

    public Bus[] newArray(int size)
    {
        return new Bus[size];
    }
}
