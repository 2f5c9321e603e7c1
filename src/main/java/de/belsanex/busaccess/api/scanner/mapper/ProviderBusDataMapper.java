/*
 * Builds the combined key and delegates to the inherited single-key getters, which stay callable
 * for ids without a direction; for example, stop 5 in direction 0 is looked up as "5_0".
 */
package de.belsanex.busaccess.api.scanner.mapper;

import de.belsanex.busaccess.api.scanner.exception.MissingDataException;

/**
 * For records that send a direction: destinations and stops are looked up by "id_direction",
 * e.g. destination 17 in direction 1 by "17_1".
 */
public class ProviderBusDataMapper extends BusDataMapper {

	public String getDestination(String id, int direction) throws MissingDataException {
		return getDestination(id + "_" + direction);
	}

	public String getNextStop(String busId, int direction) throws MissingDataException {
		return getNextStop(busId + "_" + direction);
	}
}
