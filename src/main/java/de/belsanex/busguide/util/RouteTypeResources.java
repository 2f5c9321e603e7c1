/*
 * Maps a transport type id to its drawable and to its ARGB colour through two switches. The ids
 * agree between them except 100, which has its own icon but takes the default colour.
 */
package de.belsanex.busguide.util;

import de.belsanex.nimmbus.R;

/**
 * Icon and colour of each transport type (TransportType ids).
 */
public class RouteTypeResources {

	/**
	 * @return the drawable of the type, 0 (no icon) for an unknown id
	 */
	public static int getIconForPartialRoute(int transportType) {
		switch (transportType) {
			case 1:
				return R.drawable.transport_ubahn;
			case 2:
				return R.drawable.transport_sbahn;
			case 3:
				return R.drawable.transport_bus;
			case 4:
				return R.drawable.transport_tram;
			case 5:
				return R.drawable.transport_regio_bus;
			case 6:
				return R.drawable.transport_train;
			case 7:
				return R.drawable.transport_h_bahn;
			case 8:
				return R.drawable.transport_ast;
			case 10:
				return R.drawable.transport_ship;
			case 100:
				return R.drawable.transport_walkway;
			default:
				return 0;
		}
	}

	/**
	 * @return an ARGB colour value
	 */
	public static int getColorForPartialRoute(int transportType) {
		switch (transportType) {
			case 1:
				return 0xFF0065AE;
			case 2:
				return 0xFF008D4F;
			// Types 3, 5 and 8 share one colour and 6 and 7 another; only the icons tell these
			// apart.
			case 3:
			case 5:
			case 8:
				return 0xFFA5027D;
			case 4:
				return 0xFFE3000F;
			case 6:
			case 7:
				return 0xFF6B6B6B;
			case 10:
				return 0xFF00A0C8;
			default:
				// Unknown ids and 100 get this fallback colour instead of an error.
				return 0xFF9B9B9B;
		}
	}
}
