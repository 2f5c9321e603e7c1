/*
 * parse drives the abstract steps: it reads the record's bytes once, fills a Bus field by field
 * and tags it with the protocol version. A MissingDataException from a lookup only leaves that
 * field unset and is logged. An InvalidRecordException from any step, getServiceFlag included,
 * aborts the whole parse. Subclasses reach the mapper through getBusDataMapper.
 */
package de.belsanex.busaccess.api.scanner.parser;

import android.util.Log;

import de.belsanex.busaccess.api.scanner.beans.Bus;
import de.belsanex.busaccess.api.scanner.beans.BusAdvertisingRecord;
import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.MissingDataException;
import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;

/**
 * Turns the data of a bus's advertising record into a Bus. Each protocol reads line, destination,
 * next stop and service flags its own way; names come through the mapper, which looks them up
 * under this parser's protocol name.
 */
public abstract class BaseBusParser {

	private final BusDataMapper busDataMapper;

	protected BaseBusParser(BusDataMapper busDataMapper) {
		this.busDataMapper = busDataMapper;
		// getProtocolVersionString runs here, before a subclass's own fields are initialised, so
		// implementations must not depend on them.
		busDataMapper.setProtocolVersionString(getProtocolVersionString());
	}

	public BusDataMapper getBusDataMapper() {
		return busDataMapper;
	}

	/**
	 * A field the bus data does not know stays null. Service flag bit 0x1 offers the stop request,
	 * bit 0x2 the boarding help.
	 */
	public Bus parse(BusAdvertisingRecord advertisingRecord) throws InvalidRecordException {
		byte[] data = advertisingRecord.getData();
		Bus bus = new Bus();
		// Each field has its own try block, so one unknown id does not stop the other fields from
		// being filled.
		try {
			bus.setShortLineNumber(parseShortLineNumber(data));
		} catch (MissingDataException e) {
			Log.d("API-PARSER", "parseShortLineNumber", e);
		}
		try {
			bus.setDestination(parseDestination(data));
		} catch (MissingDataException e) {
			Log.d("API-PARSER", "parseDestination", e);
		}
		try {
			bus.setNextStop(parseNextStop(data));
		} catch (MissingDataException e) {
			Log.d("API-PARSER", "parseNextStop", e);
		}
		int serviceFlag = getServiceFlag(data);
		// For example, flag 3 enables both services, 2 only boarding help, and 0 neither.
		bus.setStopRequestServiceAvailable((serviceFlag & 0x1) != 0);
		bus.setBoardingHelpRequestServiceAvailable((serviceFlag & 0x2) != 0);
		bus.setProtocolVersion(getProtocolVersion());
		return bus;
	}

	public abstract String parseShortLineNumber(byte[] advertisingData) throws MissingDataException, InvalidRecordException;

	public abstract String parseDestination(byte[] advertisingData) throws MissingDataException, InvalidRecordException;

	public abstract String parseNextStop(byte[] advertisingData) throws MissingDataException, InvalidRecordException;

	protected abstract int getServiceFlag(byte[] advertisingData) throws InvalidRecordException;

	protected abstract String getProtocolVersionString();

	protected abstract int getProtocolVersion();
}
