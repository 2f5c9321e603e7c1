/*
 * Decodes fixed-offset fields of protocol version 8 advertising data. Byte 4 is the service flag
 * and byte 5 the direction; a word at offset 6 is the line code, a word at offset 8 the
 * destination number, and bytes 10 to 17 the bus id. The line code becomes a display string
 * through a fixed prefix table. Destination and next stop are looked up through the mapper
 * together with the direction. The casts assume getBusDataMapper() returns a
 * ProviderBusDataMapper.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import android.util.Log;

import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.MissingDataException;
import de.belsanex.busaccess.api.scanner.bytes.ByteUtils;
import de.belsanex.busaccess.api.scanner.mapper.ProviderBusDataMapper;
import de.belsanex.busaccess.api.scanner.parser.NumericIdBusParser;

import java.util.Arrays;

public class LineCodeParser
extends NumericIdBusParser {

	LineCodeParser( ProviderBusDataMapper busDataMapper ) {
		super( busDataMapper );
	}
	
	@Override
	protected String getProtocolVersionString() {
		return null;
	}
	
	@Override
	protected int getProtocolVersion() {
		return 8;
	}
	
	@Override
	public String parseShortLineNumber( byte[] advertisingData )
	throws InvalidRecordException {
		return getShortLineNumberFromCode( advertisingData );
	}

	@Override
	public String parseDestination( byte[] advertisingData )
	throws InvalidRecordException {
		// The destination word needs bytes 8 and 9.
		if( advertisingData.length < 10 ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		int destinationNumber = ByteUtils.getWord(advertisingData, 8);
		String destination;
		try {
			destination = ((ProviderBusDataMapper)getBusDataMapper()).getDestination(
				Integer.valueOf(destinationNumber).toString(),
				getDirection(advertisingData));
		}
		catch( Throwable throwable ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		return destination;
	}

	@Override
	public String parseNextStop( byte[] advertisingData )
	throws MissingDataException, InvalidRecordException {
		// The bus id spans bytes 10 to 17, so at least 18 bytes are required.
		if( advertisingData.length < 18 ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		String busId = readBusId(advertisingData);
		return ((ProviderBusDataMapper)getBusDataMapper()).getNextStop( busId, getDirection(advertisingData) );
	}

	private String readBusId(byte[] advertisingData) {
		byte[] busIdBytes = Arrays.copyOfRange(advertisingData, 10, 18);
		String busIdString = "";
		for(byte b : busIdBytes){
			// Each byte becomes two lowercase hex digits, and a negative byte prints unsigned
			// (0xFF gives "ff"). Eight bytes therefore give a 16-character id.
			busIdString = busIdString.concat(String.format("%02x", b));
		}
		Log.d("API-PARSER",  busIdString);
		return busIdString;
	}

	@Override
	protected int getDestinationNumber( byte[] advertisingData )
	throws InvalidRecordException {
		if( advertisingData.length < 10 ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		return ByteUtils.getWord( advertisingData, 8 );
	}

	@Override
	protected int getServiceFlag( byte[] advertisingData )
	throws InvalidRecordException {
		if( advertisingData.length < 5 ) {
			throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
		}
		// Masked so the flag reads as 0 to 255.
		return advertisingData[ 4 ] & 0xFF;
	}

	// Maps the encoded line code to a line symbol or a prefixed line number
	private String getShortLineNumberFromCode( byte[] advertisingData )
	throws InvalidRecordException {
		if( advertisingData != null ) {
			if( advertisingData.length < 8 ) {
				throw new InvalidRecordException(String.format("Invalid array %s", Arrays.toString(advertisingData)));
			}
			// The code is zero-padded to at least four digits, so 512 gives "0512". Values of
			// 10000 or more give longer strings, which skip the two-digit table below.
			String shortLineNumber = String.format( "%04d", ByteUtils.getWord(advertisingData, 6) );
			// Prefix checks run first, so "2345" yields "D" whatever its last digits are. "2933"
			// matches none of them and falls through to "Dienstfahrt" at the end.
			if( shortLineNumber.startsWith("23") ) {
				return "D";
			} else if( shortLineNumber.startsWith("24") ) {
				return "R";
			} else if( shortLineNumber.startsWith("25") ) {
				return "C";
			} else if( shortLineNumber.startsWith("26") ) {
				return "T";
			} else if( shortLineNumber.startsWith("27") ) {
				return "N";
			} else if( shortLineNumber.startsWith("28") ) {
				return "I";
			} else if( shortLineNumber.startsWith("290") ) {
				return "Schulkinder Symbol";
			} else if( shortLineNumber.startsWith("291") ) {
				return "E";
			} else if( shortLineNumber.startsWith("292") ) {
				return "S";
			} else if( shortLineNumber.startsWith("298") ) {
				return "F";
			}
			// Codes 41 to 49 keep the last two digits, so "4107" gives "E07", and code 49 returns
			// the digits alone.
			if(shortLineNumber.length() == 4) {
				String code = shortLineNumber.substring(0, 2);
				String number = shortLineNumber.substring(2);
				if(code.equals("41")) {
					return "E" + number;
				} else if(code.equals("42")) {
					return "S" + number;
				} else 	if(code.equals("43")) {
					return "D" + number;
				}else 	if(code.equals("44")) {
					return "R" + number;
				}else 	if(code.equals("45")) {
					return "C" + number;
				}else 	if(code.equals("46")) {
					return "T" + number;
				}else 	if(code.equals("47")) {
					return "N" + number;
				}else 	if(code.equals("48")) {
					return "F" + number;
				} else if(code.equals("49")) {
					return number;
				}

				// Codes 61 to 69 keep only the last digit, so "6105" gives "E5".
				number = shortLineNumber.substring(3);
				if(code.equals("61")) {
					return "E" + number;
				} else if(code.equals("62")) {
					return "S" + number;
				} else 	if(code.equals("63")) {
					return "D" + number;
				}else 	if(code.equals("64")) {
					return "R" + number;
				}else 	if(code.equals("65")) {
					return "C" + number;
				}else 	if(code.equals("66")) {
					return "T" + number;
				}else 	if(code.equals("67")) {
					return "N" + number;
				}else 	if(code.equals("68")) {
					return "F" + number;
				} else if(code.equals("69")) {
					return number;
				}
			}
			// A leading zero marks a plain line number, so "0512" gives "512". Any code left
			// unmatched returns null.
			if( shortLineNumber.startsWith("0") ) {
				return shortLineNumber.substring( 1, 4 );
			} else if (shortLineNumber.equals("2933")) {
				return "Dienstfahrt";
			}
			return null;
		} else {
			return null;
		}
	}

	private int getDirection( byte[] advertisingData ) {
		// Not masked, so a direction byte above 0x7F is passed on as a negative int.
		return advertisingData[5];
	}
}
