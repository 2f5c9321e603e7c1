/*
 * Reads protocol version 9 ("MVG") advertising data whose fields are ASCII digits. Byte 4 is the
 * service flag. A three-character line number starts at byte 5, a two-character line version at
 * byte 8, and a three-character destination id at byte 10. Length checks come before each read,
 * and non-numeric text is reported as InvalidRecordException.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.MissingDataException;
import de.belsanex.busaccess.api.scanner.bytes.ByteUtils;
import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;
import de.belsanex.busaccess.api.scanner.parser.NumericIdBusParser;

import java.util.Arrays;

public class MvgParser
extends NumericIdBusParser {

	MvgParser( BusDataMapper busDataMapper ) {
		super( busDataMapper );
	}
	
	@Override
	protected String getProtocolVersionString() {
		return "MVG";
	}
	
	@Override
	protected int getProtocolVersion() {
		return 9;
	}

	@Override
	public String parseShortLineNumber( byte[] advertisingData )
	throws MissingDataException, InvalidRecordException {
		if( advertisingData.length < 10 ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		try {
			String lineNumberString = ByteUtils.getStringFromAsciiBytes( advertisingData, 5, 8 );
			String lineVersionString = ByteUtils.getStringFromAsciiBytes( advertisingData, 8, 10 );
			// A version of 0 shows the line number as parsed, without leading zeros ("007" gives
			// "7"). Any other version looks up the raw three-character string through the mapper.
			if( Integer.valueOf(lineVersionString) == 0 ) {
				return Integer.valueOf(lineNumberString).toString();
			} else {
				return getBusDataMapper().getShortLineNumber( lineNumberString );
			}
		} catch( NumberFormatException nfException ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
	}

	@Override
	protected int getDestinationNumber( byte[] advertisingData )
	throws InvalidRecordException {
		// The destination field needs bytes 10 to 12.
		if( advertisingData.length < 13 ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		String destinationIdString = ByteUtils.getStringFromAsciiBytes(advertisingData, 10, 13);
		try {
			// Parsing drops leading zeros, so "042" gives 42. Text that is not a number becomes
			// InvalidRecordException below.
			return Integer.valueOf( destinationIdString );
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
		// Masked so the flag reads as 0 to 255.
		return advertisingData[4] & 0xFF;
	}

}
