/*
 * Leaves line number, service flags and protocol to subclasses, which supply the destination
 * number; parseDestination maps that number through the shared mapper.
 */
package de.belsanex.busaccess.api.scanner.parser;

import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.MissingDataException;
import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;

/**
 * For records that send the destination as a number, looked up by its decimal text, e.g. 42 as
 * "42". They send no next stop.
 */
public abstract class NumericIdBusParser extends BaseBusParser {

	protected NumericIdBusParser(BusDataMapper busDataMapper) {
		super(busDataMapper);
	}

	protected abstract int getDestinationNumber(byte[] advertisingData) throws InvalidRecordException;

	@Override
	public String parseDestination(byte[] advertisingData) throws MissingDataException, InvalidRecordException {
		// Integer.toString gives plain decimal, with a leading minus for negatives, so -3 is
		// looked up as "-3".
		return getBusDataMapper().getDestination(Integer.valueOf(getDestinationNumber(advertisingData)).toString());
	}

	@Override
	public String parseNextStop(byte[] advertisingData) throws MissingDataException, InvalidRecordException {
		return null;
	}
}
