/*
 * Rebuilds BusWatch objects through the package-private Parcel constructor and allocates BusWatch
 * arrays of a requested size.
 */
package de.belsanex.busaccess.api.scanner.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class BusWatchCreator
        implements Parcelable.Creator<BusWatch>
{
    public BusWatch createFromParcel(Parcel source)
    {
        return new BusWatch(source);
    }

    public BusWatch[] newArray(int size)
    {
        return new BusWatch[size];
    }
}
