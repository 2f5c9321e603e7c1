/*
 * Serializable connection from departure to arrival made of partial routes, with a display
 * duration text, a change count and a distance. First and last station are taken from the first
 * and last leg, and equality rests only on the times, the duration text and the change count.
 */
package de.belsanex.busguide.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Route implements Serializable {

    private static final long serialVersionUID = 6131268546976150132L;
    private String duration;
    private List<PartialRoute> partialRoutes;
    private long tripDuration = -1;

    private Date departureDate;
    private Date arrivalDate;

    /**
     * changes and distance have getters only; nothing in this class assigns them.
     */
    private int changes;
    private int distance;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<PartialRoute> getPartialRoutes() {
        return partialRoutes;
    }

    public void setPartialRoutes(List<PartialRoute> partialRoutes) {
        this.partialRoutes = partialRoutes;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(Date arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public int getChanges() {
        return changes;
    }

    public int getDistance() {
        return distance;
    }

    public Station getFirstStation(){
        if(partialRoutes != null && partialRoutes.size() > 0){
            // Still null when the first leg has no stations.
            return partialRoutes.get(0).getFirstStation();
        } else {
            return null;
        }
    }

    public Station getLastStation(){
        if (CollectionUtils.isNotEmpty(partialRoutes)) {
            // Likewise null when the last leg has no stations.
            return partialRoutes.get(partialRoutes.size() - 1).getLastStation();
        } else {
            return null;
        }
    }

    /**
     * Legs and distance are ignored, so two routes with equal times, duration text and change
     * count are equal even if their legs differ.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (other.getClass() != getClass()) {
            return false;
        }
        Route otherRoute = (Route) other;
        return new EqualsBuilder()
                .append(this.arrivalDate, otherRoute.getArrivalDate())
                .append(this.departureDate, otherRoute.getDepartureDate())
                .append(this.duration, otherRoute.getDuration())
                .append(this.changes, otherRoute.getChanges())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, keeping hash codes consistent with it.
        return new HashCodeBuilder()
                .append(arrivalDate)
                .append(departureDate)
                .append(duration)
                .append(changes)
                .hashCode();
    }

    @Override
    public String toString() {
        // Reflection output lists every field, each leg printed through its own toString.
        return ToStringBuilder.reflectionToString(this);
    }
}
