/*
 * Holds a target position (latitude, longitude) plus a title and passes it between Android
 * components as a Parcel. writeToParcel writes latitude, longitude, then title, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order. An instance built from
 * coordinates keeps a null title.
 */
package de.belsanex.bearing.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Configuration class of the bearing module.
 */
public class BearingConfig implements Parcelable {
    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects, and this one
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<BearingConfig> CREATOR = new BearingConfigCreator();

    private final Double latitude;
    private final Double longitude;
    private String title;

    public BearingConfig(final double latitude, final double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The read order must match writeToParcel exactly, or every value shifts into the wrong field.
     */
    BearingConfig(final Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.title = in.readString();
    }


    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(title);
    }

}
