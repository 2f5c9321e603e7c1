/*
 * Serializable location that may be a stop, POI, street, single house, general location or plain
 * coordinate, carrying coordinates, distance, planned and expected times, platform, search match
 * quality and trip progress flags. Static factories build current-location placeholders. Helper
 * methods derive a display name, an icon resource and an accessibility description from locality
 * and type. Equality and hashing use the name alone.
 */
package de.belsanex.busguide.beans;

import android.content.Context;
import android.text.TextUtils;

import de.belsanex.busguide.types.LocationType;
import de.belsanex.nimmbus.R;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.StringUtils;

public class Station implements Serializable {

    private static final long serialVersionUID = 1013159226921198584L;

    /**
     * Sets only the flag, the Coordinate type and a localized title; latitude and longitude stay 0
     * until set.
     */
    public static Station createFromCurrentLocation(Context context) {
        Station location = new Station();
        location.setCurrentLocation(true);
        location.setType(LocationType.Coordinate.getValue());
        location.setName(context.getString(R.string.title_current_location));

        return location;
    }

    /**
     * Same as above but titled with a different string resource.
     */
    public static Station createWalkwayStartStation(Context context) {
        Station location = new Station();
        location.setCurrentLocation(true);
        location.setType(LocationType.Coordinate.getValue());
        location.setName(context.getString(R.string.title_here));

        return location;
    }

    private String name;

    private String locality;
    private String id;
    private String type;

    private double longitude;
    private double latitude;

    private int distance;

    private Date date;
    private Date expectedDate;

    private String platform;

    private int matchQuality;

    /**
     * Its setter is private, so only the two factories mark a station as current location.
     */
    private boolean currentLocation = false;

    /**
     * Once setLeft is called nothing clears it, while arrived can be reset through its setter.
     */
    private boolean left = false;
    private boolean arrived = false;

    /**
     * Stored as int but returned boxed as Integer by getUsedId, so it is never null.
     */
    private int usedId;

    public String getFullName() {
        // A null or empty locality yields the bare name; otherwise e.g. locality "Altstadt" and
        // name "Markt" give "Altstadt, Markt".
        return TextUtils.isEmpty(locality) ? name : String.format("%s, %s", locality, name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        // A null or empty type reads as Stop here, but the icon and description methods below test
        // the raw field, so for them a missing type is not a stop.
        return StringUtils.isEmpty(type) ? LocationType.Stop.getValue() : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getExpectedDate() {
        return expectedDate;
    }

    public int getMatchQuality() {
        return matchQuality;
    }

    public boolean isCurrentLocation() {
        return currentLocation;
    }

    private void setCurrentLocation(boolean currentLocation) {
        this.currentLocation = currentLocation;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft() {
        this.left = true;
    }

    public boolean isArrived() {
        return arrived;
    }

    public void setArrived(boolean arrived) {
        this.arrived = arrived;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Integer getUsedId() {
        return usedId;
    }

    public void setUsedId(int usedId) {
        this.usedId = usedId;
    }

    /**
     * Unmatched types, a null type included, get 0, meaning no icon; e.g. a Street station gets
     * icon_strasse and a Coordinate one the POI icon.
     */
    public int getImageResource() {
        int imageResource = R.drawable.icon_poi;
        if (LocationType.Stop.getValue().equals(type)) {
            imageResource = R.drawable.icon_stop;
        } else if (LocationType.Poi.getValue().equals(type)) {
            // keeps the default POI icon
        } else if (LocationType.Street.getValue().equals(type)) {
            imageResource = R.drawable.icon_strasse;
        } else if (LocationType.SingleHouse.getValue().equals(type)) {
            imageResource = R.drawable.icon_singlehouse;
        } else if (LocationType.Location.getValue().equals(type)) {
            // keeps the default POI icon
        } else if (LocationType.Coordinate.getValue().equals(type)) {
            // keeps the default POI icon
        } else {
            imageResource = 0;
        }

        return imageResource;
    }

    /**
     * Location types reuse the POI wording; Coordinate, unknown and null types return the full
     * name unchanged.
     */
    public String getContentDescription(Context context) {
        String desc = getFullName();
        if (LocationType.Stop.getValue().equals(type)) {
            desc = context.getString(R.string.content_description_type_stop, desc);
        } else if (LocationType.Poi.getValue().equals(type)) {
            desc = context.getString(R.string.content_description_type_poi, desc);
        } else if (LocationType.Street.getValue().equals(type)) {
            desc = context.getString(R.string.content_description_type_street, desc);
        } else if (LocationType.SingleHouse.getValue().equals(type)) {
            desc = context.getString(R.string.content_description_type_singlehouse, desc);
        } else if (LocationType.Location.getValue().equals(type)) {
            desc = context.getString(R.string.content_description_type_poi, desc);
        } else if (LocationType.Coordinate.getValue().equals(type)) {
            // coordinates keep the plain full name
        }

        return desc;
    }

    /**
     * Only name is compared, so stations sharing a name but differing in locality, id or
     * coordinates are equal; instanceof lets subclass instances match too.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (!(other instanceof Station)) {
            return false;
        }
        Station otherStation = (Station) other;
        return new EqualsBuilder()
                .append(this.name, otherStation.name).isEquals();
    }

    /**
     * Hashes only name, matching equals.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(name)
                .hashCode();
    }

    @Override
    public String toString() {
        return getFullName();
    }

}
