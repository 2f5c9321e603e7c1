/*
 * Pairs a Joda DateTime with whether it is a departure or an arrival time, plus a mutable now flag
 * that every constructor call sets to false. The date and type are fixed once built, and toString
 * prints all fields through reflection.
 */
package de.belsanex.busguide.beans;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.joda.time.DateTime;

public class TripDate implements Serializable {

	private static final long serialVersionUID = 2672674538514327482L;

	private final DateTime dateTime;
	private final Type type;
	private boolean now;

	public TripDate(DateTime dateTime, Type type) {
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

	public DateTime getDateTime() {
		return dateTime;
	}

	public Type getType() {
		return type;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Each type carries a string code, "0" for departure and "1" for arrival, which getValue
	 * returns.
	 */
	public enum Type {
		Departure("0"),
		Arrival("1");

		private final String value;

		private Type(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
