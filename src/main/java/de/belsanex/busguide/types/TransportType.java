/*
 * Transport kinds with integer codes 1 to 8, 10 and 100, plus a lookup from a raw code to its
 * localized display name.
 */
package de.belsanex.busguide.types;

import android.content.Context;

import de.belsanex.nimmbus.R;

public enum TransportType {
	UBahn(1),
	SBahn(2),
	Bus(3),
	Tram(4),
	RegioBus(5),
	Train(6),
	HBahn(7),
	AST(8),
	Ship(10),
	Walkway(100);

	private final int value;

	TransportType(int value) {
		this.value = value;
	}

	/**
	 * Works on the raw int rather than the enum, matching codes by literal, so 3 yields the bus
	 * string from the context's resources.
	 */
	public static String getString(Context context, int transportType) {
		int resId = 0;

		switch (transportType) {
			case 1:
				resId = R.string.transport_type_u_bahn;
				break;
			case 2:
				resId = R.string.transport_type_s_bahn;
				break;
			case 3:
				resId = R.string.transport_type_bus;
				break;
			case 4:
				resId = R.string.transport_type_tram;
				break;
			case 5:
				resId = R.string.transport_type_regio_bus;
				break;
			case 6:
				resId = R.string.transport_type_train;
				break;
			case 7:
				resId = R.string.transport_type_h_bahn;
				break;
			case 8:
				resId = R.string.transport_type_ast;
				break;
			case 10:
				resId = R.string.transport_type_ship;
				break;
			case 100:
				resId = R.string.transport_type_walkway;
				break;
			// Unknown codes such as 9 return an empty string without touching the context.
			default:
				return "";
		}

		return context.getString(resId);
	}

	public int getValue() {
		return value;
	}

}
