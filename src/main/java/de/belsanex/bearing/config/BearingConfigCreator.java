/*
 * Serves as BearingConfig.CREATOR, rebuilding instances from a Parcel and making typed arrays of
 * them.
 */
package de.belsanex.bearing.config;

import android.os.Parcel;
import android.os.Parcelable;

final class BearingConfigCreator implements Parcelable.Creator<BearingConfig> {
    @Override
    public BearingConfig createFromParcel(Parcel in) {
        return new BearingConfig(in);
    }

    @Override
    public BearingConfig[] newArray(final int size) {
        return new BearingConfig[size];
    }
}
