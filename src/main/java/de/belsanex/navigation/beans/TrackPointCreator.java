/*
 * Parcelable creator behind TrackPoint.CREATOR; it rebuilds points through TrackPoint's
 * package-private Parcel constructor and allocates typed arrays.
 */
package de.belsanex.navigation.beans;

import android.os.Parcel;
import android.os.Parcelable;

final class TrackPointCreator implements Parcelable.Creator<TrackPoint>  {
    public TrackPoint createFromParcel(Parcel in) {
        return new TrackPoint(in);
    }

    public TrackPoint[] newArray(int size) {
        return new TrackPoint[size];
    }
}
