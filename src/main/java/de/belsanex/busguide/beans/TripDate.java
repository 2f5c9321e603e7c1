package de.belsanex.busguide.beans;

import java.io.Serializable;

import org.a.a.b.a.f;
import org.c.a.b_2;

/**
 * Pairs the dateTime value with a Departure or Arrival type. The now flag is separate mutable
 * state that always starts false.
 */
public class TripDate implements Serializable {

	/**
	 * Keep this value while the serialized form stays compatible. Changing it makes instances
	 * serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 2672674538514327482L;

	private final b_2 dateTime;
	private final TripDate$Type type;
	private boolean now;

	public TripDate(b_2 dateTime, TripDate$Type type) {
		this.dateTime = dateTime;
		this.type = type;
		now = false;
	}

	public boolean isNow() {
		return now;
	}

	public void setNow(boolean now) {
		this.now = now;
	}

	public b_2 getDateTime() {
		return dateTime;
	}

	public TripDate$Type getType() {
		return type;
	}

	@Override
	public String toString() {
		return f.reflectionToString(this);
	}

}
