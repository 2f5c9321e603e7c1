/*
 * Reads version 2 records through NumericIdBusParser. The line number and destination number are
 * big-endian values at fixed positions, and the service flag is a bit mask of byte 1. The line
 * number is passed to the BusDataMapper's getShortLineNumber.
 */
package de.belsanex.busaccess.api.scanner.protocol;

import de.belsanex.busaccess.api.scanner.exception.InvalidRecordException;
import de.belsanex.busaccess.api.scanner.exception.MissingDataException;
import de.belsanex.busaccess.api.scanner.mapper.BusDataMapper;
import de.belsanex.busaccess.api.scanner.parser.NumericIdBusParser;

import java.util.Arrays;

public class ProtocolV2Parser extends NumericIdBusParser {

    ProtocolV2Parser(final BusDataMapper busDataMapper) {
        super(busDataMapper);
    }

    @Override
    public String parseShortLineNumber(final byte[] advertisedData)
            throws MissingDataException, InvalidRecordException {

        if (advertisedData.length < 4) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        String lineNumberString;

        try {
            // Bytes 2 and 3 form a big-endian unsigned 16-bit number, e.g. 0x01 0x2C gives 256 +
            // 44 = 300, passed to the mapper as "300".
            int lineNumber = ((advertisedData[2] << 8) & 0xFF00) + (advertisedData[3] & 0xFF);
            lineNumberString = Integer.valueOf(lineNumber).toString();
            return getBusDataMapper().getShortLineNumber(lineNumberString);

        } catch (NumberFormatException e) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }
    }

    @Override
    protected String getProtocolVersionString() {
        return "RLG";
    }

    @Override
    protected int getProtocolVersion() {
        return 2;
    }

    @Override
    protected int getDestinationNumber(final byte[] advertisedData)
            throws InvalidRecordException {

        if (advertisedData.length < 6) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        // Same big-endian reading on bytes 4 and 5, so 6 bytes are the minimum.
        return ((advertisedData[4] << 8) & 0xFF00) + (advertisedData[5] & 0xFF);
    }

    @Override
    protected int getServiceFlag(final byte[] advertisedData)
            throws InvalidRecordException {

        if (advertisedData.length < 2) {
            throw new InvalidRecordException("Invalid array " + Arrays.toString(advertisedData));
        }

        int mask = 15; // lower four bits
        int startingBit = 0;

        // Keeps only the low four bits of byte 1, e.g. 0xA7 gives 7; the range is 0 to 15.
        return ((advertisedData[1] & mask) >> startingBit) & 0xFF;
    }

}
