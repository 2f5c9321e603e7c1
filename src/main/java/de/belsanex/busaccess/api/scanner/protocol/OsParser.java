/*
 * Reads protocol version 7 ("OS") advertising data with ASCII digit fields. Byte 4 is the service
 * flag. The same four characters from byte 5 serve as both the destination number and the line
 * key, and four characters from byte 9 hold the next stop. The line key and next stop are resolved
 * through the BusDataMapper.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.MissingDataException;
import de.belsanex.busaccess.api.scanner.bytes.ByteUtils;
import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;
import de.belsanex.busaccess.api.scanner.parser.NumericIdBusParser;

import java.util.Arrays;

public class OsParser
extends NumericIdBusParser
{

	OsParser( BusDataMapper busDataMapper ) {
		super( busDataMapper );
	}
	
	@Override
	protected String getProtocolVersionString() {
		return "OS";
	}
	
	@Override
	protected int getProtocolVersion() {
		return 7;
	}

	@Override
	protected int getDestinationNumber( byte[] advertisingData )
	throws InvalidRecordException {
		if( advertisingData.length < 9 ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		try {
			// These are the same bytes used as the line key in parseShortLineNumber. "0042" parses
			// to 42.
			return Integer.valueOf( ByteUtils.getStringFromAsciiBytes(advertisingData, 5, 9) );
		} catch( NumberFormatException nfException ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
	}

	@Override
	protected int getServiceFlag( byte[] advertisingData )
	throws InvalidRecordException {
		if( advertisingData.length < 5 ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		return advertisingData[4] & 0xFF;
	}
	
	@Override
	public String parseShortLineNumber( byte[] advertisingData )
	throws MissingDataException, InvalidRecordException {
		if( advertisingData.length < 9 ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		String shortLineNumber = null;
		try {
			String lineNumberString = ByteUtils.getStringFromAsciiBytes(advertisingData, 5, 9);
			// The raw string goes to the mapper with its padding kept, unlike the next-stop key,
			// which is stripped of leading zeros. A NumberFormatException from either call becomes
			// InvalidRecordException.
			shortLineNumber = getBusDataMapper().getShortLineNumber(lineNumberString);
		} catch( NumberFormatException nfException ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		return shortLineNumber;
	}

	@Override
	public String parseNextStop( byte[] advertisingData )
	throws MissingDataException, InvalidRecordException {
		// The next-stop field ends at byte 12, so at least 13 bytes are required.
		if( advertisingData.length < 13 ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		String nextStopString = ByteUtils.getStringFromAsciiBytes(advertisingData, 9, 13);		
		// Parsing and printing again drops leading zeros, e.g. "0042" becomes "42", so the mapper
		// key has no padding. A non-numeric field gives InvalidRecordException.
		try {
			return getBusDataMapper().getNextStop( Integer.valueOf(nextStopString).toString() );
		} catch( NumberFormatException nfException ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
	}
}
