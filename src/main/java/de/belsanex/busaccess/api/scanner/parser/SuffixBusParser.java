/*
 * Implements every per-protocol step except the protocol name and version. Each method first
 * checks that the record is long enough for the bytes it reads and throws InvalidRecordException
 * otherwise. Line prefixes and destination names come from the mapper, so an unknown id raises
 * MissingDataException, which BaseBusParser.parse absorbs.
 */
package de.belsanex.busaccess.api.scanner.parser;

import de.belsanex.busaccess.api.scanner.bytes.ByteUtils;
import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.MissingDataException;
import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;

import java.util.Arrays;

/**
 * For records that send the line as an id and a suffix: the id's prefix from the bus data followed
 * by the suffix, e.g. id 1 with prefix "SB" and suffix 24 give "SB24". Byte 4 holds the service
 * flags, byte 5 the id, bytes 6-7 the suffix and bytes 8-9 the destination (little-endian). They
 * send no next stop.
 */
public abstract class SuffixBusParser extends BaseBusParser {

	protected SuffixBusParser(BusDataMapper busDataMapper) {
		super(busDataMapper);
	}

	protected String[] parseIdAndSuffix(byte[] advertisingData) throws InvalidRecordException {
		// Bytes 5 to 7 are read, so 8 bytes are the minimum here; the destination needs 10 and the
		// flags need 5.
		if (advertisingData.length < 8) {
			throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisingData));
		}
		// Masking with 0xFF reads the byte unsigned: 0xC8 gives "200", not "-56".
		String id = Integer.valueOf(advertisingData[5] & 0xFF).toString();
		String suffix = Integer.valueOf(ByteUtils.getIntegerAtRange(advertisingData, 6, 2)).toString();
		return new String[]{id, suffix};
	}

	@Override
	public String parseShortLineNumber(byte[] advertisingData) throws MissingDataException, InvalidRecordException {
		String[] idAndSuffix = parseIdAndSuffix(advertisingData);
		// Plain concatenation, so a fixed line's text is also followed by the suffix.
		return getBusDataMapper().getShortLineNumber(idAndSuffix[0]) + idAndSuffix[1];
	}

	@Override
	public String parseDestination(byte[] advertisingData) throws MissingDataException, InvalidRecordException {
		if (advertisingData.length < 10) {
			throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisingData));
		}
		return getBusDataMapper().getDestination(Integer.valueOf(ByteUtils.getIntegerAtRange(advertisingData, 8, 2)).toString());
	}

	@Override
	public String parseNextStop(byte[] advertisingData) throws MissingDataException, InvalidRecordException {
		return null;
	}

	@Override
	protected int getServiceFlag(byte[] advertisingData) throws InvalidRecordException {
		if (advertisingData.length < 5) {
			throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisingData));
		}
		// Read unsigned as well, so all eight flag bits are kept.
		return advertisingData[4] & 0xFF;
	}
}
