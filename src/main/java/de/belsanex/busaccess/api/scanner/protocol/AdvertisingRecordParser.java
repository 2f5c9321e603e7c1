/*
 * Turns a raw BLE scan record into typed records and returns the manufacturer-specific one (type
 * 0xFF), but only when a two-byte UUID record of type 3 holds 0x1F1F. getBusAdvertisingRecord
 * first splits the bytes into BusAdvertisingRecord entries and then searches that list. Badly
 * formed bytes throw InvalidAdvertisingException. A missing UUID, or a missing 0xFF record, gives
 * null instead.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import android.util.Log;

import de.belsanex.busaccess.api.scanner.exception.InvalidAdvertisingException;
import de.belsanex.busaccess.api.scanner.beans.BusAdvertisingRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Splits a BLE scan record into its length-type-data records
class AdvertisingRecordParser {

	public BusAdvertisingRecord getBusAdvertisingRecord( byte[] scanRecord )
	throws InvalidAdvertisingException {
		List<BusAdvertisingRecord> advertisingRecords = splitAdvertisingRecords( scanRecord );
		return findUuidRecord(advertisingRecords);
	}

	private List<BusAdvertisingRecord> splitAdvertisingRecords( byte[] scanRecord )
	throws InvalidAdvertisingException {
		Log.d("API-PARSER", "Scan record: " + Arrays.toString(scanRecord));
		
		List<BusAdvertisingRecord> advertisingRecords = new ArrayList<BusAdvertisingRecord>();
		// A null scan record gives an empty list, which findUuidRecord turns into null.
		if( scanRecord != null ) {
			int length = scanRecord.length;
			for( int i = 0; i < length; ) {
				// The length counts the type byte plus the data, so one record spans recordLength
				// + 1 bytes. Masked so that a length byte above 0x7F reads as 128..255.
				int recordLength = scanRecord[ i ] & 0xFF;
				// The record's last byte sits at i + recordLength, so that index must be inside
				// the array. For example, with length 10 and i at 6, a recordLength of 4 would
				// reach index 10 and is rejected.
				if( i + recordLength >= length ) {
					throw new InvalidAdvertisingException(String.format("Invalid data %s", Arrays.toString(scanRecord)));
				}
				if( recordLength != 0 ) {
					++i;
					byte type = scanRecord[ i ];
					if( type == 0 ) {
						throw new InvalidAdvertisingException(String.format("Invalid data %s", Arrays.toString(scanRecord)));
					}
					// i now points at the type byte, so the data runs up to but not including i +
					// recordLength, which is recordLength - 1 bytes.
					byte[] data = Arrays.copyOfRange( scanRecord, i + 1, i + recordLength );
					advertisingRecords.add( new BusAdvertisingRecord(type, data) );
					// Because i is on the type byte, adding recordLength lands exactly on the next
					// length byte.
					i += recordLength;
				}
				else {
					// A zero length byte ends parsing only if every remaining byte is zero
					// padding. Any non-zero byte after it makes the whole record invalid.
					++i;
					byte[] data = Arrays.copyOfRange( scanRecord, i, length );
					boolean isZeroData = true;
					for( byte b : data ) {
						if( b != 0 ) {
							isZeroData = false;
							break;
						}
					}
					if( isZeroData ) {
						//Last record found
						break;
					}
					
					throw new InvalidAdvertisingException(String.format("Invalid data %s", Arrays.toString(scanRecord)));
				}
			}
			Log.d("API-PARSER", "Split to AdvertisingRecords " + advertisingRecords);
		}
		
		return advertisingRecords;
	}

	// Returns the record of type 0xFF if the complete 16-bit UUID list holds 0x1F1F
	private BusAdvertisingRecord findUuidRecord( List<BusAdvertisingRecord> advertisingRecords ) {
		boolean found = false;
		for( BusAdvertisingRecord advertisingRecord : advertisingRecords ) {
			Log.v("API-PARSER", String.format("advertisingRecord.getType():%d advertisingRecord.getData().length:%d", advertisingRecord.getType(), advertisingRecord.getData().length));
			if( advertisingRecord.getType() == 3 && advertisingRecord.getData().length == 2 ) {
				// The UUID is read big-endian, and each byte is masked so a high bit cannot make
				// it negative. Bytes {0x1F, 0x1F} give 0x1F1F.
				int uuid = ((advertisingRecord.getData()[0] << 8) & 0xff00) + (advertisingRecord.getData()[1] & 0xff);
				Log.v("API-PARSER", String.format("uuid:%d our:%d", uuid, 0x1F1F));
				found = uuid == 0x1F1F;
				if( found ) {
					break;
				}
			}
		}
		if( found ) {
			for( BusAdvertisingRecord advertisingRecord : advertisingRecords ) {
				// The type is a signed byte, so type 0xFF compares equal to -1.
				if( advertisingRecord.getType() == -1 ) {
					return advertisingRecord;
				}
			}
			// The UUID matched but no 0xFF record exists.
			return null;
		}
		Log.v("API-PARSER", "AdvertisingRecords has no UUID " + advertisingRecords);
		return null;
	}
}
